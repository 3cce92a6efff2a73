/*
 * Shows one message's text through a ViewModel and LiveData rather than a direct provider query,
 * at the saved description font size. ViewModelProviders gives a SmsViewModel scoped to this
 * fragment. Its getSmsData(id) returns observable Data for the item id stored by newInstance, and
 * the observer copies the text into the TextView on each change, tied to the fragment's lifecycle.
 */
package com.lorreza.smslove;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreza.smslove.databases.entity.Data;

public class SmsPageFragmentArchComp extends Fragment {

	public static final String ARG_SID = "com.lorreza.smslove.sid";
	
	public static final String ARG_MAIN_CATEGORY_NAME = "com.lorreza.smslove.main_category_name";
	
	public static final String ARG_SUB_CATEGORY_NAME = "com.lorreza.smslove.sub_category_name";
	
	/**
	 * Key strings are the same as in SmsPageFragment.
	 */
	public static final String ARG_ITEM_ID = "com.lorreza.smslove._id";
	
	public static final String ARG_POSITION = "com.lorreza.smslove.position";
	
	
	private int positionID;

	private TextUtil textUtil;


	@Override
	public void onDetach() {
		super.onDetach();
		
	}

	/**
	 * Puts the position and item id into the arguments.
	 */
	public static SmsPageFragmentArchComp newInstance(long id, int position, String mainCategoryName, String subCategoryName) {

		Bundle args = new Bundle();
		args.putLong(ARG_POSITION, position);
		args.putLong(ARG_ITEM_ID, id);
		SmsPageFragmentArchComp fragment = new SmsPageFragmentArchComp();
		fragment.setArguments(args);
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		setHasOptionsMenu(true);
		
		positionID = getArguments().getInt(ARG_POSITION);

		// Created here so that onCreateView can apply the saved description size.
		textUtil = new TextUtil(getActivity());
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_sms_page, container, false);
			final TextView tvSms = (TextView) v.findViewById(R.id.tvSms);
			// Uses the same size setting as the description sample in SettingsFragment.
			textUtil.setTextSizeDescription(tvSms);
			// The ViewModel is scoped to this fragment and kept across configuration changes.
			// Passing the fragment as the lifecycle owner means updates arrive only while it is
			// started, and the observer is removed when the fragment is destroyed.
			ViewModelProviders.of(this).get(SmsViewModel.class).getSmsData(getArguments().getLong(ARG_ITEM_ID)).observe(this, new Observer<Data>() {
				@Override
				public void onChanged(@Nullable Data data) {
					// Copies the entity's data field, the message text, into the view on each
					// emission.
					tvSms.setText(data.data);
				}
			});
			return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up acts as Back only when a parent activity is declared; the event is consumed
			// either way.
			if (NavUtils.getParentActivityName(getActivity()) != null) {
				getActivity().onBackPressed();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
}

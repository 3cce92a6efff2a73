/*
 * Shows the full text of one message, read by row id from CongratulationsProvider when the view is
 * created. newInstance stores only the position and the item id in the arguments. onCreate reads
 * the position, and onCreateView queries the single row and puts its data column into the
 * TextView. The Up button acts as Back when the activity declares a parent.
 */
package com.lorreza.smslove;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SmsPageFragment extends Fragment {

	/**
	 * Key strings are the same as those RecyclerViewListFragment uses for its arguments.
	 */
	public static final String ARG_SID = "com.lorreza.smslove.sid";
	
	public static final String ARG_MAIN_CATEGORY_NAME = "com.lorreza.smslove.main_category_name";
	
	public static final String ARG_SUB_CATEGORY_NAME = "com.lorreza.smslove.sub_category_name";
	
	public static final String ARG_ITEM_ID = "com.lorreza.smslove._id";
	
	public static final String ARG_POSITION = "com.lorreza.smslove.position";
	
	private static final String MY_SETTINGS = "my_settings";
	
	private SharedPreferences settingsBookmarks;
	
	/**
	 * Read from the arguments in onCreate.
	 */
	private int positionID;


	@Override
	public void onDetach() {
		super.onDetach();
		
	}

	public static SmsPageFragment newInstance(long id, int position, String mainCategoryName, String subCategoryName) {

		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putLong(ARG_ITEM_ID, id);
		SmsPageFragment fragment = new SmsPageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		setHasOptionsMenu(true);
		// The retained instance survives configuration changes, so onCreate and its read of the
		// arguments do not run again after a rotation.
		setRetainInstance(true);
		
		positionID = getArguments().getInt(ARG_POSITION);
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			View v = inflater.inflate(R.layout.fragment_sms_page, container, false);
			TextView tvSms = (TextView) v.findViewById(R.id.tvSms);

		
			// Appends the item id to the content URI path; for example, id 42 queries
			// DATA_CONTENT_URI + "/42". The query runs synchronously on the main thread.
			Cursor mCursor = getActivity().getContentResolver().query(Uri.parse(CongratulationsProvider.DATA_CONTENT_URI + "/" + getArguments().getLong(ARG_ITEM_ID)), new String[]{"_id", "data"}, null, null, null);
			mCursor.moveToFirst();
			// Looks up the data column by name and reads its value from the first row.
			tvSms.setText(mCursor.getString(mCursor.getColumnIndex("data")));
			// Closed right away, because only this one string is needed.
			mCursor.close();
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

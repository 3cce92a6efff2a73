/*
 * Shows one saved favorite message on a page. newInstance packs the list position and the favorite
 * row id into the fragment arguments. onCreate reads the position and retains the instance, and
 * onCreateView queries the favorite provider for that one row, copies its name column into the
 * text view and closes the cursor. Selecting the home item goes back only when a parent activity
 * is declared.
 */
package com.lorreza.smslove;

import android.annotation.SuppressLint;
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

public class FavoriteSmsPageFragment extends Fragment {

	public static final String ARG_POSITION = "com.lorreza.smslove.position";
	public static final String ARG_ITEM_ID = "com.lorreza.smslove._id";
	private int positionID;

	@Override
	public void onDetach() {
		super.onDetach();	
	}
	
	/**
	 * @param id
	 *            id записи в избранном
	 * @param position
	 *            позиция в списке
	 * @return this Fragment
	 */
	public static FavoriteSmsPageFragment newInstance(long id, int position) {
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putLong(ARG_ITEM_ID, id);
		FavoriteSmsPageFragment f = new FavoriteSmsPageFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		// The instance is retained across configuration changes, so onCreate is not run again when
		// the activity is recreated.
		setRetainInstance(true);
		positionID = this.getArguments().getInt(ARG_POSITION);

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sms_page, parent, false);
		
		TextView tvSms = (TextView) v.findViewById(R.id.tvSms);

		TextUtil textUtil = new TextUtil(getActivity());
        textUtil.setTextSizeDescription(tvSms);

		// Appending the id gives a URI such as .../favorite/42, which the provider matches as a
		// single row and narrows to _id = 42.
		Cursor mCursor = getActivity()
				.getContentResolver()
				.query(Uri.parse(
						FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI
								+ "/" + this.getArguments().getLong(ARG_ITEM_ID)),
								null, null, null, null);

		// The id must name an existing row, because the first row is read without checking that
		// the cursor holds one.
		mCursor.moveToFirst();

		tvSms.setText(mCursor
				.getString(mCursor
						.getColumnIndex(FavoriteCongratulationsProvider.FAVORITE_NAME)));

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
		case android.R.id.home:
			// app icon in action bar clicked; go back
			if (NavUtils.getParentActivityName(getActivity()) != null) {
				getActivity().onBackPressed();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}

/*
 * Shows the text of one saved message, loaded by its row id from the provider's MY_CONTENT_URI.
 * newInstance stores the id and the pager position in the argument bundle. onCreate reads the
 * position back, and onCreateView queries the single row and puts its "name" column in the text
 * view. The home button goes back only when a parent activity is declared.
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

public class MySmsPageFragment extends Fragment {
	public static final String ARG_POSITION = "com.lorreza.smslove.position";
	public static final String ARG_ITEM_ID = "com.lorreza.smslove._id";
	private static final String MY_SETTINGS = "my_settings";
	private SharedPreferences settingsBookmarks;
	private int positionID;

	public MySmsPageFragment() {
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	/**
	 * Values go into arguments rather than constructor parameters, so they survive the system
	 * recreating the fragment.
	 */
	public static MySmsPageFragment newInstance(long id, int position) {

		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putLong(ARG_ITEM_ID, id);

		MySmsPageFragment fragment = new MySmsPageFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The instance is kept across configuration changes, so onCreate and its argument read do
		// not run again then.
		setRetainInstance(true);
		positionID = getArguments().getInt(ARG_POSITION);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_sms_page, parent, false);

		TextView tvSms = (TextView) v.findViewById(R.id.tvSms);
		Cursor mCursor;
		// Appends the id as a path segment, e.g. id 7 gives MY_CONTENT_URI followed by "/7", so
		// the query targets that one row.
		mCursor = getActivity()
				.getContentResolver()
				.query(Uri.parse(FavoriteCongratulationsProvider.MY_CONTENT_URI
						+ "/" + getArguments().getLong(ARG_ITEM_ID)), null,
						null, null, null);
		// The id must match an existing row: on an empty cursor moveToFirst returns false and
		// getString throws.
		mCursor.moveToFirst();
		tvSms.setText(mCursor.getString(mCursor
                .getColumnIndex("name")));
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
			// Goes back only when the manifest declares a parent; the event is consumed either
			// way.
			if (NavUtils.getParentActivityName(getActivity()) != null) {
				getActivity().onBackPressed();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}

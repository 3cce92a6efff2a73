/*
 * Shows the messages of one category as a two-column staggered grid, loaded from
 * CongratulationsProvider by a cursor loader keyed on the category id stored in the fragment
 * arguments. newInstance packs the id and both category names into those arguments. onCreate
 * builds an adapter with no cursor and starts loader 0, and onLoadFinished hands the loaded cursor
 * to the adapter. onResume restarts the loader, so the list is queried again on return. A tap on
 * an item goes to the host activity through Callbacks, and the host must be a MainActivity that
 * implements Callbacks, because onAttach and onStart cast to those types.
 */
package com.lorreza.smslove;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewListFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * Argument keys; the strings are the same as the keys declared in SmsPageFragment.
	 */
	private static final String ARG_CATEGORY_SID = "com.lorreza.smslove.sid";
	
	private static final String ARG_MAIN_CATEGORY_NAME = "com.lorreza.smslove.main_category_name";
	
	private static final String ARG_SUB_CATEGORY_NAME = "com.lorreza.smslove.sub_category_name";
	
	
	/**
	 * Name of the SharedPreferences file opened in onCreate.
	 */
	private static final String MY_SETTINGS = "my_settings";
	
	private RecyclerView recyclerView;
	
	/**
	 * Created in onCreate before any view exists, so onCreateView can attach it and onResume can
	 * take its presence to mean the loader was already initialized.
	 */
	private MyListCursorAdapter mCusrorAdapter;
	
	private boolean resetList = true;
	
	private int mFontSizeList;
	
	private SharedPreferences mSettings;
	
	/**
	 * Set in onAttach and cleared in onDetach, so item clicks rely on the fragment being attached.
	 */
	private Callbacks mCallbacks;
	
	private MyCursorLoader mMyCursorLoader;

	public RecyclerViewListFragment() {
	}
	
	/**
	 * The host receives the clicked row id and adapter position, plus the category id and names
	 * taken from this fragment's arguments.
	 */
	public interface Callbacks {
		public void onItemClickListSms(long id, long sid, int position, String mainCategoryName, String subCategoryName);
	}
	
	@Override
	public void onStart() {
		// Sets the action bar title from the sub-category name each time the fragment starts; this
		// needs the arguments written by newInstance.
		super.onStart();
		((MainActivity) getActivity())
				.onSectionAttached(
						getArguments().getString(
								ARG_SUB_CATEGORY_NAME));
		((MainActivity) getActivity()).restoreActionBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mCusrorAdapter != null){
			// initLoader already ran in onCreate, so this re-runs the query with the same
			// arguments and picks up rows that changed while the fragment was paused.
			getLoaderManager().restartLoader(0, getArguments(), this);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Throws ClassCastException if the host activity does not implement Callbacks.
		mCallbacks = (Callbacks)activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		mCallbacks = null;
	}
	
	/**
	 * For example, newInstance(3, "A", "B") leads the loader to query with the selection "cid =
	 * 3".
	 */
	public static RecyclerViewListFragment newInstance(long sid, String mainCategoryName, String subCategoryName) {
		RecyclerViewListFragment fragment = new RecyclerViewListFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_CATEGORY_SID, sid);
		args.putString(ARG_MAIN_CATEGORY_NAME, mainCategoryName);
		args.putString(ARG_SUB_CATEGORY_NAME, subCategoryName);
		fragment.setArguments(args);
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// tell fragment about it's menu
		setHasOptionsMenu(true);

		mSettings = getActivity().getSharedPreferences(MY_SETTINGS,
				Context.MODE_PRIVATE);

		// The adapter stays empty, with a null cursor, until onLoadFinished supplies data.
		mCusrorAdapter = new MyListCursorAdapter(getActivity(), null);
		// Loader id 0 and the arguments bundle reach onCreateLoader, which passes the bundle on to
		// MyCursorLoader.
		getLoaderManager().initLoader(0, getArguments(), this);
	}
	
	// large and extra-large screens count as tablets
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) 
	            == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
	            (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) 
	            == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Returns 2 on screens that isTablet treats as large or extra-large, and 1 otherwise.
	 */
	public static int getDisplayColumns(Activity a) {
		int columnCount = 1;
		if (isTablet(a)) {
			columnCount = 2;
		}
		return columnCount;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater
				.inflate(R.layout.fragment_recycler_list, container, false);

		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

		recyclerView.setAdapter(mCusrorAdapter);
		// Tells RecyclerView that adapter changes never resize the RecyclerView itself, so it can
		// skip re-measuring itself when items change.
		recyclerView.setHasFixedSize(true);

		final StaggeredGridLayoutManager layoutManager;

		// Two vertical columns; items of different heights are staggered within each column.
		layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		mCusrorAdapter.SetOnItemClickListener(new MyListCursorAdapter.OnItemClickListener() {
			public void onItemClick(View view, int position,long id) {

				// Arguments are read when the click happens, so the values stored by newInstance
				// go to the host with the clicked row id.
				mCallbacks.onItemClickListSms(id,
						getArguments().getLong(ARG_CATEGORY_SID), position,
						getArguments().getString(ARG_MAIN_CATEGORY_NAME),
						getArguments().getString(ARG_SUB_CATEGORY_NAME));
			}
		});
		
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The main menu supplies the action_share item handled below.
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.action_share:
			// Sends plain text, with the app name as the subject and the share text as the body,
			// through a chooser titled with text_share.
			Intent emailIntent = new Intent(
					Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
					.getString(R.string.app_name));
			emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(
					R.string.myAplication));
			emailIntent.setType("text/plain");
			 startActivity(Intent.createChooser(emailIntent, getResources().getString(
						R.string.text_share)));
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}
	
	/**
	 * Runs the category query on the loader's background thread, using the context and argument
	 * bundle given by onCreateLoader.
	 */
	static class MyCursorLoader extends CursorLoader {
		
		Context mContext;
		Bundle mBundel;

		public MyCursorLoader(Context context, Bundle bundel) {
			super(context);
			mContext = context;
			mBundel = bundel;
		}

		@Override
		public Cursor loadInBackground() {
			// Selects _id and data for rows whose cid equals the category sid, newest id first;
			// the id is joined directly into the selection string.
			return mContext.getContentResolver().query(
					CongratulationsProvider.DATA_CONTENT_URI,
					new String[] { "_id", "data" }, "cid = " + mBundel.getLong(ARG_CATEGORY_SID), null, "_id desc");
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new MyCursorLoader(getActivity(), args);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Hands each freshly loaded cursor to the adapter, which rebinds the grid.
		mCusrorAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}
}

/*
 * Lists the messages of one category, chosen by the sid stored in the fragment arguments. A
 * CursorLoader queries DATA_CONTENT_URI for the rows whose cid equals that sid, and the loader is
 * restarted on every resume so the list is reloaded. Each row has a favorite checkbox, which
 * inserts the message into or deletes it from the favorites table, plus copy and share icons. List
 * clicks go to the host's Callbacks with the row id, the sid and both category names. The host
 * must be MainActivity and implement Callbacks.
 */
package com.lorreza.smslove;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A list fragment showing the messages of one category, with favorite,
 * copy and share actions for each item.
 */

public class ListSMSFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private SharedPreferences mSettings;
	private static final String MY_SETTINGS = "my_settings";
	private int mFontSizeList;
	private boolean resetList = true;
	
	/**
	 * The casts require MainActivity as host. The sub-category name is what is passed on as the
	 * section title.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((MainActivity) getActivity()).onSectionAttached(getArguments().getString(ARG_SUB_CATEGORY_NAME));
		((MainActivity) getActivity()).restoreActionBar();
		
	}

	/**
	 * Restarting loader 0 with the original arguments runs the query again, so edits made in other
	 * screens show up on return. The null check skips this only when onCreate has not built the
	 * adapter.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mCusrorAdapter != null) {
			getLoaderManager().restartLoader(0, this.getArguments(), this);

		}
	}
	private MyCursorLoader mMyCursorLoader;
	private SmsCursorAdapter mCusrorAdapter;
	
	/**
	 * These argument keys are read by newInstance, onStart, onListItemClick and, for the sid, by
	 * MyCursorLoader's query.
	 */
	private static final String ARG_SUB_CATEGORY_NAME = "com.lorreza.smslove.sub_category_name";
	private static final String ARG_CATEGORY_SID = "com.lorreza.smslove.sid";
	private static final String ARG_MAIN_CATEGORY_NAME = "com.lorreza.smslove.main_category_name";
	
	
	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemClickListSms(long id, long sid, int position, String mainCategory, String subCategory);
	}


	/**
	 * Non-null only between onAttach and onDetach. onListItemClick calls it directly.
	 */
	private Callbacks mCallbacks;


	/**
	 * The cast throws ClassCastException if the host does not implement Callbacks.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Activities containing this fragment must implement its callbacks.
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		mCallbacks = null;
	}

	/**
	 * All three values go into the arguments bundle, which the framework keeps when it re-creates
	 * the fragment. The same bundle is passed to the loader.
	 */
	public static ListSMSFragment newInstance(long sid, String mainCategoryName, String subCategoryName) {
		ListSMSFragment fragment = new ListSMSFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_CATEGORY_SID, sid);
		args.putString(ARG_MAIN_CATEGORY_NAME, mainCategoryName);
		args.putString(ARG_SUB_CATEGORY_NAME, subCategoryName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mSettings = getActivity().getSharedPreferences(MY_SETTINGS, Activity.MODE_PRIVATE);
		mCusrorAdapter = new SmsCursorAdapter(getActivity(), null);
		setListAdapter(mCusrorAdapter);
		// The adapter is set before initLoader, because a loader that already has data can deliver
		// it right away. The arguments are passed so that the query can read the sid.
		getLoaderManager().initLoader(0,  // Identifier
                this.getArguments(),  // Optional arguments
                this); // Data binding listener 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,	Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, parent, false);
		// ListFragment shows this view while the adapter has no rows. Its loading text is never
		// changed in this class.
		TextView tvEmpty = (TextView)v.findViewById(android.R.id.empty);
		tvEmpty.setText(getResources().getString(R.string.text_loading));
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// Shares a fixed description of the app through a forced chooser. Any other item falls
		// through to the superclass.
		case R.id.action_share: {
			Intent emailIntent =new Intent(Intent.ACTION_SEND);
			// Строка Темы
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			// Строка текста
			emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.myAplication));
			emailIntent.setType("text/plain");		
			startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.text_share)));
			result = true;
			break;
			}
			default: {
			result = super.onOptionsItemSelected(item);
		}
		}
		return result;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Passes the row's _id, its list position, and the sid and category names from the
		// arguments, so the host does not have to look them up again.
		mCallbacks.onItemClickListSms(id, getArguments().getLong(ARG_CATEGORY_SID), position, 
				getArguments().getString(ARG_MAIN_CATEGORY_NAME), getArguments().getString(ARG_SUB_CATEGORY_NAME));

	}
	
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new MyCursorLoader(getActivity(), args);
    } 
  //Класс для асинхронного получения данных
    static class MyCursorLoader extends CursorLoader {

    	Bundle mBundel;
    	Context mContext;
    	
        public MyCursorLoader(Context context, Bundle bundel) {
            super(context);
            this.mContext = context;
            this.mBundel = bundel;
        }
        
        //Method for asynchronously query data
        @Override
        public Cursor loadInBackground() {
        
          // Runs on a background thread and returns _id and data in ascending _id order. The
          // selection is built by concatenation: a sid of 7 gives "cid = 7". The cursor is
          // null-unsafe if mBundel is null, which is why the fragment always passes its arguments.
          Cursor cursor = mContext.getContentResolver().query(CongratulationsProvider.DATA_CONTENT_URI, 
        		  new String[] {"_id", "data"}, 
        		  "cid = " + mBundel.getLong(ARG_CATEGORY_SID), null, 
				  "_id asc");

          return cursor;
        }
    }
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The old cursor is left for the loader to close, and the new rows replace the old ones in
        // the list.
        mCusrorAdapter.swapCursor(cursor);
    }

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}
	private static class SmsCursorAdapter extends CursorAdapter {
		
		private SharedPreferences mSettings;
		private int mFontSizeList;
		private LayoutInflater mInflater;
		private Context mContext;

		public void setFontSizeList(int fontSize) {
			mFontSizeList = fontSize;
		}

		public SmsCursorAdapter(Context context, Cursor cursor) {
			// Flags 0 turns off auto-requery and content observing, so this list refreshes only
			// when the loader is restarted in onResume.
			super(context, cursor, 0);
			mContext = context;
			mInflater = (LayoutInflater)
					 context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		/**
		 * Caches the favorite checkbox, icons and text view in the tag, so bindView does no view
		 * lookups.
		 */
		public View newView(Context context, Cursor cursor,	ViewGroup parent) {
		     View view = mInflater.inflate(R.layout.list_item, parent, false);
		     ViewHolder holder = new ViewHolder();
		     holder.bFavorite = (CheckBox) view.findViewById(R.id.CheckBoxFavorite);
		     holder.bCopy = (ImageView) view.findViewById(R.id.ButtonCopy);
		     holder.bShare = (ImageView) view.findViewById(R.id.ButtonShare);
		     holder.tvTextSms = (TextView) view.findViewById(R.id.tvTextCitates);
		     view.setTag(holder);
		     return view;
		}

		@Override
		public void bindView(View view, final Context context, Cursor cursor) {
			final ViewHolder holder = (ViewHolder) view.getTag();
		 	holder.tvTextSms.setText(cursor.getString(
		            cursor.getColumnIndex("data")));
		     // The recycled view's holder gets this row's id, which the listener then reads at
		     // click time.
		     holder._id = cursor.getInt(cursor.getColumnIndex("_id"));
		     View.OnClickListener onClMenuItem = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.CheckBoxFavorite: {
						// A CheckBox changes its checked state before onClick runs, so isChecked
						// is the new state. Unchecked removes the favorites rows whose id matches;
						// checked inserts the id and message text.
						if (!holder.bFavorite.isChecked()) {
							context.getContentResolver().delete(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI , 
										"id = " + holder._id, null );
						} else {
							ContentValues cv = new ContentValues();
							cv.put("id", holder._id);
							cv.put("name", holder.tvTextSms.getText().toString()); 
							context.getContentResolver().insert(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, cv);
						}
						break;
					}
					case R.id.ButtonCopy: {
						ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
					    String stringYouExtracted = holder.tvTextSms.getText().toString();
					    clipboard.setText(stringYouExtracted);	
					    Toast.makeText(context, context.getResources().getString(R.string.text_copy_clipboard), 
					    		Toast.LENGTH_SHORT).show();  
						break;
					}
					case R.id.ButtonShare: {
						Intent emailIntent =new Intent(Intent.ACTION_SEND);
						// Строка текста
						emailIntent.putExtra(Intent.EXTRA_TEXT, holder.tvTextSms.getText().toString());
						emailIntent.setType("text/plain");		
						// The message text itself is shared, and the chooser title differs from
						// the app-share title.
						mContext.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.text_send)));
						break;
					}

					}
				}

			};

			holder.bFavorite.setOnClickListener(onClMenuItem);
			holder.bCopy.setOnClickListener(onClMenuItem);
			holder.bShare.setOnClickListener(onClMenuItem);
		    // The checkbox state is taken from the favorites table on each bind. Without this, a
		    // recycled row would keep the previous row's check. The query runs on the calling
		    // thread, once per bound row.
		    Cursor cFavorite = mContext.getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, 
					  new String[] {"_id"}, 
					  "id = " + holder._id, null, null);
		    if (cFavorite.getCount() > 0)  holder.bFavorite.setChecked(true);
		    else holder.bFavorite.setChecked(false);
		    // Closed right after the count check, because only the number of matching rows is
		    // used.
		    cFavorite.close();
		}

		
		private static class ViewHolder {
			CheckBox bFavorite;
			ImageView bCopy;
			ImageView bShare;
			TextView tvTextSms;
			long _id;
		}
	}

}

/*
 * Shows messages that contain a word typed into the action-bar SearchView, each row with favorite,
 * copy and share buttons. onCreate attaches an empty SmsCursorAdapter and starts loader 0 with the
 * fragment arguments, which carry no "query", so the first load yields no cursor. Submitting a new
 * word empties the list and restarts loader 0 with a bundle holding that word. MyCursorLoader then
 * reads "_id" and "data" from CongratulationsProvider on a background thread and wraps the result
 * in FilterCursorWrapper, and onLoadFinished hands the cursor to the adapter.
 */
package com.lorreza.smslove;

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
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ListSearchFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>{

	private final static String MY_SETTINGS = "my_settings";
	private static final String ARG_MAIN_CATEGORY_NAME = "com.lorreza.smslove.main_category_name";
	private static final String ARG_SUB_CATEGORY_NAME = "com.lorreza.smslove.sub_category_name";
	private static final String ARG_CATEGORY_SID = "com.lorreza.smslove.sid";
	
	private TextView text_empty;
	/**
	 * Last submitted search word; because it starts as "", submitting an empty word neither clears
	 * the list nor restarts the loader.
	 */
	private String mQuerySerch = "";
	private SmsCursorAdapter mCusrorAdapter;
	private int mFontSizeList;
	private SharedPreferences mSettings;
	private MyCursorLoader mMyCursorLoader;
	private boolean resetList = true;

	/**
	 * Casts the host to MainActivity, so the fragment only works inside that activity; the
	 * subcategory name stored by newInstance becomes the section shown in the action bar.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((MainActivity) getActivity())
		.onSectionAttached(getArguments().getString(
				ARG_SUB_CATEGORY_NAME));
		((MainActivity) getActivity()).restoreActionBar();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Only the subcategory name goes into the arguments; these same arguments later reach the
	 * loader, where the missing "query" key makes it return null.
	 */
	public static ListSearchFragment newInstance(String subCategoryName) {
		ListSearchFragment fragment = new ListSearchFragment();
		Bundle args = new Bundle();
		args.putString(ARG_SUB_CATEGORY_NAME, subCategoryName);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Keeping the instance across configuration changes means onCreate is not run again, so
		// the adapter, the loader and mQuerySerch persist while only the view is rebuilt.
		setRetainInstance(true);
		
		mSettings = getActivity().getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);

		mCusrorAdapter = new SmsCursorAdapter(this.getActivity(), null);
		setListAdapter(mCusrorAdapter);

		getLoaderManager().initLoader(0, getArguments(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		
		// android.R.id.empty is the view ListFragment shows while the adapter is empty; it reads
		// as loading until the first onLoadFinished replaces the text.
		text_empty = (TextView) v.findViewById(android.R.id.empty);
		text_empty.setText(getResources().getString(R.string.text_loading));

		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.search_menu, menu);
		MenuItem menuItemSearch = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItemSearch);
		searchView.setQuery(mQuerySerch, false);
		searchView.setSubmitButtonEnabled(true);
		searchView.setIconified(false);
		
		searchView.setOnCloseListener(new SearchView.OnCloseListener(){

			@Override
			public boolean onClose() {
				text_empty.setText("Введите необходимое слово и нажмите кнопку поиска");
				return false;
			}
			
		});
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
		
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting the same word again doesn't restart the loader and keeps its results.
				if (!mQuerySerch.equals(query)) {
					text_empty.setText("Загрузка...");
					// Clearing the adapter first makes the empty view, and so the loading text,
					// visible until the new results arrive.
					mCusrorAdapter.swapCursor(null);
	                Bundle bQuery = new Bundle();
	                bQuery.putString("query", query);
	                // restartLoader drops the current loader 0 and calls onCreateLoader with
	                // bQuery, so the new word reaches MyCursorLoader under the "query" key.
	                getLoaderManager().restartLoader(0, bQuery, ListSearchFragment.this);
	                mQuerySerch = query;
	            }
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_share:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	static class MyCursorLoader extends CursorLoader {

	    Context mContext;
	    Bundle mBundel;
	    String mFilterSearch;

	    public MyCursorLoader(Context context, Bundle args) {
	        super(context);
	        mContext = context;
	        mBundel = args;
	        // Both null arguments and arguments without "query" leave the filter null, which makes
	        // loadInBackground return null.
	        if (args != null) {
	        	mFilterSearch = args.getString("query");
		    } else {
		    	mFilterSearch = null;
		    }
	    }

	    public void setFilter(String filter) {
	        mFilterSearch = filter;
	    }

	    @Override
	    public Cursor loadInBackground() {
	    	// With no word there is no query: the first load started from onCreate returns null
	    	// here, and onLoadFinished then shows the prompt.
	    	if ((mFilterSearch==null) || (mFilterSearch.length()==0)) return null;
	        // No selection is passed, so every row of the data table is read and narrowing by the
	        // word is left to FilterCursorWrapper.
	        Cursor cursorData = mContext.getContentResolver()
	                .query(CongratulationsProvider.DATA_CONTENT_URI, new String[] {"_id", "data"}, null, null, null);
	        FilterCursorWrapper filteredCursor = new FilterCursorWrapper(cursorData, mFilterSearch, 1);
	        return filteredCursor;
	    }

	}
	
	@Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // args is the fragment arguments on the first load and the bQuery bundle after each
        // submit.
        return new MyCursorLoader(this.getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mCusrorAdapter.swapCursor(cursor);
        // Example: a word matching nothing gives a cursor with count 0 and the no-results message;
        // a null cursor or any match restores the prompt, which shows only while the list is
        // empty.
        if (cursor != null && cursor.getCount() == 0) {
			text_empty.setText("Поиск не дал результатов");
        } else {
        	text_empty.setText("Введите неоходимое слово и нажмите кнопку поиска");
        }
    }
    @Override public void onLoaderReset(Loader<Cursor> loader) { }
	
    private static class SmsCursorAdapter extends CursorAdapter {

    	private LayoutInflater mInflater;
		private Context mContext;
		private int mFontSizeList;
		private SharedPreferences mSettings;
		
		public void setFontSizeList(int fontSize) {
			this.mFontSizeList = fontSize;
		}

		public SmsCursorAdapter(Context context, Cursor cursor) {
            // Flag 0 turns off auto-requery and content observing, so rows change only when a new
            // cursor is swapped in.
            super(context, cursor, 0);
            mContext = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
		
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.list_item, parent, false);
			// The holder caches the row's child views in the view tag, so bindView, which also
			// runs for recycled rows, skips the lookups.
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
            holder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex("data")));
            holder._id = cursor.getInt(cursor.getColumnIndex("_id"));
            
            // A fresh listener on every bind captures this holder, so a click always acts on the
            // row currently bound to the recycled view.
            View.OnClickListener onClMenuItem = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					// добавить/удалить  избранное
					case R.id.CheckBoxFavorite:
						// The CheckBox has already toggled when onClick runs: unchecked deletes
						// favorites whose id matches, checked inserts the id with the message
						// text.
						if (!holder.bFavorite.isChecked()) {
							context.getContentResolver().delete(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, "id = " + holder._id, null);
						} else {
							ContentValues cv = new ContentValues();
							cv.put("id", holder._id);
							cv.put("name", holder.tvTextSms.getText().toString());
							context.getContentResolver().insert(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, cv);
						}
						break;
					// копировать в бур обмена
					case R.id.ButtonCopy:
						// android.text.ClipboardManager stores the message as plain text.
						ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
						String text = holder.tvTextSms.getText().toString();    
						clipboard.setText(text);
						
						Toast.makeText(context, context.getResources().getString(R.string.text_copy_clipboard), Toast.LENGTH_SHORT).show();
						break;
					// отправить
					case R.id.ButtonShare:
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, holder.tvTextSms.getText().toString());
						emailIntent.setType("text/plain");
						mContext.startActivity(Intent.createChooser(emailIntent, context.getResources().getString((R.string.text_send))));
						break;
					default:
						break;
					}
				}
            };
            
            holder.bFavorite.setOnClickListener(onClMenuItem);
            holder.bCopy.setOnClickListener(onClMenuItem);
            holder.bShare.setOnClickListener(onClMenuItem);
            
            // поиск в БД
			Cursor cFavorite = mContext.getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, new String[]{"_id"},
					"id = " + holder._id, null, null);
            
			// The favorites lookup above decides the box state on every bind; setChecked does not
			// fire the OnClickListener, so restoring the state inserts or deletes nothing.
			if (cFavorite.getCount() > 0) {
				holder.bFavorite.setChecked(true);
			} else {
				holder.bFavorite.setChecked(false);
			}
			cFavorite.close();
        }
		
		private static class ViewHolder {
            long  _id;
            TextView tvTextSms;
            CheckBox bFavorite;
            ImageView bCopy;
            ImageView bShare;
        }
    }
    
}

/*
 * Shows the user's favorite texts in a list. The rows come from a ContentProvider query that runs
 * on a CursorLoader, and each new cursor is swapped into a CursorAdapter. Each row has copy, share
 * and delete buttons that act on that row's text or _id. A menu item deletes every favorite
 * through the provider, and tapping a row hands its id and position to the host activity through
 * Callbacks. A TextUtil check in onResume re-attaches the adapter so that rows are inflated again
 * with the current text size.
 */
package com.lorreza.smslove;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class ListFavoriteSMSFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>{

    private static final String ARG_SECTION_NUMBER = "section_number";
    private final static String MY_SETTINGS = "my_settings";
    
	private int mFontSizeList;
	private TextView tvEmpty;
	private TextUtil textUtil;
    private SharedPreferences mSettings;
    private Callbacks mCallbacks;

	private SmsCursorAdapter mCusrorAdapter;
	/**
	 * Starts true; while true, onResume re-attaches the adapter. When false, onResume skips one
	 * re-attach and sets it back to true.
	 */
	private boolean resetList = true;

	
	@Override
	public void onStart() {
		super.onStart(); 
        ((MainActivity) getActivity()).onSectionAttached(getArguments().getInt(
								ARG_SECTION_NUMBER));
        ((MainActivity) getActivity()).restoreActionBar();
	}
	
	@Override
	public void onResume() {
		super.onResume();
        if ((textUtil != null) && textUtil.isDifferenceOfCurrentAndDefSms()) {
        	// setListAdapter clears the ListView's recycled rows, so every row is inflated again
        	// through newView, where the text size is applied.
        	if(resetList) {
        		setListAdapter(mCusrorAdapter);
        	} else {
        		resetList = true;
        	}
        }
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }
    

    public interface Callbacks {
        // Событию на котороое реагирует активити
        void onItemClickListFavoriteSms(long id, int selectedPosition);
    }
	
	
	public static ListFavoriteSMSFragment newInstance(int sectionNumber) {
        ListFavoriteSMSFragment fragment = new ListFavoriteSMSFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        textUtil = new TextUtil(getActivity());
        mSettings = getActivity().getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        // The adapter starts without a cursor, so the list is empty until the loader delivers its
        // first result.
        mCusrorAdapter = new SmsCursorAdapter(getActivity(), null);
        setListAdapter(mCusrorAdapter);
        // Loader id 3 with null args; initLoader reuses an existing loader with that id after a
        // configuration change instead of querying again.
        getLoaderManager().initLoader(3, null, this);
	}
    
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_list, container, false);
		tvEmpty = (TextView) v.findViewById(android.R.id.empty);
		// The empty view first says the list is loading; onLoadFinished replaces that text once a
		// result arrives.
		tvEmpty.setText(getResources().getString(R.string.text_loading));

		return v;
	}
	
  
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(R.menu.favorite_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                						getResources().getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                		getResources().getString(R.string.myAplication));
                emailIntent.setType("text/plain");
                startActivity(Intent.createChooser(emailIntent,
                		getResources().getString(R.string.text_share)));
                return true;
            case R.id.action_clean:
            	ContentResolver contReser = getActivity().getContentResolver();
            	// A null selection deletes every row behind the favorites URI.
            	contReser.delete(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, null, null);
            	return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	// run display for ready and received love congratulations texts
    	mCallbacks.onItemClickListFavoriteSms(id, position);
    }

    

    /**
     * Static, so it holds no reference to the fragment; it keeps its own context for clipboard,
     * share and delete actions.
     */
    private static class SmsCursorAdapter extends CursorAdapter {
    	
        private LayoutInflater mInflater;
        private Context mContext;
        private SharedPreferences mSettings;
    	private TextUtil textUtil;

        public SmsCursorAdapter(Context context, Cursor c) {
            super(context, c);
            // cache the LayoutInflate to avoid asking for a new one each time
            textUtil = new TextUtil(context);
            mContext = context;
            mInflater = (LayoutInflater)context.getSystemService(
                                          Context.LAYOUT_INFLATER_SERVICE);
        }

        // Create a new view from the inflated R.layout.list_favorite_item
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
        	
            // whenever a new row is created (which may be often if we have more rows 
            // than there are visible rows inlay compounds.compounds), create a holder
            // object holding references to all of the child views.
            // Subsequently usd for easy access when resetting values when
            // views are recycld and done again
            View view = mInflater.inflate(R.layout.list_favorite_item, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.bFavorite = (ImageView) view.findViewById(R.id.deleteFavorite);
            holder.bCopy = (ImageView) view.findViewById(R.id.ButtonCopy);
            holder.bShare = (ImageView) view.findViewById(R.id.ButtonShare);
            holder.tvTextSms = (TextView) view.findViewById(R.id.tvTextCitates);
            // Text size is set only when a row is inflated, not on each bind, so a size change
            // shows up only after rows are inflated again.
            textUtil.setTextSizeSms(holder.tvTextSms);
            // Attach ViewHolder to view
            view.setTag(holder);

            // return the new view
            return view;
        }
        
        public void setFontSizeList(int mFontSize) {
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

        	// access cursor data values based on incoming cursor and existing column names
        	String SmsCitates = cursor.getString(cursor.getColumnIndex("name"));
        	// The id is read as an int and kept in the holder's long field.
        	final int _id = cursor.getInt(cursor.getColumnIndex("_id"));

        	// retrive ViewHolder holder from the recycled view
        	ViewHolder holder = (ViewHolder) view.getTag();
        	
        	// update holder value (textView) for the recycled views        	
        	holder.tvTextSms.setText(SmsCitates);
        	// The delete button reads the id back from the holder, so a recycled row deletes the
        	// row it is currently bound to.
        	holder._id = _id;

        	// A new listener is made on every bind. It reads the holder's fields at click time, so
        	// it always acts on the text and id bound last.
        	View.OnClickListener onClMenuItem = new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				switch(v.getId()) {
    				case R.id.ButtonCopy:
				    			// Uses the legacy android.text.ClipboardManager, which copies
				    			// plain text through setText.
				    			ClipboardManager clipboard = (ClipboardManager) context.
					   						getSystemService(Context.CLIPBOARD_SERVICE);
					    		String stringYouExtracted = holder.tvTextSms.getText().toString();
					    		clipboard.setText(stringYouExtracted);
					    		Toast.makeText(context, 
					    					context.getResources().getString(R.string.text_copy_clipboard), 
					    					Toast.LENGTH_SHORT).show();
					    	break;

				    		case R.id.ButtonShare:
				    			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				                emailIntent.putExtra(Intent.EXTRA_TEXT, holder.tvTextSms.getText().toString());
				                emailIntent.setType("text/plain");
				                // Starts the chooser from the context given to the constructor,
				                // which is the fragment's activity.
				                mContext.startActivity(Intent.createChooser(emailIntent, 
				                		context.getResources().getString(R.string.text_send)));
				              break;
				                 
				    		case R.id.deleteFavorite:
									// Appending the row id to the favorites URI limits the delete
									// to that single favorite.
									Uri smsDelete = ContentUris.withAppendedId(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, holder._id);
									mContext.getContentResolver().delete(smsDelete, null, null);

                                break;
				    		}
    				
            	}
           };
           holder.bFavorite.setOnClickListener(onClMenuItem);
           holder.bCopy.setOnClickListener(onClMenuItem);
           holder.bShare.setOnClickListener(onClMenuItem);
           
        }
        
        private static class ViewHolder { 
        	TextView tvTextSms; 
            ImageView bFavorite;
            ImageView bCopy;
            ImageView bShare;
        	long _id;
        }
        
    }

    
    @Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
	  // The loader id is ignored, since this fragment starts only one loader; args is the null
	  // passed to initLoader.
	  return new MyCursorLoader(getActivity(), args);
	  
	}


	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
		// After the first load, an empty list shows the "no favorites" text instead of the loading
		// text.
		tvEmpty.setText(getResources().getString(R.string.text_not_favorite));
        // swapCursor, unlike changeCursor, does not close the previous cursor; the loader closes
        // the cursors it delivers.
        mCusrorAdapter.swapCursor(arg1);
	}


	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {	  
    }
    
    
  
  /**
   * Static, so the loader keeps no reference to the fragment while it queries in the background.
   */
  static class MyCursorLoader extends CursorLoader {
	
	private String mFilter;
	Bundle mBundel;
	Context mContext;

    public MyCursorLoader(Context context, Bundle args) {
      super(context);
      mContext = context;
      mBundel = args;
    }

    @Override
    public Cursor loadInBackground() {
      	// perform a query of the table.
      	ContentResolver mCR = mContext.getContentResolver();

      	// Runs on the loader's background thread and fetches all columns of every favorite in the
      	// provider's default order.
      	return mCR.query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, 
                          	null,  null,  null,  null);
      }
  }


}

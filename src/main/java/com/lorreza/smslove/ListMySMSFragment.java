/*
 * Shows the user's own saved messages in a list, loaded in the background from the provider's
 * MY_CONTENT_URI by a CursorLoader and shown through a CursorAdapter. onCreate builds the adapter
 * with no cursor and starts loader 0; onLoadFinished swaps the loaded cursor in and changes the
 * empty-list text. Each row has edit, delete, copy and share icons. The options menu shares the
 * app, clears the table or opens AddEditActivity to add a message. The host must be MainActivity
 * and implement Callbacks, which receives list clicks.
 */
package com.lorreza.smslove;

import android.app.Activity;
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

/**
 * A list fragment showing the user's own messages.
 */

public class ListMySMSFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private SharedPreferences mSettings;
	private static final String MY_SETTINGS = "my_settings";
	private int mFontSizeList;
	private boolean resetList = true;
	/**
	 * Kept from onCreateView so that onLoadFinished can replace the loading text with the
	 * no-messages text once the query returns.
	 */
	private TextView tvEmpty;
	
	/**
	 * Each start passes this fragment's section number to the host and restores its action bar.
	 * The casts throw ClassCastException unless the host is MainActivity.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((MainActivity) getActivity()).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		((MainActivity) getActivity()).restoreActionBar();
		
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Created once in onCreate with a null cursor. Real data arrives only through swapCursor in
	 * onLoadFinished.
	 */
	private SmsCursorAdapter mCusrorAdapter;

	/** * The argument key holding the section number. */
	private static final String ARG_SECTION_NUMBER = "section_number";

	/** * A callback interface that all activities containing this fragment must implement. This * mechanism allows activities to be notified of item selections. */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemClickListMySms(long id, int number);
	}

	/**
	 * Non-null only between onAttach and onDetach. List clicks are forwarded through it to the
	 * host.
	 */
	private Callbacks mCallbacks;

	/**
	 * The cast throws ClassCastException if the host does not implement Callbacks, so a wrong host
	 * fails at attach time rather than on the first click.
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

		// Cleared so that the detached fragment holds no reference to the old activity.
		mCallbacks = null;
	}

	/**
	 * The framework keeps the arguments bundle when it re-creates the fragment, so onStart can
	 * still read the position.
	 */
	public static ListMySMSFragment newInstance(int position) {
		ListMySMSFragment fragment = new ListMySMSFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, position);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The adapter must be set before initLoader, because an existing loader with data can call
	 * onLoadFinished right away, and that calls swapCursor on the adapter. The loader gets null
	 * arguments because its query uses none.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mSettings = getActivity().getSharedPreferences(MY_SETTINGS, Activity.MODE_PRIVATE);
		mCusrorAdapter = new SmsCursorAdapter(getActivity(),null);
		setListAdapter(mCusrorAdapter);
		getLoaderManager().initLoader(0,  // Identifier
                null,  // Optional arguments
                this); // Data binding listener 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// The layout must contain a TextView with android:id/empty. ListFragment shows it while
		// the adapter has no rows.
		View v = inflater.inflate(R.layout.fragment_list, parent, false);
		tvEmpty = (TextView) v.findViewById(android.R.id.empty);
		tvEmpty.setText(getResources().getString(R.string.text_loading));
		return v;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.my_sms_list, menu);
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the three handled items and leaves any other item to the superclass.
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.action_share: {
			// Shares a fixed description of the app, not a message. createChooser makes the user
			// pick the target app every time.
			Intent emailIntent =new Intent(Intent.ACTION_SEND);
			// Строка Темы
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
			// Строка текста
			emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.myAplication));
			emailIntent.setType("text/plain");		
			startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.text_share)));
			result = true;
			break;
			}
		// Deletes through the provider with no selection or arguments, so this code applies no row
		// filter.
		case R.id.action_clean: {
			//TODO добавить диалоговое окно
			getActivity().getContentResolver().delete(FavoriteCongratulationsProvider.MY_CONTENT_URI, null, null);
			result = true;
			break;
			}
		case R.id.action_add_mysms: {
			Intent i = new Intent(getActivity(), AddEditActivity.class);
			// The row edit button in the adapter sends the same key as false, together with a row
			// id. Here it is true and no id is sent.
			i.putExtra("com.lorreza.smslove.add", true);
			startActivity(i);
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
		// The id is the row's _id column value, as supplied by CursorAdapter, and the position is
		// its index in the list.
		mCallbacks.onItemClickListMySms(id, position);

	}
	
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Create the CursorLoader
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
        
          // Runs on the loader's background thread. It asks for all columns at MY_CONTENT_URI with
          // no selection and no sort order; the adapter reads only name and _id.
          Cursor cursor = mContext.getContentResolver().query(FavoriteCongratulationsProvider.MY_CONTENT_URI, 
        		  null, null, null, null);
          return cursor;
        }
    }
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// From now on an empty list shows the no-messages text, so the loading text appears only
		// until the first result.
		tvEmpty.setText(getResources().getString(R.string.text_not_mysms));
        // swapCursor does not close the old cursor, because the loader owns the cursors it
        // delivers.
        mCusrorAdapter.swapCursor(cursor);
    }

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		
	}
	

	
	/**
	 * Binds each saved message row and wires its edit, delete, copy and share icons to the
	 * provider, the clipboard and other activities.
	 */
	private static class SmsCursorAdapter extends CursorAdapter {
		
		private SharedPreferences mSettings;
		private int mFontSizeList;
		private LayoutInflater mInflater;
		private Context mContext;

		
		public void setFontSizeList(int fontSize) {
			mFontSizeList = fontSize;
		}

		public SmsCursorAdapter(Context context, Cursor cursor) {
			// The two-argument CursorAdapter constructor turns on auto-requery.
			super(context, cursor);
			mContext = context;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Caches the row's child views in a ViewHolder tag, so that bindView, which runs for
			// every recycled row, does not search the view tree again.
			View view = mInflater.inflate(R.layout.list_item_my_sms, parent, false);
		     ViewHolder holder = new ViewHolder();
		     holder.bEdite = (ImageView)view.findViewById(R.id.ButtonEdite);
		     holder.bDelete = (ImageView)view.findViewById(R.id.ButtonDelete);
		     holder.bCopy = (ImageView)view.findViewById(R.id.ButtonCopy);
		     holder.bShare = (ImageView)view.findViewById(R.id.ButtonShare);
		     holder.tvTextSms = (TextView) view.findViewById(R.id.tvTextCitates);
		     view.setTag(holder);
			return view;
		}

		@Override
		public void bindView(View view, final Context context, final Cursor cursor) {
			// The view may have been recycled from another row, so the text and _id are
			// overwritten and a new listener is attached on every bind.
			final ViewHolder holder = (ViewHolder) view.getTag();
		     holder.tvTextSms.setText(cursor.getString(
		            cursor.getColumnIndex("name")));
		     holder._id = cursor.getInt(cursor.getColumnIndex("_id"));
		     // The listener reads holder._id and the text view at click time, so it acts on the
		     // row the view shows at that moment. The switch picks the action from the id of the
		     // clicked view.
		     View.OnClickListener onClMenuItem = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {

					case R.id.ButtonCopy: {
						 // Uses the older android.text ClipboardManager, which only puts plain
						 // text on the clipboard.
						 ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
					      String stringYouExtracted = holder.tvTextSms.getText().toString();
					      clipboard.setText(stringYouExtracted);
					    Toast.makeText(context, context.getResources().getString(R.string.text_copy_clipboard), Toast.LENGTH_SHORT).show();  
						break;
					}
					case R.id.ButtonShare: {
						Intent emailIntent =new Intent(Intent.ACTION_SEND);
						// Строка текста
						emailIntent.putExtra(Intent.EXTRA_TEXT, holder.tvTextSms.getText().toString());
						emailIntent.setType("text/plain");		
						mContext.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.text_send)));
						break;
					}
					case R.id.ButtonEdite: {
						Intent i = new Intent(context, AddEditActivity.class);
						i.putExtra("com.lorreza.smslove.add", false);
						i.putExtra("com.lorreza.smslove.my_id", holder._id);
						context.startActivity(i);
						break;
					}
					case R.id.ButtonDelete: {
						// Appends the id to the table URI, so that only that row is deleted: for
						// example, _id 12 gives MY_CONTENT_URI followed by /12.
						Uri uri = ContentUris.withAppendedId(FavoriteCongratulationsProvider.MY_CONTENT_URI, holder._id);
						mContext.getContentResolver().delete(uri , null, null);
						break;
					}

					}
				}

			};

			holder.bDelete.setOnClickListener(onClMenuItem);
			holder.bEdite.setOnClickListener(onClMenuItem);
			holder.bCopy.setOnClickListener(onClMenuItem);
			holder.bShare.setOnClickListener(onClMenuItem);
			
		}

		
		private static class ViewHolder {
			ImageView bDelete;
			ImageView bEdite;
			ImageView bCopy;
			ImageView bShare;
			TextView tvTextSms;
			long _id;
		}
	}

}

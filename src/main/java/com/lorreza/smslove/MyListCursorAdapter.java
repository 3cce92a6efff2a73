/*
 * Binds each cursor row to a list item that shows the row's "data" text with a favorite check box
 * and copy and share buttons. onCreateViewHolder inflates the row and builds a ViewHolder, which
 * applies the current list font size. onBindViewHolder fills the text, keeps the row's "_id" in
 * the holder and wires one listener to the three buttons. Favorite state lives in the favorites
 * provider, keyed by that id: toggling inserts or deletes there, and each bind queries it back to
 * set the box. Taps on the row itself go to the listener given to SetOnItemClickListener.
 */
package com.lorreza.smslove;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MyListCursorAdapter extends
		RecyclerViewCursorAdapter<MyListCursorAdapter.ViewHolder> {

	private SharedPreferences mSettings;
	/**
	 * Read only when a ViewHolder is built, so setFontSizeList must run before holders are
	 * created; holders already made keep the old size.
	 */
	private int mFontSizeList;
	Context mContext;

	public MyListCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		mContext = context;
	}
	
	public void setFontSizeList(int fontSize){
		mFontSizeList = fontSize;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		CheckBox bFavorite;
		ImageView bCopy, bShare;
		TextView tvTextSms;
		/**
		 * Id of the row last bound to this holder; the favorite listener reads it at click time to
		 * key its insert or delete.
		 */
		long _id;

		public ViewHolder(View view) {
			super(view);
			bFavorite = (CheckBox) view.findViewById(R.id.CheckBoxFavorite);
			bCopy = (ImageView) view.findViewById(R.id.ButtonCopy);
			bShare = (ImageView) view.findViewById(R.id.ButtonShare);

			tvTextSms = (TextView) view.findViewById(R.id.tvTextCitates);
			tvTextSms.setTextSize(mFontSizeList);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Calls the listener without a null check, so SetOnItemClickListener must have been
			// called before any row is tapped.
			mItemClickListener.onItemClick(v, this.getPosition(),
					this.getItemId());
		}
	}

	@Override
	public MyListCursorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// create a new view
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item, parent, false);

		// create so that this view can reference the other views
		// in view as well.
		ViewHolder vh = new ViewHolder(itemView);

		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, Cursor cursor) {
		viewHolder.tvTextSms.setText(cursor.getString(cursor
				.getColumnIndex("data")));

		viewHolder._id = cursor.getLong(cursor.getColumnIndex("_id"));

		// One listener serves all three buttons and tells them apart by view id; it reads the
		// holder's text and id when clicked, not when created.
		View.OnClickListener onClMenuItem = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {

				// Favorites toggle
				case R.id.CheckBoxFavorite: {

					// The click arrives after the box has toggled, so isChecked is the new state:
					// unchecked removes the favorite, checked adds it. For _id 42 the selection is
					// "id = 42".
					if (!viewHolder.bFavorite.isChecked()) {
						mContext.getContentResolver()
								.delete(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
										"id = "
												+ viewHolder._id, null);

					} else {

						ContentValues cv = new ContentValues();

						// The favorite keeps both the source id, used for the lookup and the
						// delete, and a copy of the shown text.
						cv.put("id",
								viewHolder._id);
						cv.put("name",
								viewHolder.tvTextSms.getText().toString());

						mContext.getContentResolver()
								.insert(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
								cv);

					}
					break;
				}

				case R.id.ButtonCopy: {
					// Uses the android.text clipboard, which takes plain text through setText.
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					CharSequence text = viewHolder.tvTextSms.getText().toString();
					clipboard.setText(text);

					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.text_copy_clipboard),
							Toast.LENGTH_SHORT).show();
					break;
				}

				case R.id.ButtonShare: {
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.putExtra(Intent.EXTRA_TEXT, viewHolder.tvTextSms.getText().toString());
					emailIntent.setType("text/plain");
					mContext.startActivity(Intent.createChooser(
							emailIntent,
							mContext.getResources().getString(
									R.string.text_send)));

					break;
				}

				}
			}

		};

		viewHolder.bFavorite.setOnClickListener(onClMenuItem);
		viewHolder.bCopy.setOnClickListener(onClMenuItem);
		viewHolder.bShare.setOnClickListener(onClMenuItem);

		// Queried on every bind because holders are recycled: setting the box both ways stops a
		// reused holder from keeping the previous row's check state.
		Cursor cFavorite = mContext.getContentResolver()
				.query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
				new String[] { "_id" },
				"id = "
						+ viewHolder._id, null, null);
		if (cFavorite.getCount() > 0) {
			viewHolder.bFavorite.setChecked(true);
		} else {
			viewHolder.bFavorite.setChecked(false);

		}
		
		// Closed right after the count is read, so no cursor stays open per bind.
		cFavorite.close();
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position, long id);
	}

	OnItemClickListener mItemClickListener;

	public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	/**
	 * Redraws every item rather than a single changed one, so each favorite mark is queried again
	 * on rebind.
	 */
	@Override
	protected void onContentChanged() {
		notifyDataSetChanged();
	}

}

/*
 * Bridges a Cursor to RecyclerView. Adapter positions map one-to-one to cursor rows, and each bind
 * moves the shared cursor to the row before handing it to the subclass. A content observer stays
 * registered on whichever cursor the adapter currently holds.
 */
package com.lorreza.smslove;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor with an "_id" column, which gives the stable item ids.
 * onContentChanged is called when the content behind the cursor changes.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;

    /**
     * Built with a Handler on the constructing thread's Looper, so onChange is delivered there and
     * the adapter must be created on a looper thread.
     */
    private final ContentObserver mChangeObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    };

    /**
     * context is unused. setHasStableIds must be called before any observer registers, so it comes
     * first.
     */
    public RecyclerViewCursorAdapter(Context context, Cursor cursor) {
        setHasStableIds(true);
        swapCursor(cursor);
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The subclass must read the cursor during this call, since getItemId and later binds move
        // the same cursor.
        mCursor.moveToPosition(position);
        onBindViewHolder(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        // Returns NO_ID when there is no cursor or the row is out of range. The move here also
        // shifts the shared cursor, which is why binding moves it again.
        if (mCursor == null || !mCursor.moveToPosition(position)) {
            return RecyclerView.NO_ID;
        }
        return mCursor.getLong(mCursor.getColumnIndex("_id"));
    }

    /**
     * Shows the new cursor and returns the old one, not closed.
     */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor oldCursor = mCursor;
        // Passing the current cursor changes nothing and returns null, so a caller closing the
        // returned cursor cannot close the one in use.
        if (oldCursor == newCursor) {
            return null;
        }
        if (oldCursor != null) {
            oldCursor.unregisterContentObserver(mChangeObserver);
        }
        mCursor = newCursor;
        if (newCursor != null) {
            newCursor.registerContentObserver(mChangeObserver);
        }
        // Redraws every item; stable ids let RecyclerView keep views whose id is unchanged.
        notifyDataSetChanged();
        return oldCursor;
    }

    protected void onContentChanged() {
    }
}

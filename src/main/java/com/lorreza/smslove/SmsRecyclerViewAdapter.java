/*
 * Binds Data rows into card views, each showing the row's text at the user's chosen size, with
 * favorite, copy and share controls. The favorite state of a row is read from and written to
 * FavoriteCongratulationsProvider, keyed by the row's id. A tap on the whole card goes to the
 * listener passed in the constructor, which reads the Data and position tags set during binding.
 * addItems swaps in a new list and rebinds every row, and clear empties the current list.
 */
package com.lorreza.smslove;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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

import com.lorreza.smslove.databases.entity.Data;

import java.util.List;

public class SmsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns this value for every position, so each row is bound as a Data card.
     */
    private static final int MAIN_ITEM_VIEW_TYPE = 0;

    static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        CheckBox bFavorite;
        ImageView bCopy;
        ImageView bShare;

        TextView tvTextSms;

        /**
         * Id of the Data row currently bound; the favorite toggle and the favorite query both use
         * it.
         */
        long id;

        RecyclerViewHolder(View view) {
            super(view);
            bFavorite = view.findViewById(R.id.CheckBoxFavorite);
            bCopy = view.findViewById(R.id.ButtonCopy);
            bShare = view.findViewById(R.id.ButtonShare);

            tvTextSms = view.findViewById(R.id.tvTextCitates);
        }

    }

    private static final int NATIVE_AD_VIEW_TYPE = 1;

    /**
     * Every element bound as a main item must be a Data, because onBindViewHolder casts it.
     */
    private List<Object> smsList;

    private int adsCount;
    private View.OnClickListener onClickListener;
    private TextUtil textUtil;
    private Context mContext;

    /**
     * Keeps the given list reference as-is; addItems later replaces it.
     */
    public SmsRecyclerViewAdapter(List<Object> smsList, View.OnClickListener onClickListener, Context context) {
        this.smsList = smsList;
        this.onClickListener = onClickListener;
        textUtil = new TextUtil(context);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // Every view type reaches the default case and inflates list_item.
        switch (viewType) {
            case MAIN_ITEM_VIEW_TYPE:
            default:
                viewHolder = new RecyclerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        int viewType = getItemViewType(position);

        switch (viewType) {
            case NATIVE_AD_VIEW_TYPE:
                break;
            case MAIN_ITEM_VIEW_TYPE:
            default:

                Data data = (Data) smsList.get(position);

                final RecyclerViewHolder mainHolder = (RecyclerViewHolder) viewHolder;

                mainHolder.id = data.id;

                mainHolder.tvTextSms.setText(data.data);
                textUtil.setTextSizeSms(mainHolder.tvTextSms);

                // Two tags per card: the plain tag holds the Data and the card_view key holds the
                // position, both read by the fragment's onClick.
                viewHolder.itemView.setTag(data);
                viewHolder.itemView.setTag(R.id.card_view, position);

                viewHolder.itemView.setOnClickListener(onClickListener);

                // A new listener is built on each bind and captures this holder, so it reads the
                // holder's id and text as they are at click time.
                View.OnClickListener onClMenuItem = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.CheckBoxFavorite:
                                // A CheckBox has already toggled when its click listener runs.
                                // Unchecked therefore means the row was removed from favorites, so
                                // its id is deleted; checked means it was added, so its id and
                                // shown text are inserted.
                                if(!mainHolder.bFavorite.isChecked()){
                                    mContext.getContentResolver().delete(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, "id = " + mainHolder.id, null);
                                } else {
                                    ContentValues cv = new ContentValues();
                                    cv.put("id", mainHolder.id);
                                    cv.put("name", mainHolder.tvTextSms.getText().toString());
                                    mContext.getContentResolver().insert(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, cv);
                                }
                                break;

                            case R.id.ButtonCopy:
                                // Uses the android.text ClipboardManager, whose setText stores
                                // plain text.
                                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

                                String stringYouExtracted = mainHolder.tvTextSms.getText().toString();

                                clipboard.setText(stringYouExtracted);

                                Toast.makeText(mContext, mContext.getResources().getString(R.string.text_copy_clipboard), Toast.LENGTH_SHORT).show();

                                break;

                            case R.id.ButtonShare:
                                // Sends only the row text as the body, with no subject, through a
                                // chooser titled by text_send.
                                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT    , mainHolder.tvTextSms.getText().toString());
                                emailIntent.setType("text/plain");
                                mContext.startActivity(Intent.createChooser(emailIntent,  mContext.getResources().getString(R.string.text_send)));
                                break;

                        }
                    }
                };

                mainHolder.bFavorite.setOnClickListener(onClMenuItem);
                mainHolder.bCopy.setOnClickListener(onClMenuItem);
                mainHolder.bShare.setOnClickListener(onClMenuItem);

                // Queries the provider on every bind to sync the checkbox. Both branches must set
                // the state because holders are recycled; otherwise a reused card would keep the
                // previous row's check mark.
                Cursor cFavorite = mContext.getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,new String[]{"_id"}, "id = " + mainHolder.id, null, null);
                if(cFavorite.getCount() > 0){
                    mainHolder.bFavorite.setChecked(true);
                }else{
                    mainHolder.bFavorite.setChecked(false);
                }

                cFavorite.close();

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {

        return MAIN_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return smsList.size();
    }

    /**
     * Takes the caller's list by reference, not as a copy, stores the offset, and rebinds every
     * row.
     */
    public void addItems(List<Object> smsList, int offsetAds) {
        this.adsCount = offsetAds;
        this.smsList = smsList;
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place, so it also empties the list the caller last passed to addItems.
     */
    public void clear() {
        adsCount = 0;

        smsList.clear();
        notifyDataSetChanged();
    }

}

/*
 * Shows a dialog that lists categories with checkboxes and stores each category's visibility flag
 * when the user taps Apply. The fragment arguments choose between top-level categories (subid 0)
 * and the children of one category. MyCursorLoader builds that query, and the cursor goes straight
 * to an adapter. The adapter copies every row's checked state and `_id` into parallel lists, and
 * checkbox clicks change only those lists. Apply writes any changed values back through the
 * content provider and then reports RESULT_OK to the target fragment; closing the dialog any other
 * way writes nothing.
 */
package com.lorreza.smslove;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

//Диалоговое окно фильтра
public class FilterCategoryFragment extends DialogFragment {
    /**
     * Argument keys. The id is used only when the main-category flag is false.
     */
    private static final String ARG_CATEGORY_ID = "com.lorreza.smslove._id";
    private static final  String ARG_MAIN_CATEGORY = "com.lorreza.smslove.main_category";

    /**
     * Owns both the cursor shown in the list and the user's pending checkbox choices until Apply.
     */
    private CategoryCursorAdapter mCusrorAdapter;
    private MyCursorLoader mMyCursorLoader;

    /**
     * Reports to the fragment set with setTargetFragment, with no result data, so the caller acts
     * on the request and result codes alone. Without a target the call does nothing.
     */
    private void sendResult(int resultCode) {

        if (getTargetFragment() == null) return;

        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, null);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = getActivity().getLayoutInflater().inflate(
                R.layout.filter_citates_list, null);

        ListView filtrListView = (ListView) v.findViewById(R.id.filtrList);

        mMyCursorLoader = new MyCursorLoader(getActivity(), getArguments());
        // loadInBackground is called directly on the calling thread rather than through a
        // LoaderManager, so the query finishes before the list is shown.
        mCusrorAdapter = new CategoryCursorAdapter(getActivity(), mMyCursorLoader.loadInBackground());
        filtrListView.setAdapter(mCusrorAdapter);

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(getResources().getString(R.string.text_filtr))
                .setPositiveButton(getResources().getString(R.string.text_apply),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {

                                // isChecked and idChecked are parallel lists indexed by cursor
                                // row. Checked means visible and is stored as visibility 0;
                                // unchecked is stored as 1. Each row is read again and written
                                // only when its stored value differs.
                                for (int i=0; i< mCusrorAdapter.isChecked.size(); i++){
                                    // Reads the row's stored visibility again, so that only rows
                                    // whose value actually changed are updated. For example, a
                                    // category stored as 1 (hidden) that the user checked needs 0,
                                    // so it is written; an unchanged checkbox causes no write.
                                    Cursor mFilterCategory = getActivity().getContentResolver().query(
                                            CongratulationsProvider.CATEGORIES_CONTENT_URI, null,
                                            "_id = "
                                                    + mCusrorAdapter.idChecked.get(i),
                                            null, null);
                                    mFilterCategory.moveToFirst();
                                    int visibility = mFilterCategory.getInt(
                                            mFilterCategory.getColumnIndex("visibility"));

                                    //Если значение из базы не совпадает с текущим, его нужно обновить
                                    if(visibility != (mCusrorAdapter.isChecked.get(i) ? 0 : 1)){
                                        // Writes 0 for checked (visible) and 1 for unchecked,
                                        // keyed by the row `_id` saved in the adapter.
                                        ContentValues cv = new ContentValues();
                                        cv.put("visibility", mCusrorAdapter.isChecked.get(i) ? 0 : 1);
                                        getActivity().getContentResolver().update(CongratulationsProvider.CATEGORIES_CONTENT_URI,
                                                cv, "_id = " + mCusrorAdapter.idChecked.get(i), null);
                                    }
                                    mFilterCategory.close();
                                }
                                // Sent only after every row has been compared and updated, so the
                                // target reloads with all changes in place.
                                sendResult(Activity.RESULT_OK);
                            }
                        }).create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the cursor that onCreateDialog gave the adapter.
        mCusrorAdapter.changeCursor(null);
    }

    /**
     * Builds the dialog with its query choice in the arguments bundle, so the choice is kept when
     * the fragment is recreated.
     */
    public static FilterCategoryFragment newInstance(long id, boolean mainCategory){

        FilterCategoryFragment fragment = new FilterCategoryFragment();

        Bundle args = new Bundle();

        args.putLong(ARG_CATEGORY_ID, id);
        args.putBoolean(ARG_MAIN_CATEGORY, mainCategory);
        fragment.setArguments(args);

        return fragment;
    }

    //Кастомный адаптер для ListView
    private static class CategoryCursorAdapter extends CursorAdapter {

        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * One entry per cursor row in cursor order, so a row's cursor position is its index in
         * both lists; idChecked holds the matching `_id`.
         */
        private ArrayList<Boolean> isChecked;
        private ArrayList<Long> idChecked;

        public CategoryCursorAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContext = context;

            // The cursor is walked once in the constructor to take the stored states; bindView
            // later works from the lists, not from the visibility column.
            cursor.moveToFirst();

            isChecked = new ArrayList<Boolean>(getCount());
            idChecked = new ArrayList<Long>(getCount());

            //заполняем массив отметок: отмечено, если visibility не равно 1
            if (!cursor.isAfterLast()) {
                do {
                    // Only the exact string "1" counts as hidden. For example, null, "0" or "2"
                    // all start checked.
                    if(cursor.getString(cursor.getColumnIndex("visibility")) == null){
                        isChecked.add(true);
                    }else if(cursor.getString(cursor.getColumnIndex("visibility")).contentEquals("1")){
                        isChecked.add(false);
                    }else{
                        isChecked.add(true);
                    }
                    idChecked.add(cursor.getLong(cursor.getColumnIndex("_id")));
                } while (cursor.moveToNext());
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            View view;

            view = mInflater.inflate(R.layout.filtr_category_item, parent, false);
            final ViewHolder holder = new ViewHolder();

            holder.TextCategory = (TextView) view.findViewById(R.id.tvAuthorFilter);
            holder.checkBoxVisibility = (CheckBox) view.findViewById(R.id.checkBoxAuthor);
            view.setTag(holder);

            return view;
        }

        @Override
        public void bindView(View view, Context context, final Cursor cursor) {

            final ViewHolder holder = (ViewHolder) view.getTag();

            holder.TextCategory.setText(cursor.getString(cursor.getColumnIndex("name")));
            // Fixed for this bind, so the click listener created below updates the list entry for
            // this row even after the view is recycled for another row.
            final int cursorPosition = cursor.getPosition();

            //Обработка нажатий меню
            View.OnClickListener onClMenuItem = new View.OnClickListener() {
                public void onClick(View v) {
                    switch (v.getId()) {

                        case R.id.checkBoxAuthor:

                            // A click has already toggled the checkbox, so its new state is copied
                            // into the list; nothing is written to the database until Apply.
                            if(holder.checkBoxVisibility.isChecked()){
                                //Отмечаем категорию в массиве
                                isChecked.set(cursorPosition, true);
                            }else if(!holder.checkBoxVisibility.isChecked()){
                                //Снимаем отметку категории в массиве
                                isChecked.set(cursorPosition, false);
                            }
                            break;
                    }
                }
            };

            // A new listener is set on every bind, replacing the one left from the view's previous
            // row.
            holder.checkBoxVisibility.setOnClickListener(onClMenuItem);

            //Устанавливаем состояние чекбокса по массиву отметок
            if(isChecked.get(cursorPosition)){
                // Recycled views keep their last checkbox state, so it is always reset from the
                // list.
                holder.checkBoxVisibility.setChecked(true);
            }else {
                holder.checkBoxVisibility.setChecked(false);
            }

            holder._id = cursor.getLong(cursor.getColumnIndex("_id"));
        }

        private static class ViewHolder {
            TextView TextCategory;
            CheckBox checkBoxVisibility;
            long _id;
        }
    }

    /**
     * Chooses the category query from the arguments bundle. Despite being a CursorLoader, it is
     * only used here through a direct loadInBackground call.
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

            // If the flag is missing, the default is true, so the top-level categories (subid 0)
            // are shown. Otherwise the rows whose subid equals the given id are shown, for example
            // subid = 7 for id 7.
            if(mBundel.getBoolean(ARG_MAIN_CATEGORY, true)){
                Cursor cursor = mContext.getContentResolver().query(
                    CongratulationsProvider.CATEGORIES_CONTENT_URI, null, "subid = 0 ", null, null);
                return cursor;
            }else{
                Cursor cursor = mContext.getContentResolver().query(
                        CongratulationsProvider.CATEGORIES_CONTENT_URI, null,
                        "subid = " + mBundel.getLong(ARG_CATEGORY_ID) , null, null);
                return cursor;
            }
        }

    }
}

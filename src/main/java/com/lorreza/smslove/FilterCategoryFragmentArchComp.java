/*
 * Shows a category filter dialog backed by a view model and a list of Categories objects instead
 * of a cursor. The fragment observes the view model's list for either top-level categories or one
 * parent's children, and each update replaces the adapter's whole list. A checkbox click sets that
 * category's visibility field at once. It then starts a thread that writes every category in the
 * current list through the app database's DAO. Changes are saved on each click, not when Apply is
 * tapped.
 */
package com.lorreza.smslove;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorreza.smslove.databases.entity.Categories;

import java.util.List;

//Диалоговое окно фильтра
public class FilterCategoryFragmentArchComp extends DialogFragment {
    private static final String ARG_CATEGORY_ID = "com.lorreza.smslove._id";
    private static final String ARG_MAIN_CATEGORY = "com.lorreza.smslove.main_category";
    /**
     * Holds the latest list sent by the view model, or null before the first update arrives.
     */
    private FilterListAdapter filterAdapter;

    private void sendResult(int resultCode) {

        if (getTargetFragment() == null) return;

        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, null);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = getActivity().getLayoutInflater().inflate(
                R.layout.filter_citates_list, null);

        ListView filtrListView = (ListView) v.findViewById(R.id.filtrList);


        filterAdapter = new FilterListAdapter(getActivity());
        filtrListView.setAdapter(filterAdapter);


        // The view model is scoped to this fragment, so it is kept across configuration changes of
        // the same dialog.
        CategoryFilterViewModel viewModel = ViewModelProviders.of(this).get(CategoryFilterViewModel.class);
        // Each emission replaces the adapter's whole list. With the fragment as owner, updates
        // stop once it is destroyed. A subcategory list (main flag false) filters its own rows.
        viewModel.getFilterListMainCategories(getArguments().getBoolean(ARG_MAIN_CATEGORY, true)
                ? 0L : getArguments().getLong(ARG_CATEGORY_ID)).observe(this, new Observer<List<Categories>>() {
            @Override
            public void onChanged(@Nullable List<Categories> categories) {
                filterAdapter.addItems(categories);
            }
        });

        // Apply only closes the dialog, because visibility was already written on each checkbox
        // click.
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(getResources().getString(R.string.text_filtr))
                .setPositiveButton(getResources().getString(R.string.text_apply),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {

                            }
                        }).create();
    }

    /**
     * Stores the parent id and the main-category flag. With the flag true, the id is not used for
     * the query.
     */
    public static FilterCategoryFragmentArchComp newInstance(long id, boolean mainCategory) {

        FilterCategoryFragmentArchComp fragment = new FilterCategoryFragmentArchComp();

        Bundle args = new Bundle();

        args.putLong(ARG_CATEGORY_ID, id);
        args.putBoolean(ARG_MAIN_CATEGORY, mainCategory);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Updates the first Categories passed in, on the AsyncTask background thread, through the
     * app's database DAO.
     */
    private class UpdateCategoryTask extends AsyncTask<Categories, Void, Void> {

        @Override
        protected Void doInBackground(Categories... params) {
            ((SmsLoveApp)getActivity().getApplication()).getSmsLoveDatabase().categoriesDao().update(params[0]);
            return null;
        }
    }


    //Кастомный адаптер для ListView
    private static class FilterListAdapter extends BaseAdapter {

        Context mContext;
        List<Categories> filterListCategories;

        public FilterListAdapter(Context context) {
            mContext = context;
        }

        /**
         * Replaces the list reference (the list is not copied) and redraws every visible row.
         */
        public void addItems(List<Categories> filterListCategories) {

            this.filterListCategories = filterListCategories;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 until the first update arrives, so getView and getItem are not called
            // while the list is null.
            return filterListCategories != null ? filterListCategories.size() : 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            final ViewHolder viewHolder;

            // Inflates a row only when no view can be recycled; otherwise it reuses the ViewHolder
            // stored in the view's tag.
            if (view == null) {

                LayoutInflater inflater = (LayoutInflater) mContext.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(R.layout.filtr_category_item, viewGroup, false);
                viewHolder = new ViewHolder();

                viewHolder.TextCategory = (TextView) view.findViewById(R.id.tvAuthorFilter);
                viewHolder.checkBoxVisibility = (CheckBox) view.findViewById(R.id.checkBoxAuthor);

                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.TextCategory.setText(getItem(i).name);

            // A checked box means the category is shown, so it is the inverse of the visibility
            // field: visibility false is displayed as checked.
            viewHolder.checkBoxVisibility.setChecked(!getItem(i).visibility);

            // The entity is stored on the checkbox on every bind, so a click acts on the row the
            // view shows now rather than on the row it showed before.
            viewHolder.checkBoxVisibility.setTag(getItem(i));

            //Обработка нажатий меню
            View.OnClickListener onClMenuItem = new View.OnClickListener() {
                public void onClick(View v) {
                    switch (v.getId()) {

                        case R.id.checkBoxAuthor:

                            Categories item = (Categories) v.getTag();
                            // Changes the shared entity in place. Checking the box sets visibility
                            // to false, and unchecking sets it to true.
                            item.visibility = !((CheckBox) v).isChecked();

                            // Database writes run off the UI thread. Every entity in the list is
                            // updated, not just the clicked one, so the clicked change is written
                            // along with all the others.
                            Thread t = new Thread(new Runnable() {
                                public void run(){
                                    for (Categories item : filterListCategories) {
                                        ((SmsLoveApp)mContext.getApplicationContext()).getSmsLoveDatabase().categoriesDao().update(item);
                                    }
                                }
                            });

                            t.start();

                            break;
                    }
                }
            };


            viewHolder.checkBoxVisibility.setOnClickListener(onClMenuItem);

            return view;
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the id, because rows are identified only by their place in
            // the current list.
            return i;
        }

        @Override
        public Categories getItem(int i) {
            return filterListCategories.get(i);
        }

        private static class ViewHolder {
            TextView TextCategory;
            CheckBox checkBoxVisibility; //видимость
        }
    }

}

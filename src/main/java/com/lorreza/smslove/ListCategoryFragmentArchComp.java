/*
 * Shows a list of categories in a RecyclerView, either the top-level list or the children of one
 * parent, chosen by the ARG_MAIN_CATEGORY argument. Rows come from an activity-scoped
 * CategoryViewModel as LiveData, and each emission is handed to one adapter that is created in
 * onCreate. The sort order is read from SharedPreferences in onCreate. After the sort dialog
 * returns OK, the order is read again and the fragment subscribes to freshly requested data. A row
 * tap starts a background database lookup of that row's children, and the result decides which of
 * the host activity's two Callbacks methods is called.
 */
package com.lorreza.smslove;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lorreza.smslove.databases.entity.Categories;

import java.util.ArrayList;
import java.util.List;

public class ListCategoryFragmentArchComp extends Fragment implements View.OnClickListener {
    private static final String ARG_SECTION_NUMBER = "section_number";

    private static final String ARG_CATEGORY_ID = "com.lorreza.smslove._id";
    private static final String ARG_MAIN_CATEGORY_NAME = "com.lorreza.smslove.main_category_name";
    /**
     * Every read of this flag defaults to true, so a fragment whose arguments lack it behaves as
     * the top-level list.
     */
    private static final String ARG_MAIN_CATEGORY = "com.lorreza.smslove.main_category";

    /**
     * Preferences file and its two keys hold the chosen sort, one per mode. They are read in
     * onCreate and again when the sort dialog returns RESULT_OK.
     */
    private final static String MY_SETTINGS = "my_settings";
    private final static String MY_SETTINGS_MAIN_SORT = "main_sort";
    private final static String MY_SETTINGS_SUB_SORT = "sub_sort";


    private RecyclerView recyclerView;
    private CatecoryRecyclerViewAdapter recyclerCategoryAdapter;
    private TextUtil textUtil;
    private SharedPreferences mSettings;
    /**
     * Null when no sort has been stored for the current mode, because getString is given null as
     * its default.
     */
    private String sortParam;

    CategoryViewModel viewModel;
    private LiveData<List<Categories>> ListCat;

    /**
     * Request codes that onActivityResult uses to tell the sort dialog's result from the filter
     * dialog's.
     */
    private int REQUEST_SORT = 1;
    private int REQUEST_FILTR = 2;

    /**
     * Set in onAttach and cleared in onDetach, so the background lookup can see whether the
     * fragment is still attached before calling back.
     */
    private Callbacks mCallbacks;


    @Override
    public void onStart() {
        super.onStart();
        // Only the top-level list reports its drawer section to MainActivity.
        if (getArguments().getBoolean(ARG_MAIN_CATEGORY, true))
            ((MainActivity) getActivity()).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        if ((textUtil != null) && textUtil.isDifferenceOfCurrentAndDefCat()) {
            // Re-attaching the same adapter through swapAdapter forces a fresh layout pass so rows
            // are bound again. This runs only when TextUtil reports a difference.
            recyclerView.swapAdapter(recyclerCategoryAdapter, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException at attach time if the host activity does not
        // implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // СБРОС ОБРАТНОГО ВЫЗОВА
        mCallbacks = null;
    }


    public interface Callbacks {
        // Событию на котороое реагирует активити
        void onItemClickListMainCategory(long categoryId, String categoryName);

        void onItemClickListCategory(long categoryId, String mainCategoryName, String categoryName);
    }


    /**
     * Factory for a child list. It stores the parent id and the main name that a leaf tap passes
     * on later. No section number is stored.
     */
    public static ListCategoryFragmentArchComp newInstance(long _id_Category, String mainName, boolean mainCategory) {
        ListCategoryFragmentArchComp fragment = new ListCategoryFragmentArchComp();
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_ID, _id_Category);
        args.putString(ARG_MAIN_CATEGORY_NAME, mainName);
        args.putBoolean(ARG_MAIN_CATEGORY, mainCategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for a drawer section; no parent id is stored, so later getLong reads of
     * ARG_CATEGORY_ID return 0.
     */
    public static ListCategoryFragmentArchComp newInstance(int sectionNumber, boolean mainCategory) {
        ListCategoryFragmentArchComp fragment = new ListCategoryFragmentArchComp();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putBoolean(ARG_MAIN_CATEGORY, mainCategory);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
        textUtil = new TextUtil(getActivity());
        mSettings = getActivity().getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        if (getArguments().getBoolean(ARG_MAIN_CATEGORY, true))
            sortParam = mSettings.getString(MY_SETTINGS_MAIN_SORT, null);
        else
            sortParam = mSettings.getString(MY_SETTINGS_SUB_SORT, null);

        // The adapter starts empty and lives as long as the fragment, so it survives view
        // recreation. The fragment is passed as the row click listener, which leads to onClick
        // below.
        recyclerCategoryAdapter = new CatecoryRecyclerViewAdapter(new ArrayList<>(), this, getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.category_recycler_list, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(recyclerCategoryAdapter);
        recyclerView.setHasFixedSize(true);
        // A staggered grid with a single vertical span lays rows out as a plain vertical list.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Scoped to the activity, so the same ViewModel instance outlives this fragment and is
        // shared by fragments of the same activity.
        viewModel = ViewModelProviders
                .of(getActivity())
                .get(CategoryViewModel.class);

        if (getArguments().getBoolean(ARG_MAIN_CATEGORY, true)) {
            // The flag is true only on a fresh creation (no saved state) and false on recreation;
            // onActivityResult passes true after a sort change.
            viewModel.getListMainCategories(savedInstanceState == null, sortParam)
                    .observe(getViewLifecycleOwner(), new Observer<List<Categories>>() {
                        @Override
                        public void onChanged(@Nullable List<Categories> categories) {
                            Log.i("CategoryViewModel", "Main categories count = " + categories.size());
                            recyclerCategoryAdapter.addItems(categories);
                        }
                    });
        } else {
            // Child mode asks for the rows under the parent id stored by the first factory.
            viewModel.getListSubCategories(getArguments().getLong(ARG_CATEGORY_ID), savedInstanceState == null, sortParam)
                    .observe(getViewLifecycleOwner(), new Observer<List<Categories>>() {
                        @Override
                        public void onChanged(@Nullable List<Categories> categories) {
                            Log.i("CategoryViewModel", "Main categories count = " + categories.size());
                            recyclerCategoryAdapter.addItems(categories);
                        }
                    });
        }

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_category_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Opens a chooser to share a fixed text promoting the app; it does not depend on
                // the list contents.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.myAplication));
                emailIntent.setType("text/plain");
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.text_share)));
                return true;
            case R.id.action_filtr:
                FragmentManager fmFilter = getActivity().getSupportFragmentManager();
                // In top-level mode no parent id was stored, so the filter dialog receives 0 as
                // the id.
                FilterCategoryFragmentArchComp dialogFilter = FilterCategoryFragmentArchComp.newInstance(getArguments().getLong(ARG_CATEGORY_ID),
                        getArguments().getBoolean(ARG_MAIN_CATEGORY, true));
                // The result comes back through onActivityResult under REQUEST_FILTR. The sort
                // dialog below uses REQUEST_SORT.
                dialogFilter.setTargetFragment(this, REQUEST_FILTR);
                dialogFilter.show(fmFilter, "filtr");
                return true;
            case R.id.action_sort:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // The sort dialog is told only which mode this list is in.
                FilterCitatesFragment dialog = FilterCitatesFragment.newInstance(getArguments()
                        .getBoolean(ARG_MAIN_CATEGORY, true));
                dialog.setTargetFragment(this, REQUEST_SORT);
                dialog.show(fm, "author_filtr");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onClick(View v) {
        // The adapter's row view is expected to carry its Categories item as the view tag.
        Categories categories = (Categories) v.getTag();
        // The child lookup hits the database, so it runs on an AsyncTask rather than on the main
        // thread.
        new SubCategories().execute(categories);
    }


    // Loads subcategories in the background to decide which callback to fire
    private class SubCategories extends AsyncTask<Categories, Void, Categories> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible to the main thread.
         */
        List<Categories> subCategories;
        // Taken at the tap, so the lookup needs no activity once the user has left.
        final SmsLoveApp app = (SmsLoveApp) getActivity().getApplication();

        @Override
        protected Categories doInBackground(Categories... params) {
            subCategories = app.getSmsLoveDatabase()
                    .categoriesDao().getSubCatList((int) params[0].id);
            return params[0];
        }

        @Override
        protected void onPostExecute(Categories result) {
            super.onPostExecute(result);
            // Left before the lookup ended: no list is there to open anything from.
            if (mCallbacks == null) {
                return;
            }

            // Example: tapping a category that has 3 children calls onItemClickListMainCategory
            // with its id and name, so it opens as a new parent. A category with 0 children calls
            // onItemClickListCategory with the parent main name stored in this fragment's
            // arguments. That name is null for a list built by the section factory.
            if (subCategories.size() != 0) {
                mCallbacks.onItemClickListMainCategory(result.id, result.name);
            } else {
                mCallbacks.onItemClickListCategory(result.id,
                        getArguments().getString(ARG_MAIN_CATEGORY_NAME), result.name);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled dialogs are ignored, so the current sort and subscription stay as they are.
        if (resultCode == Activity.RESULT_OK) {

            // The dialog's result carries no data, so the new sort is read back from the
            // preferences for the current mode.
            if (requestCode == REQUEST_SORT) {
                if (getArguments().getBoolean(ARG_MAIN_CATEGORY, true))
                    sortParam = mSettings.getString(MY_SETTINGS_MAIN_SORT, null);
                else
                    sortParam = mSettings.getString(MY_SETTINGS_SUB_SORT, null);
                if (getArguments().getBoolean(ARG_MAIN_CATEGORY, true)) {
                    // The old subscription is detached before a new one is made, so the adapter is
                    // fed by one observer only, even if both calls return the same LiveData
                    // object.
                    viewModel.getListMainCategories(false, sortParam).removeObservers(getViewLifecycleOwner());
                    viewModel.getListMainCategories(true, sortParam)
                            .observe(getViewLifecycleOwner(), new Observer<List<Categories>>() {
                                @Override
                                public void onChanged(@Nullable List<Categories> categories) {
                                    Log.i("CategoryViewModel", "Main categories count = " + categories.size());
                                    recyclerCategoryAdapter.addItems(categories);
                                }
                            });
                } else {
                    viewModel.getListSubCategories(getArguments().getLong(ARG_CATEGORY_ID), false, sortParam).removeObservers(getViewLifecycleOwner());
                    viewModel.getListSubCategories(getArguments().getLong(ARG_CATEGORY_ID), true, sortParam)
                            .observe(getViewLifecycleOwner(), new Observer<List<Categories>>() {
                                @Override
                                public void onChanged(@Nullable List<Categories> categories) {
                                    Log.i("CategoryViewModel", "Main categories count = " + categories.size());
                                    recyclerCategoryAdapter.addItems(categories);
                                }
                            });
                }

            } else if (requestCode == REQUEST_FILTR) {
            }

        }
    }


}

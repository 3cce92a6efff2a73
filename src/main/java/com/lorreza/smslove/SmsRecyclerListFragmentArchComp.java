/*
 * Shows the text rows of one category as a grid of cards and forwards a tapped card to the host
 * activity. The category id and two names arrive through the arguments bundle set by newInstance.
 * onCreate builds the adapter once with an empty list, and onCreateView attaches it to a staggered
 * grid. onCreateView then observes the list from SmsViewModel, and each emission replaces the
 * adapter's rows. The adapter uses this fragment as its click listener: onClick reads the two tags
 * the adapter sets on each card and passes them, with the names, to the activity's Callbacks.
 */
package com.lorreza.smslove;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lorreza.smslove.databases.entity.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class SmsRecyclerListFragmentArchComp extends Fragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onStart, onCreateView and onClick, so
     * a fragment made without newInstance has no arguments to read.
     */
    private static final String ARG_CATEGORY_SID = "com.lorreza.smslove.sid";
    private static final String ARG_MAIN_CATEGORY_NAME = "com.lorreza.smslove.main_category_name";
    private static final String ARG_SUB_CATEGORY_NAME = "com.lorreza.smslove.sub_category_name";
    private static final String MY_SETTINGS = "my_settings";
    private RecyclerView recyclerView;
    private SmsRecyclerViewAdapter recyclerViewAdapter;

    /**
     * Reset to 0 on every data emission; onClick adjusts the tapped position only while this is
     * nonzero.
     */
    private int offsetAds = 0;

    /**
     * Set in onAttach and cleared in onDetach; onClick dereferences it, so clicks are expected
     * only while the fragment is attached.
     */
    private Callbacks mCallbacks;
    /* Callbacks interface that all activities using this fragment must implement. */
    public interface Callbacks {
        /* Callback for when an item has been selected. */
        void onItemClickListSms(long id, long cid, int position, String mainCategoryName, String subCategoryName);
    }

    private TextUtil textUtil;

    @Override
    public void onStart() {
        super.onStart();

        ((MainActivity) getActivity()).onSectionAttached(getArguments().getString(ARG_SUB_CATEGORY_NAME));
        ((MainActivity) getActivity()).restoreActionBar();
        // isDifferenceOfCurrentAndDefSms returns true once after the chosen list text size
        // changes, and it also records the new size. Swapping in the same adapter makes the
        // RecyclerView treat its data as changed, so visible rows are rebound and onBindViewHolder
        // applies the new size. The null check covers a start before onCreate has run.
        if (textUtil != null && textUtil.isDifferenceOfCurrentAndDefSms()) {
            recyclerView.swapAdapter(recyclerViewAdapter, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity does not implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCallbacks = null;
    }

    /**
     * @param sid              category id
     * @param mainCategoryName main category name
     * @param subCategoryName  sub category name
     * @return A new instance of fragment SmsRecyclerListFragmentArchComp.
     */
    @SuppressWarnings("unused")
    public static SmsRecyclerListFragmentArchComp newInstance(long sid, String mainCategoryName, String subCategoryName) {
        // Values go into the arguments bundle, not constructor parameters, because the framework
        // recreates the fragment through the empty constructor and restores only the bundle.
        SmsRecyclerListFragmentArchComp fragment = new SmsRecyclerListFragmentArchComp();
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_SID, sid);
        args.putString(ARG_MAIN_CATEGORY_NAME, mainCategoryName);
        args.putString(ARG_SUB_CATEGORY_NAME, subCategoryName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SmsRecyclerListFragmentArchComp() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesHelper.loadSettings(getActivity());
        setHasOptionsMenu(true);
        textUtil = new TextUtil(getActivity());

        // Created once per fragment instance, so it outlives view destruction; each onCreateView
        // reattaches it, and the observer swaps in real rows.
        recyclerViewAdapter = new SmsRecyclerViewAdapter(new ArrayList<Object>(), this, getActivity());
    }

    public static boolean isTablet(Context context) {
        // Masks out the screen size bits; a large or xlarge screen counts as a tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Example: a large-screen device gives 2 grid columns, and a normal phone screen gives 1.
     */
    public static int getDisplayColumns(Activity activity) {
        int columnCount = 1;

        if (isTablet(activity)) {
            columnCount = 2;
        }

        return columnCount;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_recycler_list, parent, false);

        recyclerView = v.findViewById(R.id.recyclerView);

        recyclerView.setAdapter(recyclerViewAdapter);

        recyclerView.setHasFixedSize(true);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(getDisplayColumns(getActivity()), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The ViewModel is scoped to this fragment and survives configuration changes.
        // savedInstanceState is null only on a fresh start, so reLoad forces a new query then;
        // after a rotation, the cached LiveData is reused.
        SmsViewModel viewModel = ViewModelProviders.of(this).get(SmsViewModel.class);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so recreating the view does not stack duplicate observers.
        viewModel.getListSms(getArguments().getLong(ARG_CATEGORY_SID), savedInstanceState == null).observe(getViewLifecycleOwner(), new Observer<List<Data>>() {
            @Override
            public void onChanged(@Nullable List<Data> data) {
                offsetAds = 0;
                // Rows are copied into a List<Object> because the adapter holds Object elements;
                // the adapter keeps this new list as its own.
                List<Object> objectList = new ArrayList<Object>();
                objectList.addAll(data);

                recyclerViewAdapter.addItems(objectList, 0);
            }
        });

        return v;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean result = false;
        switch (id) {
            // Shares the app name as the subject and a string resource as the body, through a
            // text/plain chooser; any other item goes to the superclass.
            case R.id.action_share:
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT    , getResources().getString(R.string.app_name));
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT    , getResources().getString(R.string.myAplication));
                emailIntent.setType("text/plain");
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.text_share)));

                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    @Override
    public void onClick(View view) {

        // The adapter stores the bound position under the card_view key. Example: with offsetAds
        // nonzero, position 31 becomes 31 - 31/15 = 29.
        int i = (int) view.getTag(R.id.card_view);
        if(offsetAds != 0){
            i -= i / 15;
        }

        // The default tag holds the Data row bound to this card.
        Data smsData = (Data) view.getTag();

        mCallbacks.onItemClickListSms(smsData.id, smsData.cId, i,
                getArguments().getString(ARG_MAIN_CATEGORY_NAME),
                getArguments().getString(ARG_SUB_CATEGORY_NAME));

    }

}

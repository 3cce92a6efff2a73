/*
 * Searches messages through SmsViewModel's LiveData and shows them in a RecyclerView with one
 * column on phones and two on large screens. onCreate builds TextUtil and an adapter holding an
 * empty list, and onCreateView attaches that adapter and observes getSearchListSms(null, null,
 * false). Submitting a word replaces that observer with one on getSearchListSms(word, capitalised
 * word, true), and each delivered list goes to the adapter through addItems(list, 0). Typing or
 * closing the search clears the adapter and shows the prompt again.
 */
package com.lorreza.smslove;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreza.smslove.databases.entity.Data;

import java.util.ArrayList;
import java.util.List;

public class ListSearchFragmentArchComp extends Fragment implements View.OnClickListener {

	private static final String MY_SETTINGS = "my_settings";
	private static final String ARG_MAIN_CATEGORY_NAME = "com.lorreza.smslove.main_category_name";
	private static final String ARG_SUB_CATEGORY_NAME = "com.lorreza.smslove.sub_category_name";
	private static final String ARG_CATEGORY_SID = "com.lorreza.smslove.sid";

	private RecyclerView recyclerView;
	private TextView text_empty;
	private String mQuerySerch = "";
	private SmsViewModel viewModel;
	private SmsRecyclerViewAdapter recyclerViewAdapter;
	private TextUtil textUtil;

	@Override public void onStart() {
		super.onStart();
		((MainActivity) getActivity())
				.onSectionAttached(getArguments().getString(
				ARG_SUB_CATEGORY_NAME));
		((MainActivity) getActivity()).restoreActionBar();

		// Re-attaching the same adapter makes RecyclerView bind its rows again; this happens only
		// when textUtil.isDifferenceOfCurrentAndDefSms() returns true.
		if (textUtil != null && textUtil.isDifferenceOfCurrentAndDefSms()) {
			recyclerView.swapAdapter(recyclerViewAdapter, false);
		}
	}

	@Override public void onResume() {
		super.onResume();
	}

	public static ListSearchFragmentArchComp newInstance(String subCategoryName) {
		ListSearchFragmentArchComp fragment = new ListSearchFragmentArchComp();
		Bundle args = new Bundle();
		args.putString(ARG_SUB_CATEGORY_NAME, subCategoryName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		PreferencesHelper.loadSettings(getActivity());
		textUtil = new TextUtil(getActivity());
		// Built once per fragment instance, so a rebuilt view reattaches the same adapter and
		// keeps its items.
		recyclerViewAdapter = new SmsRecyclerViewAdapter(new ArrayList<Object>(), this, getActivity());
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
												Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_recycler_search, container, false);

		text_empty = (TextView) v.findViewById(R.id.text_empty);
		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		recyclerView.setAdapter(recyclerViewAdapter);
		recyclerView.setHasFixedSize(true);
		// Example: a large or xlarge screen gets 2 staggered columns, and any other size gets 1.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
				getDisplayColumns(getActivity()), StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// of(this) scopes the SmsViewModel to this fragment; observing with the view lifecycle
		// owner drops the observer when the view is destroyed.
		viewModel = ViewModelProviders.of(this).get(SmsViewModel.class);
		viewModel.getSearchListSms(null, null, false).observe(getViewLifecycleOwner(), new Observer<List<Data>>() {
			@Override public void onChanged(@Nullable List<Data> data) {
				// The empty-state text is hidden only for a non-empty list; the list is still
				// handed to the adapter at position 0 either way.
				if (data.size() != 0) {
					text_empty.setVisibility(View.GONE);
				}
				List<Object> objectList = new ArrayList<>();
				objectList.addAll(data);
				recyclerViewAdapter.addItems(objectList, 0);
			}
		});

		return v;
	}

	public static boolean isTablet(Context context) {
		// Both large and xlarge screens count as tablets.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	public static int getDisplayColumns(Activity activity) {
		return isTablet(activity) ? 2 : 1;
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.search_menu, menu);
		MenuItem menuItemSearch = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItemSearch);
		searchView.setQuery(mQuerySerch, false);
		searchView.setSubmitButtonEnabled(true);
		searchView.setIconified(false);

		searchView.setOnCloseListener(new SearchView.OnCloseListener() {

			// Closing behaves like editing the text: the prompt is shown and the list cleared, and
			// returning false lets SearchView close as usual.
			@Override public boolean onClose() {
				text_empty.setText("Введите необходимое слово и нажмите кнопку поиска");
				text_empty.setVisibility(View.VISIBLE);
				recyclerViewAdapter.clear();
				return false;
			}

		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override public boolean onQueryTextSubmit(final String query) {
				// The loading text is set even when the search below is skipped.
				text_empty.setText("Загрузка...");

				// Repeating the last submitted word registers no new observer while its results
				// are shown; after an edit cleared them, the word is searched again.
				if (!mQuerySerch.equals(query) || recyclerViewAdapter.getItemCount() == 0) {
					// The previous search stops feeding the list before the new one starts.
					viewModel.getSearchListSms(null, null, false).removeObservers(getViewLifecycleOwner());
					// Passes the word both as typed and with its first letter capitalised, e.g.
					// "love" and "Love", with the flag set to true.
					viewModel.getSearchListSms(query, firstUpperCase(query), true).observe(getViewLifecycleOwner(),
							new Observer<List<Data>>() {
								@Override public void onChanged(@Nullable List<Data> data) {
									// A search with no rows keeps the prompt area and shows the
									// no-results message in it.
									if (data.size() == 0) {
										text_empty.setText("Поиск не дал результатов");
									} else {
										text_empty.setVisibility(View.GONE);
									}
									List<Object> objectList = new ArrayList<>();
									objectList.addAll(data);
									recyclerViewAdapter.addItems(objectList, 0);
								}
							});

					mQuerySerch = query;
				}
				return false;
			}

			// Every edit of the text empties the adapter and shows the prompt again.
			@Override public boolean onQueryTextChange(String newText) {
				text_empty.setText("Введите необходимое слово и нажмите кнопку поиска");
				text_empty.setVisibility(View.VISIBLE);
				recyclerViewAdapter.clear();
				return false;
			}
		});
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_share:
				// Share is consumed here without further action.
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override public void onClick(View view) {
	}

	public String firstUpperCase(String word) {
		// Null or empty gives ""; otherwise only the first character is upper-cased with the
		// default locale, e.g. "kiss" becomes "Kiss" and "a" becomes "A".
		return word == null || word.isEmpty() ? ""
				: word.substring(0, 1).toUpperCase() + word.substring(1);
	}
}

/*
 * Main screen. The drawer's item index either replaces the list in the container with a section or
 * runs an action: bookmark, store page, help, recommended apps or the no-ads purchase. List
 * fragments call back through the Callbacks interfaces: category and text lists are pushed on the
 * back stack, and text taps start the pager activities. The ad controller follows the activity
 * lifecycle and the cached ads flag, and that flag also picks which drawer arrays are shown.
 * mTitle holds the title that restoreActionBar applies.
 */
package com.lorreza.smslove;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import billing.Billing;

/**
 * Hosts the lists behind a navigation drawer and starts the page views.
 */
public class MainActivity extends AppCompatActivity implements
        ListCategoryFragmentArchComp.Callbacks,
        SmsRecyclerListFragmentArchComp.Callbacks,
        ListFavoriteSMSFragment.Callbacks,
        ListMySMSFragment.Callbacks {

    /**
     * Product id passed to Billing.purchase for the no-ads item.
     */
    static final String SKU_NO_ADS = "no_ads";

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Labels of the drawer now shown. selectItem and onSectionAttached index this array by drawer
     * position.
     */
    private String[] mDrawerTextList;
    private CharSequence mTitle;
    private AdsMobFoxInnerControler mAdsMobFoxInnerControler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // Must run before any selectItem call, because it fills mDrawerTextList, which positions 4
        // and 6 read.
        setDrawerList();
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Draws the toggle icon to match the drawer's current open or closed state.
        mDrawerToggle.syncState();

        mAdsMobFoxInnerControler = new AdsMobFoxInnerControler(this);
        // isAdsDisabled returns the flag cached by PreferencesHelper.loadSettings, not a fresh
        // read of preferences.
        mAdsMobFoxInnerControler.init(PreferencesHelper.isAdsDisabled());
        mAdsMobFoxInnerControler.hideIfAdmobBannerDisable(PreferencesHelper.isAdsDisabled());

        // On recreation the restored fragment is already in the container, so the first section is
        // only shown on a fresh start.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdsMobFoxInnerControler.onResume(PreferencesHelper.isAdsDisabled());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdsMobFoxInnerControler.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing tells the controller whether the activity is leaving for good or only being
        // recreated.
        mAdsMobFoxInnerControler.onDestroy(isFinishing());
    }

    // The drawer without "Отключить рекламу" once the purchase is made
    private void setDrawerList() {
        if (PreferencesHelper.isAdsDisabled()) {
            mDrawerTextList = Constants.DRAWNER_TEXT_LIST_NO_ADS;
            mDrawerList.setAdapter(new MyListAdapter(this, mDrawerTextList, Constants.DRAWNER_IMAGE_LIST_NO_ADS));
        } else {
            mDrawerTextList = Constants.DRAWNER_TEXT_LIST;
            mDrawerList.setAdapter(new MyListAdapter(this, mDrawerTextList, Constants.DRAWNER_IMAGE_LIST));
        }
    }

    /**
     * Position 5 and any index above 10 have no case, so tapping them only closes the drawer. Only
     * positions 0, 1, 2, 4 and 6 replace the container.
     */
    private void selectItem(int position) {
        switch (position) {
            case 0:
                showSection(ListCategoryFragmentArchComp.newInstance(0, true));
                break;
            case 1:
                showSection(ListFavoriteSMSFragment.newInstance(1));
                break;
            case 2:
                showSection(ListMySMSFragment.newInstance(2));
                break;
            case 3:
                openBookmark();
                break;
            case 4:
                // Passes the drawer's own label for the search item to the search list.
                showSection(ListSearchFragmentArchComp.newInstance(mDrawerTextList[4]));
                break;
            case 6:
                showSection(new SettingsFragment());
                // Only this case sets the title here; the other sections leave mTitle untouched in
                // this method.
                onSectionAttached(6);
                restoreActionBar();
                break;
            case 7:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getString(R.string.MyPackage))));
                break;
            case 8:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.text_help)
                        .setMessage(R.string.text_help_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                break;
            case 9:
                RecomendetAppFragment.newInstance().show(getSupportFragmentManager(), "recomended");
                break;
            case 10:
                // On success the flag goes to preferences and the cache, the drawer is rebuilt
                // from the no-ads arrays and the banner is hidden. Either way a toast reports the
                // outcome.
                Billing.purchase(this, SKU_NO_ADS, new Billing.PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(String sku, boolean paid) {
                        if (paid) {
                            PreferencesHelper.setAdsDisabled(MainActivity.this, true);
                            setDrawerList();
                            mAdsMobFoxInnerControler.hideIfAdmobBannerDisable(true);
                        }
                        Toast.makeText(MainActivity.this, paid ? R.string.text_ads_disabled
                                : R.string.text_purchase_failed, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
        // Runs for every position, including those that start an activity or show a dialog.
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    // A drawer section replaces whatever list stood before it, back stack included
    private void showSection(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // With a null name and POP_BACK_STACK_INCLUSIVE every entry is popped, so Back from a new
        // section leaves the activity instead of returning to an older list.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Back returns to the list that this replaces.
     */
    private void showOnBackStack(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    private void openBookmark() {
        SharedPreferences bookmarks = getSharedPreferences("bookmarks", MODE_PRIVATE);
        // The sid key serves as the sign that a bookmark was saved. The other values fall back to
        // 0 or null when absent.
        if (!bookmarks.contains("com.lorreza.smslove.sid")) {
            Toast.makeText(this, R.string.text_bookmark_none, Toast.LENGTH_SHORT).show();
            return;
        }
        startSmsPager(bookmarks.getLong("com.lorreza.smslove._id", 0),
                bookmarks.getLong("com.lorreza.smslove.sid", 0),
                bookmarks.getInt("com.lorreza.smslove.position", 0),
                bookmarks.getString("com.lorreza.smslove.main_category_name", null),
                bookmarks.getString("com.lorreza.smslove.sub_category_name", null));
    }

    /**
     * Builds the one intent that bookmarks and text-list taps share, so both open the pager with
     * the same five extras.
     */
    private void startSmsPager(long id, long sid, int position, String mainCategoryName, String subCategoryName) {
        Intent intent = new Intent(this, SmsPagerActivityArchComp.class);
        intent.putExtra("com.lorreza.smslove._id", id);
        intent.putExtra("com.lorreza.smslove.sid", sid);
        intent.putExtra("com.lorreza.smslove.position", position);
        intent.putExtra("com.lorreza.smslove.main_category_name", mainCategoryName);
        intent.putExtra("com.lorreza.smslove.sub_category_name", subCategoryName);
        startActivity(intent);
    }

    /**
     * number indexes mDrawerTextList, so it must be a position in the drawer shown now.
     */
    public void onSectionAttached(int number) {
        mTitle = mDrawerTextList[number];
    }

    public void onSectionAttached(String name) {
        mTitle = name;
    }

    public void restoreActionBar() {
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reapplies mTitle each time the menu is built.
        restoreActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; every other item goes
        // to the default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClickListMainCategory(long categoryId, String categoryName) {
        // The action bar takes the main category's name before its subcategory list is pushed;
        // tapping Любимой gives the title Любимой.
        onSectionAttached(categoryName);
        restoreActionBar();
        showOnBackStack(ListCategoryFragmentArchComp.newInstance(categoryId, categoryName, false));
    }

    @Override
    public void onItemClickListCategory(long categoryId, String mainCategoryName, String categoryName) {
        // mTitle is not changed here.
        showOnBackStack(SmsRecyclerListFragmentArchComp.newInstance(categoryId, mainCategoryName, categoryName));
    }

    @Override
    public void onItemClickListSms(long id, long cid, int position, String mainCategoryName, String subCategoryName) {
        startSmsPager(id, cid, position, mainCategoryName, subCategoryName);
    }

    @Override
    public void onItemClickListFavoriteSms(long id, int selectedPosition) {
        // id is unused; the favorites pager receives only the tapped list position.
        startActivity(new Intent(this, FavoriteSmsPagerActivity.class)
                .putExtra("com.lorreza.smslove.position", selectedPosition));
    }

    @Override
    public void onItemClickListMySms(long id, int number) {
        // Likewise only the list position is sent, under MySmsPageFragment's key.
        startActivity(new Intent(this, MySmsPagerActivity.class)
                .putExtra(MySmsPageFragment.ARG_POSITION, number));
    }
}

/*
 * Drives MainActivity through drawer positions and checks the job each position starts. Positions
 * 0 to 2 are the text lists with a share action, 4 is search, 6 settings, 7 rate, 8 help, 9
 * recommended apps and 10 disabling ads. Font sizes persist in the "my_settings" preferences. The
 * ad state comes from the billing store and PreferencesHelper, and it is checked again in freshly
 * started activities. Work that finishes later is awaited with idleUntil or by idling the main
 * looper. One test pauses the AsyncTask executor so the recommended dialog can be closed before
 * its loading runs.
 */
package com.lorreza.smslove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;

import billing.Billing;

/** Search, settings, the drawer's extras, ads and "share the app", each from MainActivity. */
public class DrawerJobsTest extends AppTestBase {

    /**
     * Converts sp to pixels with the app's display metrics, the unit TextView.getTextSize returns,
     * so sizes are compared in pixels within 0.01.
     */
    private static float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void searchFindsTheWordInLowerAndCapitalCaseOrTellsOfNone() throws Exception {
        MainActivity activity = startMain();
        clickDrawer(activity, 4);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // The search page shows results in a RecyclerView and its text_empty view in place of
        // results.
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TextView empty = (TextView) activity.findViewById(R.id.text_empty);

        // Submitting runs the search off the main thread, so the test waits for the adapter to
        // reach two rows; the results hold the word in lower case and capitalised.
        search.setQuery("любовь", true);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Спасибо, что ты есть. Моя любовь к тебе растёт с каждым днём.",
                "Любовь — это когда первая мысль утром о тебе."),
                rowTexts(list, R.id.tvTextCitates));
        assertEquals(View.GONE, empty.getVisibility());

        // a result row carries the favourite box of the text lists
        list.getChildAt(0).findViewById(R.id.CheckBoxFavorite).performClick();
        // The click stored a favourite row whose id is 2, the id of the first result.
        Cursor favorite = activity.getContentResolver().query(
                FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, null, "id = 2", null, null);
        assertEquals(1, favorite.getCount());
        favorite.close();

        // an edit clears the results; the same word submitted again brings them back
        search.setQuery("любов", false);
        // An edit without submit clears the results at once; no waiting precedes this check.
        assertEquals(0, list.getAdapter().getItemCount());
        search.setQuery("любовь", true);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        search.setQuery("ромашка", true);
        // A word with no match leaves the adapter empty and puts the no-results text into the
        // visible empty view.
        idleUntil(() -> "Поиск не дал результатов".contentEquals(empty.getText()));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void cursorSearchKeepsItsResultsWhenTheSameWordIsSubmittedAgain() throws Exception {
        MainActivity activity = startMain();
        // The cursor-backed search fragment is put in the container directly, since this form is
        // not reached from the drawer here.
        final ListFragment fragment = ListSearchFragment.newInstance("Поиск");
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        // Runs the work posted by the transaction before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();

        search.setQuery("любовь", true);
        idleUntil(() -> fragment.getListAdapter().getCount() == 1);
        // Submitting the same word again must not empty the list: after idling, the single result
        // is still there.
        search.setQuery("любовь", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.getListAdapter().getCount());
    }

    @Test
    public void settingsResizeTheSampleAtOnceAndTheListsAfterLeaving() throws Exception {
        MainActivity activity = startMain();
        clickDrawer(activity, 6);
        assertEquals("Настройки", activity.getSupportActionBar().getTitle());
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBarFontSizeListCat);
        TextView sample = (TextView) activity.findViewById(R.id.textViewExampleListCat);

        // Progress 14 gives a 24 sp sample, so each step adds one sp above a base of 10.
        seekBar.setProgress(14);
        assertEquals(sp(24), sample.getTextSize(), 0.01);

        // Leaving settings for position 0 saves the progress, and the four category rows are drawn
        // at the new 24 sp.
        clickDrawer(activity, 0);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        // The returned texts are unused; the call only comes before the first child view is read.
        rowTexts(list, R.id.tvTextList);
        assertEquals(sp(24), ((TextView) list.getChildAt(0).findViewById(R.id.tvTextList)).getTextSize(), 0.01);
        assertEquals(14, activity.getSharedPreferences("my_settings", Context.MODE_PRIVATE)
                .getInt(TextUtil.DEF_TEXT_SIZE_LIST_CAT_KEY, 0));
    }

    @Test
    public void settingsKeepTheDrawerSizeApartFromTheCategorySize() {
        // Different values, 12 and 3, under the two keys show whether either size is overwritten
        // with the other.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_settings", Context.MODE_PRIVATE).edit()
                .putInt(TextUtil.DEF_TEXT_SIZE_LIST_CAT_KEY, 12)
                .putInt(TextUtil.DEF_TEXT_SIZE_DRAWNER_KEY, 3).commit();
        MainActivity activity = startMain();
        clickDrawer(activity, 6);
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.seekBarFontSizeDrawner)).getProgress());

        // Leaving settings must write 3 back under the drawer key, not the category size 12.
        clickDrawer(activity, 0);
        assertEquals(3, activity.getSharedPreferences("my_settings", Context.MODE_PRIVATE)
                .getInt(TextUtil.DEF_TEXT_SIZE_DRAWNER_KEY, 0));
    }

    @Test
    public void rateOpensTheStorePageAndHelpShowsTheHelpText() {
        MainActivity activity = startMain();
        clickDrawer(activity, 7);
        // Rate starts a view intent on the store page named by the app's package.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.lorreza.smslove", rate.getDataString());

        clickDrawer(activity, 8);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.text_help_message), shadowOf(help).getMessage());
    }

    private static ListView openRecommended(MainActivity activity) throws Exception {
        // Position 9 shows a dialog fragment tagged "recomended" whose list gets its adapter only
        // after loading, so the helper waits for a non-null adapter.
        clickDrawer(activity, 9);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("recomended");
        final ListView list = (ListView) dialog.getDialog().findViewById(R.id.recomentedList);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void recommendedAppsComeFromTheAssetsWithoutTheAppItselfAndOpenTheirStoreLink() throws Exception {
        MainActivity activity = startMain();
        ListView list = openRecommended(activity);

        // The asset list yields two entries here.
        assertEquals(2, list.getAdapter().getCount());
        // Measuring and laying out at 480 by 800 makes the ListView create child views for
        // getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Поздравления на праздники",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvTextList)).getText().toString());
        // Clicking the second entry opens its store link, which ends with that app's id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("market://details?id=com.lorreza.wishes",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void recommendedAppsPreferTheSavedCopyToTheAssets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A list_apps.json in the app's private files takes the place of the asset list; its
        // single entry gives one row whose adapter item is a map with the name under "text".
        try (FileOutputStream out = context.openFileOutput("list_apps.json", Context.MODE_PRIVATE)) {
            out.write(("{\"market_url\": \"market://details?id=\", \"isAssets\": true, \"list_apps\": ["
                    + "{\"app_id\": \"com.lorreza.saved\", \"app_name\": \"Сохранённое\", \"app_icon\": \"settings\"}]}")
                    .getBytes("UTF-8"));
        }
        ListView list = openRecommended(startMain());

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Сохранённое", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("text"));
    }

    @Test
    public void recommendedAppsClosedWhileLoadingLeaveTheAppRunning() throws Exception {
        // The paused executor holds the AsyncTask work, so the dialog can be dismissed before
        // loading runs.
        PausedExecutorService loading = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loading);
        MainActivity activity = startMain();
        clickDrawer(activity, 9);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("recomended")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // Loading then finishes for a dialog that is gone; the fragment must stay removed and the
        // activity must not be finishing.
        loading.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("recomended"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void disablingAdsUnpaidKeepsTheAds() {
        MainActivity activity = startMain();
        // No purchase is in the billing store, so position 10 shows a toast and leaves the flag,
        // all 11 drawer items and the banner as they were.
        clickDrawer(activity, 10);

        assertEquals("Покупка не выполнена, реклама остаётся", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesHelper.isAdsDisabled());
        assertEquals(11, ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void disablingAdsPaidHidesTheBannerAndTheDrawerItem() {
        // the store holds the purchase: set by the test alone
        RuntimeEnvironment.getApplication().getSharedPreferences(Billing.STORE, Context.MODE_PRIVATE)
                .edit().putBoolean(MainActivity.SKU_NO_ADS, true).commit();
        MainActivity activity = startMain();
        // With the purchase in the store, position 10 sets the flag, swaps the drawer to the
        // no-ads list and hides the banner.
        clickDrawer(activity, 10);

        assertTrue(PreferencesHelper.isAdsDisabled());
        assertEquals(Constants.DRAWNER_TEXT_LIST_NO_ADS.length,
                ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // A fresh activity reads the stored flag, so the banner stays hidden and the shorter
        // drawer list is used.
        MainActivity restarted = startMain();
        assertEquals(View.GONE, restarted.findViewById(R.id.adView).getVisibility());
        assertEquals(Constants.DRAWNER_TEXT_LIST_NO_ADS.length,
                ((ListView) restarted.findViewById(R.id.left_drawer)).getAdapter().getCount());
    }

    private static SmsPagerActivityArchComp startPager() {
        // Opens the category pager for category id 2 through the sid extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsPagerActivityArchComp.class)
                .putExtra("com.lorreza.smslove.sid", 2L);
        return Robolectric.buildActivity(SmsPagerActivityArchComp.class, intent).setup().get();
    }

    @Test
    public void bannersLoadWhileAdsAreOnAndStayHiddenWhenOff() throws Exception {
        final MainActivity main = startMain();
        final SmsPagerActivityArchComp pager = startPager();
        // With ads on, both assistant banners become visible once loading completes in either
        // activity.
        idleUntil(() -> main.findViewById(R.id.adViewAssistant).getVisibility() == View.VISIBLE
                && pager.findViewById(R.id.adViewAssistant).getVisibility() == View.VISIBLE);

        // Activities started after the flag is set keep every banner GONE; one idle lets posted
        // work run before the check.
        PreferencesHelper.setAdsDisabled(RuntimeEnvironment.getApplication(), true);
        MainActivity mainOff = startMain();
        SmsPagerActivityArchComp pagerOff = startPager();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, mainOff.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, mainOff.findViewById(R.id.adViewAssistant).getVisibility());
        assertEquals(View.GONE, pagerOff.findViewById(R.id.adViewAssistant).getVisibility());
    }

    @Test
    public void shareFromTheListsSendsTheAppText() {
        MainActivity activity = startMain();
        // Each of the three list positions offers share; the chooser wraps a send intent whose
        // text is the myAplication string.
        for (int position = 0; position < 3; position++) {
            clickDrawer(activity, position);
            shadowOf(activity).clickMenuItem(R.id.action_share);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(activity.getString(R.string.myAplication), send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}

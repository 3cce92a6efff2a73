/*
 * Drives MainActivity and both pager activities under Robolectric and checks the texts shown,
 * favourites, copy and share, and the bookmark. openCategory and rows work on whichever list
 * fragment is in R.id.container at the moment. favorites counts the provider rows for one text id,
 * so each checkbox click can be checked against storage. Robolectric only records activity starts,
 * so startPager builds the pager from the intent that MainActivity recorded, and pageText reads
 * the page currently shown.
 */
package com.lorreza.smslove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class TextsTest extends AppTestBase {

    /**
     * The three "Новый год" texts in list order: index 1 is the page "2 из 3" and index 2 is "3 из
     * 3".
     */
    private static final String[] NEW_YEAR = {
            "С Новым годом! Пусть он принесёт тебе только хорошие новости.",
            "Пусть в новом году сбудется всё, что ты загадаешь под бой курантов.",
            "Встречаем Новый год вместе, а значит, он будет самым счастливым."};

    /** Clicks the row of the category list shown, once that list holds the name. */
    private static void openCategory(final MainActivity activity, final String name) throws Exception {
        // The row's position among the texts read by rows is used as its child index in the
        // RecyclerView.
        idleUntil(() -> rows(activity, R.id.tvTextList).contains(name));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        list.getChildAt(rows(activity, R.id.tvTextList).indexOf(name)).performClick();
    }

    private static List<String> rows(MainActivity activity, int textId) {
        View list = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // Returns an empty list while the fragment has no view, or while its view lacks textId,
        // for example when the category list is still shown while waiting for tvTextCitates. This
        // lets idleUntil keep polling instead of failing.
        return list == null || list.findViewById(textId) == null ? Arrays.<String>asList()
                : rowTexts((RecyclerView) list.findViewById(R.id.recyclerView), textId);
    }

    private static int favorites(Context context, long id) {
        // Selects by id only, so the count is 1 after a text is marked favourite and 0 after it is
        // unmarked.
        Cursor cursor = context.getContentResolver().query(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI,
                null, "id = " + id, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Starts the page view that the main activity asked for and waits for its pages. */
    private static SmsPagerActivityArchComp startPager(MainActivity activity) throws Exception {
        // Takes the intent that MainActivity recorded and fails if it targets any other activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmsPagerActivityArchComp.class.getName(), intent.getComponent().getClassName());
        // The pager is built from that same intent so that it receives the extras MainActivity put
        // in it.
        final SmsPagerActivityArchComp pager = Robolectric.buildActivity(SmsPagerActivityArchComp.class, intent).setup().get();
        idleUntil(() -> pager(pager).getAdapter() != null && pageText(pager) != null);
        return pager;
    }

    private static ViewPager pager(SmsPagerActivityArchComp activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** The text on the page shown, null until it is loaded. */
    private static String pageText(SmsPagerActivityArchComp activity) {
        ViewPager pager = pager(activity);
        // For a position it already holds, FragmentStatePagerAdapter returns the existing
        // fragment, so this reads the page shown instead of creating a new one.
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        View view = page.getView();
        CharSequence text = view == null ? "" : ((TextView) view.findViewById(R.id.tvSms)).getText();
        // An empty text is treated as not yet loaded, so idleUntil can wait on a non-null result.
        return text.length() == 0 ? null : text.toString();
    }

    @Test
    public void textRowsFavouriteCopyAndShare() throws Exception {
        MainActivity activity = startMain();
        openCategory(activity, "Любимому");
        idleUntil(() -> rows(activity, R.id.tvTextCitates).size() == 3);
        assertEquals(Arrays.asList(
                "Ты мой самый надёжный человек, и рядом с тобой мне ничего не страшно.",
                "Спасибо, что ты есть. Моя любовь к тебе растёт с каждым днём.",
                "Скучаю по твоим рукам и по твоему голосу. Возвращайся скорее!"),
                rows(activity, R.id.tvTextCitates));
        assertEquals("Любимому", activity.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);

        // A double click on the second row's checkbox shows that checking adds the row for id 2
        // and unchecking removes it again.
        CheckBox favourite = (CheckBox) list.getChildAt(1).findViewById(R.id.CheckBoxFavorite);
        favourite.performClick();
        assertEquals(1, favorites(activity, 2));
        favourite.performClick();
        assertEquals(0, favorites(activity, 2));

        assertCopiesAndShares(activity, list.getChildAt(2), rows(activity, R.id.tvTextCitates).get(2));
    }

    @Test
    public void pageViewOpensAtTappedTextSwipesAndActsOnPageShown() throws Exception {
        MainActivity activity = startMain();
        openCategory(activity, "Праздники");
        // "Праздники" opens a list of further categories, and "Новый год" then opens its texts.
        openCategory(activity, "Новый год");
        idleUntil(() -> rows(activity, R.id.tvTextCitates).size() == 3);
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1).performClick();

        SmsPagerActivityArchComp pager = startPager(activity);
        assertEquals("Праздники", pager.getSupportActionBar().getTitle());
        // The row at index 1 was tapped, so the pager opens at page 2 of 3.
        assertEquals("2 из 3", pager.getSupportActionBar().getSubtitle());
        assertEquals(NEW_YEAR[1], pageText(pager));

        pager(pager).setCurrentItem(2);
        idleUntil(() -> NEW_YEAR[2].equals(pageText(pager)));
        assertEquals("3 из 3", pager.getSupportActionBar().getSubtitle());

        // The checkbox acts on the page shown after the swipe, so the favourite is stored for id
        // 15, not for the text tapped at the start.
        pager.findViewById(R.id.CheckBoxFavorite).performClick();
        assertEquals(1, favorites(pager, 15));
        assertCopiesAndShares(pager, pager.getWindow().getDecorView(), NEW_YEAR[2]);
    }

    /** Opened at the first text (no page change follows), both page views act on that text. */
    @Test
    public void pageViewOpenedAtFirstTextActsOnIt() throws Exception {
        // Each class gets a fresh MainActivity and the same steps.
        for (Class<? extends AppCompatActivity> type : Arrays.asList(
                SmsPagerActivityArchComp.class, SmsPagerActivity.class)) {
            MainActivity activity = startMain();
            // Called directly with text id 13, the id checked below, and position 0 for the first
            // text.
            activity.onItemClickListSms(13, 7, 0, "Праздники", "Новый год");
            // setClass points the recorded intent at the class under test and keeps its extras.
            Intent intent = shadowOf(activity).getNextStartedActivity().setClass(activity, type);
            final AppCompatActivity pager = Robolectric.buildActivity(type, intent).setup().get();
            // Waits only for the adapter, since this test reads no page text.
            idleUntil(() -> ((ViewPager) pager.findViewById(R.id.pager)).getAdapter() != null);

            View favourite = pager.findViewById(R.id.CheckBoxFavorite);
            favourite.performClick();
            assertEquals(1, favorites(pager, 13));
            favourite.performClick();
            assertEquals(0, favorites(pager, 13));
            assertCopiesAndShares(pager, pager.getWindow().getDecorView(), NEW_YEAR[0]);
        }
    }

    @Test
    public void bookmarkSavesPageShownAndDrawerReopensIt() throws Exception {
        MainActivity activity = startMain();
        // Drawer item 3 opens the bookmark; with none saved it shows a toast and starts no
        // activity.
        clickDrawer(activity, 3);
        assertEquals("Закладка не установлена", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onItemClickListSms(13, 7, 0, "Праздники", "Новый год");
        SmsPagerActivityArchComp pager = startPager(activity);
        // The bookmark is taken after moving to the second page, so it must store the page shown,
        // not the page opened.
        pager(pager).setCurrentItem(1);
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.action_zakladka));
        assertEquals("Закладка установлена", ShadowToast.getTextOfLatestToast());
        pager.finish();

        // The drawer now starts the pager again, and the checks below show that it opens at the
        // bookmarked second page.
        clickDrawer(activity, 3);
        SmsPagerActivityArchComp reopened = startPager(activity);
        assertEquals(NEW_YEAR[1], pageText(reopened));
        assertEquals("2 из 3", reopened.getSupportActionBar().getSubtitle());
    }
}

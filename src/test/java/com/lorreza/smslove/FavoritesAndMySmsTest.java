/*
 * Drives the favourites list (drawer position 1) and the my-texts list (position 2) in
 * MainActivity, the pager activities they open and AddEditActivity. Rows are seeded straight into
 * FavoriteCongratulationsProvider or added through the editor. Each list change is awaited by
 * assertRows, which idles until the visible row texts equal the expected ones. next checks the
 * class of the intent an activity started, then starts that activity from the same intent, so
 * extras such as position carry over. Pager subtitles read "position из count", and the tests
 * trace how the position shifts after deletes.
 */
package com.lorreza.smslove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Favourites and my texts from MainActivity's drawer, and their pagers. */
public class FavoritesAndMySmsTest extends AppTestBase {

    @Test
    public void favouritesListCopySharesDeletesOpensPagerAndClears() throws Exception {
        MainActivity main = startMain();
        for (String text : new String[]{"Первое", "Второе", "Третье"}) {
            // Seeded before the list is opened, so the list shows them in insertion order.
            favourite(main, text);
        }
        ListFragment list = open(main, 1);
        assertRows(list, "Первое", "Второе", "Третье");
        assertEquals("Избранное", main.getSupportActionBar().getTitle());

        assertCopiesAndShares(main, row(list, 0), "Первое");
        // The delete button on the third row removes "Третье" without opening anything.
        row(list, 2).findViewById(R.id.deleteFavorite).performClick();
        assertRows(list, "Первое", "Второе");

        // Tapping row 1 opens the favourites pager on the second of two texts.
        tap(list, 1);
        AppCompatActivity pager = next(main, FavoriteSmsPagerActivity.class);
        assertEquals("2 из 2", pager.getSupportActionBar().getSubtitle());
        assertCopiesAndShares(pager, pager.getWindow().getDecorView(), "Второе");
        // The first delete removes "Второе"; the second removes the only text left, "Первое",
        // which empties the table and finishes the pager.
        shadowOf(pager).clickMenuItem(R.id.action_delete_mysms);
        shadowOf(pager).clickMenuItem(R.id.action_delete_mysms);
        assertTrue(pager.isFinishing());
        assertRows(list);

        // A row inserted through the provider appears in the list already open, without reopening
        // it.
        favourite(main, "Четвёртое");
        assertRows(list, "Четвёртое");
        shadowOf(main).clickMenuItem(R.id.action_clean);
        assertRows(list);
    }

    @Test
    public void myTextsAddEditDeleteCopyShareOpenPagerAndClear() throws Exception {
        MainActivity main = startMain();
        ListFragment list = open(main, 2);
        assertRows(list);
        for (String text : new String[]{"Первое", "Второе", "Третье", "Четвёртое"}) {
            shadowOf(main).clickMenuItem(R.id.action_add_mysms);
            // The add action opens the editor with an empty field, and saving appends the typed
            // text.
            assertEquals("", edit(main, text, R.id.action_save_mysms));
        }
        assertRows(list, "Первое", "Второе", "Третье", "Четвёртое");

        row(list, 1).findViewById(R.id.ButtonEdite).performClick();
        // The edit button opens the editor on that row's text; saving replaces it in place.
        assertEquals("Второе", edit(main, "Второе новое", R.id.action_save_mysms));
        row(list, 2).findViewById(R.id.ButtonEdite).performClick();
        // No text is typed; the editor's delete removes "Третье".
        edit(main, null, R.id.action_delete_mysms);
        assertRows(list, "Первое", "Второе новое", "Четвёртое");

        assertCopiesAndShares(main, row(list, 1), "Второе новое");
        row(list, 0).findViewById(R.id.ButtonDelete).performClick();
        assertRows(list, "Второе новое", "Четвёртое");

        // After "Первое" is deleted, row 1 is "Четвёртое", so the pager opens at 2 of 2 on it.
        tap(list, 1);
        AppCompatActivity pager = next(main, MySmsPagerActivity.class);
        assertEquals("2 из 2", pager.getSupportActionBar().getSubtitle());
        assertCopiesAndShares(pager, pager.getWindow().getDecorView(), "Четвёртое");
        shadowOf(pager).clickMenuItem(R.id.action_delete_mysms);
        assertRows(list, "Второе новое");

        shadowOf(main).clickMenuItem(R.id.action_clean);
        assertRows(list);
    }

    /** After a delete a pager stays at its position, or steps back from the end, on the right text. */
    @Test
    public void pagersKeepOrClampPositionAfterDelete() throws Exception {
        // Each pager type uses its own table, so each pass starts from its own three rows.
        for (Class<? extends AppCompatActivity> type : Arrays.asList(
                FavoriteSmsPagerActivity.class, MySmsPagerActivity.class)) {
            Uri uri = type == MySmsPagerActivity.class ? FavoriteCongratulationsProvider.MY_CONTENT_URI
                    : FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI;
            for (String text : new String[]{"А", "Б", "В"}) {
                ContentValues values = new ContentValues();
                values.put("name", text);
                context().getContentResolver().insert(uri, values);
            }
            AppCompatActivity pager = Robolectric.buildActivity(type, new Intent(context(), type)
                    .putExtra("com.lorreza.smslove.position", 2)).setup().get();
            ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);

            shadowOf(pager).clickMenuItem(R.id.action_delete_mysms);
            assertEquals(1, pages.getCurrentItem());
            assertEquals("2 из 2", pager.getSupportActionBar().getSubtitle());
            assertCopiesAndShares(pager, pager.getWindow().getDecorView(), "Б");

            // At position 0 the delete removes "А", and the pager stays at 0 on "Б", now 1 of 1.
            pages.setCurrentItem(0);
            shadowOf(pager).clickMenuItem(R.id.action_delete_mysms);
            assertEquals(0, pages.getCurrentItem());
            assertEquals("1 из 1", pager.getSupportActionBar().getSubtitle());
            assertCopiesAndShares(pager, pager.getWindow().getDecorView(), "Б");
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** As the favourite box of a text list marks it. */
    private static void favourite(Context context, String text) {
        ContentValues values = new ContentValues();
        // hashCode gives the texts used here different ids, so the inserts do not collide.
        values.put("id", text.hashCode());
        values.put("name", text);
        context.getContentResolver().insert(FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI, values);
    }

    private static ListFragment open(final MainActivity main, int position) throws Exception {
        clickDrawer(main, position);
        // The drawer swaps the container's fragment after a delay, so the test waits until a
        // ListFragment is there.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ListFragment);
        return (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static List<String> texts(ListFragment list) {
        return rowTexts(list.getListView(), R.id.tvTextCitates);
    }

    private static void assertRows(final ListFragment list, String... expected) throws Exception {
        final List<String> rows = Arrays.asList(expected);
        // Retries until the visible texts match exactly and in order; no expected texts means an
        // empty list.
        idleUntil(() -> texts(list).equals(rows));
    }

    private static View row(ListFragment list, int position) {
        // Read first for its effect before getChildAt; the position is a child index, so it
        // matches the row only while every row is on screen.
        texts(list);
        return list.getListView().getChildAt(position);
    }

    private static void tap(ListFragment list, int position) {
        ListView view = list.getListView();
        // Passes the adapter's item id so the click handler receives the row's id as it would from
        // a real tap.
        view.performItemClick(row(list, position), position, view.getAdapter().getItemId(position));
    }

    /** Starts the activity that the given one asked for, after checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails on the wrong target before the intent, with its extras, is used to start the
        // activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the started AddEditActivity, types the text (if any), chooses the menu item; returns the text it showed. */
    private static String edit(Activity from, String typed, int menuId) {
        AddEditActivity activity = next(from, AddEditActivity.class);
        EditText field = (EditText) activity.findViewById(R.id.editTextCitates);
        // The text is captured before typing, so callers see what the editor opened with; null
        // leaves the field untouched, as for delete.
        String shown = field.getText().toString();
        if (typed != null) {
            field.setText(typed);
        }
        shadowOf(activity).clickMenuItem(menuId);
        return shown;
    }
}

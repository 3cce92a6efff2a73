/*
 * Robolectric tests of the category screens over the packaged database. They cover going from main
 * categories to subcategories to texts, the sort dialog and its saved order, the filter dialog
 * hiding categories, a tap whose lookup ends after the user moved on, and CategoryViewModel's
 * order rules. Room delivers results on its own threads, so checks poll through listShowing and
 * idleUntil instead of reading a list once.
 */
package com.lorreza.smslove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.lorreza.smslove.databases.entity.Categories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoriesTest extends AppTestBase {

    /**
     * The fragment now in the container, which changes as sections and back-stack entries replace
     * each other.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the list shown holds the given texts in its rows, then returns it. */
    private static RecyclerView listShowing(final MainActivity activity, final int textId,
                                            final List<String> texts) throws Exception {
        // The view or its rows may not exist yet; rowTexts lays the list out so its children
        // reflect the current adapter.
        idleUntil(() -> {
            View list = shown(activity).getView();
            return list != null && list.findViewById(textId) != null
                    && rowTexts((RecyclerView) list.findViewById(R.id.recyclerView), textId).equals(texts);
        });
        return (RecyclerView) shown(activity).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void categoryWithSubcategoriesOpensThemAndLeafOpensItsTexts() throws Exception {
        MainActivity activity = startMain();
        // The default order is by _id, which gives these four main categories in this order.
        RecyclerView main = listShowing(activity, R.id.tvTextList,
                Arrays.asList("Любимой", "Любимому", "Праздники", "Извинения"));

        main.getChildAt(0).performClick();
        RecyclerView sub = listShowing(activity, R.id.tvTextList, Arrays.asList("Утренние", "Вечерние"));
        // Each row shows a count and the first letter of its name.
        assertEquals(Arrays.asList("3", "3"), rowTexts(sub, R.id.tvTextCount));
        assertEquals(Arrays.asList("У", "В"), rowTexts(sub, R.id.tvTextAuthor));
        // The title was set by MainActivity.onItemClickListMainCategory.
        assertEquals("Любимой", activity.getSupportActionBar().getTitle());

        // Вечерние opens its texts rather than a further list.
        sub.getChildAt(1).performClick();
        listShowing(activity, R.id.tvTextCitates, Arrays.asList(
                "Спокойной ночи, милая. Пусть тебе приснится наше лето.",
                "Звёзды сегодня светят только для тебя. Сладких снов!",
                "Засыпай скорее, завтра я снова скажу, как сильно тебя люблю."));
        assertTrue(shown(activity) instanceof SmsRecyclerListFragmentArchComp);
        assertEquals("Вечерние", activity.getSupportActionBar().getTitle());
    }

    /** Chooses the menu item of the list shown and returns the dialog it opens under the tag. */
    private static AlertDialog openDialog(MainActivity activity, int itemId, String tag) throws Exception {
        // Calls the fragment's handler directly with a fake item, as a menu tap would.
        shown(activity).onOptionsItemSelected(new RoboMenuItem(itemId));
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void sortBy(MainActivity activity, int choice) throws Exception {
        ListView choices = openDialog(activity, R.id.action_sort, "author_filtr").getListView();
        choices.performItemClick(null, choice, choice);
        // The dialog dismisses itself after a choice, so the tag disappearing means the choice was
        // stored.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("author_filtr") == null);
    }

    @Test
    public void sortChoicesOrderMainAndSubListsApart() throws Exception {
        MainActivity activity = startMain();
        listShowing(activity, R.id.tvTextList, Arrays.asList("Любимой", "Любимому", "Праздники", "Извинения"));

        // Choice 1 is name asc, which puts Извинения first; choice 0 restores the _id order;
        // choice 2 is name desc.
        sortBy(activity, 1);
        listShowing(activity, R.id.tvTextList, Arrays.asList("Извинения", "Любимой", "Любимому", "Праздники"));
        sortBy(activity, 0);
        listShowing(activity, R.id.tvTextList, Arrays.asList("Любимой", "Любимому", "Праздники", "Извинения"));
        sortBy(activity, 2);
        List<String> descending = Arrays.asList("Праздники", "Любимому", "Любимой", "Извинения");
        RecyclerView main = listShowing(activity, R.id.tvTextList, descending);

        // Each filter change reruns the queries still observed; a stale one may deliver last
        final ListView rows = (ListView) openDialog(activity, R.id.action_filtr, "filtr").findViewById(R.id.filtrList);
        // The filter dialog lists all four main categories, whether hidden or not.
        idleUntil(() -> rows.getAdapter().getCount() == 4);
        // Each click toggles Праздники, row 2. Even i hides it, so i = 0 expects Любимому,
        // Любимой, Извинения, and odd i restores all four.
        for (int i = 0; i < 6; i++) {
            rows.getAdapter().getView(2, null, rows).findViewById(R.id.checkBoxAuthor).performClick();
            List<String> expected = i % 2 == 0 ? descending.subList(1, 4) : descending;
            listShowing(activity, R.id.tvTextList, expected);
            // The pause lets any late delivery arrive. The assert then reads the rows once,
            // without polling, so a late change would fail it.
            Thread.sleep(100);
            idleUntil(() -> true);
            assertEquals(expected, rowTexts(main, R.id.tvTextList));
        }
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("filtr")).dismiss();

        // Row 0 is now Праздники. Its subcategories open in _id order because sub_sort is stored
        // apart from main_sort.
        main.getChildAt(0).performClick();
        listShowing(activity, R.id.tvTextList, Arrays.asList("День рождения", "Новый год"));
        sortBy(activity, 2);
        listShowing(activity, R.id.tvTextList, Arrays.asList("Новый год", "День рождения"));
        // The sub-list choice went to sub_sort, so main_sort keeps name desc.
        assertEquals("name desc", activity.getSharedPreferences("my_settings", Context.MODE_PRIVATE)
                .getString("main_sort", null));
    }

    /**
     * Reads names from the adapter's items rather than from views, so hidden and shown categories
     * alike appear.
     */
    private static List<String> listed(ListView rows) {
        List<String> listed = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            listed.add(((Categories) rows.getAdapter().getItem(i)).name);
        }
        return listed;
    }

    @Test
    public void filterHidesUntickedCategoryAndShowsItWhenTicked() throws Exception {
        MainActivity activity = startMain();
        RecyclerView main = listShowing(activity, R.id.tvTextList, Arrays.asList("Любимой", "Любимому", "Праздники", "Извинения"));

        final ListView rows = (ListView) openDialog(activity, R.id.action_filtr, "filtr").findViewById(R.id.filtrList);
        idleUntil(() -> rows.getAdapter().getCount() == 4);
        // Unticking Праздники hides it from the main list.
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.checkBoxAuthor).performClick();
        listShowing(activity, R.id.tvTextList, Arrays.asList("Любимой", "Любимому", "Извинения"));

        // The dialog still lists the hidden category, and its box is now unchecked.
        assertEquals(Arrays.asList("Любимой", "Любимому", "Праздники", "Извинения"), listed(rows));
        CheckBox box = (CheckBox) rows.getAdapter().getView(2, null, rows).findViewById(R.id.checkBoxAuthor);
        assertFalse(box.isChecked());
        box.performClick();
        listShowing(activity, R.id.tvTextList, Arrays.asList("Любимой", "Любимому", "Праздники", "Извинения"));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("filtr")).dismiss();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("filtr") == null);

        // in a subcategory list the filter lists and hides that list's subcategories
        main.getChildAt(0).performClick();
        listShowing(activity, R.id.tvTextList, Arrays.asList("Утренние", "Вечерние"));
        // Opened from the sub list, the dialog holds only that list's two subcategories.
        final ListView subRows = (ListView) openDialog(activity, R.id.action_filtr, "filtr").findViewById(R.id.filtrList);
        idleUntil(() -> subRows.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Утренние", "Вечерние"), listed(subRows));
        // Unticking Утренние leaves only Вечерние.
        subRows.getAdapter().getView(0, null, subRows).findViewById(R.id.checkBoxAuthor).performClick();
        listShowing(activity, R.id.tvTextList, Arrays.asList("Вечерние"));
    }

    @Test
    public void categoryTapWhoseLookupEndsAfterLeavingTheListIsDropped() throws Exception {
        // Holding AsyncTask work lets the test finish the tap's lookup only after the drawer has
        // switched sections.
        PausedExecutorService lookups = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(lookups);
        MainActivity activity = startMain();
        RecyclerView main = listShowing(activity, R.id.tvTextList, Arrays.asList("Любимой", "Любимому", "Праздники", "Извинения"));

        main.getChildAt(0).performClick();
        clickDrawer(activity, 1);
        // The lookup ends now. The favorites section must still be shown, so the late result did
        // not open a category list.
        lookups.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof ListFavoriteSMSFragment);
    }

    /**
     * Observes forever and replaces the names on each delivery; it returns once the first
     * non-empty list arrives.
     */
    private static List<String> names(LiveData<List<Categories>> data) throws Exception {
        final List<String> names = new ArrayList<String>();
        data.observeForever(categories -> {
            names.clear();
            for (Categories category : categories) {
                names.add(category.name);
            }
        });
        idleUntil(() -> !names.isEmpty());
        return names;
    }

    @Test
    public void viewModelOrderByRules() throws Exception {
        // Built on the test Application directly, with no activity.
        CategoryViewModel model = new CategoryViewModel(RuntimeEnvironment.getApplication());
        // Any order other than null and "name asc" is descending
        LiveData<List<Categories>> main = model.getListMainCategories(true, "name");
        assertEquals(Arrays.asList("Праздники", "Любимому", "Любимой", "Извинения"), names(main));
        // Without reload a new order is not applied
        assertSame(main, model.getListMainCategories(false, null));
        // An empty order string also sorts the sub list by name descending.
        assertEquals(Arrays.asList("Новый год", "День рождения"), names(model.getListSubCategories(3, true, "")));
    }
}

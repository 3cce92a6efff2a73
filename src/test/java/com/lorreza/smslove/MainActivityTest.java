/*
 * Starts MainActivity through startMain and checks the first list built from the packaged
 * database: four category names, their text counts in the same order, and the action bar title.
 */
package com.lorreza.smslove;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsMainCategoriesOfPackagedDatabase() throws Exception {
        MainActivity activity = startMain();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // idleUntil keeps processing until the adapter holds exactly four rows, so the assertions
        // below read a complete list.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);

        assertEquals(Arrays.asList("Любимой", "Любимому", "Праздники", "Извинения"),
                rowTexts(list, R.id.tvTextList));
        assertEquals(Arrays.asList("6", "3", "6", "2"), rowTexts(list, R.id.tvTextCount));
        assertEquals("Категории", activity.getSupportActionBar().getTitle());
    }
}

/*
 * Exercises FavoriteCongratulationsProvider's two tables, favourites and my texts, through their
 * collection and id URIs. insert returns the new row's id URI, which the test then uses for
 * queries, updates and deletes that apply any extra selection on top of the id. A second test
 * checks the dir and item MIME types of both tables and the IllegalArgumentException for a
 * non-numeric id, an insert on an id URI and an update on the favourites collection. The helpers
 * insert and names build values with only a name column and read that column back in cursor order.
 */
package com.lorreza.smslove;

import static com.lorreza.smslove.FavoriteCongratulationsProvider.FAVORITE_CONTENT_URI;
import static com.lorreza.smslove.FavoriteCongratulationsProvider.MY_CONTENT_URI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteCongratulationsProviderTest extends AppTestBase {

    /**
     * Built per test instance from the Robolectric application, so each test talks to the
     * registered provider.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void favouriteAndMyRowsAreInsertedQueriedUpdatedAndDeletedByCollectionAndId() {
        // The returned URI addresses the new row and is used below as an item URI.
        Uri first = insert(FAVORITE_CONTENT_URI, "Первое");
        insert(FAVORITE_CONTENT_URI, "Второе");
        assertEquals(Arrays.asList("Первое", "Второе"), names(FAVORITE_CONTENT_URI, null, null));
        assertEquals(Arrays.asList("Первое"), names(first, null, null));
        // The id and the selection both apply, so row "Первое" with the selection naming "Второе"
        // matches nothing.
        assertEquals(Arrays.asList(), names(first, "name = ?", new String[]{"Второе"}));
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(Arrays.asList("Второе"), names(FAVORITE_CONTENT_URI, null, null));
        // Only "Второе" remains, so deleting by collection with no selection counts one row.
        assertEquals(1, resolver.delete(FAVORITE_CONTENT_URI, null, null));
        assertEquals(Arrays.asList(), names(FAVORITE_CONTENT_URI, null, null));

        Uri mine = insert(MY_CONTENT_URI, "Моё");
        insert(MY_CONTENT_URI, "Ещё");
        ContentValues values = new ContentValues();
        values.put("name", "Моё новое");
        // An id URI update changes only that row, shown by reading it back.
        assertEquals(1, resolver.update(mine, values, null, null));
        assertEquals(Arrays.asList("Моё новое"), names(mine, null, null));
        values.put("name", "Все");
        // A collection update with no selection renames both rows, so the id delete with name
        // "Все" now matches.
        assertEquals(2, resolver.update(MY_CONTENT_URI, values, null, null));
        assertEquals(1, resolver.delete(mine, "name = ?", new String[]{"Все"}));
        assertEquals(1, resolver.delete(MY_CONTENT_URI, null, null));
        assertEquals(Arrays.asList(), names(MY_CONTENT_URI, null, null));
    }

    @Test
    public void typesFollowTheUriAndWrongUrisThrow() {
        Uri item = ContentUris.withAppendedId(MY_CONTENT_URI, 3);
        Uri favourite = ContentUris.withAppendedId(FAVORITE_CONTENT_URI, 3);
        assertEquals("vnd.android.cursor.dir/vnd.com.lorreza.smslove.local_congradulation.favorite",
                resolver.getType(FAVORITE_CONTENT_URI));
        assertEquals("vnd.android.cursor.item/vnd.com.lorreza.smslove.local_congradulation.favorite",
                resolver.getType(favourite));
        assertEquals("vnd.android.cursor.dir/vnd.com.lorreza.smslove.local_congradulation.my",
                resolver.getType(MY_CONTENT_URI));
        assertEquals("vnd.android.cursor.item/vnd.com.lorreza.smslove.local_congradulation.my",
                resolver.getType(item));
        // A non-numeric segment gives a null type, while every operation on such URIs throws.
        Uri wrong = Uri.withAppendedPath(MY_CONTENT_URI, "x");
        assertNull(resolver.getType(wrong));

        assertThrows(IllegalArgumentException.class, () -> resolver.query(wrong, null, null, null, null));
        // Inserts go only to a collection URI; updates on favourites are refused on the collection
        // URI.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(item, new ContentValues()));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(FAVORITE_CONTENT_URI, new ContentValues(), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(wrong, null, null));
    }

    private Uri insert(Uri uri, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return resolver.insert(uri, values);
    }

    private List<String> names(Uri uri, String selection, String[] args) {
        List<String> names = new ArrayList<String>();
        // try-with-resources closes the cursor even when an assertion in the loop fails.
        try (Cursor cursor = resolver.query(uri, null, selection, args, null)) {
            while (cursor.moveToNext()) {
                // getColumnIndex, unlike getColumnIndexOrThrow, returns -1 for a missing column.
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return names;
    }
}

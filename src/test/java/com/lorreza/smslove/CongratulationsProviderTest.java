/*
 * Drives the congratulations content provider through the application's ContentResolver under
 * Robolectric, against the database the provider installs from its packaged copy. The first test
 * covers queries on the category and data tables by collection and by id, with and without a
 * selection, along with their MIME types, updates to the visibility column and the
 * IllegalArgumentException for URIs the provider does not accept. The second test calls
 * ExternalDbOpenHelper.initializeDataBase directly. It checks that a database at the current
 * version is kept, and that one whose stored version is older is replaced, which discards local
 * changes.
 */
package com.lorreza.smslove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class CongratulationsProviderTest extends AppTestBase {

    private static final Uri CATEGORIES = CongratulationsProvider.CATEGORIES_CONTENT_URI;
    private static final Uri DATA = CongratulationsProvider.DATA_CONTENT_URI;

    /**
     * Each call fetches the resolver of the Robolectric application, so the provider registered in
     * that application answers.
     */
    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** The given column of each row the provider answers. */
    private static List<String> column(Uri uri, String column, String selection, String... args) {
        // Varargs with no arguments become null selection args, so a selection with literal values
        // such as "subid = 0 AND visibility = 0" needs no placeholders.
        Cursor cursor = resolver().query(uri, null, selection, args.length == 0 ? null : args, null);
        List<String> values = new ArrayList<String>();
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow makes a missing column fail the test at once instead of
            // reading index -1.
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
        }
        cursor.close();
        return values;
    }

    /**
     * Passes only on IllegalArgumentException; a normal return reaches fail, and any other
     * exception escapes and fails the test.
     */
    private static void assertWrongUri(Runnable call) {
        try {
            call.run();
            fail("wrong URI accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void answersCategoriesAndDataWithAndWithoutIdAndRejectsWrongUris() {
        // The packaged database holds eight categories in all.
        assertEquals(8, column(CATEGORIES, "name", null).size());
        assertEquals(List.of("День рождения", "Новый год"), column(CATEGORIES, "name", "subid = ?", "3"));
        assertEquals(List.of("Извинения"), column(Uri.withAppendedPath(CATEGORIES, "8"), "name", null));
        // An id URI and a selection both apply: category 5 has subid 1, so it matches here and
        // gives an empty list in the next line with subid 3.
        assertEquals(List.of("Вечерние"), column(Uri.withAppendedPath(CATEGORIES, "5"), "name", "subid = ?", "1"));
        assertEquals(List.of(), column(Uri.withAppendedPath(CATEGORIES, "5"), "name", "subid = ?", "3"));
        assertEquals(3, column(DATA, "data", "cid = ?", "2").size());
        assertEquals(List.of("Мне очень жаль, что я тебя обидела. Давай помиримся?"),
                column(Uri.withAppendedPath(DATA, "17"), "data", null));

        // The first placeholder is "dir" for a collection URI and "item" for an id URI; the second
        // names the table.
        String type = "vnd.android.cursor.%s/vnd.com.lorreza.smslove.Congratulations.%s";
        assertEquals(String.format(type, "dir", "categories"), resolver().getType(CATEGORIES));
        assertEquals(String.format(type, "item", "categories"), resolver().getType(Uri.withAppendedPath(CATEGORIES, "1")));
        assertEquals(String.format(type, "dir", "data"), resolver().getType(DATA));
        assertEquals(String.format(type, "item", "data"), resolver().getType(Uri.withAppendedPath(DATA, "1")));
        // A non-numeric last segment matches no URI pattern, so getType returns null, while query
        // on the same shape throws.
        assertNull(resolver().getType(Uri.withAppendedPath(DATA, "x")));

        ContentValues hidden = new ContentValues();
        hidden.put("visibility", 1);
        // Visibility 1 on category 2, then on the two categories with subid 1, leaves three of the
        // four top-level categories listed in the next test with visibility 0.
        assertEquals(1, resolver().update(Uri.withAppendedPath(CATEGORIES, "2"), hidden, null, null));
        assertEquals(2, resolver().update(CATEGORIES, hidden, "subid = ?", new String[]{"1"}));
        assertEquals(List.of("Любимой", "Праздники", "Извинения"),
                column(CATEGORIES, "name", "subid = 0 AND visibility = 0"));

        // The provider rejects updates on the data collection.
        assertWrongUri(() -> resolver().update(DATA, hidden, null, null));
        assertWrongUri(() -> resolver().query(Uri.withAppendedPath(CATEGORIES, "x"), null, null, null, null));
    }

    @Test
    public void packagedDatabaseIsInstalledOnFirstRunKeptLaterAndReplacedOnUpgrade() {
        Context context = RuntimeEnvironment.getApplication();
        // The provider, created before the test as on a device, has installed love_sms.zip
        assertEquals(List.of("Любимой", "Любимому", "Праздники", "Извинения"),
                column(CATEGORIES, "name", "subid = 0"));
        // A local change to category 8 shows whether a later initialisation kept the file or
        // copied it again.
        ContentValues hidden = new ContentValues();
        hidden.put("visibility", 1);
        resolver().update(Uri.withAppendedPath(CATEGORIES, "8"), hidden, null, null);

        new ExternalDbOpenHelper(context).initializeDataBase();
        // column reads every value as a string, so the integer visibility comes back as "1".
        assertEquals(List.of("1"), column(Uri.withAppendedPath(CATEGORIES, "8"), "visibility", null));

        // Lowers the stored user_version to one below DB_VERSION, so the file looks like a
        // database from an older schema.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(context.getDatabasePath(ExternalDbOpenHelper.DB_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        file.setVersion(ExternalDbOpenHelper.DB_VERSION - 1);
        // The handle is closed before the helper opens the same file.
        file.close();
        // The older version makes initializeDataBase replace the file with the packaged copy, so
        // category 8 is visible again with "0".
        new ExternalDbOpenHelper(context).initializeDataBase();
        assertEquals(List.of("0"), column(Uri.withAppendedPath(CATEGORIES, "8"), "visibility", null));
    }
}

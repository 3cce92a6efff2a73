package com.lorreza.smslove;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Provider over the favorite and my tables of LocalDbOpenHelper's database. Unlike
 * CongratulationsProvider it supports insert, delete and update.
 */
public class FavoriteCongratulationsProvider extends ContentProvider {

	// константы необходимые для формирования Uri
	static final String AUTHORITY = "com.lorreza.smslove.local_congradulation";
	/**
	 * Path segments equal the table names; query() relies on that for its notification Uri.
	 */
	static final String FAVORITE_PATH = "favorite";
	static final String MY_PATH = "my";

	// MIME-типы

	// MIME-тип для набора записей
	static final String FAVORITE_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + FAVORITE_PATH;

	// MIME-тип для одной записи
	static final String FAVORITE_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + FAVORITE_PATH;

	// MIME-тип для набора записей
	static final String MY_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
			+ AUTHORITY + "." + MY_PATH;

	// MIME-тип для одной записи
	static final String MY_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
			+ AUTHORITY + "." + MY_PATH;

	// Полный Uri
	public static final Uri FAVORITE_CONTENT_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + FAVORITE_PATH);

	// Полный Uri
	public static final Uri MY_CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + MY_PATH);

	// поля для работы с данными таблицы favorite

	// сами поля
	static final String FAVORITE_ID = "_id";
	static final String FAVORITE_JOIN_ID = "id";
	static final String FAVORITE_NAME = "name";

	static final String FAVORITE_TABLE = "favorite";

	// поля для работы с данными таблицы my

	// сами поля
	static final String MY_ID = "_id";
	static final String MY_NAME = "name";

	static final String MY_TABLE = "my";

	// Типы URI
	// общий Uri для таблицы favorite
	static final int URI_FAVORITE = 1;
	// Uri с указанным ID
	static final int URI_FAVORITE_ID = 2;

	// общий Uri для таблицы my
	static final int URI_MY = 3;
	// Uri с указанным ID
	static final int URI_MY_ID = 4;

	// описение и создание UriMatcher
	private static final UriMatcher uriMatcher;
	static {
		// "/#" matches only numeric ids, so the ids joined into selections below are always
		// digits.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, FAVORITE_PATH, URI_FAVORITE);
		uriMatcher.addURI(AUTHORITY, FAVORITE_PATH + "/#", URI_FAVORITE_ID);
		uriMatcher.addURI(AUTHORITY, MY_PATH, URI_MY);
		uriMatcher.addURI(AUTHORITY, MY_PATH + "/#", URI_MY_ID);
	}

	LocalDbOpenHelper dbHelper;
	SQLiteDatabase db;
	final String LOG_TAG = "myLogs";

	// Обработчик создания провайдера
	@Override
	public boolean onCreate() {
		Log.d(LOG_TAG, "onCreate");
		// Only the helper is created here; the database file is opened on the first query or
		// write.
		dbHelper = new LocalDbOpenHelper(getContext());
		return true;
	}

	// Обработчик запроса данных из вне
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Log.d(LOG_TAG, "query, " + uri.toString());
		String table;
		// проверяем Uri
		switch (uriMatcher.match(uri)) {
		case URI_FAVORITE:
			table = FAVORITE_TABLE;
			Log.d(LOG_TAG, "URI_CATEGORIES");
			if (TextUtils.isEmpty(sortOrder)) {
			}
			break;
		case URI_FAVORITE_ID:
			table = FAVORITE_TABLE;
			String id = uri.getLastPathSegment();
			Log.d(LOG_TAG, "URI_CONTACTS_ID, " + id);
			// добавляем ID к условию выборки
			if (TextUtils.isEmpty(selection)) {
				// Example: favorite/12 gives "_id = 12".
				selection = FAVORITE_ID + " = " + id;
			} else {
				// The caller's condition is kept in parentheses and joined with AND, so an OR in
				// it stays inside the id restriction.
				selection = "(" + selection + ") AND " + FAVORITE_ID + " = " + id;
			}
			break;
		case URI_MY:
			table = MY_TABLE;
			Log.d(LOG_TAG, "URI_MY");
			if (TextUtils.isEmpty(sortOrder)) {
			}
			break;
		case URI_MY_ID:
			table = MY_TABLE;
			Log.d(LOG_TAG, "URI_CONTACTS_ID, " + uri.getLastPathSegment());
			// добавляем ID к условию выборки
			if (TextUtils.isEmpty(selection)) {
				selection = MY_ID + " = " + uri.getLastPathSegment();
			} else {
				selection = "(" + selection + ") AND " + MY_ID + " = "
						+ uri.getLastPathSegment();
			}
			break;
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);
		}
		// The same writable handle serves both reads and writes.
		db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(table, projection, selection, selectionArgs,
				null, null, sortOrder);
		// просим ContentResolver уведомлять этот курсор
		// об изменениях данных в запрошенной таблице
		cursor.setNotificationUri(getContext().getContentResolver(),
				Uri.parse("content://" + uri.getAuthority() + "/" + table));
		return cursor;
	}

	// Обработчик запроса из вне для определения типа Uri
	@Override
	public String getType(Uri uri) {
		Log.d(LOG_TAG, "getType, " + uri.toString());
		switch (uriMatcher.match(uri)) {
		case URI_FAVORITE:
			return FAVORITE_CONTENT_TYPE;
		case URI_FAVORITE_ID:
			return FAVORITE_CONTENT_ITEM_TYPE;
		case URI_MY:
			return MY_CONTENT_TYPE;
		case URI_MY_ID:
			return MY_CONTENT_ITEM_TYPE;
		}
		return null;
	}

	// добавление в таблицу запис
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Log.d(LOG_TAG, "insert, " + uri.toString());
		Uri rowUri;
		// Only collection Uris accept inserts; Uris with an id throw.
		if (uriMatcher.match(uri) == URI_FAVORITE) {
			db = dbHelper.getWritableDatabase();
			// On failure SQLiteDatabase.insert returns -1: null is returned and nothing is
			// notified.
			long rowID = db.insert(FAVORITE_TABLE, null, values);
			if (rowID == -1) {
				return null;
			}
			rowUri = ContentUris.withAppendedId(FAVORITE_CONTENT_URI, rowID);
			// уведомляем ContentResolver, что данные по адресу rowUri изменились
			getContext().getContentResolver().notifyChange(rowUri, null);
		} else {
			if (uriMatcher.match(uri) == URI_MY) {
				db = dbHelper.getWritableDatabase();
				long rowID = db.insert(MY_TABLE, null, values);
				if (rowID == -1) {
					return null;
				}
				rowUri = ContentUris.withAppendedId(MY_CONTENT_URI, rowID);
				// уведомляем ContentResolver, что данные по адресу rowUri
				// изменились
				getContext().getContentResolver().notifyChange(rowUri, null);
			} else
				throw new IllegalArgumentException("Wrong URI: " + uri);
		}

		return rowUri;
	}

	// удаление из таблицы запис
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.d(LOG_TAG, "delete, " + uri.toString());
		String table;
		// With a collection Uri and a null selection, every row of the table is deleted.
		switch (uriMatcher.match(uri)) {
		case URI_FAVORITE:
			Log.d(LOG_TAG, "URI_FAVORITE");
			table = FAVORITE_TABLE;
			break;
		case URI_FAVORITE_ID:
			String id = uri.getLastPathSegment();
			Log.d(LOG_TAG, "URI_FAVORITE_ID, " + id);
			// добавляем ID к условию выборки
			if (TextUtils.isEmpty(selection)) {
				selection = FAVORITE_ID + " = " + id;
			} else {
				selection = "(" + selection + ") AND " + FAVORITE_ID + " = " + id;
			}
			table = FAVORITE_TABLE;
			break;
		case URI_MY:
			Log.d(LOG_TAG, "URI_MY, " + uri.getLastPathSegment());
			table = MY_TABLE;
			break;
		case URI_MY_ID:
			Log.d(LOG_TAG, "URI_MY_ID, " + uri.getLastPathSegment());
			table = MY_TABLE;
			// добавляем ID к условию выборки
			if (TextUtils.isEmpty(selection)) {
				selection = MY_ID + " = " + uri.getLastPathSegment();
			} else {
				selection = "(" + selection + ") AND " + MY_ID + " = "
						+ uri.getLastPathSegment();
			}
			break;
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);
		}
		db = dbHelper.getWritableDatabase();
		int cnt = db.delete(table, selection, selectionArgs);
		// Notifies even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return cnt;
	}

	// обновление в таблице my
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		// Only my Uris are accepted; the table below is fixed to MY_TABLE.
		switch (uriMatcher.match(uri)) {
		case URI_MY:
			Log.d(LOG_TAG, "URI_MY");
			break;
		case URI_MY_ID:
			String id = uri.getLastPathSegment();
			Log.d(LOG_TAG, "URI_MY_ID, " + id);
			// добавляем ID к условию выборки
			if (TextUtils.isEmpty(selection)) {
				selection = MY_ID + " = " + id;
			} else {
				selection = "(" + selection + ") AND " + MY_ID + " = " + id;
			}
			break;
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);
		}
		db = dbHelper.getWritableDatabase();
		// A null selection on the my collection Uri updates every row.
		int cnt = db.update(MY_TABLE, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return cnt;
	}

}

package com.lorreza.smslove;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

//Класс обеспечения доступа к базе данных поздравлений
public class CongratulationsProvider extends ContentProvider{

	//константы необходимые для формирования Uri
	static final String AUTHORITY = "com.lorreza.smslove.Congratulations";
    /**
     * Path segments double as table names ("categories", "data"). query() builds its notification
     * Uri from the table name, so that Uri equals the collection Uri only while these match.
     */
    static final String CATEGORIES_PATH = "categories";
    static final String DATA_PATH = "data";

    //MIME-типы
    
    // MIME-тип для набора записей
    static final String CATEGORIES_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + CATEGORIES_PATH;
    
    // MIME-тип для одной записи
    static final String CATEGORIES_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + CATEGORIES_PATH;
    
    // MIME-тип для набора записей
    static final String DATA_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + DATA_PATH;
    
    // MIME-тип для одной записи
    static final String DATA_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + DATA_PATH;

    // Полный Uri
    public static final Uri CATEGORIES_CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/" + CATEGORIES_PATH);
    
 // Полный Uri
    public static final Uri DATA_CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/" + DATA_PATH);
    
    // поля для работы с данными таблицы categories

    //сами поля
	static final String CATEGORIES_ID = "_id";
	static final String CATEGORIES_NAME = "name";
	static final String CATEGORIES_COUNT = "count";
	static final String CATEGORIES_VISIBILITY = "visibility";
	
    //подкатегории
	static final String CATEGORIES_SUBID= "subid";
    
    static final String CATEGORIES_TABLE = "categories";
    
 // поля для работы с данными таблицы data

    // названия полей
    static final String DATA_ID = "_id";
    static final String DATA_NAME = "data";
    static final String DATA_CID = "cid";
    
    static final String DATA_TABLE = "data";

    // Типы URI
    // общий Uri для таблицы categories
    static final int URI_CATEGORIES = 1;
    // Uri с указанным ID
    static final int URI_CATEGORIES_ID = 2;
    
    // общий Uri для таблицы data
    static final int URI_DATA = 3;
    // Uri с указанным ID
    static final int URI_DATA_ID = 4;
    
    // описение и создание UriMatcher
    private static final UriMatcher uriMatcher;
    static {
      // "/#" patterns match only a numeric last segment, so the id appended to selections below is
      // always digits. Any other Uri yields NO_MATCH and falls to the default branch.
      uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
      uriMatcher.addURI(AUTHORITY, CATEGORIES_PATH, URI_CATEGORIES);
      uriMatcher.addURI(AUTHORITY, CATEGORIES_PATH + "/#", URI_CATEGORIES_ID);
      uriMatcher.addURI(AUTHORITY, DATA_PATH, URI_DATA);
      uriMatcher.addURI(AUTHORITY, DATA_PATH + "/#", URI_DATA_ID);
    }
    
    ExternalDbOpenHelper dbHelper;
    SQLiteDatabase db;
    final String LOG_TAG = "myLogs";

    
    //Обработчик создания провайдера
     @Override
        public boolean onCreate() {
          Log.d(LOG_TAG, "onCreate");
          // Creates the helper and copies the packaged database on first run or after a version
          // change, before any query can reach it. A failed copy throws Error out of provider
          // creation.
          dbHelper = new ExternalDbOpenHelper(getContext());
            dbHelper.initializeDataBase();
          return true;
        }


     // Обработчик запроса данных из таблицы поздравлений
     @Override
        public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
          Log.d(LOG_TAG, "query, " + uri.toString());
          String table;
          // проверяем Uri
          switch (uriMatcher.match(uri)) {
          case URI_CATEGORIES: 
            table = CATEGORIES_TABLE;
            Log.d(LOG_TAG, "URI_CATEGORIES");
            if (TextUtils.isEmpty(sortOrder)) {
            }
            break;
          case URI_CATEGORIES_ID:
            table = CATEGORIES_TABLE;
            String id = uri.getLastPathSegment();
            Log.d(LOG_TAG, "URI_CONTACTS_ID, " + id);
            // добавляем ID к условию выборки
            if (TextUtils.isEmpty(selection)) {
                 selection = CATEGORIES_ID + " = " + id;
            } else {
                // The caller's condition comes first, in parentheses, so an OR in it stays
                // inside the id restriction.
                selection = "(" + selection + ") AND " + CATEGORIES_ID + " = " + id;
            }
            break;
          case URI_DATA:
            table = DATA_TABLE;
            Log.d(LOG_TAG, "URI_DATA");
            if (TextUtils.isEmpty(sortOrder)) {
            }
            break;
          case URI_DATA_ID:
            table = DATA_TABLE;
            String sid = uri.getLastPathSegment();
            Log.d(LOG_TAG, "URI_DATA_ID, " + sid);
            // добавляем ID к условию выборки
            if (TextUtils.isEmpty(selection)) {
                 selection = DATA_ID + " = " + sid;
            } else {
                selection = "(" + selection + ") AND " + DATA_ID + " = " + sid;
            }
            break;
          default:
            throw new IllegalArgumentException("Wrong URI: " + uri);
          }
          
          // Queries need only read access; writes go through update().
          db = dbHelper.getReadableDatabase();         
          // No grouping or having. A null sortOrder leaves row order to SQLite.
          Cursor cursor = db.query(table, projection, selection,
              selectionArgs, null, null, sortOrder);
          // просим ContentResolver уведомлять этот курсор 
          // об изменениях данных в запрошенной таблице
          cursor.setNotificationUri(getContext().getContentResolver(),
              Uri.parse("content://" +  uri.getAuthority() + "/" + table));
          return cursor;
        }

     // Обработчик запроса из вне для определения типа Uri
        @Override
        public String getType(Uri uri) {
          Log.d(LOG_TAG, "getType, " + uri.toString());
          // Unknown Uris give null here instead of throwing as in query().
          switch (uriMatcher.match(uri)) {
          case URI_CATEGORIES:
            return CATEGORIES_CONTENT_TYPE;
          case URI_CATEGORIES_ID:
            return CATEGORIES_CONTENT_ITEM_TYPE;
          case URI_DATA:
            return DATA_CONTENT_TYPE;
          case URI_DATA_ID:
            return DATA_CONTENT_ITEM_TYPE;
          }
          return null;
        }
       
        // добавление записей не поддерживается
        @Override
        public Uri insert(Uri uri, ContentValues values) {
			// Inserts are not supported: nothing is written and null is returned for any Uri.
			return null;
        }

        // удаление записей не поддерживается
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
			// Deletes are not supported: no rows are touched and 0 is returned for any Uri.
			return 0;
        }

       //обновление в таблице categories
        @Override
        public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
          String table;
          // Only categories Uris can be updated; data Uris throw.
          switch (uriMatcher.match(uri)) {
          case URI_CATEGORIES:
            Log.d(LOG_TAG, "URI_CATEGORIES");
            table=CATEGORIES_TABLE;
            break;
          case URI_CATEGORIES_ID:
            String id = uri.getLastPathSegment();
            Log.d(LOG_TAG, "URI_CATEGORIES_ID, " + id);
            // добавляем ID к условию выборки
            if (TextUtils.isEmpty(selection)) {
                 selection = CATEGORIES_ID + " = " + id;
            } else {
                selection = "(" + selection + ") AND " + CATEGORIES_ID + " = " + id;
            } 
            table=CATEGORIES_TABLE;
            break;
          default:
            throw new IllegalArgumentException("Wrong URI: " + uri);
          }
          // A null selection on the collection Uri updates every row of categories.
          db = dbHelper.getWritableDatabase();
          int cnt = db.update(table, values, selection, selectionArgs);
          // Notifies the requested Uri whether or not any row changed.
          getContext().getContentResolver().notifyChange(uri, null);
          return cnt;
        }
    
}

/*
 * Creates and opens the SQLite database local.db at version 1. When the database is first created,
 * onCreate builds the favorite table (_id primary key, integer id, text name) and the my table
 * (_id primary key, text name).
 */
package com.lorreza.smslove;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Этот класс предоставляет возможность создать таблиц SQLite
 * и взаимодействовать через Query. 
 */

public class LocalDbOpenHelper extends SQLiteOpenHelper {

	Context mContext;
	static final String DB_NAME = "local.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which here only logs and leaves
	 * the tables as they are.
	 */
	static final int DB_VER = 1;
	
	final String TABLE_NAME_FAVORITE = "favorite";
	final String TABLE_NAME_MY = "my";
	public static String DATA;
	
	static final String FAVORITE_ID = "_id";
	static final String FAVORITE_JOIN_ID = "id";
	static final String FAVORITE_NAME = "name";
	
	static final String MY_ID = "_id";
	static final String MY_NAME = "name";
	

	final String CREATE_TABLE_FAVORITE = "CREATE TABLE " + TABLE_NAME_FAVORITE + "( "
			+ FAVORITE_ID + " INTEGER PRIMARY KEY, "
			+ FAVORITE_JOIN_ID + " INTEGER, "
			+ FAVORITE_NAME + " TEXT)";
	
	final String CREATE_TABLE_MY = "CREATE TABLE " + TABLE_NAME_MY + "( "
			+ MY_ID + " INTEGER PRIMARY KEY, "
			+ MY_NAME + " TEXT)";

	public LocalDbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VER);
		Log.d("DbHelper", "constructor called");
		mContext = context;
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet, so later changes
	 * to these CREATE statements do not reach a database that already exists.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("DbHelper", "onCreate() called");
		db.execSQL(CREATE_TABLE_FAVORITE);
		db.execSQL(CREATE_TABLE_MY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("DbHelper", "onUpgrade() called");
		
	}
	
}

package com.lorreza.smslove.databases;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.lorreza.smslove.databases.dao.CategoriesDao;
import com.lorreza.smslove.databases.dao.DataDao;
import com.lorreza.smslove.databases.entity.Categories;
import com.lorreza.smslove.databases.entity.Data;

/**
 * Room over the file that ExternalDbOpenHelper installs from assets/love_sms.zip; version is its
 * DB_VERSION. The packaged file carries room_master_table with this schema's identity hash.
 */
@Database(entities = {Categories.class, Data.class}, version = 3, exportSchema = false)
public abstract class SmsLoveDatabase extends RoomDatabase {

    public abstract CategoriesDao categoriesDao();

    public abstract DataDao dataDao();
}

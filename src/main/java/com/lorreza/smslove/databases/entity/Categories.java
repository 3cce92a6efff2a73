package com.lorreza.smslove.databases.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A row of the packaged categories table. subid is the parent category's id, 0 for a main
 * category; visibility true (1) hides the category from its list.
 */
@Entity(tableName = "categories")
public class Categories {

    @PrimaryKey
    @ColumnInfo(name = "_id")
    public long id;

    public String name;

    public int count;

    public boolean visibility;

    public long subid;
}

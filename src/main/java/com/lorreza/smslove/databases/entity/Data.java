package com.lorreza.smslove.databases.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A text of the packaged data table; cId is the id of its category.
 */
@Entity(tableName = "data")
public class Data {

    @PrimaryKey
    @ColumnInfo(name = "_id")
    public long id;

    public String data;

    @ColumnInfo(name = "cid")
    public long cId;
}

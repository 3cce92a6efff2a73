package com.lorreza.smslove.databases.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.lorreza.smslove.databases.entity.Data;

import java.util.List;

@Dao
public interface DataDao {

    @Query("SELECT * FROM data WHERE cid = :cid ORDER BY _id")
    LiveData<List<Data>> getSmsList(long cid);

    @Query("SELECT * FROM data WHERE _id = :id")
    LiveData<Data> getSms(long id);

    /** Both patterns are LIKE patterns; SQLite's LIKE folds the case of ASCII letters only. */
    @Query("SELECT * FROM data WHERE data LIKE :text OR data LIKE :textRu ORDER BY _id")
    LiveData<List<Data>> getSearchListSms(String text, String textRu);
}

/*
 * Room queries over the categories table. Main lists use subid = 0 and sub lists the parent's id,
 * each in three orders: by _id, by name ascending and by name descending. These six LiveData
 * queries skip rows with visibility set. LiveData results rerun when the table changes, so update
 * refreshes the lists being observed.
 */
package com.lorreza.smslove.databases.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.lorreza.smslove.databases.entity.Categories;

import java.util.List;

@Dao
public interface CategoriesDao {

    /**
     * visibility = 0 keeps only shown rows; Room stores the boolean as 0 or 1.
     */
    @Query("SELECT * FROM categories WHERE subid = 0 AND visibility = 0 ORDER BY _id")
    LiveData<List<Categories>> getMainCaterories();

    @Query("SELECT * FROM categories WHERE subid = 0 AND visibility = 0 ORDER BY name ASC")
    LiveData<List<Categories>> getMainCateroriesNameAsc();

    @Query("SELECT * FROM categories WHERE subid = 0 AND visibility = 0 ORDER BY name DESC")
    LiveData<List<Categories>> getMainCateroriesNameDesc();

    @Query("SELECT * FROM categories WHERE subid = :id AND visibility = 0 ORDER BY _id")
    LiveData<List<Categories>> getSubCaterories(int id);

    @Query("SELECT * FROM categories WHERE subid = :id AND visibility = 0 ORDER BY name ASC")
    LiveData<List<Categories>> getSubCateroriesNameAsc(int id);

    @Query("SELECT * FROM categories WHERE subid = :id AND visibility = 0 ORDER BY name DESC")
    LiveData<List<Categories>> getSubCateroriesNameDesc(int id);

    /**
     * Synchronous and unfiltered, so it returns hidden children too. Room rejects it on the main
     * thread unless that check was turned off when the database was built.
     */
    @Query("SELECT * FROM categories WHERE subid = :id")
    List<Categories> getSubCatList(int id);

    /** Every category under subId (0 = the main ones), hidden ones included, for the filter dialog. */
    @Query("SELECT * FROM categories WHERE subid = :subId ORDER BY _id")
    LiveData<List<Categories>> getFilterCategories(int subId);

    /**
     * Overwrites the row whose _id matches, every column included.
     */
    @Update
    void update(Categories categories);
}

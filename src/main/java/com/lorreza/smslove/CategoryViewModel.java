/*
 * Caches two LiveData category lists taken from the app database's categories DAO: the main
 * categories, and the subcategories of one parent id. Each list is queried on the first call, or
 * when reload is true; otherwise the cached LiveData is returned whatever arguments are passed.
 * orderBy chooses the query: null gives the DAO's default order, exactly "name asc" gives
 * ascending by name, and any other value gives descending. Because this is a ViewModel, the cached
 * lists survive configuration changes of the owning screen.
 */
package com.lorreza.smslove;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lorreza.smslove.databases.entity.Categories;

import java.util.List;

public class CategoryViewModel extends AndroidViewModel {

    /**
     * Separate caches, so reloading one list leaves the other untouched.
     */
    private LiveData<List<Categories>> listMainCategories;
    private LiveData<List<Categories>> listSubCategories;

    public CategoryViewModel(@NonNull Application application) {
        super(application);
        Log.i("CategoryViewModel","Constructor called");
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Log.i("CategoryViewModel","onCleared() called");
    }

    /**
     * After the first call, orderBy is ignored unless reload is true. For example, a later call
     * with "name asc" and reload false still returns the list queried first.
     */
    public LiveData<List<Categories>> getListMainCategories (boolean reload, String orderBy){
        // Query on first call or when a reload is requested, otherwise reuse the cached LiveData
        if (listMainCategories == null || reload){
            if (orderBy == null){
                listMainCategories = ((SmsLoveApp) getApplication()).getSmsLoveDatabase().categoriesDao().getMainCaterories();
            } else if (orderBy.contentEquals("name asc")){
                listMainCategories = ((SmsLoveApp) getApplication()).getSmsLoveDatabase().categoriesDao().getMainCateroriesNameAsc();
            } else {
                listMainCategories = ((SmsLoveApp) getApplication()).getSmsLoveDatabase().categoriesDao().getMainCateroriesNameDesc();
            }
        }
        return listMainCategories;
    }

    /**
     * The id is narrowed to int for the DAO. A different id with reload false returns the cached
     * list of the earlier parent, so switching parents needs reload true.
     */
    public LiveData<List<Categories>> getListSubCategories (long id, boolean reload, String orderBy){
        // Query on first call or when a reload is requested, otherwise reuse the cached LiveData
        if (listSubCategories == null || reload){
            if (orderBy == null){
                listSubCategories = (
                        (SmsLoveApp) getApplication()).getSmsLoveDatabase().categoriesDao().getSubCaterories((int)id);
            } else if (orderBy.contentEquals("name asc")){
                listSubCategories = (
                        (SmsLoveApp) getApplication()).getSmsLoveDatabase().categoriesDao().getSubCateroriesNameAsc((int)id);
            } else {
                listSubCategories = (
                        (SmsLoveApp) getApplication()).getSmsLoveDatabase().categoriesDao().getSubCateroriesNameDesc((int)id);
            }
        }
        return listSubCategories;
    }

}

package com.lorreza.smslove;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lorreza.smslove.databases.entity.Categories;

import java.util.List;

public class CategoryFilterViewModel extends AndroidViewModel {

    private LiveData<List<Categories>> filterListMainCategories;

    public CategoryFilterViewModel(@NonNull Application application) {
        super(application);
        Log.i("CategoryFilterViewModel","Constructor called");
    }

    /**
     * Every category under subId (0 = the main ones), hidden ones included. Only the first call
     * queries. Later calls return the same LiveData whatever subId they pass, for as long as this
     * ViewModel lives.
     */
    public LiveData<List<Categories>> getFilterListMainCategories (long subId){
        // Query only once and reuse the cached LiveData afterwards
        if (filterListMainCategories == null ){
            filterListMainCategories = (
                    (SmsLoveApp) getApplication()).getSmsLoveDatabase().categoriesDao().getFilterCategories((int) subId);
        }
        return filterListMainCategories;
    }

}

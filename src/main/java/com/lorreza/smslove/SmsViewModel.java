/*
 * Serves category lists, single rows and search results as LiveData from the app database's
 * dataDao. It keeps the list and search LiveData across configuration changes, and it builds a new
 * query only when none is cached or when the caller asks for a reload. Single-row lookups are
 * never cached.
 */
package com.lorreza.smslove;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lorreza.smslove.databases.entity.Data;

import java.util.List;

public class SmsViewModel extends AndroidViewModel {

    private LiveData<List<Data>> listSms, listSmsSearch;

    public SmsViewModel(@NonNull Application application) {

        super(application);
        Log.i("SmsViewModel", "Constructor called");

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Log.i("SmsViewModel", "onCleared() called");
    }

    public LiveData<List<Data>> getListSms(long id, boolean reLoad) {
        // Example: a first call with id 5 queries category 5. A later call with id 7 and reLoad
        // false returns the cached category-5 LiveData.
        if (listSms == null || reLoad) {
            listSms = ((SmsLoveApp)getApplication()).getSmsLoveDatabase().dataDao().getSmsList(id);
        }

        return listSms;
    }

    public LiveData<Data> getSmsData(long id) {

        return ((SmsLoveApp)getApplication()).getSmsLoveDatabase().dataDao().getSms(id);
    }

    public LiveData<List<Data>> getSearchListSms(String text, String textRu, boolean reLoad) {
        if (listSmsSearch == null || reLoad) {
            // Puts the SQL LIKE wildcard % on both sides of each search term.
            listSmsSearch = ((SmsLoveApp)getApplication()).getSmsLoveDatabase().dataDao().getSearchListSms("%" + text + "%", "%" + textRu + "%");
        }

        return listSmsSearch;
    }

}

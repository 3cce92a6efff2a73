/*
 * Application that loads the cached ad setting at start and lazily builds one Room database for
 * the whole process.
 */
package com.lorreza.smslove;

import android.app.Application;
import android.arch.persistence.room.Room;

import com.lorreza.smslove.databases.SmsLoveDatabase;

public class SmsLoveApp extends Application {

    private SmsLoveDatabase smsLoveDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so MainActivity sees the stored flag.
        PreferencesHelper.loadSettings(this);
    }

    /**
     * Opened on first use, after CongratulationsProvider has installed the packaged file.
     */
    public synchronized SmsLoveDatabase getSmsLoveDatabase() {
        // synchronized keeps two threads from each building an instance on first use.
        if (smsLoveDatabase == null) {
            smsLoveDatabase = Room.databaseBuilder(this, SmsLoveDatabase.class,
                    ExternalDbOpenHelper.DB_NAME).build();
        }
        return smsLoveDatabase;
    }
}

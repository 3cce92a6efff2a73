/*
 * Caches the no-ads flag in a static field. loadSettings must run first, and the app does so at
 * start; after that isAdsDisabled reads only memory. setAdsDisabled writes the preference
 * synchronously, then the cache.
 */
package com.lorreza.smslove;

import android.content.Context;

/**
 * Keeps the "ads disabled" flag (the "no ads" purchase) in the "my_settings" preferences.
 */
public class PreferencesHelper {

    private static final String MY_SETTINGS = "my_settings";
    private static final String ADS_DISABLED_KEY = "ads_disabled";

    /**
     * Stays false until loadSettings runs.
     */
    private static boolean adsDisabled;

    public static void loadSettings(Context context) {
        adsDisabled = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE)
                .getBoolean(ADS_DISABLED_KEY, false);
    }

    public static boolean isAdsDisabled() {
        return adsDisabled;
    }

    public static void setAdsDisabled(Context context, boolean disabled) {
        context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE).edit()
                .putBoolean(ADS_DISABLED_KEY, disabled).commit();
        adsDisabled = disabled;
    }
}

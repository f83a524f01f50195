/*
 * Gives access to three preference files: the default file through the application context stored
 * at init, and the private user_preferences and app_preferences files through whatever context is
 * passed.
 */
package com.eldera.weatherback.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preference files. The Application class hands in the app context at start.
 */
public final class PreferencesHelper {

    /**
     * Set only by init; getDefault depends on init having run first.
     */
    private static Context appContext;

    private PreferencesHelper() {
    }

    public static void init(Context context) {
        // The application context is kept, so no activity is held past its life.
        appContext = context.getApplicationContext();
    }

    public static SharedPreferences getDefault() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static SharedPreferences getUserPreferences(Context context) {
        // The name is fixed, so every caller gets the same file whatever context it passes.
        return context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getAppPreferences(Context context) {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }
}

/*
 * Reads and writes string settings in one private preferences file used app-wide. Writes use
 * apply, so they return at once and reach disk in the background.
 */
package com.garderio.app_sjzj.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: city, location and the like, as strings.
 */
public class Preference {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app_sjzj", Context.MODE_PRIVATE);
    }

    public static String getStringPreferences(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void saveStringPreferences(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}

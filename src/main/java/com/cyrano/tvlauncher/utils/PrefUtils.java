/*
 * One static lookup of an int in the app's default shared preferences, giving defValue when the
 * key has no entry.
 */
package com.cyrano.tvlauncher.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/** Reads the app's default shared preferences. */
public class PrefUtils {

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }
}

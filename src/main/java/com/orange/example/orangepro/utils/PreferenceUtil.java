/*
 * Reads and writes strings in one private preferences file shared by all callers of this class.
 */
package com.orange.example.orangepro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取工具
 */
public class PreferenceUtil {
    private static final String NAME = "orangepro";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A key that was never stored reads as "", never null.
        return getPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply returns at once and writes to disk in the background.
        getPreferences(context).edit().putString(key, value).apply();
    }
}

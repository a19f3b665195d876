/*
 * Stand-in for com.lzx.musiclibrary (the lzx music library is served by no registry): string
 * values kept in SharedPreferences.
 */
package com.lzx.musiclibrary.utils;

import android.content.Context;

public class SPUtils {
    private static final String FILE_NAME = "musiclibrary_sp";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The stored value, or defaultValue itself when the key was never stored. */
    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}

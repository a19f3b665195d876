/*
 * Reads and writes single values in one private SharedPreferences file named by SETTING. Each put
 * overload opens the file, writes one key and commits before returning. Each get overload returns
 * the stored value, or the given default when the key is absent. Java picks the overload from the
 * static type of the value, so putValue(ctx, "n", 5) stores an int and putValue(ctx, "n", 5L)
 * stores a long.
 */
package com.elmevex.tar.happyweal.Class.uis;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    /**
     * Every method uses this file name, so all keys share one namespace; writing a key again with
     * another type replaces the earlier value.
     */
    public static final String SETTING = "UserMessages";

    /**
     * 向SharedPreferences中添加值
     *
     * @param context
     * @param attribute 属性名
     */
    public static void putValue(Context context, String attribute, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SETTING, Context.MODE_PRIVATE);

        // 存入数据
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(attribute, value);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here, as in the other put methods.
        editor.commit();
    }

    public static void putValue(Context context, String attribute, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);

        // 存入数据
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(attribute, value);
        editor.commit();
    }

    public static void putValue(Context context, String attribute, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);

        // 存入数据
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(attribute, value);
        editor.commit();
    }

    public static void putValue(Context context, String attribute, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);

        // 存入数据
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(attribute, value);
        editor.commit();
    }

    /**
     * Reading a key through a getter of a different type than it was stored with makes
     * SharedPreferences throw ClassCastException, so the get type must match the put type.
     */
    public static int getValue(Context context, String attribute, int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(attribute, defaultValue);
    }

    public static long getValue(Context context, String name, long defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        long tempLong = sharedPreferences.getLong(name, defaultValue);
        return tempLong;
    }

    public static boolean getValue(Context context, String name, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(name, defaultValue);
    }

    public static String getValue(Context context, String name, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        // Returns defaultValue only when the key is missing. A stored string, including an empty
        // one, is returned as is.
        return sharedPreferences.getString(name, defaultValue);
    }
}

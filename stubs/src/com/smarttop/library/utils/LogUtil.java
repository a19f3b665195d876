/*
 * Stand-in for com.smarttop.library (the smarttop region picker is served by no registry): the log
 * helper the app calls.
 */
package com.smarttop.library.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

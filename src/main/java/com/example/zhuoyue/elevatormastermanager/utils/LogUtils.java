/*
 * Thin Log wrappers: d uses the fixed tag "elevator" and e uses the caller's tag; String.valueOf
 * turns a null message into "null".
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "elevator";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

/*
 * Logs under one tag. saveLogIfDebug writes only while the static debug flag is true: warnings go
 * out line by line, and other messages as a single debug entry.
 */
package cn.org.bjca.anysign.android.api.exceptions;

import android.util.Log;

/**
 * SDK日志
 */
public final class AnySignLogger {

    private static final String TAG = "SignatureSDK";

    /** 调试开关：打开时saveLogIfDebug写出日志 */
    public static boolean debug = false;

    private AnySignLogger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    /** 较长的信息按行写出 */
    public static void w_full(String msg) {
        // Each line becomes its own log entry, so a multi-line message is not written as one
        // block.
        for (String line : msg.split("\n")) {
            Log.w(TAG, line);
        }
    }

    public static void saveLogIfDebug(String msg, boolean warning) {
        if (!debug) {
            return;
        }
        if (warning) {
            w_full(msg);
        } else {
            d(msg);
        }
    }
}

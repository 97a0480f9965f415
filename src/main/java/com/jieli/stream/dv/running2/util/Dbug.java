/*
 * Passes info, warning and error messages with their tag straight to android.util.Log at the
 * matching level.
 */
package com.jieli.stream.dv.running2.util;

import android.util.Log;

/**
 * The device part's log.
 */
public class Dbug {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

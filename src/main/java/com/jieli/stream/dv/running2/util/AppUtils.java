package com.jieli.stream.dv.running2.util;

import android.content.Context;

/**
 * App-wide helpers of the device part; init keeps the application context they read settings from.
 */
public class AppUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void deinit() {
        sContext = null;
    }
}

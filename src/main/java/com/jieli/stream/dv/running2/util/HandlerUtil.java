/*
 * Posts a Runnable to the main looper after a delay, using a new main-thread Handler on each call.
 */
package com.jieli.stream.dv.running2.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class HandlerUtil {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}

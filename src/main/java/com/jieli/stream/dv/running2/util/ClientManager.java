/*
 * Keeps one process-wide DeviceClient. init creates it from the application context only when none
 * exists, so repeated calls reuse it. deinit closes and clears it, and getClient returns null
 * before init or after deinit.
 */
package com.jieli.stream.dv.running2.util;

import android.content.Context;

import com.jieli.lib.dv.control.DeviceClient;

/**
 * Holds the one device client of the app.
 */
public class ClientManager {
    private static DeviceClient sClient;

    public static void init(Context context) {
        if (sClient == null) {
            sClient = new DeviceClient(context.getApplicationContext());
        }
    }

    public static void deinit() {
        if (sClient != null) {
            sClient.close();
            sClient = null;
        }
    }

    public static DeviceClient getClient() {
        return sClient;
    }
}

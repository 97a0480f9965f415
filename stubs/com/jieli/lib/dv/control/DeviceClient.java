/*
 * Stand-in for the JieLi device SDK's client (com.jieli.lib.dv.control), which no registry serves:
 * the control connection to the drone.
 */
package com.jieli.lib.dv.control;

import android.content.Context;

public class DeviceClient {
    private final Context context;

    public DeviceClient(Context context) {
        this.context = context;
    }

    public void close() {
    }
}

package com.jieli.stream.dv.running2.util;

/**
 * Holds the live stream of the device.
 */
public class LiveStreamManager {

    public static void release() {
    }
}

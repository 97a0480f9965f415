/*
 * Creates one RealtimeStream per protocol number the first time it is asked for, and caches it in
 * a static SparseArray. Both methods are synchronized on the class, so two first calls for the
 * same protocol still share one stream.
 */
package com.jieli.stream.dv.running2.util;

import android.util.SparseArray;

import com.jieli.lib.dv.control.player.RealtimeStream;

/**
 * Holds the live stream of the device, one for each net mode (0: the app connects to the device,
 * 1: the device connects to the app).
 */
public class LiveStreamManager {
    private static final SparseArray<RealtimeStream> sStreams = new SparseArray<>();

    public static synchronized RealtimeStream getInstance(int protocol) {
        RealtimeStream stream = sStreams.get(protocol);
        if (stream == null) {
            stream = new RealtimeStream();
            sStreams.put(protocol, stream);
        }
        return stream;
    }

    public static synchronized void release() {
        for (int i = 0; i < sStreams.size(); i++) {
            // Every cached stream is closed before the array is cleared, so the next getInstance
            // for any protocol builds a fresh stream.
            sStreams.valueAt(i).close();
        }
        sStreams.clear();
    }
}

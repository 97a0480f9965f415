/*
 * An empty release hook for teardown code to call; it holds no state at all.
 */
package com.jieli.stream.dv.running2.video;

/**
 * Holds the recording of the live stream between screens; the screens record through
 * JLVideoManager, so there is nothing held here yet to release.
 */
public class LiveRecordManager {

    public static void release() {
    }
}

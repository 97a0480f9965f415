/*
 * Stand-in for the JieLi device SDK's real-time stream listener (com.jieli.lib.dv.control, not
 * served), told by RealtimeStream of each frame, of its state and of errors.
 */
package com.jieli.lib.dv.control.player;

public abstract class OnRealTimeListener {

    /**
     * A whole frame as the device sent it (on the stream's thread).
     */
    public abstract void onVideo(int typeCodec, int sequence, byte[] data, long pts, long presentationTimeUs);

    /**
     * {@link RealtimeStream#STATE_PREPARED}, {@link RealtimeStream#STATE_STARTED} or
     * {@link RealtimeStream#STATE_STOPPED} (on the main thread).
     */
    public abstract void onStateChanged(int state);

    /**
     * The stream broke off (on the main thread).
     */
    public abstract void onError(int errCode, String errMsg);
}

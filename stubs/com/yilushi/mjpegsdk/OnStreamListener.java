/*
 * Stand-in for the MJPEG stream SDK's listener (com.yilushi.mjpegsdk), which no registry serves.
 * StreamClient calls it on its receiving thread, not on the main thread.
 */
package com.yilushi.mjpegsdk;

public interface OnStreamListener {
    /** A whole frame: data holds len bytes of JPEG, appendix the bytes the camera sent with it. */
    void onVideo(byte[] data, int len, byte[] appendix);

    /**
     * Progress of the frame being received: state STATE_RECEIVING with its total size and the
     * bytes so far, or STATE_DISCONNECTED (sizes 0) when the camera drops the link.
     */
    void onReceiver(int state, int totalSize, int currentSize);
}

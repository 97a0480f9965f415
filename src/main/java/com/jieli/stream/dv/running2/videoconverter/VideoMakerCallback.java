package com.jieli.stream.dv.running2.videoconverter;

/**
 * VideoMaker's reports, made on its encoder thread.
 */
public interface VideoMakerCallback {
    /** The encoder is ready: frames may be queued. */
    void onPrepared();

    /** stop() finished the file at path. */
    void onSuccess(String path);

    /** Nothing playable was written. */
    void onFail();
}

/*
 * Turns a stream of bitmaps into an MP4 at 10 frames per second. startBlRecordVideo builds a
 * VideoMaker, and once it reports prepared, a timer fires every 100 ms, copies the latest bitmap
 * handed in through BlRecVideoBitmap, scales it to the video size and queues it with a rising
 * sequence number. stopBlRecordVideo cancels the timer and stops the maker. The maker's callbacks
 * set the state back to idle and tell the listener 0 on start, 1 with the name on success, or -1
 * on failure.
 */
package cn.com.syretix.gosky.addBL;

import android.graphics.Bitmap;
import android.util.Log;

import com.jieli.stream.dv.running2.videoconverter.ImageUtils;
import com.jieli.stream.dv.running2.videoconverter.VideoMaker;
import com.jieli.stream.dv.running2.videoconverter.VideoMakerCallback;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class BlVideoRecing {
    private static final String TAG = "BlVideoRecing";
    private static final int VIDEO_RECORD_STATE_IDLE = 0;
    private static final int VIDEO_RECORD_STATE_RECORDING = 1;
    private static final int VIDEO_RECORD_STATE_STOPING = 2;
    /**
     * Moves idle to recording in onPrepared, recording to stopping in stopBlRecordVideo, and back
     * to idle in onSuccess or onFail; a new start is accepted only while idle.
     */
    private int blVideoRecordState = VIDEO_RECORD_STATE_IDLE;
    private int blVideoSeqNum;
    private Bitmap recVideoBitmap;
    private Timer blVideoTimer;

    private String videoPath;
    private BlVideoManagerCallback callback;
    private static final int VIDEO_FPS = 10;

    private VideoMaker blVideoMaker;

    private int videoWidth;
    private int videoHeight;


    private VideoMakerCallback blVideoMakerCallback = new VideoMakerCallback() {
        @Override
        public void onPrepared() {
            blVideoRecordState = VIDEO_RECORD_STATE_RECORDING;
            blVideoSeqNum = 0;
            blVideoTimer = new Timer();
            // A 100 ms period matches VIDEO_FPS of 10, giving one tick per frame, and the first
            // tick runs at once.
            blVideoTimer.schedule(new BlVideoTimerTask(), 0, 100);
            if (callback != null) {
                callback.onRecordVideo(0, null);
            }
        }

        @Override
        public void onSuccess(String dispName) {
            blVideoRecordState = VIDEO_RECORD_STATE_IDLE;
            recVideoBitmap = null;
            // The timer was already cancelled by stopBlRecordVideo, so only the bitmap and the
            // maker are dropped here.
            blVideoMaker = null;
            if (callback != null) {
                callback.onRecordVideo(1, dispName);
            }
        }

        @Override
        public void onFail() {
            blVideoRecordState = VIDEO_RECORD_STATE_IDLE;
            // A failure can arrive while still recording, so the timer is cancelled here as well.
            if (blVideoTimer != null) {
                blVideoTimer.cancel();
                blVideoTimer = null;
            }
            recVideoBitmap = null;
            blVideoMaker = null;
            if (callback != null) {
                callback.onRecordVideo(-1, null);
            }
        }
    };

    public void startBlRecordVideo(String fileName, int width, int height)
            throws IOException {
        if (blVideoRecordState != VIDEO_RECORD_STATE_IDLE) {
            return;
        }


        // If either dimension is -1, both fall back to 1080; for example, (1280, -1) records at
        // 1080x1080.
        if (width != -1 && height != -1) {
            videoWidth = width;
            videoHeight = height;
        } else {
            videoWidth = 1080;
            videoHeight = 1080;
        }
        try {
            // ".mp4" is appended, so fileName is expected without an extension.
            videoPath = fileName + ".mp4";
            blVideoMaker = new VideoMaker(videoPath, videoWidth, videoHeight, VIDEO_FPS);
            blVideoMaker.setCallback(blVideoMakerCallback);
            blVideoMaker.setupVideo();

        } catch (IOException e) {
            e.printStackTrace();
            // An IOException is passed on without its message. Any other exception is reported
            // through onFail.
            throw new IOException();
        } catch (Exception e) {
            e.printStackTrace();
            // Calling onFail directly resets the state and sends -1 to the listener.
            blVideoMakerCallback.onFail();
        }
    }

    public void BlRecVideoBitmap(Bitmap bitmap) {
        // Only the reference is kept; each tick copies whatever is current, so bitmaps replaced
        // between two ticks are never recorded.
        recVideoBitmap = bitmap;
    }


    public void stopBlRecordVideo() {
        if (blVideoRecordState == VIDEO_RECORD_STATE_RECORDING) {
            // The stopping state makes any tick still in flight return without queueing a frame.
            blVideoRecordState = VIDEO_RECORD_STATE_STOPING;
            if (blVideoTimer != null) {
                blVideoTimer.cancel();
                blVideoTimer = null;
            }
            recVideoBitmap = null;
            if (blVideoMaker != null) {
                blVideoMaker.stop();
            }
        }
    }

    private class BlVideoTimerTask extends TimerTask {
        @Override
        public void run() {
            if (blVideoRecordState != VIDEO_RECORD_STATE_RECORDING) {
                return;
            }

            // The number is taken before the backlog check, and it is still incremented when the
            // frame is skipped for having 3 or more pending. So if tick 1 is skipped, frames 0 and
            // 2 are queued. A null bitmap returns before the increment and uses no number.
            int frameCount = blVideoSeqNum;
            // onSuccess and onFail clear blVideoMaker on the encoder's thread, so the tick reads it
            // once.
            VideoMaker videoMaker = blVideoMaker;
            if (videoMaker == null) {
                return;
            }
            // 待编码帧过多时跳过本帧
            if ( videoMaker.getActiveFrameCount() < 3) {
                Bitmap bitmap = recVideoBitmap;
                if (null == bitmap) {
                    Log.d(TAG, "run:        TxVideoTimerTask: bitmap = null");
                    return;
                }
                // The copy makes the queued frame independent of the caller's bitmap, which may
                // change while the encoder works.
                bitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                // Scaling happens only when the size differs from the video size.
                if (bitmap.getWidth() != videoWidth || bitmap.getHeight() != videoHeight) {
                    bitmap = ImageUtils.scaleBitmap(bitmap, videoWidth, videoHeight);
                }
                videoMaker.queueFrame(bitmap, frameCount);
            }
            blVideoSeqNum++;
        }
    }

    public void setBlCallback(BlVideoManagerCallback callback) {
        this.callback = callback;
    }

    public interface BlVideoManagerCallback{
            /**
             * state is 0 when started, 1 when finished, and -1 when failed; videoPath holds the
             * display name only on success and is null otherwise.
             */
            void onRecordVideo(int state, String videoPath);
    }
}

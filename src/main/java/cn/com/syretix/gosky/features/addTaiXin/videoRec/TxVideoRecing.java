/*
 * Records a video from the bitmap most recently passed to TxRecVideoBitmap by sampling it on a
 * timer and feeding the frames to a VideoMaker encoder. startTxRecordVideo sets up the encoder.
 * Its onPrepared callback switches to recording and starts a 100 ms timer whose task copies,
 * scales and queues the current bitmap with a sequence number. stopTxRecordVideo cancels the timer
 * and stops the encoder, and onSuccess or onFail then return the state to idle. The state, bitmap
 * and encoder fields are shared between the caller's thread, the Timer thread and the encoder
 * callbacks.
 */
package cn.com.syretix.gosky.features.addTaiXin.videoRec;

import android.graphics.Bitmap;
import android.util.Log;

import com.jieli.stream.dv.running2.videoconverter.ImageUtils;
import com.jieli.stream.dv.running2.videoconverter.VideoMaker;
import com.jieli.stream.dv.running2.videoconverter.VideoMakerCallback;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TxVideoRecing {
    private static final String TAG = "TxVideoRecing";
    /**
     * The state is IDLE until the encoder is prepared, RECORDING while the timer runs, and STOPING
     * from stopTxRecordVideo until onSuccess or onFail resets it to IDLE.
     */
    private static final int VIDEO_RECORD_STATE_IDLE = 0; // 空闲状态
    private static final int VIDEO_RECORD_STATE_RECORDING = 1; // 视频录制
    private static final int VIDEO_RECORD_STATE_STOPING = 2; // 停止视频

    /**
     * This matches the 100 ms timer period: 1000 / 100 gives 10 ticks per second.
     */
    private static final int VIDEO_FPS = 10; //保存视频帧率

    private int videoWidth, videoHeight; //保存视频宽高
    private final Lock videoLock = new ReentrantLock(); //视频锁
    private Bitmap recVideoBitmap; //桃心视频录像图
    /**
     * Frame index passed to queueFrame; it is reset to 0 in onPrepared and advanced once per timer
     * tick.
     */
    private int txVideoSeqNum; //保存视频序列值
    private VideoMaker txVideoMaker; //桃心视频保存类
    private String videoPath; //保存视频路径
    private Timer txVideoTimer; //视频定时
    private TxVideoManagerCallback callback; //回调
    private int txVideoRecordState = VIDEO_RECORD_STATE_IDLE; //视频录制状态

    /**
     * 回调接口
     */
    public interface TxVideoManagerCallback {
        /**
         * type is 0 when recording starts, 1 on success with the saved path, and -1 on failure
         * with a null path.
         */
        void onRecordVideo(int type, String videoPath);
    }

    /**
     * 定时录制桃心视频
     */
    private class TxVideoTimerTask extends TimerTask {
        @Override
        public void run() {
            if (txVideoRecordState != VIDEO_RECORD_STATE_RECORDING) {
                return;
            }

            // Captured before the increment at the end of run, so the first tick after onPrepared
            // queues frame 0.
            int num = txVideoSeqNum;
            // onSuccess and onFail clear txVideoMaker on the encoder's thread, so the tick reads it
            // once.
            VideoMaker videoMaker = txVideoMaker;
            if (videoMaker == null) {
                return;
            }

            /**
             * 避免添加帧数过多，需要检查添加的帧数是否超过一定量
             */

            if (videoMaker.getActiveFrameCount() < 3) {
                Bitmap currentBitmap = recVideoBitmap;
                if (currentBitmap == null) {
                    Log.d(TAG, "run:        TxVideoTimerTask: bitmap = " + null);
                    return;
                }
                // Queues a separate Bitmap rather than the one TxRecVideoBitmap stored.
                currentBitmap = currentBitmap.copy(currentBitmap.getConfig(), currentBitmap.isMutable());

                // Frames are scaled to the size chosen in startTxRecordVideo; for example, a
                // 1920x1080 bitmap is scaled to 1080x1080 under the default size.
                if (currentBitmap.getWidth() != videoWidth || currentBitmap.getHeight() != videoHeight) {
                    currentBitmap = ImageUtils.scaleBitmap(currentBitmap, videoWidth, videoHeight);
                }
                videoMaker.queueFrame(currentBitmap, num);

            }
            txVideoSeqNum++;
        }
    }

    /**
     * 视频编码回调
     */
    private VideoMakerCallback txVideoMakerCallback = new VideoMakerCallback() {
        @Override
        public void onPrepared() {
            // The recording state and the timer start only here, not in startTxRecordVideo, so no
            // frames are queued before the encoder reports it is prepared.
            txVideoRecordState = VIDEO_RECORD_STATE_RECORDING;

            txVideoSeqNum = 0; //初始化视频序列值

            txVideoTimer = new Timer();
            txVideoTimer.schedule(new TxVideoTimerTask(), 0, 100); //开始定时器

            if (callback != null) {
                callback.onRecordVideo(0, null);
            }
        }

        @Override
        public void onSuccess(String path) {
            txVideoRecordState = VIDEO_RECORD_STATE_IDLE;
            recVideoBitmap = null;
            txVideoMaker = null;

            if (callback != null) {
                callback.onRecordVideo(1, path);
            }
        }

        @Override
        public void onFail() {
            txVideoRecordState = VIDEO_RECORD_STATE_IDLE;
            // A failure can arrive while the timer is still running, so the timer is cancelled
            // here.
            if (txVideoTimer != null) {
                txVideoTimer.cancel();
                txVideoTimer = null;
            }

            recVideoBitmap = null;
            txVideoMaker = null;

            if (callback != null) {
                callback.onRecordVideo(-1, null);
            }
        }
    };

    /**
     * 视频保存
     *
     * @param mPath  保存路径
     * @param width  视频宽
     * @param height 视频高
     * @throws IOException
     */
    public void startTxRecordVideo(String mPath, int width, int height) throws IOException {

        // Recording starts only from IDLE; calls made while recording or stopping are ignored.
        if (txVideoRecordState != VIDEO_RECORD_STATE_IDLE) {
            return;
        }

        // TODO: 视频宽高做检查
        if (width == -1 || height == -1) {
            videoWidth = 1080;
            videoHeight = 1080;
        } else {
            //可裁剪宽高
            videoWidth = width;
            videoHeight = height;
        }

        try {
            // For mPath "/sdcard/rec/a", the file becomes "/sdcard/rec/a.mp4".
            videoPath = mPath + ".mp4";
            txVideoMaker = new VideoMaker(videoPath, videoWidth, videoHeight, VIDEO_FPS);
            txVideoMaker.setCallback(txVideoMakerCallback);
            txVideoMaker.setupVideo();
        } catch (IOException e) {
            e.printStackTrace();
            // Only IO failures reach the caller, as a new IOException; other setup exceptions are
            // reported through onFail.
            throw new IOException();
        } catch (Exception e) {
            e.printStackTrace();
            // onFail resets the state to IDLE, clears the encoder and reports -1 to the callback.
            txVideoMakerCallback.onFail();
        }
    }


    /**
     * 保存显示video图片
     *
     * @param bitmap 显示图
     */
    public void TxRecVideoBitmap(Bitmap bitmap) {
        // Only the reference is stored; each timer tick copies whichever bitmap is current at that
        // moment.
        recVideoBitmap = bitmap;
    }

    /**
     * 停止视频保存
     */
    public void stopTxRecordVideo() {
        if (txVideoRecordState != VIDEO_RECORD_STATE_RECORDING) {
            return;
        }

        // STOPING makes the timer task return early and blocks further start and stop calls until
        // an encoder callback resets the state.
        txVideoRecordState = VIDEO_RECORD_STATE_STOPING;

        if (txVideoTimer != null) {
            txVideoTimer.cancel();
            txVideoTimer = null;
        }
        recVideoBitmap = null;
        if (txVideoMaker != null) {
            // The outcome is reported through txVideoMakerCallback, whose onSuccess and onFail
            // return the state to IDLE.
            txVideoMaker.stop();
        }
    }

    public void setTxCallback(TxVideoManagerCallback callback) {
        this.callback = callback;
    }

}

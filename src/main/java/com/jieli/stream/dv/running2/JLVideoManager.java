/*
 * Turns a device's live stream into app-side images, photos and recordings, and relays control
 * bytes over UDP. onVideo decodes each payload with BitmapFactory, keeps its last 5 bytes, records
 * the first frame's size and optionally rotates the frame. It then fans the frame out: to the
 * frame thread for BGR export, to the photo thread for one JPEG save, and, after optional VR
 * conversion plus flip and scale, to the callback. Stream state 1 opens the UdpComm channel and
 * state 5 closes it, and the setters send fixed command arrays through that channel. Recording
 * moves from IDLE to RECORDING once VideoMaker reports prepared, then to STOPPING and back to
 * IDLE, with a Timer queueing copies of recVideoBitmap every 100 ms; videoLock guards the stop
 * path, the failure path and each timer tick.
 */
package com.jieli.stream.dv.running2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jieli.lib.dv.control.player.OnRealTimeListener;
import com.jieli.stream.dv.running2.comm.UdpComm;
import com.jieli.stream.dv.running2.util.ClientManager;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.videoconverter.ImageUtils;
import com.jieli.stream.dv.running2.videoconverter.VideoMaker;
import com.jieli.stream.dv.running2.videoconverter.VideoMakerCallback;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JLVideoManager extends OnRealTimeListener implements UdpComm.UdpCommCallback {
    private static final String TAG = "VideoManager";

    /**
     * Passed to VideoMaker as the output rate and used for the timer period: 1000 / 10 gives one
     * tick every 100 ms.
     */
    private static final int VIDEO_FPS = 10;

    /**
     * What tells the photo and frame handler messages apart is the Handler each is sent to; these
     * codes are only set on the messages and never read back.
     */
    private static final int MESSAGE_PHOTO = 1;
    private static final int MESSAGE_FRAME = 3;

    /**
     * 丢弃前面特定帧数的视频
     */
    // Frames before this one are dropped; frame 1 is the first, so 1 drops none and lets the
    // first frame set the real size.
    private static final int FRAME_DROP_COUNT = 1;

    /**
     * Set by onStart and by the first frame after a reset, and cleared by onStop; takePicture and
     * both record starts do nothing while it is false.
     */
    private boolean isStarted;

    public interface JLVideoManagerCallback {
        void onStart();
        void onStop();
        void onPrepare();
        void onError();
        void onFirstFrameReady();
        /**
         * type is 0 once the maker is prepared, 1 on success with the output path, and -1 with a
         * null path on failure.
         */
        void onRecordVideo(int type, String path);

        void onTookPicture(boolean isOK, String path);
        /**
         * Gets the displayed image after VR conversion and flip or scale, plus the last 5 payload
         * bytes; it runs on whatever thread delivers onVideo.
         */
        void onReceivedImage(Bitmap bitmap, byte[] jlData);
        void onReceivedData(byte[] data);
        /*** BGR 格式的图片 ***/
        void onReceivedFrame(byte[] bgrBytes, int width, int height);
    }

    private JLVideoManagerCallback callback;

    private UdpComm udpComm;
    private boolean changeVideo, changeSenser, rotateVideo, vrMode;
    private boolean needTakingPhoto;
    /**
     * realWidth and realHeight are the decoded size of the first frame, taken before rotation; a
     * requested video size of -1 falls back to them.
     */
    private int videoWidth, videoHeight, realWidth, realHeight;
    private int photoWidth, photoHeight;
    private String videoPath, photoPath;
    private Bitmap videoBitmap,recVideoBitmap;

    private static final int VIDEO_RECORD_STATUS_IDLE = 0;
    private static final int VIDEO_RECORD_STATUS_RECORDING = 1;
    private static final int VIDEO_RECORD_STATUS_STOPPING = 2;
    /**
     * Goes IDLE to RECORDING in onPrepared, RECORDING to STOPPING in stopRecordVideo, and back to
     * IDLE in onSuccess or onFail; the start methods only act from IDLE.
     */
    private int videoRecordStatus;

    private VideoMaker videoMaker;
    private Timer videoTimer;
    /**
     * Reset to 0 in onPrepared and advanced once per timer tick that gets past the null-frame
     * check.
     */
    private int videoSeqNum;

    /**
     * One thread, so at most one photo is being saved at a time.
     */
    private ThreadPoolExecutor photoExecutor;
    private ThreadPoolExecutor videoExecutor;
    private Handler photoHandler;
    /**
     * Three threads; frameHandlerCallback drops frames instead of queueing once three conversions
     * are running.
     */
    private ThreadPoolExecutor frameExecutor;
    private Handler frameHandler;
    /**
     * Used by stopRecordVideo, onFail and every timer tick, so a tick cannot queue a frame while
     * the recording is being stopped or torn down.
     */
    private final Lock videoLock = new ReentrantLock();

    /**
     * Reset to 0 by onStart, so the first frame after each start counts as frame 1 again.
     */
    private int frameCount;
    private boolean outputFrame;

    public JLVideoManager() {
        // 子线程拍照
        HandlerThread photoThread = new HandlerThread("Photo Thread");
        photoThread.start();
        photoHandler = new Handler(photoThread.getLooper(), photoHandlerCallback);
        // The photo and frame paths each pair a HandlerThread, which receives bitmaps from onVideo
        // in order, with an executor that does the slow work off that thread.
        photoExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

        videoExecutor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

        // 子线程输出帧
        HandlerThread frameThread = new HandlerThread("Frame Thread");
        frameThread.start();
        frameHandler = new Handler(frameThread.getLooper(), frameHandlerCallback);
        frameExecutor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

        videoRecordStatus = VIDEO_RECORD_STATUS_IDLE;
    }

    /*** 视频图像回调 ***/
    @Override
    public void onVideo(int typeCodec, int sequence, byte[] data, long pts, long presentationTimeUs) {

        // A truncated or corrupted frame (shorter than the 5 bytes kept below, or one that does
        // not decode) is dropped.
        if (data.length < 5) {
            return;
        }
        byte[] jlData = new byte[5];
        // Keeps the last 5 bytes of the payload, which reach onReceivedImage as its second
        // argument.
        System.arraycopy(data, data.length - 5, jlData, 0, jlData.length); // 取JL的自定义数据 - 最后5字节

        // The whole array is decoded, including the 5 trailing bytes that were copied out above.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return;
        }

        if (++frameCount < FRAME_DROP_COUNT) {
            return;
        }

        // Only the frame whose count equals FRAME_DROP_COUNT sets the real size and fires
        // onFirstFrameReady; later frames skip this.
        if (frameCount == FRAME_DROP_COUNT) {
            realWidth = bitmap.getWidth();
            realHeight = bitmap.getHeight();
            Log.d("VideoManager","original width = "+realWidth+", original height = "+realHeight);
            isStarted = true;
            if (callback != null) {
                Log.d(TAG, "onVideo:             JLVideoManage                111111");
                callback.onFirstFrameReady();
            }
        }

        // Rotation happens before the frame and photo dispatch, so BGR frames and saved photos are
        // rotated, while VR conversion and flip below apply only to the displayed image.
        if (isRotateVideo()) {
            bitmap = ImageUtils.rotateBitmap(bitmap);
        }

        // Holding the latest frame here is what lets a record start pass its non-null check;
        // stopping or finishing a recording clears it until the next frame arrives.
        videoBitmap = bitmap;
        if (outputFrame) {
            Message message = frameHandler.obtainMessage(MESSAGE_FRAME);
            message.obj = bitmap;
            frameHandler.sendMessage(message);
        }
        if (needTakingPhoto) {
            Message message = photoHandler.obtainMessage(MESSAGE_PHOTO);
            message.obj = bitmap;
            photoHandler.sendMessage(message);
            // Cleared right after one frame is handed over, so one takePicture call yields at most
            // one saved photo.
            needTakingPhoto = false;
        }

        if (isVrMode()) {
            bitmap = ImageUtils.convertBitmapToVR(bitmap);
        }
        if (callback != null) {
            Log.d(TAG, "onVideo:      JLVideoManage      222222  width = " +bitmap.getWidth() + ", height = "+ bitmap.getHeight());
            // horizontalFlipBitmap returns a new bitmap, so the bitmap handed to the frame and
            // photo threads is not the one the callback receives.
            callback.onReceivedImage(horizontalFlipBitmap(bitmap), jlData);
        }

    }

    /**
     * 设置前后摄像头
     */
    public void setChangeCamera(boolean changeVideo) {
        this.changeVideo = changeVideo;
        byte data[] = new byte[]{0x66, 0x01, 0x01, (byte) 0xff, // 第1位为前后摄像头
                (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0x99};
        // Each command is sent three times through sendData, which drops it silently unless the
        // UDP send thread is running.
        for (int i = 0; i< 3; i++) {
            sendData(data);
        }
    }

    public boolean isChangeVideo() {
        return changeVideo;
    }

    /**
     * 设置红外模式
     */
    public void setChangeSenser(boolean changeSenser) {
        this.changeSenser = changeSenser;
        byte data[] = new byte[]{0x66, 0x02, 0x02, (byte) 0xff,
                (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0x99};
        for (int i = 0; i< 3; i++) {
            sendData(data);
        }
    }

    public boolean isChangeSenser() {
        return changeSenser;
    }

    /*** UDP 状态回调 ***/
    @Override
    public void onStateChanged(int state) {
        // Any state other than 1, 2 or 5 is ignored.
        switch (state) {
            case 1:
                // The channel is built for the address of the current ClientManager client, and
                // this object becomes its callback so replies reach onReceiveData.
                udpComm = UdpComm.getInstance(ClientManager.getClient().getAddress());
                udpComm.setCallback(this);
                udpComm.initSendRecvThread();
                byte pingData[] = {0x66,(byte) 0xff, (byte) 0xff,
                        (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0x99};

                // The ping is sent three times with udpComm.send directly, without the send-thread
                // check that sendData makes.
                for (int i = 0; i< 3; i++) {
                    udpComm.send(pingData);
                }
                onPrepare();
                break;
            // onStart resets frameCount, so the next decoded frame reads the real size again and
            // fires onFirstFrameReady.
            case 2:
                onStart();
                break;
            // onStop runs first, which stops any recording and tells the callback, before the UDP
            // channel is detached and closed.
            case 5:
                onStop();
                if (udpComm != null) {
                    udpComm.setCallback(null);
                    udpComm.closeClient();
                    udpComm = null;
                }
                break;
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        Dbug.e(TAG, "code=" + errCode + ", message=" + errMsg);
        onError();
    }

    @Override
    public void onReceiveData(byte[] data) {
        if (callback != null) {
            callback.onReceivedData(data);
        }
    }

    /**
     * Closes UDP before stopping recording; stopRecordVideo only acts if a recording is running.
     * Then ends the photo and frame threads and the workers made in the constructor.
     */
    public void release() {
        if (udpComm != null) {
            udpComm.setCallback(null);
            udpComm.closeClient();
            udpComm = null;
        }
        stopRecordVideo();
        // Quitting the loopers discards messages still waiting there; shutdown lets tasks already
        // submitted to the executors finish but accepts no new ones.
        photoHandler.getLooper().quit();
        frameHandler.getLooper().quit();
        photoExecutor.shutdown();
        videoExecutor.shutdown();
        frameExecutor.shutdown();
    }

    public void setRotateVideo(boolean rotateVideo) {
        this.rotateVideo = rotateVideo;
        // Besides sending this command, the flag turns on local rotation of every decoded frame in
        // onVideo.
        byte[] data = new byte[]{0x66, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                (byte) 0xff, (byte) 0xff, (byte) 0xf0,
                (byte) 0x99};
        for (int i = 0; i< 3; i++) {
            sendData(data);
        }
    }

    public boolean isRotateVideo() {
        return rotateVideo;
    }

    public boolean isVrMode() {
        return vrMode;
    }

    public void setVrMode(boolean vrMode) {
        this.vrMode = vrMode;
    }

    public void setOutputFrame(boolean output) {
        outputFrame = output;
    }

    /*** 数据发送给dv端 ***/
    public void sendData(byte[] data) {
        // Both checks are needed: udpComm is null before state 1 and after state 5 or release.
        if ((udpComm != null) && udpComm.isSendThreadRunning()) {
            udpComm.send(data);
        }
    }

    /*** 拍照 ***/
    public void takePicture(String path, int width, int height) {
        if (!isStarted ) {
            return;
        }
        // The photo is taken from the next decoded frame, not the current one; -1 for width or
        // height keeps that frame's size.
        photoPath = path + ".jpg";
        photoWidth = width;
        photoHeight = height;
        needTakingPhoto = true;
    }

    /*** 录像 ***/
    public void startRecordVideo(String path, int width, int height) throws IOException {

        // videoBitmap must be non-null, so at least one frame must have arrived since the last
        // stop or finish.
        if ((videoRecordStatus != VIDEO_RECORD_STATUS_IDLE) || !isStarted || videoBitmap == null) {
            return;
        }
        if (!isStarted) {
            return;
        }
        // For example, (-1, 720) also falls back to the first frame's size, because either
        // dimension being -1 is enough.
        if ((width == -1) || (height == -1)) {
            videoWidth = realWidth;
            videoHeight = realHeight;
        } else {
            videoWidth = width;
            videoHeight = height;
        }

        Log.d("VideoManager","video width = ("+realWidth+" -> "+videoWidth+"), "+"video height = ("+realHeight+" -> "+videoHeight+")");

        // The status stays IDLE until VideoMaker calls onPrepared, so the retry below can still
        // pass its own IDLE check.
        try {
            videoPath = path + ".mp4";
            videoMaker = new VideoMaker(videoPath, videoWidth, videoHeight, VIDEO_FPS);

            videoMaker.setCallback(videoMakerCallback);
            videoMaker.setupVideo();
        } catch (IOException e) {
            e.printStackTrace();
            // The new exception carries no cause; the original is only printed.
            throw new IOException();
        }catch(Exception e)
        {
            e.printStackTrace();
            if(callback!=null)
            {
               // Any other setup failure retries once at 1280 by 720, but only when a callback is
               // set; without one the failure is only printed.
               this.startRecordVideo1080(path,1280,720);
            }
        }
    }

    public void startRecordVideo1080(String path, int width, int height) {
        if ((videoRecordStatus != VIDEO_RECORD_STATUS_IDLE) || !isStarted || videoBitmap == null) {
            return;
        }
        if (!isStarted) {
            return;
        }
        if ((width == -1) || (height == -1)) {
            videoWidth = realWidth;
            videoHeight = realHeight;
        } else {
            videoWidth = width;
            videoHeight = height;
        }

        Log.d("VideoManager","video width = ("+realWidth+" -> "+videoWidth+"), "+"video height = ("+realHeight+" -> "+videoHeight+")");

            // Unlike startRecordVideo, a setup failure here is reported straight to the callback
            // as -1 and is not thrown.
            videoPath = path + ".mp4";
            videoMaker = new VideoMaker(videoPath, videoWidth, videoHeight, VIDEO_FPS);
            videoMaker.setCallback(videoMakerCallback);
            try {
                videoMaker.setupVideo();
            }
            catch (Exception e )
            {
                e.printStackTrace();
                Log.d(TAG, "startRecordVideo1080:       onCLick:           recordVideo             222222 录像回调错误");
                if (callback != null) {
                    callback.onRecordVideo(-1, null);
                }
            }

    }

    /**
     * Sets the frame the recording timer copies on each tick; the caller can keep replacing it,
     * and stopping or finishing a recording clears it.
     */
    public void RecVideoBitmap(Bitmap bitmap)
    {
           this.recVideoBitmap = bitmap;
    }


    public void stopRecordVideo() {

        videoLock.lock();
        // Only a running recording is stopped; in IDLE or STOPPING this does nothing.
        if (videoRecordStatus == VIDEO_RECORD_STATUS_RECORDING) {
            // STOPPING makes any timer tick that runs after this return at once, even before the
            // cancel takes effect.
            videoRecordStatus = VIDEO_RECORD_STATUS_STOPPING;
            if (videoTimer != null) {
                videoTimer.cancel();
                videoTimer = null;
            }
            videoBitmap = null;
            recVideoBitmap = null;
            if (videoMaker != null) {
                // Completion comes back through videoMakerCallback, where onSuccess or onFail
                // returns the status to IDLE.
                videoMaker.stop();
            }
        }
        videoLock.unlock();


    }

    private Handler.Callback photoHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // While a save is running the message is dropped; needTakingPhoto was already cleared,
            // so that request gets no onTookPicture.
            if (photoExecutor.getActiveCount() < 1) {
                Bitmap bitmap = (Bitmap) message.obj;
                // The worker recycles the bitmap it saves, so it works on a copy and leaves the
                // frame that onVideo passes on for display untouched.
                final Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                photoExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        int width, height;
                        // For example, 640 by 360 requested from a 1280 by 720 frame is scaled
                        // down, while -1 keeps 1280 by 720 and skips scaling.
                        if ((photoWidth == -1) || (photoHeight == -1)) {
                            width = bitmapCopy.getWidth();
                            height = bitmapCopy.getHeight();
                        } else {
                            width = photoWidth;
                            height = photoHeight;
                        }
                        Bitmap bitmap;
                        if ((bitmapCopy.getWidth() == width) && (bitmapCopy.getHeight() == height)) {
                            bitmap = bitmapCopy;
                        } else {
                            bitmap = ImageUtils.scaleBitmap(bitmapCopy, width, height);
                        }
                        final boolean ret = ImageUtils.saveBitmapToJPEG(bitmap, photoPath);
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // setCallback(null) may have come since the post
                                    if (callback != null) {
                                        callback.onTookPicture(ret, photoPath);
                                    }
                                }
                            });
                        }
                        // This is the copy when no scaling was needed, otherwise the scaled
                        // bitmap.
                        bitmap.recycle();
                    }
                });
            }
            return true;
        }
    };

    private Handler.Callback frameHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Up to three conversions run at once; a frame that arrives while all three are busy
            // is dropped, not queued.
            if (frameExecutor.getActiveCount() < 3) {
                Bitmap bitmap = (Bitmap) message.obj;
                // The copy stays referenced by the main-thread post, which reads its size after
                // the worker has finished.
                final Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                frameExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final byte[] bgrBytes = ImageUtils.getPixelsBGR(bitmapCopy);
                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // setCallback(null) may have come since the post
                                    if (callback != null) {
                                        callback.onReceivedFrame(bgrBytes, bitmapCopy.getWidth(), bitmapCopy.getHeight());
                                    }
                                }
                            });
                        }
                    }
                });
            }
            return true;
        }
    };

    private VideoMakerCallback videoMakerCallback = new VideoMakerCallback() {
        @Override
        public void onPrepared() {
            // Timer ticks start at delay 0 and repeat every 100 ms on the Timer's own thread.
            videoRecordStatus = VIDEO_RECORD_STATUS_RECORDING;
            videoSeqNum = 0;
            videoTimer = new Timer();
            videoTimer.schedule(new VideoTimerTask(), 0, 1000 / VIDEO_FPS);
            if (callback != null) {
                callback.onRecordVideo(0, null);
            }
        }

        @Override
        public void onSuccess(String path) {
            // Not taken under videoLock; the timer has already been cancelled by stopRecordVideo
            // on the way here.
            videoRecordStatus = VIDEO_RECORD_STATUS_IDLE;
            videoBitmap = null;
            recVideoBitmap = null;
            videoMaker = null;
            if (callback != null) {
                callback.onRecordVideo(1, path);
            }
        }

        @Override
        public void onFail() {
            // The status returns to IDLE without passing through STOPPING, and the timer is
            // cancelled here, because a failure can arrive while still recording.
            videoLock.lock();
            videoRecordStatus = VIDEO_RECORD_STATUS_IDLE;
            if (videoTimer != null) {
                videoTimer.cancel();
                videoTimer = null;
            }
            videoBitmap = null;
            recVideoBitmap = null;
            videoMaker = null;
            videoLock.unlock();
            if (callback != null) {
                callback.onRecordVideo(-1, null);
            }
        }
    };

    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            videoLock.lock();

            // Lets ticks that are already running or queued exit quietly once a stop or failure
            // has changed the status.
            if(videoRecordStatus != VIDEO_RECORD_STATUS_RECORDING)
            {
                videoLock.unlock();
                return;
            }

            int seqNum = videoSeqNum;

            // When the maker already has three frames pending, no frame is queued but the sequence
            // number below is still used up, leaving a gap.
            if (videoMaker.getActiveFrameCount() < 3) {
                // Recording takes its frames from recVideoBitmap, which only RecVideoBitmap sets,
                // not from the decoded stream bitmap; while it is null the tick returns without
                // advancing the sequence.
                Bitmap bitmap = recVideoBitmap;

                if (bitmap == null) {
                    Log.d(TAG, "videoTimerTask: videoBitmap == null");
                    videoLock.unlock();
                    return;
                }
                // A copy is queued so that later calls to RecVideoBitmap or a cleared field cannot
                // affect a frame the maker still holds.
                final Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                int width, height;
                // videoWidth and videoHeight were already resolved from -1 at start, so this
                // fallback only applies when the first frame reported -1.
                if ((videoWidth == -1) || (videoHeight == -1)) {
                    width = bitmapCopy.getWidth();
                    height = bitmapCopy.getHeight();
                } else {
                    width = videoWidth;
                    height = videoHeight;
                }
                Bitmap bitmapNew;
                if ((bitmapCopy.getWidth() == width) && (bitmapCopy.getHeight() == height)) {
                    bitmapNew = bitmapCopy;
                } else {
                    bitmapNew = ImageUtils.scaleBitmap(bitmapCopy, width, height);
                }
                videoMaker.queueFrame(bitmapNew, seqNum);
            }
            // Reached both after queueing and after the busy-maker skip, but not after the
            // null-bitmap return.
            videoSeqNum++;
            videoLock.unlock();
        }
    }

    private void onPrepare() {
        if (callback != null) {
            callback.onPrepare();
        }
    }

    private void onStart() {
        isStarted = true;
        // Frame counting restarts here, so the first-frame size and onFirstFrameReady are taken
        // again on every start.
        frameCount = 0;
        if (callback != null) {
            callback.onStart();
        }
    }

    private void onStop() {
        isStarted = false;
        // isStarted is cleared first, so no new photo or recording can begin while the recording
        // is being stopped.
        stopRecordVideo();
        if (callback != null) {
            callback.onStop();
        }
    }

    private void onError() {
        // Unlike onStop, isStarted is left unchanged, so photos and new recordings stay allowed
        // after an error.
        stopRecordVideo();
        if (callback != null) {
            callback.onError();
        }
    }

    public void setCallback(JLVideoManagerCallback callback) {
        this.callback = callback;
    }

        private boolean isJLHorFlip = false;//是否翻转
        private float jlScaleXY = 1;//X Y 轴缩放比例

       public void setJLHorizontalFlip(boolean flip) {//是否翻转
               isJLHorFlip = flip;
          }

        public void setJlScaleXY(float scale) {//X Y 轴缩放比例
              jlScaleXY = scale;
        }
       /**
        * Builds a new bitmap through a matrix that scales both axes by jlScaleXY and mirrors x
        * when flipping; for example, scale 0.5 on a 640 by 480 frame gives 320 by 240, and scale 1
        * with no flip gives a same-size copy.
        */
       private Bitmap horizontalFlipBitmap(Bitmap bitmap){
                     Matrix matrix = new Matrix();
               if (isJLHorFlip){
                          // createBitmap places the result so that a negative x scale yields a
                          // mirrored image, not an empty one.
                          matrix.postScale(-jlScaleXY,jlScaleXY);//x，y轴翻转
                     }else {
                          matrix.postScale(jlScaleXY,jlScaleXY);//x，y轴缩放
                    }
            return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),
                    matrix,true);
       }

    /**
     * Cuts the largest centred square: a 1280 by 720 bitmap gives size 720 at x = 280, y = 0.
     */
    private Bitmap cropToSquare(Bitmap bitmap){
      int width  = bitmap.getWidth();
      int height = bitmap.getHeight();
        int size     = (width > height)? height : width;
           int x  = (width - size)/2;
            int y  = (height - size)/2;
          return Bitmap.createBitmap(bitmap, x, y, size, size);
     }

}

/*
 * Shows a stream of JPEG frames as a rotated, circular picture on a transparent surface kept on
 * top. drawBitmap hands each encoded frame to a VideoThread, which holds only a few frames,
 * decodes the oldest, crops it square and draws it masked by a circle, using the rotation, scale
 * and flip set through the setters. The last cropped frame is kept in bmp for photo or video
 * capture. The thread is created and started when the surface is created and sized in
 * surfaceChanged; when the surface is destroyed it is stopped and the surface is released, and
 * frames arriving while there is no surface are dropped.
 */
package cn.com.syretix.gosky.addBL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;

public class MjpegView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * The field is static and shared by every instance, and each init replaces it.
     */
    private static BitmapFactory.Options bitmapOptions;
    private boolean surfaceDone = false;
    public VideoThread mVideoThread;

    private float blRotationDegrees = 0;
    private float blScaleXY = 1.0f;
    private boolean isBlHorFlip = false;

    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MjpegView(Context context) {
        super(context);
        init();
    }

    private void init() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Keeping the surface on top with a translucent format lets the cleared area outside the
        // circle show what lies beneath.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);

        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmapOptions.inPurgeable = true;
    }

    public void drawBitmap(byte[] data) {
        if (!surfaceDone)
            return;

        if (mVideoThread != null && data != null) {
            mVideoThread.addData(data);
        }
    }

    public class VideoThread extends Thread {
        /**
         * Capacity is 5, though addData keeps at most four frames queued.
         */
        private final LinkedBlockingQueue<byte[]> mBufList = new LinkedBlockingQueue<byte[]>(5);
        private WeakReference<SurfaceHolder> mWeakRefSurfaceHolder;
        private volatile boolean isWaiting = false;
        private boolean isVideoThreadRunning = true;
        private int dispWidth, dispHeight;

        VideoThread(SurfaceHolder surfaceHolder) {
            super();
            mWeakRefSurfaceHolder = new WeakReference<SurfaceHolder>(surfaceHolder);
        }

        void addData(byte[] frame) {
            // Once four or more frames are waiting, the oldest is dropped before the put, so put
            // never blocks. For example, with four queued, one is dropped and the new frame makes
            // four again.
            if (mBufList.remainingCapacity() <= 1) {
                mBufList.poll();
            }
            try {
                mBufList.put(frame);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Notifying is only needed while the render thread is waiting, and the monitor must be
            // held to call notify.
            if (isWaiting) {
                synchronized (mBufList) {
                    mBufList.notify();
                }
            }
        }

        void stopRunning() {
            isVideoThreadRunning = false;
            // The notify wakes a waiting render thread so it sees the cleared flag and leaves its
            // loop.
            synchronized (mBufList) {
                mBufList.notify();
                mBufList.clear();
            }
        }

        void setSurfaceSize(int width, int height) {
            dispWidth = width;
            dispHeight = height;
        }

        private Rect resizeRect(final int srcWidth, final int srcHeight) {
            int newWidth = dispWidth;
            // Height is derived from the display width and the source aspect ratio, and left
            // always comes out as 0. For example, a width of 1000 and a source of 1000x500 give a
            // ratio of 2 and a height of 500. With a display height of 800, top is 400 - 250 =
            // 150, so the rect is (0, 150, 1000, 650).
            int newHeight = (int) (newWidth / ((float) srcWidth / srcHeight));

            int left = dispWidth / 2 - (newWidth / 2);
            int top = dispHeight / 2 - (newHeight / 2);
            return new Rect(left, top, newWidth + left, newHeight + top);
        }

        @Override
        public void run() {
            super.run();
            // The loop holds the queue's monitor the whole time; wait releases it so that addData
            // and stopRunning can get in.
            synchronized (mBufList) {
                while (isVideoThreadRunning) {
                    if (mBufList.isEmpty()) {
                        try {
                            isWaiting = true;
                            mBufList.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // After waking, the loop checks the running flag and emptiness again
                        // before taking a frame.
                        continue;
                    }
                    isWaiting = false;
                    byte[] data = mBufList.remove();
                    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, bitmapOptions);
                    // Frames that do not decode are skipped without drawing anything.
                    if (bmp == null) {
                        continue;
                    }
                    SurfaceHolder surfaceHolder = mWeakRefSurfaceHolder.get();
                    if (surfaceHolder != null) {
                        Canvas c = null;
                        try {
                            c = surfaceHolder.lockCanvas(null);
                            // The rect is sized from the view's own width and height, not the
                            // bitmap's.
                            Rect rect = resizeRect(getWidth(), getHeight());
                            if (c != null) {
                                c.setDrawFilter(new PaintFlagsDrawFilter(0,
                                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                                // Clearing the whole canvas removes the previous frame and leaves
                                // everything outside the circle transparent.
                                c.drawColor(0, PorterDuff.Mode.CLEAR);

                                // This fixed 90 degree turn applies to everything drawn after it,
                                // circle included; the adjustable rotation is added on top of it.
                                c.rotate(90, getWidth() / 2, getHeight() / 2);

                                Bitmap croppedBitmap = cropToSquare(bmp);
                                Paint paint = new Paint();
                                paint.setStyle(Paint.Style.FILL);
                                //放大旋转(旋转角度，中心点)
                                //缩放(x方向倍数，y方向倍数，缩放中心x坐标，中心y坐标)
                                c.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth() / 2, getHeight() / 2), paint);
                                c.rotate(blRotationDegrees, getWidth() / 2, getHeight() / 2);
                                if (isBlHorFlip) {
                                    // The negative y factor mirrors the picture across the
                                    // horizontal line through the centre, after the rotation.
                                    c.scale(blScaleXY, -blScaleXY, getWidth() / 2, getHeight() / 2);
                                } else {
                                    c.scale(blScaleXY, blScaleXY, getWidth() / 2, getHeight() / 2);
                                }
                                // The circle filled above acts as the mask: with SRC_IN the bitmap
                                // keeps pixels only where the circle was painted, so the frame
                                // shows as a disc.
                                paint.reset();
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                c.drawBitmap(croppedBitmap, null, rect, paint);

                                // A copy of the cropped frame is stored for
                                // getTakePhotoOrVideoBmp; it is written from the render thread.
                                MjpegView.this.bmp = Bitmap.createBitmap(croppedBitmap);
                            }
                        } finally {
                            // The canvas is posted only when locking it succeeded.
                            if (c != null)
                                surfaceHolder.unlockCanvasAndPost(c);
                        }
                    }
                }
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mVideoThread != null) {
            mVideoThread.stopRunning();
            // Nulling the thread makes the next surfaceCreated build a fresh one, because a
            // finished Thread cannot be started again.
            mVideoThread = null;
        }
        if (getHolder() != null && getHolder().getSurface() != null)
            getHolder().getSurface().release();
    }

    public Bitmap bmp;

    public Bitmap getTakePhotoOrVideoBmp() {
        if (bmp != null) {
            return bmp;
        }
        return null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceDone = true;
        if (mVideoThread == null)
            mVideoThread = new VideoThread(holder);

        // An existing thread is started only if it has never run.
        if (mVideoThread.getState() == Thread.State.NEW)
            mVideoThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mVideoThread != null)
            mVideoThread.setSurfaceSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceDone = false;
        release();
    }

    public void setBlSfvRotationDegrees(float blRotationDegrees) {
        // The render thread reads this value on the next frame it draws.
        this.blRotationDegrees = blRotationDegrees;
    }

    public void setBlScaleXY(float blScaleXY) {
        this.blScaleXY = blScaleXY;
        invalidate();
    }

    public void setBlHorizontalFlip(boolean isBlHorFlip) {
        this.isBlHorFlip = isBlHorFlip;
    }

    private Bitmap cropToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The side of the square is the shorter dimension, the top is 0, and the x offset is
        // (width - side) / 1.2. For 1280x720, the side is 720 and the offset is 560 / 1.2,
        // truncated to 466; portrait frames get offset 0 and the top square.
        int newSize = Math.min(width, height);

        return Bitmap.createBitmap(
                bitmap,
                (int) ((width - newSize) / 1.2),
                0,
                newSize,
                newSize
        );
    }
}

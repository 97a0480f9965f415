/*
 * Lazily creates one shared instance holding a started background HandlerThread and a Handler on
 * the main looper; getLooper hands out the background looper.
 */
package cn.com.syretix.gosky.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class MainThread {
    private static MainThread sThread;

    public HandlerThread mHandlerThread;
    public Handler mHandler;

    private MainThread() {
        mHandlerThread = new HandlerThread("syretix_main_thread");
        mHandlerThread.start();
        // Bound to the main looper, not mHandlerThread, so post, postDelayed and removeCallbacks
        // act on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static MainThread getThread() {
        if (sThread == null) {
            sThread = new MainThread();
        }
        return sThread;
    }

    public static Looper getLooper() {
        // Blocks until the started HandlerThread has created its looper.
        return getThread().mHandlerThread.getLooper();
    }

    public static void post(Runnable runnable) {
        getThread().mHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getThread().mHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        getThread().mHandler.removeCallbacks(runnable);
    }
}

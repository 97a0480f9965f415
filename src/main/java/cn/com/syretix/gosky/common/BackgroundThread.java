/*
 * Creates the thread lazily under the class lock, so concurrent first posts share one thread; it
 * is never quit, and runnables run one at a time in posting order.
 */
package cn.com.syretix.gosky.common;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background HandlerThread, started on the first post; runnables run on it in turn.
 */
public class BackgroundThread {
    private static Handler sHandler;

    public static synchronized void post(Runnable runnable) {
        if (sHandler == null) {
            HandlerThread handlerThread = new HandlerThread("syretix_background_thread");
            handlerThread.start();
            sHandler = new Handler(handlerThread.getLooper());
        }
        sHandler.post(runnable);
    }
}

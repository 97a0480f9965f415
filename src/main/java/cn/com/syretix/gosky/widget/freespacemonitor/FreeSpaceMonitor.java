/*
 * Measures free bytes with StatFs on both media folders. While started, a repeating main-thread
 * Handler post re-checks. Polling stops by itself the first time the check fails, after a single
 * onExceed call, so a new start() is needed to watch again.
 */
package cn.com.syretix.gosky.widget.freespacemonitor;

import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import cn.com.syretix.gosky.utilities.Utilities;

/**
 * Checks the free space of the photo and video folders before a recording, and while started
 * checks it every second, calling onExceed on the main thread once it falls below the threshold.
 */
public class FreeSpaceMonitor {
    /**
     * 200 MiB, which is 209,715,200 bytes.
     */
    private static final long THRESHOLD = 200L * 1024 * 1024;
    private static final long CHECK_INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FreeSpaceCheckerListener mListener;

    public interface FreeSpaceCheckerListener {
        void onExceed();
    }

    private final Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (checkFreeSpace()) {
                mHandler.postDelayed(this, CHECK_INTERVAL);
            } else if (mListener != null) {
                mListener.onExceed();
            }
        }
    };

    /**
     * True while both media folders have at least the threshold free.
     */
    public boolean checkFreeSpace() {
        // A fresh StatFs per call reads the current figures; both folders must pass.
        return new StatFs(Utilities.getPhotoDirPath()).getAvailableBytes() >= THRESHOLD
                && new StatFs(Utilities.getVideoDirPath()).getAvailableBytes() >= THRESHOLD;
    }

    /** The least free space, in bytes, that a recording needs. */
    public long getThreshold() {
        return THRESHOLD;
    }

    public void setListener(FreeSpaceCheckerListener listener) {
        mListener = listener;
    }

    public void start() {
        mHandler.removeCallbacks(mCheckRunnable);
        // The first check comes one second after start, not at once, so callers use checkFreeSpace
        // for an immediate answer; removing the pending post first keeps repeated starts from
        // doubling the polling.
        mHandler.postDelayed(mCheckRunnable, CHECK_INTERVAL);
    }

    public void stop() {
        mHandler.removeCallbacks(mCheckRunnable);
    }
}

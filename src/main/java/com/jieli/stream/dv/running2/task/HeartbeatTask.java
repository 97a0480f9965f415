/*
 * Runs as its own thread. Each loop waits on mLock for one period, counts that period as
 * unanswered, and then sends a keep-alive through the client. resetTimeoutCount, called when the
 * device answers, sets the count back to zero. Until a positive period is set, the loop only
 * waits.
 */
package com.jieli.stream.dv.running2.task;

import android.content.Context;
import android.content.Intent;

import com.jieli.stream.dv.running2.util.ClientManager;
import com.jieli.stream.dv.running2.util.Dbug;
import com.jieli.stream.dv.running2.util.IActions;

/**
 * Sends the device a keep-alive each period (milliseconds); when count periods pass without the
 * device answering one (resetTimeoutCount), it broadcasts the heartbeat timeout and ends.
 */
public class HeartbeatTask extends Thread implements IActions {
    private final Context mContext;
    private final Object mLock = new Object();
    private volatile boolean mRunning = true;
    private volatile int mPeriod;
    private volatile int mTimeoutCount;
    /**
     * Guarded by mLock; counts the periods since the last answer.
     */
    private int mMissed;

    public HeartbeatTask(Context context) {
        super("HeartbeatTask");
        mContext = context;
    }

    public void setPeriodAndTimeout(int period, int count) {
        synchronized (mLock) {
            mPeriod = period;
            mTimeoutCount = count;
            // Waking the loop also counts as one period: run goes on to raise mMissed and send a
            // keep-alive at once.
            mLock.notifyAll();
        }
    }

    public void resetTimeoutCount() {
        synchronized (mLock) {
            mMissed = 0;
        }
    }

    public void stopRunning() {
        mRunning = false;
        // The interrupt breaks the wait, so run ends at once instead of after the current period.
        interrupt();
    }

    @Override
    public void run() {
        try {
            while (mRunning) {
                synchronized (mLock) {
                    // Waits for a period to be set, then one period between keep-alives.
                    mLock.wait(mPeriod);
                    if (mPeriod <= 0) {
                        continue;
                    }
                    // Example: with count 3, wakes 1 to 3 each send a keep-alive, and the fourth
                    // wake with no reset in between broadcasts and ends the thread.
                    if (++mMissed > mTimeoutCount) {
                        Dbug.w("HeartbeatTask", "no answer to " + mTimeoutCount + " keep-alives");
                        mContext.sendBroadcast(new Intent(ACTION_HEARTBEAT_TIMEOUT));
                        return;
                    }
                }
                // Sent outside the lock, so resetTimeoutCount is not held up by a slow send.
                ClientManager.getClient().tryToKeepAlive(null);
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}

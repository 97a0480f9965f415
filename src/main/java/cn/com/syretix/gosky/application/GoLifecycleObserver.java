/*
 * Turns process-wide lifecycle events into two debug log lines; only ON_START and ON_STOP are
 * acted on, and every other event is ignored.
 */
package cn.com.syretix.gosky.application;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Registered on ProcessLifecycleOwner: logs when the app as a whole comes to the foreground or goes
 * to the background.
 */
public class GoLifecycleObserver implements LifecycleEventObserver {
    private static final String TAG = "GoLifecycleObserver";

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // ON_START comes when the first activity becomes visible, ON_STOP some time after the last
        // one stops.
        if (event == Lifecycle.Event.ON_START) {
            Log.d(TAG, "app in foreground");
        } else if (event == Lifecycle.Event.ON_STOP) {
            Log.d(TAG, "app in background");
        }
    }
}

/*
 * Drives a number countdown with a main-thread Handler. start shows the view and runs the step at
 * once; each step shows and animates the current number, then reposts itself one second later. The
 * step after 1 ends the countdown. mCount is the next number to show, and mCountingDown lets other
 * threads ask whether a countdown is running.
 */
package cn.com.syretix.gosky.widget.countdownanimation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Counts down in a TextView from the start count to 1, one number a second, each number playing
 * the animation (stretched to the second); then hides the view and tells the listener.
 */
public class CountDownAnimation {

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnimation animation);
    }

    private static final long STEP = 1000;

    private final TextView mTextView;
    private final int mStartCount;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Animation mAnimation;
    private CountDownListener mListener;
    private int mCount;
    private volatile boolean mCountingDown;

    private final Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // With a start count of 3, the view shows 3 at once, 2 after 1 s and 1 after 2 s, and
            // is hidden with the listener told after 3 s. A start count of 0 or less ends at once,
            // inside start().
            if (mCount > 0) {
                mTextView.setText(String.valueOf(mCount));
                if (mAnimation != null) {
                    mTextView.startAnimation(mAnimation);
                }
                mCount--;
                mHandler.postDelayed(this, STEP);
            } else {
                mTextView.setVisibility(View.GONE);
                mCountingDown = false;
                if (mListener != null) {
                    mListener.onCountDownEnd(CountDownAnimation.this);
                }
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        mTextView = textView;
        mStartCount = startCount;
    }

    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
        // The animation must not be null. Its duration is set on the passed object itself, so it
        // plays for exactly one step.
        mAnimation.setDuration(STEP);
    }

    /**
     * Must be called on the main thread; starting again restarts from the start count.
     */
    public void start() {
        // Removing a pending step first keeps a restart from running two chains at once.
        mHandler.removeCallbacks(mCountDownRunnable);
        mCount = mStartCount;
        mCountingDown = true;
        mTextView.setVisibility(View.VISIBLE);
        mCountDownRunnable.run();
    }

    public void cancel() {
        // Unlike the natural end, cancel does not tell the listener.
        mHandler.removeCallbacks(mCountDownRunnable);
        mTextView.clearAnimation();
        mTextView.setVisibility(View.GONE);
        mCountingDown = false;
    }

    public boolean isCountingDown() {
        return mCountingDown;
    }
}

/*
 * Turns a finger-drawn path into a stream of unit direction vectors. Touch events append each
 * point to mPoints, which is walked, and to mPath, which is drawn. ACTION_DOWN starts
 * mOutputRunnable, which reposts itself on the main-thread handler every OUTPUT_INTERVAL and
 * advances mWalked along the polyline. Touch handling, the runnable and onDraw all run on the main
 * thread, so the shared list and flags need no locking. finishOutput is the one place output
 * stops, and it tells the listener only once for each output that began.
 */
package cn.com.syretix.gosky.widget.trackview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A pad the user draws a flight path on. From the moment the finger goes down the view walks
 * along the path drawn so far, one step every 50 ms (longer steps at higher speed levels), and
 * outputs the direction of the path at each step as a point with x (right) and y (up) in
 * [-1, 1]. When it catches up with the finger it waits; once the finger is up and the end of the
 * path is reached, output finishes. A new path or reset() ends the running output.
 */
public class TrackView extends View {

    /**
     * Called on the main thread: beginOutput once when a path starts, outputPoint once per step,
     * then finishOutput once.
     */
    public interface OnTrackViewEventListener {
        void beginOutput();

        void outputPoint(PointF point);

        void finishOutput();
    }

    /**
     * Milliseconds between steps; also the delay before the first step after ACTION_DOWN.
     */
    private static final long OUTPUT_INTERVAL = 50;
    /** Step along the path per interval for speed levels 0, 1 and 2, in parts of the shorter side. */
    private static final float[] SPEED_STEPS = {0.015f, 0.03f, 0.05f};

    /**
     * Raw touch points in view pixels; each consecutive pair forms a segment the runnable walks.
     */
    private final ArrayList<PointF> mPoints = new ArrayList<>();
    private final Path mPath = new Path();
    private final PointF mWalker = new PointF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnTrackViewEventListener mListener;
    private int mSpeedLevel;
    /**
     * Distance in pixels already covered along the path from its first point.
     */
    private float mWalked;
    /**
     * True while the finger is down; decides whether a walker that has caught up waits or
     * finishes.
     */
    private boolean mDrawing;
    private boolean mOutputting;

    private final Runnable mOutputRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: a 600x400 view at level 0 steps 0.015 * 400 = 6 px per tick, and at level 2
            // it steps 20 px.
            float target = mWalked + SPEED_STEPS[mSpeedLevel] * Math.min(getWidth(), getHeight());
            float start = 0;
            // Each tick scans the segments from the start, summing their lengths in start until it
            // finds the one that contains target.
            for (int i = 1; i < mPoints.size(); i++) {
                PointF from = mPoints.get(i - 1);
                PointF to = mPoints.get(i);
                float length = (float) Math.hypot(to.x - from.x, to.y - from.y);
                // Zero-length segments from repeated touch points are skipped, so the division
                // below never sees 0; a target exactly at a segment's end still counts as inside
                // it.
                if (length > 0 && target <= start + length) {
                    float share = (target - start) / length;
                    mWalked = target;
                    mWalker.set(from.x + (to.x - from.x) * share, from.y + (to.y - from.y) * share);
                    invalidate();
                    if (mListener != null) {
                        // Unit direction of the current segment with y negated, because screen y
                        // grows downward: a segment from (100, 200) to (100, 100) has length 100
                        // and gives (0, 1), straight up.
                        mListener.outputPoint(new PointF((to.x - from.x) / length, (from.y - to.y) / length));
                    }
                    mHandler.postDelayed(this, OUTPUT_INTERVAL);
                    return;
                }
                start += length;
            }
            // Reached when target lies past the path's end; mWalked stays unchanged, so the same
            // step is tried again next tick once more points arrive.
            if (mDrawing) {
                mHandler.postDelayed(this, OUTPUT_INTERVAL);
            } else {
                finishOutput();
            }
        }
    };

    public TrackView(Context context) {
        super(context);
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTrackViewEventListener(OnTrackViewEventListener listener) {
        mListener = listener;
    }

    /**
     * @param level 0, 1 or 2 (speed limit 30, 60 or 100)
     */
    public void setSpeedLevel(int level) {
        // Clamps input that is out of range: 5 gives 2, and -1 gives 0.
        mSpeedLevel = Math.max(0, Math.min(SPEED_STEPS.length - 1, level));
    }

    /**
     * Ends any running output and clears the path.
     */
    public void reset() {
        // Runs first so the pending step is removed before the points it reads are cleared.
        finishOutput();
        mPoints.clear();
        mPath.reset();
        mWalked = 0;
        mDrawing = false;
        invalidate();
    }

    private void finishOutput() {
        mHandler.removeCallbacks(mOutputRunnable);
        if (mOutputting) {
            mOutputting = false;
            if (mListener != null) {
                mListener.finishOutput();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ends any previous output first, so a listener sees finishOutput before the new
                // beginOutput.
                reset();
                mPoints.add(new PointF(x, y));
                mPath.moveTo(x, y);
                mWalker.set(x, y);
                mDrawing = true;
                mOutputting = true;
                if (mListener != null) {
                    mListener.beginOutput();
                }
                // The first step runs one interval later rather than at once, which gives MOVE
                // events time to add segments.
                mHandler.postDelayed(mOutputRunnable, OUTPUT_INTERVAL);
                break;
            case MotionEvent.ACTION_MOVE:
                mPoints.add(new PointF(x, y));
                mPath.lineTo(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                break;
        }
        // Returning true for ACTION_DOWN is what makes Android deliver the rest of the gesture to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes scale with the shorter side: at 400 px the stroke is 5 px and the dot's radius is
        // about 13.3 px.
        float size = Math.min(getWidth(), getHeight());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(size / 80);
        mPaint.setColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        if (mOutputting) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.GREEN);
            canvas.drawCircle(mWalker.x, mWalker.y, size / 30, mPaint);
        }
    }
}

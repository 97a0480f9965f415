/*
 * Maps touches and, optionally, accelerometer readings onto a normalised knob position and two
 * trim values, and reports each change to one listener. layoutParts splits the view into the pad
 * and trim bar rectangles whenever the size, style or hand mode changes. Touch handling and
 * drawing both convert between pixels and the [-1, 1] values through those rectangles and
 * getTravel. moveStickTo is the single path for knob changes from a finger, the sensor, a mode
 * switch or a release, so clamping, redraw and the listener call always happen together.
 */
package cn.com.syretix.gosky.widget.rudderview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.syretix.gosky.R;

/**
 * An on-screen stick. The stick pad fills the view above a horizontal trim bar; the ranger stick
 * also has a vertical trim bar on its outer side (the right, or the left in right-hand mode).
 * The knob is reported as a point with x (right) and y (up) in [-1, 1], the trims as values in
 * [-1, 1]. On release the ranger stick springs back to the centre; the power stick's horizontal
 * axis springs back too, its vertical axis (throttle) stays where it was left unless altitude hold
 * is on. A tap on the stick pad is a click. With gravity control on, tilting the phone from the
 * way it was held when control began moves the stick (full deflection at about 30 degrees).
 */
public class RudderView extends View {

    public enum RudderStyle {
        RudderStylePower,
        RudderStyleRanger
    }

    public interface OnValueChangedListener {
        void onBasePointMoved(PointF point);

        void onHTrimValueChanged(float value);

        void onVTrimValueChanged(float value);
    }

    /**
     * The part the current gesture started on. It is set on ACTION_DOWN and kept until up or
     * cancel, so a finger that slides off the pad still drives what it pressed.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_STICK = 1;
    private static final int TOUCH_H_TRIM = 2;
    private static final int TOUCH_V_TRIM = 3;
    /** Acceleration change along an axis (m/s^2, about 30 degrees of tilt) that gives full deflection. */
    private static final float FULL_TILT = 4.9f;

    private RudderStyle mRudderStyle;
    private OnValueChangedListener mListener;
    private boolean mRightHandMode;
    private boolean mAltitudeHoldMode;
    /**
     * Knob position in the normalised [-1, 1] units, not pixels.
     */
    private final PointF mStick = new PointF();
    private float mHTrimValue;
    private float mVTrimValue;
    private int mTouchTarget = TOUCH_NONE;

    private final RectF mStickRect = new RectF();
    private final RectF mHTrimRect = new RectF();
    private final RectF mVTrimRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final SensorManager mSensorManager;
    private final Sensor mAccelerometer;
    private boolean mEnableGravityControl;
    /**
     * The accelerometer reading taken as zero tilt; null until the first event after enabling.
     */
    private float[] mGravityReference;

    private final SensorEventListener mGravityListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (mGravityReference == null) {
                // Cloned because the sensor framework may reuse an event's values array for later
                // events.
                mGravityReference = event.values.clone();
            }
            // Deflection is the change from the reference divided by FULL_TILT, then clamped. A
            // reading 2.45 below the reference on the first axis gives x = 0.5; one 9.8 below
            // gives 2, clamped to 1.
            moveStickTo((mGravityReference[0] - event.values[0]) / FULL_TILT,
                    (mGravityReference[1] - event.values[1]) / FULL_TILT);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public RudderView(Context context) {
        this(context, null);
    }

    public RudderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RudderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RudderView, defStyleAttr, 0);
        // The attribute's integer is used as the enum index, so its values must follow the enum
        // order: 0 is power, 1 is ranger, and 0 applies when unset.
        setRudderStyle(RudderStyle.values()[a.getInt(R.styleable.RudderView_RudderStyle, 0)]);
        a.recycle();
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service or no accelerometer this is null, and gravity control stays
        // unavailable.
        mAccelerometer = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mListener = listener;
    }

    /**
     * Puts the knob at its rest position for the style: the power stick's throttle at the bottom
     * (the centre with altitude hold), the ranger stick in the centre.
     */
    public void setRudderStyle(RudderStyle rudderStyle) {
        mRudderStyle = rudderStyle;
        // Set directly rather than through moveStickTo, so the listener is not told about this
        // reset.
        mStick.set(0, isPowerStick() && !mAltitudeHoldMode ? -1 : 0);
        layoutParts();
    }

    public void setRightHandMode(boolean rightHandMode) {
        mRightHandMode = rightHandMode;
        layoutParts();
    }

    /**
     * With altitude hold the power stick's throttle springs back to the centre; turning it on
     * moves the throttle there at once.
     */
    public void setAlititudeHoldMode(boolean altitudeHoldMode) {
        mAltitudeHoldMode = altitudeHoldMode;
        // While a finger holds the stick, the move is left to the release, which centres the
        // throttle when altitude hold is on. Turning hold off leaves the throttle where it is.
        if (altitudeHoldMode && isPowerStick() && mTouchTarget != TOUCH_STICK) {
            moveStickTo(mStick.x, 0);
        }
    }

    public float getHTrimValue() {
        return mHTrimValue;
    }

    public float getVTrimValue() {
        return mVTrimValue;
    }

    /**
     * Moves the knob (each axis clamped to [-1, 1]) and reports it.
     */
    public void moveStickTo(float x, float y) {
        mStick.set(clamp(x), clamp(y));
        invalidate();
        if (mListener != null) {
            // A copy is passed, so a listener that keeps the point doesn't see later moves.
            mListener.onBasePointMoved(new PointF(mStick.x, mStick.y));
        }
    }

    public boolean isSupportGravityControl() {
        return mAccelerometer != null;
    }

    /**
     * Turning it off puts the knob back in the centre.
     */
    public void setEnableGravityControl(boolean enable) {
        // Ignored when nothing changes or no accelerometer exists, so the listener is never
        // registered twice.
        if (enable == mEnableGravityControl || (enable && !isSupportGravityControl())) {
            return;
        }
        mEnableGravityControl = enable;
        if (enable) {
            // Cleared so that the first reading after enabling becomes the new zero, however the
            // phone is held at that moment.
            mGravityReference = null;
            mSensorManager.registerListener(mGravityListener, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        } else {
            mSensorManager.unregisterListener(mGravityListener);
            // Centres both axes, the power stick's throttle included.
            moveStickTo(0, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutParts();
    }

    private void layoutParts() {
        int w = getWidth();
        int h = getHeight();
        // For a 600 × 300 ranger view in left-hand mode, bar is 50, the vertical trim is (550, 0,
        // 600, 250), the pad is (0, 0, 550, 250) and the horizontal trim is (0, 250, 550, 300).
        float bar = Math.min(w, h) / 6f;
        if (isPowerStick()) {
            // An empty rectangle contains no point, so touches never select the vertical trim on
            // the power stick and onDraw skips it.
            mVTrimRect.setEmpty();
            mStickRect.set(0, 0, w, h - bar);
        } else if (mRightHandMode) {
            mVTrimRect.set(0, 0, bar, h - bar);
            mStickRect.set(bar, 0, w, h - bar);
        } else {
            mVTrimRect.set(w - bar, 0, w, h - bar);
            mStickRect.set(0, 0, w - bar, h - bar);
        }
        mHTrimRect.set(mStickRect.left, h - bar, mStickRect.right, h);
        invalidate();
    }

    private boolean isPowerStick() {
        return mRudderStyle == RudderStyle.RudderStylePower;
    }

    private float getKnobRadius() {
        return Math.min(mStickRect.width(), mStickRect.height()) * 0.15f;
    }

    /** How far the knob's centre goes from the pad's centre at full deflection. */
    private float getTravel() {
        // With the 550 × 250 pad above, the knob radius is 37.5 and the travel is 125 - 37.5 =
        // 87.5, so at full deflection the knob's edge just reaches the pad circle.
        return Math.min(mStickRect.width(), mStickRect.height()) / 2 - getKnobRadius();
    }

    private static float clamp(float value) {
        return Math.max(-1, Math.min(1, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mHTrimRect.contains(x, y)) {
                    mTouchTarget = TOUCH_H_TRIM;
                } else if (mVTrimRect.contains(x, y)) {
                    mTouchTarget = TOUCH_V_TRIM;
                } else if (mStickRect.contains(x, y)) {
                    mTouchTarget = TOUCH_STICK;
                } else {
                    // A press outside all three parts returns false, so this view gets no further
                    // events of that gesture.
                    return false;
                }
                // the pressed point counts as the first move
            case MotionEvent.ACTION_MOVE:
                if (mTouchTarget == TOUCH_STICK) {
                    // Distance from the pad centre is divided by the travel, with y negated
                    // because screen y grows downward. On the pad above, 87.5 px right of centre
                    // gives x = 1, and anything further is clamped.
                    moveStickTo((x - mStickRect.centerX()) / getTravel(), (mStickRect.centerY() - y) / getTravel());
                } else if (mTouchTarget == TOUCH_H_TRIM) {
                    // The bar's half length maps to 1, and trims keep their value on release.
                    mHTrimValue = clamp((x - mHTrimRect.centerX()) / (mHTrimRect.width() / 2));
                    invalidate();
                    if (mListener != null) {
                        mListener.onHTrimValueChanged(mHTrimValue);
                    }
                } else if (mTouchTarget == TOUCH_V_TRIM) {
                    mVTrimValue = clamp((mVTrimRect.centerY() - y) / (mVTrimRect.height() / 2));
                    invalidate();
                    if (mListener != null) {
                        mListener.onVTrimValueChanged(mVTrimValue);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchTarget == TOUCH_STICK) {
                    // The horizontal axis always returns to 0; the power stick keeps its throttle
                    // unless altitude hold is on.
                    moveStickTo(0, isPowerStick() && !mAltitudeHoldMode ? mStick.y : 0);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // Only an up, not a cancel, counts as a click, and every release of a
                        // touch begun on the pad is one, drags included.
                        performClick();
                    }
                }
                mTouchTarget = TOUCH_NONE;
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without effect.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(mStickRect.width(), mStickRect.height()) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        // Half-transparent fill, in a different colour for each style.
        mPaint.setColor(isPowerStick() ? 0x80FF8C00 : 0x801E90FF);
        canvas.drawCircle(mStickRect.centerX(), mStickRect.centerY(), radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // Uses the same travel as touch handling, so the knob is drawn under the finger; y is
        // subtracted for the same downward screen axis.
        canvas.drawCircle(mStickRect.centerX() + mStick.x * getTravel(),
                mStickRect.centerY() - mStick.y * getTravel(), getKnobRadius(), mPaint);
        drawTrim(canvas, mHTrimRect, mHTrimValue, true);
        if (!mVTrimRect.isEmpty()) {
            drawTrim(canvas, mVTrimRect, mVTrimValue, false);
        }
    }

    private void drawTrim(Canvas canvas, RectF bar, float value, boolean horizontal) {
        float thickness = Math.min(bar.width(), bar.height());
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(thickness / 6);
        if (horizontal) {
            canvas.drawLine(bar.left, bar.centerY(), bar.right, bar.centerY(), mPaint);
        } else {
            canvas.drawLine(bar.centerX(), bar.top, bar.centerX(), bar.bottom, mPaint);
        }
        mPaint.setColor(Color.YELLOW);
        // The thumb position mirrors the touch mapping, so a value of 1 sits at the bar's right or
        // top end.
        float thumbX = horizontal ? bar.centerX() + value * bar.width() / 2 : bar.centerX();
        float thumbY = horizontal ? bar.centerY() : bar.centerY() - value * bar.height() / 2;
        canvas.drawCircle(thumbX, thumbY, thickness / 3, mPaint);
    }
}

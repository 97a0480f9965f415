/*
 * Draws its children through a circular clip centred in the view, then strokes a ring just inside
 * that circle. The radius and border come from layout attributes read once in the constructor, and
 * dispatchDraw rebuilds the circle from the current size on every pass, so a resized view stays
 * round.
 */
package cn.com.syretix.gosky.addgcactivity.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.com.syretix.gosky.R;

/**
 * A FrameLayout whose children show inside a circle, with an optional border. The circle is cut
 * with a clip path on the canvas, not with an outline, so a drawing cache taken of this view is
 * round too. The radius defaults to half the shorter side.
 */
public class CircleFrameLayout extends FrameLayout {
    /**
     * Reused across draws and reset before each use, so circles from earlier sizes never
     * accumulate.
     */
    private final Path mClipPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mBorderWidth;

    public CircleFrameLayout(Context context) {
        this(context, null);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFrameLayout, defStyleAttr, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.CircleFrameLayout_borderColor, Color.TRANSPARENT));
        // Border width and radius both default to 0: no ring is drawn, and the radius falls back
        // to half the shorter side.
        mBorderWidth = a.getDimension(R.styleable.CircleFrameLayout_borderwidth, 0);
        mRadius = a.getDimension(R.styleable.CircleFrameLayout_radius, 0);
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float radius = mRadius > 0 ? mRadius : Math.min(getWidth(), getHeight()) / 2f;
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so the ring is pulled in by half its width to stay
            // inside the clip: in a 200 by 100 view with a 4 px border, radius 50 puts the path at
            // 48 and the ring covers 46 to 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mBorderWidth / 2, mBorderPaint);
        }
    }
}

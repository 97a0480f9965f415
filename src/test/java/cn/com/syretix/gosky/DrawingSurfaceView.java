/*
 * A Robolectric shadow that backs each SurfaceView with an in-memory Bitmap. getHolder returns one
 * FakeSurfaceHolder per shadow, whose lockCanvas gives a Canvas over that bitmap. dispatchDraw
 * copies the bitmap into the window's canvas, and tests read it through getSurface. surfaceCreated
 * is sent on attach, and surfaceChanged is sent from a layout listener whenever the size changes.
 */
package cn.com.syretix.gosky;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host part, not app code: Robolectric's SurfaceView has no surface (lockCanvas gives null and
 * surfaceCreated never comes). This shadow gives each SurfaceView a surface of the view's size
 * when it is attached to the window, and reports its format and size (surfaceChanged) once the
 * view is laid out and whenever its size changes, as a phone's window system does, so a view that
 * draws its frames there (MjpegView) runs. Named in robolectric.properties.
 */
@Implements(SurfaceView.class)
public class DrawingSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    /**
     * Created on the first lockCanvas and replaced whenever the view's size changes, so earlier
     * pixels are lost on a resize.
     */
    private Bitmap surface;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas(Rect dirty) {
            // A view that has not been laid out has size 0, which createBitmap rejects, so each
            // side is at least 1 and such a view draws into a 1x1 bitmap.
            int width = Math.max(1, view.getWidth()), height = Math.max(1, view.getHeight());
            // The bitmap is reused while the size stays the same, so the last drawing persists
            // across lockCanvas calls.
            if (surface == null || surface.getWidth() != width || surface.getHeight() != height) {
                surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(surface);
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        // Only callbacks registered before attach receive surfaceCreated here; one added later
        // never gets it.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The listener runs on every layout, and comparing the old and new sizes skips pure
            // moves. The first layout of a non-empty view goes from 0x0 to its real size, so it
            // reports once.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                holder.emitSurfaceChanged(holder.getRequestedFormat(), right - left, bottom - top);
            }
        });
    }

    /** A drawing of the window shows the surface where the view is, as a phone's screen does. */
    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        // Before the first lockCanvas there is nothing to show, so this view's area stays as the
        // window drew it.
        if (surface != null) {
            canvas.drawBitmap(surface, 0, 0, null);
        }
    }

    /** What the surface shows: the last canvas drawn there, null before the first. */
    public Bitmap getSurface() {
        return surface;
    }

    /**
     * Returns the same holder as getHolder, so Robolectric's helpers and the app share one
     * callback list.
     */
    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }
}

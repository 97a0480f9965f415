/*
 * Adds nothing to ImageView: the three constructors only pass their arguments up, so the view can
 * be built in code or inflated from a layout with or without a default style attribute.
 */
package cn.com.syretix.gosky.addgcactivity.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView the video frames are drawn in, inside a CircleFrameLayout that makes them round.
 */
public class ImageViewPlus extends ImageView {

    public ImageViewPlus(Context context) {
        super(context);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

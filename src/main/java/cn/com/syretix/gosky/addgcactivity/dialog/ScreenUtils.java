/*
 * Reads both sizes fresh from the context's resources on every call; nothing is cached, so callers
 * get whatever the current display metrics hold.
 */
package cn.com.syretix.gosky.addgcactivity.dialog;

import android.content.Context;

/**
 * The screen's size in pixels, from the context's display metrics.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

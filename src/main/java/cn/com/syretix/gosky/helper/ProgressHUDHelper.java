/*
 * Builds the app's two kinds of KProgressHUD with the same label and detail pattern, and closes
 * them again. The builders only configure, so the caller decides when show() runs and keeps the
 * reference to pass to dismissProgressHUD.
 */
package cn.com.syretix.gosky.helper;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Progress HUDs of the media screens. They are returned unshown; callers show them.
 */
public class ProgressHUDHelper {

    /** A spinner that back does not dismiss. */
    public static KProgressHUD createIndeterminateProgressHUD(Context context, String label, String detail) {
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(label)
                .setDetailsLabel(detail)
                .setCancellable(false);
    }

    /** A bar up to maxProgress that back cancels (see KProgressHUD.setOnCancelListener). */
    public static KProgressHUD createDeterminateProgressHUD(Context context, String label, String detail, long maxProgress) {
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.BAR_DETERMINATE)
                .setLabel(label)
                .setDetailsLabel(detail)
                .setMaxProgress(maxProgress)
                .setCancellable(true);
    }

    public static void dismissProgressHUD(KProgressHUD hud) {
        // Null and already hidden HUDs are skipped, so callers may dismiss from several paths,
        // such as an error and a completion, without checking first.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }
}

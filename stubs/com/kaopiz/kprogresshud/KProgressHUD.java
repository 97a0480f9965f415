/*
 * Stand-in for the KProgressHUD library (not served by any registry): a small dialog with a
 * spinner or a progress bar, a label and a details line. Only the members the app calls.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE, BAR_DETERMINATE
    }

    /** The bar counts in thousandths, so a long maximum (bytes of a large file) fits. */
    private static final int BAR_STEPS = 1000;

    private final Dialog mDialog;
    private final ProgressBar mSpinner;
    private final ProgressBar mBar;
    private final TextView mLabel;
    private final TextView mDetails;
    private long mMaxProgress = 100;

    private KProgressHUD(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xCC000000);
        mSpinner = new ProgressBar(context);
        mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBar.setMax(BAR_STEPS);
        mBar.setVisibility(View.GONE);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setVisibility(View.GONE);
        mDetails = new TextView(context);
        mDetails.setTextColor(Color.WHITE);
        mDetails.setVisibility(View.GONE);
        content.addView(mSpinner);
        content.addView(mBar, new LinearLayout.LayoutParams(padding * 12, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(mLabel);
        content.addView(mDetails);
        mDialog.setContentView(content);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(false);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        boolean determinate = style == Style.BAR_DETERMINATE;
        mSpinner.setVisibility(determinate ? View.GONE : View.VISIBLE);
        mBar.setVisibility(determinate ? View.VISIBLE : View.GONE);
        return this;
    }

    public KProgressHUD setLabel(String label) {
        setText(mLabel, label);
        return this;
    }

    public KProgressHUD setDetailsLabel(String details) {
        setText(mDetails, details);
        return this;
    }

    public KProgressHUD setMaxProgress(long maxProgress) {
        mMaxProgress = maxProgress;
        return this;
    }

    public void setProgress(long progress) {
        // Unlike KProgressHUD, whose setMaxProgress and setProgress take int values, this stub
        // takes long values and scales them to thousandths of mMaxProgress. For example, 5,000,000
        // of 20,000,000 bytes gives 5,000,000 × 1000 / 20,000,000 = 250 of the bar's 1000 steps. A
        // maximum of 0 or less leaves the bar at 0.
        mBar.setProgress(mMaxProgress > 0 ? (int) (progress * BAR_STEPS / mMaxProgress) : 0);
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    /** Called when the HUD is cancelled with back (only when cancellable). */
    public KProgressHUD setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
        return this;
    }

    public KProgressHUD show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}

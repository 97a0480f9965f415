/*
 * Creates the privacy prompt with its layout already set in the constructor, so a caller can find
 * and wire the buttons right after construction and before show().
 */
package cn.com.syretix.gosky.privacyView;

import android.app.Dialog;
import android.content.Context;

import cn.com.syretix.gosky.R;

/**
 * The privacy prompt shown on first start. Its views (tv_privacy_tips, btn_exit, btn_enter) exist
 * once the constructor has run; the caller wires them. Back and outside taps don't close it, so a
 * choice has to be made.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}

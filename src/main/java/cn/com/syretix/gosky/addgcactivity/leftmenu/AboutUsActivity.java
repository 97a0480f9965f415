/*
 * Shows the installed version, colours the status bar to match the title bar, and routes three
 * taps: back closes the screen, and the two rows each open an agreement screen on top of it.
 */
package cn.com.syretix.gosky.addgcactivity.leftmenu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.BaseActivity;
import cn.com.syretix.gosky.privacyView.AppUtil;
import cn.com.syretix.gosky.privacyView.PrivacyAgreementActivity;

/**
 * About us: the app's version and the links to the privacy agreement and the user agreement.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context.getColor(int) needs API 23, so older devices keep the theme's status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.colorTitleBg));
        }
        setContentView(R.layout.activity_about_us);

        ((TextView) findViewById(R.id.tv_app_version)).setText(getString(R.string.app_version, AppUtil.getAppVersionName(this)));
        // The activity is the single click listener for all three views; onClick tells them apart
        // by id.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.rela_about_privacy).setOnClickListener(this);
        findViewById(R.id.rela_about_user).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rela_about_privacy:
                // Starting on top leaves this screen in the back stack, so going back from an
                // agreement returns here.
                startActivity(new Intent(this, PrivacyAgreementActivity.class));
                break;
            case R.id.rela_about_user:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
        }
    }
}

/*
 * Displays a bundled HTML page in a WebView and closes itself from its back button.
 */
package cn.com.syretix.gosky.privacyView;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.BaseActivity;

/**
 * Shows the privacy agreement (assets/privacy_agreement.html).
 */
public class PrivacyAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, since findViewById searches it.
        setContentView(R.layout.activity_privacy_agreement);

        ((WebView) findViewById(R.id.web_view)).loadUrl("file:///android_asset/privacy_agreement.html");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this Activity is popped, so the screen that opened it shows again.
                finish();
            }
        });
    }
}

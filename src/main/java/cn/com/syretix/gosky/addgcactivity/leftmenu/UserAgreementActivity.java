/*
 * Loads the user agreement page packaged in the app's assets into the layout's WebView; the back
 * button only finishes the activity, returning to the screen below.
 */
package cn.com.syretix.gosky.addgcactivity.leftmenu;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.com.syretix.gosky.R;
import cn.com.syretix.gosky.addgcactivity.BaseActivity;

/**
 * Shows the user agreement (assets/user_agreement.html); opened from About us.
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        ((WebView) findViewById(R.id.web_view)).loadUrl("file:///android_asset/user_agreement.html");
        // A click finishes at once, without stepping back through the WebView's own history.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

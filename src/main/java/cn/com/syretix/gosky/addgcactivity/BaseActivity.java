/*
 * Gives every screen that extends it the saved language: the base context is wrapped through
 * LanguageUtil with SaveData's selection before the activity attaches it.
 */
package cn.com.syretix.gosky.addgcactivity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.syretix.gosky.addgcactivity.utils.LanguageUtil;
import cn.com.syretix.gosky.addgcactivity.utils.SaveData;

/**
 * The base of the app's screens: each one starts in the language the user chose.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, SaveData.getSelectLanguages()));
    }
}

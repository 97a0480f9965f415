/*
 * Sets up process-wide state at startup (preferences storage, app language, a process lifecycle
 * observer and the Fresco image pipeline) and keeps the application instance in a static field for
 * code that has no Context.
 */
package cn.com.syretix.gosky.application;

import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import cn.com.syretix.gosky.addgcactivity.utils.LanguageUtil;
import cn.com.syretix.gosky.addgcactivity.utils.SaveData;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.jieli.stream.dv.running2.application.MainApplication;

public class GoSkyApplication extends MainApplication {
    private static Context context = null;

    private GoLifecycleObserver lifecycleListener;

    public GoSkyApplication() {
        lifecycleListener = new GoLifecycleObserver();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the SaveData
        SaveData.init(this, "flydv009");

        // Initialize the language
        LanguageUtil.saveSystemCurrentLanguage();
        // Record the Context Information
        GoSkyApplication.context = this;
        // Runs after the system language is saved above, so the device's own language is recorded
        // before the app's chosen language is applied.
        LanguageUtil.changeAppLanguage(this);

        setupLifecycleListener();

        // With disk caching off, Fresco does not keep images on disk between loads.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setDiskCacheEnabled(false).build());
    }

    private void setupLifecycleListener() {
        ProcessLifecycleOwner.get()
            .getLifecycle()
            .addObserver(lifecycleListener);
    }


    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return GoSkyApplication.context;
    }

}

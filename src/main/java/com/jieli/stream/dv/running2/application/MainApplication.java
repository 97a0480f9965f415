/*
 * Holds process-wide state for the app: a static reference to the running instance, the app's
 * label and version read once at startup, and the current device description. onCreate must run
 * before getApplication returns anything but null, and it initialises the AppUtils and
 * ClientManager helpers that onTerminate later deinitialises. releaseAppResource closes the client
 * connection, releases the live stream and recording managers and drops the cached description.
 */
package com.jieli.stream.dv.running2.application;

import android.app.Application;
import android.content.pm.PackageManager;

import com.jieli.stream.dv.running2.bean.DeviceDesc;
import com.jieli.stream.dv.running2.util.AppUtils;
import com.jieli.stream.dv.running2.util.ClientManager;
import com.jieli.stream.dv.running2.util.LiveStreamManager;
import com.jieli.stream.dv.running2.video.LiveRecordManager;

public class MainApplication extends Application {
    private String appName;
    private int appVersion;
    private String appVersionName;
    public static boolean isFactoryMode = false;

    private static MainApplication sMyApplication;

    private DeviceDesc deviceDesc;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getApplication works for the rest of startup.
        sMyApplication = this;

        PackageManager pm = getPackageManager();
        appName = getApplicationInfo().loadLabel(pm).toString();
        // If the package lookup fails, the version stays 0 and the version name stays null.
        try {
            appVersion = pm.getPackageInfo(getPackageName(), 0).versionCode;
            appVersionName = pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AppUtils.init(this);
        ClientManager.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppUtils.deinit();
        ClientManager.deinit();
    }

    public static MainApplication getApplication() {
        return sMyApplication;
    }

    public DeviceDesc getDeviceDesc() {
        // Lazily creates an empty description, so callers never get null; after releaseAppResource
        // the next call yields a fresh empty one.
        if (deviceDesc == null) {
            deviceDesc = new DeviceDesc();
        }
        return deviceDesc;
    }

    public void setDeviceDesc(DeviceDesc desc) {
        // A null argument is ignored, so the cached description can only be cleared by
        // releaseAppResource.
        if (null != desc) {
            this.deviceDesc = desc;
        }
    }

    public String getAppName() {
        return appName;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getAppVersionName() {
        return appVersionName;
    }


    public void releaseAppResource() {
        ClientManager.getClient().close();
        LiveStreamManager.release();
        LiveRecordManager.release();
        deviceDesc = null;
    }
}

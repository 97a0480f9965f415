/*
 * Gathers stateless helpers that reach the app through GoSkyApplication's context or a passed one.
 * They give media folder paths for saving, timestamp names for new files, window and orientation
 * checks, and byte sizes as text.
 */
package cn.com.syretix.gosky.utilities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.com.syretix.gosky.addBL.AppUtils;
import cn.com.syretix.gosky.application.GoSkyApplication;

/**
 * Static helpers for the media folders, media file names and screen state. The folders are the
 * app's own external files dirs, which the app may write without storage permission.
 */
public class Utilities {

    /**
     * 照片保存目录 (created if missing)
     */
    public static String getPhotoDirPath() {
        // getExternalFilesDir points into the app's own external storage, which is removed along
        // with the app.
        return GoSkyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * 视频保存目录 (created if missing)
     */
    public static String getVideoDirPath() {
        return AppUtils.getVideoPath(GoSkyApplication.getContext());
    }

    /**
     * A timestamp name without extension, down to the millisecond so that two photos taken in the
     * same second do not overwrite each other.
     */
    public static String getMediaFileName() {
        // A new SimpleDateFormat is built per call because the class is not thread-safe. Locale.US
        // keeps ASCII digits whatever the phone's language. The name is the date, an underscore,
        // the 24-hour time, an underscore and three millisecond digits, so names sort in time
        // order.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * Sets or clears the window's keep-screen-on flag; callers may be on any thread.
     */
    public static void keepScreenOn(final Activity activity, final boolean keepOn) {
        // runOnUiThread runs at once when already on the main thread and posts otherwise, since
        // window flags may only be changed on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keepOn) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(Fragment fragment) {
        // Needs the fragment attached, since a detached fragment has no activity to read the
        // configuration from.
        return isLandscape(fragment.getActivity());
    }

    /**
     * A byte count as text for the user, e.g. "1.50 MB".
     */
    public static String memoryFormatter(long bytes) {
        // Units follow Android's Formatter, which since Android O counts 1000 bytes per kB, and
        // the number format follows the app context's locale.
        return Formatter.formatFileSize(GoSkyApplication.getContext(), bytes);
    }
}

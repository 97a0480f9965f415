/*
 * Reads the app's own version code and name from the PackageManager entry for its package, falling
 * back to 0 or "" when that lookup throws.
 */
package cn.com.syretix.gosky.privacyView;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

public class AppUtil {

    /**
     * The app's version code from its manifest, or 0 if the package can't be read.
     */
    public static long getAppVersionCode(Context context) {
        try {
            // PackageInfoCompat combines versionCodeMajor with versionCode on Android P and later
            // and uses the plain versionCode before, so both cases give one long.
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The app's version name from its manifest, or "" if the package can't be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            // versionName is null when the manifest sets none; only the exception is turned into
            // "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

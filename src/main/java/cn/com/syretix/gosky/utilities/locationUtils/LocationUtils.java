/*
 * Checks and opens the phone's location service switch, for flows that need location turned on
 * before they go on.
 */
package cn.com.syretix.gosky.utilities.locationUtils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class LocationUtils {

    /**
     * Whether the phone's location service is on (GPS or network provider); Android reports the
     * Wi-Fi SSID only while it is.
     */
    public static boolean isLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // One enabled provider is enough; only both off gives false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the system's location settings.
     */
    public static void openLocationSettings(Context context) {
        // The intent has no FLAG_ACTIVITY_NEW_TASK, so the context passed must be an Activity for
        // the start to succeed.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}

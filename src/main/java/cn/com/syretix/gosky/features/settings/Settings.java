/*
 * Keeps the flight preferences in one process-wide instance tied to the application context.
 * Getters read straight from SharedPreferences with fixed defaults. Savers write with apply(),
 * which updates the in-memory values at once and writes to disk in the background, so a get right
 * after a save already sees the new value.
 */
package cn.com.syretix.gosky.features.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved flight settings, kept in the SharedPreferences file "settings".
 */
public class Settings {
    private static final String PREFERENCES_NAME = "settings";
    private static final String KEY_AUTOSAVE = "autosave";
    private static final String KEY_RIGHT_HAND_MODE = "right_hand_mode";
    private static final String KEY_ALTITUDE_HOLD = "altitude_hold";
    private static final String KEY_SPEED_LIMIT = "speed_limit";

    /**
     * Created lazily by getInstance and dropped by release; both are synchronized on the class, so
     * two threads can't create two instances.
     */
    private static Settings sInstance;

    private final SharedPreferences mPreferences;

    private Settings(Context context) {
        // Only the application context is kept, so whatever context the first caller passes, the
        // singleton never holds on to an Activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Settings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Settings(context);
        }
        return sInstance;
    }

    /**
     * The next getInstance builds a fresh object over the same file, so saved values survive a
     * release.
     */
    public static synchronized void release() {
        sInstance = null;
    }

    /**
     * Whether the control panels save the speed limit and altitude hold as they change; on unless
     * set otherwise.
     */
    public boolean getParameterForAutosave() {
        return mPreferences.getBoolean(KEY_AUTOSAVE, true);
    }

    public void saveParameterForAutosave(boolean autosave) {
        mPreferences.edit().putBoolean(KEY_AUTOSAVE, autosave).apply();
    }

    public boolean getParameterForRightHandMode() {
        return mPreferences.getBoolean(KEY_RIGHT_HAND_MODE, false);
    }

    public void saveParameterForRightHandMode(boolean rightHandMode) {
        mPreferences.edit().putBoolean(KEY_RIGHT_HAND_MODE, rightHandMode).apply();
    }

    /**
     * Forgets every saved setting, so each getter returns its default again.
     */
    public void reset() {
        // clear() drops every key of the "settings" file, not only the four named here, and the
        // change is applied like the savers' changes.
        mPreferences.edit().clear().apply();
    }

    public boolean getParameterForAltitudeHold() {
        return mPreferences.getBoolean(KEY_ALTITUDE_HOLD, false);
    }

    public void saveParameterForAltitudeHold(boolean altitudeHold) {
        mPreferences.edit().putBoolean(KEY_ALTITUDE_HOLD, altitudeHold).apply();
    }

    /**
     * Speed level 0, 1 or 2 (30, 60 or 100 percent).
     */
    public int getParameterForSpeedLimit() {
        // Values are stored unchecked, so whatever a caller saved comes back as is.
        return mPreferences.getInt(KEY_SPEED_LIMIT, 0);
    }

    public void saveParameterForSpeedLimit(int speedLimit) {
        mPreferences.edit().putInt(KEY_SPEED_LIMIT, speedLimit).apply();
    }
}

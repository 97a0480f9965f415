/*
 * Reads and writes single values of the "privacy" preferences file. The typed SharedPreferences
 * call is chosen from the runtime class of the value or default passed in.
 */
package cn.com.syretix.gosky.privacyView;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the SharedPreferences file "privacy". The default's type decides how a value is
 * read, so get returns a Boolean for a Boolean default, a Long for a Long default, else a String.
 */
public class SPUtil {
    private static final String FILE_NAME = "privacy";

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Any default that is not a Boolean or a Long must be a String or null, since it is cast
        // here. A value of another type stored under the same key makes the typed read throw
        // ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are saved as text, so an Integer 3 is stored as "3" and must be read
            // back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}

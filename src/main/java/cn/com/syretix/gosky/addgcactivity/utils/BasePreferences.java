/*
 * Wraps one SharedPreferences file in static typed getter and setter pairs that subclasses call
 * with their own keys. init has to run before any other method, because every accessor goes
 * through the static field sharePre, which stays null until then. Each setter opens a fresh editor
 * and commits it at once, so the write has been saved synchronously when the call returns.
 */
package cn.com.syretix.gosky.addgcactivity.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

@SuppressLint("CommitPrefEdits")
public class BasePreferences {
    /**
     * Single store shared by this class and all subclasses; calling init again points every later
     * read and write at the new file.
     */
    protected static SharedPreferences sharePre;

    public static void init(Context context, String fileName) {
        sharePre = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences() {
        return sharePre;
    }

    /**
     * The overload is picked by the static type of the default, so getValue(key, 0) reads an int
     * and getValue(key, 0L) reads a long.
     */
    protected static float getValue(String key, float defValue) {
        return sharePre.getFloat(key,defValue);
    }

    protected static void setValue(String key, float value) {
        sharePre.edit().putFloat(key, value).commit();
    }

    protected static int getValue(String key, int defValue) {
        return sharePre.getInt(key,defValue);
    }

    protected static void setValue(String key, int value) {
        sharePre.edit().putInt(key, value).commit();
    }

    protected static long getValue(String key, long defValue) {
        return sharePre.getLong(key,defValue);
    }

    protected static void setValue(String key, long value) {
        sharePre.edit().putLong(key, value).commit();
    }

    protected static String getValue(String key, String defValue) {
        return sharePre.getString(key,defValue);
    }

    protected static void setValue(String key, String value) {
        sharePre.edit().putString(key, value).commit();
    }

    protected static Set<String> getValue(String key, Set<String> defValues) {
        return sharePre.getStringSet(key,defValues);
    }

    protected static void setValue(String key, Set<String> values) {
        sharePre.edit().putStringSet(key, values).commit();
    }

    protected static boolean getValue(String key, boolean defValue) {
        return sharePre.getBoolean(key,defValue);
    }

    protected static void setValue(String key, boolean value) {
        sharePre.edit().putBoolean(key, value).commit();
    }

    public static boolean remove(String key) {
        return sharePre.edit().remove(key).commit();
    }

    protected static void clear() {
        sharePre.edit().clear().commit();
    }

}

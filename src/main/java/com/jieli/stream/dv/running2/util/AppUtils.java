/*
 * Static helpers: init stores the application context, the getters read the running2 preferences
 * through it, and readTxtFile followed by parseDeviceDescTxt turns the downloaded description file
 * into a DeviceDesc.
 */
package com.jieli.stream.dv.running2.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jieli.stream.dv.running2.bean.DeviceDesc;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * App-wide helpers of the device part; init keeps the application context they read settings from.
 */
public class AppUtils {
    private static final String PREFERENCES = "running2";
    /** Live stream format: 0 JPEG frames, 1 H.264. */
    public static final int RTS_FORMAT_JPEG = 0;

    /**
     * Rows are {width, height}, indexed by resolution level 0 to 2.
     */
    private static final int[][] RTS_RESOLUTIONS = {{320, 240}, {640, 480}, {1280, 720}};

    /**
     * init must set this before any preference getter runs; after deinit those getters fail on the
     * null context.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void deinit() {
        sContext = null;
    }

    private static SharedPreferences getPreferences() {
        return sContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static int getRtsFormat() {
        return getPreferences().getInt("rts_format", RTS_FORMAT_JPEG);
    }

    /**
     * 0 low, 1 standard, 2 high.
     */
    public static int getStreamResolutionLevel() {
        // A missing setting gives 1, the standard level.
        return getPreferences().getInt("stream_resolution_level", 1);
    }

    /**
     * {width, height} of a stream resolution level; an unknown level gives the standard one.
     */
    public static int[] getRtsResolution(int level) {
        if (level < 0 || level >= RTS_RESOLUTIONS.length) {
            // Example: level 3 or -1 becomes 1 and yields {640, 480}.
            level = 1;
        }
        // Returns a copy, so callers cannot change the shared table.
        return RTS_RESOLUTIONS[level].clone();
    }

    /**
     * The text of a file, or null when it cannot be read.
     */
    public static String readTxtFile(String path) {
        try {
            // Reads the whole file into memory and decodes it as UTF-8.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Dbug.e("AppUtils", "readTxtFile " + path + ": " + e);
            return null;
        }
    }

    /**
     * The device's description (a JSON object: firmware_version, product_type, net_mode), or null
     * when it is not one.
     */
    public static DeviceDesc parseDeviceDescTxt(String txt) {
        try {
            JSONObject json = new JSONObject(txt);
            DeviceDesc desc = new DeviceDesc();
            // A missing key gives null rather than an empty string.
            desc.setFirmware_version(json.optString("firmware_version", null));
            desc.setProduct_type(json.optString("product_type", null));
            // A missing net_mode leaves -1, unknown.
            desc.setNetMode(json.optInt("net_mode", -1));
            return desc;
        } catch (JSONException e) {
            Dbug.e("AppUtils", "parseDeviceDescTxt: " + e);
            return null;
        }
    }
}

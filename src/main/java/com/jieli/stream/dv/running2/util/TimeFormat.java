/*
 * Formats a Date as year-month-day and 24-hour time with US digits, using a new SimpleDateFormat
 * per call so no formatter is shared between threads.
 */
package com.jieli.stream.dv.running2.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time strings in the form the device takes.
 */
public class TimeFormat {

    public static String formatYMD_HMS(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}

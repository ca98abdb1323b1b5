/*
 * Static helpers that write info-level messages to Logcat under one tag or several. Formatting
 * happens once, in format, with Locale.US. Text with no arguments passes through untouched, and a
 * bad pattern falls back to the raw text.
 */
package com.nortarix.global_module;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Writes the library's messages to android.util.Log. Many callers pass text that is already
 * formatted and may hold '%', so it is formatted only when arguments are given, and a message
 * that does not fit its arguments is logged as it is.
 */
public class Logger {
    public static final String INTER_EXIT = "nortarix_inter_exit";
    public static final String INTER_STATIC = "nortarix_inter_static";
    public static final String MEMORY_USAGE = "nortarix_memory_usage";

    public static void logmsg(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void logmsg(String[] tags, String msg, Object... args) {
        String theMessage = format(msg, args);
        for (String tag : tags) {
            Log.i(tag, theMessage);
        }
    }

    public static void logmsg(Class<?> theClass, String[] tags, String msg, Object... args) {
        // The prefixed text is passed on with no arguments, so it is not formatted again. A '%'
        // that came from an argument can't break it.
        logmsg(tags, theClass.getSimpleName() + ": " + format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            // With no arguments, "50%" is logged as it stands, and a null msg becomes "null".
            return String.valueOf(msg);
        }
        try {
            // For example, ("%d", "x") throws IllegalFormatConversionException, so "%d" itself is
            // logged.
            return String.format(Locale.US, msg, args);
        } catch (IllegalFormatException | NullPointerException e) {
            return String.valueOf(msg);
        }
    }
}

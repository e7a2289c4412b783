/*
 * Static wrappers that write SDK messages to Android's log at debug, info or warning level under
 * the caller's tag.
 */
package com.elmelia.ads.lw;

import android.util.Log;

/**
 * The SDK's log of the mediation's progress.
 */
public class AdLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}

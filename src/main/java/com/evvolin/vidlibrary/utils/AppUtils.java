/*
 * Static helpers for screen size in pixels, for cache-busting URLs, for guessing a stream type
 * from a URL's extension and for converting seconds text to milliseconds.
 */
package com.evvolin.vidlibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.evvolin.vidlibrary.mediaframework.model.MediaSource;

public class AppUtils {

    /**
     * Reads the default display's metrics into a fresh DisplayMetrics and returns the width in
     * pixels; getScreenHeight does the same for height.
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }


    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }


    public static String replaceTimestamp(String urlString) {
        String timeStamp = "[timestamp]";
        if (urlString != null && urlString.contains(timeStamp)) {
            // Every occurrence is replaced with the current time in milliseconds; a null URL is
            // returned as null.
            urlString = urlString.replace(timeStamp, "" + System.currentTimeMillis());
        }
        return urlString;
    }


    public static MediaSource.SourceType getVideoType(String url) {

        // HLS is the default and is kept for URLs with no dot or an unrecognised extension; for
        // example, a URL ending in .mp4?x=1 yields mp4?x=1 and stays HLS.
        MediaSource.SourceType type = MediaSource.SourceType.HLS;
        int index = url.lastIndexOf(".");

        if (index != -1) {
            String sub = url.substring(index + 1, url.length());

            switch (sub) {
                case "m3u8":
                    type = MediaSource.SourceType.HLS;
                    break;

                case "mp4":
                    type = MediaSource.SourceType.MP4;
                    break;

            }
            Log.d("AppUtils", " videoType : " + type);

        }

        return type;
    }


    /**
     * Converts s (seconds) into milliseconds
     *
     * @param s seconds as text
     * @return ms count or 0
     */
    public static long toMillis(String s) {

        int i = 0;
        if (s != null && !s.isEmpty()) {
            // Non-numeric text makes parseInt throw NumberFormatException; "90" yields 90000.
            i = Integer.parseInt(s);
        } else {
            return 0;
        }
        return i * 1000;

    }


}

/*
 * Static helpers for the MRAID bridge. They map orientation and close-position names to indexes,
 * read optional JSON values with defaults, and send error events to the ad script as escaped
 * JavaScript. They also tell the script which device features are available, based on permissions
 * and telephony state. Other helpers build a calendar-insert intent from MRAID event JSON, check
 * URL schemes, and measure how much of a view is visible. injectSupports fills the shared
 * telephonyManager field, and isPhoneSupported reads it, so that field is only ready after
 * injectSupports has run.
 */
package com.elmelia.ads.lw.mraid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.CalendarContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MraidUtility {

    private static final String tag = MraidUtility.class.getSimpleName();

    private static final String[] supportedFeatures = {
            "sms",
            "tel",
            "calendar",
            "inlineVideo",
            "storePicture"
    };

    /**
     * Shared state set in injectSupports. isPhoneSupported reads it without a null check, so it
     * depends on injectSupports having set it first.
     */
    private static TelephonyManager telephonyManager;

    final static List<String> featureList = Arrays.asList(supportedFeatures);

    /**
     * Returns the name's index in the list: "portrait" gives 0 and "landscape" gives 1. Any
     * unknown name, or null, gives 2, the same as "none".
     */
    static int parseOrientation(String str) {
        String[] arr = {"portrait", "landscape", "none"};
        int result = Arrays.asList(arr).indexOf(str);
        if (result == -1)
            return 2;
        else
            return result;
    }

    /**
     * Missing keys and values that cannot be read as int both come back as 0, so a caller cannot
     * tell them apart from a real 0.
     */
    static int getIntOrZero(JSONObject obj, String prop) {
        int value = 0;
        try {
            value = obj.getInt(prop);
        } catch (JSONException e) {
            // Missing or invalid value defaults to 0.
        }
        return value;
    }

    static String getStringOrEmpty(JSONObject obj, String prop) {
        String value = "";
        try {
            value = obj.getString(prop);
        } catch (JSONException e) {
            // Missing value defaults to an empty string.
        }
        return value;
    }

    /**
     * Indexes run from 0 for "top-left" to 6 for "bottom-right". An unknown name gives 2, the same
     * as "top-right".
     */
    static int parseClosePosition(String str) {
        String[] arr = {"top-left", "top-center", "top-right", "center",
                "bottom-left", "bottom-center", "bottom-right"};
        int result = Arrays.asList(arr).indexOf(str);
        if (result == -1)
            return 2;
        else
            return result;
    }

    static void triggerError(ELMELIAMraidView view, String message,
                             String action) {
        // The message and action are joined with a comma and escaped into one quoted JavaScript
        // string. A null message appears as "null".
        String jsString = "mraid.triggerErrorEvent(" + toJsStringLiteral(message + "," + action) + ");";
        view.injectJavaScript(jsString);
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder builder = new StringBuilder("'");
        for (char c : value.toCharArray()) {
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == ' ' || c == ',' || c == '.') {
                builder.append(c);
            } else {
                builder.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return builder.append('\'').toString();
    }

    static void injectSupports(List<String> supportedFeatures,
                               Context context, ELMELIAMraidView view) {
        // Must be assigned before the PHONE line below, because isPhoneSupported reads this field
        // rather than a parameter.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        view.injectJavaScript("mraid.setSupports(mraid.FEATURES.SMS, " + isSmsSupported(context, telephonyManager) + ");");
        view.injectJavaScript("mraid.setSupports(mraid.FEATURES.CALENDAR," +
                isCalendarSupported(supportedFeatures, context) + ");");
        view.injectJavaScript("mraid.setSupports(mraid.FEATURES.INLINE_VIDEO, " +
                isInlineVideoSupported(supportedFeatures) + ");");
        view.injectJavaScript("mraid.setSupports(mraid.FEATURES.STORE_PICTURE, " +
                isStorePictureSupported(supportedFeatures) + ");");
        view.injectJavaScript("mraid.setSupports(mraid.FEATURES.PHONE, " +
                isPhoneSupported(context) + ");");
    }

    private static boolean isCalendarSupported(List<String> supportedFeatures, Context context) {
        // Calendar support needs three things: the feature is listed, the device runs API 14 or
        // later, and WRITE_CALENDAR is granted.
        return (supportedFeatures.contains("calendar") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                hasPermission(Manifest.permission.WRITE_CALENDAR, context));
    }

    private static boolean isInlineVideoSupported(List<String> supportedFeatures) {
        return supportedFeatures.contains("inlineVideo");
    }

    @SuppressLint("HardwareIds")
    private static boolean isSmsSupported(Context context, TelephonyManager localTelephonyManager) {
        // SMS support needs both phone-state and SEND_SMS permissions, a radio, and a non-null
        // line number.
        return hasPermission(Manifest.permission.READ_PHONE_STATE, context) &&
                hasPermission(Manifest.permission.SEND_SMS, context)
                && localTelephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
                && localTelephonyManager.getLine1Number() != null;
    }

    private static boolean isStorePictureSupported(List<String> supportedFeatures) {
        return supportedFeatures.contains("storePicture");
    }

    @SuppressLint("HardwareIds")
    private static boolean isPhoneSupported(Context context) {
        return hasPermission(Manifest.permission.READ_PHONE_STATE, context) &&
                telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
                && telephonyManager.getLine1Number() != null;
    }

    private static boolean hasPermission(String permission, Context context) {
        // Check if the permission is granted to this package.
        return (context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED);
    }

    @SuppressLint("InlinedApi")
    static void createCalendarEvent(Context context, String url) throws JSONException {
        // Despite its name, url holds the event JSON. summary defaults to "title", but
        // description, location, start and end are required, and getString throws JSONException
        // when one is missing.
        JSONObject properties = new JSONObject(url);
        Intent calIntent = new Intent(Intent.ACTION_EDIT);
        calIntent.setType("vnd.android.cursor.item/event");
        calIntent.putExtra(CalendarContract.Events.TITLE, properties.optString("summary", "title"));
        calIntent.putExtra(CalendarContract.Events.DESCRIPTION, properties
                .getString("description"));
        calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, properties
                .getString("location"));
        // Parses times such as "2000-01-31T09:30+01:00". Seconds are not part of the pattern.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mmZZZZZ", Locale.getDefault());
        Date incomingDate = new Date();
        Date endDate = new Date();
        String strDate = properties.getString("start");
        String strEndDate = properties.getString("end");
        try {
            incomingDate = formatter.parse(strDate);
            endDate = formatter.parse(strEndDate);
        } catch (ParseException e) {
            Log.e(tag, e.getMessage());
            // Rethrown as JSONException so the caller's single catch also covers bad dates.
            throw new JSONException(e.getMessage());
        }
        // Each field is read back in the device's time zone and used to build a new calendar. Any
        // seconds are dropped in the process.
        int startYear = Integer.parseInt((String) android.text.format.DateFormat
                .format("yyyy", incomingDate));
        int startMonth = Integer.parseInt((String) android.text.format.DateFormat
                .format("MM", incomingDate));
        int startDay = Integer.parseInt((String) android.text.format.DateFormat
                .format("dd", incomingDate));
        int startHour = Integer.parseInt((String) android.text.format.DateFormat
                .format("HH", incomingDate));
        int startMin = Integer.parseInt((String) android.text.format.DateFormat
                .format("mm", incomingDate));
        // Calendar months start at 0, so a formatted month of "03" becomes 2.
        GregorianCalendar startCal = new GregorianCalendar(startYear, startMonth - 1,
                startDay, startHour, startMin);
        int endYear = Integer.parseInt((String) android.text.format.DateFormat
                .format("yyyy", endDate));
        int endMonth = Integer.parseInt((String) android.text.format.DateFormat
                .format("MM", endDate));
        int endDay = Integer.parseInt((String) android.text.format.DateFormat
                .format("dd", endDate));
        int endHour = Integer.parseInt((String) android.text.format.DateFormat
                .format("HH", endDate));
        int endMin = Integer.parseInt((String) android.text.format.DateFormat
                .format("mm", endDate));
        GregorianCalendar endCal = new GregorianCalendar(endYear, endMonth - 1,
                endDay, endHour, endMin);
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startCal.getTimeInMillis());
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endCal.getTimeInMillis());
        calIntent.putExtra(CalendarContract.Events.ALL_DAY, false);
        calIntent.putExtra(CalendarContract.Events.ACCESS_LEVEL,
                CalendarContract.Events.ACCESS_PRIVATE);
        calIntent.putExtra(CalendarContract.Events.AVAILABILITY,
                CalendarContract.Events.AVAILABILITY_BUSY);

        context.startActivity(calIntent);
    }

    static Boolean isSupportedUrl(String url) {
        // Checks only the prefix, so any URL starting with "http" passes, and that includes
        // "https".
        if (url.startsWith("file") || url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"))
            return true;
        return false;
    }

    public static View getViewParent(View observedView) {
        return (View) observedView.getParent();
    }

    public static int getViewDisplayPercentage(View observableView, View parentView) {
        Rect localRect = new Rect();
        // When the parent is null, the rect starts empty. Either way, getLocalVisibleRect
        // overwrites it on the next line.
        if (parentView != null) {
            parentView.getHitRect(localRect);
        }

        if (observableView.getLocalVisibleRect(localRect)) {
            double heightVisible = localRect.height();
            double widthRect = localRect.width();
            double observableViewTotalArea = observableView.getHeight() * observableView.getWidth();
            // Visible area divided by total area, as a percentage. For example, a 100x200 view
            // with a 100x100 visible part gives 50.
            return (int) ((heightVisible * widthRect) / observableViewTotalArea * 100);
        }

        // Returns 0 when no part of the view is visible.
        return 0;
    }
}

/*
 * Builds ad request URLs by filling bracketed [vdo_*] placeholders from maps of regex pattern to
 * replacement value. getAdFetchURL appends a fixed query template to the ad tag, merges preroll,
 * device-id and request values into one map, and substitutes them. replaceDeviceVariables fills
 * timestamp and device-id tokens in an existing URL, then signs it with an MD5 of its query.
 * Tokens with no map entry stay in the URL as written, and entries whose token is absent change
 * nothing.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.elmelia.ads.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class provides help in creating the url for network calls. it takes
 * ad request params and test params & makes the url.
 *
 */

final public class MVDOUrlBuilder {

    private static String TAG = MVDOUrlBuilder.class.getSimpleName();

    /**
     * This method provides the preroll ad url with values passed.
     */
    public static String getAdFetchURL(String adTag, String adKey, Context context, String targetParam, LVDOAdRequest request, LVDOAdSize adSize) {
        // The template supplies the request and device tokens. Preroll tokens such as [vdo_ak] or
        // [vdo_adSize] are filled only if adTag itself contains them.
        String url = adTag + "&requester=[vdo_requester]&dif=[vdo_dif]&ua=[vdo_ua]&cb=[vdo_cb]&type=[vdo_type]&appDomain=[vdo_appDomain]&appBundle=[vdo_appBundle]&appName=[vdo_appName]&appStoreUrl=[vdo_appStoreUrl]&category=[vdo_Category]&dnt=[vdo_dnt]&pos=[vdo_pos]&linearity=[vdo_linearity]&publisherdomain=[vdo_publisherdomain]&devicemodel=[vdo_devicemodel]&deviceos=[vdo_deviceos]&deviceosv=[vdo_deviceosv]";
        Map<String, String> replaceMap = buildPrerollVariables(adKey, context, targetParam, adSize);
        replaceMap = putRequestVariables(context, replaceMap, request);
        url = replaceTokens(url, replaceMap);
        return url;
    }

    static String replaceDeviceVariables(String url, Context context) {

        // A null url is returned as null without signing. Signing runs after substitution, so the
        // hash covers the filled-in values.
        if (null != url) {
            Map<String, String> replaceMap = buildDefaultVariables(context);
            url = replaceTokens(url, replaceMap);
            url = signUrl(url);
        }
        return url;
    }

    /**
     * Compares the size's string form, so only sizes that render exactly as "320x480" or
     * "768x1024" count as fullscreen.
     */
    private static boolean isFullscreenSize(LVDOAdSize adSize) {
        switch (adSize.toString()) {
            case "320x480":
            case "768x1024":
                return true;
            default:
                break;
        }

        return false;
    }

    private static Map<String, String> buildDefaultVariables(Context context) {
        Map<String, String> replaceMap = new HashMap<>();
        replaceMap.put("\\[vdo_du\\]", "na");
        replaceMap.put("\\[vdo_ci\\]", "na");
        replaceMap.put("\\[vdo_ai\\]", "na" );
        // Current time in whole seconds; for example, 12345 ms becomes "12".
        replaceMap.put("\\[vdo_ts\\]", Long.valueOf(System.currentTimeMillis() / 1000).toString());
        replaceMap = putDeviceIdVariables(context, replaceMap);
        return replaceMap;
    }

    private static Map<String, String> buildPrerollVariables(String adKey, Context context, String targetParams, LVDOAdSize adSize) {

        Map<String, String> replaceMap = new HashMap<>();
        replaceMap.put("\\[vdo_caller\\]", "mpsdk");
        replaceMap.put("\\[vdo_adFormat\\]", "preroll");
        replaceMap.put("\\[vdo_ak\\]", adKey);
        replaceMap.put("\\[vdo_container\\]", "androidWebNot");
        // putDeviceIdVariables overwrites this entry at the end and may substitute the configured
        // identifier instead.
        replaceMap.put("\\[vdo_di\\]", LVDOAdUtil.getDeviceId(context));
        if (isFullscreenSize(adSize)) {
            replaceMap.put("\\[vdo_fullscreen\\]", "1");
        } else {
            replaceMap.put("\\[vdo_fullscreen\\]", "0");
        }
        replaceMap.put("\\[vdo_showClose\\]", "1");
        replaceMap.put("\\[vdo_version\\]", "2.4");
        replaceMap.put("\\[vdo_sleepAfter\\]", "0");
        replaceMap.put("\\[vdo_output\\]", "sdkvast");
        try {
            // An empty JSON object "{}" is sent as an empty value; any other string is URL-encoded
            // whole.
            if (!targetParams.equals("{}")) {
                replaceMap.put("\\[vdo_target_params\\]", URLEncoder.encode(targetParams, "UTF-8"));
            } else {
                replaceMap.put("\\[vdo_target_params\\]", URLEncoder.encode("", "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {

        }

        // For fullscreen requests the reported size follows the device, not the request. A phone
        // asking for 768x1024 reports 320x480, and a device whose R.bool.isTablet is true, asking
        // for 320x480, reports 768x1024.
        if (isFullscreenSize(adSize)) {
            if (context.getResources().getBoolean(R.bool.isTablet)) {
                replaceMap.put("\\[vdo_adSize\\]", "768x1024");
            } else {
                replaceMap.put("\\[vdo_adSize\\]", "320x480");
            }

        } else {
            replaceMap.put("\\[vdo_adSize\\]", adSize.toString());
        }
        replaceMap = putDeviceIdVariables(context, replaceMap);
        return replaceMap;
    }

    /**
     * With a null request, the request-derived tokens stay unfilled. A null user agent is sent as
     * "na", like the other request values.
     */
    private static Map<String, String> putRequestVariables(Context context, Map<String, String> replaceMap, LVDOAdRequest request) {

        try {
            if (request != null) {
                replaceMap.put("\\[vdo_requester\\]", urlEncodeOrNa(request.getRequester()));
                replaceMap.put("\\[vdo_appDomain\\]", urlEncodeOrNa(request.getAppDomain()));
                replaceMap.put("\\[vdo_appBundle\\]", urlEncodeOrNa(request.getAppBundle()));
                replaceMap.put("\\[vdo_appName\\]", urlEncodeOrNa(request.getAppName()));
                replaceMap.put("\\[vdo_appStoreUrl\\]", urlEncodeOrNa(request.getAppStoreUrl()));
                replaceMap.put("\\[vdo_Category\\]", urlEncodeOrNa(request.getCategory()));
                replaceMap.put("\\[vdo_publisherdomain\\]", urlEncodeOrNa(request.getPublisherDomain()));
                replaceMap.put("\\[vdo_pos\\]", "0");
                replaceMap.put("\\[vdo_ua\\]", urlEncodeOrNa(request.getUserAgent()));
            }
            // These values are filled even without a request; cb is the current time in seconds.
            replaceMap.put("\\[vdo_dif\\]", "dpid");
            replaceMap.put("\\[vdo_cb\\]", Long.valueOf(System.currentTimeMillis() / 1000).toString());
            replaceMap.put("\\[vdo_type\\]", "app");
            replaceMap.put("\\[vdo_linearity\\]", "1");
            replaceMap.put("\\[vdo_deviceos\\]", "android");
            try {
                replaceMap.put("\\[vdo_devicemodel\\]", URLEncoder.encode(Build.MODEL, "UTF-8"));
                replaceMap.put("\\[vdo_deviceosv\\]", URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.getMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return replaceMap;
    }

    /**
     * Keys are regex patterns, hence the escaped brackets, and replaceAll applies each one to
     * every occurrence. Values act as replacement strings, where $ and \ are special; URL-encoded
     * values carry those characters only as percent escapes.
     */
    private static String replaceTokens(String src, Map<String, String> replaceMap) {
        String dest = src;
        Iterator<String> iter = replaceMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            LVDOAdUtil.log(TAG, "Replacing Variables " + key + " to " + replaceMap.get(key));
            dest = dest.replaceAll(key, replaceMap.get(key));
        }
        LVDOAdUtil.log("Elmelia Replacing", src + " converted to " + dest);
        return dest;
    }

    private static Map<String, String> putDeviceIdVariables(Context context, Map<String, String> replaceMap) {
        // A non-empty AD_IDENTIFIER takes precedence over the device id and sets dnt to 1;
        // otherwise the device id is used with dnt 0.
        if (LVDOConstants.AD_IDENTIFIER != null && !LVDOConstants.AD_IDENTIFIER.isEmpty()) {
            replaceMap.put("\\[vdo_di\\]", LVDOConstants.AD_IDENTIFIER);
            replaceMap.put("\\[vdo_dnt\\]", "1");
        } else {
            replaceMap.put("\\[vdo_di\\]", LVDOAdUtil.getDeviceId(context));
            replaceMap.put("\\[vdo_dnt\\]", "0");
        }

        return replaceMap;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder buff  = new StringBuilder();

        for (byte aByte : bytes) {
            // Masking maps the signed byte to 0..255, and values below 16 get a leading zero, so
            // every byte yields two digits. For example, -1 gives "ff" and 10 gives "0a", so an
            // MD5 digest becomes 32 characters.
            int bi = aByte & 0xff;

            if (bi < 16) {
                buff.append('0');
            }

            buff.append(Integer.toHexString(bi));
        }

        return buff.toString();
    }

    private static String signUrl(String str) {
        String md5 = "";
        // Without a '?', indexOf returns -1 and startIndex becomes 0, so the hashed span starts at
        // the beginning of the string.
        int startIndex = str.indexOf('?') + 1;
        int endIndex = str.indexOf("&t=");

        // The hash covers the text between '?' and the first "&t=", plus a fixed suffix. For
        // "h?a=1&t=5&s=[vdo_sign]" that span is "a=1". If "&t=" is missing or comes before the
        // start, md5 stays empty.
        if (0 <= startIndex && startIndex <  str.length() &&
                endIndex > startIndex && endIndex < str.length()) {
            String substr = str.substring(startIndex, endIndex) + "test string to check logging";
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(substr.getBytes());
                byte[] messageDigest = digest.digest();
                md5 = toHex(messageDigest);
                LVDOAdUtil.log(TAG, "substr:" + substr + ". md5:" + md5 + ". str:" + str);
            } catch (Exception e) {
                Log.e(TAG, "Exception while creating digest");
            }
        }

        // Only the first [vdo_sign] is replaced: with the hex digest, or with an empty string when
        // no span was hashed or digest creation failed.
        LVDOAdUtil.log(TAG, str + " converted to " + str.replaceFirst("\\[vdo_sign\\]", md5));
        str = str.replaceFirst("\\[vdo_sign\\]", md5);
        return str;
    }

    private static String urlEncodeOrNa(String inputStr) {
        String encodedStr = "";

        try {
            // Null becomes the literal "na" before encoding, and an encoding failure also yields
            // "na", so callers never receive null.
            if (inputStr == null) {
                inputStr = "na";
            }
            encodedStr = URLEncoder.encode(inputStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
            encodedStr = "na";
        }
        return encodedStr;
    }

}

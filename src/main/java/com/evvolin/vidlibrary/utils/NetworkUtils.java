/*
 * Inspects connectivity through ConnectivityManager and TelephonyManager to report whether a
 * network is up, whether it is Wi-Fi and which cellular generation is active. It then picks a
 * video base URL from AppConfig by that result and logs the choice as an analytics event.
 */
package com.evvolin.vidlibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evvolin.vidlibrary.config.AppConfig;
import com.evvolin.vidlibrary.controller.AnalyticsManager;

public class NetworkUtils {


    /**
     * Gets the active network info.
     *
     * @param context the context
     * @return the active network info
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }


    /**
     * Wi-Fi wins over any cellular state. Otherwise only a 2G cellular type selects url2g, and 3G,
     * 4G and Unknown all fall back to url3g. Each call sends one NetworkType event tagged with
     * videoId.
     */
    public static String selectUrlByNetwork(Context context, String videoId) {
        String url = AppConfig.url3g;
        if (isWifi(context)) {
            url = AppConfig.wifiUrl;
            AnalyticsManager.getInstance().sendEvent(videoId, "NetworkType", "Wifi", 0);
        } else {
            // getNetworkGeneration never returns null, so equals is called on a string in every
            // case.
            if (getNetworkGeneration(context).equals("2G")) {
                url = AppConfig.url2g;
                AnalyticsManager.getInstance().sendEvent(videoId, "NetworkType", "2g",0);
            } else {
                url = AppConfig.url3g;
                AnalyticsManager.getInstance().sendEvent(videoId, "NetworkType", "3g",0);
            }
        }
        return url;
    }


    public static boolean isConnected(Context context) {
        NetworkInfo netInfo = getActiveNetworkInfo(context);
        // A null NetworkInfo means no active network and counts as disconnected.
        return netInfo != null && netInfo.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Requires a connected active network whose type is Wi-Fi; mobile data returns false even
        // when connected.
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkGeneration(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reads the radio's current data network type whether or not it is the active connection;
        // for example, EDGE gives 2G and EVDO_B gives 3G.
        switch (telephonyManager.getNetworkType()) {

            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";

            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";


            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";

            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G";

            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";


            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";

            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";

            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G";

            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";

            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";

            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";


            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3G";

            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G";

        }
        // Any type not listed, such as an unknown or newer code, falls through to Unknown.
        return "Unknown";
    }


}

package com.elmelia.ads.lw;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

public class LVDOAdUtil {

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    /**
     * The device's ANDROID_ID, or "na", as the ad server reads a missing value, when it is unset.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "na" : id;
    }

    /**
     * Sets the mediator's status and measure and returns its tracking URL, or null when the
     * config gave no template.
     */
    public static String buildTrackingUrl(Mediator mediator, LVDOConstants.StatusType status, LVDOConstants.MeasureType measure) {
        mediator.setLVDOStatus(status);
        mediator.setLvdoMeasure(measure);
        return mediator.getTrkurl() == null ? null : mediator.getTrackingUrl();
    }

    /**
     * Sends the tracking of every mediator but the winner, whose win was sent when it was
     * declared.
     */
    public static void trackMediators(List<Mediator> mediators) {
        for (Mediator mediator : mediators) {
            if (!mediator.getIsAdReadyToShow() && mediator.getTrkurl() != null) {
                fireTrackingUrl(mediator.getTrackingUrl());
            }
        }
    }

    /**
     * Sends a GET to the URL on its own thread; a null URL sends nothing.
     */
    public static void fireTrackingUrl(final String url) {
        if (url != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpRequester.sendRequest(url, HttpMethodHolder.Method.GET, null);
                }
            }).start();
        }
    }
}

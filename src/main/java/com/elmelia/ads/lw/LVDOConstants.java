package com.elmelia.ads.lw;

import android.content.Context;

import com.elmelia.ads.R;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LVDOConstants {

    public static final String MEDIATION_TAG = "ElmeliaMediation";

    /**
     * The advertising id, once MediationManager has read it; empty until then.
     */
    public static String AD_IDENTIFIER = "";

    /**
     * The type of the ad being requested, one of Mediator's types. Loaders set it before they
     * fetch the config, and only partners of this type are asked.
     */
    public static String AD_TYPE = Mediator.BANNER;

    /**
     * Preroll ads fetched ahead and waiting to be shown, oldest first.
     */
    public static final Queue<PrefetchAd> prefetchQueue = new ConcurrentLinkedQueue<PrefetchAd>();

    /**
     * The ad server's base URL, from the server_url setting without its trailing slash, for
     * example "http://127.0.0.1:8089".
     */
    public static String getConfigUrl(Context context) {
        String url = context.getString(R.string.server_url);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public enum LVDOErrorCode {
        INTERNAL_ERROR, NETWORK_ERROR, NO_FILL, SECURITY_ERROR
    }

    /**
     * The partners an LVDOAdRequest can name; ALL asks every partner.
     */
    public enum PARTNERS {
        ALL, CHOCOLATE
    }

    /**
     * What a partner's answer measured, as sent in the mediation tracking.
     */
    public enum MeasureType {
        WON, LOADED, FAILED, TIMEOUT
    }

    public enum StatusType {
        WON, AD_LOADED, AD_LOAD_FAILED, AD_LOAD_TIMEOUT
    }
}

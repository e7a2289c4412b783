package com.elmelia.ads.lw;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one banner's markup from the ad server off the main thread and reports back on it: the
 * banner gets the markup to show, and tells the ad listener loaded or failed once its MRAID view
 * has, and the priority listener gets the answer's priority level. An answer with no markup is
 * NO_FILL, no answer NETWORK_ERROR and an answer that is not JSON INTERNAL_ERROR. Once the banner
 * has left the window, the answer is dropped.
 */
public class AdLoader {

    private static final String TAG = AdLoader.class.getSimpleName();

    private final Activity activity;
    private final ElmeliaBanner banner;
    private final AdEventListener adListener;
    private final PriorityListener priorityListener;
    private final LVDOAdSize adSize;
    private volatile boolean detached;

    public AdLoader(Activity activity, ElmeliaBanner banner, AdEventListener adListener, PriorityListener priorityListener, LVDOAdSize adSize) {
        this.activity = activity;
        this.banner = banner;
        this.adListener = adListener;
        this.priorityListener = priorityListener;
        this.adSize = adSize;
    }

    public void setDetached(boolean detached) {
        this.detached = detached;
    }

    /**
     * Asks <base>/adserver/ssp/banner/<adUnitId>/<size> for {"ad_data": markup, "priority_level": n},
     * sending the device id and a signed timestamp.
     */
    public void requestAd(String adUnitId) {
        final String url = MVDOUrlBuilder.replaceDeviceVariables(LVDOConstants.getConfigUrl(activity)
                + "/adserver/ssp/banner/" + adUnitId + "/" + adSize + "?di=[vdo_di]&dnt=[vdo_dnt]&t=[vdo_ts]&sign=[vdo_sign]", activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = HttpRequester.sendRequest(url, HttpMethodHolder.Method.GET, null);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(body);
                    }
                });
            }
        }).start();
    }

    private void deliver(String body) {
        if (detached) {
            LVDOAdUtil.log(TAG, "Banner left the window, answer dropped");
            return;
        }
        if (body == null) {
            fail(LVDOConstants.LVDOErrorCode.NETWORK_ERROR);
            return;
        }
        BannerAdConfig config;
        try {
            JSONObject json = new JSONObject(body);
            config = new BannerAdConfig(json.optString("ad_data"), json.optInt("priority_level", -1));
        } catch (JSONException e) {
            fail(LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
            return;
        }
        if (config.getAdData().isEmpty()) {
            fail(LVDOConstants.LVDOErrorCode.NO_FILL);
            return;
        }
        banner.doAfterFetchAd(config);
        if (priorityListener != null) {
            priorityListener.onPriorityLevel(config.getPriorityLevel());
        }
    }

    private void fail(LVDOConstants.LVDOErrorCode errorCode) {
        LVDOAdUtil.log(TAG, "Banner request failed : " + errorCode);
        if (adListener != null) {
            adListener.onAdFailed(banner, errorCode);
        }
    }
}

/*
 * Builds an MRAID ad view and connects the ad's JavaScript to native Android features.
 * requestMraidView creates the view, passing this handler as its MraidViewListener, and gives it
 * centered layout params. The view then reports load, failure, click and close back here, and
 * these are forwarded to the MraidAdListener. The @JavascriptInterface methods take calls from the
 * ad script and pass them to the MraidViewListener field. This class's own implementations of
 * those callbacks route them back to the view, or to intents for SMS, dialing, browser, calendar
 * and video, or to a picture-storing task. Failures on these paths are sent back to the script
 * through MraidUtility.triggerError.
 */
package com.elmelia.ads.lw.mraid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.elmelia.ads.lw.LVDOAdSize;
import com.elmelia.ads.lw.LVDOConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MraidDataHandler implements MraidViewListener {

    /**
     * The view this handler drives. It is set by the package-private constructor or replaced by
     * requestMraidView, and the JavaScript bridge methods pass it to the listener.
     */
    private ELMELIAMraidView mraidView;
    private Activity activity;
    private boolean interstitial = false;
    /**
     * Receives the JavaScript bridge calls. Only the package-private constructor sets it; every
     * bridge method except getPlacementType and isViewable does nothing while it is null.
     */
    private MraidViewListener listener;
    private MraidAdListener adListener;
    /**
     * Becomes true in mraidViewLoaded and false in mraidViewClose. showInterstitial reads it to
     * decide whether to show.
     */
    private boolean loaded;
    private String adData = null;
    private LVDOAdSize adSize = null;

    /**
     * Wraps an existing view and a view listener. adData, adSize and adListener stay null, so
     * ad-level callbacks are not forwarded.
     */
    MraidDataHandler(Activity activity, ELMELIAMraidView mraidView, MraidViewListener listener, boolean interstitial) {
        this.activity = activity;
        this.mraidView = mraidView;
        this.listener = listener;
        this.interstitial = interstitial;
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     * The listener field stays null with this constructor, and the view itself is only created
     * later by requestMraidView.
     */
    public MraidDataHandler(String adData, LVDOAdSize adSize, boolean isInterstitial, Context context, MraidAdListener listener) {
        this.adData = adData;
        this.adSize = adSize;
        this.interstitial = isInterstitial;
        this.activity = (Activity) context;
        this.adListener = listener;
    }

    /**
     * Must run before any view-dependent call, because with the public constructor mraidView stays
     * null until this creates it.
     */
    public void requestMraidView() {
        Log.d(LVDOConstants.MEDIATION_TAG, "Requesting for Mraid AD from Elmelia Server");
        if (interstitial) {
            createInterstitialView();
        } else {
            createInlineView();
        }
    }

    private void createInterstitialView() {
        // Passing this as the view's listener is what routes mraidViewLoaded, onMraidViewFailed
        // and the other view callbacks to this handler.
        mraidView = new ELMELIAMraidView(activity, adData, this,
                interstitial, adSize);
        mraidView.setLayoutParams(createLayoutParams(adSize));
    }

    /**
     * Builds the view exactly as createInterstitialView does; the placement type is told apart
     * only by the interstitial flag passed to the view.
     */
    private void createInlineView() {
        // Create a new ELMELIAMraidView.
        mraidView = new ELMELIAMraidView(activity, adData, this,
                interstitial, adSize);

        // Set a LayoutParams object on the ELMELIAMraidView.
        mraidView.setLayoutParams(createLayoutParams(adSize));
    }

    /**
     * Builds centered layout params sized from the ad size, or matching the parent when no size is given.
     */

    private RelativeLayout.LayoutParams createLayoutParams(LVDOAdSize adSize) {
        RelativeLayout.LayoutParams layoutParams;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The check reads the parameter, but the body reads the field. Both callers pass
        // this.adSize, so they hold the same value.
        if (adSize != null && adSize.getWidth() > 0 && (adSize.getWidth() > 0)) {
            displayMetrics = activity.getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            // Converts dp to pixels using the screen density. For example, a 320x50 size at
            // density 2.0 gives 640x100 pixels.
            int width = (int) (this.adSize.getWidth() * density);
            // A full-width size ignores its own width and takes the screen width in pixels. Auto
            // height likewise takes the full screen height.
            width = this.adSize.isFullWidth() ? displayMetrics.widthPixels : width;
            float height = this.adSize.getHeight() * density;
            height = this.adSize.isAutoHeight() ? displayMetrics.heightPixels : height;
            layoutParams = new RelativeLayout.LayoutParams(width, (int) height);
        } else {
            // With no size, or a width of zero or less, the view fills its parent.
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        return layoutParams;
    }

    /**
     * Calls from the ad script arrive on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void open(String url) {
        Log.d("MraidDataHandler", "MRAID open CALLED : " + url);
        if (listener != null) {
            try {
                // The URL is percent-decoded before routing, so "tel%3A123" becomes "tel:123".
                // Routing then checks the prefix only: "sms" goes to SMS, "tel" goes to the
                // dialer, and anything else opens the in-app browser.
                url = URLDecoder.decode(url, "UTF-8");
                if (url.startsWith("sms")) {
                    listener.mraidNativeFeatureSendSms(url);
                } else if (url.startsWith("tel")) {
                    listener.mraidNativeFeatureCallTel(url);
                } else {
                    listener.mraidNativeFeatureOpenBrowser(url);
                }
            } catch (UnsupportedEncodingException e) {
                // A decoding failure is reported to the ad script as an error event for the "open"
                // action.
                MraidUtility.triggerError(mraidView, e.getMessage(), "open");
            }
        }
    }

    @JavascriptInterface
    public void close() {
        Log.d("MraidDataHandler", "MRAID close CALLED");
        if (listener != null) {
            listener.close(mraidView);
        }
    }

    @JavascriptInterface
    public void expand(String URL) {
        Log.d("MraidDataHandler", "MRAID expand CALLED");
        if (listener != null) {
            listener.mraidViewExpand(mraidView, URL);
        }
    }

    @JavascriptInterface
    public void resize() {
        if (listener != null) {
            listener.resize(mraidView);
        }
    }

    @JavascriptInterface
    public void createCalendarEvent(String parameters) {
        if (listener != null) {
            listener.mraidNativeFeatureCreateCalendarEvent(parameters, mraidView);
        }
    }

    @JavascriptInterface
    public void playVideo(String parameters) {
        if (listener != null) {
            listener.mraidNativeFeaturePlayVideo(parameters);
        }
    }

    @JavascriptInterface
    public void storePicture(String url) {
        if (listener != null) {
            listener.mraidNativeFeatureStorePicture(url, mraidView);
        }
    }

    @JavascriptInterface
    public void setOrientationProperties(String parameters) {
        if (listener != null) {
            listener.setOrientationProperties(mraidView, parameters);
        }
    }

    @JavascriptInterface
    public void setResizeProperties(String parameters) {
        if (listener != null) {
            listener.setResizeProperties(mraidView, parameters);
        }
    }

    @JavascriptInterface
    public void useCustomClose(String parameters) {
        if (listener != null) {
            listener.useCustomClose(mraidView, parameters);
        }
    }

    @JavascriptInterface
    public String getPlacementType() {
        // Reports "interstitial" or "inline" to the script, based only on the constructor flag.
        String type = "interstitial";
        if (!interstitial) type = "inline";
        return type;
    }

    @JavascriptInterface
    public boolean isViewable() {
        // Tells the script the ad is viewable, whatever the view's real on-screen state.
        return true;
    }

    @JavascriptInterface
    public void adImpressionFire() {
        if (listener != null) {
            listener.adImpressionFired(mraidView);
        }
    }

    @JavascriptInterface
    public void adIsStarted() {
        if (listener != null) {
            listener.adIsStarted(mraidView);
        }
    }

    @JavascriptInterface
    public void callUnMute() {
        if (listener != null) {
            listener.callUnMute(mraidView);
        }
    }

    @JavascriptInterface
    public void callMute() {
        if (listener != null) {
            listener.callMute(mraidView);
        }
    }

    @Override
    public void mraidViewLoaded(ELMELIAMraidView mraidView) {
        // loaded must be set before showInterstitial runs, because that method returns early while
        // loaded is false.
        loaded = true;
        if (interstitial)
            showInterstitial(mraidView);
        if (adListener != null) {
            adListener.onAdLoaded(mraidView);
        }
    }

    @Override
    public void onMraidViewFailed(ELMELIAMraidView mraidView, String error) {
        // A failed interstitial clears its view before the ad listener hears of the failure.
        if (interstitial)
            mraidView.clearView();
        if (adListener != null) {
            adListener.onAdFailedToLoad(error);
        }
    }

    @Override
    public void mraidViewClicked(ELMELIAMraidView mraidView) {
        if (adListener != null) {
            adListener.onAdClicked(mraidView);
        }
    }

    @Override
    public void mraidViewExpand(ELMELIAMraidView mraidView, String URL) {
        mraidView.expand(URL);
    }

    @Override
    public void mraidViewClose(ELMELIAMraidView mraidView) {
        loaded = false;

        // The view is cleared on close unless the global AD_TYPE is "inview", compared
        // case-insensitively.
        if (!LVDOConstants.AD_TYPE.equalsIgnoreCase("inview")) {
            mraidView.clearView();
        }

        if (adListener != null) {
            adListener.onAdClosed(mraidView);
        }
    }

    @Override
    public void setOrientationProperties(ELMELIAMraidView mraidView,
                                         String parameters) {
        try {
            // Both "allowOrientationChange" and "forceOrientation" are required. A missing key or
            // malformed JSON throws JSONException, which is reported to the script.
            JSONObject properties = new JSONObject(parameters);
            mraidView.setOrientationProperties(properties.getBoolean("allowOrientationChange"),
                    properties.getString("forceOrientation"));
        } catch (JSONException exception) {
            Log.e("MraidDataHandler", exception.getMessage());
            MraidUtility.triggerError(mraidView, exception.getMessage(), "setOrientationProperties");
        }
    }

    @Override
    public void setResizeProperties(ELMELIAMraidView mraidView, String parameters) {
        Log.e("MraidDataHandler", "setResizeProperties :: " + parameters);

        try {
            // The parsed object goes to the view unchecked; only malformed JSON is reported here.
            JSONObject properties = new JSONObject(parameters);
            mraidView.setResizeProperties(properties);
        } catch (JSONException exception) {
            Log.e("MraidDataHandler", exception.getMessage());
            MraidUtility.triggerError(mraidView, exception.getMessage(), "setResizeProperties");
        }
    }

    @Override
    public void close(ELMELIAMraidView mraidView) {
        mraidView.close();
    }

    @Override
    public void resize(ELMELIAMraidView mraidView) {
        mraidView.resize();
    }

    @Override
    public void useCustomClose(final ELMELIAMraidView mraidView, final String parameters) {
        // Posted to the UI thread because it arrives from a JavaScript bridge call on a background
        // thread, and the view must be changed on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mraidView.useCustomClose(parameters);
            }
        });
    }

    @Override
    public void mraidNativeFeatureSendSms(final String url) {
        // ACTION_SENDTO with the "sms:..." URI. If no app handles it, ActivityNotFoundException is
        // caught and turned into an "open" error event.
        Intent send = new Intent(Intent.ACTION_SENDTO, Uri
                .parse(url));
        try {
            activity.startActivity(send);
        } catch (ActivityNotFoundException e) {
            MraidUtility.triggerError(mraidView, e.getMessage(), "open");
        }
    }

    @Override
    public void mraidNativeFeatureCallTel(final String url) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        try {
            activity.startActivity(callintent);
        } catch (ActivityNotFoundException e) {
            MraidUtility.triggerError(mraidView, e.getMessage(), "open");
        }
    }

    @Override
    public void mraidNativeFeatureOpenBrowser(final String url) {
        // The click is reported to the ad listener before the browser activity starts.
        mraidViewClicked(mraidView);
        Intent intent = new Intent(activity, VDOBrowserActivity.class);
        intent.putExtra("extra_url", url);
        // NEW_TASK lets the browser start as its own task, apart from the host activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void mraidNativeFeatureCreateCalendarEvent(String url, ELMELIAMraidView view) {
        try {
            // The parameters are a JSON string. Missing fields or unparsable dates come back as
            // JSONException and are reported as an error event.
            MraidUtility.createCalendarEvent(activity, url);
        } catch (JSONException e) {
            Log.e("MraidDataHandler", e.getMessage());
            MraidUtility.triggerError(mraidView, e.getMessage(), "createCalenderEvent");
        }
    }

    @Override
    public void mraidNativeFeaturePlayVideo(final String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        activity.startActivity(intent);
    }

    @Override
    public void mraidNativeFeatureStorePicture(String url, ELMELIAMraidView view) {
        try {
            // The picture URL is percent-decoded before the task downloads and saves it.
            String imageURL = URLDecoder.decode(url, "UTF-8");
            new StorePictureTask(activity, view, imageURL).execute();
        } catch (UnsupportedEncodingException e) {
            MraidUtility.triggerError(view, e.getMessage(), "storePicture");
        }
    }

    @Override
    public void adImpressionFired(final ELMELIAMraidView view) {
        Log.d("MraidDataHandler", "fireAdImpression...");
        // The impression callback is delivered to the view as onAdLoaded on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.onAdLoaded();
            }
        });
    }

    @Override
    public void callUnMute(final ELMELIAMraidView view) {
        Log.d("MraidDataHandler", "callUnMute...");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.adIsUnMuted();
            }
        });
    }

    @Override
    public void callMute(final ELMELIAMraidView view) {
        Log.d("MraidDataHandler", "callUnMute...");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.adIsMuted();
            }
        });
    }

    @Override
    public void adIsStarted(final ELMELIAMraidView view) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.adIsStarted();
            }
        });
    }

    /**
     * Shows the view as an interstitial once it has loaded.
     */
    private void showInterstitial(ELMELIAMraidView mraidView) {
        // Guards against showing before mraidViewLoaded has marked the ad as loaded.
        if (!loaded) {
            Log.d("MraidDataHandler", "Interstitial is not ready to show...");
            return;
        }

        mraidView.showAsInterstitial();
    }

    /**
     * Ends the view's session, if a view exists. Calling this before requestMraidView with the
     * public constructor does nothing.
     */
    public void unregisterMraidView() {
        if (mraidView != null) {
            mraidView.unregisterAvidSession();
        }
    }
}

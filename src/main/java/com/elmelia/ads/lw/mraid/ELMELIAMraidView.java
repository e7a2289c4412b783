/*
 * Hosts one MRAID ad and carries out the view side of its calls. The constructor puts the SDK's
 * mraid script ahead of the ad markup, and the first finished page load moves the state from
 * loading to default and fires ready. The ad's calls go out through the bridge object, and the
 * listener calls expand, resize, close and the property setters here. Those methods switch to the
 * main thread and check the state before acting. setState updates the Java state and the script's
 * state together, and close undoes full screen, resize size and orientation.
 */
package com.elmelia.ads.lw.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmelia.ads.R;
import com.elmelia.ads.lw.LVDOAdSize;
import com.elmelia.ads.lw.LVDOConstants;
import com.integralads.avid.library.elmelia.session.AvidAdSessionManager;
import com.integralads.avid.library.elmelia.session.AvidManagedVideoAdSession;
import com.integralads.avid.library.elmelia.session.ExternalAvidAdSessionContext;

import org.json.JSONObject;

/**
 * One MRAID ad: a web view that runs the ad's markup with the SDK's mraid object in front of it.
 * The ad's calls reach the listener through a MraidDataHandler set on the web view as
 * BRIDGE_NAME; the listener calls back here for what changes the view. States follow MRAID:
 * loading, default, expanded or resized, hidden. Expand and interstitials show full screen over
 * the activity's content; resize changes the view's own size in its parent. The view is measured
 * by AVID from creation until unregisterAvidSession.
 */
@SuppressLint({"ViewConstructor", "AddJavascriptInterface"})
public class ELMELIAMraidView extends FrameLayout {

    // MRAID_JS builds its window lookup from this constant, so the script and
    // addJavascriptInterface always agree on the name.
    static final String BRIDGE_NAME = "ElmeliaMraidBridge";

    /**
     * The mraid object the ad calls; each call goes to the bridge, and the SDK fires state, ready
     * and error events back through it.
     */
    private static final String MRAID_JS = "(function() {"
            + "var bridge = window." + BRIDGE_NAME + ", state = 'loading', listeners = {}, supported = {};"
            + "function fire(event, args) { (listeners[event] || []).slice().forEach(function(f) { f.apply(null, args); }); }"
            + "window.mraid = {"
            + "FEATURES: {SMS: 'sms', PHONE: 'tel', CALENDAR: 'calendar', STORE_PICTURE: 'storePicture', INLINE_VIDEO: 'inlineVideo'},"
            + "getVersion: function() { return '2.0'; },"
            + "getState: function() { return state; },"
            + "getPlacementType: function() { return bridge.getPlacementType(); },"
            + "isViewable: function() { return bridge.isViewable(); },"
            + "addEventListener: function(event, f) { (listeners[event] = listeners[event] || []).push(f); },"
            + "removeEventListener: function(event, f) { listeners[event] = (listeners[event] || []).filter(function(g) { return f && g !== f; }); },"
            + "supports: function(feature) { return supported[feature] === true; },"
            + "setSupports: function(feature, value) { supported[feature] = value; },"
            + "open: function(url) { bridge.open(encodeURIComponent(url)); },"
            + "close: function() { bridge.close(); },"
            + "expand: function(url) { bridge.expand(url || ''); },"
            + "resize: function() { bridge.resize(); },"
            + "useCustomClose: function(value) { bridge.useCustomClose(String(value)); },"
            + "setResizeProperties: function(p) { bridge.setResizeProperties(JSON.stringify(p)); },"
            + "setOrientationProperties: function(p) { bridge.setOrientationProperties(JSON.stringify(p)); },"
            + "createCalendarEvent: function(p) { bridge.createCalendarEvent(JSON.stringify(p)); },"
            + "storePicture: function(url) { bridge.storePicture(encodeURIComponent(url)); },"
            + "playVideo: function(url) { bridge.playVideo(url); },"
            + "fireStateChangeEvent: function(s) { state = s; fire('stateChange', [s]); },"
            + "fireReadyEvent: function() { fire('ready', []); },"
            + "triggerErrorEvent: function(m) { var i = m.lastIndexOf(','); fire('error', [m.substring(0, i), m.substring(i + 1)]); }"
            + "};"
            + "})();";

    // Close button gravities in this order: top-left, top-center, top-right, center, bottom-left,
    // bottom-center, bottom-right; closePosition indexes it, so the default 2 is top-right.
    private static final int[] CLOSE_GRAVITY = {
            Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.RIGHT,
            Gravity.CENTER, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
            Gravity.BOTTOM | Gravity.RIGHT};

    private final Activity activity;
    private final MraidViewListener listener;
    private final boolean interstitial;
    private final MVDOWebView webView;
    // Set only while an expand with a URL is showing; removeFullScreen destroys it and sets it
    // back to null.
    private MVDOWebView expandedWebView;
    // The black layer over android.R.id.content, non-null only between showFullScreen and
    // removeFullScreen; setOrientationProperties and useCustomClose check it to know whether to
    // act at once.
    private FrameLayout fullScreen;
    // Created once by addCloseButton, then moved between this frame and the full screen layer.
    private TextView closeButton;
    // The params the view had before its first resize, held only while resized so
    // restoreDefaultSize can put them back.
    private ViewGroup.LayoutParams defaultParams;
    // Changed only through setState; expand, resize and close read it to decide what they may do.
    private String state = "loading";
    private boolean customClose;
    private boolean allowOrientationChange = true;
    private String forceOrientation = "none";
    // Saved by each showFullScreen and restored by removeFullScreen.
    private int originalOrientation;
    // Resize size and offsets in dp as the ad set them; resize multiplies them by the screen
    // density.
    private int resizeWidth;
    private int resizeHeight;
    private int resizeOffsetX;
    private int resizeOffsetY;
    private int closePosition = 2;
    // Null once unregisterAvidSession has ended the session, after which the measurement calls do
    // nothing.
    private AvidManagedVideoAdSession adSession;

    public ELMELIAMraidView(Activity activity, String adData, final MraidViewListener listener, boolean interstitial, LVDOAdSize adSize) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.interstitial = interstitial;
        webView = new MVDOWebView(activity);
        // The bridge object is registered before any page loads, because an interface added to a
        // web view only shows up to scripts from the next load on.
        webView.addJavascriptInterface(new MraidDataHandler(activity, this, listener, interstitial), BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the first finished load in loading state counts, so later loads such as the
                // ad navigating leave the state alone. Supports are injected and the state set to
                // default before ready fires, so a ready handler already sees both.
                if ("loading".equals(state)) {
                    MraidUtility.injectSupports(MraidUtility.featureList, getContext(), ELMELIAMraidView.this);
                    setState("default");
                    injectJavaScript("mraid.fireReadyEvent();");
                    listener.mraidViewLoaded(ELMELIAMraidView.this);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a main frame error while still loading fails the ad; a broken image or
                // script inside the page, or any error after load, is ignored.
                if ("loading".equals(state) && request.isForMainFrame()) {
                    listener.onMraidViewFailed(ELMELIAMraidView.this, String.valueOf(error.getDescription()));
                }
            }
        });
        // The web view fills this frame; an expand without a URL takes it out and close puts it
        // back.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The session measures this frame, not the web view, so it keeps measuring through resize.
        adSession = AvidAdSessionManager.startAvidManagedVideoAdSession(activity, new ExternalAvidAdSessionContext("2.4"));
        adSession.registerAdView(this, activity);
        // The script comes first so window.mraid exists before any ad script runs, and relative
        // paths in the markup resolve against the config URL. In the script, removeEventListener
        // without a function drops every listener of that event. triggerErrorEvent splits at the
        // last comma, so "Ad cannot expand now,expand" fires error with that message and "expand".
        webView.loadDataWithBaseURL(LVDOConstants.getConfigUrl(activity) + "/", "<script>" + MRAID_JS + "</script>" + adData,
                "text/html", "UTF-8", null);
    }

    /**
     * Safe from any thread; the script runs on the main thread.
     */
    public void injectJavaScript(final String js) {
        // evaluateJavascript has to run on the main thread; runOnUiThread runs at once when
        // already there and posts otherwise, so scripts sent from one thread keep their order.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    private void setState(String newState) {
        state = newState;
        // fireStateChangeEvent sets the script's state and calls each stateChange listener;
        // setState("expanded") makes mraid.getState() return 'expanded'.
        injectJavaScript("mraid.fireStateChangeEvent('" + newState + "');");
    }

    /**
     * Without a URL the ad's own web view goes full screen; with one, that page opens full screen
     * in a second web view. Only an inline ad in default or resized state expands.
     */
    public void expand(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Interstitials are already full screen, and loading, expanded or hidden ads may
                // not expand; the ad gets an error event for the expand action instead.
                if (interstitial || !("default".equals(state) || "resized".equals(state))) {
                    MraidUtility.triggerError(ELMELIAMraidView.this, "Ad cannot expand now", "expand");
                    return;
                }
                // A resized ad gets its default params back and loses its close button first, so
                // closing from expanded returns to default, not to the resized size.
                restoreDefaultSize();
                // A URL that isSupportedUrl rejects falls back to expanding the ad itself.
                if (url != null && !url.isEmpty() && MraidUtility.isSupportedUrl(url)) {
                    expandedWebView = new MVDOWebView(activity);
                    expandedWebView.setWebViewClient(new WebViewClient());
                    expandedWebView.loadUrl(url);
                    showFullScreen(expandedWebView);
                } else {
                    // A view has one parent, so the web view leaves this frame before it joins the
                    // full screen layer.
                    removeView(webView);
                    showFullScreen(webView);
                }
                setState("expanded");
            }
        });
    }

    /**
     * Grows or shrinks the view in its parent to the ad's resize properties, with a close button
     * where the ad asked for it.
     */
    public void resize() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial || !("default".equals(state) || "resized".equals(state))) {
                    MraidUtility.triggerError(ELMELIAMraidView.this, "Ad cannot resize now", "resize");
                    return;
                }
                float density = getResources().getDisplayMetrics().density;
                // Only the first resize records the default params, so a second resize still
                // returns to the original size.
                if (defaultParams == null) {
                    defaultParams = getLayoutParams();
                }
                // dp times density: width 320 on a density 2.0 screen gives 640 px, and a property
                // missing as 0 gives a zero size.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (resizeWidth * density), (int) (resizeHeight * density));
                params.leftMargin = (int) (resizeOffsetX * density);
                params.topMargin = (int) (resizeOffsetY * density);
                setLayoutParams(params);
                // This close button is always visible; useCustomClose does not hide it.
                addCloseButton(ELMELIAMraidView.this, CLOSE_GRAVITY[closePosition], true);
                setState("resized");
            }
        });
    }

    /**
     * An expanded or resized ad goes back to its default size; an ad in default state is hidden,
     * and the listener hears that it closed.
     */
    public void close() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inline ads that are expanded or resized go back to default. A default ad,
                // including an interstitial, whose state stays default while full screen, turns
                // hidden and the listener is told. Loading and hidden ads ignore close.
                if (!interstitial && ("expanded".equals(state) || "resized".equals(state))) {
                    removeFullScreen();
                    restoreDefaultSize();
                    if (webView.getParent() == null) {
                        // Index 0 keeps the web view beneath any other child of this frame.
                        addView(webView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }
                    setState("default");
                } else if ("default".equals(state)) {
                    setState("hidden");
                    listener.mraidViewClose(ELMELIAMraidView.this);
                }
            }
        });
    }

    /**
     * Shows the loaded ad full screen, over the activity's content.
     */
    public void showAsInterstitial() {
        // The state stays default, so a later close hides the ad instead of restoring a size.
        showFullScreen(this);
    }

    /**
     * Takes the ad off the screen and stops its scripts and media.
     */
    public void clearView() {
        removeFullScreen();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        webView.loadUrl("about:blank");
    }

    public void setOrientationProperties(boolean allowOrientationChange, String forceOrientation) {
        this.allowOrientationChange = allowOrientationChange;
        this.forceOrientation = forceOrientation;
        // The properties are always stored but applied at once only while full screen; otherwise
        // showFullScreen applies them.
        if (fullScreen != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyOrientation();
                }
            });
        }
    }

    /**
     * width, height, offsetX and offsetY in dp, 0 when missing; customClosePosition as MRAID
     * names it, top-right when missing.
     */
    public void setResizeProperties(JSONObject properties) {
        resizeWidth = MraidUtility.getIntOrZero(properties, "width");
        resizeHeight = MraidUtility.getIntOrZero(properties, "height");
        resizeOffsetX = MraidUtility.getIntOrZero(properties, "offsetX");
        resizeOffsetY = MraidUtility.getIntOrZero(properties, "offsetY");
        closePosition = MraidUtility.parseClosePosition(MraidUtility.getStringOrEmpty(properties, "customClosePosition"));
    }

    /**
     * "true" hides the SDK's close button of an expanded ad or interstitial, the ad drawing its
     * own.
     */
    public void useCustomClose(String parameters) {
        // parseBoolean is true only for "true" in any case; null or any other text gives false.
        // Outside full screen only the flag changes, and showFullScreen reads it later.
        customClose = Boolean.parseBoolean(parameters);
        if (closeButton != null && fullScreen != null) {
            closeButton.setVisibility(customClose ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The ad reported its impression.
     */
    public void onAdLoaded() {
        if (adSession != null) {
            adSession.getAvidVideoPlaybackListener().recordAdImpressionEvent();
        }
    }

    public void adIsStarted() {
        if (adSession != null) {
            adSession.getAvidVideoPlaybackListener().recordAdStartedEvent();
        }
    }

    public void adIsMuted() {
        if (adSession != null) {
            adSession.getAvidVideoPlaybackListener().recordAdVolumeChangeEvent(0);
        }
    }

    /**
     * Unmuted, the ad plays at the music stream's volume.
     */
    public void adIsUnMuted() {
        if (adSession != null) {
            // The reported volume is the stream's raw index from AudioManager, such as 7 where the
            // maximum is 15, not a fraction.
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            adSession.getAvidVideoPlaybackListener().recordAdVolumeChangeEvent(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    public void unregisterAvidSession() {
        if (adSession != null) {
            adSession.endSession();
            adSession = null;
        }
    }

    private void showFullScreen(View content) {
        // Saved before applyOrientation changes it, so removeFullScreen can restore it.
        originalOrientation = activity.getRequestedOrientation();
        fullScreen = new FrameLayout(activity);
        fullScreen.setBackgroundColor(Color.BLACK);
        fullScreen.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Always top right in full screen, whatever closePosition says, and hidden while the ad
        // draws its own close.
        addCloseButton(fullScreen, Gravity.TOP | Gravity.RIGHT, !customClose);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(fullScreen,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOrientation();
    }

    private void removeFullScreen() {
        if (fullScreen != null) {
            // removeAllViews frees the web view from the layer so close can add it back to this
            // frame.
            fullScreen.removeAllViews();
            if (fullScreen.getParent() != null) {
                ((ViewGroup) fullScreen.getParent()).removeView(fullScreen);
            }
            fullScreen = null;
            activity.setRequestedOrientation(originalOrientation);
        }
        if (expandedWebView != null) {
            // Only a URL expand has a second web view; it is destroyed, not kept for the next
            // expand.
            expandedWebView.destroy();
            expandedWebView = null;
        }
        if (closeButton != null && closeButton.getParent() != null) {
            ((ViewGroup) closeButton.getParent()).removeView(closeButton);
        }
    }

    private void restoreDefaultSize() {
        if (defaultParams != null) {
            setLayoutParams(defaultParams);
            defaultParams = null;
        }
        // Only a button on this frame, left by resize, is removed here; one on the full screen
        // layer is left to removeFullScreen.
        if (closeButton != null && closeButton.getParent() == this) {
            removeView(closeButton);
        }
    }

    private void addCloseButton(ViewGroup parent, int gravity, boolean visible) {
        // One button is made on first use and reused; its click runs close, which applies the
        // state rules above.
        if (closeButton == null) {
            closeButton = new TextView(activity);
            closeButton.setText(R.string.elmelia_close);
            closeButton.setTextColor(Color.WHITE);
            closeButton.setBackgroundColor(0xcc000000);
            closeButton.setPadding(16, 8, 16, 8);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        // Detached first because adding a view that still has a parent throws.
        if (closeButton.getParent() != null) {
            ((ViewGroup) closeButton.getParent()).removeView(closeButton);
        }
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // LayoutParams here is FrameLayout's, which carries the gravity; parent is either this
        // frame or fullScreen, both FrameLayouts.
        parent.addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    /**
     * A forced orientation wins; otherwise the orientation is locked where it is unless the ad
     * allows it to change.
     */
    private void applyOrientation() {
        // A parseOrientation result of 0 forces portrait and 1 landscape; any other result
        // restores the saved orientation when changes are allowed, or locks the current one.
        int orientation = MraidUtility.parseOrientation(forceOrientation);
        if (orientation == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(allowOrientationChange ? originalOrientation : ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }
}

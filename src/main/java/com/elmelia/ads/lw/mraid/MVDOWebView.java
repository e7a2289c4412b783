package com.elmelia.ads.lw.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view ads run in: scripts and DOM storage on, media allowed to play without a tap, and a
 * transparent background so the ad's own shows.
 */
public class MVDOWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public MVDOWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setBackgroundColor(Color.TRANSPARENT);
    }
}

// Stand-in for the AppLovin SDK, which is not served here: a native ad made from the URLs it is
// given.
package com.applovin.nativeAds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppLovinNativeAd {

    private final String imageUrl;
    private final String videoUrl;
    private final String clickUrl;
    private final String videoStartTrackingUrl;
    private final String videoEndTrackingUrl;
    private final boolean videoPrecached;

    public AppLovinNativeAd(String imageUrl, String videoUrl, String clickUrl, String videoStartTrackingUrl,
                            String videoEndTrackingUrl, boolean videoPrecached) {
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.clickUrl = clickUrl;
        this.videoStartTrackingUrl = videoStartTrackingUrl;
        this.videoEndTrackingUrl = videoEndTrackingUrl;
        this.videoPrecached = videoPrecached;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoPrecached() {
        return videoPrecached;
    }

    public String getVideoStartTrackingUrl() {
        return videoStartTrackingUrl;
    }

    /**
     * The end tracking URL with the share viewed and the first-play flag added as query
     * parameters, for example ...?percent_viewed=98&first_play=true.
     */
    public String getVideoEndTrackingUrl(int percentViewed, boolean firstPlay) {
        return Uri.parse(videoEndTrackingUrl).buildUpon()
                .appendQueryParameter("percent_viewed", String.valueOf(percentViewed))
                .appendQueryParameter("first_play", String.valueOf(firstPlay))
                .build().toString();
    }

    /**
     * Opens the click URL with ACTION_VIEW.
     */
    public void launchClickTarget(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
    }
}

package com.elmelia.ads.lw;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The application's listener for a preroll ad and the main content played after it.
 */
public interface PrerollAdListener {

    void onPrerollAdLoaded(View ad);

    void onPrerollAdFailed(View ad, LVDOConstants.LVDOErrorCode errorCode);

    void onPrerollAdClicked(View ad);

    void onPrerollAdShown(View ad);

    void onPrerollAdCompleted(View ad);

    void onPrepareMainContent(MediaPlayer mediaPlayer);

    void onCompleteMainContent(MediaPlayer mediaPlayer);

    void onErrorMainContent(MediaPlayer mediaPlayer, int error);
}

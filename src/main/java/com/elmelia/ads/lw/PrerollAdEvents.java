package com.elmelia.ads.lw;

import android.media.MediaPlayer;
import android.view.View;

/**
 * What a mediator reports about its preroll ad, and the main content after it, to the mediation.
 */
public interface PrerollAdEvents {

    void onPrerollAdLoaded(Mediator mediator, View ad);

    void onPrerollAdClicked(Mediator mediator, View ad);

    void onPrerollAdFailed(Mediator mediator, View ad, LVDOConstants.LVDOErrorCode errorCode);

    void onPrerollAdShown(Mediator mediator, View ad);

    void onPrerollAdCompleted(Mediator mediator, View ad);

    void onMainContentPrepared(Mediator mediator, MediaPlayer mediaPlayer);

    void onMainContentCompleted(Mediator mediator, MediaPlayer mediaPlayer);

    void onMainContentFailed(Mediator mediator, MediaPlayer mediaPlayer, int error);
}

// Stand-in for the IAS AVID SDK, which is not served here: a video ad session that records the
// views it is given and whether it was ended, and reports nothing.
package com.integralads.avid.library.elmelia.session;

import android.app.Activity;
import android.view.View;

import com.integralads.avid.library.elmelia.video.AvidVideoPlaybackListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Each session gets a random UUID id and one playback listener, and its getters return the
 * context, latest ad view, obstructions and ended flag as stored.
 */
public class AvidManagedVideoAdSession {

    private final String avidAdSessionId = UUID.randomUUID().toString();
    private final ExternalAvidAdSessionContext avidAdSessionContext;
    private final AvidVideoPlaybackListener avidVideoPlaybackListener = new AvidVideoPlaybackListener();
    private final List<View> friendlyObstructions = new ArrayList<View>();
    private View adView;
    private boolean ended;

    AvidManagedVideoAdSession(ExternalAvidAdSessionContext avidAdSessionContext) {
        this.avidAdSessionContext = avidAdSessionContext;
    }

    public String getAvidAdSessionId() {
        return avidAdSessionId;
    }

    public AvidVideoPlaybackListener getAvidVideoPlaybackListener() {
        return avidVideoPlaybackListener;
    }

    public void registerAdView(View adView, Activity activity) {
        this.adView = adView;
    }

    public void registerFriendlyObstruction(View view) {
        friendlyObstructions.add(view);
    }

    public void endSession() {
        ended = true;
    }

    public ExternalAvidAdSessionContext getAvidAdSessionContext() {
        return avidAdSessionContext;
    }

    public View getAdView() {
        return adView;
    }

    public List<View> getFriendlyObstructions() {
        return friendlyObstructions;
    }

    public boolean isEnded() {
        return ended;
    }
}

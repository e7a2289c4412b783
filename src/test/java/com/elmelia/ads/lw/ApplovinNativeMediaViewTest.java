package com.elmelia.ads.lw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.elmelia.ads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplovinNativeMediaViewTest {

    /** A video that had played to its end comes back with its replay overlay, whose "Learn more" opens the ad. */
    @Test
    public void rebuiltViewRestoresReplayOverlayThatOpensTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplovinCustomViewState state = new ApplovinCustomViewState(false);
        state.setReplayOverlayVisible(true);
        ApplovinNativeMediaView view = new ApplovinNativeMediaView(activity);
        view.setSdk(new AppLovinSdk());
        view.setAd(new AppLovinNativeAd("http://127.0.0.1:8089/img/ad.png", "http://127.0.0.1:8089/media/ad.mp4",
                "http://127.0.0.1:8089/news/s2.html", "http://127.0.0.1:8089/adserver/track/native/start",
                "http://127.0.0.1:8089/adserver/track/native/end", false));
        view.setmCustomeviewstate(state);
        view.setUiHandler(new Handler(Looper.getMainLooper()));
        view.setUpView(activity);

        View overlay = view.findViewById(R.id.applovin_media_replay_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.findViewById(R.id.elmelia_click_target_button).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8089/news/s2.html", intent.getDataString());
    }
}

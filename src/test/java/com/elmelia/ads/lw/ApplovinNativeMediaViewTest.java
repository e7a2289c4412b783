package com.elmelia.ads.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.elmelia.ads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        view.setCustomViewState(state);
        view.setUiHandler(new Handler(Looper.getMainLooper()));
        view.setUpView(activity);

        View overlay = view.findViewById(R.id.applovin_media_replay_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.findViewById(R.id.elmelia_click_target_button).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8089/news/s2.html", intent.getDataString());
    }

    private static final String VIDEO = "http://127.0.0.1:8089/media/ad.mp4";
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    /**
     * A precached 10 s video ad set up in the given parent on a page, as its caller does; each player it
     * makes is recorded and fails on any call its state does not allow.
     */
    private ApplovinNativeMediaView setUpOnPage(Activity activity, ViewGroup parent, int height) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(VIDEO)), new ShadowMediaPlayer.MediaInfo(10000, 1000));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(player);
        });
        ApplovinNativeMediaView view = new ApplovinNativeMediaView(activity);
        view.setSdk(new AppLovinSdk());
        view.setAd(new AppLovinNativeAd("http://127.0.0.1:8089/img/none.png", VIDEO, "http://127.0.0.1:8089/news/s2.html",
                "http://127.0.0.1:8089/adserver/track/native/start", "http://127.0.0.1:8089/adserver/track/native/end", true));
        view.setCustomViewState(new ApplovinCustomViewState(false));
        view.setUiHandler(new Handler(Looper.getMainLooper()));
        parent.addView(view, new ViewGroup.LayoutParams(300, height));
        activity.setContentView(parent);
        view.setUpView(activity);
        return view;
    }

    /** Brought on screen: the video view is made, its texture comes up and the player prepares. */
    private void activate(ApplovinNativeMediaView view) {
        view.onViewActivated();
        shadowOf(Looper.getMainLooper()).idle();
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 300, 200);
    }

    private static View videoViewOf(ApplovinNativeMediaView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof VideoAspectRatioView) {
                return view.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scrolled away while playing, the view shows the frame where it paused as its thumbnail; brought back
     * twice while the new player prepares, it starts no unprepared player and resumes once prepared.
     */
    @Test
    public void scrolledAwayAndBackShowsThePausedFrameThenResumes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplovinNativeMediaView view = setUpOnPage(activity, new FrameLayout(activity), 200);
        activate(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Bitmap frame = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(activity, Uri.parse(VIDEO), players.get(0).getCurrentPosition() * 1000L, frame);

        view.onViewDeactivated();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView thumbnail = (ImageView) view.findViewById(R.id.applovin_media_image);
        assertTrue(thumbnail.isShown());
        assertSame(frame, shadowOf(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()).getCreatedFromBitmap());

        activate(view);
        view.onViewActivated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(players.get(1).isPlaying());
    }

    /** A video played to its end keeps its thumbnail, and after a replay to the end replays in its own video view. */
    @Test
    public void replayAfterTheEndPlaysInTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplovinNativeMediaView view = setUpOnPage(activity, new FrameLayout(activity), 200);
        activate(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
        View overlay = view.findViewById(R.id.applovin_media_replay_overlay);
        assertTrue(overlay.isShown());
        assertNotNull(view.findViewById(R.id.applovin_media_image));

        overlay.findViewById(R.id.elmelia_replay_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertTrue(overlay.isShown());
        View videoView = videoViewOf(view);
        assertNotNull(videoView);
        overlay.findViewById(R.id.elmelia_replay_button).performClick();
        assertTrue(players.get(0).isPlaying());
        assertSame(view, videoView.getParent());
        assertTrue(videoView.isShown());
    }

    /** However many times a view in a scroll view is laid out, one scroll checks its visibility once. */
    @Test
    public void eachScrollChecksVisibilityOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] checks = {0};
        ScrollView page = new ScrollView(activity) {
            @Override
            public void getHitRect(Rect outRect) {
                checks[0]++;
                super.getHitRect(outRect);
            }
        };
        ApplovinNativeMediaView view = setUpOnPage(activity, page, 2000);
        view.setMinimumHeight(2000);
        for (int i = 1; i <= 3; i++) {
            view.layout(0, 0, 300, 2000 + i);
        }
        shadowOf(Looper.getMainLooper()).idle();

        checks[0] = 0;
        page.scrollTo(0, 10);
        // What the window does on its next frame after a scroll; Robolectric draws no frame.
        ReflectionHelpers.callInstanceMethod(page.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(1, checks[0]);
    }
}

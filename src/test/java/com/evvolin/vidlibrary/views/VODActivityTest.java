/*
 * Robolectric tests of VODActivity, which is started with a JSON array in the vod_url_list extra
 * whose items carry a url, a title and an optional thumbnailUrl. Playback.setUp takes media names
 * paired with their durations in milliseconds, and Playback.PLAYERS lists the created shadow
 * players in creation order, which the first test reads as the play order. The cases check the
 * sequence of pre-roll, item, mid-roll and next item; a failed mid-roll handing control back to
 * the video; a status update that drops the pre-roll tag; finishing before the status arrives; and
 * the accelerometer listener's lifetime.
 */
package com.evvolin.vidlibrary.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.evvolin.vidlibrary.Playback;
import com.evvolin.vidlibrary.R;
import com.evvolin.vidlibrary.config.AppConfig;
import com.evvolin.vidlibrary.controller.EvvolinSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VODActivityTest {

    @Test
    public void playsThePreRollThenItem1WithItsMidRollThenUpNextItem2() {
        // Item 1 lasts 40 s and item 2 lasts 20 s; each ad lasts 5 s.
        Playback.setUp("vod1.mp4", 40000, "vod2.mp4", 20000, "ad-vod-pre.mp4", 5000, "ad-vod-mid.mp4", 5000);
        // Only the second item has a thumbnailUrl, which the up-next screen needs before it shows.
        String list = "[{\"url\":\"" + Playback.MEDIA + "vod1.mp4\",\"title\":\"One\"},"
                + "{\"url\":\"" + Playback.MEDIA + "vod2.mp4\",\"title\":\"Two\",\"thumbnailUrl\":\"" + Playback.SERVER + "img/two.png\"}]";
        VODActivity activity = Playback.start(VODActivity.class, new Intent().putExtra("vod_url_list", list));

        // Item 1 waits, prepared, while its pre-roll plays.
        Playback.waitFor(() -> Playback.playing("ad-vod-pre.mp4"));
        // PREPARED rather than STARTED: item 1's player is made and prepared before the
        // pre-roll's, which is why it comes first in the play order below, but it is held until
        // the pre-roll ends.
        assertEquals(ShadowMediaPlayer.State.PREPARED, Playback.last("vod1.mp4").getState());

        // Item 2, with a thumbnail, is announced on the up-next screen.
        Playback.waitFor(() -> activity.findViewById(R.id.vaPrlVodReplayHolder).getVisibility() == View.VISIBLE);
        // The up-next title is the next item's title from the JSON list.
        assertEquals("Two", ((TextView) activity.findViewById(R.id.vaPrlTvTitle)).getText().toString());

        // One mid-roll at 30 s of item 1 (every 30 s short of its last 4), none on item 2.
        Playback.waitFor(() -> Playback.playing("vod2.mp4"));
        // Worked slots: for item 1 (40 s), 30 s is at most 40 − 4 = 36, so one mid-roll plays
        // there, and 60 s is past the end. For item 2 (20 s), the first slot at 30 s is already
        // past 16 s, so there are none.
        List<String> played = new ArrayList<>();
        for (ShadowMediaPlayer player : Playback.PLAYERS) {
            played.add(Playback.name(player));
        }
        // Item 2 has no pre-roll of its own, and only the single ad-vod-mid player appears.
        assertEquals(Arrays.asList("vod1.mp4", "ad-vod-pre.mp4", "ad-vod-mid.mp4", "vod2.mp4"), played);
    }

    /**
     * A one-item list shared by the remaining tests.
     */
    private static final String ONE = "[{\"url\":\"" + Playback.MEDIA + "vod1.mp4\",\"title\":\"One\"}]";

    @Test
    public void afterAMidRollFailsPausingTheScreenPausesTheVideo() {
        Playback.setUp("vod1.mp4", 40000, "ad-vod-pre.mp4", 5000, "ad-vod-mid.mp4", 5000);
        Playback.start(VODActivity.class, new Intent().putExtra("vod_url_list", ONE));
        // The mid-roll at 30 s fails.
        Playback.waitFor(() -> Playback.playing("ad-vod-mid.mp4"));
        // What 1 is MEDIA_ERROR_UNKNOWN, with extra 0.
        Playback.last("ad-vod-mid.mp4").invokeErrorListener(1, 0);
        // Checked straight after the error with no wait, so the video is back as soon as the error
        // listener returns.
        assertTrue(Playback.playing("vod1.mp4"));

        // Pausing the activity through its lifecycle controller must pause the resumed main video,
        // and resuming must restart it.
        Playback.started.pause();
        assertFalse(Playback.playing("vod1.mp4"));
        Playback.started.resume();
        assertTrue(Playback.playing("vod1.mp4"));
    }

    @Test
    public void aStatusWithNoPreRollTagPlaysTheVideoAtOnce() throws Exception {
        // No mid-roll media is set up, only the pre-roll.
        Playback.setUp("vod1.mp4", 40000, "ad-vod-pre.mp4", 5000);
        Playback.start(VODActivity.class, new Intent().putExtra("vod_url_list", ONE));
        Playback.waitFor(() -> Playback.playing("ad-vod-pre.mp4"));

        // The status comes again, as the status manager hands it on, this time naming no pre-roll.
        EvvolinSDK.getThis().onStatusResult(true, Playback.statusWithout("m_amtVodPreRollTag"));
        // The item starts while the pre-roll that was already playing is abandoned.
        Playback.waitFor(() -> Playback.playing("vod1.mp4"));
    }

    @Test
    public void leftBeforeTheStatusComesItPlaysNothing() {
        Playback.setUp("vod1.mp4", 40000, "ad-vod-pre.mp4", 5000);
        // A null url3g marks the status as not yet filled; the wait below lets it arrive after
        // finish().
        AppConfig.url3g = null;
        Playback.start(VODActivity.class, new Intent().putExtra("vod_url_list", ONE)).finish();

        Playback.waitFor(() -> AppConfig.url3g != null);
        assertTrue(Playback.PLAYERS.isEmpty());
    }

    @Test
    public void laidFlatTheScreenStaysAsItIsAndItsSensorListenerEndsWithIt() {
        Playback.setUp("vod1.mp4", 40000, "ad-vod-pre.mp4", 5000);
        SensorManager sensors = Playback.accelerometer();
        VODActivity activity = Playback.start(VODActivity.class, new Intent().putExtra("vod_url_list", ONE));
        // Exactly one listener is registered when the screen starts.
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // Held upright, then laid flat.
        Playback.reading(sensors, 0, 9.8f, 0);
        // The first reading puts gravity on the y axis (upright), the second on the z axis (flat);
        // the flat reading must not switch the screen to sensor landscape.
        Playback.reading(sensors, 0, 0, 9.8f);
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // Destroying the activity must unregister its listener.
        Playback.started.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}

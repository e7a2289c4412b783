package com.evvolin.vidlibrary.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvolin.vidlibrary.Playback;
import com.evvolin.vidlibrary.R;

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
        Playback.setUp("vod1.mp4", 40000, "vod2.mp4", 20000, "ad-vod-pre.mp4", 5000, "ad-vod-mid.mp4", 5000);
        String list = "[{\"url\":\"" + Playback.MEDIA + "vod1.mp4\",\"title\":\"One\"},"
                + "{\"url\":\"" + Playback.MEDIA + "vod2.mp4\",\"title\":\"Two\",\"thumbnailUrl\":\"" + Playback.SERVER + "img/two.png\"}]";
        VODActivity activity = Playback.start(VODActivity.class, new Intent().putExtra("vod_url_list", list));

        // Item 1 waits, prepared, while its pre-roll plays.
        Playback.waitFor(() -> Playback.playing("ad-vod-pre.mp4"));
        assertEquals(ShadowMediaPlayer.State.PREPARED, Playback.last("vod1.mp4").getState());

        // Item 2, with a thumbnail, is announced on the up-next screen.
        Playback.waitFor(() -> activity.findViewById(R.id.vaPrlVodReplayHolder).getVisibility() == View.VISIBLE);
        assertEquals("Two", ((TextView) activity.findViewById(R.id.vaPrlTvTitle)).getText().toString());

        // One mid-roll at 30 s of item 1 (every 30 s short of its last 4), none on item 2.
        Playback.waitFor(() -> Playback.playing("vod2.mp4"));
        List<String> played = new ArrayList<>();
        for (ShadowMediaPlayer player : Playback.PLAYERS) {
            played.add(Playback.name(player));
        }
        assertEquals(Arrays.asList("vod1.mp4", "ad-vod-pre.mp4", "ad-vod-mid.mp4", "vod2.mp4"), played);
    }
}

/*
 * Robolectric tests of FmAudioActivity playing the audio stream named by the status, driven
 * through the Playback helpers. Playback.setUp is given the stream name and 3600000, the same
 * one-hour duration the tests pass to ShadowMediaPlayer.MediaInfo. Playback.PLAYERS collects the
 * shadow players the activity creates, so the tests can check what was created, what plays and
 * what ended. The cases cover normal playback, a stream error followed by a retry from the mic
 * button, and leaving the screen either before the status arrives or while the stream is still
 * preparing.
 */
package com.evvolin.vidlibrary.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evvolin.vidlibrary.Playback;
import com.evvolin.vidlibrary.R;
import com.evvolin.vidlibrary.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FmAudioActivityTest {

    @Test
    public void playsTheAudioUrlOnceTheStatusArrives() {
        Playback.setUp("radio.m3u8", 3600000);
        FmAudioActivity activity = Playback.start(FmAudioActivity.class, null);

        Playback.waitFor(() -> Playback.playing("radio.m3u8"));
        // While audio plays, the spot holder is hidden and the header ad container holds exactly
        // one child.
        assertEquals(View.GONE, activity.findViewById(R.id.altvFlSpotViewHolder).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.header_ad)).getChildCount());
    }

    @Test
    public void aStreamThatCannotBeReachedStopsTheSpotsAndATapOnTheMicTriesAgain() {
        // The stream does not answer: it never prepares, and then fails.
        Playback.setUp("radio.m3u8", 3600000);
        // MediaInfo takes a duration and a preparation delay; a delay of -1 makes prepareAsync
        // never complete, so the error fired below is the only outcome of this player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, -1));
        FmAudioActivity activity = Playback.start(FmAudioActivity.class, null);
        Playback.waitFor(() -> !Playback.PLAYERS.isEmpty());
        // Kept so that its state can be checked after the retry.
        ShadowMediaPlayer failed = Playback.PLAYERS.get(0);
        // MEDIA_ERROR_UNKNOWN with the extra MEDIA_ERROR_IO stands for a stream that cannot be
        // read.
        failed.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(View.GONE, activity.findViewById(R.id.altvFlSpotViewHolder).getVisibility());

        // It answers again: the tap plays it, and the failed player was released.
        Playback.setUp("radio.m3u8", 3600000);
        activity.findViewById(R.id.afaIvMic).performClick();
        Playback.waitFor(() -> Playback.playing("radio.m3u8"));
        // END is the shadow state after release(), so the retry did not leave the failed player
        // alive.
        assertEquals(ShadowMediaPlayer.State.END, failed.getState());
    }

    @Test
    public void backBeforeTheStatusComesLeavesNoAudio() {
        Playback.setUp("radio.m3u8", 3600000);
        // A null audioUrl marks the status as not yet arrived; the wait below lets it arrive after
        // the screen has already been left.
        AppConfig.audioUrl = null;
        Playback.start(FmAudioActivity.class, null).onBackPressed();

        Playback.waitFor(() -> AppConfig.audioUrl != null);
        assertTrue(Playback.PLAYERS.isEmpty());
    }

    @Test
    public void backWhileTheStreamPreparesLeavesNoAudio() {
        Playback.setUp("radio.m3u8", 3600000);
        // A preparation delay of 1000 ms keeps the player preparing for one second, so the back
        // press lands mid-prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 1000));
        FmAudioActivity activity = Playback.start(FmAudioActivity.class, null);
        Playback.waitFor(() -> !Playback.PLAYERS.isEmpty());

        activity.onBackPressed();
        // Idling the main looper for 2 s runs past the 1000 ms delay, so any pending prepare
        // callback has run before the state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, Playback.PLAYERS.get(0).getState());
    }
}

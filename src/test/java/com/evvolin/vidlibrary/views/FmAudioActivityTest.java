package com.evvolin.vidlibrary.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.evvolin.vidlibrary.Playback;
import com.evvolin.vidlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FmAudioActivityTest {

    @Test
    public void playsTheAudioUrlOnceTheStatusArrives() {
        Playback.setUp("radio.m3u8", 3600000);
        FmAudioActivity activity = Playback.start(FmAudioActivity.class, null);

        Playback.waitFor(() -> Playback.playing("radio.m3u8"));
        assertEquals(View.GONE, activity.findViewById(R.id.altvFlSpotViewHolder).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.header_ad)).getChildCount());
    }
}

package com.evvolin.vidlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evvolin.vidlibrary.Playback;
import com.evvolin.vidlibrary.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {

    @Test
    public void aPromoThatCannotBeWrittenIsNotListedAndIsDownloadedAgainNextTime() throws Exception {
        Playback.setUp();
        Context context = RuntimeEnvironment.getApplication();
        VideoDownloader downloader = VideoDownloader.getInstance();
        List<String> listed = new ArrayList<>(downloader.getDownloadedPaths());
        // The next promo to download is the file named after those done before it.
        AppConfig.urls = new String[Math.max(2, listed.size() + 1)];
        Arrays.fill(AppConfig.urls, Playback.MEDIA + "promo1.mp4");
        AppConfig.downloadFinished = false;
        // The storage cannot take it: a folder in use holds its name.
        File promo = new File(context.getCacheDir(), listed.size() + ".mp4");
        File inUse = new File(promo, "in-use");
        assertTrue(inUse.mkdirs());
        StandInServer.REQUESTS.clear();

        downloader.init(context);
        downloader.downloadNext();
        Playback.waitFor(() -> !StandInServer.REQUESTS.isEmpty());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(listed, downloader.getDownloadedPaths());
        assertFalse(AppConfig.downloadFinished);

        // With room again, the next start downloads that promo and lists it.
        assertTrue(inUse.delete() && promo.delete());
        downloader.downloadNext();
        Playback.waitFor(() -> AppConfig.downloadFinished);
        assertEquals(listed, downloader.getDownloadedPaths().subList(0, listed.size()));
        assertEquals(promo.getAbsolutePath(), downloader.getDownloadedPaths().get(listed.size()));
        assertTrue(promo.isFile());
    }
}

package com.evvolin.vidlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evvolin.vidlibrary.Playback;
import com.evvolin.vidlibrary.config.AppConfig;
import com.evvolin.vidlibrary.controller.EvvolinSDK;
import com.evvolin.vidlibrary.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {

    @Test
    public void aPromoThatCannotBeWrittenIsNotListedAndIsDownloadedAgainNextTime() {
        Playback.setUp();
        Context context = RuntimeEnvironment.getApplication();
        // The client the status request makes, which downloads follow.
        EvvolinSDK.init(context);
        ApiClient.getInstance().initRetrofit();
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

        downloader.init(context);
        downloader.downloadNext();
        Playback.waitFor(() -> !downloader.isDownloading());
        assertEquals(listed, downloader.getDownloadedPaths());
        assertFalse(AppConfig.downloadFinished);

        // With room again, the next start, as the live player makes it, downloads that promo and
        // lists it.
        assertTrue(inUse.delete() && promo.delete());
        downloader.init(context);
        downloader.downloadNext();
        Playback.waitFor(() -> AppConfig.downloadFinished);
        assertEquals(listed, downloader.getDownloadedPaths().subList(0, listed.size()));
        assertEquals(promo.getAbsolutePath(), downloader.getDownloadedPaths().get(listed.size()));
        assertTrue(promo.isFile());
    }
}

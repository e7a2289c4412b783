/*
 * Robolectric tests for the video detail page, built from the extras a programme's video list
 * passes. With a YouTube code, the play button starts YoutubeVideoPlayer with that code. The
 * also-watch list, loaded from the local StandInServer, then opens the programme's other videos as
 * new detail pages. With an empty code, play stays on the page and points its VideoView at the
 * vod_code stream.
 */
package demo.indiatv.com.indiatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.indiatv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testing.Async;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailPageTest {

    /** The extras a programme's video list puts for its first video. */
    private static Intent video(String youtubeCode) {
        // The page expands detail_page, with its base_url, language and api_key placeholders, to
        // fetch the also-watch list; vod_code is the stream played when youtube_code is empty.
        return new Intent(RuntimeEnvironment.getApplication(), VideoDetailPage.class)
                .putExtra("header", "morning bulletin")
                .putExtra("news_id", "v1")
                .putExtra("news_title", "Morning bulletin: the day's main stories")
                .putExtra("youtube_code", youtubeCode)
                .putExtra("vod_code", "http://127.0.0.1:8089/media/v1.mp4")
                .putExtra("base_url", "http://127.0.0.1:8089/api/")
                .putExtra("detail_page", "{base_url}{language}/{api_key}/programme/morning-bulletin/")
                .putExtra("bookmark", true);
    }

    @Test
    public void youTubeVideoPlaysInTheYouTubePlayerAndAlsoWatchOpensTheOtherVideos() {
        // The server is started before the activity, because the page asks for its also-watch list
        // during setup.
        StandInServer.start(8089);
        VideoDetailPage page = Robolectric.buildActivity(VideoDetailPage.class, video("code-v1")).setup().get();

        RecyclerView alsoWatch = (RecyclerView) page.findViewById(R.id.recyclerVideoDetailAlsoWatch);
        // The list fills from a background request, so the test polls until an adapter is set and
        // at least one row is laid out.
        Async.waitFor(() -> alsoWatch.getAdapter() != null && alsoWatch.getChildCount() > 0);
        // The programme's first page less this video.
        assertEquals(4, alsoWatch.getAdapter().getItemCount());

        page.findViewById(R.id.imgVideoDetailPlay).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        YoutubeVideoPlayer player = Robolectric.buildActivity(YoutubeVideoPlayer.class, play).setup().get();
        // Idles the main looper so that work the player activity posted during setup has run
        // before its video id is read.
        shadowOf(Looper.getMainLooper()).idle();
        YouTubePlayerView view = (YouTubePlayerView) player.findViewById(R.id.youtube_view);
        assertEquals("code-v1", view.getPlayer().getVideoId());

        // Row 0 is the programme's next video, v2, because the playing video v1 was left out of
        // the list.
        alsoWatch.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoDetailPage.class.getName(), next.getComponent().getClassName());
        assertEquals("v2", next.getStringExtra("news_id"));
        assertEquals("code-v2", next.getStringExtra("youtube_code"));
    }

    @Test
    public void videoWithoutYouTubeCodePlaysItsStreamOnThePage() {
        VideoDetailPage page = Robolectric.buildActivity(VideoDetailPage.class, video("")).setup().get();

        page.findViewById(R.id.imgVideoDetailPlay).performClick();

        // No started activity means play did not hand off to YoutubeVideoPlayer; instead the
        // page's own VideoView is shown and loaded with vod_code.
        assertNull(shadowOf(page).getNextStartedActivity());
        VideoView player = (VideoView) page.findViewById(R.id.videoDetailPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("http://127.0.0.1:8089/media/v1.mp4", shadowOf(player).getVideoPath());
    }
}

package utils;

import static org.junit.Assert.assertEquals;

import models.TopStoriesModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stories as the feeds send them, read by each of the parser's story readers. */
@RunWith(RobolectricTestRunner.class)
public class TopStoriesParserTest {

    private static JSONObject story(String video) throws Exception {
        return new JSONObject("{\"id\":\"s1\",\"title\":\"Bridge reopens\",\"url\":\"story/s1\",\"updated\":\"2024-05-01\","
                + "\"news_url\":\"/news/s1.html\",\"video\":" + video + "}");
    }

    /** Each reader keeps the story and takes the video's player code, or nothing when it has none. */
    private static void assertReadWithVideoCode(String video, String code) throws Exception {
        TopStoriesModel[] read = {TopStoriesParser.getTopStoriesObject(story(video)),
                TopStoriesParser.getHomeTopStoriesObject(story(video)), TopStoriesParser.getHomeJustInObject(story(video))};
        for (TopStoriesModel story : read) {
            assertEquals("Bridge reopens", story.getMtitle());
            assertEquals(code, story.getMvideoUrl());
        }
    }

    @Test
    public void aStoryIsReadWhicheverOfItsVideoFieldsItCarries() throws Exception {
        // A video with a page address but no player code, and one with a code but no address.
        assertReadWithVideoCode("{\"url\":\"http://video/v1\",\"title\":\"Clip\"}", "");
        assertReadWithVideoCode("{\"youtube_code\":\"code-v1\",\"title\":\"Clip\"}", "code-v1");
    }
}

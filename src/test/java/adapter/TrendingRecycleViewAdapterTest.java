/*
 * Checks that tapping a story without an image in TrendingRecycleViewAdapter opens
 * NewsPageActivity with that story's id, and that rebinding the same row to a story that has an
 * image makes the image visible again.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import demo.indiatv.com.indiatv.NewsPageActivity;
import model.stories.Stories;

@RunWith(RobolectricTestRunner.class)
public class TrendingRecycleViewAdapterTest {

    @Test
    public void storyWithoutAnImageOpensItsPageAndItsRowReboundToAStoryWithOneShowsTheImage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Gson gson = new Gson();
        ArrayList<Stories> stories = new ArrayList<>();
        // s0 holds only an id, so the story at index 1 is the first one with a title and a link.
        stories.add(gson.fromJson("{\"id\":\"s0\"}", Stories.class));
        stories.add(gson.fromJson("{\"id\":\"s1\",\"title\":\"Brief\",\"description\":\"Text\","
                + "\"news_url\":\"http://127.0.0.1:8089/story/s1\"}", Stories.class));
        stories.add(gson.fromJson("{\"id\":\"s2\",\"title\":\"Pictured\",\"description\":\"Text\","
                + "\"news_url\":\"http://127.0.0.1:8089/story/s2\",\"image\":{\"url\":\"http://127.0.0.1:8089/img/s2.png\"}}", Stories.class));
        // The same list is passed in both list arguments.
        TrendingRecycleViewAdapter adapter = new TrendingRecycleViewAdapter(activity, "Trending", stories, stories, "");
        TrendingRecycleViewAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 555);

        // s1 has no image, so this bind may hide the image view; the rebind below depends on that
        // view being shown again.
        adapter.bindViewHolder(row, 1);
        row.moreLayout.performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("s1", story.getStringExtra("news_id"));

        // Rebinding the same holder to s2, which has an image, must undo any hiding left by s1, or
        // the row would show no picture.
        adapter.bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.imageView.getVisibility());
    }
}

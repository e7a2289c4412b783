/*
 * Checks that tapping a story without an image in OtherRecycleViewAdapter opens NewsPageActivity
 * with that story's id.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
public class OtherRecycleViewAdapterTest {

    @Test
    public void storyWithoutAnImageOpensItsPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<Stories> stories = new ArrayList<>();
        // A second story at index 1 makes sure the id sent on a tap comes from the bound position,
        // not from the first item.
        stories.add(new Gson().fromJson("{\"id\":\"s0\",\"title\":\"Lead\"}", Stories.class));
        stories.add(new Gson().fromJson("{\"id\":\"s1\",\"title\":\"Brief\",\"news_url\":\"http://127.0.0.1:8089/story/s1\"}", Stories.class));
        // The same list is passed in both list arguments.
        OtherRecycleViewAdapter adapter = new OtherRecycleViewAdapter(activity, stories, "India", "", stories);
        OtherRecycleViewAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 222);

        // Binds position 1, the story s1 that has a news_url but no image.
        adapter.bindViewHolder(row, 1);
        row.gridMoreLayout.performClick();

        Intent story = shadowOf(activity).getNextStartedActivity();
        // Both the target activity class and the news_id extra are checked, so opening the wrong
        // screen or the wrong story fails.
        assertEquals(NewsPageActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("s1", story.getStringExtra("news_id"));
    }
}

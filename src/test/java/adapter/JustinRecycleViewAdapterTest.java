/*
 * Checks that tapping a story with no image in JustinRecycleViewAdapter starts an activity whose
 * intent carries the story's id as news_id, and that this intent can build NewsPageActivity.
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
public class JustinRecycleViewAdapterTest {

    @Test
    public void storyWithoutAnImageOpensItsPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<Stories> stories = new ArrayList<>();
        stories.add(new Gson().fromJson("{\"id\":\"s1\",\"title\":\"Brief\",\"url\":\"story/s1\"}", Stories.class));
        JustinRecycleViewAdapter adapter = new JustinRecycleViewAdapter(activity, stories, "justin", "");
        // createViewHolder followed by bindViewHolder is the same sequence a RecyclerView runs,
        // but without any layout pass.
        JustinRecycleViewAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);

        adapter.bindViewHolder(row, 0);
        row.justinLayout.performClick();

        // Returns the intent that the click started, so the assertion reads exactly what the
        // tapped row sent.
        Intent tapped = shadowOf(activity).getNextStartedActivity();
        assertEquals("s1", tapped.getStringExtra("news_id"));
        // The story pager it opens builds that story's page too.
        Robolectric.buildActivity(NewsPageActivity.class, tapped).setup();
    }
}

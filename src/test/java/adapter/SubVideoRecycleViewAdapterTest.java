/*
 * Checks that a row bound first to one video and then rebound to another opens the second video
 * when tapped, so the click must use the current binding and not the first one.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import models.TopStoriesModel;

@RunWith(RobolectricTestRunner.class)
public class SubVideoRecycleViewAdapterTest {

    @Test
    public void recycledRowOfAVideoWithNoImageOpensThatVideo() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<TopStoriesModel> videos = new ArrayList<>();
        // Only v1 carries an image URL; v2's is empty.
        videos.add(new TopStoriesModel("v1", "One", "", "", "videos/v1", "", 0, "", "http://127.0.0.1:8089/img/v1.png", "", ""));
        videos.add(new TopStoriesModel("v2", "Two", "", "", "videos/v2", "", 1, "", "", "", ""));
        SubVideoRecycleViewAdapter adapter = new SubVideoRecycleViewAdapter(activity, videos, "Videos", "");
        SubVideoRecycleViewAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);

        adapter.bindViewHolder(row, 0);
        // Rebinding the same holder to position 1 reproduces a recycled row.
        adapter.bindViewHolder(row, 1);
        row.frameLayout.performClick();

        // Expecting "v2" catches a click listener that still holds the item from the first bind.
        assertEquals("v2", shadowOf(activity).getNextStartedActivity().getStringExtra("news_id"));
    }
}

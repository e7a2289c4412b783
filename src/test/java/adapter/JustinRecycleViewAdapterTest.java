package adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import model.stories.Stories;

@RunWith(RobolectricTestRunner.class)
public class JustinRecycleViewAdapterTest {

    @Test
    public void storyWithoutAnImageOpensItsPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<Stories> stories = new ArrayList<>();
        stories.add(new Gson().fromJson("{\"id\":\"s1\",\"title\":\"Brief\",\"url\":\"story/s1\"}", Stories.class));
        JustinRecycleViewAdapter adapter = new JustinRecycleViewAdapter(activity, stories, "justin", "");
        JustinRecycleViewAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);

        adapter.bindViewHolder(row, 0);
        row.justinLayout.performClick();

        assertEquals("s1", shadowOf(activity).getNextStartedActivity().getStringExtra("news_id"));
    }
}

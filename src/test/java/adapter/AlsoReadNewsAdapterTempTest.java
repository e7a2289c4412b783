/*
 * Checks that when a row view is reused for a story without a thumb, its image goes back to the
 * default_news_img placeholder instead of keeping the previous story's picture.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.indiatv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import model.stories.Stories;
import standin.StandInServer;
import testing.Async;

@RunWith(RobolectricTestRunner.class)
public class AlsoReadNewsAdapterTempTest {

    @Test
    public void recycledRowOfAStoryWithNoThumbShowsThePlaceholder() {
        // Row 0's thumb URL points at local port 8089, so the server must be running for that
        // image to load.
        StandInServer.start(8089);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<Stories> stories = new ArrayList<>();
        stories.add(new Gson().fromJson("{\"id\":\"s1\",\"title\":\"One\",\"thumb\":{\"url\":\"http://127.0.0.1:8089/img/s1.png\"}}", Stories.class));
        stories.add(new Gson().fromJson("{\"id\":\"s2\",\"title\":\"Two\"}", Stories.class));
        AlsoReadNewsAdapterTemp adapter = new AlsoReadNewsAdapterTemp(activity, R.layout.trending_layout_main_list_item, stories, "");
        View row = adapter.getView(0, null, new FrameLayout(activity));
        ImageView thumb = (ImageView) row.findViewById(R.id.imageOtherListItem);
        // Waits until the fetched image has replaced the placeholder; without this wait, the final
        // assertion could pass only because the first image had not arrived yet.
        Async.waitFor(() -> shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.drawable.default_news_img);

        // Passing the first row as the convert view makes the adapter rebind that same ImageView.
        adapter.getView(1, row, new FrameLayout(activity));
        assertEquals(R.drawable.default_news_img, shadowOf(thumb.getDrawable()).getCreatedFromResId());
    }
}

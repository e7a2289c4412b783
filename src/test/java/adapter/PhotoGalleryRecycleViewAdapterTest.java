/*
 * Checks that binding the same ad row twice, as happens when the list scrolls, leaves a single
 * banner in the row instead of adding a second one.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import models.GalleryModel;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryRecycleViewAdapterTest {

    @Test
    public void adRowBoundAgainWhileScrollingKeepsOneBanner() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PhotoGalleryRecycleViewAdapter adapter = new PhotoGalleryRecycleViewAdapter(activity,
                new ArrayList<GalleryModel>(), new ArrayList<GalleryModel>(), "Photos");
        RecyclerView.ViewHolder ad = adapter.createViewHolder(new FrameLayout(activity), 666);

        adapter.bindViewHolder((PhotoGalleryRecycleViewAdapter.ViewHolder) ad, 7);
        // The second bind of the same holder stands in for the row coming back on screen.
        adapter.bindViewHolder((PhotoGalleryRecycleViewAdapter.ViewHolder) ad, 7);

        // Two binds leave one child, so each bind must replace or reuse the banner rather than
        // append another.
        assertEquals(1, ((ViewGroup) ad.itemView).getChildCount());
    }
}

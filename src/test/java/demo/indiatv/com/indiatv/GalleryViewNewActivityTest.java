/*
 * Builds GalleryViewNewActivity from the extras of one gallery and checks what its buttons store
 * and send. A bookmark tap stores the gallery's id, title, URL and images. After both database
 * singletons are reset again, a new activity reads that bookmark back, so the next tap removes it.
 * The share button sends the title and page URL.
 */
package demo.indiatv.com.indiatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.indiatv.R;

import databases.DaoIndiaTV;
import databases.SQLiteHelper;

import models.TopStoriesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewNewActivityTest {

    @Test
    public void bookmarkKeepsTheGallerysTitleUrlAndImages() {
        // Both singletons are cleared so the database belongs to this test's application.
        ReflectionHelpers.setStaticField(DaoIndiaTV.class, "_instance", null);
        ReflectionHelpers.setStaticField(SQLiteHelper.class, "_instance", null);
        // The extras GalleryViewAdapter puts for a gallery.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryViewNewActivity.class)
                .putExtra("imageArr", new ArrayList<>(Arrays.asList("http://127.0.0.1:8089/img/g1-1.png", "http://127.0.0.1:8089/img/g1-2.png")))
                .putExtra("captionArr", new ArrayList<>(Arrays.asList("The rose garden at the entrance.", "A wall of hanging orchids.")))
                .putExtra("news_id", "g1")
                .putExtra("title", "Flower show in pictures")
                .putExtra("thumb", "http://127.0.0.1:8089/img/g1.png")
                .putExtra("url", "photos/g1")
                .putExtra("news_url", "http://127.0.0.1:8089/photos/g1.html")
                .putExtra("caption", "Roses, lilies and orchids on the opening day.");
        GalleryViewNewActivity gallery = Robolectric.buildActivity(GalleryViewNewActivity.class, intent).setup().get();

        gallery.findViewById(R.id.imgBookmarkGallery).performClick();

        TopStoriesModel bookmark = DaoIndiaTV.getInstance(gallery).getBookmarks().get(0);
        assertEquals("g1", bookmark.getId());
        assertEquals("Flower show in pictures", bookmark.getTitle());
        assertEquals("photos/g1", bookmark.getUrl());
        // The image URLs are stored in the ProgYoutubeCode field, joined with "=": the two extras
        // a and b become "a=b".
        assertEquals("http://127.0.0.1:8089/img/g1-1.png=http://127.0.0.1:8089/img/g1-2.png", bookmark.getProgYoutubeCode());

        // After a restart (a new process) the gallery is still bookmarked: a tap removes it, not stores it twice.
        ReflectionHelpers.setStaticField(DaoIndiaTV.class, "_instance", null);
        ReflectionHelpers.setStaticField(SQLiteHelper.class, "_instance", null);
        gallery = Robolectric.buildActivity(GalleryViewNewActivity.class, intent).setup().get();
        gallery.findViewById(R.id.imgBookmarkGallery).performClick();
        // Once the only bookmark is removed, getBookmarks returns null, not an empty list.
        assertNull(DaoIndiaTV.getInstance(gallery).getBookmarks());

        // Shared as its title and page.
        gallery.findViewById(R.id.txtShareGallery).performClick();
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser intent does;
        // the text is the title, a blank line, then news_url.
        Intent shared = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Flower show in pictures\n\nhttp://127.0.0.1:8089/photos/g1.html", shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}

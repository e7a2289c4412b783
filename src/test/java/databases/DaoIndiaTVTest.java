/*
 * Exercises DaoIndiaTV against a real SQLite file under Robolectric. Before each test, both
 * singletons are reset by reflection so that the DAO opens a fresh helper for the current test's
 * application. Some tests call setUp again partway through, which makes later reads come from the
 * file rather than from the objects created earlier. The cases cover ordering, duplicates, what
 * empty reads return, a failed insert, an upgrade from DATABASE_VERSION − 1, and rejected
 * notifications.
 */
package databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import model.Story;
import model.stories.Stories;
import models.Notification;
import models.TopStoriesModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Bookmarks, stories saved for offline reading and received notifications in the app's database. */
@RunWith(RobolectricTestRunner.class)
public class DaoIndiaTVTest {

    /**
     * Replaced on each setUp call, including the calls made partway through a test.
     */
    private DaoIndiaTV dao;

    @Before
    public void setUp() {
        // Both singletons would otherwise keep the database of an earlier test's application.
        ReflectionHelpers.setStaticField(DaoIndiaTV.class, "_instance", null);
        // Both singletons keep their instance in a static field named _instance.
        ReflectionHelpers.setStaticField(SQLiteHelper.class, "_instance", null);
        Context context = RuntimeEnvironment.getApplication();
        dao = DaoIndiaTV.getInstance(context);
    }

    /**
     * Returns addBookmark's result. The third, fourth and fifth arguments come back from
     * getBookmarks as the thumbnail, image and description; the rest are passed as given.
     */
    private boolean bookmark(String id, String title) {
        // The arguments in the order the story pages pass them.
        return dao.addBookmark(id, title, "http://img/" + id + "_thumb.jpg", "http://img/" + id + ".jpg",
                "Body of " + title, "story/" + id, "http://news/" + id + ".html", "story", "", "Home",
                "http://127.0.0.1:8089/", "Bookmarks");
    }

    @Test
    public void bookmarksAreListedNewestFirstAndRemovedOneByOne() {
        assertTrue(bookmark("11", "First"));
        assertTrue(bookmark("12", "Second"));

        // Newest first: "12", added second, is at index 0.
        ArrayList<TopStoriesModel> bookmarks = dao.getBookmarks();
        assertEquals(2, bookmarks.size());
        TopStoriesModel newest = bookmarks.get(0);
        assertEquals("12", newest.getId());
        assertEquals("Second", newest.getTitle());
        assertEquals("http://img/12_thumb.jpg", newest.getThumburl());
        assertEquals("http://img/12.jpg", newest.getImageurl());
        assertEquals("Body of Second", newest.getDesc());
        // After a restart (a new process) a stored bookmark is found and removed.
        setUp();
        assertTrue(dao.isBookMarked("11"));

        setUp();
        assertTrue(dao.removeBookmark("11"));
        assertFalse(dao.isBookMarked("11"));
        assertEquals("12", dao.getBookmarks().get(0).getId());
        assertEquals(1, dao.getBookmarks().size());

        assertTrue(dao.clearBookmarks());
        // An empty bookmark table reads as null, not as an empty list.
        assertNull(dao.getBookmarks());
    }

    @Test
    public void removingAStoryThatIsNotBookmarkedFails() {
        assertTrue(bookmark("11", "First"));

        // A false result when no row matches, with the existing bookmark left in place.
        assertFalse(dao.removeBookmark("99"));
        assertEquals(1, dao.getBookmarks().size());
    }

    @Test
    public void readingWithNothingStoredGivesNoRows() {
        // Bookmark and notification reads give null when there are no rows, while the
        // offline-story reads below give empty lists.
        assertNull(dao.getBookmarks());
        assertNull(dao.getNotification());
        assertTrue(dao.getOffLineStory().isEmpty());
        assertTrue(dao.getOffLineAlsoReadStory("11").isEmpty());
        assertFalse(dao.isOFFlineDATA("11"));
    }

    /**
     * Fills every field and puts the id into each URL so that read-back values can be matched to
     * their story.
     */
    private static Story story(String id, String title) {
        Story story = new Story();
        story.setId(id);
        story.setTitle(title);
        story.setTags("india");
        story.setAuthor("Desk");
        story.setDescription("<p>Body of " + title + "</p>");
        story.setUpdated("2024-05-01 10:00:00");
        story.setNews_url("http://news/" + id + ".html");
        story.setMd5_url("md5" + id);
        story.setImage_url("http://img/" + id + ".jpg");
        story.setThumburl("http://img/" + id + "_thumb.jpg");
        story.setUrl("story/" + id);
        return story;
    }

    @Test
    public void storySavedOfflineIsReadBackWithItsAlsoReadStories() {
        assertTrue(dao.insertStoryDate(story("11", "Saved")));
        assertTrue(dao.insertAlsoReadStoryDate(story("21", "Related"), "11"));
        // This row belongs to parent "12", so it must not appear among the also-read stories of
        // "11", whose size is checked below as 1.
        assertTrue(dao.insertAlsoReadStoryDate(story("22", "Related elsewhere"), "12"));

        ArrayList<Story> saved = dao.getOffLineStory();
        assertEquals(1, saved.size());
        Story read = saved.get(0);
        assertEquals("11", read.getId());
        assertEquals("Saved", read.getTitle());
        assertEquals("Desk", read.getAuthor());
        assertEquals("india", read.getTags());
        assertEquals("<p>Body of Saved</p>", read.getDescription());
        assertEquals("http://img/11_thumb.jpg", read.getThumburl());
        assertEquals("story/11", read.getUrl());
        assertTrue(dao.isOFFlineDATA("11"));

        ArrayList<Story> alsoRead = dao.getOffLineAlsoReadStory("11");
        assertEquals(1, alsoRead.size());
        assertEquals("Related", alsoRead.get(0).getTitle());
        // The parent id comes back in the author field, which the offline page filters on.
        assertEquals("11", alsoRead.get(0).getAuthor());

        // Deleting from the offline list removes the story and its also-read rows.
        assertTrue(dao.removeOffLineStory("11"));
        // Also-read rows are removed by a separate call with the parent id; removing the story
        // alone would leave them.
        assertTrue(dao.removeOffLineAlsoReadStory("11"));
        assertTrue(dao.getOffLineStory().isEmpty());
        assertTrue(dao.getOffLineAlsoReadStory("11").isEmpty());
    }

    @Test
    public void storyAlreadySavedOfflineIsNotSavedAgain() {
        assertTrue(dao.insertStoryDate(story("11", "Saved")));

        // A second insert with the same id returns false and keeps the first title.
        assertFalse(dao.insertStoryDate(story("11", "Saved again")));
        assertEquals(1, dao.getOffLineStory().size());
        assertEquals("Saved", dao.getOffLineStory().get(0).getTitle());
    }

    @Test
    public void anUnsavableNewStoryLeavesTheDatabaseFreeForOtherWriters() throws Exception {
        // A story with neither body nor description cannot be stored.
        Stories noBody = new Stories();
        noBody.setTitle("Headline only");
        // A Stories object with only a title set is refused with false.
        assertFalse(dao.addNewNewsStories(noBody, "story"));

        // The bookmark button, pressed on another thread, is not kept waiting.
        FutureTask<Boolean> other = new FutureTask<>(() -> bookmark("11", "First"));
        Thread thread = new Thread(other);
        // Daemon, so a thread blocked on the database does not keep the JVM running after the
        // test.
        thread.setDaemon(true);
        thread.start();
        // Bounded to 10 s, so a database left locked by the refused insert fails the test with a
        // TimeoutException instead of hanging it.
        assertTrue(other.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void anUpdateReplacesTheTablesOfTheEarlierVersion() {
        // The database as the previous version of the app left it: a bookmark table of fewer columns.
        Context context = RuntimeEnvironment.getApplication();
        // The helper's own DATABASE_NAME is used, so this is the file the DAO opens.
        File file = context.getDatabasePath(SQLiteHelper.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE bookmark_i(key_id Integer Primary Key, key_news_id text, key_news_title text)");
        // One below the current version, so the helper's first open upgrades this file; the
        // three-column bookmark_i table cannot hold the twelve-argument bookmark unless it is
        // replaced.
        old.setVersion(SQLiteHelper.DATABASE_VERSION - 1);
        old.close();

        assertTrue(bookmark("11", "First"));
        assertEquals("First", dao.getBookmarks().get(0).getTitle());
    }

    @Test
    public void notificationsAreListedNewestFirst() {
        // As the push service stores them: the message is also the title.
        assertTrue(dao.addNotification("Early news", "http://news/1.html", "Early news", "01 May 2024 10:00:00"));
        // An empty short URL is accepted.
        assertTrue(dao.addNotification("Late news", "", "Late news", "01 May 2024 11:00:00"));

        ArrayList<Notification> notifications = dao.getNotification();
        assertEquals(2, notifications.size());
        // The second notification added, with the later date, is listed first.
        assertEquals("Late news", notifications.get(0).getTitle());
        assertEquals("Early news", notifications.get(1).getTitle());
        assertEquals("http://news/1.html", notifications.get(1).getShortUrl());
        assertEquals("01 May 2024 10:00:00", notifications.get(1).getDate());
    }

    @Test
    public void notificationWithoutTitleIsNotStored() {
        // A null title gives false and stores nothing, so the table stays empty and reads as null.
        assertFalse(dao.addNotification(null, "http://news/1.html", "message", "01 May 2024 10:00:00"));
        assertNull(dao.getNotification());
    }
}

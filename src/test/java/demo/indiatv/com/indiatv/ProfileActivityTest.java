/*
 * Robolectric tests for the profile screen, run against the app's own database and preferences.
 * The bookmark test seeds two rows through the DAO and opens ProfileActivity from the drawer's
 * bookmarks row. It then taps a row, deletes one and clears the rest, checking both the list and
 * the database after each step. The other two tests store profile values with Pref and check that
 * the screen shows them, that an edited name is written back, and that a picked picture's content
 * URI is stored as a file URI. OfflineActivityTest's database reset runs before each test.
 */
package demo.indiatv.com.indiatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.indiatv.R;

import databases.DaoIndiaTV;

import fragments.DrawerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import utils.Pref;

/**
 * Bookmarks: the drawer's row opens them in ProfileActivity, where one is deleted and all cleared.
 * Profile: the stored profile heads the screen, and an edited name and a picked picture are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Runs before every test so the bookmark counts below (2, then 1, then none) see only the rows
     * this test adds.
     */
    @Before
    public void freshDatabase() {
        OfflineActivityTest.resetDatabase();
    }

    @Test
    public void drawerOpensBookmarksWhichDeleteOneAndClearAll() {
        // The DAO is fetched with the application context, and the list count below shows the
        // screen reads the same store these rows go into.
        DaoIndiaTV dao = DaoIndiaTV.getInstance(RuntimeEnvironment.getApplication());
        // as the story page stores them: thumb, image, body, story path, page url, type, ..., header, base url
        dao.addBookmark("1", "First", "t1", "i1", "Body 1", "story/s1", "page1", "story", "", "Home", "base/", "Bookmarks");
        // Distinct ids, story paths and page urls let the tap below prove which row opened the
        // story.
        dao.addBookmark("2", "Second", "t2", "i2", "Body 2", "story/s2", "page2", "story", "", "Home", "base/", "Bookmarks");

        // A bare FragmentActivity hosts the drawer, so the intent its click starts can be read
        // from that host without building MainActivity.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        DrawerFragment drawer = new DrawerFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line already has
        // the drawer's views.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, drawer).commitNow();
        drawer.getView().findViewById(R.id.rl_bookmarks_content).performClick();
        // The drawer only starts ProfileActivity; the captured intent is reused to build it, so
        // any extras it carries reach the screen.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());

        // setup() drives create, start and resume, after which the bookmark list has been filled.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, opened).setup().get();
        ListView list = (ListView) profile.findViewById(R.id.bookmarkListView);
        // The header makes the ListView wrap its adapter in a HeaderViewListAdapter; the wrapped
        // adapter counts bookmarks only, so 2 matches the two rows added.
        ListAdapter bookmarks = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, bookmarks.getCount());

        // newest first; the list header takes position 0
        list.performItemClick(null, 1, 0);
        // List position 1 is wrapped index 0, bookmark "2", whose id, story path and page url come
        // back as the detail intent's three extras.
        Intent story = shadowOf(profile).getNextStartedActivity();
        assertEquals(NewsDetailPage.class.getName(), story.getComponent().getClassName());
        assertEquals("2", story.getStringExtra("news_id"));
        assertEquals("story/s2", story.getStringExtra("news_url"));
        assertEquals("page2", story.getStringExtra("news_html_url"));

        // Wrapped row 0 is bookmark "2"; its delete button removes it from both the adapter and
        // the database, leaving bookmark "1" as the only stored row.
        bookmarks.getView(0, null, list).findViewById(R.id.btnDeleteBookmarkListItem).performClick();
        assertEquals(1, bookmarks.getCount());
        assertEquals("1", dao.getBookmarks().get(0).getId());

        // After clear-all, getBookmarks returns null rather than an empty list, and the
        // empty-state text becomes visible.
        profile.findViewById(R.id.layoutClearBookmark).performClick();
        assertNull(dao.getBookmarks());
        TextView empty = (TextView) profile.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(profile.getString(R.string.no_bookmark_added), empty.getText().toString());
    }

    @Test
    public void storedProfileShowsAndEditedNameIsStored() {
        // The activity reads these same keys: user_name and user_email fill the header fields, and
        // setSession(true) marks a signed-in user.
        Pref pref = new Pref(RuntimeEnvironment.getApplication());
        pref.saveData("user_name", "Asha");
        pref.saveData("user_email", "asha@example.com");
        pref.setSession(true);

        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        EditText name = (EditText) profile.findViewById(R.id.txtUserNameProfile);
        assertEquals("Asha", name.getText().toString());
        assertEquals("asha@example.com", ((TextView) profile.findViewById(R.id.txtUserEmailProfile)).getText().toString());

        // The edit button is clicked twice with the new text set in between; the assertion shows
        // that the text present at the second click is what ends up under user_name.
        View edit = profile.findViewById(R.id.editButton);
        edit.performClick();
        name.setText("Asha Rao");
        edit.performClick();
        assertEquals("Asha Rao", pref.getStrData("user_name"));
    }

    @Test
    public void pickedPictureIsStoredAsAUriItsLoaderOpens() {
        Pref pref = new Pref(RuntimeEnvironment.getApplication());
        pref.setSession(true);
        // Registers PickedImage under the "media" authority, so the content URI handed back below
        // is resolved by it instead of the platform media store.
        Robolectric.setupContentProvider(PickedImage.class, "media");

        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        // Tapping the picture starts a picker for a result, and receiveResult answers that exact
        // request with a content URI, as if the user had chosen an image.
        profile.findViewById(R.id.imgEditProfileImage).performClick();
        ShadowActivity shadow = shadowOf(profile);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The activity queries the URI for the DATA column, gets the path PickedImage returns and
        // stores it with the file scheme added in front.
        assertEquals("file:///sdcard/DCIM/me.jpg", pref.getStrData("user_image"));
    }

    /** The media store: the picked image's file. */
    public static class PickedImage extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its URI, projection or selection, answers with one row whose
         * single DATA column holds the fixed file path.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor row = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            row.addRow(new Object[] {"/sdcard/DCIM/me.jpg"});
            return row;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * The test never writes to the provider, so insert, delete and update change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}

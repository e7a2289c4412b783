/*
 * Opens the comments for one story against StandInServer on port 8089 and checks the two ways a
 * post can go. The config is fetched from that server and applied before the activity is built.
 * The test then waits for the no-comment text, which marks the end of the first load. A tap with
 * an empty box must send no request. A tap with text must bring the comment back as the list's
 * only row and empty the box.
 */
package demo.indiatv.com.indiatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.indiatv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import splash.SplashScreen;
import standin.StandInServer;
import testing.Async;
import utils.ExecuteHttpRequest;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void aPostedCommentComesBackInTheListAndAnEmptyOneIsNotSent() throws Exception {
        StandInServer.start(8089);
        SplashScreen.applyConfig(ExecuteHttpRequest.executeHttp(SplashScreen.configUrl(RuntimeEnvironment.getApplication(), false)));
        Intent intent = new Intent().putExtra("header", "Home").putExtra("news_title", "A story").putExtra("md5_url", "c0ffee");
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.list_comments);
        // Waiting for the no-comment text ensures the first load is over before the request count
        // is taken, so that load is not counted as a post.
        Async.waitFor(() -> comments.findViewById(R.id.txt_no_comment).getVisibility() == android.view.View.VISIBLE);

        // Taken after the first load, this count must be the same after the tap with an empty box,
        // which shows that the tap sent nothing.
        int sent = StandInServer.REQUESTS.size();
        comments.findViewById(R.id.btn_post_comment).performClick();
        assertEquals(sent, StandInServer.REQUESTS.size());

        ((EditText) comments.findViewById(R.id.edit_comment)).setText("Well reported");
        comments.findViewById(R.id.btn_post_comment).performClick();
        // The row appears only once the post and its reply have gone through, so the count is
        // awaited rather than read straight after the click.
        Async.waitFor(() -> list.getAdapter().getCount() == 1);
        // The row joins the poster name, here Guest, and the text with a colon and a space.
        assertEquals("Guest: Well reported", list.getAdapter().getItem(0));
        assertTrue(((EditText) comments.findViewById(R.id.edit_comment)).getText().toString().isEmpty());
    }
}

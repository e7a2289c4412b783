/*
 * Shows the story's header and title from the intent, then loads its comments and lets the user
 * post one. Both requests hand their reply to onPostRequestSuccess with a request id, and that
 * method branches on the id. A successful post clears the box and loads the list again, so the new
 * comment appears as the server returns it. A reply that can't be parsed is treated the same as a
 * failed request.
 */
package demo.indiatv.com.indiatv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.indiatv.R;
import com.squareup.okhttp.FormEncodingBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import asynctasks.ExecuteBackground;
import asynctasks.ExecutePostRequest;
import interfaces.PostDataExecute;
import utils.ApiConfig;
import utils.Pref;

/**
 * Comments of one story, keyed on its "md5_url": lists them from the server and posts a new one
 * (CommentUrl / CommentUrlCall). An empty comment is not sent.
 */
public class CommentActivity extends AppCompatActivity implements PostDataExecute {

    /**
     * Passed to each background task and handed back to the callbacks, to tell a list reply from a
     * post reply.
     */
    private static final int GET_COMMENTS = 1, POST_COMMENT = 2;
    /**
     * Shared with the adapter, which draws straight from it. Each load clears it and refills it,
     * then notifies the adapter.
     */
    private final ArrayList<String> comments = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText editComment;
    private TextView txtEmpty;
    private String md5Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        md5Url = getIntent().getStringExtra("md5_url");
        ((TextView) findViewById(R.id.txt_comment_header)).setText(getIntent().getStringExtra("header"));
        ((TextView) findViewById(R.id.txt_comment_news_title)).setText(getIntent().getStringExtra("news_title"));
        txtEmpty = (TextView) findViewById(R.id.txt_no_comment);
        editComment = (EditText) findViewById(R.id.edit_comment);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, comments);
        ((ListView) findViewById(R.id.list_comments)).setAdapter(adapter);
        ((Button) findViewById(R.id.btn_post_comment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });
        loadComments();
    }

    private void loadComments() {
        // String.replace changes every "comment" once the base URL has been put in, including any
        // inside the base URL itself. The story's md5 is then added as the last path segment.
        new ExecuteBackground(this, GET_COMMENTS).execute(ApiConfig.CommentUrlCall.replace("{base_url}", ApiConfig.CommentUrl)
                .replace("comment", "comments").replace("{api_key}", "YOUR_API_KEY") + "/" + md5Url);
    }

    private void postComment() {
        // Trimming makes a comment of only spaces count as empty, so it is never sent.
        String text = editComment.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.empty_comment, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = new Pref(this).getStrData("user_name");
        // Posts to the same template without the "comments" rewrite or the md5 suffix. The story
        // is named in the storyid field instead, and an empty stored user name is sent as the
        // guest string.
        new ExecutePostRequest(this, POST_COMMENT, new FormEncodingBuilder().add("storyid", md5Url)
                .add("name", name.isEmpty() ? getString(R.string.guest) : name).add("comment", text).build())
                .execute(ApiConfig.CommentUrlCall.replace("{base_url}", ApiConfig.CommentUrl).replace("{api_key}", "YOUR_API_KEY"));
    }

    @Override
    public void onPostRequestSuccess(int requestId, String data) {
        try {
            JSONObject response = new JSONObject(data);
            if (requestId == POST_COMMENT) {
                // A reply with success false leaves the typed text and the list as they were, with
                // no message.
                if (response.getBoolean("success")) {
                    editComment.setText("");
                    loadComments();
                }
                return;
            }
            // Expects a "comments" array of objects, each with "name" and "comment". Each object
            // becomes one "name: comment" line.
            JSONArray list = response.getJSONArray("comments");
            comments.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject comment = list.getJSONObject(i);
                comments.add(comment.getString("name") + ": " + comment.getString("comment"));
            }
            adapter.notifyDataSetChanged();
            // The empty label shows only when the load returned no comments.
            txtEmpty.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            // A missing key or bad JSON shows the same server error toast as a failed request.
            onPostRequestFailed(requestId, data);
        }
    }

    @Override
    public void onPostRequestFailed(int requestId, String message) {
        Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}

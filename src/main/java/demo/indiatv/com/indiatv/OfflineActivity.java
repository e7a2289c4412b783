package demo.indiatv.com.indiatv;

import adapter.OfflineReadingAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.indiatv.R;

import databases.DaoIndiaTV;

import interfaces.DataUpdate;

import java.util.ArrayList;

import model.Story;

import utils.CharecterEncode;

/**
 * Lists the stories saved for offline reading in the bookmarks layout, with its clear button
 * hidden. A tap opens the story in OfflineNewsDetailPage, which needs no network; each row's
 * delete button removes the story, and update() shows the empty text once none is left.
 */
public class OfflineActivity extends AppCompatActivity implements View.OnClickListener, DataUpdate {

    private DaoIndiaTV dbHandler;
    private ArrayList<Story> storyArray;
    private ListView storyListView;
    private TextView txtHeaderTitle, txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_marks);
        dbHandler = DaoIndiaTV.getInstance(this);

        View headerView = findViewById(R.id.include_bookmarks);
        txtHeaderTitle = (TextView) headerView.findViewById(R.id.txt_headerText);
        txtHeaderTitle.setText(getResources().getString(R.string.profile_saved_stories));
        txtHeaderTitle.setOnClickListener(this);
        headerView.findViewById(R.id.img_backButton).setOnClickListener(this);
        findViewById(R.id.layoutClearBookmark).setVisibility(View.GONE);

        txtEmpty = (TextView) findViewById(R.id.empty);
        txtEmpty.setText(getResources().getString(R.string.profile_no_saved_story));
        storyListView = (ListView) findViewById(R.id.bookMarkListview);

        // The extra keys are the ones OfflineNewsDetailPage reads in getIntentValues. The body goes
        // as saved, HTML, since the page puts it into its HTML template.
        storyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Story story = storyArray.get(position);
                Intent intent = new Intent(OfflineActivity.this, OfflineNewsDetailPage.class);
                intent.putExtra("header", getResources().getString(R.string.profile_saved_stories));
                intent.putExtra("Image_url", story.getImage_url());
                intent.putExtra("url", story.getUrl());
                intent.putExtra("Thumburl", story.getThumburl());
                intent.putExtra("News_url", story.getNews_url());
                intent.putExtra("id", story.getId());
                intent.putExtra("md5_url", story.getMd5_url());
                intent.putExtra("news_desc", story.getDescription());
                intent.putExtra("news_title", CharecterEncode.decodeChar(story.getTitle()));
                intent.putExtra("strUpdated", story.getUpdated());

                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Reloads on every resume, so a story saved while this screen was in the background shows up.
     * getOffLineStory gives an empty list, never null, when nothing is saved.
     */
    @Override
    protected void onResume() {
        super.onResume();
        storyArray = dbHandler.getOffLineStory();
        storyListView.setAdapter(new OfflineReadingAdapter(this, R.layout.bookmark_list_item, storyArray, this));
        txtEmpty.setVisibility(storyArray.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_backButton || v.getId() == R.id.txt_headerText) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /** Called by OfflineReadingAdapter once the last story is deleted. */
    @Override
    public void update() {
        txtEmpty.setVisibility(View.VISIBLE);
    }
}

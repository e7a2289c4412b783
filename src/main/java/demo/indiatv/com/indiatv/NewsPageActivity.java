/*
 * Pages through a story list one story at a time. onCreate takes the list and the extras from the
 * opening intent. For each page, getItem builds the complete intent for NewsDetailPage and hands
 * it to a StoryPage. That page reads its title, summary and image back out of the intent and
 * starts it on a tap.
 */
package demo.indiatv.com.indiatv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.indiatv.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import model.stories.Stories;
import utils.CharecterEncode;

/**
 * Story pager, opened from a story list with that list ("data") and the tapped story's index
 * ("position"): the tapped story shows first, the others are a swipe away. Each page opens the
 * full article (NewsDetailPage) with the extras the lists put for it.
 */
public class NewsPageActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and read by the adapter for each page and for the count: n stories give
     * n pages.
     */
    private ArrayList<Stories> stories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_page);
        final Bundle extras = getIntent().getExtras();
        stories = extras.getParcelableArrayList("data");
        ((TextView) findViewById(R.id.txt_news_page_header)).setText(extras.getString("header"));
        findViewById(R.id.img_news_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.news_pager);
        // FragmentStatePagerAdapter drops pages that are out of view and rebuilds them through
        // getItem, so a page must get everything it needs from its arguments.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Intent detail = new Intent(NewsPageActivity.this, NewsDetailPage.class);
                // All opening extras, such as header, are copied first, so the story keys put
                // below overwrite any of the same name.
                detail.putExtras(extras);
                Stories story = stories.get(position);
                detail.putExtra("news_id", story.getId());
                // Title and summary are decoded before they reach the intent, so StoryPage shows
                // them as given.
                detail.putExtra("news_title", CharecterEncode.decodeChar(story.getTitle()));
                detail.putExtra("news_desc", CharecterEncode.decodeChar(story.getDescription()));
                // A story with no image or thumb passes a null URL here rather than failing.
                detail.putExtra("img_url", story.getImage() != null ? story.getImage().getUrl() : null);
                detail.putExtra("news_url", story.getUrl());
                detail.putExtra("thumb_img_url", story.getThumb() != null ? story.getThumb().getUrl() : null);
                detail.putExtra("news_html_url", story.getNews_url());
                detail.putExtra("md5_url", story.getMd5_url());
                // The whole list and the index are dropped, so each page's intent, and the detail
                // page it opens, carry one story only.
                detail.removeExtra("data");
                detail.removeExtra("position");
                StoryPage page = new StoryPage();
                Bundle args = new Bundle();
                // An Intent is Parcelable, so it can live in the fragment arguments and come back
                // when a page is rebuilt.
                args.putParcelable("detail", detail);
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return stories.size();
            }
        });
        // Set after the adapter so the tapped story shows first; with no "position" extra, the
        // first story shows.
        pager.setCurrentItem(extras.getInt("position", 0));
    }

    /** One story: its image, title and summary; a tap opens the full article. */
    public static class StoryPage extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.news_page_item, container, false);
            // The intent built in getItem, used both to fill the page and to open the article.
            final Intent detail = getArguments().getParcelable("detail");
            ((TextView) view.findViewById(R.id.txt_news_page_title)).setText(detail.getStringExtra("news_title"));
            ((TextView) view.findViewById(R.id.txt_news_page_desc)).setText(Html.fromHtml(detail.getStringExtra("news_desc")));
            Picasso.with(getActivity()).load(detail.getStringExtra("img_url")).placeholder(R.drawable.default_news_item_img)
                    .into((ImageView) view.findViewById(R.id.img_news_page));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(detail);
                    // Both zeros turn off the switch animation.
                    getActivity().overridePendingTransition(0, 0);
                }
            });
            return view;
        }
    }
}

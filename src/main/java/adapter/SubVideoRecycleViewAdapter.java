/*
 * Shows a list of TopStoriesModel videos as rows, each with a decoded title and a Picasso
 * thumbnail, and opens VideoDetailPage for a tapped row. onBindViewHolder fills each row from the
 * list by position. It also sets a click listener that packs the story's fields into intent extras
 * and then starts the activity with no transition animation.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.indiatv.R;
import com.squareup.picasso.Picasso;

import demo.indiatv.com.indiatv.VideoDetailPage;

import java.util.ArrayList;

import models.TopStoriesModel;

import utils.ApiConfig;
import utils.CharecterEncode;
import utils.Pref;

public class SubVideoRecycleViewAdapter extends RecyclerView.Adapter<SubVideoRecycleViewAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ViewHolder viewHolder;
    private ArrayList<TopStoriesModel> videoList;
    private String BaseUrl;


    /**
     * The list is kept by reference; binding and getItemCount read it directly, so the caller must
     * notify the adapter after changing it.
     */
    public SubVideoRecycleViewAdapter(Context context, ArrayList<TopStoriesModel> videoList, String
            category_name, String baseUrl) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.videoList = videoList;
        this.BaseUrl=baseUrl;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, and it is inflated without a parent.
        View view = inflater.inflate(R.layout.new_video_items_list, null);
        viewHolder = new ViewHolder(view, viewType);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TopStoriesModel story = videoList.get(position);

        holder.titleView.setText(CharecterEncode.decodeChar(story.getVtitle()));
        // If the image load call throws, the click listener below is still set for this item.
        try {

            // Picasso shows the default news image while the thumbnail loads.
            Picasso.with(context).load(story.getVid_image()).placeholder(R.drawable.default_news_item_img).into(holder.thumbView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(context, VideoDetailPage.class);
                // The header is the resource string when the stored "language" preference is true;
                // otherwise it is the English word "Videos".
                if(new Pref(context).getLanguage("language")) {
                    intent.putExtra("header", context.getResources().getString(R.string.hi_videos));
                }else{
                    intent.putExtra("header","Videos" );
                }
                intent.putExtra("news_id", story.getVid());
                // Title and description are run through CharecterEncode.decodeChar before being
                // passed, in the same way as the row title.
                intent.putExtra("news_title", CharecterEncode.decodeChar(story.getVtitle()));
                intent.putExtra("news_desc", CharecterEncode.decodeChar(story.getvDescription()));
                intent.putExtra("youtube_code", story.getYoutubeCode());
                intent.putExtra("base_url", BaseUrl);
                intent.putExtra("base_url", ApiConfig.VideoDetailPath);
                intent.putExtra("url", story.getVurl());
                intent.putExtra("news_url", story.getvNewsurl());
                intent.putExtra("bookmark", true);
                intent.putExtra("md5_url", story.getMd5_url());
                intent.putExtra("thumb_img_vid", story.getVid_image());
                intent.putExtra("vod_code", story.getVod_cod());
                // After the start, the pending-transition override casts the context to Activity,
                // so a context of any other type throws ClassCastException once the page has
                // already been started.
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(0, 0);
            }
        });


    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Holds one row's title, its thumbnail and the container that takes the click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        LinearLayout frameLayout;
        ImageView thumbView;

        public ViewHolder(final View itemView, int viewType) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textVideoTitle);
            thumbView = (ImageView) itemView.findViewById(R.id.img_thumbnail_home_list_item);
            frameLayout = (LinearLayout) itemView.findViewById(R.id.vid_fram);
        }
    }


}

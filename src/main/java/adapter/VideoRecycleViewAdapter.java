/*
 * Turns a video list with null ad slots into two row kinds. The view type picks the layout, the
 * ViewHolder looks up only that layout's views, and binding either puts one banner into an ad row
 * or shows a video's title and thumbnail. A video row also gets a click listener that starts the
 * detail page with the video's fields as extras. The null test in isHeader drives both the view
 * type and, through which holder fields are set, the branch that binding takes.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.indiatv.R;
import com.squareup.picasso.Picasso;

import demo.indiatv.com.indiatv.VideoDetailPage;

import java.util.ArrayList;

import models.VideosModel;

import org.json.JSONObject;

import utils.ApiConfig;
import utils.CharecterEncode;

/**
 * One programme's videos. A null entry (VideoSubFragment puts one after every 7 videos) is an ad
 * row with the "middle" banner of ApiConfig.category; any other row opens VideoDetailPage, which
 * gets the programme's feed url as "detail_page" for its also-watch list.
 */
public class VideoRecycleViewAdapter extends RecyclerView.Adapter<VideoRecycleViewAdapter.ViewHolder> {
    /**
     * These two view type codes are only compared with each other inside this adapter, so they
     * just need to be distinct.
     */
    private static final int TYPE_VIDEO = 555;
    private static final int TYPE_AD = 666;

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The list is kept by reference and read on every call, so the owner's changes show up after a
     * notify.
     */
    private ArrayList<VideosModel> videoList;
    /**
     * latestUrl is the programme feed URL that becomes the detail page's "detail_page" extra.
     */
    private String programName, baseUrl, latestUrl;

    public VideoRecycleViewAdapter(Activity activity, ArrayList<VideosModel> videoList, String programName, String baseUrl, String latestUrl) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.videoList = videoList;
        this.programName = programName;
        this.baseUrl = baseUrl;
        this.latestUrl = latestUrl;
    }

    /**
     * True for the ad rows, which span the whole row of the grid.
     */
    public boolean isHeader(int position) {
        // The position must be below getItemCount, or the list lookup throws.
        return videoList.get(position) == null;
    }

    @Override
    public int getItemViewType(int position) {
        // For a list [v0 … v6, null, v7], position 7 is TYPE_AD and position 8 is TYPE_VIDEO.
        return isHeader(position) ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new ViewHolder(inflater.inflate(R.layout.layout_ad, parent, false), viewType);
        }
        return new ViewHolder(inflater.inflate(R.layout.new_video_items_list, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only holders built for TYPE_AD have adLayout set, so this tells the row kind without
        // asking for the view type again.
        if (holder.adLayout != null) {
            // The banner is added once per row view; a recycled ad row keeps its banner.
            if (holder.adLayout.getChildCount() == 0) {
                AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                try {
                    // ApiConfig.category is parsed again for every new banner, and the id is read
                    // from its "middle" object; bad JSON or a missing key lands in the catch.
                    adView.setAdUnitId(new JSONObject(ApiConfig.category).getJSONObject("middle").getString("id"));
                } catch (Exception e) {
                    adView.setAdUnitId("YOUR_AD_UNIT_ID");
                }
                holder.adLayout.addView(adView);
                // The request starts only after the AdView is inside the row.
                adView.loadAd(new AdRequest.Builder().build());
            }
            // Ad holders have null title, thumbnail and item views, so they must not reach the
            // video code below.
            return;
        }
        // The click listener captures this video. Each bind sets a new listener, so a recycled row
        // opens the video it shows now.
        final VideosModel video = videoList.get(position);
        holder.titleView.setText(CharecterEncode.decodeChar(video.getProgTitle()));
        // The placeholder shows while the thumbnail loads.
        Picasso.with(activity).load(video.getImage()).placeholder(R.drawable.default_news_item_img).into(holder.thumbView);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoDetailPage.class);
                intent.putExtra("header", programName);
                intent.putExtra("news_id", video.getProgid());
                intent.putExtra("news_title", CharecterEncode.decodeChar(video.getProgTitle()));
                intent.putExtra("news_desc", CharecterEncode.decodeChar(video.getProgDesc()));
                intent.putExtra("youtube_code", video.getProgYoutubeCode());
                intent.putExtra("base_url", baseUrl);
                // This is the programme's feed URL, not the video's own URL, which goes in "url".
                intent.putExtra("detail_page", latestUrl);
                intent.putExtra("url", video.getProgUrl());
                intent.putExtra("news_url", video.getProgNewsUrl());
                intent.putExtra("bookmark", true);
                intent.putExtra("md5_url", video.getMd5_url());
                intent.putExtra("thumb_img_vid", video.getImage());
                intent.putExtra("vod_code", video.getVod_code());
                activity.startActivity(intent);
                // Passing (0, 0) turns off the transition animation.
                activity.overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes the ad slots.
        return videoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView thumbView;
        LinearLayout itemLayout;
        RelativeLayout adLayout;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_AD) {
                adLayout = (RelativeLayout) itemView.findViewById(R.id.test);
            } else {
                // Video holders leave adLayout null, which onBindViewHolder uses to tell them from
                // ad rows.
                itemLayout = (LinearLayout) itemView.findViewById(R.id.vid_fram);
                titleView = (TextView) itemView.findViewById(R.id.textVideoTitle);
                thumbView = (ImageView) itemView.findViewById(R.id.img_thumbnail_home_list_item);
            }
        }
    }
}

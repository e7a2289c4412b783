/*
 * Binds VideosModel items to rows showing a decoded programme title and image, and makes each row
 * open VideoDetailPage for its video. The tap handler reads the item again by position and copies
 * its ids, texts, video codes and URLs, plus the base and detail-page URLs given to the
 * constructor, into intent extras. Pref is read at tap time to choose the header text. The
 * PostDataExecute callbacks are empty.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.indiatv.R;
import com.squareup.picasso.Picasso;

import demo.indiatv.com.indiatv.VideoDetailPage;

import interfaces.PostDataExecute;

import java.util.ArrayList;

import models.VideosModel;

import utils.CharecterEncode;
import utils.Pref;

public class AlsoWatchVideoAdapter extends ArrayAdapter<VideosModel> implements PostDataExecute {

    private Context context;
    private int resource;
    private ArrayList<VideosModel> myList;
    private String baseUrl, detailPageUrl, actionBarName;
    private LayoutInflater inflater;
    private ViewHolder holder;
    private VideosModel model;
    private Pref pref;

    public AlsoWatchVideoAdapter(Context context, int resource, ArrayList<VideosModel> myList, String baseUrl, String detailPageUrl) {
        super(context, resource, myList);
        this.context = context;
        this.resource = resource;
        this.myList = myList;
        this.baseUrl = baseUrl;
        this.detailPageUrl = detailPageUrl;
        // Created once per adapter; the language flag is read from it only when a row is tapped.
        pref = new Pref(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This field describes only the row being bound; by the time a row is tapped it may point
        // to another item, which is why the click handler fetches its own model by position.
        model = myList.get(position);
        holder.title.setText(CharecterEncode.decodeChar(model.getProgTitle()));
        try {
            Picasso.with(context)
                    .load(model.getImage())
                    .placeholder(R.drawable.default_news_img)
                    .into(holder.image);
        } catch (Exception e) {
            Log.d("Picasso", e.toString());
        }

        // A new listener is set on every bind, replacing the one a recycled row had, so the
        // captured position always matches the item now shown in that row.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideosModel model = myList.get(position);
                Log.d("getProgNewsUrl", model.getProgNewsUrl());

                Intent intentsub = new Intent(context, VideoDetailPage.class);
                // When Pref's language flag is true the header is the hi_also_watch string
                // resource; otherwise it is the fixed text "Also Watch".
                intentsub.putExtra("header", pref.getLanguage("language") ? context.getResources().getString(R.string.hi_also_watch) : "Also Watch");
                intentsub.putExtra("news_id", model.getProgid());
                // Title and description are decoded here too, so the detail page receives the same
                // text the row displays.
                intentsub.putExtra("news_title", CharecterEncode.decodeChar(model.getProgTitle()));
                intentsub.putExtra("news_desc", CharecterEncode.decodeChar(model.getProgDesc()));
                intentsub.putExtra("youtube_code", model.getProgYoutubeCode());
                intentsub.putExtra("base_url", baseUrl);
                intentsub.putExtra("detail_page", detailPageUrl);
                intentsub.putExtra("url", model.getProgUrl());
                intentsub.putExtra("news_url", model.getProgNewsUrl());
                // Always true for videos opened from this list.
                intentsub.putExtra("bookmark", true);
                intentsub.putExtra("thumb_img_vid", model.getImage());
                intentsub.putExtra("vod_code", model.getVod_code());
                // The screen opens with no transition animation; the cast requires the adapter's
                // context to be an Activity, or it throws ClassCastException.
                context.startActivity(intentsub);
                ((Activity)context).overridePendingTransition(0,0);
            }
        });

        return convertView;
    }

    /**
     * Both PostDataExecute callbacks are empty, so any result delivered to this adapter is
     * ignored.
     */
    @Override
    public void onPostRequestSuccess(int requestCode, String result) {

    }

    @Override
    public void onPostRequestFailed(int requestCode, String message) {

    }

    /**
     * Holds the clickable container, title and image of one video row.
     */
    public class ViewHolder {
        TextView title;
        ImageView image;
        LinearLayout layout;
        public ViewHolder(View convertView) {
            layout = (LinearLayout) convertView.findViewById(R.id.gridVideoLayout);
            title = (TextView) convertView.findViewById(R.id.textProgListItem);
            image = (ImageView) convertView.findViewById(R.id.imageProgListItem);
        }
    }
}

/*
 * Binds the same video rows as the list-based video adapter, but for a RecyclerView, which creates
 * and recycles the holders itself. onCreateViewHolder inflates the layout given to the
 * constructor, onBindViewHolder fills the title and image and wires a tap that opens
 * VideoDetailPage with the item's fields as extras, and getItemCount reports the list size. The
 * header extra depends on Pref's language flag at tap time.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import models.VideosModel;

import utils.CharecterEncode;
import utils.Pref;

public class AlsoWatchVideoRecyclerviewAdapter extends RecyclerView.Adapter<AlsoWatchVideoRecyclerviewAdapter.ViewHolder> {

    private Context context;
    private int resource;
    private ArrayList<VideosModel> myList;
    private String baseUrl, detailPageUrl, actionBarName;
    private LayoutInflater inflater;
    private AlsoWatchVideoAdapter.ViewHolder holder;
    private VideosModel model;
    private Pref pref;

    public AlsoWatchVideoRecyclerviewAdapter(Context context, int resource, ArrayList<VideosModel> myList,
                                             String baseUrl, String detailPageUrl) {
        this.context = context;
        this.resource = resource;
        this.myList = myList;
        this.baseUrl = baseUrl;
        this.detailPageUrl = detailPageUrl;
        pref = new Pref(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take layout parameters from the
        // RecyclerView while leaving the RecyclerView to add the view itself; attaching it here
        // would make adding it later fail because the view would already have a parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(resource, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The model field only holds the row currently being bound, so the tap handler looks the
        // item up again by position.
        model = myList.get(position);
        holder.title.setText(CharecterEncode.decodeChar(model.getProgTitle()));
        try {
            // Picasso cancels any earlier load for this ImageView, so a recycled holder shows the
            // placeholder until the new image is ready.
            Picasso.with(context)
                    .load(model.getImage())
                    .placeholder(R.drawable.default_news_img)
                    .into(holder.image);
        } catch (Exception e) {
            Log.d("Picasso", e.toString());
        }

        // The listener is replaced on each bind, so a recycled holder opens the item it now shows,
        // not the one it showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideosModel model = myList.get(position);
                Log.d("getProgNewsUrl", model.getProgNewsUrl());

                Intent intentsub = new Intent(context, VideoDetailPage.class);
                // With Pref's language flag set, the header comes from the hi_also_watch resource;
                // otherwise it is the fixed English "Also Watch".
                intentsub.putExtra("header", pref.getLanguage("language") ? context.getResources().getString(R.string.hi_also_watch) : "Also Watch");
                intentsub.putExtra("news_id", model.getProgid());
                intentsub.putExtra("news_title", CharecterEncode.decodeChar(model.getProgTitle()));
                intentsub.putExtra("news_desc", CharecterEncode.decodeChar(model.getProgDesc()));
                intentsub.putExtra("youtube_code", model.getProgYoutubeCode());
                intentsub.putExtra("base_url", baseUrl);
                intentsub.putExtra("detail_page", detailPageUrl);
                intentsub.putExtra("url", model.getProgUrl());
                intentsub.putExtra("news_url", model.getProgNewsUrl());
                // Every video opened from this list is flagged with bookmark true.
                intentsub.putExtra("bookmark", true);
                intentsub.putExtra("thumb_img_vid", model.getImage());
                intentsub.putExtra("vod_code", model.getVod_code());
                // The detail screen starts without animation; the context must be an Activity for
                // the cast to succeed.
                context.startActivity(intentsub);
                ((Activity)context).overridePendingTransition(0,0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The number of rows equals the list size, so an empty list shows no rows.
        return myList.size();
    }

    /**
     * Caches one row's container, title and image views when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        LinearLayout layout;
        public ViewHolder(View convertView) {
            super(convertView);
            layout = (LinearLayout) convertView.findViewById(R.id.gridVideoLayout);
            title = (TextView) convertView.findViewById(R.id.textProgListItem);
            image = (ImageView) convertView.findViewById(R.id.imageProgListItem);
        }
    }
}

/*
 * Shows "also watch" video programs in a RecyclerView, each row with a decoded title and a Picasso
 * image. A tap reads the row's VideosModel again and starts VideoDetailPage. The intent carries
 * the model's ids, YouTube and VOD codes and URLs, the adapter's base and detail-page URLs, and a
 * header chosen by the language preference. The context must be an Activity, since the click path
 * casts it to one.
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

public class NewAlsoWatchVideoAdapter extends RecyclerView.Adapter<NewAlsoWatchVideoAdapter.ViewHolder> {
    private ViewHolder holder;
    /**
     * Overwritten on every bind, so after scrolling it holds the last bound row rather than any
     * particular one.
     */
    private VideosModel model;
    private Context context;
    private int resource;
    private ArrayList<VideosModel> myList;
    private LayoutInflater inflater;
    private String baseUrl;
    /**
     * Passed unchanged to the detail page under the "detail_page" key.
     */
    private String detailPageUrl;
    private String actionBarName;
    private Pref pref;

    public NewAlsoWatchVideoAdapter(Context context, int resource, ArrayList<VideosModel> videosModels, String baseUrl, String detailPageUrl) {
        this.context = context;
        this.resource = resource;
        this.myList = videosModels;
        this.baseUrl = baseUrl;
        this.detailPageUrl = detailPageUrl;
        this.pref = new Pref(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout parameters without adding it here.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.program_list_item_video, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        model = myList.get(i);
        viewHolder.titleView.setText(CharecterEncode.decodeChar(model.getProgTitle()));

        // Picasso failures are only logged, so the row keeps the placeholder and binding
        // completes.
        try {
            Picasso.with(context)
                    .load(model.getImage())
                    .placeholder(R.drawable.default_news_img)
                    .into(viewHolder.imageView);
        } catch (Exception ex)
        {
            Log.d("Picasso",ex.toString());
        }

        viewHolder.gridLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The item is read again from the list at click time rather than from the shared
                // model field, which by then may point to a different row.
                VideosModel videosModel = myList.get(i);

                Log.d("getProgNewsUrl", videosModel.getProgNewsUrl());

                Intent intent = new Intent(context, VideoDetailPage.class);



                // A true preference selects the Hindi resource string; otherwise the English
                // literal is used.
                if(pref.getLanguage("language")) {
                    intent.putExtra("header",context.getResources().getString(R.string.hi_also_watch));
                } else {
                    intent.putExtra("header","Also Watch");
                }

                intent.putExtra("news_id", videosModel.getProgid());
                intent.putExtra("news_title", CharecterEncode.decodeChar(videosModel.getProgTitle()));
                intent.putExtra("news_desc", CharecterEncode.decodeChar(videosModel.getProgDesc()));
                intent.putExtra("youtube_code", videosModel.getProgYoutubeCode());
                intent.putExtra("base_url", baseUrl);
                intent.putExtra("detail_page", detailPageUrl);
                intent.putExtra("url", videosModel.getProgUrl());
                intent.putExtra("news_url", videosModel.getProgNewsUrl());
                // This adapter always sends bookmark as true.
                intent.putExtra("bookmark", true);
                intent.putExtra("thumb_img_vid", videosModel.getImage());
                intent.putExtra("vod_code", videosModel.getVod_code());


                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(0, 0);

            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        LinearLayout gridLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            gridLayout=(LinearLayout) itemView.findViewById(R.id.gridVideoLayout);
            titleView = (TextView) itemView.findViewById(R.id.textProgListItem);
            imageView = (ImageView) itemView.findViewById(R.id.imageProgListItem);
        }
    }
}

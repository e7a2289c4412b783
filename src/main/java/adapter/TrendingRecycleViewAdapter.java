/*
 * Lays out trending stories in a RecyclerView with ad rows mixed in. Row positions map one to one
 * onto moreNews indices, so position 0 becomes a top ad and every later multiple of 7 becomes a
 * middle ad; the items at those indices are not drawn as stories. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. A story tap
 * shows a dialog when the story's news URL is empty, and otherwise opens NewsPageActivity with the
 * whole moreNewsTemp list. Ad rows build a fresh AdView whose unit id and size are read from the
 * ApiConfig.trending_screen JSON.
 */
package adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;
import com.squareup.picasso.Picasso;

import demo.indiatv.com.indiatv.NewsPageActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.stories.Stories;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ApiConfig;
import utils.CharecterEncode;

public class TrendingRecycleViewAdapter extends RecyclerView.Adapter<TrendingRecycleViewAdapter.ViewHolder> {
    public static Tracker tracker;
    public static GoogleAnalytics googleAnalytics;
    private Context context;
    private LayoutInflater inflater;
    private ViewHolder viewHolder;
    /**
     * Both lists are held by reference. moreNews supplies the rows and the count, while
     * moreNewsTemp is searched for the tapped story and is what NewsPageActivity receives.
     */
    private ArrayList<Stories> moreNews;
    private ArrayList<Stories> moreNewsTemp;
    private String actionBarName;
    private String baseurl;


    public TrendingRecycleViewAdapter(Context context, String actionBarName, ArrayList<Stories>
            moreNews, ArrayList<Stories> moreNewsTemp, String baseurl) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.actionBarName = actionBarName;
        this.moreNews = moreNews;
        this.moreNewsTemp = moreNewsTemp;
        this.baseurl = baseurl;


    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The codes are 555 for a story row, 666 for a middle ad and 777 for the top ad. Example:
        // position 0 gives 777, 14 gives 666 and 15 gives 555.
        int itemType = 555;
        if (position == 0) {
            itemType = 777;
        } else {
            // every seventh row holds an ad
            if (position % 7 == 0) {
                itemType = 666;

            }
        }


        return itemType;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Only story rows get their own layout; both ad kinds share layout_ad, and the ViewHolder
        // stores the ad container under the field that matches the type.
        if (viewType == 555) {
            view = inflater.inflate(R.layout.trending_layout_main_list_item, null);
            viewHolder = new ViewHolder(view, viewType);
        } else {
            view = inflater.inflate(R.layout.layout_ad, null);
            viewHolder = new ViewHolder(view, viewType);
        }

        return viewHolder;

    }

    private boolean isTop(int position) {
        return position == 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Branches again on getItemViewType, so each case uses only the holder fields its view
        // type filled; the other fields are null.
        switch (getItemViewType(position)) {
            case 555:
                try {
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    // Any failure in this case, including a position past the list's end, is
                    // logged; a recycled row can then be left partly bound and keep its previous
                    // click listener.
                    final Stories story = moreNews.get(position);

                    try {
                        try {
                            // When a story has no image, the image view is hidden rather than left
                            // empty; a recycled row shows it again for a story with one.
                            if (story.getImage() != null) {
                                holder.imageView.setVisibility(LinearLayout.VISIBLE);
                                Picasso.with(context).load(story.getImage().getUrl()).into(holder.imageView);
                            } else {
                                holder.imageView.setVisibility(LinearLayout.GONE);
                            }
                        } catch (Exception e) {
                            // If setting the image throws, the image is hidden too, so the row
                            // shows its title alone.
                            holder.imageView.setVisibility(LinearLayout.GONE);
                            Log.d("Comment--", "111===  " + e.getMessage());
                        }

                        holder.titleView.setText(story.getTitle());
                    } catch (Exception e) {
                        Log.d("Comment--", e.getMessage() + "");
                    }

                    holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("Trending clicked--", "===  " + position);
                            // An empty news_url selects the in-place dialog; any other value opens
                            // NewsPageActivity.
                            if (story.getNews_url().equals("")) {


                                // A new titleless dialog is built for each tap and filled with the
                                // story's title and description.
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.trending_dialog);

                                TextView txtHeader = (TextView) dialog.findViewById(R.id.txtHeaderTrending);
                                TextView txtDescription = (TextView) dialog.findViewById(R.id.txtDescriptionTrending);
                                TextView txtBtnClose = (TextView) dialog.findViewById(R.id.txtBtnCloseTrending);
                                ImageView imgTrending = (ImageView) dialog.findViewById(R.id.imgTrending);

                                txtHeader.setText(story.getTitle());
                                txtDescription.setText(story.getDescription());

                                // Image failures, such as a story without an image, are logged so
                                // that the dialog still opens.
                                try {

                                    Picasso.with(context).load(story.getImage().getUrl()).into(imgTrending);

                                } catch (Exception e) {
                                    Log.d("Comment--", "111===  " + e.getMessage());
                                }

                                txtBtnClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                story.setId(story.getId());

                                // Uses equals to find the story in moreNewsTemp, giving -1 if it is
                                // absent. The whole list is passed as the "data" parcelable list
                                // extra alongside this index.
                                int index = moreNewsTemp.indexOf(story);
                                final Intent intent = new Intent(context, NewsPageActivity.class);
                                // The header is the action bar name given to the constructor.
                                intent.putExtra("header", actionBarName);
                                intent.putExtra("news_id", story.getId());
                                intent.putExtra("news_title", CharecterEncode.decodeChar(story.getTitle()));
                                intent.putExtra("news_desc", CharecterEncode.decodeChar(story.getDescription()));
                                intent.putExtra("img_url", story.getImage());
                                intent.putExtra("news_url", story.getUrl());
                                intent.putExtra("base_url", baseurl);
                                // thumb_img_url is null when the story has no image, while img_url
                                // carries the image object itself.
                                intent.putExtra("thumb_img_url", story.getImage() != null ? story.getImage().getUrl() : null);
                                intent.putExtra("news_html_url", story.getNews_url());
                                intent.putExtra("md5_url", story.getMd5_url());
                                intent.putExtra("position", index);
                                intent.putParcelableArrayListExtra("data", moreNewsTemp);
                                // After the start, the transition override casts the context to
                                // Activity, so a context of any other type throws once the page
                                // has already been started.
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(0, 0);

                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d("trending crasd", "" + e.getMessage());
                }
                break;
            case 666:
                // A 666 row never sits at position 0, because that position is type 777, so this
                // branch always uses type 2, the middle slot.
                if (isTop(position)) {
                    callingAds(holder.adMiddleLayout, 1);
                } else {
                    callingAds(holder.adMiddleLayout, 2);
                }
                break;
            case 777:
                // The top row uses type 1, which reads the "top2" entry.
                callingAds(holder.adTopLayout, 1);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Counts every moreNews entry, so ad rows are part of the total rather than added to it.
        return moreNews.size();
    }

    private void callingAds(RelativeLayout adLayout, int type) {
        // These defaults are kept when the JSON cannot be parsed or lacks the key. Each case reads
        // the id first, so a found id followed by a missing size keeps that id with the default
        // size.
        String size = "320x50";
        String id = "YOUR_AD_UNIT_ID";
        switch (type) {
            // Type 1 reads the "top2" object.
            case 1:
                try {
                    // The JSON string is parsed again on every bind of an ad row.
                    JSONObject jb = new JSONObject(ApiConfig.trending_screen);
                    JSONObject obj = jb.getJSONObject("top2");
                    id = obj.getString("id");
                    size = obj.getString("size");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addAds(id, size, adLayout);
                break;
            // Types 2 and 3 both read the "middle" object and default to 300x250, which addAds
            // maps to the medium rectangle.
            case 2:
                size = "300x250";
                try {
                    JSONObject jb = new JSONObject(ApiConfig.trending_screen);
                    JSONObject obj = jb.getJSONObject("middle");
                    id = obj.getString("id");
                    size = obj.getString("size");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addAds(id, size, adLayout);
                break;
            case 3:
                size = "300x250";
                try {
                    JSONObject jb = new JSONObject(ApiConfig.trending_screen);
                    JSONObject obj = jb.getJSONObject("middle");
                    id = obj.getString("id");
                    size = obj.getString("size");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addAds(id, size, adLayout);
                break;
            // Type 4 reads the "footer" object, with banner-sized defaults.
            case 4:
                id = "YOUR_FOOTER_AD_UNIT_ID";
                size = "320x50";
                try {
                    JSONObject jb = new JSONObject(ApiConfig.trending_screen);
                    JSONObject obj = jb.getJSONObject("footer");
                    id = obj.getString("id");
                    size = obj.getString("size");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addAds(id, size, adLayout);
                break;
        }

    }

    /**
     * A null context adds nothing. A size of "300x250" gives MEDIUM_RECTANGLE, and any other
     * string, including "320x50", gives BANNER. The new AdView takes the place of the one an
     * earlier bind of the row left in adViewHolder.
     */
    private void addAds(String id, String size, final RelativeLayout adViewHolder) {
        if (context != null) {
            final AdView mAdView = new AdView(context);
            try {
                if (size.equals("320x50")) {
                    mAdView.setAdSize(AdSize.BANNER);
                } else if (size.equals("300x250")) {
                    mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                } else {
                    mAdView.setAdSize(AdSize.BANNER);
                }
                mAdView.setAdUnitId(id);
                adViewHolder.removeAllViews();
                adViewHolder.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                // The listener is attached after loadAd is called. A failed load hides the whole
                // container and a successful load shows it again, so a recycled row that was
                // hidden earlier reappears.
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        adViewHolder.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adViewHolder.setVisibility(View.VISIBLE);
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The constructor finds only the fields for the given view type: a 555 holder has no ad
     * container, and an ad holder has no title, image or click layout. Both ad types look up the
     * same R.id.test container.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        LinearLayout moreLayout;
        ImageView imageView;
        RelativeLayout adMiddleLayout, adTopLayout;

        public ViewHolder(final View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case 555:
                    moreLayout = (LinearLayout) itemView.findViewById(R.id.gridMoreLayout);
                    titleView = (TextView) itemView.findViewById(R.id.textOtherListItem);
                    imageView = (ImageView) itemView.findViewById(R.id.imageOtherListItem);
                    break;
                case 666:
                    adMiddleLayout = (RelativeLayout) itemView.findViewById(R.id.test);
                    break;
                case 777:
                    adTopLayout = (RelativeLayout) itemView.findViewById(R.id.test);
                    break;

            }


        }
    }

}

/*
 * Builds the rows of a story list for a RecyclerView: position 0 is a header story with its own
 * banner, every later multiple of 7 is an ad row, and every other position is a story tile.
 * Positions index moreNews directly. A tap on the header or a tile starts NewsPageActivity with
 * that story's fields plus the whole moreNewsTemp list. Ad rows and the header banner get their
 * unit id and size from the JSON in ApiConfig.category through callingAds, which passes them to
 * addAds to create and load an AdView. sharePost sends a form POST through ExecutePostRequest,
 * tagged with request code 11, which is one of the codes onPostRequestSuccess checks.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import asynctasks.ExecutePostRequest;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.indiatv.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;

import demo.indiatv.com.indiatv.NewsPageActivity;

import interfaces.PostDataExecute;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.stories.Stories;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ApiConfig;
import utils.CharecterEncode;
import utils.TimeStampCalculator;

public class OtherRecycleViewAdapter extends RecyclerView.Adapter<OtherRecycleViewAdapter.ViewHolder> implements PostDataExecute {
    private Context context;
    private LayoutInflater inflater;
    private String actionBarName;
    /**
     * Holds whichever holder onCreateViewHolder made last. onBindViewHolder works on its own
     * parameter of the same name, which shadows this field.
     */
    private ViewHolder viewHolder;
    private String baseurl;
    /**
     * Rows are read from this list by adapter position, so its size is the row count. The entries
     * at indices 7, 14 and so on sit under ad rows and are not shown.
     */
    private ArrayList<Stories> moreNews;
    /**
     * Handed whole to NewsPageActivity as the "data" extra. A tile's tap reports the story's index
     * in this list, not in moreNews.
     */
    private ArrayList<Stories> moreNewsTemp;


    /**
     * Both lists are stored as given, so later changes to them reach the adapter. The inflater is
     * built once from context here.
     */
    public OtherRecycleViewAdapter(Context context, ArrayList<Stories> moreNews, String actionBarName, String baseurl, ArrayList<Stories> moreNewsTemp) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.actionBarName = actionBarName;
        this.baseurl = baseurl;
        this.moreNews = moreNews;
        this.moreNewsTemp = moreNewsTemp;
    }

    /**
     * True for the header and for every ad row alike: 0, 7 and 14 all give true, while 8 gives
     * false.
     */
    public boolean isHeader(int position) {
        return position == 0 || position % 7 == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 111 is the header, 666 an ad row and 222 a story tile. Position 0 is tested first
        // because 0 % 7 is also 0. For example, 0 gives 111, 14 gives 666 and 15 gives 222.
        int myType = 222;
        if (position == 0) {
            myType = 111;
        } else if (position % 7 == 0) {
            myType = 666;
        }
        return myType;
    }

    /**
     * Only position 0 counts as top; ad rows at 7, 14 and on do not.
     */
    public boolean isTop(int position) {
        return position == 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Each type gets its own layout, and the ViewHolder constructor looks up only that type's
        // views. The type passed here must therefore match the one onBindViewHolder uses for the
        // position.
        if (viewType == 111) {
            View view = inflater.inflate(R.layout.other_layout_header, null);
            viewHolder = new ViewHolder(view, viewType);
        } else if (viewType == 666) {
            View view = inflater.inflate(R.layout.layout_ad, null);
            viewHolder = new OtherRecycleViewAdapter.ViewHolder(view, viewType);
        } else {
            View view = inflater.inflate(R.layout.trending_layout_main_list_item, null);
            viewHolder = new ViewHolder(view, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The type is worked out again from the position. It agrees with the holder's own type
        // because RecyclerView creates or reuses a holder of the type getItemViewType gave for
        // that same position.
        int pos = getItemViewType(position);
        // The current time is formatted and parsed back so that it drops to whole seconds, the
        // same precision the story's updated string has when parsed with this pattern.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = formatter.format(new Date());
        switch (pos) {
            case 111:
                // The header banner loads the top2 slot, default size 320x50, into the header's
                // own ad container before the story is bound.
                callingAds(viewHolder.headerAdLayout, 1);
                final Stories stories = moreNews.get(position);
                try {

                    Date startDate = formatter.parse(strDate);
                    // getUpdated must be in yyyy-MM-dd HH:mm:ss form. Otherwise the exception is
                    // logged and the time text keeps whatever it showed before.
                    Date endDate = formatter.parse(stories.getUpdated());
                    TimeStampCalculator diff = new TimeStampCalculator(startDate, endDate);
                    String date = diff.getDifferenceString();
                    viewHolder.headerTimeText.setText(date);
                } catch (Exception e) {
                    Log.d("Other home Parse  1 ", "-->  " + e.getMessage());
                    e.printStackTrace();
                }
                // The title is set before the image load, so a failure in the image (for example an
                // empty URL) still leaves the title in place. The failure is only logged.
                try {
                    viewHolder.headerTitle.setText(CharecterEncode.decodeChar(stories.getTitle()));
                    Picasso.with(context)
                            .load(stories.getImage() != null ? stories.getImage().getUrl() : null)
                            .into(viewHolder.headerImage);
                } catch (Exception e) {
                    Log.d("Other image  1 ", "-->  " + e.getMessage());
                }
                viewHolder.headerMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast after startActivity needs context to be an Activity. Any other
                        // Context throws once the new screen has already been started.
                        Intent mainIntent = new Intent(context, NewsPageActivity.class);
                        mainIntent.putExtra("header", actionBarName);
                        mainIntent.putExtra("news_id", stories.getId());
                        mainIntent.putExtra("news_title", CharecterEncode.decodeChar(stories.getTitle()));
                        mainIntent.putExtra("news_desc", CharecterEncode.decodeChar(stories.getDescription()));
                        mainIntent.putExtra("img_url", stories.getImage() != null ? stories.getImage().getUrl() : null);
                        mainIntent.putExtra("news_url", stories.getUrl());
                        mainIntent.putExtra("base_url", baseurl);
                        mainIntent.putExtra("thumb_img_url", stories.getThumb() != null ? stories.getThumb().getUrl() : null);
                        mainIntent.putExtra("news_html_url", stories.getNews_url());
                        // The header always reports index 0 of the "data" list, whereas a tile
                        // looks its index up in moreNewsTemp.
                        mainIntent.putExtra("position", 0);
                        mainIntent.putParcelableArrayListExtra("data", moreNewsTemp);
                        context.startActivity(mainIntent);
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                });


                break;
            case 222:
                final Stories story = moreNews.get(position);
                try {

                    viewHolder.itemTitle.setText(CharecterEncode.decodeChar(story.getTitle()));

                    // A null thumb passes null to load. The placeholder drawable fills the image
                    // view while Picasso fetches.
                    Picasso.with(context)
                            .load(story.getThumb() != null ? story.getThumb().getUrl() : null)
                            .placeholder(R.drawable.default_news_item_img)
                            .into(viewHolder.itemImage);
                } catch (Exception e) {
                    Log.d("image other", "-- " + e.getMessage());
                }
                viewHolder.gridMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is found at tap time with equals, so it reflects moreNewsTemp
                        // as it stands then. It is -1 when the story is not in that list.
                        int index = moreNewsTemp.indexOf(story);
                        Intent mainIntent = new Intent(context, NewsPageActivity.class);
                        mainIntent.putExtra("header", actionBarName);
                        mainIntent.putExtra("news_id", story.getId());
                        mainIntent.putExtra("news_title", CharecterEncode.decodeChar(story.getTitle()));
                        mainIntent.putExtra("news_desc", CharecterEncode.decodeChar(story.getDescription()));
                        mainIntent.putExtra("img_url", story.getImage() != null ? story.getImage().getUrl() : null);
                        mainIntent.putExtra("news_url", story.getNews_url());
                        mainIntent.putExtra("base_url", baseurl);
                        mainIntent.putExtra("thumb_img_url", story.getThumb() != null ? story.getThumb().getUrl() : null);
                        mainIntent.putExtra("news_html_url", story.getNews_url());
                        mainIntent.putExtra("md5_url", story.getMd5_url());
                        mainIntent.putParcelableArrayListExtra("data", moreNewsTemp);
                        mainIntent.putExtra("position", index);
                        context.startActivity(mainIntent);
                        ((Activity) context).overridePendingTransition(0, 0);
                    }
                });

                break;
            case 666:
                // Ad rows use the middle slot, whose default size is 300x250.
                callingAds(viewHolder.adLayout, 2);
                break;
            default:
                break;
        }


    }

    @Override
    public int getItemCount() {
        // Every entry of moreNews is one row, including the ones under the header and ad
        // positions.
        return moreNews.size();
    }


    /* *******************************************************************
             * ViewHolders
             ******************************************************************* */

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImage, itemImage;
        RelativeLayout headerMainLayout, adLayout, headerAdLayout;
        LinearLayout gridMoreLayout;
        TextView headerTimeText, headerTitle, itemTitle;

        /**
         * Only the views of the given type are looked up, and fields for the other types stay
         * null. A holder must therefore be bound with the same type it was built for.
         */
        public ViewHolder(View rowView, int type) {
            super(rowView);

            switch (type) {
                case 111:
                    headerMainLayout = (RelativeLayout) rowView.findViewById(R.id.headerMainListItemLayout);
                    headerTitle = (TextView) rowView.findViewById(R.id.textHeaderTitle);
                    headerImage = (ImageView) rowView.findViewById(R.id.imageHeaderFirst);
                    headerTimeText = (TextView) rowView.findViewById(R.id.txtOtherRecentHeader);
                    headerAdLayout = (RelativeLayout) rowView.findViewById(R.id.myaddsbanner_id);
                    break;

                case 222:
                    gridMoreLayout = (LinearLayout) rowView.findViewById(R.id.gridMoreLayout);
                    itemTitle = (TextView) rowView.findViewById(R.id.textOtherListItem);
                    itemImage = (ImageView) rowView.findViewById(R.id.imageOtherListItem);
                    break;
                case 666:
                    adLayout = (RelativeLayout) rowView.findViewById(R.id.test);
                    break;
            }
        }
    }

    /**
     * Fills {base_url} and {api_key} into ApiConfig.ShareUrlCall to get the share endpoint, then
     * posts story_id and the stored user id as form fields.
     */
    public void sharePost(String story_id) {
        Log.d("post Share Url", ApiConfig.ShareUrlCall
                .replace("{base_url}", ApiConfig.ShareUrl)
                .replace("{api_key}", "YOUR_API_KEY"));

        SharedPreferences app_prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With no saved "user_id_" preference the request still goes out, carrying an empty
        // user_id.
        String id = app_prefs.getString("user_id_", "");

        RequestBody shareBody = new FormEncodingBuilder()
                .add("storyid", story_id)
                .add("user_id", id)
                .build();
        String url = ApiConfig.ShareUrlCall.replace("{base_url}", ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY");

        // Request code 11 is the value onPostRequestSuccess tests for a share reply.
        new ExecutePostRequest(context, 11, shareBody).execute(url);
    }

    /**
     * Parses the reply as JSON and, for codes 11 and 2, reads the "success" flag, though no branch
     * acts on it. A body that is not a JSON object, or that lacks "success", ends in the log line
     * below.
     */
    @Override
    public void onPostRequestSuccess(int pos, String responce) {
        try {
            JSONObject responceObj = new JSONObject(responce);

            if (pos == 11) {
                if (responceObj.getBoolean("success")) {
                }
            } else if (pos == 2) {
                if (responceObj.getBoolean("success")) {

                }
            }
        } catch (Exception e) {
            Log.d("Home Post Success", "-  " + e.getMessage());
        }
    }

    /**
     * Failed requests get no handling, so nothing is shown or logged for them.
     */
    @Override
    public void onPostRequestFailed(int pos, String resp) {

    }

    /* *** Ads ** */

    private void callingAds(RelativeLayout layout, int type) {
        // type picks the slot key in ApiConfig.category: 1 reads top2, 2 and 3 both read middle, 4
        // reads footer, and any other value adds no ad. The hard-coded id and size stay when the
        // JSON cannot be parsed or the slot is missing. Because id is read before size, a slot
        // with an id but no size pairs the configured id with the default size.
        switch (type) {
            case 1:
                String sizeTop, idTop;
                sizeTop = "320x50";
                idTop = "YOUR_AD_UNIT_ID";
                try {
                    JSONObject jsonObject = new JSONObject(ApiConfig.category);
                    JSONObject slot = jsonObject.getJSONObject("top2");
                    idTop = slot.getString("id");
                    sizeTop = slot.getString("size");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addAds(idTop, sizeTop, layout);
                break;
            case 2:
                String sizeMiddle, idMiddle;
                sizeMiddle = "300x250";
                idMiddle = "YOUR_AD_UNIT_ID";
                try {
                    JSONObject jsonObject = new JSONObject(ApiConfig.category);
                    JSONObject slot = jsonObject.getJSONObject("middle");
                    idMiddle = slot.getString("id");
                    sizeMiddle = slot.getString("size");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addAds(idMiddle, sizeMiddle, layout);
                break;
            case 3:
                String sizeMiddle2, idMiddle2;
                sizeMiddle2 = "300x250";
                idMiddle2 = "YOUR_AD_UNIT_ID";
                try {
                    JSONObject jsonObject = new JSONObject(ApiConfig.category);
                    JSONObject slot = jsonObject.getJSONObject("middle");
                    idMiddle2 = slot.getString("id");
                    sizeMiddle2 = slot.getString("size");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addAds(idMiddle2, sizeMiddle2, layout);
                break;
            case 4:
                String sizeFooter, idFooter;
                sizeFooter = "320x50";
                idFooter = "YOUR_FOOTER_AD_UNIT_ID";
                try {
                    JSONObject jsonObject = new JSONObject(ApiConfig.category);
                    JSONObject slot = jsonObject.getJSONObject("footer");
                    idFooter = slot.getString("id");
                    sizeFooter = slot.getString("size");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addAds(idFooter, sizeFooter, layout);
                break;
        }
    }

    /**
     * Without a context nothing is added. Each call puts a new AdView in layout in place of the one
     * an earlier bind of the row left there. The
     * container's visibility follows the outcome: VISIBLE on load, GONE on failure. An exception
     * during setup is printed and that ad is skipped.
     */
    private void addAds(String id, String size, final RelativeLayout layout) {
        if (context != null) {
            final AdView adView = new AdView(context);
            try {
                // Sizes other than these two strings, including any unexpected value from the
                // config, fall back to BANNER.
                if (size.equals("320x50")) {
                    adView.setAdSize(AdSize.BANNER);
                } else if (size.equals("300x250")) {
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                } else {
                    adView.setAdSize(AdSize.BANNER);
                }
                adView.setAdUnitId(id);
                layout.removeAllViews();
                layout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        layout.setVisibility(View.GONE);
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
                        layout.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Builds the rows of a photo gallery list for a RecyclerView: position 0 is a banner-only header
 * row, each later multiple of 7 is an ad row, and the remaining positions are gallery tiles read
 * from moreNews at the same index. A tile tap flattens the image, caption and thumb lists of
 * moreNewsTemp up to the tapped gallery. It then starts GalleryViewActivity with those arrays, the
 * gallery's own fields, its index in moreNewsTemp and the offset of its first image. Ad slots come
 * from the JSON in ApiConfig.photo_landing through callingAds, and addAds creates, places and
 * loads each AdView.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.indiatv.R;
import com.squareup.picasso.Picasso;

import databases.DaoIndiaTV;

import demo.indiatv.com.indiatv.GalleryViewActivity;

import java.util.ArrayList;

import models.GalleryModel;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ApiConfig;
import utils.Pref;
import utils.TopCropImageView;

public class PhotoGalleryRecycleViewAdapter extends RecyclerView.Adapter<PhotoGalleryRecycleViewAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private String actionBarName;
    private ViewHolder viewHolder;
    private ArrayList<GalleryModel> moreNews;
    /**
     * Source of the flattened image, caption and thumb arrays and of the gallery index sent on a
     * tap. It is also sent whole as the "data" extra.
     */
    private ArrayList<GalleryModel> moreNewsTemp;
    private DaoIndiaTV dbHandler;


    /**
     * Stores both lists as given and fetches the DaoIndiaTV instance for this context once.
     */
    public PhotoGalleryRecycleViewAdapter(Context context, ArrayList<GalleryModel> moreNews, ArrayList<GalleryModel> moreNewsTemp, String actionBarName) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.actionBarName = actionBarName;
        this.moreNews = moreNews;
        this.moreNewsTemp = moreNewsTemp;
        dbHandler = DaoIndiaTV.getInstance(context);
    }

    /**
     * Only position 0 counts as the header here; ad rows at 7, 14 and on give false.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 555 is a gallery tile, 666 an ad row and 777 the header. The position > 0 test keeps 0,
        // for which 0 % 7 is also 0, out of the ad type. For example, 0 gives 777, 21 gives 666
        // and 22 gives 555.
        int myType = 555;
        if (position > 0 && position % 7 == 0) {
            myType = 666;
        } else if (position == 0) {
            myType = 777;
        }
        return myType;
    }

    private boolean isTop(int position) {
        return position == 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Only tiles get the gallery layout. Header and ad rows share layout_ad, and the
        // ViewHolder stores its R.id.test container in headerAdLayout or adLayout according to the
        // type.
        if (viewType == 555) {
            View view = inflater.inflate(R.layout.gallery_layout_main_list_item, null);
            viewHolder = new ViewHolder(view, viewType);
        } else {
            View view = inflater.inflate(R.layout.layout_ad, null);
            viewHolder = new PhotoGalleryRecycleViewAdapter.ViewHolder(view, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        // Recomputed from the position. It matches the holder's type because RecyclerView created
        // or reused the holder for the type getItemViewType gave at this same position.
        int pos = getItemViewType(position);
        switch (pos) {
            case 555:
                try {
                    // The entries at the header and ad positions are never bound, since those
                    // positions take the other cases. Any exception from this lookup or from
                    // setting the listener reaches the outer catch and is only logged.
                    final GalleryModel gallery = moreNews.get(position);
                    // Failures of the title or image are dropped here without a log, so the click
                    // listener below is still attached.
                    try {
                        viewHolder.itemTitle.setText(gallery.getTitle());
                        Log.d("Image photo", "-- " + gallery.getThumbImg());
                        Picasso.with(context)
                                .load(gallery.getImage())
                                .placeholder(R.drawable.default_news_item_img)
                                .into(viewHolder.itemImage);

                        new Pref(context.getApplicationContext());

                    } catch (Exception e) {
                    }
                    viewHolder.gridMoreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This local shadows the bind position and ends up holding the offset
                            // of the tapped gallery's first image.
                            int position = 0;
                            Intent mainIntent = new Intent(context, GalleryViewActivity.class);
                            mainIntent.putExtra("header", actionBarName);
                            mainIntent.putExtra("news_id", gallery.getId());
                            int imageTotal = 0;
                            ArrayList<String> imageArr = new ArrayList<>();
                            ArrayList<String> captionArr = new ArrayList<>();
                            ArrayList<String> thumbArr = new ArrayList<>();
                            // Concatenates the image, caption and thumb lists of every gallery in
                            // moreNewsTemp up to and including the tapped one. Caption and thumb
                            // entries only line up with images when each gallery's three lists are
                            // the same length. If the gallery is absent, galleryIndex is -1, the
                            // loop does not run and the arrays stay empty.
                            int galleryIndex = moreNewsTemp.indexOf(gallery);
                            for (int k = 0; k <= galleryIndex; k++) {
                                if (moreNewsTemp.get(k) != null) {
                                    GalleryModel galleryModel = moreNewsTemp.get(k);
                                    int imageCount = galleryModel.getImageArr().size();

                                    imageTotal = imageTotal + imageCount;
                                    imageArr.addAll(galleryModel.getImageArr());
                                    captionArr.addAll(galleryModel.getCaptionArr());
                                    thumbArr.addAll(galleryModel.getThumbArr());
                                }
                            }
                            // This is the offset of the tapped gallery's first image in the
                            // flattened arrays. Example: galleries with 3, 5 and 4 images, third
                            // tapped (galleryIndex = 2). imageTotal is 12, and 12 - 4 = 8. When
                            // galleryIndex is -1, the result is minus this gallery's image count.
                            position = imageTotal - gallery.getImageArr().size();
                            mainIntent.putExtra("thumbArr", thumbArr);
                            mainIntent.putExtra("imagesArr", imageArr);
                            mainIntent.putExtra("captionArr", captionArr);
                            mainIntent.putExtra("title", gallery.getTitle());
                            mainIntent.putExtra("thumb", gallery.getThumbImg());
                            mainIntent.putExtra("image", gallery.getImage());
                            mainIntent.putExtra("url", gallery.getUrl());
                            mainIntent.putExtra("news_url", gallery.getNews_url());
                            mainIntent.putExtra("caption", gallery.getCaption());
                            // Two indices go out: "position" is the gallery's index in
                            // moreNewsTemp, and "index" is the image offset in the flattened
                            // arrays.
                            mainIntent.putExtra("position", galleryIndex);
                            mainIntent.putExtra("index", position);
                            // The same moreNewsTemp list that fed the flattened arrays goes out
                            // whole as "data".
                            mainIntent.putParcelableArrayListExtra("data", moreNewsTemp);
                            // The cast after startActivity needs context to be an Activity. Any
                            // other Context throws after the gallery screen has already been
                            // started.
                            context.startActivity(mainIntent);
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    });
                } catch (Exception e) {
                    Log.d("gallery adaptr data", "" + e.getMessage());
                }
                break;
            case 666:
                if (!isTop(position)) {
                    callingAds(viewHolder.adLayout, 2);
                } else {
                    callingAds(viewHolder.adLayout, 1);
                }
                break;
            case 777:
                // The header row holds only a banner, loaded from the top2 slot with default size
                // 320x50.
                callingAds(viewHolder.headerAdLayout, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per moreNews entry, including the entries under the header and ad positions.
        return moreNews.size();
    }

    private void callingAds(RelativeLayout layout, int type) {
        // type picks the slot in ApiConfig.photo_landing: 1 reads top2, 2 and 3 both read middle,
        // 4 reads footer, and other values add nothing. The defaults stand when the JSON or the
        // slot is missing. Because id is read before size, a slot lacking size keeps its
        // configured id with the default size.
        switch (type) {
            case 1:
                String sizeTop, idTop;
                sizeTop = "320x50";
                idTop = "YOUR_AD_UNIT_ID";
                try {
                    JSONObject jsonObject = new JSONObject(ApiConfig.photo_landing);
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
                    JSONObject jsonObject = new JSONObject(ApiConfig.photo_landing);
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
                    JSONObject jsonObject = new JSONObject(ApiConfig.photo_landing);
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
                    JSONObject jsonObject = new JSONObject(ApiConfig.photo_landing);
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
     * Nothing is added without a context. Each call puts a new AdView in layout in place of the one
     * an earlier bind of the row left there. The container
     * is shown on load and hidden on failure. Any size other than "320x50" or "300x250" becomes
     * BANNER.
     */
    private void addAds(String id, String size, final RelativeLayout layout) {
        if (context != null) {
            final AdView adView = new AdView(context);
            try {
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

    /* *******************************************************************
             * ViewHolders
             ******************************************************************* */

    public class ViewHolder extends RecyclerView.ViewHolder {
        TopCropImageView itemImage;
        TextView itemTitle;
        LinearLayout gridMoreLayout;
        RelativeLayout adLayout;
        RelativeLayout headerAdLayout;

        /**
         * Looks up only the views of the given type, and fields of the other types stay null.
         * Types 666 and 777 read the same R.id.test container but keep it in different fields,
         * matching the field onBindViewHolder reads for each type.
         */
        public ViewHolder(View rowView, int type) {
            super(rowView);
            switch (type) {
                case 555:
                    gridMoreLayout = (LinearLayout) rowView.findViewById(R.id.gridMoreLayout);
                    itemTitle = (TextView) rowView.findViewById(R.id.textOtherListItem);
                    itemImage = (TopCropImageView) rowView.findViewById(R.id.imageOtherListItem);
                    break;
                case 666:
                    adLayout = (RelativeLayout) rowView.findViewById(R.id.test);
                    break;
                case 777:
                    headerAdLayout = (RelativeLayout) rowView.findViewById(R.id.test);
                    break;
            }
        }
    }
}

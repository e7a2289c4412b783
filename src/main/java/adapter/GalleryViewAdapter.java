/*
 * Shows a gallery list in a RecyclerView, one row per GalleryModel with its decoded title and a
 * Picasso-loaded thumbnail. When a row is bound, it gets a GalleryClickListener. On a tap, that
 * listener copies the item's thumbnail models into parallel caption and image lists and starts
 * GalleryViewNewActivity with them and the item's other fields. The context must be an Activity,
 * because the click path casts it to one.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.indiatv.R;
import com.squareup.picasso.Picasso;

import demo.indiatv.com.indiatv.GalleryViewNewActivity;

import java.util.ArrayList;

import models.GalleryModel;

import utils.CharecterEncode;

public class GalleryViewAdapter extends RecyclerView.Adapter<GalleryViewAdapter.ViewHolder> {

    /**
     * Holds only the most recently created holder; onBindViewHolder works on the holder passed to
     * it, not on this field.
     */
    private ViewHolder viewHolder;
    private Context context;
    private ArrayList<GalleryModel> gallery;
    private String BaseUrl;

    private PopupWindow popupWindow;
    private View popupView;
    private LayoutInflater inflater;

    /**
     * TITLE is accepted but not stored, and the list is kept by reference, so getItemCount and the
     * click listener read its current contents.
     */
    public GalleryViewAdapter(Context context, ArrayList<GalleryModel> gallery, String TITLE, String BaseUrl) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.gallery = gallery;
        this.BaseUrl = BaseUrl;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.new_gallery_items_list, null);

        viewHolder = new ViewHolder(view, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        GalleryModel galleryModel = gallery.get(position);

        // The row shows the title after CharecterEncode.decodeChar, while the click listener sends
        // the raw title.
        viewHolder.titleView.setText(CharecterEncode.decodeChar(galleryModel.getTitle()));

        // Any exception from the Picasso call is swallowed, so a bad image leaves the row without
        // its image and binding still finishes.
        try {
            Picasso.with(context)
                    .load(galleryModel.getImg())
                    .placeholder(R.drawable.default_news_item_img)
                    .into(viewHolder.thumbnailView);
        } catch (Exception ex) {
        }


        // The listener keeps the bind-time position, so on a tap it reads whatever item sits at
        // that index of the list.
        viewHolder.frameLayout.setOnClickListener(new GalleryClickListener(position));


    }


    @Override
    public int getItemCount() {
        return gallery.size();
    }

    class GalleryClickListener implements View.OnClickListener {
        int position;

        public GalleryClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, GalleryViewNewActivity.class);

            ArrayList<String> captionArray = new ArrayList<>();
            ArrayList<String> imageArray = new ArrayList<String>();
            // Fills the two lists in step, so that index k of both comes from thumbnail k; a
            // gallery with three thumbnails sends two three-element lists.
            for (int i = 0; i < gallery.get(position).getThmbModel().size(); i++) {
                captionArray.add(gallery.get(position).getThmbModel().get(i).getCaption());
                imageArray.add(gallery.get(position).getThmbModel().get(i).getImg());
            }
            intent.putExtra("imageArr", imageArray);
            intent.putExtra("captionArr", captionArray);
            intent.putExtra("header", "Gallery");
            intent.putExtra("news_id", gallery.get(position).getId());
            intent.putExtra("title", gallery.get(position).getTitle());
            // Both thumb and image carry the gallery item's cover image URL.
            intent.putExtra("thumb", gallery.get(position).getImg());
            intent.putExtra("image", gallery.get(position).getImg());
            intent.putExtra("url", gallery.get(position).getUrl());
            intent.putExtra("news_url", gallery.get(position).getNews_url());
            intent.putExtra("caption", gallery.get(position).getCaption());
            intent.putExtra("Md5", gallery.get(position).getMd5_url());
            // Passing 0, 0 below opens the gallery screen without a transition animation; the cast
            // fails unless context is an Activity.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView thumbnailView;
        LinearLayout frameLayout;

        public ViewHolder(View viewGroup, int viewType) {
            super(viewGroup);
            titleView = (TextView) viewGroup.findViewById(R.id.textVideoTitle);
            thumbnailView = (ImageView) viewGroup.findViewById(R.id.img_thumbnail_home_list_item);
            frameLayout = (LinearLayout) viewGroup.findViewById(R.id.vid_fram);


        }


    }
}

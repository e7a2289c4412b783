/*
 * Lists stories in a RecyclerView with decoded titles and Picasso thumbnails, and tints rows when
 * the adapter type is "bigstory". A tap opens NewsPageActivity with the story's fields, a header
 * chosen by the language preference, the whole list and the tapped index. The context must be an
 * Activity, since the click path casts it to one.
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

import demo.indiatv.com.indiatv.NewsPageActivity;

import java.util.ArrayList;

import model.stories.Stories;

import utils.CharecterEncode;
import utils.Pref;

public class JustinRecycleViewAdapter extends RecyclerView.Adapter<JustinRecycleViewAdapter.ViewHolder> {

    /**
     * Holds only the most recently created holder; binding uses the holder argument instead.
     */
    private ViewHolder viewHolder;
    private Context context;
    private ArrayList<Stories> justIn;
    private LayoutInflater inflater;
    private String BaseUrl;
    private String type;

    /**
     * type is compared with "bigstory" on every bind, so it must not be null.
     */
    public JustinRecycleViewAdapter(Context context, ArrayList<Stories> justIn, String type, String BaseUrl) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.justIn = justIn;
        this.BaseUrl = BaseUrl;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.just_in_itemview, null);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final Stories model = justIn.get(i);
        viewHolder.titleView.setText(CharecterEncode.decodeChar(model.getTitle()));

        // type is fixed for the adapter, so every row gets the same colors and a recycled row
        // never needs them reset.
        if (type.equals("bigstory")) {
            viewHolder.justinLayout.setBackgroundColor(context.getResources().getColor(R.color.big_story_bacgroung));
            viewHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.big_story_bacgroung));
        }
        try {
            // A story without an image passes a null URL, so the row keeps only the placeholder.
            Picasso.with(context)
                    .load(model.getImage() != null ? model.getImage().getUrl() : null)
                    .placeholder(R.drawable.default_news_item_img)
                    .into(viewHolder.thumbnailView);
            // The listener is registered inside the same try as the Picasso call, so it is set
            // only if that call does not throw.
            viewHolder.justinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf finds the story by equality at click time. With duplicate entries it
                    // returns the first match, and it returns -1 if the story is no longer in the
                    // list.
                    int position = justIn.indexOf(model);

                    Intent intent = new Intent(context, NewsPageActivity.class);
                    Pref pref = new Pref(context);
                    // The language preference chooses between the Hindi and English top-news
                    // header strings.
                    if (pref.getLanguage("language")) {
                        intent.putExtra("header", context.getResources().getString(R.string.hi_top_news));
                    } else {
                        intent.putExtra("header", context.getResources().getString(R.string.en_top_news));
                    }
                    intent.putExtra("news_id", model.getId());
                    intent.putExtra("news_title", CharecterEncode.decodeChar(model.getTitle()));
                    intent.putExtra("news_desc", CharecterEncode.decodeChar(model.getDescription()));
                    intent.putExtra("img_url", model.getImage() != null ? model.getImage().getUrl() : null);
                    intent.putExtra("news_url", model.getUrl());
                    intent.putExtra("base_url", BaseUrl);
                    intent.putExtra("thumb_img_url", model.getThumb() != null ? model.getThumb().getUrl() : null);
                    intent.putExtra("news_html_url", model.getNews_url());
                    intent.putExtra("md5_url", model.getMd5_url());
                    intent.putExtra("position", position);
                    // The full list travels in the intent, which requires Stories to be
                    // Parcelable, and position marks the tapped story within it.
                    intent.putParcelableArrayListExtra("data", justIn);

                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return justIn.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView thumbnailView;

        LinearLayout justinLayout;

        public ViewHolder(View viewGroup) {
            super(viewGroup);


            titleView = (TextView) viewGroup.findViewById(R.id.moretextLI);
            thumbnailView = (ImageView) viewGroup.findViewById(R.id.moreimageLI);
            justinLayout=(LinearLayout) viewGroup.findViewById(R.id.justin_layout);
        }
    }
}

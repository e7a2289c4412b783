package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.indiatv.R;
import com.squareup.picasso.Picasso;

import demo.indiatv.com.indiatv.NewsPageActivity;

import java.util.ArrayList;

import model.stories.Stories;

import models.GalleryModel;
import models.HomeModelClass;
import models.TopStoriesModel;

import utils.CharecterEncode;
import utils.Pref;

/**
 * The home list: one row per homeTypeList entry, drawn by that entry's view type code. A row's
 * index into its section's list is the number of earlier entries of the same section, so 111 and
 * 222 share topStories, 1111 and 9999 entertainment, 15 and 16 bigstoryList, 11111 and 2222
 * sports. 444 rows index moreNewstemp, which holds moreNews without its null ad slots. The single
 * 333 row pages through the whole video list. Just-in (888) and big story rows are drawn and
 * opened by JustinRecycleViewAdapter. Context must be a FragmentActivity.
 */
public class HomeRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<HomeModelClass> homeTypeList;
    private ArrayList<Stories> topStories, topStories1, justIn, entertainment, sports, moreNewstemp, bigstoryList;
    /** Opens a gallery row as the home gallery list does. */
    private GalleryViewAdapter galleryViewAdapter;
    /** Draw the "just in" and big story rows. */
    private JustinRecycleViewAdapter justInAdapter, bigStoryAdapter;
    private ArrayList<TopStoriesModel> vidList;
    private ArrayList<GalleryModel> gallery;
    private String baseUrl;

    public HomeRecycleViewAdapter(Context context, ArrayList<HomeModelClass> homeTypeList, ArrayList<Stories> topStories, ArrayList<Stories> topStories1, ArrayList<Stories> justIn, ArrayList<TopStoriesModel> vidList, ArrayList<Stories> entertainment, ArrayList<Stories> sports, ArrayList<GalleryModel> gallery, ArrayList<Stories> moreNews, String baseUrl, ArrayList<Stories> moreNewstemp, ArrayList<Stories> bigstoryList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.homeTypeList = homeTypeList;
        this.topStories = topStories;
        this.topStories1 = topStories1;
        this.justIn = justIn;
        this.vidList = vidList;
        this.entertainment = entertainment;
        this.sports = sports;
        this.gallery = gallery;
        // moreNews is not kept: its rows are read from moreNewstemp, the same stories without the
        // null ad slots.
        this.baseUrl = baseUrl;
        this.moreNewstemp = moreNewstemp;
        this.bigstoryList = bigstoryList;
        this.galleryViewAdapter = new GalleryViewAdapter(context, gallery, "Gallery", baseUrl);
        this.justInAdapter = new JustinRecycleViewAdapter(context, justIn, "justin", baseUrl);
        this.bigStoryAdapter = new JustinRecycleViewAdapter(context, bigstoryList, "bigstory", baseUrl);
    }

    @Override
    public int getItemViewType(int position) {
        return homeTypeList.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 333:
                return new VideoViewHolder(inflater.inflate(R.layout.home_video_row, viewGroup, false));
            case 888:
                return justInAdapter.onCreateViewHolder(viewGroup, viewType);
            case 15:
            case 16:
                return bigStoryAdapter.onCreateViewHolder(viewGroup, viewType);
            case 111:
            case 1111:
            case 11111:
                return new ViewHolder(inflater.inflate(R.layout.home_big_item, viewGroup, false));
            default:
                return new ViewHolder(inflater.inflate(R.layout.home_list_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        int index = sectionIndex(position);

        if (viewType == 333) {
            // The pager keeps its adapter across rebinds, so a load-more notify does not send it
            // back to the first video.
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            if (videoHolder.videoPager.getAdapter() == null) {
                videoHolder.videoPager.setAdapter(new HomeVideoAdapter(((FragmentActivity) context).getSupportFragmentManager(), vidList.size(), vidList));
            }
            return;
        }

        if (holder instanceof JustinRecycleViewAdapter.ViewHolder) {
            (viewType == 888 ? justInAdapter : bigStoryAdapter).onBindViewHolder((JustinRecycleViewAdapter.ViewHolder) holder, index);
            return;
        }

        ViewHolder viewHolder = (ViewHolder) holder;
        if (viewType == 555) {
            // A tap opens the gallery as the home gallery adapter does.
            GalleryModel model = gallery.get(index);
            viewHolder.itemView.setOnClickListener(galleryViewAdapter.new MyClickListnernew(index));
            viewHolder.titleView.setText(CharecterEncode.decodeChar(model.getTitle()));
            try {
                Picasso.with(context)
                        .load(model.getImg())
                        .placeholder(R.drawable.default_news_item_img)
                        .into(viewHolder.thumbnailView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }

        final ArrayList<Stories> list = storyList(viewType);
        final Stories model = list.get(index);
        viewHolder.titleView.setText(CharecterEncode.decodeChar(model.getTitle()));
        // As in JustinRecycleViewAdapter, an exception while loading the image or setting the
        // listener is only printed; the title has already been set.
        try {
            Picasso.with(context)
                    .load(model.getImage().getUrl())
                    .placeholder(R.drawable.default_news_item_img)
                    .into(viewHolder.thumbnailView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = list.indexOf(model);

                    Intent intent = new Intent(context, NewsPageActivity.class);
                    Pref pref = new Pref(context);
                    if (pref.getLanguage("language")) {
                        intent.putExtra("header", context.getResources().getString(R.string.hi_top_news));
                    } else {
                        intent.putExtra("header", context.getResources().getString(R.string.en_top_news));
                    }
                    intent.putExtra("news_id", model.getId());
                    intent.putExtra("news_title", CharecterEncode.decodeChar(model.getTitle()));
                    intent.putExtra("news_desc", CharecterEncode.decodeChar(model.getDescription()));
                    intent.putExtra("img_url", model.getImage().getUrl());
                    intent.putExtra("news_url", model.getUrl());
                    intent.putExtra("base_url", baseUrl);
                    intent.putExtra("thumb_img_url", model.getThumb().getUrl());
                    intent.putExtra("news_html_url", model.getNews_url());
                    intent.putExtra("md5_url", model.getMd5_url());
                    intent.putExtra("position", position);
                    intent.putParcelableArrayListExtra("data", list);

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
        return homeTypeList.size();
    }

    /** The code shared by a section's first and other rows. */
    private int section(int viewType) {
        switch (viewType) {
            case 222:
                return 111;
            case 9999:
                return 1111;
            case 16:
                return 15;
            case 2222:
                return 11111;
            default:
                return viewType;
        }
    }

    /** How many rows of the same section come before this one. */
    private int sectionIndex(int position) {
        int section = section(getItemViewType(position));
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (section(getItemViewType(i)) == section) {
                index++;
            }
        }
        return index;
    }

    private ArrayList<Stories> storyList(int viewType) {
        switch (section(viewType)) {
            case 111:
                return topStories;
            case 999:
                return topStories1;
            case 1111:
                return entertainment;
            case 11111:
                return sports;
            default:
                return moreNewstemp;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView thumbnailView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.home_item_title);
            thumbnailView = (ImageView) itemView.findViewById(R.id.home_item_image);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ViewPager videoPager;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoPager = (ViewPager) itemView.findViewById(R.id.home_video_pager);
        }
    }
}

package adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.indiatv.R;

import java.util.ArrayList;

import model.stories.Stories;

import models.GalleryModel;
import models.HomeModelClass;
import models.TopStoriesModel;

/**
 * The home list: one row per homeTypeList entry, drawn by that entry's view type code. A row's
 * index into its section's list is the number of earlier entries of the same section, so 111 and
 * 222 share topStories, 1111 and 9999 entertainment, 15 and 16 bigstoryList, 11111 and 2222
 * sports. 444 rows index moreNewstemp, which holds moreNews without its null ad slots. Story rows
 * are drawn and opened by a JustinRecycleViewAdapter of their section (a section's first row in
 * the big layout), gallery rows by GalleryViewAdapter, and the single 333 row pages through the
 * whole video list with HomeVideoAdapter. Context must be a FragmentActivity.
 */
public class HomeRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<HomeModelClass> homeTypeList;
    private final FragmentActivity activity;
    private final ArrayList<TopStoriesModel> vidList;
    private final JustinRecycleViewAdapter topStoriesAdapter, topStories1Adapter, justInAdapter,
            entertainmentAdapter, bigStoryAdapter, sportsAdapter, moreNewsAdapter;
    private final GalleryViewAdapter galleryAdapter;

    public HomeRecycleViewAdapter(Context context, ArrayList<HomeModelClass> homeTypeList, ArrayList<Stories> topStories, ArrayList<Stories> topStories1, ArrayList<Stories> justIn, ArrayList<TopStoriesModel> vidList, ArrayList<Stories> entertainment, ArrayList<Stories> sports, ArrayList<GalleryModel> gallery, ArrayList<Stories> moreNews, String baseUrl, ArrayList<Stories> moreNewstemp, ArrayList<Stories> bigstoryList) {
        this.inflater = LayoutInflater.from(context);
        this.activity = (FragmentActivity) context;
        this.homeTypeList = homeTypeList;
        this.vidList = vidList;
        // moreNews is not kept: its rows are read from moreNewstemp, the same stories without the
        // null ad slots.
        topStoriesAdapter = new JustinRecycleViewAdapter(context, topStories, "", baseUrl);
        topStories1Adapter = new JustinRecycleViewAdapter(context, topStories1, "", baseUrl);
        justInAdapter = new JustinRecycleViewAdapter(context, justIn, "justin", baseUrl);
        entertainmentAdapter = new JustinRecycleViewAdapter(context, entertainment, "", baseUrl);
        bigStoryAdapter = new JustinRecycleViewAdapter(context, bigstoryList, "bigstory", baseUrl);
        sportsAdapter = new JustinRecycleViewAdapter(context, sports, "", baseUrl);
        moreNewsAdapter = new JustinRecycleViewAdapter(context, moreNewstemp, "", baseUrl);
        galleryAdapter = new GalleryViewAdapter(context, gallery, "Gallery", baseUrl);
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
            case 555:
                return galleryAdapter.onCreateViewHolder(viewGroup, viewType);
            case 111:
            case 1111:
            case 11111:
                return storyAdapter(viewType).new ViewHolder(inflater.inflate(R.layout.home_big_item, viewGroup, false));
            default:
                return storyAdapter(viewType).onCreateViewHolder(viewGroup, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 333) {
            // The pager keeps its adapter across rebinds, so a load-more notify does not send it
            // back to the first video.
            ViewPager videoPager = ((VideoViewHolder) holder).videoPager;
            if (videoPager.getAdapter() == null) {
                videoPager.setAdapter(new HomeVideoAdapter(activity.getSupportFragmentManager(), vidList.size(), vidList));
            }
        } else if (viewType == 555) {
            galleryAdapter.onBindViewHolder((GalleryViewAdapter.ViewHolder) holder, sectionIndex(position));
        } else {
            storyAdapter(viewType).onBindViewHolder((JustinRecycleViewAdapter.ViewHolder) holder, sectionIndex(position));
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

    private JustinRecycleViewAdapter storyAdapter(int viewType) {
        switch (section(viewType)) {
            case 111:
                return topStoriesAdapter;
            case 999:
                return topStories1Adapter;
            case 888:
                return justInAdapter;
            case 1111:
                return entertainmentAdapter;
            case 15:
                return bigStoryAdapter;
            case 11111:
                return sportsAdapter;
            default:
                return moreNewsAdapter;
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

/*
 * Shows a one-column grid of videos fetched from a feed URL given in the fragment arguments, adds
 * pages as the user scrolls, and reloads on a pull. onCreateView builds the first URL by filling
 * the placeholders in detail_url and starts ExecuteBackground with request code 1. The scroll
 * listener fills the more template with a rising page number and uses code 2, while refreshContent
 * repeats the code 1 request. Responses come back through onPostRequestSuccess or
 * onPostRequestFailed, where parseVideos appends to videoList, the one list the adapter reads. The
 * single background field holds the current task, and each new request cancels the previous one
 * first.
 */
package fragments;

import adapter.VideoRecycleViewAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import asynctasks.ExecuteBackground;

import com.indiatv.R;

import demo.indiatv.com.indiatv.MainActivity;
import demo.indiatv.com.indiatv.OfflineActivity;

import interfaces.PostDataExecute;

import java.util.ArrayList;

import models.VideosModel;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.RecyclerViewScrollListener;

import utils.ConnectionManager;
import utils.Pref;

public class VideoSubFragment extends Fragment implements PostDataExecute {
    private String baseUrl;
    private String latestStoriesUrl;
    private VideoRecycleViewAdapter videoRecycleViewAdapter;
    private RecyclerView programRecyclerView;
    private String programName;
    private ArrayList<VideosModel> videoList;
    private Pref pref;
    /**
     * Static, so one value is shared by every instance of this fragment; it is set only through
     * hideTray.
     */
    private static MainActivity mainActivityListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar programProgress;
    /**
     * Page counter for load-more URLs: it starts at 0 in onCreateView and goes up by one before
     * each load-more request, so the first extra page asks for paging 1. A pull refresh does not
     * reset it.
     */
    private int nextPos;
    /**
     * URL template for further pages; it has a {paging} placeholder besides the ones used in
     * detail_url.
     */
    private String more;
    private View loadmore;
    private GridLayoutManager manager;
    /**
     * Holds the last URL requested; it is rebuilt before every request.
     */
    private String url;
    private RelativeLayout offline_layout;
    private boolean isApiKeyEnable=false;
    private boolean isTimeStampEnable=false;
    private AsyncTask<String,Void,String> background,background1;

    public VideoSubFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity mainActivity = (MainActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_video_sub, container, false);
        programRecyclerView = (RecyclerView) rootview.findViewById(R.id.programGridRecucleView);
        programRecyclerView.setHasFixedSize(true);

        programProgress = (ProgressBar)rootview.findViewById(R.id.programprogressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.programSwipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_tab_bg_color);
        offline_layout = (RelativeLayout) rootview.findViewById(R.id.offline_layout);
        loadmore = rootview.findViewById(R.id.includeLoadMore);
        loadmore.setVisibility(View.GONE);
        videoList = new ArrayList<>();
        pref = new Pref(getActivity());
        // A span count of 1 gives one video per row; the span lookup set in onPostRequestSuccess
        // returns this count for header positions.
        manager = new GridLayoutManager(getActivity(),1);
        programRecyclerView.setLayoutManager(manager);
        final Bundle bundle = getArguments();
        // Argument reads and the first request share this try, so any exception here skips the
        // remaining steps, including sending the first request.
        try {
            baseUrl = bundle.getString("base_api_url");
            latestStoriesUrl = bundle.getString("detail_url");
            isTimeStampEnable = bundle.getBoolean("is_time_stamp");
            isApiKeyEnable = bundle.getBoolean("is_api_key");
            programName = bundle.getString("program_name");
            more = bundle.getString("more");
            Log.d("program Name",programName);
            nextPos = 0;
            try {
                // Prefer the "s3" base url from the third config section when present
                JSONObject t_config = new JSONObject(pref.getConfig(pref.getLanguage("language")));
                JSONArray array_child = t_config.getJSONArray("sections");
            JSONObject object_child = array_child.getJSONObject(2);
            JSONObject baseUrlObject = object_child.getJSONObject("base_url");
            // The check runs on the object's JSON text, so any key or value containing s3 picks
            // this branch. getString("s3") must then find that key, or the catch below takes over.
            if (baseUrlObject.toString().contains("s3")) {
                String s3_url = baseUrlObject.getString("s3");
                url = latestStoriesUrl.replace("{base_url}", s3_url).replace("{language}", pref.getLanguage("language") ? "hi" : "en/").replace("{api_key}", "YOUR_API_KEY");
            } else {
                url = latestStoriesUrl.replace("{base_url}", baseUrl).replace("{language}", pref.getLanguage("language") ? "hi" : "en/").replace("{api_key}", "YOUR_API_KEY");
            }
            }catch (Exception e){
                // Any failure while reading the config, such as fewer than three sections or no
                // base_url object, falls back to baseUrl.
                url = latestStoriesUrl.replace("{base_url}", baseUrl).replace("{language}", pref.getLanguage("language") ? "hi" : "en/").replace("{api_key}", "YOUR_API_KEY");
            }
            // The spinner replaces the list until a response arrives; both the success and the
            // failure handler swap them back.
            programProgress.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            Log.d("video execute Url", url);
            if (background != null)
                background.cancel(true);
            background = new ExecuteBackground(this, 1).execute(url);

        }catch (Exception e){
            Log.d("sub video error-===",e.getMessage());
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if(ConnectionManager.isNetworkOnline(getActivity()))
                        offline_layout.setVisibility(View.GONE);
                    else {
                        offline_layout.setVisibility(View.VISIBLE);
                        videoList.clear();
                        videoRecycleViewAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    Log.d("onResumeVideo",e.getMessage());
                }
                refreshContent();
            }
        });

        programRecyclerView.addOnScrollListener(new RecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page) {
                try {
                    if(ConnectionManager.isNetworkOnline(getActivity()))
                        offline_layout.setVisibility(View.GONE);
                    else {
                        offline_layout.setVisibility(View.VISIBLE);
                        videoList.clear();
                        videoRecycleViewAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    Log.d("onResumeVideo",e.getMessage());
                }

                nextPos = nextPos + 1;
                // Here {language} becomes "en", where the first-page URLs use "en/". {paging}
                // takes nextPos, so the third load-more asks for page 3.
                url = more.replace("{base_url}", baseUrl).replace("{language}",pref.getLanguage("language")?"hi":"en").replace("{api_key}", "YOUR_API_KEY").replace("{paging}", "" + nextPos);
                Log.d("video execute Url", url);
                // The footer stays visible until the response, or its failure, hides it.
                loadmore.setVisibility(View.VISIBLE);
                if (background != null)
                    background.cancel(true);
                // Code 2 makes onPostRequestSuccess append to the existing adapter instead of
                // building a new one.
                background = new ExecuteBackground(VideoSubFragment.this, 2).execute(url);
            }
        });

        rootview.findViewById(R.id.read_save_stories_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved-stories entry and the offline entry both open OfflineActivity.
                getActivity().startActivity(new Intent(getContext(), OfflineActivity.class));
            }
        });

        rootview.findViewById(R.id.youareoffline_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getContext(), OfflineActivity.class));
            }
        });
        return rootview;
    }

    /**
     * Stores the given activity in the static field, which is shared across instances and outlives
     * any one fragment.
     */
    public static void  hideTray(MainActivity mainActivityListener){
        VideoSubFragment.mainActivityListener = mainActivityListener;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running when the view goes is cancelled. One running across a pause or
        // stop goes on, so its page still arrives when the user comes back.
        if (background != null) {
            background.cancel(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Checked on every resume so the offline panel follows connectivity. Going offline
            // empties the list, and any exception here is ignored.
            if(ConnectionManager.isNetworkOnline(getActivity()))
                offline_layout.setVisibility(View.GONE);
            else {
                offline_layout.setVisibility(View.VISIBLE);
                videoList.clear();
                videoRecycleViewAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){

        }
    }

    private void refreshContent(){

        // Rebuilt from detail_url with baseUrl only; unlike onCreateView, it does not read the s3
        // config.
        url = latestStoriesUrl.replace("{base_url}",baseUrl).replace("{language}",pref.getLanguage("language")?"hi":"en/").replace("{api_key}","YOUR_API_KEY");
        Log.d("video execute Url", url);
        if (background != null)
            background.cancel(true);
        background = new ExecuteBackground(this, 1).execute(url);
        // The pull spinner stops as soon as the request starts, not when it returns;
        // onPostRequestSuccess also stops it.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPostRequestSuccess(int requestCode, String response) {
        // Code 1 (first load or refresh) builds a new adapter over videoList. The list is not
        // cleared first, so earlier entries remain, and parseVideos skips those that contains
        // reports as already present.
        if (requestCode == 1) {
            Log.d("video Resp", response);
            parseVideos(response);
            // The adapter receives latestStoriesUrl with the {paging} placeholder removed.
            videoRecycleViewAdapter = new VideoRecycleViewAdapter(getActivity(), videoList, programName, baseUrl, latestStoriesUrl.replace("{paging}", ""));
            programRecyclerView.setAdapter(videoRecycleViewAdapter);
            // With a span count of 1, every position fills one full column either way; the lookup
            // only matters if the span count is raised.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return videoRecycleViewAdapter.isHeader(position) ? manager.getSpanCount() : 1;
                }
            });
        }else if (requestCode == 2){
            // Code 2 appends the next page to the same list and tells the current adapter that its
            // data changed.
            parseVideos(response);
            loadmore.setVisibility(View.GONE);
            videoRecycleViewAdapter.notifyDataSetChanged();
        }

        // Runs for both codes, so the first-load spinner goes away and the list and the pull
        // gesture come back.
        programProgress.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPostRequestFailed(int requestCode, String response) {
        // The list shows again, so a pull can refresh it, and a load-more footer goes.
        try {
            programProgress.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            loadmore.setVisibility(View.GONE);
        }catch (Exception e){

        }
    }

    /**
     * Appends each parsed video to videoList. getString throws on a missing key, so one incomplete
     * item stops the loop; items added before it stay, and the spinner is hidden.
     */
    private void parseVideos(String response){
        try {
            Log.d("video responce",response);
            JSONObject responseObject = new JSONObject(response);
            JSONArray videosArray = responseObject.getJSONArray("videos");
            for (int i = 0; i < videosArray.length(); i++) {
                JSONObject object = videosArray.getJSONObject(i);
                String vid = object.getString("vid");
                String title = object.getString("title");
                String description = object.getString("description");
                String youtube_code = object.getString("youtube_code");
                String updated = object.getString("updated");
                String catid = object.getString("catid");
                String news_url = object.getString("news_url");
                String url = object.getString("url");
                String md5_url = object.getString("md5_url");
                String image = object.getString("image");
                String image_thumb = object.getString("image_thumb");
                String vod_code=object.getString("vod_code");
                VideosModel videosModel = new VideosModel(vid,title,description,youtube_code,updated,catid,news_url,url,md5_url,image,image_thumb,vod_code);
                // Duplicates are judged by VideosModel.equals through contains, so a repeated page
                // or a refresh adds only items not already in the list.
                if (!videoList.contains(videosModel)) {
                    // A null entry is inserted after every 7 items
                    if (videoList.size()>0 && videoList.size()%7 ==0){
                        videoList.add(null);
                    }
                    videoList.add(videosModel);
                }
            }
            Log.d("prog videoList size",""+videoList.size());
        } catch (Exception e) {
            Log.d("video Error",e.getMessage());
            programProgress.setVisibility(View.GONE);
        }
    }
}

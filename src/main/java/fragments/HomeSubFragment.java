/*
 * Shows one home tab's news feed in a RecyclerView and keeps it filled from a JSON API.
 * onCreateView builds the first-page URL from the argument templates and stored config, then an
 * ExecuteBackgroundTask of type 1 fetches it; onPostRequestSuccess passes the body to parseHome,
 * which fills one list per feed section plus homeTypeList, an ordered list of row-type codes, and
 * hands them all to a new HomeRecycleViewAdapter. Scrolling sends type 2 requests whose morenews
 * entries parseMore appends to the same lists, and pull-to-refresh starts another type 1 load.
 * isRefreshing and isLoadingMore keep those two paths apart, and a scroll, refresh or resume that
 * finds the device offline empties every list and shows the offline panel.
 */
package fragments;

import adapter.HomeRecycleViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import asynctasks.ExecuteBackground;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.indiatv.R;

import demo.indiatv.com.indiatv.MainActivity;
import demo.indiatv.com.indiatv.OfflineActivity;

import helper.MyVolleySingleton;

import interfaces.PostDataExecute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.stories.Stories;

import models.GalleryModel;
import models.HomeModelClass;
import models.TopStoriesModel;

import org.json.JSONArray;
import org.json.JSONObject;

import splash.SplashScreen;

import ui.ListRecyclerViewScrollListener;

import utils.ConnectionManager;
import utils.ExecuteHttpRequest;
import utils.MyUtils;
import utils.Pref;
import utils.TopStoriesParser;

public class HomeSubFragment extends Fragment implements PostDataExecute {

    /**
     * Read for the language flag and the saved per-language config; in every URL built here a true
     * flag puts "hi" in the {language} slot and false puts "en".
     */
    public Pref pref;
    /**
     * Shown while a type 2 page request is out and hidden again once that request succeeds or
     * fails.
     */
    private View loadmoreFooter;
    /**
     * URL templates from the arguments: tabLatestStories builds the first page, and more builds
     * later pages through an extra {paging} slot filled with nextPos; both also take {base_url},
     * {language} and {api_key}.
     */
    private String more, tabLatestStories, detailPage;
    /**
     * Scratch holders reused by each parse loop for the story just deserialized; nothing in them
     * carries over between calls.
     */
    private Stories story, justInStory, moreNewsStory;
    /**
     * One row-type code per adapter row, in display order; the section lists below hold the
     * stories those rows show.
     */
    private ArrayList<HomeModelClass> homeTypeList;
    private GalleryModel galleryEntry;
    private ArrayList<GalleryModel> gallery;
    private ArrayList<GalleryModel> thmbModel;
    private String tabName;
    private String baseUrl;
    private RecyclerView recyclerListView;
    /**
     * Per-section lists filled by parseHome and appended to on later loads. moreNews can hold null
     * entries placed between stories, while moreNewstemp holds the same stories with no nulls.
     */
    private ArrayList<Stories> topStories, sports, topStories1, enterTainMent, justIn, moreNews, moreNewstemp, bigstoryList;
    private ArrayList<TopStoriesModel> vidList;
    private HomeRecycleViewAdapter recycleViewAdapter;
    /**
     * nextPos is the last page number put into the more template; it starts at 0, so the first
     * scroll load asks for page 1.
     */
    private int lastPos = 0, nextPos = 0;
    private LinearLayoutManager layoutManager;
    private ProgressBar progressBar;
    private String url;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean isRefreshing = false, isLoadingMore = false;
    private HomeModelClass homeModelClass;
    private static MainActivity mainActivityListener;
    private RelativeLayout offline_layout;
    private PublisherAdView myaddsbanner_id;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        pref = new Pref(getActivity());
        View layout = inflater.inflate(R.layout.fragment_home_sub, null);
        Log.d("Main Fragment", "Started");
        lastPos = 0;
        nextPos = 0;
        homeTypeList = new ArrayList<HomeModelClass>();
        topStories = new ArrayList<Stories>();
        sports = new ArrayList<Stories>();
        gallery = new ArrayList<GalleryModel>();
        topStories1 = new ArrayList<Stories>();
        enterTainMent = new ArrayList<Stories>();
        bigstoryList = new ArrayList<Stories>();
        justIn = new ArrayList<Stories>();
        moreNews = new ArrayList<Stories>();
        moreNewstemp = new ArrayList<Stories>();
        thmbModel = new ArrayList<GalleryModel>();
        vidList = new ArrayList<TopStoriesModel>();

        // The arguments must be set with these keys: without a bundle the getString calls throw
        // NullPointerException, and a missing template makes the replace calls below throw.
        Bundle bundle = getArguments();
        //GET DATA FROM BUNDLES
        tabName = bundle.getString("tab_key");
        baseUrl = bundle.getString("baseUrl");
        more = bundle.getString("more");
        tabLatestStories = bundle.getString("tabLatestStories");
        detailPage = bundle.getString("detailPage");

        // Binds progressBar, recyclerListView, the footer, the swipe layout and the ad view; it
        // has to run before the next lines, which use those fields.
        InitObjects(layout);

        homeTypeList.clear();
        progressBar.setVisibility(View.VISIBLE);
        recyclerListView.setVisibility(View.GONE);
        // The banner ad is requested on every view creation, before the network check and whether
        // or not the device is online.
        myaddsbanner_id.loadAd(new PublisherAdRequest.Builder().build());
        // offline_layout is looked up here rather than in InitObjects; the listeners below and
        // onResume rely on it being set by this point.
        offline_layout = (RelativeLayout) layout.findViewById(R.id.offline_layout);

        // The saved-stories button and the offline banner both open OfflineActivity.
        layout.findViewById(R.id.read_save_stories_id).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(getContext(), OfflineActivity.class));
                    }
                }
        );

        layout.findViewById(R.id.youareoffline_id).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(getContext(), OfflineActivity.class));
                    }
                }
        );


        // Prefers the s3 base from the first section of the stored config for the current
        // language. The test reads the object's serialized text, so "s3" appearing only in a value
        // passes it and getString("s3") then throws into the fallback. Missing or malformed config
        // also lands in the catch, which uses the baseUrl argument instead.
        try {

            JSONObject jsonObject = new JSONObject(pref.getConfig(pref.getLanguage("language"))).getJSONArray("sections").getJSONObject(0);
            JSONObject baseUrlObject = jsonObject.getJSONObject("base_url");
            if (baseUrlObject.toString().contains("s3")) {
                String s3 = baseUrlObject.getString("s3");
                // For example, a template "{base_url}{language}/{api_key}/top" with s3 "B/" and
                // the flag false becomes "B/en/" followed by the key and "/top".
                url = tabLatestStories.replace("{base_url}", s3).replace("{language}", (pref.getLanguage("language") ? "hi" : "en")).replace("{api_key}", "YOUR_API_KEY");
            } else {
                url = tabLatestStories.replace("{base_url}", baseUrl).replace("{language}", (pref.getLanguage("language") ? "hi" : "en")).replace("{api_key}", "YOUR_API_KEY");
            }

        } catch (Exception e) {
            url = tabLatestStories.replace("{base_url}", baseUrl).replace("{language}", (pref.getLanguage("language") ? "hi" : "en")).replace("{api_key}", "YOUR_API_KEY");

        }

        Log.d("UrlExecuteBackground", url);

        // Only the first page is requested here. Offline, the panel takes the spinner's place and
        // the list stays hidden, since only a type 1 response makes recyclerListView visible.
        if (ConnectionManager.isNetworkOnline(getActivity())) {
            offline_layout.setVisibility(View.GONE);
            new ExecuteBackgroundTask(this, 1).execute(url);
        } else {
            offline_layout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        }


        recyclerListView.addOnScrollListener(new ListRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {

                // Offline, every section list is emptied and the adapter notified, so nothing
                // shows behind the offline panel. The page request below runs in both branches.
                if (ConnectionManager.isNetworkOnline(getActivity())) {
                    offline_layout.setVisibility(View.GONE);
                }else {

                    offline_layout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    justIn.clear();
                    topStories.clear();
                    topStories1.clear();
                    enterTainMent.clear();
                    bigstoryList.clear();
                    sports.clear();
                    gallery.clear();
                    homeTypeList.clear();
                    vidList.clear();
                    moreNews.clear();
                    moreNewstemp.clear();
                    thmbModel.clear();
                    recycleViewAdapter.notifyDataSetChanged();
                }

                // isRefreshing and isLoadingMore keep a page load and a pull-to-refresh from
                // starting together. Both are reset when a response or its failure arrives.
                if (!isRefreshing) {
                    // The counter advances before the request, so the first call asks for page 1
                    // and the next for page 2, whatever happened to the previous request; the
                    // listener's page value is only logged.
                    nextPos = nextPos + 1;
                    url = more.replace("{base_url}", baseUrl).replace("{language}", (pref.getLanguage("language") ? "hi" : "en")).replace("{api_key}", "YOUR_API_KEY").replace("{paging}", nextPos + "");
                    Log.d("Scroll page - total", "" + page);
                    isLoadingMore = true;
                    // Type 2 sends the body to parseMore through onPostRequestSuccess; the two
                    // empty extras are only stored on the task.
                    new ExecuteBackgroundTask(HomeSubFragment.this, 2, "", "").execute(url);
                    loadmoreFooter.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onSwipeEnable(boolean preEnable) {
                // The swipe layout is enabled or disabled exactly as the scroll listener reports.
                swipeRefreshLayout.setEnabled(preEnable);
                Log.d("swiperfresh enable", "" + preEnable);
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Before any type 1 response has set recycleViewAdapter, it is null and
                // notifyDataSetChanged throws; this catch lets the refresh go on, with the lists
                // already cleared.
                try {


                    if (ConnectionManager.isNetworkOnline(getActivity())) {
                        offline_layout.setVisibility(View.GONE);
                    }else {

                        offline_layout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        justIn.clear();
                        topStories.clear();
                        topStories1.clear();
                        enterTainMent.clear();
                        bigstoryList.clear();
                        sports.clear();
                        gallery.clear();
                        homeTypeList.clear();
                        vidList.clear();
                        moreNews.clear();
                        moreNewstemp.clear();
                        thmbModel.clear();
                        recycleViewAdapter.notifyDataSetChanged();
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.d("UrlExecuteBackground1", "UrlExecuteBackground1");
                }
                // Skipped while a page load is out. The URL always uses the baseUrl argument
                // rather than the s3 base chosen at creation, and every "api" in it becomes
                // "getapi" before ExecuteBackground is given this fragment and type 1.
                if (!isLoadingMore) {

                    isRefreshing = true;
                    url = baseUrl + "en/" + "YOUR_API_KEY" + "/" + tabName + "/";
                    url = tabLatestStories.replace("{base_url}", baseUrl).replace("{language}", (pref.getLanguage("language") ? "hi" : "en")).replace("{api_key}", "YOUR_API_KEY");

                    Log.d("Scroll page - total", "");


                    new ExecuteBackground(HomeSubFragment.this, 1).execute(url.replace("api", "getapi"));
                }
            }
        });

        return layout;

    }

    @Override
    public void onStop() {
        super.onStop();
        // Asks the runtime to run finalization and a collection, then calls MyUtils.trimCache with
        // the activity; any exception is only logged.
        try {
            Runtime.getRuntime().runFinalization();
            Runtime.getRuntime().gc();

            MyUtils.trimCache(getActivity());
            Log.d("STOP", "STOP Running");
        } catch (Exception e) {
            Log.d("onStopHome", "stop");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from MyUtils.clearApplicationData is printed, and destruction carries on.
        try {

            MyUtils.clearApplicationData();


        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("DESTROY", "Destroy Running");

    }

    private void InitObjects(View layout) {


        progressBar = (ProgressBar) layout.findViewById(R.id.progressHome);

        recyclerListView = (RecyclerView) layout.findViewById(R.id.homeListRecucleView);
        // setHasFixedSize tells the RecyclerView that changes to its adapter's contents do not
        // change its own size.
        recyclerListView.setHasFixedSize(true);
        loadmoreFooter = (View) layout.findViewById(R.id.include_load_more_footer);
        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.homeSwipeLayout);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerListView.setLayoutManager(layoutManager);

        // ad banner
        myaddsbanner_id = (PublisherAdView) layout.findViewById(R.id.myaddsbanner_id);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the offline check on every resume. The catch covers a resume before any response
        // has set recycleViewAdapter; in that case the lists are already cleared when
        // notifyDataSetChanged throws.
        try {
            if (ConnectionManager.isNetworkOnline(getActivity())) {
                offline_layout.setVisibility(View.GONE);
            }else {

                offline_layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                justIn.clear();
                topStories.clear();
                topStories1.clear();
                enterTainMent.clear();
                bigstoryList.clear();
                sports.clear();
                gallery.clear();
                homeTypeList.clear();
                vidList.clear();
                moreNews.clear();
                moreNewstemp.clear();
                thmbModel.clear();
                recycleViewAdapter.notifyDataSetChanged();
            }

        } catch (NullPointerException e) {
            Log.d("onStopHomeException", "onResume");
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

    /**
     * Reads one whole home feed and appends to the section lists and homeTypeList without clearing
     * them first, so a refresh adds only entries that contains does not find among those already
     * held. Each new story adds one row code and a repeated story adds neither. Any exception
     * stops the parse where it is and is only logged, so the sections read before a missing key
     * stay filled and the caller still builds the adapter.
     */
    public void parseHome(String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);
            int arrayCount = 0;

            //----------------------------TOPSTORIE------------------------------

            JSONArray array = jsonObject.getJSONArray("topstories");
            // Reads 5 entries when there are at least 5, otherwise all there are.
            if (array.length() >= 5)
                arrayCount = 5;
            else
                arrayCount = array.length();
            Log.d("screen", "HomeSubFragment");
            for (int i = 0; i < arrayCount; i++) {

                JSONObject object = array.getJSONObject(i);
                story = new Gson().fromJson(object.toString(), Stories.class);
                Log.d("Top stor title -- " + i + "  --", object.getString("title"));
                Log.d("Top stor image -- " + i + "  --", object.getJSONObject("image").getString("url"));
                if (!topStories.contains(story)) {
                    topStories.add(story);
                    // The code depends on the index, so when entry 0 is already held, this load
                    // adds no 111 row.
                    if (i == 0) {
                        homeModelClass = new HomeModelClass("video", 111);
                    } else {
                        homeModelClass = new HomeModelClass("video", 222);
                    }
                    homeTypeList.add(homeModelClass);
                }

            }
            Log.d("HomeTypeArray Grid 1", "" + homeTypeList.size());

            JSONArray array1 = jsonObject.getJSONArray("topstories1");

            // Reads at most 3 entries.
            if (array1.length() >= 3)
                arrayCount = 3;
            else
                arrayCount = array1.length();
            Log.d("screen", "HomeSubFragment");
            for (int i = 0; i < arrayCount; i++) {

                JSONObject object = array1.getJSONObject(i);
                story = new Gson().fromJson(object.toString(), Stories.class);
                Log.d("Top stor title -- " + i + "  --", object.getString("title"));
                Log.d("Top stor image -- " + i + "  --", object.getJSONObject("image").getString("url"));
                if (!topStories1.contains(story)) {
                    topStories1.add(story);

                    // Each new topstories1 entry gets code 999 whatever its index.
                    homeModelClass = new HomeModelClass("video", 999);

                    homeTypeList.add(homeModelClass);
                }
            }

            //----------------------------JUSTIN------------------------------

            JSONArray justIn_json = jsonObject.getJSONArray("justin");

            // Compares the full topstories length, not the at most five entries read, with the
            // length of justin. When justin is longer, every row code added so far is dropped,
            // while topStories and topStories1 keep their stories; e.g. 10 topstories and 20
            // justin clear the rows, while 10 and 5 do not.
            if (array.length() < justIn_json.length()) {
                homeTypeList.clear();
            }

            // Reads 7 entries when there are at least 7, otherwise all there are.
            if (justIn_json.length() >= 7)
                arrayCount = 7;
            else
                arrayCount = justIn_json.length();

            for (int i = 0; i < arrayCount; i++) {

                JSONObject object = justIn_json.getJSONObject(i);
                Log.d("Just In title -- " + i + "  --", object.getString("title"));
                justInStory = new Gson().fromJson(object.toString(), Stories.class);
                if (!justIn.contains(justInStory)) {
                    justIn.add(justInStory);
                    // Just-in rows are added only under the same condition, so with 10 topstories
                    // and 5 justin the five stories still go into justIn but no 888 row does. Both
                    // branches give 888.
                    if (justIn_json.length() > array.length()) {
                        if (i == 0) {
                            homeModelClass = new HomeModelClass("video", 888);
                        } else {
                            homeModelClass = new HomeModelClass("video", 888);
                        }
                        homeTypeList.add(homeModelClass);
                    }
                }
            }
            Log.d("HomeTypeArray Grid 2", "" + homeTypeList.size());

            JSONArray videos_json = jsonObject.getJSONArray("videos");
            // The feed's videos replace those held, as a video model has no equals by which
            // contains below could skip one already held.
            vidList.clear();

            for (int a = 0; a < videos_json.length(); a++) {
                JSONObject object = videos_json.getJSONObject(a);
                // Every field is read with getString, so a video lacking any of these keys throws
                // and ends the whole parse there, before the 333 row and every later section.
                TopStoriesModel model = new TopStoriesModel(pref.getLanguage("language") ? object.getString("vid") : object.getString("vid")

                        , object.getString("title")
                        , object.getString("description")
                        , object.getString("youtube_code")
                        , object.getString("url")
                        , object.getString("news_url")
                        , 0
                        , object.getString("md5_url")
                        , object.getString("image")
                        , object.getString("image_thumb")
                        , object.getString("vod_code")
                );
                if (!vidList.contains(model)) {
                    vidList.add(model);
                    Log.d("Video title -- " + a + "  --", object.getString("title"));
                }
            }

            // A single 333 entry stands for the whole video list, whatever its length, including
            // zero. A repeat load keeps the one it added.
            boolean hasVideoRow = false;
            for (HomeModelClass row : homeTypeList) hasVideoRow |= row.getViewType() == 333;
            if (!hasVideoRow) {
                homeModelClass = new HomeModelClass("video", 333);
                homeTypeList.add(homeModelClass);
            }

            Log.d("HomeTypeArray Video 3", "" + homeTypeList.size());

            JSONArray entertainment = jsonObject.getJSONArray("entertainment");

            // Every non-empty array is read in full, and an empty one adds nothing.
            if (entertainment.length() > 0) {
                arrayCount = entertainment.length();
            } else
                arrayCount = 0;
            Log.d("screen", "HomeSubFragment");
            for (int i = 0; i < arrayCount; i++) {

                JSONObject object = entertainment.getJSONObject(i);
                story = new Gson().fromJson(object.toString(), Stories.class);
                Log.d("Top stor title -- " + i + "  --", object.getString("title"));
                Log.d("Top stor image -- " + i + "  --", object.getJSONObject("image").getString("url"));
                if (!enterTainMent.contains(story)) {
                    enterTainMent.add(story);
                    if (i == 0) {
                        homeModelClass = new HomeModelClass("video", 1111);
                    } else {
                        homeModelClass = new HomeModelClass("video", 9999);
                    }
                    homeTypeList.add(homeModelClass);
                }

            }


            // bigstory is the one optional section here: without the key it is skipped.
            // Entertainment, sports, gallery and morenews are read with getJSONArray, and a
            // missing one ends the parse.
            if (jsonObject.has("bigstory")) {

                JSONArray bigstory = jsonObject.getJSONArray("bigstory");
                if (bigstory.length() > 0) {
                    arrayCount = bigstory.length();
                } else
                    arrayCount = 0;
                Log.d("screen", "HomeSubFragment");
                for (int i = 0; i < arrayCount; i++) {

                    JSONObject object = bigstory.getJSONObject(i);
                    story = new Gson().fromJson(object.toString(), Stories.class);
                    Log.d("Top stor title -- " + i + "  --", object.getString("title"));
                    Log.d("Top stor image -- " + i + "  --", object.getJSONObject("image").getString("url"));
                    if (!bigstoryList.contains(story)) {
                        bigstoryList.add(story);
                        if (i == 0) {
                            homeModelClass = new HomeModelClass("video", 15);
                        } else {
                            homeModelClass = new HomeModelClass("video", 16);
                        }
                        homeTypeList.add(homeModelClass);
                    }

                }


            }

            JSONArray sports_json = jsonObject.getJSONArray("sports");
            // Same as entertainment: an empty sports array adds nothing.
            if (sports_json.length() > 0) {
                arrayCount = sports_json.length();
            } else
                arrayCount = 0;
            Log.d("screen", "HomeSubFragment");
            for (int i = 0; i < arrayCount; i++) {

                JSONObject object = sports_json.getJSONObject(i);
                story = new Gson().fromJson(object.toString(), Stories.class);
                Log.d("Top stor title -- " + i + "  --", object.getString("title"));
                Log.d("Top stor image -- " + i + "  --", object.getJSONObject("image").getString("url"));
                if (!sports.contains(story)) {
                    sports.add(story);
                    if (i == 0) {
                        homeModelClass = new HomeModelClass("video", 11111);
                    } else {
                        homeModelClass = new HomeModelClass("video", 2222);
                    }
                    homeTypeList.add(homeModelClass);
                }

            }


            JSONArray gallery_json = jsonObject.getJSONArray("gallery");
            // At most 5 gallery entries are read; fewer when the array is shorter.
            if (gallery_json.length() >= 5)
                arrayCount = 5;
            else
                arrayCount = gallery_json.length();
            Log.d("screen", "HomeSubFragment");

            for (int i = 0; i < arrayCount; i++) {
                // thmbModel is bound to a fresh list for each entry, so each gallery entry keeps
                // its own image list and the field is left holding the last entry's; the clear
                // calls elsewhere reach only that last list.
                thmbModel = new ArrayList<GalleryModel>();
                JSONObject object = gallery_json.getJSONObject(i);
                GalleryModel model = TopStoriesParser.getGalleryModel(object);

                Log.d("Top stor title -- " + i + "  --", object.getString("title"));
                Log.d("Top stor image -- " + i + "  --", object.getJSONObject("image").getString("url"));

                // gallery_images is optional; without it the entry gets an empty list. Each image
                // needs image, thumb and caption keys, and its last constructor argument is an
                // empty string.
                if (object.has("gallery_images")) {
                    JSONArray jsonArray = object.getJSONArray("gallery_images");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        GalleryModel galleryModel = new GalleryModel(jsonArray.getJSONObject(j).getString("image"),
                                jsonArray.getJSONObject(j).getString("thumb"),
                                jsonArray.getJSONObject(j).getString("caption"), "");
                        thmbModel.add(galleryModel);
                    }
                }

                // Mixes fields read straight from the JSON with the caption, image and md5 URL
                // from the parsed model; the same image goes into two constructor slots.
                galleryEntry = new GalleryModel(object.getString("id"),
                        object.getString("title"),
                        model.getCaption(),
                        object.getString("url"),
                        object.getString("news_url"),
                        model.getImg(),
                        model.getImg(),
                        thmbModel, model.getMd5_url());

                if (!gallery.contains(galleryEntry)) {

                    gallery.add(galleryEntry);
                    homeModelClass = new HomeModelClass("video", 555);
                    homeTypeList.add(homeModelClass);
                }
            }


            JSONArray moreNewsArray = jsonObject.getJSONArray("morenews");
            Log.d("more Json", "" + moreNewsArray.length());

            for (int i = 0; i < moreNewsArray.length(); i++) {

                JSONObject moreNewsObject = moreNewsArray.getJSONObject(i);
                moreNewsStory = new Gson().fromJson(moreNewsObject.toString(), Stories.class);
                Log.d("more title -- " + i + "  --", moreNewsObject.getString("title"));
                if (!moreNews.contains(moreNewsStory)) {


                    // A null goes in before the story when the list already holds 9 items, or more
                    // than 14 with (size - 2) divisible by 7. Traced from empty, nulls land at
                    // indices 9, 16, 23, 30 and so on, each followed by the story. Every new story
                    // adds one 444 row whether or not a null went in, and moreNewstemp never gets
                    // the null.
                    if (moreNews.size() == 9 || (moreNews.size() > 14 && (moreNews.size() - 2) % 7 == 0)) {
                        moreNews.add(null);
                        moreNews.add(moreNewsStory);
                        moreNewstemp.add(moreNewsStory);
                        homeModelClass = new HomeModelClass("video", 444);
                        homeTypeList.add(homeModelClass);
                    } else {
                        moreNews.add(moreNewsStory);
                        moreNewstemp.add(moreNewsStory);
                        homeModelClass = new HomeModelClass("video", 444);
                        homeTypeList.add(homeModelClass);
                    }


                }
            }


            Log.d("more news list  ===  11", "" + moreNews.size());
            Log.d("justIn list  ===  11", "" + justIn.size());
            Log.d("topStorie list === 11", "" + topStories.size());
            Log.d("vidList list  ===  11", "" + vidList.size());
            Log.d("HomeTypeArray 4", "" + homeTypeList.size());

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("post error  1111", e.getMessage());
        }
    }

    /**
     * Fetches url with Volley and handles the body as onPostRequestSuccess does for types 1 and 2,
     * in the response listener on the main thread. The request joins the queue from
     * MyVolleySingleton for the given context, its header map is empty and its error listener does
     * nothing.
     */
    private void getDataForone(Context context, final int responseType, String url) {


        StringRequest myRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (responseType == 1) {
                            Log.d("HomeSubFragment", "executed");
                            try {
                                parseHome(response);
                                Log.d("home Adapter", "" + homeTypeList.size());

                                recycleViewAdapter = new HomeRecycleViewAdapter(getActivity(), homeTypeList, topStories, topStories1, justIn, vidList, enterTainMent, sports, gallery, moreNews, baseUrl, moreNewstemp, bigstoryList);
                                recyclerListView.setAdapter(recycleViewAdapter);
                                Log.d("visible-totalitem-first",
                                        "visibleItemCount -- " + recyclerListView.getChildCount() + "\n" + "totalItemCount  --  " + layoutManager.getItemCount() + "\nfirstVisibleItem  --  " + layoutManager.findFirstVisibleItemPosition());
                                Log.d("adapetr Si", "" + recycleViewAdapter.getItemCount());
                                Log.d("layoutManager Size", "" + layoutManager.getItemCount());
                                progressBar.setVisibility(View.GONE);
                                recyclerListView.setVisibility(View.VISIBLE);
                                isRefreshing = false;
                                isLoadingMore = false;
                                swipeRefreshLayout.setRefreshing(false);
                                recyclerListView.requestFocus();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("post error  -- 1", e.getMessage());
                                progressBar.setVisibility(View.GONE);

                                // When parsing or showing the first page throws, the app goes back
                                // to SplashScreen with the activities above it cleared and a new
                                // task flag set.
                                Intent noInternetIntent = new Intent(getContext(), SplashScreen.class);
                                noInternetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(noInternetIntent);
                            }


                        } else if (responseType == 2) {

                            try {
                                parseMore(response);
                                recycleViewAdapter.notifyDataSetChanged();
                                Log.d("adapetr Si", "" + recycleViewAdapter.getItemCount());
                                loadmoreFooter.setVisibility(View.GONE);
                                isLoadingMore = false;
                                isRefreshing = false;
                                swipeRefreshLayout.setRefreshing(false);
                                recyclerListView.requestFocus();
                            } catch (Exception e) {
                                Log.d("post error  -- 2", e.getMessage());
                            }


                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }

        }
        ) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();


                return headers;
            }
        };


        // Access the RequestQueue through your singleton class.
        MyVolleySingleton.getInstance(context).addToRequestQueue(myRequest);


    }

    /**
     * Appends one page's morenews entries to moreNews, moreNewstemp and homeTypeList, one 444 row
     * per new story. Its null rule is (size - 2) % 7 == 0 alone, which holds at sizes 2, 9, 16,
     * 23; Java's remainder is negative at sizes 0 and 1, so those never match. Starting from 3 or
     * more items it places nulls at the same indices as parseHome. Exceptions are logged and keep
     * whatever was appended before them.
     */
    private void parseMore(String result) {
        try {
            JSONObject jsonObjectDetailParse = new JSONObject(result);
            JSONArray moreNewsArray = jsonObjectDetailParse.getJSONArray("morenews");
            Log.d("more Json", "" + moreNewsArray.length());

            for (int i = 0; i < moreNewsArray.length(); i++) {

                JSONObject moreNewsObject = moreNewsArray.getJSONObject(i);
                moreNewsStory = new Gson().fromJson(moreNewsObject.toString(), Stories.class);
                Log.d("more title -- " + i + "  --", moreNewsObject.getString("title"));
                if (!moreNews.contains(moreNewsStory)) {
                    if ((moreNews.size() - 2) % 7 == 0) {
                        moreNews.add(null);
                    }
                    moreNews.add(moreNewsStory);
                    moreNewstemp.add(moreNewsStory);
                    homeModelClass = new HomeModelClass("video", 444);
                    homeTypeList.add(homeModelClass);
                }

            }
            Log.d("more news list  ===  11", "" + moreNews.size());
            Log.d("HomeTypeArray 4", "" + homeTypeList.size());
        } catch (Exception e) {
            Log.d("parse more", e.getMessage());
        }

    }

    /**
     * Receives results from ExecuteBackgroundTask. Type 1 parses a whole feed and sets a new
     * adapter built over the section lists; type 2 appends a page and only notifies the adapter
     * already set. Both clear the two flags and stop the refresh spinner.
     */
    @Override
    public void onPostRequestSuccess(int requestType, String response) {

        if (requestType == 1) {
            Log.d("HomeSubFragment", "executed");
            try {
                parseHome(response);
                Log.d("home Adapter", "" + homeTypeList.size());

                recycleViewAdapter = new HomeRecycleViewAdapter(getActivity(), homeTypeList, topStories, topStories1, justIn, vidList, enterTainMent, sports, gallery, moreNews, baseUrl, moreNewstemp, bigstoryList);
                recyclerListView.setAdapter(recycleViewAdapter);
                Log.d("visible-totalitem-first",
                        "visibleItemCount -- " + recyclerListView.getChildCount() + "\n" + "totalItemCount  --  " + layoutManager.getItemCount() + "\nfirstVisibleItem  --  " + layoutManager.findFirstVisibleItemPosition());
                Log.d("adapetr Si", "" + recycleViewAdapter.getItemCount());
                Log.d("layoutManager Size", "" + layoutManager.getItemCount());
                progressBar.setVisibility(View.GONE);
                recyclerListView.setVisibility(View.VISIBLE);
                isRefreshing = false;
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                recyclerListView.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("post error  -- 1", e.getMessage());
                progressBar.setVisibility(View.GONE);

                // As in getDataForone, a failure building the first page sends the app back to
                // SplashScreen with the activities above it cleared.
                Intent noInternetIntent = new Intent(getContext(), SplashScreen.class);
                noInternetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(noInternetIntent);
            }


        } else if (requestType == 2) {

            try {
                parseMore(response);
                // recycleViewAdapter was created by an earlier type 1 response, and parseMore
                // added to the same list objects that were passed to it then.
                recycleViewAdapter.notifyDataSetChanged();
                Log.d("adapetr Si", "" + recycleViewAdapter.getItemCount());
                loadmoreFooter.setVisibility(View.GONE);
                isLoadingMore = false;
                isRefreshing = false;
                swipeRefreshLayout.setRefreshing(false);
                recyclerListView.requestFocus();
            } catch (Exception e) {
                Log.d("post error  -- 2", e.getMessage());
            }


        }


    }

    /**
     * Called by ExecuteBackgroundTask for a null or empty body, or when the success call throws
     * out of onPostExecute.
     */
    @Override
    public void onPostRequestFailed(int requestType, String response) {
        // A failed page ends its load, so a later pull or scroll can ask again.
        progressBar.setVisibility(View.GONE);
        loadmoreFooter.setVisibility(View.GONE);
        isRefreshing = false;
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Runs one GET through ExecuteHttpRequest off the main thread, then hands the body back on the
     * main thread to the fragment's PostDataExecute callbacks, tagged with the request type given
     * at construction.
     */
    public class ExecuteBackgroundTask extends AsyncTask<String, Void, String> {


        Context context;
        PostDataExecute listener;
        String extraFirst, extraSecond;
        int requestType = -1;

        /**
         * The fragment has to implement PostDataExecute, or the cast throws ClassCastException;
         * context is taken from getActivity at construction.
         */
        public ExecuteBackgroundTask(Fragment fragment, int requestType) {

            context = fragment.getActivity();
            this.requestType = requestType;
            listener = (PostDataExecute) fragment;
        }

        /**
         * Same as the two-argument form, but also stores the two extra strings.
         */
        public ExecuteBackgroundTask(Fragment fragment, int requestType, String extraFirst, String extraSecond) {

            context = fragment.getActivity();
            this.requestType = requestType;
            this.extraFirst = extraFirst;
            this.extraSecond = extraSecond;
            listener = (PostDataExecute) fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Any exception from the request becomes a null result, which onPostExecute reports as
            // a failure.
            String result = null;
            try {
                Log.d("Url Executing===>", params[0]);
                result = ExecuteHttpRequest.executeHttp(params[0]);
                Log.d("data api", "" + result);
            } catch (Exception e) {
                Log.d("async error do in", e.getMessage());
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null result makes s.length() throw and the catch reports a failure; an empty body
            // is also a failure. An exception escaping onPostRequestSuccess lands in the same
            // catch, so that request is then reported as failed too.
            try {
                if (s.length() > 0)
                    listener.onPostRequestSuccess(requestType, s);
                else listener.onPostRequestFailed(requestType, s);
            } catch (Exception e) {
                if (listener != null)
                    listener.onPostRequestFailed(requestType, s);
            }
        }
    }


}

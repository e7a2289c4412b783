/*
 * Shows a paged list of trending stories. onCreateView reads the tab arguments, builds the
 * first-page URL and starts request 1 through ExecuteBackground. The result comes back through
 * PostDataExecute to onPostRequestSuccess or onPostRequestFailed. Scrolling near the end starts
 * request 2 for the next page, and a swipe refresh resets the page index and repeats request 1.
 * Both responses go through parseTrending, which appends new stories to moreNews and moreNewsTemp,
 * the lists the adapter was handed at creation, so notifyDataSetChanged is what makes new items
 * appear. nextPos is the page index shared by getUrl and the scroll and refresh handlers.
 */
package fragments;

import adapter.TrendingRecycleViewAdapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import asynctasks.ExecuteBackground;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.indiatv.R;

import demo.indiatv.com.indiatv.MainActivity;

import interfaces.PostDataExecute;

import java.util.ArrayList;

import model.stories.Stories;

import models.TrendingModel;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.ListRecyclerViewScrollListener;

import utils.ConnectionManager;
import utils.ExecuteHttpRequest;
import utils.GoogleAnalyticsApp;
import utils.MyUtils;
import utils.Pref;

public class TrendingFragment extends Fragment implements PostDataExecute{

    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView trendingRecyclerView;
    private LinearLayoutManager manager;
    private TrendingRecycleViewAdapter trendingAdapter;
    private TrendingModel trendingModel;
    private Stories story;
    /**
     * moreNews holds the stories with a null slot at every seventh index (0, 7, 14, ...), and it
     * is the list the load-more threshold counts. moreNewsTemp holds the same stories in the same
     * order without those slots.
     */
    private ArrayList<Stories> moreNews,moreNewsTemp;
    private String baseUrl,url;
    public Pref pref;
    private static HomeSubFragment homeListener;
    /**
     * Set only through the static hideTray, so one value is shared by every instance of this
     * fragment.
     */
    private static MainActivity mainActivityListener;
    private View loadMoreFooter;
    private LayoutInflater layoutInflater;
    private String latestStoriesUrl;
    private String tabKey = "",tabName;
    private RelativeLayout offline_layout;

    private boolean isApiKeyEnable = false;
    private boolean isTimeStampEnable = false;
    private int timeStamp = 0;
    /**
     * nextPos is the page number put into the URL. It is 0 for the first page and after a refresh,
     * and goes up by one for each load-more.
     */
    private int lastPos = 0,nextPos = 0;
    /**
     * Holds only the first-page task started in onCreateView, which is the one onDestroy cancels.
     */
    private AsyncTask<String,Void,String> background;

    /**
     * isRefreshing goes true when a swipe refresh starts and false once a request 1 response is
     * handled. isRefreshed makes getUrl pick previous over next.
     */
    private boolean isRefreshing = false,isRefreshed = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity mainActivity = (MainActivity) getActivity();    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_sub, container, false);
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pref = new Pref(getActivity());

        Log.d("sub Fragment","Started");

        // Reset on every view creation, so a recreated view starts again from page 0.
        nextPos = 0;

        try{
            // When there are no arguments this throws and the catch logs it. tabKey then keeps its
            // "" default, and both flags stay false.
            Bundle parent = this.getArguments();;
            tabKey = parent.getString("tab_key");
            tabName = parent.getString("tab_name");
            isTimeStampEnable = parent.getBoolean("is_time_stamp");
            isApiKeyEnable = parent.getBoolean("is_api_key");
            Log.d("tabkey",tabKey);

        }catch (Exception e){
            Log.d("error tab",e.getMessage());
        }

        moreNews = new ArrayList<Stories>();
        moreNewsTemp = new ArrayList<Stories>();
        progressBar = (ProgressBar)view.findViewById(R.id.progressOther);
        progressBar.setVisibility(View.VISIBLE);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.otherSwipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_tab_bg_color);
        trendingRecyclerView = (RecyclerView)view.findViewById(R.id.otherGridRecucleView);
        trendingRecyclerView.setHasFixedSize(true);
        manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        trendingRecyclerView.setLayoutManager(manager);

        loadMoreFooter = view.findViewById(R.id.include_load_more_footer);

        offline_layout = (RelativeLayout)view.findViewById(R.id.offline_layout);

        try{
            // Obtain the shared Tracker instance.
            GoogleAnalyticsApp application = (GoogleAnalyticsApp) getActivity().getApplication();
            // Failures here, such as an Application that is not a GoogleAnalyticsApp, are only
            // logged and do not stop the list from loading.
            Tracker mTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);

            mTracker.enableAutoActivityTracking(true);
            mTracker.setScreenName("Trending Page Screen");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        }catch (Exception e){
            Log.d("Trending analytics",""+e.getMessage());
        }

        try{

            // Parses the stored config for the current language. Any failure below, from bad JSON
            // to a missing section or key, falls back to getUrl in the catch.
            JSONObject jsonObject = new JSONObject(pref.getConfig(pref.getLanguage("language")));
            JSONArray jsonArray = jsonObject.getJSONArray("sections");

            // Only the second entry of sections is consulted, for its base_url object.
            JSONObject baseUrlObject = jsonArray.getJSONObject(1).getJSONObject("base_url");
            String api = "";
            // The test runs on the object's whole JSON text, so any key or value containing s3
            // passes. If there is then no s3 key, getString throws and the catch uses getUrl
            // instead.
            if(baseUrlObject.toString().contains("s3")){
                api = baseUrlObject.getString("s3");
                latestStoriesUrl = getArguments().getString("detail_url");
                // This path takes the host from the config's s3 value rather than the base_api_url
                // argument, and it does not fill {previous|next}. A true language flag gives hi,
                // false gives en, and the text action becomes the page number, 0 here.
                url = latestStoriesUrl.replace("{base_url}", api).replace("{language}", pref.getLanguage("language") ? "hi" : "en").replace("{api_key}","YOUR_API_KEY").replace("action",""+nextPos);
            }else {
                url = getUrl();
            }


        }catch (Exception e){

            url = getUrl();

        }

        Log.d("trending",url);

        // Request id 1 marks a first-page load. onPostRequestSuccess uses the id to choose between
        // its first-page and load-more branches.
        background = new ExecuteBackground(this, 1).execute(url);

        // The title is the capitalized tabName when tabKey is empty or all, otherwise the
        // capitalized tabKey, so tabKey sports gives Sports. baseUrl is only assigned inside
        // getUrl, so in the s3 branch it is still null here on first creation.
        trendingAdapter = new TrendingRecycleViewAdapter(getActivity(), tabKey.equals("") ? tabName.substring(0, 1).toUpperCase() + tabName.substring(1) : tabKey.equals("all") ? tabName.substring(0, 1).toUpperCase() + tabName.substring(1) : tabKey.substring(0, 1).toUpperCase() + tabKey.substring(1), moreNews, moreNewsTemp, baseUrl);
        trendingRecyclerView.setAdapter(trendingAdapter);

        trendingRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the RecyclerView's normal scrolling.
                return false;
            }
        });

        trendingRecyclerView.addOnScrollListener(new ListRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int position) {
                // The connectivity check only toggles the offline view. It does not stop the page
                // request below.
                try {
                    Boolean isOnline = ConnectionManager.isNetworkOnline(getActivity());
                    if (isOnline) {
                        offline_layout.setVisibility(View.GONE);
                    } else {
                        offline_layout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        trendingAdapter.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {

                }

                // The size counts the null slots too. 12 stories fill 14 entries and load nothing,
                // while 13 stories fill 16 entries and fetch the next page.
                if(moreNews.size() > 15) {
                    nextPos += 1;
                    Log.d("Scroll page - nextPos", "" + nextPos);
                    url = getUrl();
                    // Load-more pages use request id 2 and build their URL with getUrl, so they
                    // never take the s3 path.
                    new ExecuteBackground(TrendingFragment.this, 2).execute(url);
                    loadMoreFooter.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSwipeEnable(boolean isEnabled) {
                // The scroll listener decides when pull-to-refresh is allowed, and this forwards
                // that choice.
                swipeRefreshLayout.setEnabled(isEnabled);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    Boolean isOnline = ConnectionManager.isNetworkOnline(getActivity());
                    if (isOnline) {
                        offline_layout.setVisibility(View.GONE);
                    } else {
                        offline_layout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Offline, both lists are emptied so the adapter shows nothing under the
                        // offline view.
                        moreNews.clear();
                        moreNewsTemp.clear();
                        trendingAdapter.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {

                }

                // A refresh starts again from page 0. When online the lists are not cleared, so
                // stories already held stay, and the duplicate check in parseAtPosition stops them
                // from being added twice.
                nextPos = 0;
                isRefreshing = true;
                url = getUrl();
                Log.d("execute Url",url);
                try {
                    Boolean isOnline = ConnectionManager.isNetworkOnline(getActivity());
                    if (isOnline) {
                        offline_layout.setVisibility(View.GONE);
                        new ExecuteBackground(TrendingFragment.this,1).execute(url);
                        isRefreshing = true;
                    } else {
                        offline_layout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        moreNews.clear();
                        moreNewsTemp.clear();
                        trendingAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return view;
    }

    /**
     * Stores the activity in the static field shared by every instance of this fragment.
     */
    public static void hideTray(MainActivity listener){
        mainActivityListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Rechecks connectivity each time the fragment resumes. Offline, it empties both lists
            // the way a refresh does.
            Boolean isOnline = ConnectionManager.isNetworkOnline(getActivity());
            if (isOnline) {
                offline_layout.setVisibility(View.GONE);
            } else {
                offline_layout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                moreNews.clear();
                moreNewsTemp.clear();
                trendingAdapter.notifyDataSetChanged();
            }
        } catch (NullPointerException e) {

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
    public void onStop() {
        super.onStop();
        try{
            // Any exception here is ignored. The first page goes on loading across a stop.
            Runtime.getRuntime().runFinalization();
            Runtime.getRuntime().gc();
            MyUtils.trimCache(getActivity());
            Log.d("STOP", "STOP Running");
        }catch (Exception e){

        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Cancelling makes AsyncTask skip onPostExecute, so a late response cannot touch the
            // fragment once it is gone.
            background.cancel(true);
            // Runs after the cancel. An exception from either step is printed and otherwise
            // ignored.
            MyUtils.clearApplicationData();
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.d("DESTROY","Destroy Running");

    }

    // Builds the request url from the fragment arguments for the current page
    private String getUrl(){

        // Reads base_api_url and detail_url afresh on each call and stores them in the baseUrl and
        // latestStoriesUrl fields.
        Bundle bundle = this.getArguments();
        baseUrl = bundle.getString("base_api_url");
        latestStoriesUrl = bundle.getString("detail_url");

        Log.d("Other base Url",baseUrl);
        Log.d("Other latest Url",latestStoriesUrl);

        String updatedUrl = "";

        try{

            // isRefreshed selects previous, otherwise next, for the {previous|next} placeholder.
            String pageType = isRefreshed ? "previous" : "next";

            latestStoriesUrl = latestStoriesUrl.replace("{previous|next}",pageType);

            updatedUrl = baseUrl + latestStoriesUrl.replace("{paging}",""+nextPos);

            // Worked example: detail_url {base_url}/{language}/list/action with baseUrl B, a true
            // language flag and nextPos 2 gives B/hi/list/2. The action replacement is plain text,
            // so every occurrence of that word in the URL becomes the page number.
            updatedUrl = latestStoriesUrl.replace("{base_url}",baseUrl).replace("{language}",pref.getLanguage("language") ? "hi" : "en").replace("{api_key}","YOUR_API_KEY").replace("action",""+nextPos);

        }catch (Exception e){
            Log.d("Url Creation Error",e.getMessage());
            // Callers receive the empty URL and pass it on to ExecuteBackground as it is.
            updatedUrl = "";
        }

        return updatedUrl;
    }


    /**
     * Expects a JSON object whose message object holds a trending array. If that shape is missing
     * the error is logged and nothing is added, and each element of the array is handled on its
     * own by parseAtPosition.
     */
    private void parseTrending(String response) {

        try {
            JSONObject object = new JSONObject(response);
            JSONArray jsonArray = object.getJSONObject("message").getJSONArray("trending");


            Log.d("more Json", "" + jsonArray.length());

            for (int i = 0; i < jsonArray.length(); i++) {

                parseAtPosition(i, jsonArray);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("post error  1111", e.getMessage());
        }
    }

    /**
     * Failures stay per item. A bad entry is logged and the loop in parseTrending carries on with the
     * next index.
     */
    private void parseAtPosition(int position, JSONArray jsonArray){

        try {

            JSONObject storyObject = jsonArray.getJSONObject(position);

            try {
                // Gson maps the element's JSON text onto Stories. contains decides duplicates by
                // the equality Stories defines, so a story already present from an earlier page or
                // a refresh is skipped.
                story = new Gson().fromJson(storyObject.toString(), Stories.class);
                if (!moreNews.contains(story)) {

                    // a null entry is inserted before every seventh item
                    if (moreNews.size() % 7 == 0) {
                        // Trace from an empty list: at size 0 a null goes in at index 0 and the
                        // story at 1. Stories then fill 2 to 6, and at size 7 another null goes in
                        // at 7 with the next story at 8.
                        moreNews.add(null);
                    }

                    moreNews.add(story);
                    // moreNewsTemp gets only the story, so its indices do not line up with
                    // moreNews.
                    moreNewsTemp.add(story);
                }
            } catch (Exception e) {

                // Repeats the same parse. If it throws again, the outer catch logs it and this
                // element is skipped.
                story = new Gson().fromJson(storyObject.toString(), Stories.class);
                if (!moreNews.contains(story)) {

                    if (moreNews.size() % 7 == 0) {
                        moreNews.add(null);
                    }

                    moreNews.add(story);
                    moreNewsTemp.add(story);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tabKey + "  --  Error--111", e.getMessage());
        }

    }

    @Override
    public void onPostRequestSuccess(int requestId, String data) {

        // Request 1 is the first page or a refresh. It clears isRefreshing and hides both the
        // progress bar and the refresh spinner.
        if(requestId == 1){

            Log.d("HomeSubFragment","executed");

            try{
                parseTrending(data);

                try {
                    isRefreshing = false;
                    trendingAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    Log.d(tabKey + "  -- Adapter Exc", e.getMessage());
                }

                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

            }catch (Exception e){
                e.printStackTrace();
                Log.d("post error",e.getMessage());
            }

        }else if(requestId == 2){

            // Request 2 is a load-more page. After the new stories are shown, it hides the footer
            // that onLoadMore displayed. Any other id is ignored.
            try {
                parseTrending(data);

                trendingAdapter.notifyDataSetChanged();
                Log.d("load more worked", "SuccessFully");
                swipeRefreshLayout.setRefreshing(false);
                loadMoreFooter.setVisibility(View.GONE);
            }catch (Exception e){
                Log.d("LOad More options",e.getMessage());
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestId, String data) {
        // An empty or failed response ends the load: progress bar, refresh spinner and load-more
        // footer go.
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        loadMoreFooter.setVisibility(View.GONE);
    }

    /**
     * Fetches one URL off the main thread and reports the body to a PostDataExecute callback,
     * tagged with its requestId. As an inner class, each instance keeps a reference to the
     * enclosing fragment.
     */
    public class ExecuteBackgroundTask extends AsyncTask<String, Void, String> {

        Context context;
        PostDataExecute callback;
        /**
         * Stays -1 until a constructor sets it.
         */
        int requestId = -1;
        String tagText,altText;

        public ExecuteBackgroundTask(Context context, int requestId,String tagText,String altText){
            this.context = context;
            this.requestId = requestId;
            this.tagText = tagText;
            this.altText = altText;
            // The context itself must implement PostDataExecute, or this cast throws
            // ClassCastException.
            callback = (PostDataExecute) context;
        }
        public ExecuteBackgroundTask(Fragment fragment, int requestId,String tagText,String altText){
            // Uses the fragment's activity as context and the fragment itself as callback, so the
            // fragment must implement PostDataExecute.
            this.context = fragment.getActivity();
            this.requestId = requestId;
            this.tagText = tagText;
            this.altText = altText;
            callback = (PostDataExecute) fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                // Only the first URL in params is fetched.
                String s = ExecuteHttpRequest.executeHttp(params[0]);
                Log.d("data api",""+s);

                return s;
            }catch (Exception e){
                Log.d("async error",e.getMessage());
            }
            // Returns null on any exception, which onPostExecute reports as a failure.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Success needs a non-null, non-empty body. null or "" goes to onPostRequestFailed
            // with that same value.
            if (s != null && s.length() > 0) {

                callback.onPostRequestSuccess(requestId, s);

            } else {

                callback.onPostRequestFailed(requestId, s);
            }
        }
    }
}

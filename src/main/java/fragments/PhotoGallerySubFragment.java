/*
 * Shows a paged, vertically scrolling list of photo galleries fetched as JSON, with
 * pull-to-refresh, loading of further pages on scroll, and an offline banner. onCreateView reads
 * the tab settings from the arguments, builds the request url and starts an ExecuteBackground
 * request with code 1. The scroll listener starts code-2 requests for page nextPos, and the
 * refresh listener resets nextPos and sends code 1 again. Results arrive in onPostRequestSuccess,
 * which parses each gallery into the shared moreNews and moreNewsTemp lists and then either builds
 * the adapter (code 1) or notifies it (code 2). onDestroyView cancels pending requests.
 */
package fragments;

import adapter.PhotoGalleryRecycleViewAdapter;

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

import com.indiatv.R;

import demo.indiatv.com.indiatv.MainActivity;
import demo.indiatv.com.indiatv.OfflineActivity;

import interfaces.PostDataExecute;

import java.util.ArrayList;

import models.GalleryModel;

import org.json.JSONArray;
import org.json.JSONObject;

import splash.SplashScreen;

import ui.ListRecyclerViewScrollListener;

import utils.ConnectionManager;
import utils.Pref;

public class PhotoGallerySubFragment extends Fragment implements PostDataExecute {
    /**
     * Task for the first page or a refresh (request code 1); it is replaced on each refresh and
     * cancelled in onDestroyView.
     */
    public AsyncTask<String, Void, String> background;
    /**
     * Task for the latest load-more page (request code 2); it stays null until the first
     * scroll-triggered load.
     */
    public AsyncTask<String, Void, String> loadMoreBackground;
    public Pref pref;

    private LayoutInflater layoutInflater;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View otherView;
    private boolean isRefresh, isLoadMore;
    private String url;
    private PhotoGalleryRecycleViewAdapter galleryAdapter;
    private RecyclerView galleryRecyclerView;
    private GalleryModel galleryItem;
    /**
     * moreNews is the adapter's list and holds galleries plus null placeholders; moreNewsTemp
     * holds the same galleries without placeholders. Both are emptied whenever an offline check
     * fails.
     */
    private ArrayList<GalleryModel> moreNews, moreNewsTemp;
    private View footerView, loadMoreFooter;
    private LinearLayoutManager layoutManager;
    private ArrayList<GalleryModel> thmbModel;
    /**
     * These lists are built anew for every gallery in parseAtPosition, so each GalleryModel keeps
     * its own lists.
     */
    private ArrayList<String> thumbArr, imageArr, captionArr;
    private static MainActivity mainActivityListener;
    private ProgressBar progressBar;
    /**
     * tabKey starts empty so it keeps a value when reading the arguments throws before it is
     * assigned.
     */
    private String tabName, tabKey = "", baseUrl, latestStoriesUrl;
    private boolean isApiKeyEnable = false, isTimeStampEnable = false;
    /**
     * nextPos is the page number of the last load-more; 0 stands for the first page, so the first
     * scroll asks for "/1".
     */
    private int timeStamp = 0, lastPos = 0, nextPos = 0;
    private RelativeLayout offline_layout;

    private boolean isRefreshing = false, isRefreshed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The footer belongs to the host activity's layout, and the cast throws ClassCastException
        // unless the host is MainActivity.
        footerView = ((MainActivity) getActivity()).findViewById(R.id.include_footer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        otherView = inflater.inflate(R.layout.fragment_photo_gallery_sub, container, false);
        layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pref = new Pref(getActivity());
        Log.d("sub Fragment", "Started");
        // Paging restarts from the first page each time the view is created again.
        nextPos = 0;

        // A null argument Bundle makes getString throw; the error is logged and the tab fields
        // keep their defaults.
        try {
            Bundle bData = getArguments();
            tabKey = bData.getString("tab_key");
            tabName = bData.getString("tab_name");
            isTimeStampEnable = bData.getBoolean("is_time_stamp");
            isApiKeyEnable = bData.getBoolean("is_api_key");
            Log.d("tabkey", tabKey);
        } catch (Exception e) {
            Log.d("error tab", e.getMessage());
        }

        moreNews = new ArrayList<GalleryModel>();
        moreNewsTemp = new ArrayList<GalleryModel>();

        progressBar = (ProgressBar) otherView.findViewById(R.id.programprogressBar);
        // The progress bar stays visible until the first response, success or failure, hides it.
        progressBar.setVisibility(View.VISIBLE);

        swipeRefreshLayout = (SwipeRefreshLayout) otherView.findViewById(R.id.photoGallerySwipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_tab_bg_color);

        offline_layout = (RelativeLayout) otherView.findViewById(R.id.offline_layout);

        // This must run before the scroll listener below, because it creates galleryRecyclerView and
        // layoutManager.
        updateRecycleObject();
        loadMoreFooter = otherView.findViewById(R.id.include_load_more_footer);

        // Prefer the s3 base url from the stored config, otherwise fall back to the argument url
        try {
            // getLanguage returns a boolean here, with true mapping to "hi". The sections entry at
            // index 3 must hold a base_url object, and any missing key or parse error falls
            // through to the catch and getUrl.
            JSONObject offlineObj = new JSONObject(pref.getConfig(pref.getLanguage("language")));
            JSONArray sectionArray = offlineObj.getJSONArray("sections");
            JSONObject baseUrl = sectionArray.getJSONObject(3).getJSONObject("base_url");
            // The test looks at the JSON text of the whole base_url object, so "s3" anywhere in it
            // passes; getString("s3") then throws if there is no such key, and the catch uses
            // getUrl.
            if (baseUrl.toString().contains("s3")) {
                String s3Url = baseUrl.getString("s3");
                latestStoriesUrl = getArguments().getString("detail_url");
                // For example, the template "{base_url}/g/{language}" with an s3 value of "B" and
                // language true gives "B/g/hi".
                url = latestStoriesUrl.replace("{base_url}", s3Url)
                        .replace("{language}", ((pref.getLanguage("language")) ? "hi" : "en"))
                        .replace("{api_key}", "YOUR_API_KEY");
            } else {
                url = getUrl();
            }
        } catch (Exception e) {
            url = getUrl();
        }

        background = new ExecuteBackground(this, 1).execute(url);

        // onLoadMore and onSwipeEnable are called by ListRecyclerViewScrollListener, which is
        // given layoutManager to track the scroll position.
        galleryRecyclerView.addOnScrollListener(new ListRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                try {
                    Boolean isOnline = ConnectionManager.isNetworkOnline(getActivity());
                    if (isOnline) {
                        offline_layout.setVisibility(View.GONE);
                    } else {
                        offline_layout.setVisibility(View.VISIBLE);
                        // galleryAdapter is null until the first response is handled, so this
                        // notify can throw; the empty catch absorbs that.
                        moreNews.clear();
                        moreNewsTemp.clear();
                        galleryAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
                // The request is still sent when offline.
                isLoadMore = true;
                nextPos = nextPos + 1;
                // Load-more always builds on getUrl(), not the s3 url, and appends the page
                // number: after two loads nextPos is 2 and the url ends in "/2".
                url = getUrl() + "/" + nextPos;
                Log.d("execute Url", url);
                Log.d("Scroll page - total", "" + page);
                loadMoreFooter.setVisibility(View.VISIBLE);
                // Request code 2 sends the result to the append branch of onPostRequestSuccess.
                loadMoreBackground = new ExecuteBackground(PhotoGallerySubFragment.this, 2).execute(url);
            }

            @Override
            public void onSwipeEnable(boolean isEnable) {
                swipeRefreshLayout.setEnabled(isEnable);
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
                        moreNews.clear();
                        moreNewsTemp.clear();
                        galleryAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }

                // The lists are not cleared here, so refreshed galleries are appended after the
                // existing ones unless contains() finds an equal item.
                isRefreshing = true;
                // A refresh asks for the first page again, and paging goes on from it.
                nextPos = 0;
                url = getUrl();
                Log.d("execute Url", url);
                background = new ExecuteBackground(PhotoGallerySubFragment.this, 1).execute(url);
            }
        });
        otherView.findViewById(R.id.read_save_stories_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getContext(), OfflineActivity.class));
            }
        });
        otherView.findViewById(R.id.youareoffline_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getContext(), OfflineActivity.class));
            }
        });

        return otherView;
    }

    /**
     * Gives the list a vertical LinearLayoutManager; setHasFixedSize tells RecyclerView that
     * adapter changes do not resize the view itself.
     */
    private void updateRecycleObject() {
        galleryRecyclerView = (RecyclerView) otherView.findViewById(R.id.photoGalleryRecycleView);
        galleryRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        galleryRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests go on across a stop and are cancelled when the view goes.
        try {
            // loadMoreBackground stays null until the first load-more, so its cancel can throw a
            // NullPointerException. background is cancelled first, so its cancellation still
            // happens.
            background.cancel(true);
            loadMoreBackground.cancel(true);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // footerView is null when the host layout has no include_footer view; otherwise it is
        // faded back to full opacity and shown.
        if (footerView != null) {
            footerView.animate().alpha(1.0f);
            footerView.setVisibility(View.VISIBLE);
        }
        // Connectivity is checked again on every resume, which shows the offline banner and
        // empties the list when offline.
        try {
            Boolean isOnline = ConnectionManager.isNetworkOnline(getActivity());
            if (isOnline) {
                offline_layout.setVisibility(View.GONE);
            } else {
                offline_layout.setVisibility(View.VISIBLE);
                moreNews.clear();
                moreNewsTemp.clear();
                galleryAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills {base_url} from the "base_api_url" argument, {language} with "hi" or "en", and
     * {api_key}. It also overwrites the baseUrl and latestStoriesUrl fields. A null template or
     * base url makes replace throw, so the method returns "".
     */
    private String getUrl() {
        Bundle bundle = getArguments();
        String url;
        baseUrl = bundle.getString("base_api_url");

        latestStoriesUrl = bundle.getString("detail_url");
        try {
            url = latestStoriesUrl.replace("{base_url}", baseUrl).replace
                    ("{language}", ((pref.getLanguage("language")) ? "hi" : "en"))
                    .replace("{api_key}", "YOUR_API_KEY");
        } catch (Exception e) {
            Log.d("Url Creation Error", e.getMessage());
            url = "";
        }
        return url;
    }

    /**
     * Expects {"message":{"gallery":[...]}}. A response without that shape sends the user to
     * SplashScreen, clearing the activities above it and starting in a new task; each array
     * element is then parsed on its own.
     */
    private void parseGallery(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject messageObject = jsonObject.getJSONObject("message");
            JSONArray galleryArray = messageObject.getJSONArray("gallery");

            Log.d("more Json", "" + galleryArray.length());


            for (int i = 0; i < galleryArray.length(); i++) {
                parseAtPosition(i, galleryArray);
            }
            Log.d("more news list  ===  11", "" + moreNews.size());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("post error  1111", e.getMessage());
            Intent intent = new Intent(getContext(), SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Any missing key throws before the adds at the end, so a bad gallery adds nothing, is logged
     * and does not affect the others.
     */
    private void parseAtPosition(int pos, JSONArray galleryArray) {
        JSONObject galleryObject;
        try {
            galleryObject = galleryArray.getJSONObject(pos);
            Log.d(tabKey + " title -- " + pos + "  --", galleryObject.getString("title"));
            thumbArr = new ArrayList<String>();
            thmbModel = new ArrayList<GalleryModel>();
            imageArr = new ArrayList<String>();
            captionArr = new ArrayList<String>();
            // Items without a "thumbs" array are skipped
            galleryObject.getJSONArray("thumbs");
            JSONArray imageArray = galleryObject.getJSONArray("gallery_images");
            for (int z = 0; z < imageArray.length(); z++) {
                // Every image entry needs thumb, image and caption, and each image model carries
                // its gallery's md5_url.
                thumbArr.add(imageArray.getJSONObject(z).getString("thumb"));
                imageArr.add(imageArray.getJSONObject(z).getString("image"));
                captionArr.add(imageArray.getJSONObject(z).getString("caption"));
                thmbModel.add(new GalleryModel(imageArray.getJSONObject(z).getString("image"), imageArray.getJSONObject(z).getString("thumb"),
                        imageArray.getJSONObject(z).getString("caption"), galleryObject.getString("md5_url")));
            }
            galleryItem = new GalleryModel(galleryObject.getString("id"),
                    galleryObject.getString("title"),
                    galleryObject.getString("caption"),
                    galleryObject.getString("url"),
                    galleryObject.getString("news_url"),
                    galleryObject.getJSONObject("thumb").getString("url"),
                    thumbArr,
                    galleryObject.getJSONObject("image").getString("url"),
                    thmbModel,
                    imageArr,
                    captionArr, galleryObject.getString("md5_url"));

            // The duplicate test relies on GalleryModel equality. Placeholders land at indices 0,
            // 7, 14 and so on: at size 0 a null and the first item give size 2, five more items
            // reach size 7, and then a null goes in at index 7. Indices therefore differ between
            // moreNews and moreNewsTemp.
            if (!moreNews.contains(galleryItem)) {
                // Insert a null placeholder whenever the list size is a multiple of seven
                if (moreNews.size() % 7 == 0) {
                    moreNews.add(null);
                }
                moreNews.add(galleryItem);
                moreNewsTemp.add(galleryItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tabKey + "  --  Error--111", e.getMessage());
        }
    }

    // Callback for finished requests: 1 = first page or refresh, 2 = load more
    @Override
    public void onPostRequestSuccess(int requestCode, String response) {

        // Code 1 builds a fresh adapter over the same lists each time, so a refresh replaces the
        // adapter.
        if (requestCode == 1) {
            Log.d("HomeSubFragment", "executed");
            Log.d("Response", response);
            try {
                parseGallery(response);
                isRefresh = false;
                isLoadMore = false;
                try {
                    // The title is the capitalised tabName when tabKey is empty or "all",
                    // otherwise the capitalised tabKey. For example, "photos" becomes "Photos". An
                    // empty tabName makes substring throw, which is logged here and leaves the
                    // list without an adapter.
                    galleryAdapter = new PhotoGalleryRecycleViewAdapter(
                            getActivity(),
                            moreNews,
                            moreNewsTemp,
                            tabKey.equals("") ? tabName.substring(0, 1).toUpperCase() + tabName.substring(1) : tabKey.equals("all") ? tabName.substring(0, 1).toUpperCase() + tabName.substring(1) : tabKey.substring(0, 1).toUpperCase() + tabKey.substring(1));
                    galleryRecyclerView.setAdapter(galleryAdapter);
                } catch (Exception e) {
                    Log.d(tabKey + "  -- Adapter Exc", e.getMessage());
                }

                // Runs even when building the adapter failed, because that failure is caught
                // inside.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("post error", e.getMessage());
            }
        } else if (requestCode == 2) {
            // New galleries are already in the adapter's own lists, so a notify is enough. With no
            // adapter yet, the notify throws, and the catch leaves the load-more footer visible.
            try {
                parseGallery(response);
                isRefresh = false;
                isLoadMore = false;
                galleryAdapter.notifyDataSetChanged();
                Log.d("load more worked", "SuccessFully");
                swipeRefreshLayout.setRefreshing(false);
                loadMoreFooter.setVisibility(View.GONE);

            } catch (Exception e) {
                Log.d("LOad More options", e.getMessage());
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String response) {
        // A failure ends the load: progress bar, swipe spinner and load-more footer go.
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        loadMoreFooter.setVisibility(View.GONE);
    }

}

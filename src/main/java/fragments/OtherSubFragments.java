/*
 * Loads a paged story feed into one recycler list and keeps it in step with the network.
 * onCreateView reads the URL templates from the arguments, builds the adapter over two lists that
 * are only changed in place, and calls load. load and the scroll listener fill a template with
 * nextPos as the page, and their replies meet in onPostRequestSuccess. Each isOnline call also
 * shows or hides the offline layout, and when offline it empties both lists. The views and the
 * adapter must exist before the first isOnline call.
 */
package fragments;

import adapter.OtherRecycleViewAdapter;

import android.os.Bundle;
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

import com.google.gson.Gson;
import com.indiatv.R;

import interfaces.PostDataExecute;

import java.util.ArrayList;

import model.stories.Stories;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.ListRecyclerViewScrollListener;

import utils.ConnectionManager;
import utils.Pref;

/**
 * One sub-menu tab of a category page: the feed {"stories":[...]} in OtherRecycleViewAdapter, its
 * first story as the header and an ad row at every seventh place. The first page comes from
 * detail_url (request 1), the next ones from more as the list scrolls (request 2); pull to refresh
 * starts over from the first page. Offline, the list is emptied and the offline layout shows.
 */
public class OtherSubFragments extends Fragment implements PostDataExecute {

    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView otherRecyclerView;
    private LinearLayoutManager manager;
    private OtherRecycleViewAdapter otherRecycleViewAdapter;
    /**
     * moreNews holds the rows, with null at ad places, and moreNewsTemp holds the same stories
     * without nulls. The adapter keeps both lists, so they are cleared and added to, never
     * replaced.
     */
    private ArrayList<Stories> moreNews, moreNewsTemp;
    private View loadMoreFooter;
    private RelativeLayout offline_layout;
    private String baseUrl, latestStoriesUrl, more;
    /**
     * The number put into {paging}: 0 for the first page, then 1, 2 and so on, one per scroll
     * load.
     */
    private int nextPos = 0;
    private Pref pref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_sub, container, false);
        pref = new Pref(getActivity());
        Bundle bundle = getArguments();
        baseUrl = bundle.getString("base_api_url");
        latestStoriesUrl = bundle.getString("detail_url");
        more = bundle.getString("more");

        moreNews = new ArrayList<Stories>();
        moreNewsTemp = new ArrayList<Stories>();
        progressBar = (ProgressBar) view.findViewById(R.id.progressOther);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.otherSwipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_tab_bg_color);
        otherRecyclerView = (RecyclerView) view.findViewById(R.id.otherGridRecucleView);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        otherRecyclerView.setLayoutManager(manager);
        loadMoreFooter = view.findViewById(R.id.include_load_more_footer);
        offline_layout = (RelativeLayout) view.findViewById(R.id.offline_layout);

        otherRecycleViewAdapter = new OtherRecycleViewAdapter(getActivity(), moreNews, bundle.getString("tab_key"), baseUrl, moreNewsTemp);
        otherRecyclerView.setAdapter(otherRecycleViewAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // The centre spinner is only for the first load; a pull shows the swipe spinner instead.
        progressBar.setVisibility(View.VISIBLE);
        load();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks on return. Offline, the list is emptied. Back online, the layout hides, but no
        // request goes out until a pull to refresh.
        isOnline();
    }

    /** Asks for the first page, with a new scroll listener so that paging starts over too. */
    private void load() {
        // Offline, isOnline has already emptied the list and stopped the spinners, so nothing is
        // left to do.
        if (!isOnline()) return;
        // Reset before the listener and the request, so the first page asked for is page 0.
        nextPos = 0;
        otherRecyclerView.clearOnScrollListeners();
        otherRecyclerView.addOnScrollListener(new ListRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page) {
                if (isOnline()) {
                    // Raised before fill, so the first scroll load asks for page 1 and the next
                    // for page 2.
                    nextPos += 1;
                    new ExecuteBackground(OtherSubFragments.this, 2).execute(fill(more));
                    // hideProgress hides the footer again on success or failure.
                    loadMoreFooter.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSwipeEnable(boolean isEnabled) {
                // The listener decides when pull to refresh may start.
                swipeRefreshLayout.setEnabled(isEnabled);
            }
        });
        new ExecuteBackground(this, 1).execute(fill(latestStoriesUrl));
    }

    private String fill(String template) {
        // Example: "{base_url}/{language}/list/{paging}" with base "B", Hindi and nextPos 2 gives
        // "B/hi/list/2".
        return template.replace("{base_url}", baseUrl).replace("{language}", pref.getLanguage("language") ? "hi" : "en")
                .replace("{api_key}", "YOUR_API_KEY").replace("{paging}", "" + nextPos);
    }

    /** Online, hides the offline layout; offline, shows it over an emptied list. */
    private boolean isOnline() {
        if (ConnectionManager.isNetworkOnline(getActivity())) {
            offline_layout.setVisibility(View.GONE);
            return true;
        }
        offline_layout.setVisibility(View.VISIBLE);
        // Both lists are cleared and the adapter told, so no stale rows stay under the offline
        // layout.
        moreNews.clear();
        moreNewsTemp.clear();
        otherRecycleViewAdapter.notifyDataSetChanged();
        hideProgress();
        return false;
    }

    /** Request 1 replaces the list, request 2 adds a page; a story already listed is skipped. */
    @Override
    public void onPostRequestSuccess(int requestId, String data) {
        try {
            JSONArray stories = new JSONObject(data).getJSONArray("stories");
            // Cleared only after "stories" was read, so a reply without it keeps the old list.
            if (requestId == 1) {
                moreNews.clear();
                moreNewsTemp.clear();
            }
            for (int i = 0; i < stories.length(); i++) {
                // Gson maps each JSON object onto Stories by field name.
                Stories story = new Gson().fromJson(stories.getJSONObject(i).toString(), Stories.class);
                if (moreNews.contains(story)) continue;
                // the adapter shows an ad at rows 7, 14, ...; a null keeps those places
                if (moreNews.size() > 0 && moreNews.size() % 7 == 0) moreNews.add(null);
                // moreNewsTemp gets stories only, so its index runs behind moreNews by the ad
                // slots before it: the eighth story is moreNewsTemp[7] but moreNews[8].
                moreNews.add(story);
                moreNewsTemp.add(story);
            }
            // One refresh after the whole page is added.
            otherRecycleViewAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Log.d("Other sub parse", "" + e.getMessage());
        }
        // Runs after a parse failure too, so no spinner is left turning.
        hideProgress();
    }

    @Override
    public void onPostRequestFailed(int requestId, String message) {
        hideProgress();
    }

    /**
     * Hides all three indicators, whichever one was showing.
     */
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
        loadMoreFooter.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }
}

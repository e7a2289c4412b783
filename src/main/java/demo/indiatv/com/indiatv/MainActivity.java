/*
 * Picks between a stored config and a fresh fetch for the current language, then turns the config
 * into tabs. onCreate reads the config stored for pref's language flag. When that config is empty,
 * it sends request 1 through ExecuteBackground, and onPostRequestSuccess applies the reply, stores
 * it and builds the tabs, or the server error shows. buildTabs refills the shared
 * ArraysContainer.tabFragment list and gives it to the pager with titles in the same order. Only
 * then does it set up the drawer, whose toggle onOptionsItemSelected uses.
 */
package demo.indiatv.com.indiatv;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.indiatv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.TabPagerAdapter;
import asynctasks.ExecuteBackground;
import fragments.DrawerFragment;
import interfaces.PostDataExecute;
import models.TabsModel;
import splash.SplashScreen;
import utils.ArraysContainer;
import utils.Pref;

/**
 * Home: toolbar, the drawer, and one tab per ArraysContainer.TABS entry, each built by the
 * fragment its displayTemplate names. When the config of the chosen language is not stored yet
 * (first choice of Hindi, or a language switch), it is fetched first. A push with no URL to open
 * is shown here, its title in a dialog.
 */
public class MainActivity extends AppCompatActivity implements PostDataExecute {

    /** The fragment that builds a tab, by the tab's displayTemplate. */
    private static final Map<String, String> TEMPLATE_FRAGMENTS = new HashMap<>();

    static {
        // Keys must match the config's displayTemplate values exactly, since buildTabs looks them
        // up with get. The values are class names given to Fragment.instantiate, so a renamed
        // fragment class must be renamed here too.
        TEMPLATE_FRAGMENTS.put("home", "fragments.HomeMainFragment");
        TEMPLATE_FRAGMENTS.put("category", "fragments.OtherMainFragment");
        TEMPLATE_FRAGMENTS.put("trending", "fragments.TrendingFragment");
        TEMPLATE_FRAGMENTS.put("videos", "fragments.VideoMainFragment");
        TEMPLATE_FRAGMENTS.put("gallery", "fragments.PhotoGalleryMainFragment");
        TEMPLATE_FRAGMENTS.put("webview", "fragments.WebViewFragment");
    }

    private Pref pref;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private DrawerLayout drawerLayout;
    private DrawerFragment drawerFragment;
    /**
     * Shows the server error when no config could be applied; buildTabs hides it again.
     */
    private TextView txtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pref = new Pref(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home button shown here is the item the drawer toggle answers in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        txtMessage = (TextView) findViewById(R.id.txt_main_message);
        drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // On a normal launch this extra is null or empty, so no dialog shows.
        String pushTitle = getIntent().getStringExtra("Push_News_Title");
        if (pushTitle != null && !pushTitle.isEmpty()) {
            // Html.fromHtml lets the pushed title carry markup or entities; the null listener
            // makes DONE just dismiss the dialog.
            new AlertDialog.Builder(this, R.style.BaseAppTheme1).setTitle(Html.fromHtml("Notification"))
                    .setMessage(Html.fromHtml(pushTitle)).setPositiveButton("DONE", null).show();
        }
        // Android 13 and later show pushes only once the user allows them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // onCreate does not wait for the answer and goes on to load the tabs whatever the user
            // picks.
            requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 0);
        }

        // The stored config is keyed by the language flag, so Hindi and English each keep their
        // own copy.
        String config = pref.getConfig(pref.getLanguage("language"));
        if (config.isEmpty()) {
            // The tabs stay empty until request 1 comes back through onPostRequestSuccess or
            // onPostRequestFailed.
            new ExecuteBackground(this, 1).execute(SplashScreen.configUrl(this, pref.getLanguage("language")));
        } else if (ArraysContainer.TABS.isEmpty() && !SplashScreen.applyConfig(config)) {
            txtMessage.setText(R.string.server_error);
        } else {
            buildTabs();
        }
    }

    @Override
    public void onPostRequestSuccess(int requestId, String data) {
        if (SplashScreen.applyConfig(data)) {
            // Stored only after it applied, so an unusable reply is never kept and the next start
            // fetches again.
            pref.setConfig(pref.getLanguage("language"), data);
            buildTabs();
        } else {
            // A reply that can't be applied ends the same way as a failed request.
            onPostRequestFailed(requestId, data);
        }
    }

    @Override
    public void onPostRequestFailed(int requestId, String message) {
        txtMessage.setText(R.string.server_error);
    }

    /** The toolbar's home button opens and closes the drawer, once the tabs have set it up. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBarDrawerToggle toggle = drawerFragment.getActionBarDrawerToggle();
        // With no toggle, or when the toggle leaves the item unhandled, the default handling runs.
        return (toggle != null && toggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    /** One tab per config section, then the drawer over them. */
    private void buildTabs() {
        txtMessage.setVisibility(View.GONE);
        ArrayList<String> titles = new ArrayList<>();
        // The list is static and shared; clearing it first keeps fragments of an earlier build,
        // such as the other language, out of the pager.
        ArraysContainer.tabFragment.clear();
        for (TabsModel tab : ArraysContainer.TABS) {
            Bundle args = new Bundle();
            args.putString("tab_key", tab.getTabKey());
            args.putString("tab_name", tab.getTabName());
            args.putString("base_api_url", tab.getBaseApiUrl());
            args.putString("more", tab.getMore());
            args.putString("detailPage", tab.getDetailPage());
            args.putString("tabLatestStories", tab.getTabLatestStories());
            args.putString("detail_url", tab.getTabLatestStories());
            args.putString("html_url", tab.getTabLatestStories());
            args.putBoolean("is_api_key", tab.isApikey());
            args.putBoolean("is_time_stamp", tab.isTabTimeStamp());
            args.putStringArrayList("submenu", tab.getTabSubMenuTitle());
            args.putStringArrayList("submenu_json", tab.getTabSubMenuJson());
            args.putStringArrayList("programs", tab.getTabSubMenuTitle());
            // Creates the fragment by class name, with args as its arguments.
            Fragment fragment = Fragment.instantiate(this, TEMPLATE_FRAGMENTS.get(tab.getDisplayTemplate()), args);
            ArraysContainer.tabFragment.add(fragment);
            titles.add(tab.getTabName());
        }
        // Fragments and titles were added in the same loop, so tab i gets title i.
        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager(), ArraysContainer.tabFragment, titles));
        tabs.setViewPager(viewPager);
        // Done last so the drawer gets a pager that already has its pages.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, viewPager);
    }
}

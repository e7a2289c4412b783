/*
 * Builds a section screen whose pages are the section's sub-menus, each an OtherSubFragments in a
 * ViewPager under a bold tab strip. Sub-menu settings arrive in the arguments as JSON strings, and
 * each entry whose displayStatus is true becomes a SubMenuModel whose URLs and flags are passed to
 * its page. Opening the screen sends an analytics screen view, the starting page comes from the
 * shared Global.childPagerPos, and selectChild lets other code move the pager later.
 */
package fragments;

import adapter.TabPagerAdapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;

import interfaces.SubCategoryChildSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import models.SubMenuModel;

import org.json.JSONObject;

import splash.SplashScreen;

import utils.Capitalize;
import utils.Global;
import utils.GoogleAnalyticsApp;
import utils.JsonParser;

public class OtherMainFragment extends Fragment implements ViewPager.OnPageChangeListener, SubCategoryChildSelection{

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private List<Fragment> tabFragment;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * subMenus holds the tab titles and tabSubMenu the models kept from subMenuJson; the page loop
     * pairs them by index.
     */
    private  ArrayList<String> subMenus;
    private String tabName,more;
    private ArrayList<String> subMenuJson;
    private ArrayList<SubMenuModel> tabSubMenu;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_main, container, false);
        Bundle bundle = getArguments();
        subMenus = bundle.getStringArrayList("submenu");
        tabName = bundle.getString("tab_key");
        subMenuJson = bundle.getStringArrayList("submenu_json");
        more = bundle.getString("more");
        Log.d("Other tabName",tabName);
        tabSubMenu = new ArrayList<>();
        if(subMenuJson!=null) {
            for (int i = 0; i < subMenuJson.size(); i++) {
                try {
                    // An entry that fails to parse or lacks displayStatus is logged and skipped;
                    // an entry with displayStatus false is skipped without a log.
                    JSONObject obj = new JSONObject(subMenuJson.get(i));
                    if (obj.getBoolean("displayStatus"))
                        tabSubMenu.add(JsonParser.getSubMenuModel(obj));

                } catch (Exception ex) {
                    Log.d("othereMain",ex.getMessage()+"1");
                }
            }
        } else{
            Intent intent = new Intent(getContext(), SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        viewPager = (ViewPager) view.findViewById(R.id.pagerOther);
        // Without the sub-menu list the app starts over from the splash above, and no tabs are
        // built; the empty pager still takes selectChild.
        if (subMenuJson == null) return view;
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabsOther);
        tabs.setIndicatorColorResource(R.color.home_videos_lable_color);
        tabs.setIndicatorHeight(10);
        tabs.setUnderlineHeight(2);
        tabs.setUnderlineColorResource(R.color.white_color);
        // Reads the bold font from the app's assets each time the view is created and applies it
        // to the tab titles.
        Typeface boldFace = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Bold.ttf");
        tabs.setTypeface(boldFace,Typeface.NORMAL);
        tabFragment = new Vector<>();
        ArrayList<String> subMenuList = new ArrayList<>();
        subMenuList.clear();
        // With no sub-menus there is one OtherSubFragments listing the section's own feed, with a
        // blank title, and the tab strip is hidden.
        if (subMenus.size() > 0) {
            // The title count drives this loop, so tabSubMenu must hold at least as many kept
            // entries as subMenus has titles, in the same order.
            for (int i = 0; i < subMenus.size(); i++) {
                Fragment fragment = Fragment.instantiate(getActivity(), OtherSubFragments.class.getName());
                subMenuList.add(subMenus.get(i));
                SubMenuModel subMenuModel = tabSubMenu.get(i);
                Bundle args = new Bundle();
                // Both names pass through Capitalize.reCapitalizeWord; the sub-menu's name goes
                // out as tab_key and the section's as tab_name.
                args.putString("tab_key", Capitalize.reCapitalizeWord(subMenus.get(i)));
                args.putString("tab_name", Capitalize.reCapitalizeWord(tabName));
                args.putBoolean("is_api_key", subMenuModel.isApiKey());
                args.putString("base_api_url", subMenuModel.getBaseAPiUrl());
                args.putString("s3", subMenuModel.getS3());
                // The model's latest-stories URL is passed to the page under the key detail_url.
                args.putString("detail_url", subMenuModel.getLatestStories());
                args.putBoolean("is_time_stamp", subMenuModel.isTimeStamp());
                args.putString("more", subMenuModel.getMore());
                fragment.setArguments(args);
                tabFragment.add(fragment);
                tabs.setVisibility(View.VISIBLE);
            }
        } else {
            // This single page receives this fragment's own argument bundle unchanged.
            Fragment fragment = Fragment.instantiate(getActivity(), OtherSubFragments.class.getName(), bundle);
            subMenuList.add("");
            tabFragment.add(fragment);
            tabs.setVisibility(View.GONE);
        }
        // Analytics failures are logged and do not stop the screen from being built.
        try{
            Tracker t = ((GoogleAnalyticsApp) getActivity().getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            t.setScreenName("Other Page Screen");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){
            Log.d("Other analytics", ""+e.getMessage());
        }
        tabPagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), tabFragment, subMenuList);
        viewPager.setAdapter(tabPagerAdapter);
        tabs.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(this);
        Log.d("child pos", Global.childPagerPos + "");
        // Opens at the page index left in Global.childPagerPos, then resets it to 0 so a later
        // screen does not inherit it.
        viewPager.setCurrentItem(Global.childPagerPos);
        Global.childPagerPos = 0;
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Re-binds the tab strip to the pager on every scroll callback.
        tabs.setViewPager(viewPager);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void selectChild(int currPos) {
        // Called through SubCategoryChildSelection to show the page at currPos; viewPager is set
        // in onCreateView, so this must come after it.
        viewPager.setCurrentItem(currPos);
    }
}

/*
 * Builds a tabbed pager of photo gallery pages from this fragment's arguments: submenu titles, a
 * tab key and raw submenu JSON strings. The JSON entries become SubMenuModel objects, and only
 * those whose displayStatus is true are kept. The i-th title is paired with the i-th kept model to
 * fill each page's arguments. With no titles, a single page receives this fragment's own
 * arguments. The starting page comes from the shared Global.childPagerPos, and selectChild moves
 * the pager later.
 */
package fragments;

import adapter.TabPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.indiatv.R;

import interfaces.SubCategoryChildSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import models.SubMenuModel;

import org.json.JSONObject;

import utils.Capitalize;
import utils.Global;
import utils.JsonParser;

/**
 * Photo gallery screen with one PhotoGallerySubFragment page per submenu title, shown under a tab
 * strip.
 */
public class PhotoGalleryMainFragment extends Fragment implements ViewPager.OnPageChangeListener, SubCategoryChildSelection {

    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private ArrayList<String> subMenus;
    private String tabName;
    private List<Fragment> tabFragment;
    private TabPagerAdapter tabPagerAdapter;
    private ArrayList<String> subMenuJson;
    private ArrayList<SubMenuModel> tabSubMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_gallery_main,
                container, false);
        Bundle bundle = this.getArguments();

        // Arguments and both string lists must be present, since sizes are read without null
        // checks.
        subMenus = bundle.getStringArrayList("submenu");
        tabName = bundle.getString("tab_key");
        subMenuJson = bundle.getStringArrayList("submenu_json");

        tabSubMenu = new ArrayList<>();

        // Entries that fail to parse or have displayStatus false are dropped, so tabSubMenu may
        // hold fewer items than subMenus.
        for (int i = 0; i < subMenuJson.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject(subMenuJson.get(i));
                if (jsonObject.getBoolean("displayStatus")) {
                    tabSubMenu.add(JsonParser.getSubMenuModel(jsonObject));
                }
            } catch (Exception e) {
                // malformed entries are skipped
            }

        }
        viewPager = (ViewPager) v.findViewById(R.id.pagerOther);
        tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabsOther);
        tabs.setIndicatorColorResource(R.color.home_videos_lable_color);
        tabs.setIndicatorHeight(10);
        tabs.setUnderlineHeight(2);
        tabs.setUnderlineColorResource(R.color.white_color);

        tabFragment = new Vector<Fragment>();

        ArrayList<String> subMenuStringList = new ArrayList<String>();
        subMenuStringList.clear();


        if (subMenus.size() > 0) {
            for (int i = 0; i < subMenus.size(); i++) {
                Fragment tab = Fragment.instantiate(getActivity(), PhotoGallerySubFragment.class.getName());
                subMenuStringList.add(subMenus.get(i));

                // Titles and kept models are matched purely by index; with titles [A, B] and JSON
                // [hidden X, Y, Z], A gets Y's settings and B gets Z's.
                SubMenuModel subMenuModel = tabSubMenu.get(i);

                Bundle args = new Bundle();
                // Both titles are passed through reCapitalizeWord before the page sees them, so
                // the page gets the recased form.
                args.putString("tab_key", Capitalize.reCapitalizeWord(subMenus.get(i)));
                args.putString("tab_name", Capitalize.reCapitalizeWord(tabName));
                args.putBoolean("is_api_key", subMenuModel.isApiKey());
                args.putString("base_api_url", subMenuModel.getBaseAPiUrl());
                args.putString("detail_url", subMenuModel.getLatestStories());
                args.putBoolean("is_time_stamp", subMenuModel.isTimeStamp());
                tab.setArguments(args);
                tabFragment.add(tab);

                // The strip is shown whenever at least one titled page exists.
                tabs.setVisibility(View.VISIBLE);

            }
        } else {
            // With no submenus there is one untitled page listing the section's own galleries,
            // and the strip is hidden.
            Fragment tab = Fragment.instantiate(getActivity(), PhotoGallerySubFragment.class.getName(), bundle);
            subMenuStringList.add("");
            tabFragment.add(tab);

            tabs.setVisibility(View.GONE);
        }

        // Each branch adds exactly one title per page, so the adapter's page and title lists have
        // equal length.
        tabPagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), tabFragment, subMenuStringList);
        viewPager.setAdapter(tabPagerAdapter);
        tabs.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(this);
        Log.d("child pos", Global.childPagerPos + "");
        // The saved position is applied once and then reset, so later creations start at the first
        // page unless the value is set again.
        viewPager.setCurrentItem(Global.childPagerPos);
        Global.childPagerPos = 0;
        return v;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Rebinds the strip to the pager on every scroll callback, which fires repeatedly during a
        // single swipe.
        tabs.setViewPager(viewPager);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void selectChild(int pos) {
        // Lets other screens pick a page by index; ViewPager clamps an index outside the page
        // range to the nearest valid page.
        viewPager.setCurrentItem(pos);
    }
}

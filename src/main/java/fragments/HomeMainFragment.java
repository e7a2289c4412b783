/*
 * Hosts one home feed page in a ViewPager. onCreateView reads the section's settings from its
 * arguments, hands them to a single HomeSubFragment and hides the tab strip, since there is only
 * one page. The page index to open comes from the shared Global.childPagerPos, which is reset to 0
 * after use.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import utils.Global;

public class HomeMainFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private List<Fragment> tabFragment;
    private TabPagerAdapter tabPagerAdapter;
    private String tabName, baseUrl, more,detailPage,tabLatestStories;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_main, container, false);
        Bundle bundle = getArguments();
        // Arguments are required: with no bundle, these reads throw.
        tabName = bundle.getString("tab_key");
        baseUrl = bundle.getString("base_api_url");
        more = bundle.getString("more");
        detailPage = bundle.getString("detailPage");
        tabLatestStories = bundle.getString("tabLatestStories");
       Log.d("Home Tab Key",tabName);
        viewPager = (ViewPager) view.findViewById(R.id.pager1);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs1);
        tabs.setIndicatorColorResource(R.color.home_videos_lable_color);
        tabs.setIndicatorHeight(10);
        tabs.setUnderlineHeight(2);
        tabs.setUnderlineColorResource(R.color.white_color);
        tabFragment = new Vector<>();
        ArrayList<String> subMenuList = new ArrayList<>();
        subMenuList.clear();
            // The single page gets the same values, except that base_api_url is passed on under
            // the key baseUrl.
            Fragment fragment = Fragment.instantiate(getActivity(), HomeSubFragment.class.getName());
            // An empty title is paired with the one page, so the adapter's title list stays the
            // same length as its fragment list.
            subMenuList.add("");
            Bundle args = new Bundle();
            args.putString("tab_key", tabName);
            args.putString("baseUrl", baseUrl);
            args.putString("more", more);
            args.putString("tabLatestStories",tabLatestStories);
            args.putString("detailPage",detailPage);
            fragment.setArguments(args);
            tabFragment.add(fragment);

            tabs.setVisibility(View.GONE);
        tabPagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), tabFragment, subMenuList);
        viewPager.setAdapter(tabPagerAdapter);
        tabs.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(this);
        Log.d("child pos", Global.childPagerPos + "");
        // Global.childPagerPos lets a caller pick the page before this view is built; only index 0
        // exists here. Clearing it afterwards means the next screen opens at page 0 unless the
        // value is set again.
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
}

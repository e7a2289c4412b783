/*
 * Builds a swipeable row of video tabs from the fragment arguments. submenu holds the tab titles
 * and submenu_json the per-tab config, which getSubMenuModel parses into SubMenuModel entries
 * matched to the titles by index. Each tab is a VideoSubFragment whose arguments Bundle carries
 * that tab's URLs and flags. With no titles, a single untitled tab reuses this fragment's own
 * arguments and the tab strip is hidden. The starting tab comes from Global.childPagerPos, which
 * is reset to 0 after use, and selectChild switches tabs later.
 */
package fragments;

import adapter.TabPagerAdapter;

import android.os.AsyncTask;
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

import utils.Global;

public class VideoMainFragment extends Fragment implements ViewPager.OnPageChangeListener,SubCategoryChildSelection{

    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewPager;
    private List<Fragment> tabFragment;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * All three lists come straight from the arguments. subMenuJson must have at least as many
     * entries as subMenus, because tabSubMenu is read at each title's position.
     */
    private ArrayList<String> subMenus,programID,subMenuJson;
    private ArrayList<SubMenuModel> tabSubMenu;
    private String more;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_main, container, false);

            Bundle bundle = this.getArguments();
            subMenus = bundle.getStringArrayList("submenu");
            programID = bundle.getStringArrayList("programs");
            subMenuJson = bundle.getStringArrayList("submenu_json");
            more = bundle.getString("more");

            tabSubMenu = new ArrayList<SubMenuModel>();

            // One entry per submenu, in order: its model when displayStatus is true, otherwise
            // null, as for malformed JSON or a missing displayStatus.
            for(int i = 0; i < subMenuJson.size(); i++){

                try{

                    JSONObject object = new JSONObject(subMenuJson.get(i));
                    SubMenuModel menuModel;
                    if(object.getBoolean("displayStatus")){
                        menuModel = getSubMenuModel(object);
                        tabSubMenu.add(menuModel);
                    } else tabSubMenu.add(null);

                }catch (Exception e){
                    tabSubMenu.add(null);
                }
            }

            Log.d("programs",""+programID);

            viewPager = (ViewPager)view.findViewById(R.id.pagerVideo);
            pagerSlidingTabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.tabStripVideo);
            pagerSlidingTabStrip.setIndicatorColorResource(R.color.home_videos_lable_color);
            pagerSlidingTabStrip.setIndicatorHeight(10);
            pagerSlidingTabStrip.setUnderlineHeight(2);
            pagerSlidingTabStrip.setUnderlineColorResource(R.color.white_color);

            tabFragment = new Vector<Fragment>();
            ArrayList<String> tabName = new ArrayList<String>();
            tabName.clear();

            if(subMenus != null && subMenus.size() > 0) {

                for (int i = 0; i < subMenus.size(); i++) {

                    Fragment fragment = Fragment.instantiate(getActivity(), VideoSubFragment.class.getName());

                    tabName.add(subMenus.get(i));
                    // tabSubMenu lines up with subMenus by index. A null model leaves the tab
                    // without arguments.
                    SubMenuModel subMenuModel = tabSubMenu.get(i);
                    // Repeats the displayStatus test from the parse loop, so only models marked as
                    // displayed pass their settings to the tab.
                    if (subMenuModel != null && subMenuModel.isDisplayStatus()) {
                        Bundle subBundle = new Bundle();
                        subBundle.putBoolean("is_api_key", subMenuModel.isApiKey());
                        subBundle.putString("base_api_url", subMenuModel.getBaseAPiUrl());
                        subBundle.putString("detail_url", subMenuModel.getLatestStories());
                        subBundle.putBoolean("is_time_stamp", subMenuModel.isTimeStamp());
                        // program_name is the tab title from submenu, not a value from the JSON.
                        subBundle.putString("program_name", subMenus.get(i));
                        subBundle.putString("more", subMenuModel.getMore());
                        fragment.setArguments(subBundle);
                    }
                    tabFragment.add(fragment);
                    // The strip is shown as soon as any titled tab exists.
                    pagerSlidingTabStrip.setVisibility(View.VISIBLE);

                }
            }else {

                // The fallback tab lists the tab's own feed, untitled.
                Fragment fragment = Fragment.instantiate(getActivity(), VideoSubFragment.class.getName());
                // The child receives this fragment's own arguments Bundle, with program_name set
                // to "" on it.
                bundle.putString("program_name", "");
                fragment.setArguments(bundle);
                tabName.add("");
                tabFragment.add(fragment);
                pagerSlidingTabStrip.setVisibility(View.GONE);
            }

        // Children are added through getChildFragmentManager, so they are managed by this fragment
        // rather than by the activity.
        tabPagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), tabFragment, tabName);

        viewPager.setAdapter(tabPagerAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(this);

        Log.d("child pos",""+Global.childPagerPos);
        // Global.childPagerPos is read once to pick the starting tab. Resetting it to 0 makes the
        // next creation open the first tab unless it is set again.
        viewPager.setCurrentItem(Global.childPagerPos);
        Global.childPagerPos = 0;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll callback, so setViewPager is called repeatedly while the user
        // swipes.
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class getVideoListTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {



            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Missing keys take defaults: name and URLs become "", more becomes "more", and the flags
     * become false. A base_url that is not an object throws, and null is returned. "paging" is
     * stored as forTesting.
     */
    public SubMenuModel getSubMenuModel(JSONObject object) {
        SubMenuModel subMenuModel;
        try{

            String name = "",more = "more",displayTemplate = "", latestStories = "";
            String api = "", s3 = "";

            boolean isDisplay = false,isAPi = false,isTimeStamp = false,forTesting = false;

            // has() guards each key, but a key that is present with the wrong type still throws
            // from getString or getBoolean, and the whole method then returns null.
            name = object.has("name") ? object.getString("name") : "";
            more = object.has("more") ? object.getString("more") : "more";
            isDisplay = object.has("displayStatus") ? object.getBoolean("displayStatus") : false;
            displayTemplate = object.has("displayTemplate") ? object.getString("displayTemplate") : "";
            isAPi = object.has("apikey") ? object.getBoolean("apikey") : false;

            if(object.has("base_url")) {
                // A missing api or s3 key inside base_url becomes "" on its own, without affecting
                // the other.
                api = object.getJSONObject("base_url").has("api") ? object.getJSONObject("base_url").getString("api") : "";
                s3 = object.getJSONObject("base_url").has("s3") ? object.getJSONObject("base_url").getString("s3") : "";
            }else {
                api = "";
                s3 = "";
            }

            latestStories = object.has("latestStories")  ? object.getString("latestStories") : "";

            isTimeStamp = object.has("timestamp")  ? object.getBoolean("timestamp") : false;
            forTesting = object.has("paging") ? object.getBoolean("paging") : false;

            // Arguments go in this order: name, displayStatus, displayTemplate, api, apikey flag,
            // latestStories, timestamp flag, paging flag, more, s3.
            subMenuModel = new SubMenuModel(name,isDisplay,displayTemplate,api,isAPi,latestStories,isTimeStamp,forTesting,more,s3);

        }catch (Exception e){
            subMenuModel = null;
            Log.d("parsing Subtab Video",e.getMessage());
        }

        return  subMenuModel;
    }

    @Override
    public void selectChild(int pos) {
        // Switches the pager to tab pos. The index refers to the tabs built in onCreateView.
        viewPager.setCurrentItem(pos);
    }
}

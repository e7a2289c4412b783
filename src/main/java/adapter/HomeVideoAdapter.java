/*
 * Feeds a pager with one SubVideoFragmentFragment per page, handing each fragment the video's
 * image URL and decoded title through its argument bundle.
 */
package adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fragments.SubVideoFragmentFragment;

import java.util.ArrayList;

import models.TopStoriesModel;

import utils.CharecterEncode;

public class HomeVideoAdapter extends FragmentStatePagerAdapter {
    private int tabCount;
    private ArrayList<TopStoriesModel> videoList;

    public HomeVideoAdapter(FragmentManager fm, int tabCount, ArrayList<TopStoriesModel> videoList) {
        super(fm);
        this.tabCount = tabCount;
        this.videoList = videoList;
    }

    @Override
    public Fragment getItem(int position) {
        SubVideoFragmentFragment fragment = new SubVideoFragmentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", videoList.get(position).getVid_image());
        bundle.putString("title", CharecterEncode.decodeChar(videoList.get(position).getVtitle()));
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getCount() {
        // The page count comes from tabCount, not from the list, so tabCount must not exceed
        // videoList.size() or getItem hits an index error.
        return tabCount;
    }
}

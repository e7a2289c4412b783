/*
 * Pages a ViewPager over a fixed list of fragments, with titles taken from tabName at the same
 * index, so tabName needs at least as many entries as fragments.
 */
package adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> tabName;
    private List<Fragment> fragments;
    private Context context;

    /*@param context
     * @param fragment manager
     * @param list of fragments
    * @param list of tab Name*/

    public TabPagerAdapter(Context c, FragmentManager fm, List<Fragment> fragments, ArrayList<String> tabName) {
        super(fm);
        context = c;
        this.fragments = fragments;
        this.tabName = tabName;
    }


    @Override
    public Fragment getItem(int position) {
        Log.d("position", position + "");

        // Returns the existing instance from the list rather than a new one.
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged rebuilds all pages.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabName.get(position);
    }
}

/*
 * Gives a ViewPager one page per fragment in the supplied list, in list order. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager drop every page and
 * ask getItem again, so a change to the list reaches the screen.
 */
package adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DotTabPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private Context context;
    private ArrayList<String> tabName;

    public DotTabPagerAdapter(Context context, FragmentManager fragmentManager,
                              List<Fragment> fragments, ArrayList<String> tabName) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
        this.tabName = tabName;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("position", "" + position);
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone, so the pager rebuilds pages rather than keeping
        // fragments that may have changed position.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

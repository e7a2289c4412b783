/*
 * Backs a navigation drawer's expandable menu: groups are the strings in grp, and each group's
 * children are the list mapped to that string in child. Tapping a group row moves the ViewPager to
 * the page that ArraysContainer.homeTabPosition gives for that group and closes the drawer. Only
 * the expander button opens or closes the child list. Expanded state is mirrored in the shared
 * ArraysContainer.subMenuExpander flags, which getGroupView reads to pick the drop-down icon and a
 * darker background. Before toggling a group, the expander collapses the group it opened last.
 * Child rows open their group's page and ask its fragment to select that child.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.indiatv.R;

import interfaces.ExpandableListCallBack;
import interfaces.SubCategoryChildSelection;

import java.util.ArrayList;
import java.util.HashMap;

import utils.ArraysContainer;
import utils.Global;

public class SideMenuExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListCallBack {
    private ViewHolderCh viewHolderCh;
    private ViewHolderGr viewHolderGr;
    private Context context;
    private ArrayList<String> sub, grp;
    /**
     * Group last toggled through an expander button; it stays -1 until the first tap, so nothing
     * is collapsed on that tap.
     */
    private int lastGroupOpenedPos = -1;
    private HashMap<String, ArrayList<String>> child;
    private LayoutInflater inflater;
    private ExpandableListView expandableListView;
    private ViewPager mViewPager;
    private DrawerLayout mDrawerLayout;

    /*@param context
     * @param grp Array list
     * @param child hash map*/

    public SideMenuExpandableAdapter(Context context, ArrayList<String> grp_name, HashMap<String, ArrayList<String>>
            child_name, ExpandableListView expandableListView, ViewPager mViewPager, DrawerLayout mDrawerLayout) {
        // The lists and map are kept by reference, so each call reads the caller's current
        // contents.
        this.context = context;
        this.grp = grp_name;
        this.child = child_name;
        this.expandableListView = expandableListView;
        this.mViewPager = mViewPager;
        this.mDrawerLayout = mDrawerLayout;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return grp.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        try {
            // Any failure, such as a group name with no entry in the map (a null list) or a bad
            // position, is swallowed and counts as zero children, so that group shows no expander.
            count = child.get(grp.get(groupPosition)).size();
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return grp.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount this is not guarded, so it throws for a group without a child
        // list.
        return child.get(grp.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since the first child of every group is 0; hasStableIds
        // reports the ids as not stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; the holder is stored as its
        // tag, so a reused row skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.side_menu_group_layout, null);
            viewHolderGr = new ViewHolderGr(convertView);
            convertView.setTag(viewHolderGr);
        } else {
            viewHolderGr = (ViewHolderGr) convertView.getTag();
        }


        viewHolderGr.titleView.setText(grp.get(groupPosition));
        // The expander is shown only when getChildrenCount finds at least one child.
        if (getChildrenCount(groupPosition) > 0) {
            viewHolderGr.expanderButton.setVisibility(View.VISIBLE);
        } else {
            viewHolderGr.expanderButton.setVisibility(View.GONE);
        }
        try {
            // A true flag at this group's index gives the selected icon on the dark #111111
            // background; a null list or a false flag gives the plain icon on #333333. An index
            // past the list's end throws, and the catch falls back to the plain look; for example,
            // with three flags, group 5 lands in the catch.
            if (ArraysContainer.subMenuExpander != null &&
                    ArraysContainer.subMenuExpander.get(groupPosition)) {
                viewHolderGr.expanderButton.setImageDrawable(context.getResources().getDrawable(R.drawable.img_drop_down_sel));
                viewHolderGr.groupLayout.setBackgroundColor(Color.parseColor("#111111"));
            } else {
                viewHolderGr.expanderButton.setImageDrawable(context.getResources().getDrawable(R.drawable.img_drop_down));
                viewHolderGr.groupLayout.setBackgroundColor(Color.parseColor("#333333"));
            }
        } catch (Exception e) {
            Log.d("Crash", e.getMessage());
            viewHolderGr.expanderButton.setImageDrawable(context.getResources().getDrawable(R.drawable.img_drop_down));
            viewHolderGr.groupLayout.setBackgroundColor(Color.parseColor("#333333"));

        }


        viewHolderGr.expanderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before toggling, a different group opened earlier by an expander is collapsed
                // and its flag cleared. Example: group 2 is open and group 4's button is tapped;
                // group 2 collapses, flag 2 becomes false, and lastGroupOpenedPos becomes 4.
                if (lastGroupOpenedPos != -1) {
                    if (groupPosition != lastGroupOpenedPos) {
                        expandableListView.collapseGroup(lastGroupOpenedPos);
                        viewHolderGr.groupLayout.setBackgroundColor(Color.parseColor("#333333"));
                        ArraysContainer.subMenuExpander.set(lastGroupOpenedPos, false);
                    }
                }

                lastGroupOpenedPos = groupPosition;

                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                    viewHolderGr.groupLayout.setBackgroundColor(Color.parseColor("#333333"));
                } else {
                    expandableListView.expandGroup(groupPosition);
                    viewHolderGr.groupLayout.setBackgroundColor(Color.parseColor("#111111"));
                }

                // isExpanded is the state at the time this row was drawn, so a row drawn collapsed
                // sets its flag true and a row drawn expanded sets it false.
                if (isExpanded) {
                    ArraysContainer.subMenuExpander.set(groupPosition, false);
                } else {
                    ArraysContainer.subMenuExpander.set(groupPosition, true);
                }

                // Redraws every row so that icons and backgrounds follow the updated flags.
                notifyDataSetChanged();


            }
        });

        // A tap on the row outside the expander changes the page instead of expanding;
        // homeTabPosition maps the group position to a pager index.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(ArraysContainer.homeTabPosition.get(groupPosition));
                mDrawerLayout.closeDrawers();
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.side_menu_child_layout, null);
            viewHolderCh = new ViewHolderCh(convertView);
            convertView.setTag(viewHolderCh);
        } else {
            viewHolderCh = (ViewHolderCh) convertView.getTag();
        }

        sub = new ArrayList<>();
        // Children are looked up by the group's name, which getGroup returns.
        sub = child.get(getGroup(groupPosition));
        viewHolderCh.titleView.setText(sub.get(childPosition));
        viewHolderCh.iconView.setVisibility(View.VISIBLE);
        // The pager index here is the group's tab through the homeTabPosition mapping, as for group
        // rows. The fragment at that index in ArraysContainer.tabFragment must implement
        // SubCategoryChildSelection, or the cast throws ClassCastException. A category not built
        // yet reads Global.childPagerPos as the page is chosen, so it is set before; one already
        // built leaves it at 0 for the next category and is moved by selectChild.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tab = ArraysContainer.homeTabPosition.get(groupPosition);
                if (ArraysContainer.tabFragment.get(tab).getView() == null) Global.childPagerPos = childPosition;
                mViewPager.setCurrentItem(tab);
                mDrawerLayout.closeDrawers();
                ((SubCategoryChildSelection) ArraysContainer.tabFragment.get(tab)).selectChild(childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void collapseItem(int groupPosition) {

    }

    @Override
    public void collapseItem(ExpandableListView expandableListView) {
        // Works on the list passed in, not the stored one, and calls collapseGroup for each index
        // below that list's adapter count.
        for (int i = 0; i < expandableListView.getAdapter().getCount(); i++) {
            expandableListView.collapseGroup(i);
        }
    }

    @Override
    public void expandItem(int position) {
        // Expands on the list that was given to the constructor.
        expandableListView.expandGroup(position);
    }

    /**
     * Caches the group row's views, which are found once per inflated row.
     */
    public class ViewHolderGr {
        public TextView titleView;
        public ImageButton expanderButton;
        public CheckBox checkBox;
        public LinearLayout groupLayout;

        public ViewHolderGr(View v) {
            titleView = (TextView) v.findViewById(R.id.textGrouptitle);
            expanderButton = (ImageButton) v.findViewById(R.id.iconGroupExpander);
            checkBox = (CheckBox) v.findViewById(R.id.iconGroupExpanderCB);
            groupLayout = (LinearLayout) v.findViewById(R.id.grp_layout);
        }
    }

    /**
     * Caches the child row's title and icon views.
     */
    public class ViewHolderCh {
        public TextView titleView;
        public ImageView iconView;

        public ViewHolderCh(View v) {
            titleView = (TextView) v.findViewById(R.id.textChildtitle);
            iconView = (ImageView) v.findViewById(R.id.iconChildHeader);
        }
    }


    @Override
    public void setCategoryFollowed(String category, String title, int followedPosition, boolean isFollowed) {

    }
}

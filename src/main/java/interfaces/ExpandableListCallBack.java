/*
 * Callbacks from an expandable category list: follow state for each group, and expanding or
 * collapsing by position or by list view.
 */
package interfaces;

import android.widget.ExpandableListView;

public interface ExpandableListCallBack {

    void setCategoryFollowed(String UID, String Name, int groupPosition, boolean isFollowed);

    void expandItem(int position);

    void collapseItem(int position);

    void collapseItem(ExpandableListView listView);
}

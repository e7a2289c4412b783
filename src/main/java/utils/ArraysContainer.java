package utils;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import models.TabsModel;

/** The menus of the app config, filled by SplashScreen.applyConfig. */
public class ArraysContainer {
    /** One entry per top tab. */
    public static ArrayList<TabsModel> TABS = new ArrayList<>();
    /** Drawer groups: one per tab, named as the tab. */
    public static ArrayList<String> menuArr = new ArrayList<>();
    /** Drawer children: a group's sub-menu names under the group's name. */
    public static HashMap<String, ArrayList<String>> childList = new HashMap<>();
    /** Expansion state of each drawer group. */
    public static ArrayList<Boolean> subMenuExpander = new ArrayList<>();
    /** The fragment built for each tab, in tab order. */
    public static List<Fragment> tabFragment = new ArrayList<>();
    /** The pager position of each drawer group. */
    public static ArrayList<Integer> homeTabPosition = new ArrayList<>();
    /** Notification categories, each a JSON string with "key" and "displayName". */
    public static ArrayList<String> NotificationArr = new ArrayList<>();
}

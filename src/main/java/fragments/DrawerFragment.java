/*
 * Builds the app's side menu inside a drawer. onCreateView inflates a Hindi or English layout from
 * the stored language flag, wires the profile, settings and bookmarks rows and the language
 * toggle, and shows the signed-in user's name and picture. The host activity must then call setUp.
 * setUp binds the expandable menu from ArraysContainer's shared lists, decides whether the
 * notification row appears, and creates the ActionBarDrawerToggle that keeps the action bar icon
 * in step with the drawer. Row clicks start other activities and close the drawer, while flipping
 * the language toggle wipes cached tabs and config and restarts MainActivity.
 */
package fragments;

import adapter.SideMenuExpandableAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.indiatv.R;
import com.squareup.picasso.Picasso;

import demo.indiatv.com.indiatv.MainActivity;
import demo.indiatv.com.indiatv.NotificationActivity;
import demo.indiatv.com.indiatv.ProfileActivity;
import demo.indiatv.com.indiatv.RegisterActivity;

import interfaces.ExpandableListCallBack;
import interfaces.NavigationDrawerCallbacks;

import org.json.JSONObject;

import setting.Settings;

import splash.SplashScreen;

import ui.CircleImageView;

import utils.ArraysContainer;
import utils.ConnectionManager;
import utils.Pref;

/**
 * Acts as the click listener for its own drawer rows. collapseItem(int) and expandItem(int) act on
 * the menu list by group position, while the other callback methods are left empty.
 */
public class DrawerFragment extends Fragment implements View.OnClickListener, NavigationDrawerCallbacks, ExpandableListCallBack {

    private ExpandableListView expandableListView;
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Assigned from the inflated layout in onCreateView, then replaced by the layout passed to
     * setUp, so after setUp it refers to the caller's drawer.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * containerView and mFragmentContainerView hold the same drawer panel view, looked up by id in
     * setUp; closeDrawer and isDrawerOpen act on that view.
     */
    private View containerView;
    private View mFragmentContainerView;
    private FragmentDrawerListener drawerListener;
    private ViewPager viewPager;
    private Pref pref;
    private CircleImageView circularImageView;
    private TextView textRegister, textSettings, textBookmarks, textNotification, textLanguage;
    private LinearLayout layoutLanguage;
    private RelativeLayout relativeLayout, layoutBookmarks, layoutNotification;
    private ToggleButton switchLanguage;
    private RelativeLayout layoutSettings;
    private ImageView imgBtnNotification, imageBtnSettings, imgBtnBookmarks;
    private int mCurrentSelectedPosition;

    /**
     * The system recreates fragments through a public no-argument constructor; pref is then filled
     * in onCreateView.
     */
    public DrawerFragment() {

    }

    /**
     * Keeps the given Pref, but onCreateView replaces it with a new Pref built from the activity,
     * so this value only serves calls made before the view exists.
     */
    @SuppressLint("ValidFragment")
    public DrawerFragment(Pref pref) {
        this.pref = pref;
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Relies on setUp having set mFragmentContainerView.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    @Override
    public void collapseItem(int pos) {
        expandableListView.collapseGroup(pos);
    }

    @Override
    public void collapseItem(ExpandableListView listView) {

    }

    @Override
    public void expandItem(int pos) {
        expandableListView.expandGroup(pos);
    }

    @Override
    public void setCategoryFollowed(String catId, String catName, int pos, boolean bFollow) {

    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

    }

    public interface FragmentDrawerListener {
        public void onDrawerItemSelected(View view, int position);
    }

    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        return mDrawerToggle;
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Returns false rather than failing when no drawer layout has been set yet.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement NavigationDrawerCallbacks, the cast throws, the
            // error is only logged and mCallbacks stays null.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (Exception ex) {
            Log.d("Onattach", ex.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on setUp having created mDrawerToggle.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The stored language flag picks the layout: true inflates the hi layout and false the en
     * layout. The language toggle and the notification rule in setUp read the same flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        // A fresh Pref from the activity replaces any Pref passed to the constructor before the
        // language flag is read.
        pref = new Pref(getActivity());
        if (pref.getLanguage("language")) {
            view = inflater.inflate(R.layout.hi_fragment_navigation_drawer, container, false);
        } else {
            view = inflater.inflate(R.layout.en_fragment_navigation_drawer, container, false);
        }

        // Holds the DrawerLayout from the inflated view until setUp swaps in the caller's layout.
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.nav_drawer);
        expandableListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        switchLanguage = (ToggleButton) view.findViewById(R.id.img_language_switch);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_menu_profile_info);
        circularImageView = (CircleImageView) view.findViewById(R.id.img_menu_profile);
        textRegister = (TextView) view.findViewById(R.id.txt_menu_profile);
        relativeLayout.setOnClickListener(this);
        circularImageView.setOnClickListener(this);
        textRegister.setOnClickListener(this);
        layoutSettings = (RelativeLayout) view.findViewById(R.id.rl_settings_content);
        imageBtnSettings = (ImageView) view.findViewById(R.id.img_settings);
        textSettings = (TextView) view.findViewById(R.id.txt_settings);
        layoutSettings.setOnClickListener(this);

        layoutBookmarks = (RelativeLayout) view.findViewById(R.id.rl_bookmarks_content);
        imgBtnBookmarks = (ImageView) view.findViewById(R.id.img_bookmark);
        textBookmarks = (TextView) view.findViewById(R.id.txt_bookmarks);

        layoutBookmarks.setOnClickListener(this);

        layoutLanguage = (LinearLayout) view.findViewById(R.id.rl_language_content);
        layoutBookmarks.setOnClickListener(this);

        // Shows the name and picture now if a session is open; the drawer-opened callback repeats
        // this so a sign-in made later also shows up.
        updateUserDetail(pref);

        // The toggle's state is set before its listener is attached below, so this initial
        // setChecked cannot trigger a language switch and restart.
        if (pref.getLanguage("language")) {
            switchLanguage.setChecked(true);
        } else {
            switchLanguage.setChecked(false);
        }

        switchLanguage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean checked) {
                // Disabled at once and not re-enabled here, because this activity is finished
                // below and the new one builds its own drawer.
                switchLanguage.setEnabled(false);
                // Being offline only brings up the warning; the switch still goes ahead.
                if(!ConnectionManager.isNetworkOnline(getActivity())){
                    final Toast toast = Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT);
                    toast.show();

                    // keep the toast visible for a longer time
                    new CountDownTimer(9000, 1000)
                    {

                        public void onTick(long millisUntilFinished) {toast.show();}
                        public void onFinish() {toast.show();}

                    }.start();
                }

                // Saves the new language, zeroes the probing timestamp and empties the shared tab
                // list and the stored config, so none of the previous language's tabs or config
                // remain when MainActivity starts again.
                pref.setLanguage("language", checked);
                pref.setTimeStamp("probing_timestamp", 0);
                ArraysContainer.TABS.clear();
                SplashScreen.deleteConfigIfExist(getActivity());
                Log.d("language switch", "---------------------------------");
                // Starts MainActivity and finishes this activity with no transition animation, so
                // the switch looks like a reload in place.
                Intent i = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();
            }
        });

        return view;
    }

    /**
     * Must run after onCreateView, because it uses the inflated menu list and getView(). The
     * drawer panel is found by fragmentId in the activity, and the drawer layout and pager come
     * from the caller.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, ViewPager pager) {
        containerView = getActivity().findViewById(fragmentId);
        mFragmentContainerView = containerView;
        mDrawerLayout = drawerLayout;
        viewPager = pager;
        // The adapter gets the shared static menu and child lists, plus the pager and drawer so
        // that selections can act on them.
        SideMenuExpandableAdapter expandableAdapter = new SideMenuExpandableAdapter(getActivity(), ArraysContainer.menuArr, ArraysContainer.childList, expandableListView, viewPager, drawerLayout);
        expandableListView.setAdapter(expandableAdapter);
        expandableAdapter.notifyDataSetChanged();

        // The notification row is shown and made clickable only when the current language's entry
        // under notification_hub.anroid in the stored config equals 1. It is read here, once the
        // activity has that language's config. A missing key, a non-numeric value or unparsable
        // config leaves the row as the layout defines it, with no click listener.
        try{
            JSONObject globalObj = new JSONObject(pref.getConfig(pref.getLanguage("language")));
            JSONObject notificationObject = globalObj.getJSONObject("notification_hub").getJSONObject("anroid");

            if(pref.getLanguage("language")){
                int statusHi = notificationObject.getInt("hi");
                if(statusHi == 1){
                    // Row views are looked up through getView(), which exists only once
                    // onCreateView has returned.
                    textNotification = (TextView) getView().findViewById(R.id.notification_txt);
                    layoutNotification = (RelativeLayout) getView().findViewById(R.id.rl_notification_content);
                    layoutNotification.setVisibility(View.VISIBLE);
                    textNotification.setVisibility(View.VISIBLE);
                    layoutNotification.setOnClickListener(this);
                }
            } else {
                int statusEn = notificationObject.getInt("en");
                if(statusEn == 1){
                    textNotification = (TextView) getView().findViewById(R.id.notification_txt);
                    layoutNotification = (RelativeLayout) getView().findViewById(R.id.rl_notification_content);
                    layoutNotification.setVisibility(View.VISIBLE);
                    textNotification.setVisibility(View.VISIBLE);
                    layoutNotification.setOnClickListener(this);
                }
            }
        }catch (Exception e){
        }

        // On open, the toggle refreshes the options menu and the user's name and picture. On
        // close, it only refreshes the menu, and slide events go to the base class unchanged.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
                updateUserDetail(pref);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // Registers the toggle so it receives the drawer's open, close and slide events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is deferred with post so it runs on a later pass of the main thread, after the
        // drawer has been laid out.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

    }

    /**
     * Does nothing when no session is open, so a guest keeps what the layout shows. A failed image
     * load shows the default profile picture, and any exception thrown here is only logged.
     */
    public void updateUserDetail(Pref pref) {
        if (pref.isSessionOpen()) {
            try {
                textRegister.setText(pref.getStrData("user_name"));
                Picasso.with(getActivity()).load(pref.getStrData("user_image")).placeholder(R.drawable.default_user_profile).error(R.drawable.default_user_profile).into(circularImageView);
            } catch (Exception ex) {
                Log.d("Profile Update", ex.getMessage());
            }
        }
    }

    /**
     * The profile row, picture and text open the profile screen when a session is open. Otherwise
     * they open registration with request code 1111, and the result comes back to this fragment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_menu_profile_info || v.getId() == R.id.img_menu_profile || v.getId() == R.id.txt_menu_profile) {
            if (pref.isSessionOpen()) {
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                getActivity().overridePendingTransition(0, 0);
            } else {
                startActivityForResult(new Intent(getActivity(), RegisterActivity.class), 1111);
                getActivity().overridePendingTransition(0, 0);
            }
            // Returning here also skips the id checks below, but none of them could match a
            // profile view id anyway.
            if (mDrawerLayout == null) return;
            mDrawerLayout.closeDrawers();
        }

        // Each remaining branch opens one screen with no transition and closes the drawer; at most
        // one branch matches, because the ids differ.
        if (R.id.rl_settings_content == v.getId()) {
            startActivity(new Intent(getActivity(), Settings.class));
            getActivity().overridePendingTransition(0, 0);
            mDrawerLayout.closeDrawers();
        }

        // The bookmarks row opens the profile screen, the same screen the profile row opens for a
        // signed-in user.
        if(R.id.rl_bookmarks_content == v.getId()){
            startActivity(new Intent(getActivity(), ProfileActivity.class));
            getActivity().overridePendingTransition(0, 0);
            mDrawerLayout.closeDrawers();
        }

        // Reachable only when setUp attached the click listener, which needs the config to enable
        // the row.
        if(R.id.rl_notification_content == v.getId()){
            startActivity(new Intent(getActivity(), NotificationActivity.class));
            getActivity().overridePendingTransition(0, 0);
            mDrawerLayout.closeDrawers();
        }
    }
}

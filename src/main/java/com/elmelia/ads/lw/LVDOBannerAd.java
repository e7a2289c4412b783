/*
 * Banner view that validates its size and ad unit on construction, then delegates loading to a
 * BannerAdLoader and displays the view that loader hands back. A fresh loader is created on each
 * loadAd and receives this view, so it can call addMediationView to swap in the ad. destroyView
 * clears only the most recent loader. The activity, size, unit id and listener are fixed at
 * construction and reused on every load.
 */
package com.elmelia.ads.lw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * This class abstracts the BannerAds Loader. This is the only thing application interacts
 * for loading banner ads.
 *
 */

@SuppressLint("NewApi")
public class LVDOBannerAd extends RelativeLayout implements AdView {
    private LVDOBannerAdListener listener;
    private Activity activity;
    private LVDOAdSize adSize;
    private BannerAdLoader bannerLoader;
    private String adUnitId;
    /**
     * Throws RuntimeException for a null size or a null or empty ad unit id, and layout is applied
     * before these checks. The view itself is built on the application context, while the activity
     * is kept separately for the loader.
     */
    public LVDOBannerAd(Activity act, LVDOAdSize size, String adUnitId, LVDOBannerAdListener listener) {

        super(act.getApplicationContext());

        setupLayout();

        this.activity = act;
        this.listener = listener;
        this.adSize = size;


        if(adSize == null){
            throw new RuntimeException("AdSize invalid.");
        }
        this.adUnitId = adUnitId;
        if(adUnitId == null || adUnitId.equals("")){
            throw new RuntimeException("AdUnit invalid.");
        }
    }
    private void setupLayout(){
        LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, RelativeLayout.TRUE);
        this.setLayoutParams(params);
        this.setBackgroundColor(Color.WHITE);
    }
    @Override
    public void loadAd(LVDOAdRequest request) {
        // Each call replaces any previous loader, so destroyView reaches only the latest one.
        bannerLoader = new BannerAdLoader(this, activity);
        bannerLoader.loadAd(request, activity, adSize, adUnitId, listener);
    }

    @Override
    public void addMediationView(View view) {

        // A null view leaves the current children in place and only logs a warning. A non-null
        // view first removes all existing children, so each new ad replaces the previous one.
        if (null != view){
            removeAllViews();
            addView(view);
            AdLogger.info(LVDOConstants.MEDIATION_TAG,
                    "Banner or Native Ad has been loaded Successfully");
        }else{
            AdLogger.warn(LVDOConstants.MEDIATION_TAG,
                    "Banner or Native Ad created while no ads are available, returning blank view");
        }
    }

    @Override
    public void destroyView() {
        // bannerLoader is set only in loadAd, so before any load there is nothing to clear.
        if (bannerLoader != null) {
            bannerLoader.clear();
        }
    }
}

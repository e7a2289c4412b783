/*
 * Hosts a live TV player configured from boolean intent extras, with header and footer banner ads.
 * The ad loader is created on the first onLiveTvStarted callback, which also fills the banners
 * from AppConfig's live settings. Returning to portrait while live TV runs shows both slots and,
 * once the loader exists, requests the banners again, and resuming playback shows the slots
 * without new requests. The player follows the activity's pause and resume.
 */
package com.evvolin.vidlibrary.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evvolin.vidlibrary.R;
import com.evvolin.vidlibrary.ads.AdsManager;
import com.evvolin.vidlibrary.config.AppConfig;
import com.evvolin.vidlibrary.player.LivePlayerView;

public class LiveTvFullScreenActivity extends AppCompatActivity implements LivePlayerView.OnLivePlayerListener {

    private static final String TAG = LiveTvFullScreenActivity.class.getSimpleName();

    private LivePlayerView livePlayerView   = null;
    private RelativeLayout     headerAdLayout = null;
    private RelativeLayout     footerAdLayout = null;
    /**
     * Null until live TV first starts; the show methods use it, so they are reached only after it
     * is set.
     */
    private AdsManager         adLoader        = null;



    @Override
    public void onLandscapeMode() {
    }

    @Override
    public void onPortraitMode() {
        // setAdsVisible shows both slots even if their ads are disabled in AppConfig, while
        // showHeaderAd and showFooterAd fill only the enabled ones.
        if(livePlayerView.isLiveTvRunning()){
            setAdsVisible(true);
            if(adLoader != null) {
                showHeaderAd();
                showFooterAd();
            }
        }
    }

    @Override
    public void onLiveTvStarted() {
        // The guard means repeated start callbacks create the loader and load banners only once.
        if(adLoader == null){
            adLoader= new AdsManager(this, new AdsManager.AdsListener(){
                @Override
                public void onAdClick(ViewGroup bannerLayout, AdsManager.AdProvider adProvider, AdsManager.AdFormat adFormat){
                }

                @Override
                public void onAdFailedToLoad(ViewGroup bannerLayout, AdsManager.AdProvider adProvider, AdsManager.AdFormat adFormat){
                    // Banner failures reach an empty case, so the failed slot is left as it is.
                    switch (adFormat) {
                        case Banner:
                            break;
                    }
                }

                @Override
                public void onAdLoaded(ViewGroup bannerLayout, AdsManager.AdProvider adProvider, AdsManager.AdFormat adFormat){
                }
            });

            showHeaderAd();
            showFooterAd();
        }
    }

    /**
     * The provider matches case-insensitively; any other value leaves the slot visible with no ad.
     */
    private void showHeaderAd(){
        if(AppConfig.liveHeaderAdEnabled){
            headerAdLayout.setVisibility(View.VISIBLE);
            if(AppConfig.liveHeaderAdProvider.equalsIgnoreCase("admob")){
                adLoader.showAdMobBanner(headerAdLayout, AppConfig.liveHeaderAdMobUnitId);
            }else if(AppConfig.liveHeaderAdProvider.equalsIgnoreCase("fb")){
                adLoader.showFbBanner(headerAdLayout, AppConfig.liveHeaderFbPlacementId);
            }
        }
    }

    private void showFooterAd(){
        if(AppConfig.liveFooterAdEnabled){
            footerAdLayout.setVisibility(View.VISIBLE);
            if(AppConfig.liveFooterAdProvider.equalsIgnoreCase("admob")){
                adLoader.showAdMobBanner(footerAdLayout, AppConfig.liveFooterAdMobUnitId);
            }else if(AppConfig.liveFooterAdProvider.equalsIgnoreCase("fb")){
                adLoader.showFbBanner(footerAdLayout, AppConfig.liveFooterFbPlacementId);
            }
        }
    }

    @Override
    public void onLiveTvPaused() {
    }

    @Override
    public void onLiveTvResume() {
        // Shows both slots again without requesting new banners.
        setAdsVisible(true);
    }

    private void setAdsVisible(boolean isVisible){
        if(isVisible){
            headerAdLayout.setVisibility(View.VISIBLE);
            footerAdLayout.setVisibility(View.VISIBLE);
        }else{
            headerAdLayout.setVisibility(View.GONE);
            footerAdLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv_full_screen);

        livePlayerView = (LivePlayerView) findViewById(R.id.altfpvLivePlayerView);
        // Each missing extra reads as false, so the player gets false for every option not passed.
        livePlayerView.hideControls(readBooleanExtra("isHidePause"), readBooleanExtra("isHideFullScreen"));
        livePlayerView.setStretchedMode(readBooleanExtra("isStretchedModeOn"));
        livePlayerView.setEnableLiveEvent(readBooleanExtra("isLiveEventEnabled"));

        // Both slots must be found here, as setAdsVisible and the show methods use them.
        headerAdLayout= (RelativeLayout)findViewById(R.id.header_ad);
        footerAdLayout= (RelativeLayout)findViewById(R.id.footer_ad);
    }

    public boolean readBooleanExtra(String name) {
        return getIntent().getBooleanExtra(name, false);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The player is passed the activity's pause and resume.
        if(livePlayerView != null){
            livePlayerView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(livePlayerView != null){
            livePlayerView.onResume();
        }
    }
}

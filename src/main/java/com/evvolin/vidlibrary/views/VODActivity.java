/*
 * Plays a list of on-demand videos passed as a JSON array in the "vod_url_list" intent extra, with
 * header and footer banner ads. onCreate parses the extra with Gson into VodInfo objects and hands
 * the list to the player. The ad loader is created on the first onVodStarted callback, which also
 * fills the banners from AppConfig's VOD settings. Returning to portrait while a video runs shows
 * both slots and, once the loader exists, requests the banners again, and resuming shows the slots
 * without new requests.
 */
package com.evvolin.vidlibrary.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.vidlibrary.R;
import com.evvolin.vidlibrary.ads.AdsManager;
import com.evvolin.vidlibrary.config.AppConfig;
import com.evvolin.vidlibrary.model.VodInfo;
import com.evvolin.vidlibrary.player.VodPlayerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VODActivity extends AppCompatActivity implements VodPlayerView.OnVodPlayerListener {

    private static final String TAG =VODActivity.class.getSimpleName();

    private VodPlayerView vodPlayerView;
    /**
     * Filled by parseVodList and then handed to the player; it stays empty if no list is passed.
     */
    private ArrayList<VodInfo> vodList = new ArrayList<>();

    private RelativeLayout     headerAdLayout = null;
    private RelativeLayout     footerAdLayout = null;

    /**
     * Null until the first video starts; the show methods use it, so they are reached only after
     * it is set.
     */
    private AdsManager         adLoader        = null;


    @Override
    public void onVodInLandscapeMode() {

    }

    @Override
    public void onVodInPortraitMode() {
        // Both slots are made visible even if their ads are disabled, while the show methods fill
        // only the enabled ones.
        if(vodPlayerView.isVodRunning()){
            setAdsVisible(true);
            if(adLoader != null) {
                showHeaderAd();
                showFooterAd();
            }
        }
    }

    private void showHeaderAd(){
        if(AppConfig.vodHeaderAdEnabled){
            headerAdLayout.setVisibility(View.VISIBLE);
            // The provider matches case-insensitively; any other value leaves the slot visible
            // with no ad.
            if(AppConfig.vodHeaderAdProvider.equalsIgnoreCase("admob")){
                adLoader.showAdMobBanner(headerAdLayout, AppConfig.vodHeaderAdMobUnitId);
            }else if(AppConfig.vodHeaderAdProvider.equalsIgnoreCase("fb")){
                adLoader.showFbBanner(headerAdLayout, AppConfig.vodHeaderFbPlacementId);
            }
        }
    }

    private void showFooterAd(){
        if(AppConfig.vodFooterAdEnabled){
            footerAdLayout.setVisibility(View.VISIBLE);
            if(AppConfig.vodFooterAdProvider.equalsIgnoreCase("admob")){
                adLoader.showAdMobBanner(footerAdLayout, AppConfig.vodFooterAdMobUnitId);
            }else if(AppConfig.vodFooterAdProvider.equalsIgnoreCase("fb")){
                adLoader.showFbBanner(footerAdLayout, AppConfig.vodFooterFbPlacementId);
            }
        }
    }


    @Override
    public void onVodPaused() {

    }

    @Override
    public void onVodResume() {
        // Shows both slots again without requesting new banners.
        setAdsVisible(true);
    }

    @Override
    public void onVodStarted() {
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
    public void onNextVideo(VodInfo vodInfo) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_activity);

        vodPlayerView= (VodPlayerView)findViewById(R.id.vaPrlVodPlayerView);

        // Without this extra, no list is set on the player.
        String videoUrlList= getIntent().getStringExtra("vod_url_list");
        if(videoUrlList!=null){
            parseVodList(videoUrlList);

            vodPlayerView.setVideoList(vodList);
        }

        // Both slots must be found here, as setAdsVisible and the show methods use them.
        headerAdLayout= (RelativeLayout)findViewById(R.id.header_ad);
        footerAdLayout= (RelativeLayout)findViewById(R.id.footer_ad);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is passed the activity's pause and resume.
        if(vodPlayerView != null){
            vodPlayerView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(vodPlayerView != null){
            vodPlayerView.onResume();
        }
    }

    /**
     * The TypeToken keeps the VodInfo element type for Gson's generic list. Clearing first makes a
     * later call replace the list instead of appending, e.g. a three-element array leaves exactly
     * three entries.
     */
    private void parseVodList(String jsonArray){
        Gson gson = new Gson();
        Type type = new TypeToken<List<VodInfo>>(){}.getType();
        vodList.clear();
        vodList.addAll(gson.fromJson(jsonArray, type));
    }
}

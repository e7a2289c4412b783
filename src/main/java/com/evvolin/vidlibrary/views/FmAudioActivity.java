/*
 * Plays an audio stream from AppConfig.audioUrl and shows banner and interstitial ads around it,
 * with a spot animation as the loading sign. onCreate starts the animation and sets an SDK
 * listener; when the SDK reports an update, the screen becomes ready, starts playback without a
 * tap, fills the enabled banner slots and, if configured, sets up interstitials. Playback runs
 * through startAudioPlayback, prepareMediaPlayer and releaseMediaPlayer, which share the player
 * and the isPrepared flag. When a banner fails to load, the other provider is tried, and the check
 * against the configured provider stops the chain after one switch. Leaving with back releases the
 * player and may show an interstitial.
 */
package com.evvolin.vidlibrary.views;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.comscore.Analytics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.evvolin.vidlibrary.R;
import com.evvolin.vidlibrary.ads.AdsManager;
import com.evvolin.vidlibrary.config.AppConfig;
import com.evvolin.vidlibrary.controller.EvvolinSDK;
import com.evvolin.vidlibrary.mediaframework.layeredvideo.LayeredVideoListeners;
import com.evvolin.vidlibrary.spotview.SpotAnimationManager;
import com.evvolin.vidlibrary.utils.AppUtils;

public class FmAudioActivity extends AppCompatActivity implements LayeredVideoListeners.FullscreenCallback {

    private static final String TAG = FmAudioActivity.class.getSimpleName();

    private ImageView   micButton = null;
    /**
     * Set only by the SDK update callback; until then a mic tap shows a wait toast instead of
     * starting audio.
     */
    private boolean     isSdkReady = false;
    /**
     * Recreated on each prepare and set back to null by releaseMediaPlayer.
     */
    private MediaPlayer mediaPlayer = null;

    private SpotAnimationManager spotManager    = null;
    /**
     * True from onPrepared until release, so startAudioPlayback does not restart a stream that is
     * already playing.
     */
    private boolean              isPrepared;

    /**
     * Created once, and only if AppConfig.radioIntAdBack holds at update time; while it is null,
     * maybeShowInterstitial does nothing.
     */
    private AdsManager adLoader = null;
    /**
     * Set in onCreate; the interstitial delay is measured from this moment.
     */
    private long startTime = 0;

    /**
     * Scales by screen density and rounds, e.g. 320 dp at density 2.0 gives 640 px and at 1.5
     * gives 480 px.
     */
    private int dpToPx(int dp) {
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Adds a 320x50 dp AdMob banner to bannerLayout, centred and aligned to the top or bottom
     * edge; any position other than "bottom" gets the top unit id and top alignment.
     */
    private void loadAdmobBanner(final ViewGroup bannerLayout, final String position) {
        com.google.android.gms.ads.AdView adMobView = new com.google.android.gms.ads.AdView(this);
        adMobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The failure is recorded in shared AppConfig state before any fallback is tried.
                AppConfig.adLoadFailed = true;
                Log.d(TAG, "admob ===>onAdFailedToLoad " + errorCode + ", position " + position);
                // fall back to Facebook when AdMob was the configured provider for this position
                if(position.equals("top")){
                    if(AppConfig.topAdProvider.equals("admob")){
                        loadFacebookBanner(bannerLayout, position);
                    }
                }else if(position.equals("bottom")){
                    if(AppConfig.bottomAdProvider.equals("admob")){
                        loadFacebookBanner(bannerLayout, position);
                    }
                }
            }
        });
        adMobView.setAdSize(AdSize.BANNER);
        if(position.equals("bottom")){
            adMobView.setAdUnitId(AppConfig.adMobBottomUnitId);
        }else{
            adMobView.setAdUnitId(AppConfig.adMobTopUnitId);
        }

        int width = dpToPx(320);
        int height = dpToPx(50);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(width, height);
        if(position.equals("bottom")){
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else{
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The view goes into the layout before loadAd, so the slot holds the banner while it
        // loads.
        bannerLayout.addView(adMobView, adParams);
        adMobView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds the interstitial loader only on the first call, with listener callbacks that do
     * nothing, and starts loading both an AdMob and a Facebook interstitial with the radio ids and
     * preference from AppConfig.
     */
    private void setupAdManager(){
        if(adLoader == null){
            adLoader = new AdsManager(this , new AdsManager.AdsListener(){
                @Override
                public void onAdClick(ViewGroup bannerLayout, AdsManager.AdProvider adProvider, AdsManager.AdFormat adFormat){
                }

                @Override
                public void onAdFailedToLoad(ViewGroup bannerLayout, AdsManager.AdProvider adProvider, AdsManager.AdFormat adFormat){
                }

                @Override
                public void onAdLoaded(ViewGroup bannerLayout, AdsManager.AdProvider adProvider, AdsManager.AdFormat adFormat){
                }
            });
            adLoader.setAdIds(AppConfig.radioIntPref, AppConfig.radioIntIdAdmob, AppConfig.radioIntIdFb);
            adLoader.loadAdMobInterstitial();
            adLoader.loadFbInterstitial();
        }
    }

    /**
     * Facebook counterpart of loadAdmobBanner, with the same size, alignment and position rules;
     * the placement id is chosen by position, and loading starts only after the view is added and
     * the listener attached.
     */
    private void loadFacebookBanner(final ViewGroup bannerLayout, final String position) {
        com.facebook.ads.AdView adView;
        if(position.equals("bottom")){
            adView= new com.facebook.ads.AdView(getApplicationContext(), AppConfig.fbBottomPlacementId, com.facebook.ads.AdSize.BANNER_320_50);
        }else{
            adView= new com.facebook.ads.AdView(getApplicationContext(), AppConfig.fbTopPlacementId, com.facebook.ads.AdSize.BANNER_320_50);
        }
        int width = dpToPx(320);
        int height = dpToPx(50);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(width, height);
        if(position.equals("bottom")){
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else{
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerLayout.addView(adView, adParams);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "fb error " + adError.getErrorMessage() + " position : " + position);
                // fall back to AdMob when Facebook was the configured provider for this position
                if(position.equals("top")){
                    if(AppConfig.topAdProvider.equals("fb")){
                        loadAdmobBanner(bannerLayout, position);
                    }
                }else if(position.equals("bottom")){
                    if(AppConfig.bottomAdProvider.equals("fb")){
                        loadAdmobBanner(bannerLayout, position);
                    }
                }
            }
        });
        adView.loadAd();
    }

    /**
     * The footer is handled before the header; each slot is made visible and filled only when its
     * enabled flag is set, and a disabled slot keeps its layout visibility.
     */
    private void showBannerAds() {
        if(AppConfig.footerAdEnabled){
            RelativeLayout bannerAdLayout= (RelativeLayout)findViewById(R.id.footer_ad);
            bannerAdLayout.setVisibility(View.VISIBLE);
            loadBannerAd(AppConfig.bottomAdProvider, "bottom", bannerAdLayout);
        }

        if(AppConfig.headerAdEnabled){
            RelativeLayout bannerAdLayout= (RelativeLayout)findViewById(R.id.header_ad);
            bannerAdLayout.setVisibility(View.VISIBLE);
            loadBannerAd(AppConfig.topAdProvider, "top", bannerAdLayout);
        }
    }

    /**
     * Provider names match case-insensitively; any other value loads nothing, so the slot, already
     * visible, stays empty.
     */
    public void loadBannerAd(String adProvider, String position, ViewGroup bannerLayout){
        if(adProvider.equalsIgnoreCase("admob")){
            loadAdmobBanner(bannerLayout, position);
        }else if(adProvider.equalsIgnoreCase("fb")){
            loadFacebookBanner(bannerLayout, position);
        }
    }

    /**
     * Once the stream is prepared this does nothing; otherwise it shows the spot animation and
     * starts an async prepare, whose success or failure hides the animation again.
     */
    private void startAudioPlayback(){
        if(!isPrepared){
            spotManager.start();
            prepareMediaPlayer();
        }
    }

    /**
     * Any previous player is released first. An error, or an exception from setDataSource such as a
     * bad URL, stops the spot animation, so a mic tap can try again.
     */
    private void prepareMediaPlayer(){
        try {
            releaseMediaPlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mediaPlayer, int errorType, int status) {
                    // Returning false lets MediaPlayer also call its completion listener, though
                    // none is set here.
                    mediaPlayer.reset();
                    spotManager.stop();
                    return false;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The animation is hidden before playback starts, and isPrepared then blocks
                    // further restarts.
                    spotManager.stop();
                    mediaPlayer.start();
                    isPrepared = true;
                }
            });
            mediaPlayer.setDataSource(AppConfig.audioUrl);
            // prepareAsync returns at once; onPrepared or onError later reports the outcome.
            mediaPlayer.prepareAsync();

        }catch (Exception e){
            e.printStackTrace();
            spotManager.stop();
        }
    }

    /**
     * Stops a playing stream, frees it and clears isPrepared so the next startAudioPlayback
     * prepares afresh; with no player it does nothing.
     */
    private void releaseMediaPlayer(){
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer=null;
            isPrepared =false;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_audio);

        startTime = System.currentTimeMillis();

        // The animation manager is a shared instance, bound here to this activity's root view.
        spotManager = SpotAnimationManager.getInstance();
        spotManager.init(this, getWindow().getDecorView().getRootView());
        micButton = (ImageView) findViewById(R.id.afaIvMic);
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored while the spot animation shows, which covers a prepare in
                // progress.
                if (!spotManager.isVisible()) {
                    if(!isSdkReady){
                        Toast.makeText(FmAudioActivity.this, " Please wait", Toast.LENGTH_SHORT).show();
                    }else{
                        startAudioPlayback();
                    }
                }
            }
        });

        // The SDK is initialised with the application context and its status manager started
        // before the listener is set; the listener's onUpdate is what enables playback.
        EvvolinSDK.init(getApplicationContext());
        final EvvolinSDK sdk = EvvolinSDK.getThis();
        sdk.startStatusManager();
        sdk.setListener(new EvvolinSDK.OnEvvolinSdkListener() {
            @Override
            public void onUpdate(boolean  isUpdated) {
                // An update marks the SDK ready, starts audio without a tap, and loads banners and
                // interstitials from the refreshed AppConfig, unless the screen was left before it.
                if(isUpdated && !isFinishing()){
                    isSdkReady = true;
                    startAudioPlayback();
                    showBannerAds();
                    if(AppConfig.radioIntAdBack){
                        setupAdManager();
                    }
                }
            }
        });
        // The animation shows from the start, while the SDK update is awaited.
        spotManager.start();
    }

    @Override
    public void onGoToFullscreen() {

    }

    @Override
    public void onReturnFromFullscreen() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Interstitials are enabled on the loader whatever the time, but one is shown only when more
     * than the converted AppConfig.interstitialDelay has passed since onCreate; e.g. if the
     * interval comes out at 30000 ms, leaving after 45 s shows it and leaving after 20 s does not.
     */
    private void maybeShowInterstitial(){
        if(adLoader != null){
            adLoader.setInterstitialEnabled(true);

            long interstitialInterval = AppUtils.toMillis(AppConfig.interstitialDelay);

            if(System.currentTimeMillis() - startTime > (interstitialInterval) &&
                    AppConfig.radioIntAdBack  && adLoader != null){
                adLoader.showInterstitial();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Audio is stopped, or its preparing dropped, before leaving. The interstitial is requested
        // before super finishes the activity.
        if(mediaPlayer != null){
            releaseMediaPlayer();
        }

        maybeShowInterstitial();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // comScore is told of inactivity on pause and activity on resume, only when AppConfig
        // enables it.
        if(AppConfig.comScoreEnabled){
            Analytics.notifyUxInactive();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(AppConfig.comScoreEnabled){
            Analytics.notifyUxActive();
        }
    }
}

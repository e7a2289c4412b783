/*
 * Shows a banner ad as a white, full-width RelativeLayout. loadAd(String) starts an AdLoader, and
 * doAfterFetchAd later hands the fetched ad data to a MraidDataHandler, which builds the MRAID
 * view. The MRAID callbacks come back here: onAdLoaded puts the view in as the only child, and the
 * other callbacks clear it or pass the event on. Each event reaches the AdEventListener set
 * through setAdListener. destroyView removes the child and unregisters the handler's view.
 */
package com.elmelia.ads.lw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elmelia.ads.lw.mraid.MraidAdListener;
import com.elmelia.ads.lw.mraid.MraidDataHandler;
import com.elmelia.ads.lw.mraid.ELMELIAMraidView;

@SuppressLint({ "NewApi", "ViewConstructor" })
public class ElmeliaBanner extends RelativeLayout implements MraidAdListener, AdView {

	private final static String logTag = ElmeliaBanner.class.getSimpleName();
	private AdLoader adLoader;
	private PriorityListener priorityListener;
	private AdEventListener adListener;
	// Set by the first loadAd(String); while it is true, further calls build no new loader.
	private boolean adLoading;
	private LVDOAdSize adSize;
	private Activity activity;

	private long loadStartTime = 0;

	// Created in the constructor, and click() goes through it. Setting it to null drops clicks
	// before they reach the ad listener.
	public DismissListener mDismissListener;

	public ElmeliaBanner(Activity context, LVDOAdSize adSize, String adUnitId) {
		super(context);
		setupView();

		this.adSize = adSize;
		this.activity = context;

		mDismissListener = new DismissListener();
	}
	
	@Override
	public void loadAd(LVDOAdRequest adRequest) {
		
	}

	private void setupView() {
		// Width follows the parent, and height follows the content, which is the MRAID view added
		// in onAdLoaded.
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setBackgroundColor(Color.WHITE);

	}

	protected void doAfterFetchAd(BannerAdConfig config) {

		LVDOAdUtil.log(logTag, "doAfterFetchAd called in AdView, adConfig is: "
				+ config);
		AdLogger.log(LVDOConstants.MEDIATION_TAG,
				"Response html is received from Elmelia Server");

		// The handler is kept so destroyView can unregister its view. The outcome comes back to
		// this banner through onAdLoaded or onAdFailedToLoad, which pass it on to the ad listener.
		mraidDataHandler = new MraidDataHandler(config.getAdData(), adSize, false, activity, this);
		mraidDataHandler.requestMraidView();
		// Elapsed time is measured from loadStartTime, and the field is then reset to 0 for the
		// next load.
		long timeSpent = System.currentTimeMillis() - loadStartTime;
		long timeSpentInSeconds = timeSpent / 1000;
		loadStartTime = 0;
		Log.i(logTag, "Total execution time to load ad is: "
				+ timeSpentInSeconds + " sec (" + timeSpent + " ms )");
	}

	public void setAdListener(AdEventListener listener) {
		this.adListener = listener;

	}

	public void setPriorityListener(PriorityListener listener) {
		this.priorityListener = listener;

	}

	public void loadAd(String adUnitID) {
		if (!adLoading) {
			adLoading = true;
			// The loader gets the listener references held at this moment, so setAdListener and
			// setPriorityListener must come first for the loader to use them. The banner's own
			// callbacks read adListener when they fire.
			adLoader = new AdLoader(activity, this, adListener, priorityListener, adSize);
			adLoader.requestAd(adUnitID);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		LVDOAdUtil.log(logTag, "AdView detached from window");

		if (adLoader != null) {
			// The loader is only marked detached here; the reference is kept rather than cleared.
			adLoader.setDetached(true);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		LVDOAdUtil.log(logTag, "AdView attached to window");
		super.onAttachedToWindow();
	}

	public void click() {
		if (mDismissListener != null)
			mDismissListener.onClick();
	}

	// An inner, non-static class, so onClick reads the banner's adListener at click time and sees
	// a listener set after construction.
	public class DismissListener {

		public void onClick() {
			if (adListener != null)
				adListener.onAdClicked(ElmeliaBanner.this);

		}

	}

	@Override
	public void onAdLoaded(ELMELIAMraidView mraidView) {
		AdLogger.log(LVDOConstants.MEDIATION_TAG, "Ad is loaded");
		// Drops any earlier creative so that only this MRAID view is shown.
		removeAllViews();
		this.addView(mraidView);
		if (adListener != null)
			adListener.onAdLoaded(this);
	}

	@Override
	public void onAdFailedToLoad(String errorCode) {
		AdLogger.log(LVDOConstants.MEDIATION_TAG, "Ad is failed");
		// The old creative is cleared here too. The errorCode from the MRAID side is not passed
		// on: the listener always gets INTERNAL_ERROR.
		removeAllViews();
		if (adListener != null)
			adListener.onAdFailed(this, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
	}

	@Override
	public void onAdClosed(ELMELIAMraidView mraidView) {
		Log.d(logTag, "onAdClosed CALLED..." + adSize);
		if (adListener != null)
			adListener.onAdClosed(this);
	}

	@Override
	public void onAdClicked(ELMELIAMraidView mraidView) {
		// MRAID clicks go through click() and the dismiss listener, so they reach
		// adListener.onAdClicked the same way other clicks do.
		click();
	}
	
	
	@Override
    public void destroyView() {
		removeAllViews();
		// The handler is null until an ad has been fetched, hence the check.
		if (mraidDataHandler != null)
				  mraidDataHandler.unregisterMraidView();

    }

	// Replaced in doAfterFetchAd for each fetched ad. Only the latest one is kept, and it is the
	// one destroyView unregisters.
	private MraidDataHandler mraidDataHandler;
}

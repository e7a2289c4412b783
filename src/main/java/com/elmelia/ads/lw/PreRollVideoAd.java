/*
 * Shows preroll video ads from a static queue of prefetched ads shared through
 * LVDOConstants.prefetchQueue, using a single view instance. The setters and loadAd store the
 * request, size, video path, controller and listener, and loadAd posts three fetches to the main
 * thread when the queue is empty. showAd walks the queue and drops entries fetched over an hour
 * ago. It shows and removes the first entry whose partner fits the pending request, and otherwise
 * reports NO_FILL through a PrefetchAd. adFetched and refreshAds top the queue back up toward
 * three ads.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PreRollVideoAd extends RelativeLayout implements
		AdController, AdFetchListener {

	/**
	 * Static and shared. Only destroyView clears it, after which getInstance builds a new view.
	 */
	private static PreRollVideoAd instance = null;
	/**
	 * The most recently created PrefetchAd; loadAd, adFetched, refreshAds and showFallback each
	 * replace or reuse it.
	 */
	private PrefetchAd prefetchManager;

	private Activity activity;
	private LVDOAdSize adSize;
	private String videoPath;
	private MediaController mediaController;
	private Boolean refreshEnabled;
	private PrerollAdListener adListener;
	/**
	 * pendingRequest comes from setAdRequest and is used only to filter partners in showAd.
	 * adRequest comes from loadAd and is the request every fetch sends.
	 */
	private LVDOAdRequest pendingRequest, adRequest;
	private String adUnitId;

	private PreRollVideoAd(Context context) {
		super(context);
		initLayout();
	}

	/**
	 * The first call creates the view with that activity as its context. Later calls, until
	 * destroyView, return the same view and ignore the argument. The activity field is set only by
	 * setAdContext or loadAd.
	 */
	public static PreRollVideoAd getInstance(Activity activity) {
		if (instance == null) {
			instance = new PreRollVideoAd(activity);
		}
		return instance;
	}

	private void initLayout() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// Fills the parent and centers within it.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		this.setLayoutParams(params);
	}

	public void showAd() {
		if (!LVDOConstants.prefetchQueue.isEmpty()) {
			Iterator<PrefetchAd> iterator = LVDOConstants.prefetchQueue.iterator();
			boolean shown = false;
			while (iterator.hasNext()) {
				PrefetchAd availablePrefetch = iterator.next();
				// Expired entries are dropped through the iterator as the walk passes them, so one
				// showAd call also prunes stale ads ahead of the match.
				if (isExpired(availablePrefetch)) {
					iterator.remove();
				} else {
					if (isPartnerSelected(availablePrefetch)) {

						// The prefetch gets the current view settings and listener just before
						// show, so setters called after loadAd still apply here.
						availablePrefetch.prepare(activity, adUnitId, adSize,
								videoPath, mediaController, adListener, this);

						availablePrefetch.show();
						shown = true;
						// The match is removed with queue.remove rather than through the iterator.
						// The break right after keeps the iterator from being used again.
						Log.d("prefetch_preroll", "Partner is removed..."
								+ LVDOConstants.prefetchQueue.remove(availablePrefetch));
						break;
					} else {
						Log.v("prefetch_preroll",
								"Partner is not available hence need to return...");
					}
				}
			}
			// Reached when every entry was expired or none matched the selected partners.
			if (!shown) {
				showFallback();
			}

		} else {
			showFallback();
		}
	}

	@Override
	public void loadAd(LVDOAdRequest adRequest) {

	}

	private void showFallback() {
		// Without a network only a log line is written. With one, a PrefetchAd is prepared and
		// told NO_FILL, which the log ties to playing the main content.
		if (HttpRequester.isNetworkAvailable(activity)) {
			if (prefetchManager == null) {
				prefetchManager = new PrefetchAd(this, activity,
						refreshEnabled);
			}

			prefetchManager.prepare(activity, adUnitId, adSize, videoPath,
					mediaController, adListener, this);
			prefetchManager.handleError(LVDOConstants.LVDOErrorCode.NO_FILL);

			Log.v("prefetch_preroll",
					"Prefetch No fill leads to main content.");
		} else {
			Log.e("prefetch_preroll", "No Internet available...");
		}

	}

	@Override
	public void adFetched() {
		// Posts one fetch per missing slot up to three. With one ad queued, i runs 3 and 2, so two
		// fetches are posted.
		for (int i=3; i> LVDOConstants.prefetchQueue.size(); i--){
			final int tempI=i;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
	
				@Override
				public void run() {
					// Checked when the post runs. Each run then replaces prefetchManager with a
					// new PrefetchAd, so it proceeds only if a manager already existed.
					if (prefetchManager != null) {
						Log.v("prefetch_preroll", tempI+")Requesting for preroll ad after ad or main content shown");
						prefetchManager = new PrefetchAd(
								PreRollVideoAd.this, activity, refreshEnabled);
						prefetchManager.fetch(adRequest, activity,
								adUnitId, adSize, videoPath, mediaController,
								adListener);
					} else {
						Log.e("prefetch_preroll",
								"In preroll ad...manager is null");
					}
	
				}
			});
		}

	}

	public void setAdContext(Activity context) {
		this.activity = context;
	}

	public void setAdRequest(LVDOAdRequest adRequest) {
		this.pendingRequest = adRequest;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public void setMediaController(MediaController mediaController) {
		this.mediaController = mediaController;
	}

	public void setPrerollAdListener(PrerollAdListener listener) {
		this.adListener = listener;
	}

	public void loadAd(final LVDOAdRequest request, final String adUnitId,
			LVDOAdSize adSize, Activity activity, boolean refreshFlag) {
		this.activity = activity;
		this.adRequest = request;
		this.adSize = adSize;
		this.adUnitId = adUnitId;
		this.refreshEnabled = refreshFlag;
		// Three fetches are posted only when the queue is empty. Otherwise the stored settings
		// change but nothing is fetched.
		if (LVDOConstants.prefetchQueue.isEmpty()) {
			for (int i=0; i<3; i++ ){
				final int tempI = i;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						// Fields are read through PreRollVideoAd.this when each post runs, not
						// when it was posted, so values set in between are used. prefetchManager
						// ends as the last one created.
						prefetchManager = new PrefetchAd(
								PreRollVideoAd.this, PreRollVideoAd.this.activity, refreshEnabled);
						prefetchManager.fetch(PreRollVideoAd.this.adRequest, PreRollVideoAd.this.activity,
								PreRollVideoAd.this.adUnitId, PreRollVideoAd.this.adSize,
								videoPath, mediaController, adListener);
						Log.v("prefetch_preroll",
								tempI+") Requested for prefetch Preroll Ad");
					}
				});
			}
		} else {
			Log.v("prefetch_preroll", "Prefetch queue is not empty");
		}

	}

	private boolean isExpired(PrefetchAd availablePrefetch) {
		boolean isExpired = false;
		long expiryTime = TimeUnit.MINUTES.toMillis(60); // 1hr
		Log.v("prefetch_preroll", "Prefetch Ad expiryTime..." + expiryTime);

		String adFetchedTime = availablePrefetch.getFetchedTime();
		// An empty fetched time counts as not expired.
		if (!adFetchedTime.isEmpty() && !adFetchedTime.trim().equals("")) {
			final SimpleDateFormat sd = new SimpleDateFormat(
					"MM-dd-yyyy hh:mm:ss a", Locale.getDefault());

			// Now is formatted and then parsed with the same pattern, so both dates have
			// whole-second precision. An ad fetched 61 minutes ago gives diff 3,660,000, which is
			// above 3,600,000, so it is expired; exactly 60 minutes is not.
			final String today = getToday("MM-dd-yyyy hh:mm:ss a");

			try {
				Date fetchedDate = sd.parse(adFetchedTime);
				Date currentDate = sd.parse(today);

				long diff = currentDate.getTime() - fetchedDate.getTime();
				Log.v("prefetch_preroll", "Current date  ::" + currentDate);
				Log.v("prefetch_preroll", "Ad fetched date ::" + fetchedDate);
				Log.v("prefetch_preroll",
						"Current time  ::" + currentDate.getTime());
				Log.v("prefetch_preroll",
						"Ad fetched time ::" + fetchedDate.getTime());
				Log.v("prefetch_preroll", "Prefetch Ad timing difference.."
						+ diff);
				if (expiryTime < diff) {
					isExpired = true;
				}

			} catch (ParseException e) {
				// A time that fails to parse leaves the ad marked not expired.
				Log.v("prefetch_preroll", e.getMessage() + "");
			}

		}
		Log.v("prefetch_preroll", "Prefetch Ad Expiry Status : " + isExpired);
		return isExpired;
	}

	// Get today's date
	public String getToday(String dateFormat) {
		Date date = new Date();
		return new SimpleDateFormat(dateFormat, Locale.getDefault())
				.format(date);
	}

	private boolean isPartnerSelected(PrefetchAd availablePrefetch) {
		boolean isPartnerFound = true;
		// With no pending request or no partner list, any prefetch may be shown.
		if (pendingRequest != null && pendingRequest.getPartnerNames() != null) {
			List<LVDOConstants.PARTNERS> partners = pendingRequest.getPartnerNames();
			int size = partners.size();
			boolean partnerMatched = false;
			// An empty list leaves partnerMatched false, so no prefetch is selected.
			if (size != 0) {
				for (int i = 0; i < size; i++) {
					String selectedPartner = partners.get(i).toString();
					String availablePartner = availablePrefetch.getPartnerName();
					// An entry equal to ALL matches any partner; otherwise the names must match
					// ignoring case. For example, a request for [ALL] accepts every prefetch.
					partnerMatched = (selectedPartner
							.equalsIgnoreCase(String.valueOf(LVDOConstants.PARTNERS.ALL)) || selectedPartner
							.equalsIgnoreCase(availablePartner));
					if (partnerMatched) {
						break;
					}
				}
			}
			Log.v("prefetch_preroll",
					"Selected partner is available in prefetch ad queue ::"
							+ partnerMatched);
			isPartnerFound = partnerMatched;
		}
		return isPartnerFound;
	}

	@Override
	public void destroyView() {
		// Clears the static queue and lets go of this view, so getInstance builds a new one on the
		// activity it is given next.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				// The whole teardown is posted to the main thread, so a getInstance call made
				// before it runs still returns this view.
				if (prefetchManager != null)
					prefetchManager.clear();
				if (instance != null)
					instance.removeAllViews();
				LVDOConstants.prefetchQueue.clear();
				removeAllViews();
				instance = null;
			}
		});

	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void setAdListener(AdListener listener) {

	}

	public void refreshAds() {
		Log.v("prefetch_preroll",
				"Start Refreshing Preroll Ad...prefetch size..."
						+ LVDOConstants.prefetchQueue.size());
		if (!LVDOConstants.prefetchQueue.isEmpty()) {
			Iterator<PrefetchAd> iterator = LVDOConstants.prefetchQueue.iterator();
			int count = 0;
			// count ends as the queue size before removals, expired entries included.
			while (iterator.hasNext()) {
				count++;
				// Each expired entry is removed and replaced by one new fetch, which runs at once
				// on the calling thread rather than being posted.
				if (isExpired(iterator.next())) {
					iterator.remove();
					prefetchManager = new PrefetchAd(this, activity,
							refreshEnabled);
					prefetchManager.fetch(adRequest, activity, adUnitId, adSize,
							videoPath, mediaController, adListener);

					Log.v("prefetch_preroll",
							"Requested for refresh prefetch Preroll Ad ::(1)");
				} else {
					Log.v("prefetch_preroll",
							"Ad is not expired to refresh");
				}
			}
			// Then 3 − count more fetches follow. A queue of two with one expired entry gives one
			// replacement above and one more here.
			for (int i=3; i>count; i--){
				Log.v("prefetch_preroll", "Requested for refresh prefetch Preroll Ad ::(2)::"+i);
				prefetchManager = new PrefetchAd(this, activity,
						refreshEnabled);
				prefetchManager.fetch(adRequest, activity, adUnitId, adSize,
						videoPath, mediaController, adListener);
			}
		} else {
			// With an empty queue, loading starts over with the settings stored by the last
			// loadAd.
			loadAd(adRequest, adUnitId, adSize, activity, refreshEnabled);
		}
	}
}

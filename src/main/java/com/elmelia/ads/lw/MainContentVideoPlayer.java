/*
 * Plays the main content in an ExoMedia EMVideoView that fills this RelativeLayout, and reports
 * prepared, completed and error events to the PrerollAdListener. The view and its URI are set up
 * in the constructor; play starts playback and destroy stops and releases it. Losing window focus
 * pauses playback, and regaining it resumes only if this class did the pausing.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.devbrackets.android.exomedia.ui.widget.VideoControlsMobile;

public class MainContentVideoPlayer extends RelativeLayout {

	private EMVideoView videoView;
	private boolean pausedByFocus = false;
	private PrerollAdListener prerollAdListener;
	private String mediaUrl;

	public MainContentVideoPlayer(Context context, PrerollAdListener prerollAdListener, String mediaUrl) {
		super(context);
		this.prerollAdListener = prerollAdListener;
		this.mediaUrl = mediaUrl;
		setupPlayer(context);

	}

	
	private void setupPlayer(Context context) {
		// The view is built with the application context, while the controls use the context that
		// was passed in.
		videoView = new EMVideoView(context.getApplicationContext());
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setLayoutParams(layout);
		
		// Without a URL the view is still added and the listeners attached, but no video is set to
		// play.
		if(mediaUrl != null && !mediaUrl.isEmpty()) {
			MediaController mediaController = new MediaController(context);
			mediaController.setAnchorView(videoView);
	
			VideoControlsMobile controls = new VideoControlsMobile(context);
			videoView.setControls(controls);
	
			videoView.setVideoURI(Uri.parse(mediaUrl));
		} else {
			Log.e("MainContentVideoPlayer", "Media file not found to play main content...");
		}
		addView(videoView);

		// Each callback forwards null, plus 0 for errors, instead of a player or code; with a null
		// listener the callbacks only log.
		videoView.setOnPreparedListener(new OnPreparedListener() {

			public void onPrepared() {
				Log.d("MainContentVideoPlayer", "ON PREPARED");
				if (prerollAdListener != null) {
					prerollAdListener.onPrepareMainContent(null);
				}
			}
		});
		videoView.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion() {
				Log.d("MainContentVideoPlayer", "ON COMPLETED");
				if (prerollAdListener != null) {
					prerollAdListener.onCompleteMainContent(null);
				}
			}
		});
		videoView.setOnErrorListener(new OnErrorListener() {
			public boolean onError() {
				Log.d("MainContentVideoPlayer", "ON ERROR : ");
				if (prerollAdListener != null) {
					prerollAdListener.onErrorMainContent(null, 0);
				}
				return true;
			}
		});
	}

	
	public void play() {
		if (videoView != null) {
			videoView.start();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		Log.v("MainContentVideoPlayer", "onWindowFocusChanged..." + hasWindowFocus);
		// pausedByFocus ensures that a video paused for some other reason does not restart when
		// focus returns.
		if (hasWindowFocus) {
			if (videoView != null && pausedByFocus) {
				videoView.requestFocus();
				videoView.start();
				pausedByFocus = false;
			}
		} else {
			if (videoView != null && videoView.isPlaying()) {
				videoView.pause();
				pausedByFocus = true;
			}
		}
	}
	
	public void destroy() {
		if(videoView != null) {
			videoView.stopPlayback();
			videoView.release();
		}
	}

}

package com.elmelia.ads.lw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

class VideoAspectRatioView extends TextureView {

	private int videoWidth = 0;

	private int videoHeight = 0;

	private OnMeasureCompletionListener measureListener;

	public VideoAspectRatioView(Context context) {
		super(context);
	}

	public VideoAspectRatioView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public interface OnMeasureCompletionListener {
		void onMeasureCompleted(int width, int height);
	}

	public void setMeasureListener(OnMeasureCompletionListener measureListener) {
		this.measureListener = measureListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/**
		 * Scale the video to fit inside the view while keeping its aspect ratio.
		 */
		if (videoWidth > 0 && videoHeight > 0) {

			// Uses the size the measure specs offer, not the current laid-out size. The larger
			// ratio is the binding side, and dividing both sides by it fits the video. Example:
			// 1280x720 in 1080x1920 gives ratios 0.375 and about 1.185, so about 1080x608. ceil
			// can add a pixel.
			float heightAspectRatio = (float) videoHeight / MeasureSpec.getSize(heightMeasureSpec);
			float widthAspectRatio = (float) videoWidth / MeasureSpec.getSize(widthMeasureSpec);
			
			int modVideoWidth;
			int modVideoHeight;
			if (heightAspectRatio > widthAspectRatio) {
				modVideoHeight = (int) Math.ceil(videoHeight / heightAspectRatio);
				modVideoWidth = (int) Math.ceil(videoWidth / heightAspectRatio);
			} else {
				modVideoHeight = (int) Math.ceil(videoHeight / widthAspectRatio);
				modVideoWidth = (int) Math.ceil(videoWidth / widthAspectRatio);
			}

			setMeasuredDimension(modVideoWidth, modVideoHeight);
			
			if (measureListener != null)
				measureListener.onMeasureCompleted(modVideoWidth, modVideoHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * A size of 0 on either side falls back to default measuring. requestLayout reruns onMeasure
	 * with the new size.
	 */
	public void setVideoSize(int videoWidth, int videoHeight) {
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		requestLayout();
		invalidate();
	}
}

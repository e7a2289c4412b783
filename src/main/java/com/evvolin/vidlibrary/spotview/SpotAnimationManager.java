/*
 * Drives a row of sliding dots. init finds the holder and the ProgressLayout in a parent view and
 * adds one SpotView per configured spot. start builds one xFactor animator per spot and loops them
 * through a LoopAnimatorListener, and stop ends the loop and hides the holder. init must run
 * before start, stop or isVisible, since those use the holder it sets. A single shared instance is
 * reached through getInstance.
 */
package com.evvolin.vidlibrary.spotview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evvolin.vidlibrary.R;

public class SpotAnimationManager {

    private static SpotAnimationManager instance = null;
    private SpotView[] spots;

    private LoopAnimatorListener loopAnimator;

    private FrameLayout holder;
    private int spotCount;
    private ProgressLayout progressLayout;

    public static SpotAnimationManager getInstance() {

        if (instance == null) {
            instance = new SpotAnimationManager();
        }

        return instance;
    }

    private Animator[] createAnimators() {
        Animator[] animators = new Animator[spotCount];

        for (int i = 0; i < spots.length; i++) {
            // ObjectAnimator drives this property through setXFactor and getXFactor on SpotView.
            Animator animator = ObjectAnimator.ofFloat(spots[i], "xFactor", 0f, 1f);
            // With 5 spots the last animator starts 600 ms in, so one round lasts 2100 ms.
            animator.setDuration(1500);
            animator.setInterpolator(new CircleInterpolator());
            // Offset each item to create a following effect:
            animator.setStartDelay(i * 150);
            animators[i] = animator;
        }
        return animators;
    }


    public void start() {
        // Stopping first keeps two loops from running at once.
        stop();

        loopAnimator = new LoopAnimatorListener(createAnimators());
        holder.setVisibility(View.VISIBLE);

        loopAnimator.start();
    }


    public void init(Context context, View parent) {
        holder = (FrameLayout) parent.findViewById(R.id.altvFlSpotViewHolder);
        progressLayout = ((ProgressLayout) parent.findViewById(R.id.altPlSpotView));
        spotCount = progressLayout.getSpotsCount();
        spots = new SpotView[spotCount];


        int dotSize = context.getResources().getDimensionPixelSize(R.dimen.spot_view_size);
        int distance = context.getResources().getDimensionPixelSize(R.dimen.progress_width);

        for (int i = 0; i < spots.length; i++) {
            SpotView spot = new SpotView(context);
            spot.setBackgroundResource(R.drawable.dmax_spots_spot);
            spot.setTarget(distance);
            // -1 parks each spot one target distance to the left of its start until it is
            // animated.
            spot.setXFactor(-1);
            progressLayout.addView(spot, dotSize, dotSize);
            spots[i] = spot;
        }
    }

    public void stop() {
        if (loopAnimator != null) {
            loopAnimator.stop();
            loopAnimator = null;
            holder.setVisibility(View.GONE);
        }
    }


    public boolean isVisible() {
        return holder.getVisibility() == View.VISIBLE;
    }


}

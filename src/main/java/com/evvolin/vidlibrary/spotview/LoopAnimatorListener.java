/*
 * Repeats a group of animators by playing them together in a fresh AnimatorSet and, whenever that
 * set ends, building another one unless stop was called.
 */
package com.evvolin.vidlibrary.spotview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

public class LoopAnimatorListener extends AnimatorListenerAdapter {

    private Animator[] animators;
    private boolean stopped = false;


    public LoopAnimatorListener(Animator[] animators) {
        this.animators = animators;
    }

    private void playSet() {

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(this);
        set.start();

    }

    public void start() {
        playSet();
    }

    public void stop() {
        stopped = true;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        // stop only blocks the next round; the set already running plays to its end.
        if (!stopped) {
            playSet();
        }
    }
}

package com.elmelia.ads.lw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elmelia.ads.R;

/**
 * Shown over a native video ad that has played to its end: a replay button and a button that
 * opens the ad's click target.
 */
public class ApplovinCustomViewReplayOverlay extends LinearLayout {

    private OnClickListener replayClickListener;
    private OnClickListener clickTargetListener;

    public ApplovinCustomViewReplayOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setReplayClickListener(OnClickListener replayClickListener) {
        this.replayClickListener = replayClickListener;
    }

    public void setClickTargetListener(OnClickListener clickTargetListener) {
        this.clickTargetListener = clickTargetListener;
    }

    /**
     * Builds the buttons on the first call; every call hands them the listeners set so far.
     */
    public void initialize() {
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.elmelia_replay_overlay, this, true);
        }
        findViewById(R.id.elmelia_replay_button).setOnClickListener(replayClickListener);
        findViewById(R.id.elmelia_click_target_button).setOnClickListener(clickTargetListener);
    }
}

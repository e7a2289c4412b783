// Stand-in for the ExoMedia library, which is not served here: called when the video is ready to
// play.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}

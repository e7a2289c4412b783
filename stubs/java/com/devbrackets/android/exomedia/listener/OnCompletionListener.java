// Stand-in for the ExoMedia library, which is not served here: called when the video has played
// to its end.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}

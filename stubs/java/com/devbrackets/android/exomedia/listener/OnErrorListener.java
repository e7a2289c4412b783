// Stand-in for the ExoMedia library, which is not served here: called when playback fails; true
// means the error was handled.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError();
}

package com.elmelia.ads.lw;

/**
 * Told the music stream volume, as AudioManager reports it, when observing starts and on each
 * change.
 */
public interface VolumeChangeListener {

    void onVolumeChange(int volumeLevel);

    void onPrepared(int maxVolume);
}

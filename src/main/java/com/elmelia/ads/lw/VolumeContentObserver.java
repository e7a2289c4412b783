/*
 * Tracks the music stream volume for a VolumeChangeListener. The constructor reads the current
 * level and reports it through onPrepared, so the listener must be non-null and ready at
 * construction. Each change notification rereads the level and reports it through onVolumeChange.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

public class VolumeContentObserver extends ContentObserver {
	private Context context;
	private VolumeChangeListener volumeListener;
	private int currentVolume;
	public VolumeContentObserver(Context context, Handler handler, VolumeChangeListener listener) {
		super(handler);
		this.context = context;
		this.volumeListener = listener;
		AudioManager audioManager=(AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		currentVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.d("VolumeContentObserver", "Initiate Volume..."+currentVolume);
		volumeListener.onPrepared(currentVolume);
	}

	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		AudioManager audioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int newVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int changedVolume=currentVolume-newVolume;
		
		// Either branch stores the new reading, and an unchanged reading already equals
		// currentVolume. So currentVolume always matches the stream here, and the listener is told
		// on every notification, even with no volume change.
		if (changedVolume>0){
			currentVolume=newVolume;
		}else if (changedVolume<0){
			currentVolume=newVolume;
		}
		Log.d("VolumeContentObserver", "Volume Changed..."+currentVolume);
		volumeListener.onVolumeChange(currentVolume);
	} 
}

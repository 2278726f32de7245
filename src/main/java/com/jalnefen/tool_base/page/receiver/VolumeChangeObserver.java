/*
 * Turns the system's volume-changed broadcast into a callback carrying the current media volume. A
 * listener is set, then registerReceiver starts delivery and unregisterReceiver stops it, so the
 * two must be called in pairs on the same context.
 */
package com.jalnefen.tool_base.page.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Reports the media volume whenever the system changes it.
 */
public class VolumeChangeObserver {
    /**
     * Not a public SDK constant, so it is spelled out as a raw action string.
     */
    private static final String ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private final Context context;
    private final AudioManager audioManager;
    private VolumeChangeListener volumeChangeListener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (volumeChangeListener != null) {
                // The level is read from STREAM_MUSIC rather than from the intent, so any volume
                // broadcast reports the current media level, and nothing is reported while no
                // listener is set.
                volumeChangeListener.onVolumeChanged(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    };

    public VolumeChangeObserver(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.volumeChangeListener = listener;
    }

    public void registerReceiver() {
        context.registerReceiver(receiver, new IntentFilter(ACTION));
    }

    public void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }
}

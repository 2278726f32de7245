/*
 * Lazily creates one shared wrapper around the system AudioManager for reading and setting the
 * media volume and for taking or releasing audio focus.
 */
package com.jalnefen.tool_base.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Media volume and audio focus through the system AudioManager.
 */
public class AudioUtil {
    private static AudioUtil instance;
    private final AudioManager audioManager;

    private AudioUtil(Context context) {
        // The application context is stored so that the singleton does not hold on to the first
        // caller's activity.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AudioUtil(context);
        }
        return instance;
    }

    public int getMediaMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMediaVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setMediaVolume(int volume) {
        // Flags 0 sets the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public void requestAudioFocus() {
        // Focus is requested with no listener, so focus loss is never reported back.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(null);
    }
}

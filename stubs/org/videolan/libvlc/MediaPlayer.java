// Stand-in for org.videolan.libvlc.MediaPlayer (LibVLC for Android; see LibVLC.java). There is no
// audio output here, so it plays nothing: it keeps its media and equalizer, and reports Playing to
// the registered listener on the main thread each time play() starts a set media, as the real
// player does once its output starts.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;

public class MediaPlayer {
    public static class Event {
        public static final int Playing = 0x104;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Equalizer {
        private final float[] amps = new float[10];

        public static Equalizer create() {
            return new Equalizer();
        }

        public boolean setAmp(int index, float amp) {
            if (index < 0 || index >= amps.length) {
                return false;
            }
            amps[index] = amp;
            return true;
        }
    }

    private final LibVLC libVLC;
    private EventListener eventListener;
    private Media media;
    private Equalizer equalizer;
    private boolean released;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public boolean setEqualizer(Equalizer equalizer) {
        this.equalizer = equalizer;
        return true;
    }

    public void play() {
        if (media == null || released) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventListener listener = eventListener;
                if (listener != null && !released) {
                    listener.onEvent(new Event(Event.Playing));
                }
            }
        });
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
        released = true;
        eventListener = null;
    }
}

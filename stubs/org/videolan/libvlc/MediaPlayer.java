// Stand-in for org.videolan.libvlc.MediaPlayer (LibVLC for Android; see LibVLC.java). There is no
// audio output here, so it plays nothing and takes the equalizer without using it; it reports Playing to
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
        public static Equalizer create() {
            return new Equalizer();
        }

        public boolean setAmp(int index, float amp) {
            return true;
        }
    }

    private EventListener eventListener;
    private Media media;
    private boolean released;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public boolean setEqualizer(Equalizer equalizer) {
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

    /**
     * Pause and stop do nothing here, unlike LibVLC, where they halt playback and report an event.
     */
    public void pause() {
    }

    public void stop() {
    }

    public void release() {
        released = true;
        eventListener = null;
    }
}

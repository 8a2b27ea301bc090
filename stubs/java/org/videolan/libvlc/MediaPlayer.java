// Stand-in for libvlc's MediaPlayer (org.videolan.android:libvlc-all): plain, decodes nothing; a play clock
// over the media's length reports Opening, Playing, Paused, Stopped and EndReached on the main thread.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {
    private static final int STOPPED = 0, PLAYING = 1, PAUSED = 2, ENDED = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final VideoOutput vout = new VideoOutput();
    private final Runnable endReached = new Runnable() {
        @Override
        public void run() {
            state = ENDED;
            time = getLength();
            post(Event.EndReached);
        }
    };
    private EventListener listener;
    private Media media;
    private int state = STOPPED;
    private long time;          // position (ms) when the clock was last set
    private long startedAt;     // uptime (ms) at that moment, while playing
    private boolean released;

    /**
     * The LibVLC argument is ignored here, while libvlc builds its native player from that
     * instance.
     */
    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    /**
     * The layout, display manager and both flags are ignored, and only the surface callbacks fire,
     * whereas libvlc places its video surfaces inside the given layout.
     */
    public void attachViews(VLCVideoLayout surfaceFrame, DisplayManager dm, boolean subtitles, boolean textureView) {
        vout.attachViews();
    }

    public void detachViews() {
        vout.detachViews();
    }

    public void setMedia(Media media) {
        main.removeCallbacks(endReached);
        this.media = media;
        state = STOPPED;
        time = 0;
    }

    /**
     * Only a clock starts here, ending at the media's length; nothing is decoded or drawn, unlike
     * libvlc, which plays the media.
     */
    public void play() {
        if (released || media == null || state == PLAYING) {
            return;
        }
        if (state != PAUSED) {
            time = 0;
            post(Event.Opening);
        }
        state = PLAYING;
        startedAt = SystemClock.uptimeMillis();
        post(Event.Playing);
        scheduleEnd();
    }

    public void pause() {
        if (state != PLAYING) {
            return;
        }
        time = getTime();
        main.removeCallbacks(endReached);
        state = PAUSED;
        post(Event.Paused);
    }

    public void stop() {
        if (released || media == null || state == STOPPED) {
            return;
        }
        main.removeCallbacks(endReached);
        state = STOPPED;
        time = 0;
        post(Event.Stopped);
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public long getLength() {
        return media == null ? -1 : media.getLength();
    }

    public long getTime() {
        if (media == null) {
            return -1;
        }
        if (state == PLAYING) {
            return Math.min(time + SystemClock.uptimeMillis() - startedAt, getLength());
        }
        return time;
    }

    public void setTime(long time) {
        if (state == PLAYING) {
            this.time = Math.max(0, Math.min(time, getLength()));
            startedAt = SystemClock.uptimeMillis();
            scheduleEnd();
        } else if (state == PAUSED) {
            this.time = Math.max(0, Math.min(time, getLength()));
        }
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        main.removeCallbacks(endReached);
        state = STOPPED;
        released = true;
    }

    private void scheduleEnd() {
        main.removeCallbacks(endReached);
        main.postDelayed(endReached, Math.max(0, getLength() - time));
    }

    private void post(final int type) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // a released player has no listener any more
                if (!released && listener != null) {
                    listener.onEvent(new Event(type));
                }
            }
        });
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;

        public final int type;

        protected Event(int type) {
            this.type = type;
        }
    }

    private class VideoOutput implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<>();
        private boolean attached;

        /**
         * Empty, so the view given is never used, whereas libvlc renders video onto this surface.
         */
        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void attachViews() {
            if (!attached) {
                attached = true;
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onSurfacesCreated(this);
                }
            }
        }

        @Override
        public void detachViews() {
            if (attached) {
                attached = false;
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onSurfacesDestroyed(this);
                }
            }
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }
    }
}

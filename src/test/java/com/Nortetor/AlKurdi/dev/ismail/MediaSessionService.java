/*
 * Robolectric shadows joining MediaSession to MediaController.TransportControls through one static
 * map keyed by session token. A session's setCallback still runs for real, and its callback is
 * recorded under its token. A transport control call finds the controller that made it, looks up
 * the callback for that controller's token and posts the matching callback method to the main
 * looper. A session must set its callback before its controls are used, or the call is dropped.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's media session service, in the part the app uses: what a MediaController's transport
 * controls ask reaches the callback of the session it was made for, on the main looper, as the
 * system delivers it. Installed for every run by robolectric.properties.
 */
public class MediaSessionService {

    /**
     * Static, so one map serves every session. A second setCallback on the same token replaces the
     * earlier entry.
     */
    private static final Map<MediaSession.Token, MediaSession.Callback> callbacks = new HashMap<>();

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // The @Direct reflector calls the real setCallback, so the session keeps its callback
            // and handler as usual.
            reflector(SessionReflector.class, session).setCallback(callback, handler);
            callbacks.put(session.getSessionToken(), callback);
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);
    }

    @Implements(MediaController.TransportControls.class)
    public static class TransportControls {
        @RealObject
        private MediaController.TransportControls controls;

        private void deliver(java.util.function.Consumer<MediaSession.Callback> call) {
            // this$0 is the field through which the inner TransportControls instance reaches the
            // MediaController it belongs to.
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            MediaSession.Callback callback = callbacks.get(controller.getSessionToken());
            // Posting instead of calling directly means callbacks run only when the main looper
            // advances, as the tests do with device.run. A token with no recorded callback makes
            // the call a no-op.
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> call.accept(callback));
        }

        @Implementation
        protected void play() {
            deliver(MediaSession.Callback::onPlay);
        }

        @Implementation
        protected void pause() {
            deliver(MediaSession.Callback::onPause);
        }

        @Implementation
        protected void skipToNext() {
            deliver(MediaSession.Callback::onSkipToNext);
        }

        @Implementation
        protected void skipToPrevious() {
            deliver(MediaSession.Callback::onSkipToPrevious);
        }
    }
}

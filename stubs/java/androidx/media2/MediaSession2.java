// Stand-in for androidx.media2's MediaSession2 (androidx.media2:media2 1.0.0 alphas, not served): only
// its ControllerInfo type, the description of a controller connected to the session.
package androidx.media2;

public class MediaSession2 {
    private MediaSession2() {
    }

    public static final class ControllerInfo {
    }
}

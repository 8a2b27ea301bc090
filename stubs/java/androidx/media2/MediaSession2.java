// Stand-in for androidx.media2's MediaSession2 (androidx.media2:media2 1.0.0 alphas, not served): only
// its ControllerInfo, the description of a controller connected to the session.
package androidx.media2;

public class MediaSession2 {
    private MediaSession2() {
    }

    public static final class ControllerInfo {
        private final String packageName;
        private final int pid;
        private final int uid;

        public ControllerInfo(String packageName, int pid, int uid) {
            this.packageName = packageName;
            this.pid = pid;
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "ControllerInfo {pkg=" + packageName + ", pid=" + pid + ", uid=" + uid + "}";
        }
    }
}

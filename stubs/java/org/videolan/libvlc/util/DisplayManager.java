// Stand-in for libvlc's DisplayManager (org.videolan.android:libvlc-all): only named by
// MediaPlayer.attachViews, to which the app passes null.
package org.videolan.libvlc.util;

public class DisplayManager {
}

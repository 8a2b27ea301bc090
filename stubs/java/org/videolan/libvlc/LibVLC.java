// Stand-in for libvlc's LibVLC (org.videolan.android:libvlc-all): plain, loads no native library
// (the real constructor does and exits the process when it cannot).
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    final Context context;

    public LibVLC(Context context, List<String> options) {
        this.context = context.getApplicationContext();
    }

    public void release() {
    }
}

package psd.braccl.eyedoora.Listener;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Tells the image pager whether the picture at a position loaded, with its bitmap when it did.
 */
public interface GlideShareIntent {
    void onGlideReady(boolean ready, Bitmap result, GlideAnimation glideAnimation, int position);
}

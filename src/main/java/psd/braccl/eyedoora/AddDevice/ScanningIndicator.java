/*
 * startAnimation shows the view and runs an endless fade; stopAnimation clears the fade and
 * removes the view from layout.
 */
package psd.braccl.eyedoora.AddDevice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The blinking line over the QR scanner's preview while it looks for a code.
 */
public class ScanningIndicator extends View {

    public ScanningIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        // Fades from full opacity to 0.2 over 600 ms and back, repeating until cleared.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(600);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        setVisibility(VISIBLE);
        startAnimation(blink);
    }

    public void stopAnimation() {
        clearAnimation();
        setVisibility(GONE);
    }
}

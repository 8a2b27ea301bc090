package psd.braccl.eyedoora.Model;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard shows or hides, judged after each layout from how much
 * of the window the visible frame leaves out. The first layout reports the state it finds.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * A covered height above this many dp is taken as the keyboard; less is only system bars.
     */
    public static final float KEYBOARD_MIN_DP = 200;

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    public View contentView;
    public SoftKeyboardToggleListener listener;
    public float density;
    public Boolean lastVisible;

    public KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        this.listener = listener;
        this.contentView = activity.findViewById(android.R.id.content);
        this.density = activity.getResources().getDisplayMetrics().density;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        new KeyboardUtils(activity, listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int covered = contentView.getRootView().getHeight() - visible.height();
        boolean isVisible = covered / density > KEYBOARD_MIN_DP;
        if (lastVisible == null || lastVisible != isVisible) {
            lastVisible = isVisible;
            listener.onToggleSoftKeyboard(isVisible);
        }
    }
}

package psd.braccl.eyedoora.StockPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The player's play/pause toggle: it remembers whether it shows "played" and switches its look
 * when told to animate.
 */
public class PlayPauseButton extends View {

    public boolean played;

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public void startAnimation() {
        setActivated(played);
        invalidate();
    }
}

/*
 * Clips an AppCompatImageView to a rounded rectangle the size of the view before the normal image
 * drawing runs, so the picture appears with rounded corners.
 */
package psd.braccl.eyedoora.Model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectCornerImageView extends AppCompatImageView {
    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The corner radius is read by onDraw at each draw, so a new value set on this public field
     * shows on the next redraw.
     */
    public float radius = 18.0f;
    public Path path;
    public RectF rect;

    private void init()
    {
        // Each constructor calls init, so path exists before the first onDraw, which resets and
        // reuses it.
        path = new Path();
    }
    @Override
    public void onDraw(Canvas canvas) {
        // The rectangle is rebuilt from the current width and height each draw, so the clip
        // follows size changes.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // Clip the drawing to a rounded rectangle covering the whole view
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip has to be in place before super.onDraw so the image pixels are drawn only
        // inside the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}

/*
 * Gives a ViewPager one full-size ImageView per timeline item and loads that item's thumb_url into
 * it with Glide as a Bitmap. When a load finishes or fails, the page's position goes to the
 * GlideShareIntent listener. On success the listener also gets the bitmap itself, so it can reuse
 * the picture without loading it again.
 */
package psd.braccl.eyedoora.Temp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import psd.braccl.eyedoora.Listener.GlideShareIntent;
import psd.braccl.eyedoora.Model.DeviceTimeLineModel;

/**
 * Pages through timeline pictures (thumb_url), telling the listener for each page whether its
 * picture loaded.
 */
public class TimeLineImageAdapterTest extends PagerAdapter {
    public Context context;
    public List<DeviceTimeLineModel> items;
    public GlideShareIntent glideShareListener;

    public TimeLineImageAdapterTest(Context context, List<DeviceTimeLineModel> items, GlideShareIntent glideShareListener) {
        this.context = context;
        this.items = items;
        this.glideShareListener = glideShareListener;
    }

    @Override
    public int getCount() {
        // The page count follows the list passed in, so the pager must be told of any change to
        // that list.
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page matches only its
        // own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each call builds a new view, so nothing from an earlier page is carried over.
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The target is a SimpleTarget rather than the ImageView, so the bitmap passes through
        // this code and can go to the listener as well as onto the page.
        Glide.with(context).load(items.get(position).getThumb_url()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
                // position is captured per page, so a late answer is still reported for the page
                // that asked for it.
                glideShareListener.onGlideReady(true, resource, glideAnimation, position);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load sends false with a null bitmap and animation; the page stays
                // empty.
                glideShareListener.onGlideReady(false, null, null, position);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem added, so removing it undoes exactly that
        // page.
        container.removeView((View) object);
    }
}

/*
 * Backs a RecyclerView list of DashboardItem entries in two row kinds: items whose isLiveThumbNail
 * is true get a header row, and all others get a generic row. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back to that kind to fill its name, picture and click handler. The list can be appended
 * to with addAll or addItem, or swapped out with replace. Clicks go to the
 * OnDownloadListItemClickListener given at construction.
 */
package psd.braccl.eyedoora.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

import psd.braccl.eyedoora.Listener.OnDownloadListItemClickListener;
import psd.braccl.eyedoora.Model.DashboardItem;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Utility.SetFontAsset;

public class LandingVideoItemAdapter extends RecyclerView.Adapter<LandingVideoItemAdapter.MainViewHolder> {


    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_HEADER_INFORMATION = 1;
    public static final int TYPE_GENERIC_INFORMATION = 2;

    /**
     * Read by every bind; replace swaps it for the caller's list.
     */
    public ArrayList<DashboardItem> items;


    public Context context;
    public OnDownloadListItemClickListener listener;

    public LandingVideoItemAdapter(Context context, OnDownloadListItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    /**
     * Appends the given entries and redraws every row; a null list throws before anything changes.
     */
    public void addAll(ArrayList<DashboardItem> items) {
        if (items == null) {
            throw new NullPointerException("The items cannot be null");
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(DashboardItem item) {
        this.items.add(item);
        // The new item sits at the end, so its index is the new count minus one, e.g. 4 after
        // adding to a list of 4.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {


        // The flag is read per position, so the same item always gets the same row kind.
        if (this.items.get(position).isLiveThumbNail())
            return TYPE_HEADER_INFORMATION;

        else
            return TYPE_GENERIC_INFORMATION;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {

        // The holder's own view type is the one that was passed to onCreateViewHolder, so the cast
        // below matches the holder that was built.
        if (holder.getItemViewType() == TYPE_HEADER_INFORMATION) {
            setHederViewGrid((HolderHeader) holder, items.get(position));
        } else {
            setGenericViewGrid((HolderGeneric) holder, items.get(position), position);
        }

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainViewHolder holder = null;
        View view;

        // Only the two codes from getItemViewType reach here; any other value would return a null
        // holder.
        switch (viewType) {
            case TYPE_HEADER_INFORMATION:

                view = LayoutInflater.from(context).inflate(R.layout.bt_video_grid_row_header, parent, false);
                holder = new HolderHeader(view);


                break;
            case TYPE_GENERIC_INFORMATION:

                view = LayoutInflater.from(context).inflate(R.layout.bt_video_grid_row_generic, parent, false);
                holder = new HolderGeneric(view);


                break;
        }

        return holder;
    }


    public void replace(ArrayList<DashboardItem> items) {
        // Keeps the caller's list object itself, so later addItem or addAll calls also change that
        // list.
        this.items = items;
        notifyDataSetChanged();
    }


    public void setGenericViewGrid(HolderGeneric holder, DashboardItem item, int position) {
        holder.setName(item.getDevice_name());
        holder.setImage(item.getDevice_thumbnail());
        // The position is fixed into the click handler at bind time.
        holder.setbackgroundClick(position);
    }


    public void setHederViewGrid(HolderHeader holder, DashboardItem item) {
        holder.setName(item.getDevice_name());
        if (item.getDevice_thumbnail() != null) {
            holder.setImage(item.getDevice_thumbnail());
        }
        // The header click does not use the row's position.
        holder.setbackgroundClick();
    }


    public class HolderHeader extends MainViewHolder {

        public TextView name;
        public ImageView image;
        public RelativeLayout background;


        public HolderHeader(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.text);
            background = (RelativeLayout) view.findViewById(R.id.background);


        }

        public void setImage(String image) {


            Glide.with(context).load(R.drawable.user_128x128).centerCrop().into(this.image);


        }


        public void setName(String name) {

            // The font helper runs on every bind, before the text is set.
            SetFontAsset.setAssetOnView(context, this.name);
            this.name.setText(name);
        }


        public void setbackgroundClick() {
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Header rows always report true with index 0.
                    listener.onListItemClickListener(true, 0);
                }
            });

        }


    }


    public class HolderGeneric extends MainViewHolder {

        public TextView name;
        public ImageView image;
        public RelativeLayout background;


        public HolderGeneric(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.text);
            background = (RelativeLayout) view.findViewById(R.id.background);


        }


        /**
         * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
         */
        public void setBackgroundColor(String color) {
            background.setBackgroundColor(Color.parseColor(color));
        }


        public void setImage(String image) {



            // Loads the picture as a bitmap so it can be wrapped with rounded corners before it is
            // shown.
            Glide.with(context).load(image).asBitmap().centerCrop().into(new BitmapImageViewTarget(this.image) {
                @Override
                public void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    // The corner radius is in pixels.
                    circularBitmapDrawable.setCornerRadius(8f);
                    HolderGeneric.this.image.setImageDrawable(circularBitmapDrawable);
                }
            });

        }


        public void setName(String name) {

            SetFontAsset.setAssetOnView(context, this.name);
            this.name.setText(name);
        }


        public void setbackgroundClick(final int position) {
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The first argument is true only for the row at position 0; e.g. a tap on
                    // position 3 reports false, 3.
                    listener.onListItemClickListener(position == 0, position);
                }
            });

        }

    }



    /**
     * Common base type, so the adapter can be declared over both holder kinds.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {


        public MainViewHolder(View itemView) {
            super(itemView);

        }


    }


}

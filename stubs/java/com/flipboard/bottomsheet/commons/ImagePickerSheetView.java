// Stand-in for flipboard's ImagePickerSheetView (com.flipboard:bottomsheet-commons, not served): a sheet
// with a title and a grid of tiles (camera, picker, then the newest images from MediaStore).
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerSheetView extends LinearLayout {
    private static final int COLUMNS = 3;

    private final List<ImagePickerTile> tiles = new ArrayList<>();
    private final ImageProvider imageProvider;
    private final int tileSize;

    private ImagePickerSheetView(final Builder builder) {
        super(builder.context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        imageProvider = builder.imageProvider;
        tileSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        if (builder.showCameraOption) {
            tiles.add(new ImagePickerTile(ImagePickerTile.CAMERA, null));
        }
        if (builder.showPickerOption) {
            tiles.add(new ImagePickerTile(ImagePickerTile.PICKER, null));
        }
        Cursor cursor = builder.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
        if (cursor != null) {
            int images = 0;
            while (images < builder.maxItems && cursor.moveToNext()) {
                tiles.add(new ImagePickerTile(ImagePickerTile.IMAGE, Uri.fromFile(new File(cursor.getString(0)))));
                images++;
            }
            cursor.close();
        }

        TextView title = new TextView(builder.context);
        title.setText(builder.title);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(builder.context);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new TileAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (builder.onTileSelectedListener != null) {
                    builder.onTileSelectedListener.onTileSelected(tiles.get(position));
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private class TileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tiles.size();
        }

        @Override
        public ImagePickerTile getItem(int position) {
            return tiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, tileSize));
            ImagePickerTile tile = tiles.get(position);
            if (tile.isCameraTile()) {
                view.setScaleType(ImageView.ScaleType.CENTER);
                view.setImageResource(android.R.drawable.ic_menu_camera);
            } else if (tile.isPickerTile()) {
                view.setScaleType(ImageView.ScaleType.CENTER);
                view.setImageResource(android.R.drawable.ic_menu_gallery);
            } else {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageProvider != null) {
                    imageProvider.onProvideImage(view, tile.getImageUri(), tileSize);
                }
            }
            return view;
        }
    }

    public interface ImageProvider {
        void onProvideImage(ImageView imageView, Uri imageUri, int size);
    }

    public interface OnTileSelectedListener {
        void onTileSelected(ImagePickerTile selectedTile);
    }

    public static class ImagePickerTile {
        static final int IMAGE = 1;
        static final int CAMERA = 2;
        static final int PICKER = 3;

        private final int tileType;
        private final Uri imageUri;

        ImagePickerTile(int tileType, Uri imageUri) {
            this.tileType = tileType;
            this.imageUri = imageUri;
        }

        public Uri getImageUri() {
            return imageUri;
        }

        public boolean isImageTile() {
            return tileType == IMAGE;
        }

        public boolean isCameraTile() {
            return tileType == CAMERA;
        }

        public boolean isPickerTile() {
            return tileType == PICKER;
        }
    }

    public static class Builder {
        private final Context context;
        private int maxItems = 25;
        private boolean showCameraOption = true;
        private boolean showPickerOption = true;
        private ImageProvider imageProvider;
        private OnTileSelectedListener onTileSelectedListener;
        private CharSequence title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxItems(int maxItems) {
            this.maxItems = maxItems;
            return this;
        }

        public Builder setShowCameraOption(boolean showCameraOption) {
            this.showCameraOption = showCameraOption;
            return this;
        }

        public Builder setShowPickerOption(boolean showPickerOption) {
            this.showPickerOption = showPickerOption;
            return this;
        }

        public Builder setImageProvider(ImageProvider imageProvider) {
            this.imageProvider = imageProvider;
            return this;
        }

        public Builder setOnTileSelectedListener(OnTileSelectedListener onTileSelectedListener) {
            this.onTileSelectedListener = onTileSelectedListener;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public ImagePickerSheetView create() {
            return new ImagePickerSheetView(this);
        }
    }
}

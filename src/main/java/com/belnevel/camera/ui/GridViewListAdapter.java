/*
 * Adapter for a grid with one cell per camera in the CameraList singleton. Each cell is a quarter
 * of the height given to the constructor. getCount and getView read _cameraList every time, so
 * notifyDataSetChanged after the list changes is enough to refresh the grid.
 */
package com.belnevel.camera.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;

import psd.braccl.eyedoora.R;

public class GridViewListAdapter extends BaseAdapter {

    public static final int COUNT = 8;
    public Context mContext;
    /**
     * Pixel height of the whole grid, supplied by the caller. getView sets each cell to a quarter
     * of it.
     */
    public int mGridViewHeight;

    public GridViewListAdapter(Context context, int gridViewHeight) {
        mContext = context;
        mGridViewHeight = gridViewHeight;
    }


    /**
     * Caches the four child views on each cell's tag, so recycled cells skip findViewById.
     */
    public class HolderView {
        public ImageView iv;
        public LinearLayout ll;
        public TextView uid;
        public TextView status;
    }

    @Override
    public int getCount() {
        return CameraList.getInstance()._cameraList.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0. Callers must look cameras up in
     * CameraList themselves.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_view, parent, false);
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            // Integer division: a 1001 px grid gives cells of 250 px, four per column height.
            lp.height = mGridViewHeight / 4;
            convertView.setLayoutParams(lp);
            holderView = new HolderView();
            holderView.iv = (ImageView) convertView.findViewById(R.id.iv);
            holderView.ll = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            holderView.uid = (TextView) convertView.findViewById(R.id.uid);
            holderView.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // Guards against the list shrinking between getCount and getView. In that case a recycled
        // cell keeps its previous content.
        if (position < CameraList.getInstance()._cameraList.size()) {
            CPPCamera camera = CameraList.getInstance()._cameraList.get(position);
            // Hides the linear layout and shows the image, UID and status for a camera cell.
            holderView.ll.setVisibility(View.GONE);
            holderView.iv.setVisibility(View.VISIBLE);
            holderView.uid.setText(camera.id);
            holderView.uid.setVisibility(View.VISIBLE);
            holderView.status.setText(camera.getStatus());
            holderView.status.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}

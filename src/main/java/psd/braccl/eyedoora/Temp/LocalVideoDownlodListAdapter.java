/*
 * Maps each date header in _listDataHeader to its files in _listDataChild, so every group lookup
 * goes through the header string at that position. Child rows show the camera name, date, time and
 * size. A tap hands the whole group to the player through the shared GlobalData.PlayingList
 * instead of through the intent. The header list and the map are the caller's own objects, so the
 * caller's later changes show after notifyDataSetChanged.
 */
package psd.braccl.eyedoora.Temp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Model.DownloadItemModel;
import psd.braccl.eyedoora.Model.StockPlayerVideoModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.StockPlayer.StockVideoActivity;

/**
 * Expandable list of the videos already on this phone: one group per date, its files as children.
 * A tap plays the group from the tapped file in StockVideoActivity as local files.
 */
public class LocalVideoDownlodListAdapter extends BaseExpandableListAdapter {
    public Context _context;
    public List<String> _listDataHeader;
    /**
     * Every header must have a list here. A missing key makes get return null, and the count or
     * child lookup then throws.
     */
    public HashMap<String, List<DownloadItemModel>> _listDataChild;

    public LocalVideoDownlodListAdapter(Context context, List<String> listDataHeader,
                                        HashMap<String, List<DownloadItemModel>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Finds the group's list by its header string, then the file by index.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, in line with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        DownloadItemModel childItem = (DownloadItemModel) getChild(groupPosition, childPosition);
        // Reuses a recycled row when one is given, and inflates a new one only when convertView is
        // null.
        if (convertView == null) {
            convertView = LayoutInflater.from(_context).inflate(R.layout.row_local_video_item, parent, false);
        }
        TextView tvDeviceName = (TextView) convertView.findViewById(R.id.local_video_name);
        TextView tvDateTime = (TextView) convertView.findViewById(R.id.local_video_date);
        TextView fileSize = (TextView) convertView.findViewById(R.id.local_video_size);

        tvDeviceName.setText(childItem.getCamera_name());
        // Date and time are joined with two spaces.
        tvDateTime.setText(childItem.getTaken_date() + "  " + childItem.getTaken_time());
        // The size is shown as the model holds it, with no unit conversion here.
        fileSize.setText("File Size " + childItem.getFile_size());

        // The listener is set on every bind so a recycled row plays its current group and child,
        // not the ones it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVideoPlayerDataLocal(groupPosition, childPosition);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows use the platform's one-line expandable item, whose TextView has the id
            // text1.
            convertView = LayoutInflater.from(_context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(android.R.id.text1);
        // Every header is drawn in bold.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions, which change whenever the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True so that child rows can take taps.
        return true;
    }

    /**
     * The whole group becomes GlobalData.PlayingList in list order, so childPosition is the index
     * to start from; "type" true tells the player the paths are local files.
     */
    public void setVideoPlayerDataLocal(int parentPosition, int childPosition) {
        // Cleared first so the previous playlist never mixes with this group.
        GlobalData.PlayingList.clear();
        List<DownloadItemModel> localVideoList = _listDataChild.get(_listDataHeader.get(parentPosition));
        // Copies in list order so PlayingList indexes match childPosition. For example, tapping
        // the third file of a five-file group builds five entries and starts the player at index
        // 2.
        for (int i = 0; i < localVideoList.size(); i++) {
            StockPlayerVideoModel videoModel = new StockPlayerVideoModel();
            videoModel.setDevice_name(localVideoList.get(i).getCamera_name());
            videoModel.setTaken_date(localVideoList.get(i).getTaken_date());
            videoModel.setTaken_time(localVideoList.get(i).getTaken_time());
            // The file URL from the download item becomes the video path the player opens.
            videoModel.setVideo_path(localVideoList.get(i).getFile_url());
            GlobalData.PlayingList.add(videoModel);
        }
        // Started from the adapter's context, with "position" choosing the first entry of
        // PlayingList to play.
        Intent intent = new Intent(_context, StockVideoActivity.class);
        intent.putExtra("type", true);
        intent.putExtra("position", childPosition);
        _context.startActivity(intent);
    }
}

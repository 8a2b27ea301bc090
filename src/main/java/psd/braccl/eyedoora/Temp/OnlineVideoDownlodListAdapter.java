/*
 * Drives an expandable list of downloadable videos grouped under header strings, where each child
 * row shows a thumbnail and details plus one of three states: download, downloaded or in progress.
 * The state comes from each item's isDownloading and isDownloaded flags. Tapping download enqueues
 * a request through DownloadManager, stores its id by URL, and starts a DownloadProgressTask
 * thread that fills the row's bar. Cancel removes the download and resets the item. A static
 * isDownloadOnGoing flag, shared with those tasks, allows one download at a time. Tapping play
 * copies the whole group into GlobalData.PlayingList before calling the play listener.
 */
package psd.braccl.eyedoora.Temp;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayz4sci.androidfactory.DownloadProgressView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Model.DownloadItemModel;
import psd.braccl.eyedoora.Model.StockPlayerVideoModel;
import psd.braccl.eyedoora.R;

public class OnlineVideoDownlodListAdapter extends BaseExpandableListAdapter {
    public Context _context;
    public List<String> _listDataHeader;
    /**
     * Child lists keyed by header string. Every header in _listDataHeader needs an entry here, or
     * the child lookups throw.
     */
    public HashMap<String, List<DownloadItemModel>> _listDataChild;
    public AllVideoFragment.onPlayVideoClick playVideoListener;
    /**
     * Assigned only inside file_download, so it stays null until the first download is enqueued.
     * Cancel and DownloadProgressTask both rely on it.
     */
    public DownloadManager downloadManager;
    /**
     * Last percent written by any DownloadProgressTask. It is static, so all adapter instances
     * share it, and a rebound downloading row starts its bar from this value.
     */
    public static int progress = 0;
    /**
     * Static gate for one download at a time. It is set when a download starts or a task runs, and
     * cleared on success, on cancel, or when a downloading row is rebound.
     */
    public static boolean isDownloadOnGoing = false;
    /**
     * Id of the most recently enqueued download; the cancel button removes this id.
     */
    public long downloadId;
    /**
     * Download id mapped to the child position that started it.
     */
    public HashMap<Long, Integer> downloadPositions = new HashMap<>();
    /**
     * URL mapped to its download id as a decimal string; DownloadProgressTask parses it back with
     * Long.parseLong.
     */
    public HashMap<String, String> downloadIdsByUrl = new HashMap<>();
    /**
     * Cleared on each download start, so it holds at most one bar, keyed by group and child
     * positions joined by a space, for example "0 2".
     */
    public HashMap<String, View> viewsByKey = new HashMap<>();
    /**
     * Progress bar mapped to its last percent as text, written by DownloadProgressTask.
     */
    public HashMap<View, String> progressByView = new HashMap<>();

    public OnlineVideoDownlodListAdapter(Context context, List<String> listDataHeader,
                                         HashMap<String, List<DownloadItemModel>> listChildData, AllVideoFragment.onPlayVideoClick playVideoListener) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.playVideoListener = playVideoListener;
    }

    /**
     * Resolves the group's header string first, then the child in that header's list; positions
     * out of range throw.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final DownloadItemModel childItem = (DownloadItemModel) getChild(groupPosition, childPosition);

        View rowView = convertView;
        ChildViewHolder viewHolder = null;
        // A fresh row is inflated and its views cached in a ChildViewHolder keyed by view id; a
        // recycled row reuses the holder stored in its tag.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.layout_vdo_download_list_item, null);
            viewHolder = new ChildViewHolder();
            TextView tvDeviceName = (TextView) rowView.findViewById(R.id.tvDeviceName);
            TextView tvDateTime = (TextView) rowView.findViewById(R.id.tvDateTime);
            TextView fileSize = (TextView) rowView.findViewById(R.id.tvFileSize);
            RoundedImageView thumb = (RoundedImageView) rowView.findViewById(R.id.imfileThumb);
            ImageView imPlay = (ImageView) rowView.findViewById(R.id.imPlayVideo);
            ImageView imDownload = (ImageView) rowView.findViewById(R.id.imDownload);
            LinearLayout downloaded = (LinearLayout) rowView.findViewById(R.id.layoutDownloaded);
            LinearLayout download = (LinearLayout) rowView.findViewById(R.id.layoutDownload);
            DownloadProgressView progressView = (DownloadProgressView) rowView.findViewById(R.id.downloadProgressView);
            LinearLayout downloadProgress = (LinearLayout) rowView.findViewById(R.id.layoutDownloadProgress);
            ProgressBar seekBar = (ProgressBar) rowView.findViewById(R.id.seekBar);
            LinearLayout cancelLayout = (LinearLayout) rowView.findViewById(R.id.layoutCancel);
            ImageView imCancel = (ImageView) rowView.findViewById(R.id.imDownloadCancel);
            TextView tail = (TextView) rowView.findViewById(R.id.tvTail);
            TextView head = (TextView) rowView.findViewById(R.id.tvhead);
            RelativeLayout playLayout = (RelativeLayout) rowView.findViewById(R.id.layoutPlay);
            final ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);

            viewHolder.addView(tvDeviceName).addView(tvDateTime).addView(fileSize).addView(thumb).addView(imPlay)
                    .addView(imDownload).addView(downloaded).addView(download).addView(progressView)
                    .addView(downloadProgress).addView(seekBar).addView(cancelLayout).addView(imCancel)
                    .addView(tail).addView(head).addView(playLayout).addView(progressBar);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) rowView.getTag();
        }
        final TextView tvDeviceName = (TextView) viewHolder.getView(R.id.tvDeviceName);
        TextView tvDateTime = (TextView) viewHolder.getView(R.id.tvDateTime);
        TextView fileSize = (TextView) viewHolder.getView(R.id.tvFileSize);
        RoundedImageView thumb = (RoundedImageView) viewHolder.getView(R.id.imfileThumb);
        ImageView imPlay = (ImageView) viewHolder.getView(R.id.imPlayVideo);
        ImageView imDownload = (ImageView) viewHolder.getView(R.id.imDownload);
        LinearLayout downloaded = (LinearLayout) viewHolder.getView(R.id.layoutDownloaded);
        LinearLayout download = (LinearLayout) viewHolder.getView(R.id.layoutDownload);
        DownloadProgressView progressView = (DownloadProgressView) viewHolder.getView(R.id.downloadProgressView);
        LinearLayout downloadProgress = (LinearLayout) viewHolder.getView(R.id.layoutDownloadProgress);
        ProgressBar seekBar = (ProgressBar) viewHolder.getView(R.id.seekBar);
        LinearLayout cancelLayout = (LinearLayout) viewHolder.getView(R.id.layoutCancel);
        ImageView imCancel = (ImageView) viewHolder.getView(R.id.imDownloadCancel);
        TextView tail = (TextView) viewHolder.getView(R.id.tvTail);
        TextView head = (TextView) viewHolder.getView(R.id.tvhead);
        RelativeLayout playLayout = (RelativeLayout) viewHolder.getView(R.id.layoutPlay);
        // Unlike the other views, the spinner is looked up directly on the row. It is final so the
        // Glide listener can hide it.
        final ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);
        try {
            tvDateTime.setText(childItem.getTaken_date() + "  " + childItem.getTaken_time());
            tvDeviceName.setText(childItem.getCamera_name());
            fileSize.setText("File Size " + childItem.getFile_size());
            // Both listener callbacks hide the spinner and return false, so Glide still shows the
            // bitmap or handles the error itself; any exception here is only logged.
            Glide.with(_context)
                    .load(childItem.getFile_thumb()).asBitmap()
                    .placeholder(R.drawable.default_thumb)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.INVISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.INVISIBLE);
                            return false;
                        }
                    })
                    .into(thumb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Downloading is checked before downloaded because a started download has both flags set.
        // Clearing isDownloadOnGoing asks any running task to stop after its current pass, and the
        // task started by trackDownload sets the flag again, so each bind of this row replaces its
        // tracker.
        if (childItem.isDownloading()) {
            isDownloadOnGoing = false;
            seekBar.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.VISIBLE);
            downloaded.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
            seekBar.setProgress(progress);
            trackDownload(childItem.getFile_url(), seekBar, groupPosition, childPosition);
        } else {
            // When the row is not downloading, exactly one of the downloaded or download layouts
            // is shown.
            seekBar.setVisibility(View.GONE);
            if (childItem.isDownloaded()) {
                downloaded.setVisibility(View.VISIBLE);
                download.setVisibility(View.GONE);
            } else {
                downloaded.setVisibility(View.GONE);
                download.setVisibility(View.VISIBLE);
            }
            cancelLayout.setVisibility(View.GONE);
        }

        imPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVideoPlayerDataOnline(groupPosition, childPosition);
            }
        });
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVideoPlayerDataOnline(groupPosition, childPosition);
            }
        });

        imDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DownloadItemModel model = childItem;
                // While a download is flagged, a tap only shows a toast.
                if (isDownloadOnGoing) {
                    ShowToast.showToast(_context, "Download On Going, Please try again after download.");
                } else {
                    if (!model.isDownloaded()) {
                        viewsByKey.clear();
                        viewsByKey.put(groupPosition + " " + childPosition, seekBar);
                        // Set at once, so taps on any row are refused until this download
                        // succeeds, is cancelled or is superseded.
                        isDownloadOnGoing = true;
                        // Setting both flags makes later binds show the progress layout, because
                        // isDownloading is checked first.
                        model.setDownloaded(true);
                        model.setDownloading(true);
                        List<DownloadItemModel> modelList = new ArrayList<DownloadItemModel>();
                        modelList = _listDataChild.get(_listDataHeader.get(groupPosition));
                        modelList.set(childPosition, model);
                        _listDataChild.put(_listDataHeader.get(groupPosition), modelList);
                        notifyDataSetChanged();
                        // Joins fixed tags and item fields with '|'; file_download then appends
                        // .avi and saves the file under /seemo in public external storage.
                        String fileName = "Seemo_Video|" + childItem.getCamera_name() + "|_mh_|" + childItem.getDevice_uid() + "|" + childItem.getTimestamp();
                        startDownload(fileName, childItem.getTimestamp(), childItem.getCamera_name() + " - " + childItem.getTaken_date(), childItem.getFile_url(), groupPosition, childPosition, seekBar);
                    }
                }
            }
        });

        imCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only acts while a download is flagged. It removes the id held in
                // downloadId, resets this item to not downloaded, redraws, and clears the flag so
                // a running task stops.
                if (isDownloadOnGoing) {
                    downloadManager.remove(downloadId);
                    DownloadItemModel model = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                    model.setDownloaded(false);
                    model.setDownloading(false);
                    List<DownloadItemModel> modelList = new ArrayList<DownloadItemModel>();
                    modelList = _listDataChild.get(_listDataHeader.get(groupPosition));
                    modelList.set(childPosition, model);
                    _listDataChild.put(_listDataHeader.get(groupPosition), modelList);
                    notifyDataSetChanged();
                    isDownloadOnGoing = false;
                    // Deletes the path taken from this item's file URL.
                    deleteFile(childItem);
                }
            }
        });
        // The head marker shows on the first child and the tail marker on the last, so a group
        // with one child shows both.
        if (childPosition == 0) {
            head.setVisibility(View.VISIBLE);
        } else {
            head.setVisibility(View.GONE);
        }
        if (childPosition == this._listDataChild.get(this._listDataHeader.get(groupPosition)).size() - 1) {
            tail.setVisibility(View.VISIBLE);
        } else {
            tail.setVisibility(View.GONE);
        }

        return rowView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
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
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.grpIcon);
        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded) {
            imageView.setImageResource(R.drawable.arrow_history_up);
        } else {
            imageView.setImageResource(R.drawable.arrow_history_down);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds a File straight from the model's file URL and deletes it. The result is not checked,
     * and exceptions are only logged.
     */
    private void deleteFile(final DownloadItemModel model) {
        try {
            File file = new File(model.getFile_url());
            boolean status = file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grabs the frame closest to 1000 microseconds into the video. Any RuntimeException while
     * reading yields null, and the retriever is released in every case. The duration lookup's
     * result is not used.
     */
    public static Bitmap createVideoThumbnail(Context context, Uri uri) throws IOException {
        Bitmap bitmap = null;
        MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
        try {
            mMMR.setDataSource(context, uri);
            bitmap = mMMR.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST);
            mMMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException ex) {

        } finally {
            try {
                mMMR.release();
            } catch (RuntimeException ex) {

            }
        }
        return bitmap;
    }

    /**
     * Caches row views by resource id so recycled rows skip findViewById; a second view with the
     * same id replaces the first.
     */
    public static class ChildViewHolder {
        public HashMap<Integer, View> storedViews = new HashMap<Integer, View>();

        /**
         * Returns this so that calls can be chained.
         */
        public ChildViewHolder addView(View view) {
            storedViews.put(view.getId(), view);
            return this;
        }

        public View getView(int viewId) {
            return storedViews.get(viewId);
        }
    }

    public class ViewHolder {
    }

    /**
     * Puts one child into the same final state DownloadProgressTask sets on success, downloaded
     * and not downloading, then redraws.
     */
    public void refresh(int groupPosition, int childPosition) {
        DownloadItemModel model = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
        model.setDownloaded(true);
        model.setDownloading(false);
        List<DownloadItemModel> modelList = new ArrayList<DownloadItemModel>();
        modelList = _listDataChild.get(_listDataHeader.get(groupPosition));
        modelList.set(childPosition, model);
        _listDataChild.put(_listDataHeader.get(groupPosition), modelList);
        notifyDataSetChanged();
    }

    public interface UserDeleteListener {
        public void onDelete(int parentPosition, int childPosition, boolean isDelete);
    }

    public void setOnUserDeleterClickListener(UserDeleteListener userDeleteListener) {
    }

    /**
     * Replaces the shared GlobalData.PlayingList with every item of the tapped group, not only the
     * tapped one. Each entry carries name, date, time, URL and a Gson JSON copy of the full model,
     * and the listener then gets false and the tapped positions to pick the starting item.
     */
    public void setVideoPlayerDataOnline(int parentPosition, int childPosition) {
        GlobalData.PlayingList.clear();
        List<StockPlayerVideoModel> list = new ArrayList<StockPlayerVideoModel>();
        List<DownloadItemModel> historyVideoList = _listDataChild.get(_listDataHeader.get(parentPosition));
        for (int i = 0; i < historyVideoList.size(); i++) {
            StockPlayerVideoModel videoModel = new StockPlayerVideoModel();
            videoModel.setDevice_name(historyVideoList.get(i).getCamera_name());
            videoModel.setTaken_date(historyVideoList.get(i).getTaken_date());
            videoModel.setTaken_time(historyVideoList.get(i).getTaken_time());
            videoModel.setVideo_path(historyVideoList.get(i).getFile_url());
            String json = new Gson().toJson(historyVideoList.get(i));
            videoModel.setAll_data(json);
            GlobalData.PlayingList.add(videoModel);
        }
        playVideoListener.onVideoClick(false, parentPosition, childPosition);
    }

    /**
     * Makes sure the seemo folder exists, fetches the DownloadManager, and enqueues a request
     * allowed over Wi-Fi or mobile data but not while roaming, with a notification that stays
     * after completion. Returns the id the manager assigns.
     */
    public long file_download(String uRl, String title, String subTitle, String fileName) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/seemo");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        downloadManager = (DownloadManager) _context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri download_uri = Uri.parse(uRl);
        DownloadManager.Request request = new DownloadManager.Request(download_uri);

        //Restrict the types of networks over which this download may proceed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //Set whether this download may proceed over a roaming connection.
        request.setAllowedOverRoaming(false);
        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle(title);
        //Set a description of this download, to be displayed in notifications (if enabled)
        request.setDescription(subTitle);
        // The file is saved as fileName plus .avi inside /seemo of public external storage.
        request.setDestinationInExternalPublicDir("/seemo", fileName + ".avi");

        request.allowScanningByMediaScanner();
        //Show the notification while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long downloadId = downloadManager.enqueue(request);
        return downloadId;
    }

    /**
     * The id must be stored in downloadIdsByUrl before tracking starts. The task reads that map on
     * its first pass, and a missing entry makes parseLong throw, which ends the polling.
     */
    public long startDownload(String fileName, String title, String subTitle, String url, int parentPosition, int childPosition, ProgressBar seekBar) {
        long downloadId = file_download(url, title, subTitle, fileName);
        // Only the newest id is kept here, and cancel removes that one.
        this.downloadId = downloadId;
        downloadPositions.put(downloadId, childPosition);
        downloadIdsByUrl.put(url, downloadId + "");
        trackDownload(url, seekBar, parentPosition, childPosition);
        return downloadId;
    }

    /**
     * Starts a new thread on each call and keeps no reference to it. A task ends only through the
     * shared flag or its own exit conditions.
     */
    private void trackDownload(String url, ProgressBar seekBar, int groupPosition, int position) {
        DownloadProgressTask task = new DownloadProgressTask(this, url, groupPosition, position, seekBar);
        new Thread(task).start();
    }

    private void updateView(int groupPosition, int position, int value, ProgressBar view) {
    }
}

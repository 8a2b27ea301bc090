/*
 * Lists downloadable recordings in a RecyclerView and starts their downloads through the system
 * DownloadManager. onBindViewHolder fills each row from a DownloadItemModel and hands the row's
 * URL, title, description and ids to its holder, which keeps them in fields until the download
 * button is tapped. startDownload then enqueues the file, records the returned download id against
 * the row position in downloadPositions, and lets the progress view report the outcome. On success
 * the item is flagged downloaded and every row is redrawn, so the button image changes. Play taps
 * are passed to the click listener instead.
 */
package psd.braccl.eyedoora.Adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ayz4sci.androidfactory.DownloadProgressView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import psd.braccl.eyedoora.Listener.OnListItemClickListener;
import psd.braccl.eyedoora.Model.DownloadItemModel;
import psd.braccl.eyedoora.R;

public class DownloadOnline extends RecyclerView.Adapter<DownloadOnline.HypedArtistHolder> {

    public Context context;
    public ArrayList<DownloadItemModel> items;
    public final OnListItemClickListener onListitemClickListener;
    /**
     * Maps each DownloadManager id to the adapter position that started it, so the success
     * callback can find the row again; this class adds an entry per download and never removes
     * one.
     */
    public HashMap<Long, Integer> downloadPositions = new HashMap<>();

    /**
     * The list starts empty; rows appear only through addAll, addItem or replace.
     */
    public DownloadOnline(Context historyFragment, OnListItemClickListener onListitemClickListener) {
        this.context = historyFragment;
        this.items = new ArrayList<>();
        this.onListitemClickListener = onListitemClickListener;
    }

    /**
     * Appends to the current list rather than replacing it, then redraws every row; a null
     * argument is rejected with a NullPointerException before anything changes.
     */
    public void addAll(ArrayList<DownloadItemModel> items) {
        if (items == null) {
            throw new NullPointerException("The items cannot be null");
        }
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    /**
     * The new item always goes to the end, so getItemCount() - 1 after the add is its index; with
     * 3 items already present, the new one is inserted at position 2.
     */
    public void addItem(DownloadItemModel DownloadItemModel) {
        this.items.add(DownloadItemModel);
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HypedArtistHolder holder, int position) {

        DownloadItemModel downloadItemModel = items.get(position);
        // Stores the bound index, which onClick later uses to look up the item and to report play
        // taps.
        holder.setPosition(position, downloadItemModel);
        setGridview(holder, downloadItemModel);
    }

    @NonNull
    @Override
    public HypedArtistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_download_online, parent, false);
        return new HypedArtistHolder(view);
    }

    public void replace(ArrayList<DownloadItemModel> items_new) {
        // Keeps the caller's list object itself, so later changes the caller makes to it show here
        // after the next notify call.
        this.items = items_new;
        notifyDataSetChanged();
    }

    public void setGridview(HypedArtistHolder holder, DownloadItemModel downloadItemModel) {
        holder.tx_date.setText(downloadItemModel.getTaken_date());
        holder.tx_time.setText(downloadItemModel.getTaken_time());
        holder.tx_cat_video.setText(downloadItemModel.getFile_type());
        holder.tx_device_name.setText(downloadItemModel.getCamera_name());
        holder.tx_file_size.setText(downloadItemModel.getFile_size());

        // The button image follows isDownloaded; downloadSuccessful sets that flag and redraws,
        // which swaps download_video for download_fed.
        if (downloadItemModel.isDownloaded()) {
            Glide.with(context).load(R.drawable.download_fed).fitCenter().into(holder.downloadButton);
        } else {
            Glide.with(context).load(R.drawable.download_video).fitCenter().into(holder.downloadButton);
        }

        Glide.with(context).load(downloadItemModel.getFile_thumb()).crossFade().centerCrop().into(holder.thumbView);
        // The title handed on is camera name, " - ", then taken date, and the description is the
        // taken time; both become the text of the DownloadManager notification.
        holder.setDownloadClick(downloadItemModel.getTimestamp(), downloadItemModel.getCamera_name() + " - " + downloadItemModel.getTaken_date(), downloadItemModel.getTaken_time(), downloadItemModel.getFile_url(), downloadItemModel.getDevice_uid(), downloadItemModel);
    }

    public class HypedArtistHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView thumbView, playView, downloadButton, playDownloadButton;
        public int position;
        /**
         * Filled by setDownloadClick at each bind and read by onClick, so a tap always uses the
         * values of the row most recently bound to this holder.
         */
        public String timestamp, title, description, fileUrl, deviceUid;
        public DownloadProgressView progressView;
        public TextView tx_date, tx_cat_video, tx_device_name, tx_time, tx_file_size;

        public HypedArtistHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.im_download_online);
            tx_date = itemView.findViewById(R.id.tx_date);
            tx_time = itemView.findViewById(R.id.tx_time);
            tx_cat_video = itemView.findViewById(R.id.tx_cat_video);
            tx_device_name = itemView.findViewById(R.id.tx_device_name);
            tx_file_size = itemView.findViewById(R.id.tx_file_size);
            playView = itemView.findViewById(R.id.tx_view);
            downloadButton = itemView.findViewById(R.id.tx_download);
            playDownloadButton = itemView.findViewById(R.id.im_play_download);
            progressView = itemView.findViewById(R.id.downloadProgressView);

            playView.setOnClickListener(this);
            playDownloadButton.setOnClickListener(this);
        }

        /**
         * Creates the target folder under external storage if it is missing, then enqueues a
         * request that may use Wi-Fi or mobile data but not roaming. The request keeps its
         * notification after completion and saves into that public folder as fileName plus ".avi".
         * The returned id is DownloadManager's handle for this download.
         */
        public long file_download(String uri, String title, String description, String fileName) {
            File direct = new File(Environment.getExternalStorageDirectory() + "/seemo");

            if (!direct.exists()) {
                direct.mkdirs();
            }

            DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            Uri downloadUri = Uri.parse(uri);
            DownloadManager.Request request = new DownloadManager.Request(
                    downloadUri);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setAllowedNetworkTypes(
                            DownloadManager.Request.NETWORK_WIFI
                                    | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle(title)
                    .setDescription(description)
                    .setDestinationInExternalPublicDir("/seemo", fileName + ".avi");
            // Lets the media scanner index the file once it has been saved.
            request.allowScanningByMediaScanner();
            return mgr.enqueue(request);
        }

        public void setDownloadClick(String timestamp, String title, String description, String fileUrl, String deviceUid, DownloadItemModel item) {
            // A holder bound to another file drops the progress state of the row it showed before.
            if (!TextUtils.equals(this.fileUrl, fileUrl)) {
                downloadButton.setEnabled(true);
                progressView.setVisibility(View.GONE);
            }
            this.title = title;
            this.timestamp = timestamp;
            this.description = description;
            this.fileUrl = fileUrl;
            this.deviceUid = deviceUid;

            // The download button gets its listener here rather than in the constructor, so it
            // responds only after a row has been bound.
            downloadButton.setOnClickListener(this);
        }

        /**
         * Only the index is kept; the model argument is not used.
         */
        public void setPosition(int position, DownloadItemModel downloadItemModel) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tx_view:
                case R.id.im_play_download:
                    // Both play controls report the same event: type 1, tag "online", and the
                    // bound position.
                    onListitemClickListener.onCameraListItemClickListener(position, 1, "online");
                    break;
                case R.id.tx_download:
                    // Rows already marked downloaded ignore the tap. The button stays disabled
                    // while the progress view runs; it is enabled again when the download ends or
                    // the holder is bound to another file.
                    if (!items.get(position).isDownloaded()) {
                        progressView.setVisibility(View.VISIBLE);
                        // The file name joins a fixed prefix, the device name shown in the row, a
                        // fixed marker, the device uid and the timestamp, separated by '|'.
                        startDownload("Seemo_Video" + "|" + tx_device_name.getText().toString() + "|_mh_|" + deviceUid + "|" + timestamp, title, description, fileUrl, position);
                        downloadButton.setEnabled(false);
                    }
                    break;
            }
        }

        public void startDownload(String fileName, String title, String description, String fileUrl, int position) {
            long downloadId = file_download(fileUrl, title, description, fileName);
            // The id is recorded before the progress view starts watching it, so the entry exists
            // by the time any callback reads it.
            downloadPositions.put(downloadId, position);
            progressView.show(downloadId, new DownloadProgressView.DownloadStatusListener() {
                @Override
                public void downloadCancelled() {
                    Toast.makeText(context, "Download canceled", Toast.LENGTH_SHORT).show();
                    downloadButton.setEnabled(true);

                }

                @Override
                public void downloadFailed(int errorCode) {
                    Toast.makeText(context, "Download canceled", Toast.LENGTH_SHORT).show();
                    downloadButton.setEnabled(true);
                }

                @Override
                public void downloadSuccessful() {
                    Toast.makeText(context, "Download completed", Toast.LENGTH_SHORT).show();
                    downloadButton.setEnabled(true);
                    progressView.setVisibility(View.GONE);
                    // Reads the position stored for this id, marks the item downloaded and writes
                    // it back at that index, then redraws all rows so its button shows the
                    // downloaded image.
                    int index = downloadPositions.get(downloadId);
                    DownloadItemModel items_download = items.get(position);
                    items_download.setDownloaded(true);
                    items.remove(index);
                    items.add(index, items_download);
                    notifyDataSetChanged();
                }
            });
        }
    }


}

/*
 * Lists remote recordings in a RecyclerView. Each row shows a Glide-loaded thumbnail with its date
 * and time, and a download icon that hands the file URL to the system DownloadManager.
 * onBindViewHolder passes each item to setGridview, which fills the recycled holder and stores the
 * item's URL, date, time and timestamp on it for the click handler. The holder's
 * DownloadProgressView follows the enqueued download by its id, and re-enables the icon when the
 * download fails or is cancelled.
 */
package psd.braccl.eyedoora.Adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ayz4sci.androidfactory.DownloadProgressView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import psd.braccl.eyedoora.Model.DownloadItemModel;
import psd.braccl.eyedoora.R;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.HypedArtistHolder> {

    public ArrayList<DownloadItemModel> items;
    public Context context;


    public DownloadAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }


    @Override
    public DownloadAdapter.HypedArtistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.download_list, parent, false);
        return new HypedArtistHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadAdapter.HypedArtistHolder artistHolder, int i) {
        DownloadItemModel item = items.get(i);
        setGridview(artistHolder, item);
    }


    /**
     * Runs on every bind, recycled holders included, so every value the click handler reads is
     * overwritten here before the row can be tapped.
     */
    public void setGridview(HypedArtistHolder holder, DownloadItemModel s) {
        holder.setName(s.getTaken_date() + " " + s.getTaken_time());
        Glide.with(context)
                .load(s.getFile_thumb())
                .crossFade()
                .centerCrop()
                .into(holder.image);
        holder.setDownloadClick(s.getTimestamp(),s.getTaken_date(), s.getTaken_time(), s.getFile_url());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HypedArtistHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name;
        public ImageView image, imv_download;
        /**
         * Values of the currently bound item, read when the icon is tapped. fileUrl also lets
         * setDownloadClick tell whether the holder still shows the same file.
         */
        public String takenDate, takenTime, fileUrl, timestamp;
        public DownloadProgressView progressView;


        public HypedArtistHolder(View itemView) {
            super(itemView);
            image         = (ImageView) itemView.findViewById(R.id.imageView);
            imv_download        = (ImageView) itemView.findViewById(R.id.imv_download);
            name          = (TextView)  itemView.findViewById(R.id.textView);
            progressView  =  (DownloadProgressView) itemView.findViewById(R.id.downloadProgressView);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imv_download:
                    startDownload(timestamp, takenDate, takenTime, fileUrl);
                    // Stays disabled until the download fails or is cancelled, so repeated taps do
                    // not queue duplicates. After a successful download it stays disabled while the
                    // row shows the same file.
                    imv_download.setEnabled(false);



                    break;

            }

        }


        public void setImage(int im){
            image.setImageResource(im);
        }

        public void setName(String n){
            name.setText(n);
        }

        /**
         * TextUtils.equals treats two nulls as equal and treats null and a string as different. A
         * fresh holder, whose fileUrl is null, therefore gets an enabled icon for any real URL.
         * Example: a holder that showed URL A and is rebound to URL B is enabled, but rebound to A
         * again it keeps whatever state the last download left.
         */
        public void setDownloadClick(String takenTimestamp, String takenDate, String takenTime, String urlTello){
            if (!TextUtils.equals(this.fileUrl, urlTello)) {
                imv_download.setEnabled(true);
            }
            this.takenDate = takenDate;
            this.timestamp = takenTimestamp;
            this.takenTime = takenTime;
            this.fileUrl = urlTello;
            imv_download.setOnClickListener(this);
        }



        /**
         * Each call enqueues a new request. The file is named after the item's timestamp inside a
         * seemo folder of the app's external files directory, and the system notification shows
         * the date as its title and the time as its description.
         */
        public void startDownload(String timestamp,String takenDate, String takenTime, String urlTello){

            DownloadManager downloadmanager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(urlTello);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(takenDate);
            request.setDescription(takenTime);
            request.setNotificationVisibility(0x00000001);
            request.setDestinationInExternalFilesDir(context, null, "/seemo/" + timestamp);
            // Lets the media scanner index the finished file so galleries can list it.
            request.allowScanningByMediaScanner();
            long downloadId = downloadmanager.enqueue(request);


            // The progress view tracks this download id and calls back here. Success only shows a
            // toast, so the icon stays disabled while the row shows that file.
            progressView.show(downloadId, new DownloadProgressView.DownloadStatusListener() {
                @Override
                public void downloadSuccessful() {
                    Toast.makeText(context, "Download completed", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void downloadFailed(int errorCode) {
                    Toast.makeText(context, "Download canceled", Toast.LENGTH_SHORT).show();
                    imv_download.setEnabled(true);

                }

                @Override
                public void downloadCancelled() {
                    Toast.makeText(context, "Download canceled", Toast.LENGTH_SHORT).show();
                    imv_download.setEnabled(true);

                }
            });


        }

    }

    /**
     * A null list is rejected before anything changes. Otherwise the elements are appended to the
     * adapter's own list and every row is rebound.
     */
    public void addAll(ArrayList<DownloadItemModel> items) {
        if(items == null)
            throw new NullPointerException("The items cannot be null");

        this.items.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * The new item is last, so the insert is announced at size minus one: with 3 items before the
     * add, at index 3.
     */
    public void addItem(DownloadItemModel item) {
        this.items.add(item);
        notifyItemInserted(getItemCount()-1);
    }

    /**
     * Keeps the caller's list itself instead of copying it, so later addItem or addAll calls also
     * change that list.
     */
    public void replace(ArrayList<DownloadItemModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }


}

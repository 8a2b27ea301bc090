/*
 * Lists recordings stored on the device in a RecyclerView, each row showing date, time, file type,
 * camera name, size and a Glide thumbnail. Tapping the play or view icon reports the row position
 * to the OnListItemClickListener given to the constructor. The download icon opens a dialog that
 * deletes the file at the item's file_url path and removes the row. onBindViewHolder stores the
 * position, fills the views and then installs the delete handler, and that order decides which
 * listener the download icon ends up with.
 */
package psd.braccl.eyedoora.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import psd.braccl.eyedoora.Listener.OnListItemClickListener;
import psd.braccl.eyedoora.Model.DownloadItemModel;
import psd.braccl.eyedoora.R;

public class DownloadOffline extends RecyclerView.Adapter<DownloadOffline.HypedArtistHolder> {

    public ArrayList<DownloadItemModel> items;
    public Context context;
    public OnListItemClickListener listener;


    public DownloadOffline(Context context, OnListItemClickListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
    }


    @Override
    public HypedArtistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_download_offline, parent, false);
        return new HypedArtistHolder(view);
    }

    @Override
    public void onBindViewHolder(HypedArtistHolder artistHolder, int i) {
        DownloadItemModel item = items.get(i);
        // The position is stored before the views are filled, so play and view taps report the row
        // currently shown. After a delete, notifyDataSetChanged rebinds every row and refreshes
        // this value.
        artistHolder.setPosition(i);
        setGridview(artistHolder, item);
        // Called after setGridview because setDownloadClick also sets a listener on the download
        // icon. The delete handler installed here replaces that one.
        artistHolder.deleteVideo(i);
    }




    public void setGridview(HypedArtistHolder holder, DownloadItemModel s) {
        holder.tx_date.setText(s.getTaken_date());
        holder.tx_time.setText(s.getTaken_time());
        holder.tx_cat_video.setText(s.getFile_type());
        holder.tx_device_name.setText(s.getCamera_name());
        holder.tx_file_size.setText(s.getFile_size());

        Glide.with(context)
                .load(s.getFile_thumb())
                .crossFade()
                .centerCrop()
                .into(holder.thumbnail);
        holder.setDownloadClick(s.getTimestamp(),s.getCamera_name()+" - "+s.getTaken_date(), s.getTaken_time(),
                s.getFile_url(), s.getDevice_uid());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HypedArtistHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tx_date, tx_time, tx_cat_video, tx_device_name, tx_file_size;
        public ImageView thumbnail, viewButton, downloadButton,playButton;
        /**
         * Adapter index of the last bind. It starts at 0 and is updated by setPosition on every
         * bind.
         */
        public int position = 0;



        public HypedArtistHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.im_download_online);
            tx_date = (TextView) itemView.findViewById(R.id.tx_date);
            tx_time = (TextView) itemView.findViewById(R.id.tx_time);
            tx_cat_video = (TextView) itemView.findViewById(R.id.tx_cat_video);
            tx_device_name = (TextView) itemView.findViewById(R.id.tx_device_name);
            tx_file_size  =  (TextView) itemView.findViewById(R.id.tx_file_size);
            viewButton = (ImageView) itemView.findViewById(R.id.tx_view);
            downloadButton = (ImageView) itemView.findViewById(R.id.tx_download);
            playButton = (ImageView) itemView.findViewById(R.id.im_play_download);
            // Only the view and play icons are wired once, at creation. The download icon gets its
            // listener again on every bind.
            viewButton.setOnClickListener(this);
            playButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.im_play_download:
                case R.id.tx_view:
                    // Both icons share this handler and pass the bound index, the constant 2 and
                    // the tag "offline" to the listener.
                    listener.onCameraListItemClickListener(position, 2, "offline");
                    break;

            }

        }



        public void setDownloadClick(String takenTimestamp, String takenDate, String takenTime, String urlTello,
                                     String name){
            downloadButton.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * The position is captured as final by the click handler and the dialog, so each bind
         * builds a new handler for the row's current index.
         */
        public void deleteVideo(final int position) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The message reads the item through items.get(position) at tap time, so it
                    // describes whatever item sits at that index when the icon is pressed.
                    builder.setTitle("Delete video")
                            .setMessage("Do you want to delete a video on\n" + items.get(position).getCamera_name() +
                                    " (" + items.get(position).getDevice_uid()+") that was taken in "
                                    + items.get(position).getTaken_date() +" " + items.get(position).getTaken_time()+
                                    " N:B- You can download it again until as your package supported time duration. ")
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // file_url is used as a local file path here. File.delete
                                    // returns false when no file exists there or it cannot be
                                    // removed, and in that case the row stays in the list.
                                    File fdelete = new File(items.get(position).getFile_url());
                                    if (fdelete.delete()) {
                                        Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                                        // The row is removed only after the file is gone.
                                        // notifyDataSetChanged rebinds every remaining row, so the
                                        // indexes captured by their handlers shift down by one:
                                        // deleting index 1 of 3 makes the former index 2 rebind as
                                        // 1.
                                        items.remove(position);
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, "No file found", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                // AlertDialog buttons dismiss the dialog on their own, so Close
                                // needs no code of its own.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // User cancelled the dialog
                                }
                            });
                    builder.show();
                }
            });
        }

    }

    public void addAll(ArrayList<DownloadItemModel> items) {
        if(items == null)
            throw new NullPointerException("The items cannot be null");

        this.items.addAll(items);
        notifyDataSetChanged();
    }


    public void addItem(DownloadItemModel item) {
        this.items.add(item);
        notifyItemInserted(getItemCount()-1);
    }

    /**
     * Keeps the caller's list reference, so later additions through this adapter also change that
     * list.
     */
    public void replace(ArrayList<DownloadItemModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }


}

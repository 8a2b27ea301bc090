/*
 * Binds a list of PackageInfo objects to RecyclerView rows, one row per list element, each
 * inflated from single_package_info. For every row it shows camera name, package name, cost,
 * validity and expiry notice, and draws expireDays out of fullDays as a progress bar whose
 * drawable depends on the expiry flag. Taps on the row's update area go through the view holder to
 * an optional ItemClickListener together with the row position.
 */
package psd.braccl.eyedoora.Temp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import psd.braccl.eyedoora.R;

public class PackageInfoAdapter extends RecyclerView.Adapter<PackageInfoAdapter.InsulinViewHolder> {

    /**
     * Stored as passed in, not copied, so edits to the caller's list show up only after the
     * adapter is notified.
     */
    public List<PackageInfo> listPackageInfo;
    public Context mContext;
    public ItemClickListener clickListener;

    public PackageInfoAdapter(Context context, List<PackageInfo> listPackageInfo) {
        this.listPackageInfo = listPackageInfo;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return listPackageInfo.size();
    }

    @Override
    public InsulinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_package_info, parent, false);
        return new InsulinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InsulinViewHolder holder, int position) {

        PackageInfo packageInfo = listPackageInfo.get(position);

        Drawable drawable;

        // Expired packages get a different row background and the red progress drawable; all
        // others get the normal drawable only.
        if (packageInfo.isExpired()) {

            holder.layoutMain.setBackgroundResource(R.drawable.shap);
            drawable=ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.package_progressbar_red, null);
        } else {
            drawable=ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.package_progressbar_normal, null);
        }

        holder.progressBar.setProgressDrawable( drawable);

        holder.tvDeviceName.setText(packageInfo.getCameraName());
        holder.tvPackageName.setText(packageInfo.getPackageName());
        holder.tvTaka.setText(packageInfo.getPackageCost());
        holder.tvValidityDays.setText(packageInfo.getPackageValidityDays());
        holder.tvExpireNotice.setText(packageInfo.getExpireNotice());

        // Max first, so the progress is not clamped to the previous max
        holder.progressBar.setMax(packageInfo.getFullDays());
        // ProgressBar clamps progress to the range 0 to max: with fullDays 30 and expireDays 12
        // the bar is 12/30, about 40% filled, and any expireDays above 30 shows it full.
        holder.progressBar.setProgress(packageInfo.getExpireDays());
        // Only the update area is clickable; the holder itself is the listener, and setting it
        // again on each bind just reassigns the same object.
        holder.layoutUdpate.setOnClickListener(holder);

    }

    /**
     * Callback for update-area taps; pos is the adapter position at the moment of the tap.
     */
    public interface ItemClickListener {
        void OnItemClick(View view, int pos);
    }

    public class InsulinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public LinearLayout layoutMain, layoutUdpate, layoutCancel;
        public RelativeLayout layoutTitleColor;
        public TextView tvDeviceName, tvPackageName, tvTaka, tvValidityDays, tvExpireNotice;
        public ProgressBar progressBar;


        public InsulinViewHolder(View itemView) {
            super(itemView);


            layoutMain = itemView.findViewById(R.id.layoutMain);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            tvPackageName = itemView.findViewById(R.id.tvPackageName);
            tvTaka = itemView.findViewById(R.id.tvTaka);
            tvValidityDays = itemView.findViewById(R.id.tvDays);
            progressBar = itemView.findViewById(R.id.progressBarPackage);
            tvExpireNotice = itemView.findViewById(R.id.tvExpireText);
            layoutUdpate = itemView.findViewById(R.id.layoutUpdate);


        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while no listener is registered. getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) for a row already removed but not yet rebound, so
            // receivers should check pos before indexing the list.
            if (clickListener != null) {
                clickListener.OnItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * onClick reads this field on every tap, so the most recently set listener receives later
     * taps.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

}

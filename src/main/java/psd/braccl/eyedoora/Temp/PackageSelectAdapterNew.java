/*
 * Shows PackageSelect entries as tappable RecyclerView rows inflated from single_package_select
 * and keeps one highlighted row. Binding sets each row's name, price and a status label chosen
 * from isSelected. On a tap the holder first restores the previously tapped row's look and
 * highlights the tapped one. It then reports the tap and the previous row view to the listener,
 * and finally stores the tapped view in the shared prView field.
 */
package psd.braccl.eyedoora.Temp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import psd.braccl.eyedoora.R;

public class PackageSelectAdapterNew extends RecyclerView.Adapter<PackageSelectAdapterNew.InsulinViewHolder> {

    public List<PackageSelect> packageSelectList;
    public Context mContext;
    public ItemClickListener clickListener;
    /**
     * Last tapped row view, shared by every holder of this adapter; it stays null until a tap
     * reaches a registered listener.
     */
    public View prView;

    public PackageSelectAdapterNew(Context context, List<PackageSelect> packageSelectList) {
        this.packageSelectList = packageSelectList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return packageSelectList.size();
    }

    @Override
    public void onBindViewHolder(InsulinViewHolder holder, int position) {

        PackageSelect packageSelect= packageSelectList.get(position);

        // Selected entries read R.string.renew and all others R.string.select; only the label text
        // is set here, not the highlight image or text colour applied in onClick.
        if (packageSelect.isSelected()) {
            holder.tvPackageStatus.setText(mContext.getResources().getString(R.string.renew));
        } else {
            holder.tvPackageStatus.setText(mContext.getResources().getString(R.string.select));
        }

        holder.tvPackageName.setText(packageSelect.getPackageName());
        holder.tvTaka.setText(packageSelect.getPackageTaka());
    }

    @Override
    public InsulinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_package_select, parent, false);
        return new InsulinViewHolder(view);
    }

    public interface ItemClickListener {
        void OnDialogItemClick(View view, int pos, View prView);
    }

    public class InsulinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public LinearLayout layoutMain, layoutUdpate, layoutCancel;
        public RelativeLayout layoutTitleColor;
        public TextView tvDeviceName, tvPackageName, tvTaka, tvValidityDays, tvPackageStatus;
        public ProgressBar progressBar;
        public ImageView imageViewStatus, imageViewRow;

        public InsulinViewHolder(View itemView) {
            super(itemView);

            tvPackageName = itemView.findViewById(R.id.tvPackageName);
            tvTaka = itemView.findViewById(R.id.tvTaka);
            tvValidityDays = itemView.findViewById(R.id.tvDays);
            tvPackageStatus = itemView.findViewById(R.id.tvPackageStatus);

            imageViewRow = itemView.findViewById(R.id.imRow);
            imageViewStatus = itemView.findViewById(R.id.imStatus);

            layoutMain = itemView.findViewById(R.id.layoutMain);

            // The whole row is the click target, not an inner area as in PackageInfoAdapter.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // With no listener registered, a tap changes neither the highlight nor prView.
            if (clickListener != null) {

                // Any exception, such as a row view lacking imStatus or tvPackageStatus or one
                // thrown by the listener, is swallowed and the remaining steps are skipped, so
                // prView can keep its earlier value.
                try {

                    // Reset the previously selected row before marking this one
                    if (prView != null) {
                        ImageView imageViewPrev;
                        imageViewPrev = prView.findViewById(R.id.imStatus);
                        imageViewPrev.setImageResource(R.drawable.pkg_dialog_btn_nselect);

                        TextView tv = prView.findViewById(R.id.tvPackageStatus);
                        tv.setTextColor(Color.parseColor("#575757"));
                    }

                    // Marking runs after the reset, so tapping the same row again (prView == v)
                    // clears it and then highlights it again, leaving it selected.
                    tvPackageStatus.setTextColor(Color.parseColor("#ffffff"));
                    imageViewStatus.setImageResource(R.drawable.pkg_dialog_btn_select);

                    // The listener receives the old prView before it is replaced, so it can act on
                    // the previous choice; prView changes only if the callback returns normally.
                    clickListener.OnDialogItemClick(v, getAdapterPosition(), prView);
                    prView = v;

                } catch (Exception e) {

                }
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

}

/*
 * Binds a list of CartInfo entries into rows of the single_selected_package_info layout and lets
 * the user change each entry's month count or drop it. The plus and minus taps step the month
 * count between 1 and 12, rescale the price text by the one-month price and rewrite the validity
 * text. They then redraw the list and notify the hosting CartCheckoutActivity. The cross tap marks
 * the entry removed and passes its position to that activity. Row taps go to an optional
 * ItemClickListener, together with the previously tapped row view.
 */
package psd.braccl.eyedoora.Temp;

import app.helpers.AppHelpers;

import android.content.Context;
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

public class CartCheckoutdapter extends RecyclerView.Adapter<CartCheckoutdapter.CartViewHolder>{

    /**
     * Shared with the caller: the adapter edits these entries in place and uses the list size as
     * the row count, so entries marked removed still count as rows.
     */
    public List<CartInfo> cartInfoList;
    public Context mContext;
    public ItemClickListener clickListener;
    /**
     * Row view from the last tap, handed to the listener on the next tap; null until the first
     * tap.
     */
    public View prView;

    /**
     * The context must be a CartCheckoutActivity, because the tap handlers cast it to one to
     * report changes.
     */
    public CartCheckoutdapter(Context context, List<CartInfo> cartInfoList) {
        this.cartInfoList = cartInfoList;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return cartInfoList.size();
    }

    public class CartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvPackageName, tvDeviceName, tvTaka, tvValidMonth, tvValidText, tvValidityDays;
        public ImageView imAdd, imRemove, imCancel;
        public LinearLayout layoutCross, layoutMain, layoutUdpate;
        public ProgressBar progressBar;
        public RelativeLayout layoutTitleColor;
        public LinearLayout layoutCancel;

        /**
         * Only the views looked up here are assigned; the other declared view fields stay null.
         * The whole row is made clickable through this holder.
         */
        public CartViewHolder(View view) {
            super(view);
            this.tvPackageName = (TextView) view.findViewById(R.id.tvPackageName);
            this.tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
            this.tvTaka = (TextView) view.findViewById(R.id.tvTaka);
            this.tvValidText = (TextView) view.findViewById(R.id.tvValidText);
            this.tvValidMonth = (TextView) view.findViewById(R.id.tvValidMonth);
            this.imAdd = (ImageView) view.findViewById(R.id.imAdd);
            this.imRemove = (ImageView) view.findViewById(R.id.imRemove);
            this.imCancel = (ImageView) view.findViewById(R.id.imCross);
            this.layoutCross = (LinearLayout) view.findViewById(R.id.layoutCross);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            System.out.print("Click1 On Dialog Item");
            // With no listener set the tap is dropped and prView is not updated.
            if (clickListener != null) {
                // Passes the previous row view before recording this one, so the listener sees
                // both the current and the previous tap target.
                clickListener.OnItemClick(v, getAdapterPosition(), prView);
                prView = v;

            }
        }
    }

    @Override
    public CartViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_selected_package_info, parent, false);

        return new CartViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CartViewHolder holder, final int position) {
        // Text is filled only for entries not marked removed; the tap listeners below are attached
        // in either case.
        final CartInfo cartInfo = cartInfoList.get(position);
        if(!cartInfo.isRemoved()) {

            holder.tvPackageName.setText(cartInfo.getPackageName());
            holder.tvDeviceName.setText(AppHelpers.startBuilder("(")
                    .append(cartInfo.getDeviceName())
                    .append(")").toString());

            holder.tvTaka.setText(cartInfo.getPackageTaka());
            // Concatenating with an empty string turns the int month count into text.
            holder.tvValidMonth.setText(""+ cartInfo.getPackageValidityMonth());
            holder.tvValidText.setText(cartInfo.getValidityText());
        }


        holder.imAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cartInfo and cartInfoList.get(position) are the same entry here, read by two
                // routes.
                int oldValue = cartInfo.getPackageValidityMonth();
                int newValue = oldValue + 1;
                // Caps the count at 12 months; a tap at 12 changes nothing and does not notify the
                // activity.
                if(newValue > 12){
                    return;
                }
                // Price text is expected as "BDT <number>"; the prefix is stripped, the number
                // parsed and one month's price added. Example: "BDT 500.0" at 1 month with a
                // single price of 500 becomes "BDT 1000.0" at 2 months and 60 days.
                double packageTaka = Double.parseDouble(cartInfoList.get(position).getPackageTaka().replace("BDT", "").trim());
                packageTaka +=cartInfoList.get(position).getSinglePackageTaka();
                // Days are counted as 30 per month, so 3 months reads 90 days.
                String validityText = AppHelpers.startBuilder("Your package validation is ")
                        .append(30*newValue).append(" days from the action.").toString();
                cartInfoList.get(position).setPackageTaka("BDT "+ packageTaka);
                cartInfoList.get(position).setPackageValidityMonth(newValue);
                cartInfoList.get(position).setValidityText(validityText);
                // Redraws every row, then lets the activity recompute from the edited list.
                notifyDataSetChanged();
                ((CartCheckoutActivity)mContext).changeAfterPackageMonthChange();
            }
        });
        holder.imRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldValue = cartInfo.getPackageValidityMonth();
                int newValue = oldValue - 1;
                // Floor of 1 month; at 1 the tap is ignored.
                if(newValue < 1){
                    return;
                }
                double packageTaka = Double.parseDouble(cartInfoList.get(position).getPackageTaka().replace("BDT", "").trim());
                // Reverse of the add step: "BDT 1000.0" at 2 months with a single price of 500
                // goes back to "BDT 500.0" at 1 month.
                packageTaka -=cartInfoList.get(position).getSinglePackageTaka();
                String validityText = AppHelpers.startBuilder("Your package validation is ")
                        .append(30*newValue).append(" days from the action.").toString();
                cartInfoList.get(position).setPackageTaka("BDT "+ packageTaka);
                cartInfoList.get(position).setPackageValidityMonth(newValue);
                cartInfoList.get(position).setValidityText(validityText);
                notifyDataSetChanged();
                ((CartCheckoutActivity)mContext).changeAfterPackageMonthChange();
            }
        });

        holder.layoutCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is only flagged and stays in the list, so the other rows keep their
                // positions when the activity receives this one.
                cartInfoList.get(position).setRemoved(true);
                notifyDataSetChanged();
                ((CartCheckoutActivity)mContext).changeCartList(position);
            }
        });

    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callback for row taps; prView is the row view tapped before this one, or null on the first
     * tap.
     */
    public interface ItemClickListener {
        public void OnItemClick(View view, int position, View prView);
    }
}

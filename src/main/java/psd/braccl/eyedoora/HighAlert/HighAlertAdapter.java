/*
 * Supplies an expandable list with header strings as groups and, under each header, the HighAlert
 * entries stored for it in a map. Each child row shows the alert's times and dates and an on/off
 * toggle. Taps on the time and date areas and user toggles are forwarded, with the row's group and
 * child positions, to the one HighAlertChangeListener set through setonChangeListener. The adapter
 * never changes a HighAlert itself, so the listener must update the model and refresh the list for
 * a change to show.
 */
package psd.braccl.eyedoora.HighAlert;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.List;

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Utility.UserData;

public class HighAlertAdapter extends BaseExpandableListAdapter {

    public Context _context;
    public List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    public HashMap<String, List<HighAlert>> _listDataChild;
    /**
     * Null until setonChangeListener is called, and taps are silently dropped while it is null.
     */
    public HighAlertChangeListener changeListener;

    public UserData userData;

    /**
     * Callbacks receive positions rather than the HighAlert, so the listener looks the entry up
     * with getChild(groupPosition, childPosition).
     */
    public interface HighAlertChangeListener
    {
        void onStatusChange(int groupPosition, int childPosition, boolean isChecked);

        void onStartTimeChange(int groupPosition, int childPosition);

        void onEndTimeChange(int groupPosition, int childPosition);

        void onStartDateChange(int groupPosition, int childPosition);

        void onEndDateChange(int groupPosition, int childPosition);
    }

    public HighAlertAdapter(Context context, List<String> listDataHeader,
                            HashMap<String, List<HighAlert>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

        userData = new UserData(context);

    }


    /**
     * Resolves in two steps: group 1, child 0 takes _listDataHeader.get(1) as the key, fetches
     * that header's list, then returns its element 0.
     */
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    /**
     * The id is just the index within the group, so it changes when entries move (see
     * hasStableIds).
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        final HighAlert highAlert = (HighAlert) getChild(groupPosition, childPosition);
        // A recycled row still carries the previous entry's text and toggle state, so every value
        // below is set again on each call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.single_push_high_alert, null);
        }

        LinearLayout layoutStartTime = (LinearLayout)convertView.findViewById(R.id.layoutStartTime);
        LinearLayout layoutEndTime = (LinearLayout)convertView.findViewById(R.id.layoutEndTime);
        LinearLayout layoutStartDate = (LinearLayout)convertView.findViewById(R.id.layoutStartDate);
        LinearLayout layoutEndDate = (LinearLayout)convertView.findViewById(R.id.layoutEndDate);

        TextView tvStartTime = (TextView) convertView
                .findViewById(R.id.tvStartTime);
        TextView tvEndTime = (TextView) convertView
                .findViewById(R.id.tvEndTime);
        TextView tvStartDate = (TextView) convertView
                .findViewById(R.id.tvStartDate);
        TextView tvEndDate = (TextView) convertView
                .findViewById(R.id.tvEndDate);

        ToggleButton tgbStatus = (ToggleButton) convertView.findViewById(R.id.tgbStatus);

        tvStartTime.setText(highAlert.getStart_time());
        tvEndTime.setText(highAlert.getEnd_time());
        tvStartDate.setText(highAlert.getStartDate());
        tvEndDate.setText(highAlert.getEndDate());

        // On a recycled row the previous row's toggle listener is still attached at this point, so
        // setChecked can fire it with stale positions. The isPressed check inside the listener
        // filters that out.
        if(highAlert.getIs_enable()==0) tgbStatus.setChecked(false);
        else tgbStatus.setChecked(true);

        // Listeners are replaced on every bind so the captured final positions always match the
        // row now shown.
        layoutStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changeListener!=null) changeListener.onStartTimeChange(groupPosition, childPosition);
            }
        });

        layoutEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changeListener!=null) changeListener.onEndTimeChange(groupPosition, childPosition);
            }
        });

        layoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changeListener!=null) changeListener.onStartDateChange(groupPosition, childPosition);
            }
        });

        layoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changeListener!=null) changeListener.onEndDateChange(groupPosition, childPosition);
            }
        });

        tgbStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked called during binding leaves isPressed false, so only a user's tap
                // reaches the listener.
                if(!buttonView.isPressed()) return;
                // The toggle changes only on screen. If the listener does not update isEnable, the
                // next bind restores the old state.
                if(changeListener!=null) changeListener.onStatusChange(groupPosition, childPosition, isChecked);
            }
        });

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        ImageView iconView = (ImageView)convertView
                .findViewById(R.id.grpIcon);
        // arrow_1 marks an expanded group, arrow_2 a collapsed one.
        iconView.setImageResource(isExpanded? R.drawable.arrow_1:R.drawable.arrow_2);

        return convertView;
    }

    /**
     * False because ids are list positions, which shift when the data changes.
     */
    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces any earlier listener; only one receives callbacks at a time.
     */
    public void setonChangeListener(HighAlertChangeListener listener)
    {
        this.changeListener = listener;
    }


}

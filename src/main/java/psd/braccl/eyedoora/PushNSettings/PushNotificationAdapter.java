/*
 * Feeds an expandable list in which each header string keys a list of PushSettings rows. Each row
 * shows a start time, an end time and an enabled toggle. Taps on either time area, and toggles
 * made by the user, are forwarded with their group and child positions to an optional
 * PushNotificationChangeListener set through setonChangeListener. The adapter never changes the
 * data itself, so the listener owns any edits and any refresh.
 */
package psd.braccl.eyedoora.PushNSettings;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class PushNotificationAdapter extends BaseExpandableListAdapter {

    // Declare Variables
    public Context _context;
    /**
     * Every header here needs a matching key in _listDataChild, or getChild and getChildrenCount
     * hit a null list and throw.
     */
    public List<String> _listDataHeader; // header titles
    // Child data in format of header title, child title
    public HashMap<String, List<PushSettings>> _listDataChild;
    /**
     * Stays null until setonChangeListener is called; each callback checks for null and does
     * nothing without it.
     */
    public PushNotificationChangeListener changeListener;
    public UserData userData;

    public PushNotificationAdapter(Context context,
                                   List<String> listDataHeader,
                                   HashMap<String, List<PushSettings>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        userData = new UserData(context);

    }

    public void setonChangeListener(PushNotificationChangeListener pushNotificationChangeListener) {
        this.changeListener = pushNotificationChangeListener;
    }

    /**
     * Two-step lookup: the group index picks a header, and the header picks the child list. For
     * example, group 1 with header "B" returns _listDataChild.get("B").get(childPosititon).
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    /**
     * Ids are plain positions, which fits hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Rebinds the text and all three listeners on every call, because a recycled convertView may
     * have shown another position. Each listener captures this call's final positions.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final PushSettings pushSettings = (PushSettings) getChild(groupPosition, childPosition);
        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.single_push_notification_item, null);
        }

        LinearLayout layoutStartTime = convertView.findViewById(R.id.layoutStartTime);
        LinearLayout layoutEndTime = convertView.findViewById(R.id.layoutEndTime);

        TextView tvStartTime = convertView.findViewById(R.id.tvStartTime);
        TextView tvEndTime = convertView.findViewById(R.id.tvEndTime);

        ToggleButton tgbStatus = convertView.findViewById(R.id.tgbStatus);

        tvStartTime.setText(pushSettings.getStart_time());
        tvEndTime.setText(pushSettings.getEnd_time());
        // is_enable 0 shows the toggle off, and any other value shows it on.
        tgbStatus.setChecked(pushSettings.getIs_enable() == 0 ? false : true);

        layoutStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeListener != null) {
                    changeListener.onStartTimeChange(groupPosition, childPosition);
                }
            }
        });

        layoutEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeListener != null) {
                    changeListener.onEndTimeChange(groupPosition, childPosition);
                }
            }
        });

        tgbStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // setChecked above fires whatever listener the recycled view still carries, with
                // stale positions. Only pressed changes pass, so programmatic checks never reach
                // the callback.
                if (!compoundButton.isPressed())
                    return;
                if (changeListener != null) {
                    changeListener.onStatusChange(groupPosition, childPosition, isChecked);
                }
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

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_new, null);
        }
        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);

        ImageView groupIcon = convertView.findViewById(R.id.grpIcon);

        // Expanded groups show expandable_image, and collapsed groups show expandable_image_up.
        if (isExpanded) {
            groupIcon.setImageResource(R.drawable.expandable_image);
        } else {
            groupIcon.setImageResource(R.drawable.expandable_image_up);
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
     * productPosition is the group index and childPosition the row within that group, as passed
     * from getChildView.
     */
    public interface PushNotificationChangeListener {

        void onStartTimeChange(int productPosition, int childPosition);

        void onEndTimeChange(int productPosition, int childPosition);

        void onStatusChange(int productPosition, int childPosition, boolean status);
    }
}

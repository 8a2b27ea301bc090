/*
 * Feeds an ExpandableListView. Group rows come from deviceList, and each group's children are
 * looked up in deviceUserMap by that same device object. A child row shows the user's name, role
 * and photo. Its delete icon opens a Yes/No dialog, and either answer goes to the listener with
 * the positions the row had when it was bound. The listener is optional and is set after
 * construction; answers given while it is unset are dropped.
 */
package psd.braccl.eyedoora.Temp;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

import psd.braccl.eyedoora.R;

/**
 * The "Share Device" list: one group per device, its mapped users as children. The delete icon of
 * a user asks for confirmation and reports the answer to the UserDeleteListener.
 */
public class UserListAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<UserDeviceInfo> deviceList;
    /**
     * UserDeviceInfo does not override equals or hashCode, so lookups match by identity: the keys
     * must be the very objects held in deviceList.
     */
    public HashMap<UserDeviceInfo, List<DeviceUserInfo>> deviceUserMap;
    public UserDeleteListener userDeleteListener;

    public interface UserDeleteListener {
        void onDelete(int gPos, int pos, boolean isPositive);
    }

    public UserListAdapter(Context context, List<UserDeviceInfo> deviceList, HashMap<UserDeviceInfo, List<DeviceUserInfo>> deviceUserMap) {
        this.context = context;
        this.deviceList = deviceList;
        this.deviceUserMap = deviceUserMap;
    }

    public void setOnUserDeleterClickListener(UserDeleteListener userDeleteListener) {
        this.userDeleteListener = userDeleteListener;
    }

    @Override
    public int getGroupCount() {
        return deviceList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every device in deviceList needs an entry in the map, even an empty list, because the
        // size is read straight from the entry.
        return deviceUserMap.get(deviceList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return deviceList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return deviceUserMap.get(deviceList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Both ids are plain positions, with hasStableIds false, so the list does not rely on them
        // surviving a change in order.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field and listener below is set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView deviceName = (TextView) convertView.findViewById(android.R.id.text1);
        deviceName.setText(deviceList.get(groupPosition).getDevice_name());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_share_device_user, parent, false);
        }
        DeviceUserInfo userInfo = (DeviceUserInfo) getChild(groupPosition, childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.share_user_name);
        TextView role = (TextView) convertView.findViewById(R.id.share_user_role);
        ImageView photo = (ImageView) convertView.findViewById(R.id.share_user_photo);
        ImageView delete = (ImageView) convertView.findViewById(R.id.share_user_delete);

        name.setText(userInfo.getFull_name());
        // Only the text "1" gives Admin; any other value, null included, shows User.
        role.setText("1".equals(userInfo.getIs_admin()) ? "Admin" : "User");
        if (userInfo.getProfile_image_url() != null && userInfo.getProfile_image_url().trim().length() > 0) {
            Glide.with(context).load(userInfo.getProfile_image_url()).into(photo);
        } else {
            // Clearing the recycled ImageView stops the photo of the row's previous user from
            // staying on it.
            Glide.clear(photo);
        }

        // The positions are fixed when the row is bound. If the data changes before the dialog is
        // answered, they may point at another user, so the listener should check them against its
        // current lists.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setMessage("Do you want to remove this user?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both answers are reported, so the caller decides what Yes does
                                // and can also react to No.
                                if (userDeleteListener != null)
                                    userDeleteListener.onDelete(groupPosition, childPosition, true);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (userDeleteListener != null)
                                    userDeleteListener.onDelete(groupPosition, childPosition, false);
                            }
                        }).show();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

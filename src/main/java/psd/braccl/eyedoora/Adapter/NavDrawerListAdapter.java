/*
 * Binds NavDrawerItem entries to rows inflated from row_nav_drawer_item. Each row's icon comes
 * from getIcon as a drawable resource, and its title comes from getTitle. The constructor's list
 * is used as the live data, and each position also serves as the item id.
 */
package psd.braccl.eyedoora.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import psd.braccl.eyedoora.Model.NavDrawerItem;
import psd.braccl.eyedoora.R;

/**
 * Rows of the landing page's side drawer list: an icon and a title per item.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Held by reference, so after the caller changes it, notifyDataSetChanged must be called to
     * refresh the rows.
     */
    public ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false takes layout params from the list without
            // attaching the row twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_nav_drawer_item, parent, false);
        }
        // These lookups run on every call, recycled rows included, because no view holder caches
        // them.
        ImageView icon = (ImageView) convertView.findViewById(R.id.nav_drawer_icon);
        TextView title = (TextView) convertView.findViewById(R.id.nav_drawer_title);

        icon.setImageResource(navDrawerItems.get(position).getIcon());
        title.setText(navDrawerItems.get(position).getTitle());
        return convertView;
    }
}

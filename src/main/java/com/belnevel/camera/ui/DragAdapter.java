package com.belnevel.camera.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Function buttons of the video screen's grid: each item is a map with "item_image" (a drawable id)
 * and "item_text", shown as the image above its text.
 */
public class DragAdapter extends BaseAdapter {

	public Context context;
	public List<HashMap<String, Object>> list;

	public DragAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item = convertView == null ? new TextView(context) : (TextView) convertView;
		item.setGravity(Gravity.CENTER);
		item.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) list.get(position).get("item_image"), 0, 0);
		item.setText((String) list.get(position).get("item_text"));
		return item;
	}

	/** Shows another image on the button at this grid position, e.g. recording on or off. */
	public void updateItemBackground(int position, int resource) {
		list.get(position).put("item_image", resource);
		notifyDataSetChanged();
	}
}

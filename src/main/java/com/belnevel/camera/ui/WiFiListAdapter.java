package com.belnevel.camera.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevel.camera.model.WiFiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Wi-Fi networks a camera reported: the SSID (bytes up to the first zero) and the
 * signal strength in percent.
 */
public class WiFiListAdapter extends BaseAdapter {

	public Context mContext;
	public List<WiFiInfo> wifiList = new ArrayList<WiFiInfo>();

	public WiFiListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The adapter keeps the caller's list, so row positions index it directly.
	 */
	public void setList(List<WiFiInfo> list) {
		wifiList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return wifiList.size();
	}

	@Override
	public Object getItem(int position) {
		return wifiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		WiFiInfo info = wifiList.get(position);
		int length = 0;
		while (length < info.ssid.length && info.ssid[length] != 0) {
			length++;
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(new String(info.ssid, 0, length));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(info.signal + "%");
		return convertView;
	}
}

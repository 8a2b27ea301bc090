/*
 * Adapts FileInfo records to two-line list rows; updateList swaps in a new list and refreshes the
 * view.
 */
package com.belnevel.camera.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevel.camera.core.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files on the camera's SD card: the name (zero-padded bytes) and the size field of
 * each record.
 */
public class SDFileDownLoadAdapter extends BaseAdapter {

	public List<FileInfo> fileList = new ArrayList<FileInfo>();

	public void updateList(List<FileInfo> fList) {
		// The given list is kept by reference, not copied, so the caller's later changes show on
		// the next refresh; a null list would fail in getCount.
		fileList = fList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is no recycled one to reuse.
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// The name bytes are decoded with the platform charset, and trim strips the zero padding
		// because it removes characters up to U+0020.
		FileInfo info = fileList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(new String(info.fileName).trim());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(String.valueOf(info.fileSize));
		return convertView;
	}
}

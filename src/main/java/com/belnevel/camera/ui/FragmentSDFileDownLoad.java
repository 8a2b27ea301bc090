/*
 * Lists files in a ListView and shows a horizontal progress dialog while one downloads, driven by
 * an SDFileDownloadController. The controller field is public and is never assigned here, so
 * whoever creates the fragment must set it before onCreateView (the item click listener) and
 * onResume (notifier registration). showProgressDialog must run before setProgress or
 * dismissDialog, which use the dialog it creates.
 */
package com.belnevel.camera.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.belnevel.camera.controller.SDFileDownloadController;
import com.belnevel.camera.core.FileInfo;

import java.util.List;

import psd.braccl.eyedoora.R;

public class FragmentSDFileDownLoad extends Fragment {
	
	public SDFileDownLoadAdapter adapter;
	
	public SDFileDownloadController controller;
	
	public View view;
	public ProgressDialog progressDialog;
	
	public FragmentSDFileDownLoad(){
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.sd_file_download, container, false);
		adapter = new SDFileDownLoadAdapter();
		ListView listView = (ListView) view.findViewById(R.id.sd_file_list);
		listView.setOnItemClickListener(controller);
		listView.setAdapter(adapter);
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with registerNotifier in onResume so controller updates arrive only while the
		// fragment is in the foreground.
		controller.unregisterNotifier();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		controller.registerNotifier();
	}
	
	public void dismissDialog(){
		progressDialog.dismiss();
	}
	
	public void updateList(List<FileInfo> fList){
		adapter.updateList(fList);
	}
	
	public void showProgressDialog() {
        // Each call builds a fresh dialog and replaces the stored reference.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Downloading...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With a max of 100, setProgress takes a percentage, e.g. 40 fills the bar to 40%.
        progressDialog.setMax(100);
        progressDialog.show();
    }
	
	public void setProgress(int progress){
		progressDialog.setProgress(progress);
	}
}

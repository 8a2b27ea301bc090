/*
 * Lets the user pick a Wi-Fi network for the selected camera. The constructor asks that camera for
 * its network list. Event 833 copies the camera's list into this controller on the UI thread and
 * shows it, and event 835 either reinitiates the camera when the status is 2 or shows an error.
 * setWiFi sends the chosen entry's ssid, mode and encryption type with the key.
 */
package com.belnevel.camera.controller;

import android.view.View;
import android.widget.AdapterView;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.model.WiFiInfo;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.ui.FragmentWiFiSetting;

import java.util.ArrayList;
import java.util.List;

public class WiFiSettingController implements AdapterView.OnItemClickListener,
		IEventListener {
	public FragmentWiFiSetting fragment;
	public int index;
	/**
	 * Empty until event 833 is handled, so setWiFi needs an index within the list shown by then.
	 */
	public List<WiFiInfo> list = new ArrayList<WiFiInfo>();

	public WiFiSettingController(FragmentWiFiSetting fragment) {
		this.fragment = fragment;
		CameraList.getInstance().selectCamera.getWiFiList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		index = position;
	}

	@Override
	public int eventNotify(int event, Object obj) {
		switch (event) {
		case 833:
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Assigned inside the UI Runnable, so the field changes on the UI thread at
					// the same moment the fragment gets the list.
					list = CameraList.getInstance().selectCamera.getWifi_list();
					fragment.setWiFiList(list);
				}
			});
			break;
		case 835:
			int status = (Integer) obj;
			if (status == 2) {
				fragment.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fragment.camreaReInitiate();
					}
				});
			} else {
				// Called directly on the notifying thread, not posted like the success branch.
				fragment.ShowMessage("Error");
			}
			break;
		}
		return 0;
	}

	public void registerNotifier() {
		NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);
		NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
	}

	public void unregisterNotifier() {
		NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
		NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
	}

	public void setWiFi(String key, int index) {
		// Uses the index parameter, not the field set by onItemClick. key.getBytes() encodes with
		// the platform default charset.
		CameraList.getInstance().selectCamera.setWiFiInfo(list.get(index).ssid,
				key.getBytes(), list.get(index).mode, list.get(index).enctype);

	}
}

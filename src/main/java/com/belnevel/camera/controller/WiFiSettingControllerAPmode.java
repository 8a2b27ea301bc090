/*
 * Handles the Wi-Fi network list while a camera is being set up in access-point mode, driven by an
 * APConfigCamera screen. Unlike the other Wi-Fi controller, the constructor sends no list request,
 * and the only event handled is 833, which copies the selected camera's list and shows it on the
 * UI thread. A tapped row is stored in index, and setWiFi sends the chosen entry with the key to
 * the selected camera. The list stays empty, and setWiFi has nothing to choose from, until event
 * 833 has arrived while registered.
 */
package com.belnevel.camera.controller;

import android.view.View;
import android.widget.AdapterView;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.model.WiFiInfo;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;

import java.util.ArrayList;
import java.util.List;

import psd.braccl.eyedoora.UiAddCamera.APConfigCamera;

public class WiFiSettingControllerAPmode implements AdapterView.OnItemClickListener,
		IEventListener {
	public APConfigCamera fragment;
	public int index;
	public List<WiFiInfo> list = new ArrayList<WiFiInfo>();

	public WiFiSettingControllerAPmode(APConfigCamera fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		index = position;
	}

	@Override
	public int eventNotify(int event, Object obj) {
		new StringBuilder("dsfdfdd: ").append(event).toString();
		switch (event) {

		case 833:

			// runOnUiThread is called on the screen object itself, so the list is swapped and
			// shown on the UI thread.
			fragment.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					list = CameraList.getInstance().selectCamera.getWifi_list();
					fragment.setWiFiList(list);

				}
			});
			break;
		default:
			new StringBuilder("Test ").append(event).toString();
			break;
		}
		return 0;
	}

	public void registerNotifier() {
		// Events arrive only between this call and unregisterNotifier, so the list can fill only
		// in that window.
		NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);
		NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
	}

	public void unregisterNotifier() {
		NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
		NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
	}

	public void setWiFi(String key, int index) {
		new StringBuilder("ssid:").append(list.get(index).ssid)
				.append(" mode:").append(list.get(index).mode)
				.append(" encrypt:").append(list.get(index).enctype).toString();

		// The index comes from the caller, not the field set by onItemClick. While the list is
		// empty, list.get throws IndexOutOfBoundsException. key.getBytes() uses the platform
		// default charset.
		CameraList.getInstance().selectCamera.setWiFiInfo(list.get(index).ssid,
				key.getBytes(), list.get(index).mode, list.get(index).enctype);

	}
}

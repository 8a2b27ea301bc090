/*
 * Shows and changes a camera's microphone and speaker volume, kept in bytes 4 and 5 of an 8-byte
 * array. The constructor asks the selected camera for its volume, and event 61628 replaces the
 * whole array with the camera's own, reloads both fields from it and refreshes the screen. Each
 * volume button steps a field within 1 to 10, writes it into the array and sends the full array
 * back. The camera's reply is handled only between registerNotifier and unregisterNotifier.
 */
package com.belnevel.camera.controller;

import android.view.View;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.ui.FragmentVolumeSetting;

import psd.braccl.eyedoora.R;

public class VolumeController implements View.OnClickListener, IEventListener {
	public FragmentVolumeSetting fragmentVolumeSetting;
	public int micVolume;
	public int speVolume;
	/**
	 * Replaced wholesale by the array from event 61628, so bytes other than 4 and 5 are sent back
	 * exactly as the camera reported them.
	 */
	public byte[] data = new byte[8];
	/**
	 * Records whether the microphone (true) or the speaker (false) changed last. It is read only
	 * in eventNotify.
	 */
	public boolean isMicSet = false;

	public VolumeController(FragmentVolumeSetting fragmentVolumeSetting) {
		this.fragmentVolumeSetting = fragmentVolumeSetting;
		// With no selected camera only a toast is shown, and onClick sends nothing.
		if (CameraList.getInstance().selectCamera != null) {
			CameraList.getInstance().selectCamera.getVolume();
		} else {
			fragmentVolumeSetting.showToast("Can not get camera volume");
		}
	}

	/**
	 * Maps a step to a label: 1 gives "Min", 5 gives "4" and 10 gives "Max". Values outside 1 to
	 * 10 give an empty string.
	 */
	public String getVolume(int i) {
		String str = "";
		if (i > 1 && i < 10) {
			str = (i - 1) + "";
		} else if (i == 1) {
			str = "Min";
		} else if (i == 10) {
			str = "Max";
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns early so that leaving the screen sends no volume.
		case R.id.im_back:
			fragmentVolumeSetting.back();
			return;

		case R.id.left_bt:
			fragmentVolumeSetting.backToSetting();
			break;
		case R.id.sound_up_mic:
			// Caps at 10. At the limit the field and array are unchanged, but the array is still
			// sent below.
			if (micVolume < 10) {
				micVolume += 1;
				// Runs the update right away when called on the UI thread, and the Runnable reads
				// micVolume when it runs.
				fragmentVolumeSetting.getActivity().runOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								fragmentVolumeSetting.setMicVolume("" + micVolume);
							}
						});
				data[4] = (byte) micVolume;
				isMicSet = true;
			}
			break;
		case R.id.sound_up_spe:
			if (speVolume < 10) {
				speVolume += 1;
				fragmentVolumeSetting.getActivity().runOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								fragmentVolumeSetting.setSpeakerVolume("" + speVolume);
							}
						});
				data[5] = (byte) speVolume;
				isMicSet = false;
			}
			break;
		case R.id.sound_down_mic:
			// The lower bound is 1, the value labelled "Min".
			if (micVolume > 1) {
				micVolume -= 1;
				fragmentVolumeSetting.getActivity().runOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								fragmentVolumeSetting.setMicVolume("" + micVolume);
							}
						});
				data[4] = (byte) micVolume;
				isMicSet = true;
			}
			break;
		case R.id.sound_down_spe:
			if (speVolume > 1) {
				speVolume -= 1;
				fragmentVolumeSetting.getActivity().runOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								fragmentVolumeSetting.setSpeakerVolume("" + speVolume);
							}
						});
				data[5] = (byte) speVolume;
				isMicSet = false;
			}
			break;
		default:
			break;
		}
		// Every click except im_back sends the array to the selected camera, if any, including
		// left_bt, unknown ids and clicks at a limit.
		if (CameraList.getInstance().selectCamera != null) {
			CameraList.getInstance().selectCamera.setVolume(data);
		}
	}

	@Override
	public int eventNotify(int event, Object obj) {
		switch (event) {
		case 61628:
			// Keeps the event's array itself, so later button presses write into it. Bytes 4 and 5
			// are read as signed Java bytes.
			data = (byte[]) obj;
			micVolume = data[4];
			speVolume = data[5];
			fragmentVolumeSetting.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fragmentVolumeSetting.setIsGotCurrentSettings(false);
					fragmentVolumeSetting.setMicVolume("" + micVolume);
					fragmentVolumeSetting.setSpeakerVolume("" + speVolume);
				}
			});
			break;
		case 61626:
			if (isMicSet) {
				new StringBuilder("speaker  volume  ").append(data[4]).toString();
			} else {
				new StringBuilder("2131689823").append(data[5]).toString();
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
}

/*
 * Lets the user view and change the microphone and speaker volume of the camera selected in
 * CameraList. VolumeController passes the current values in through setMicVolume and
 * setSpeakerVolume, which hide the spinner and move the seek bars. When the user drags a bar, both
 * values are sent back to the camera in one 8-byte buffer. A 10-second timer shows an offline
 * notice or a connection alert when it ends while isGotCurrentSettings is true. Back navigation is
 * refused while the spinner shows, and the controller's notifier is registered from onStart to
 * onStop and replaced on pull-to-refresh.
 */
package com.belnevel.camera.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnevel.camera.controller.VolumeController;
import com.belnevel.camera.model.CameraList;

import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class FragmentVolumeSetting extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	public TextView titleTV,micVolumeTV,speakerVolumeTV;
	public View view;
	public SeekBar speakerSeekBar,micSeekBar;
	public VolumeController controller;
	public ImageView backIV;
	/**
	 * Shared buffer for setVolume: index 4 holds the microphone level and index 5 the speaker
	 * level; the other bytes are never written here, so they stay zero.
	 */
	public byte[] data = new byte[8];
	/**
	 * Last known levels; both are sent on every change, so moving one bar resends the other's
	 * current value too.
	 */
	public int micVolume = 0,speakerVolume = 0;
	public SwipeRefreshLayout refreshLayout;
	public ProgressBar progressBar;

	public CountDownTimer countDownTimer;
	/**
	 * Starts true; the timer's onFinish acts only while it still holds true, and
	 * setIsGotCurrentSettings is the only setter shown.
	 */
	public Boolean isGotCurrentSettings = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleTV = (TextView) view.findViewById(R.id.title_text);
		backIV =(ImageView) view.findViewById(R.id.im_back);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		micVolumeTV = (TextView) view.findViewById(R.id.microphoneVolumeTV);
		speakerVolumeTV = (TextView) view.findViewById(R.id.speakerVolumeTV);
		refreshLayout = view.findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		// The spinner shows until a volume arrives or the timer ends.
		progressBar.setVisibility(View.VISIBLE);
		backIV.setOnClickListener(controller);

		titleTV.setText("Change Volume");

		// A single 10-second countdown with no per-tick work; only onFinish matters.
		countDownTimer = new CountDownTimer(10000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				if (isGotCurrentSettings) {
					progressBar.setVisibility(View.GONE);

					// With a working phone connection, a silent camera is reported as offline;
					// without one, the internet-check alert is shown.
					if (NetworkUtility.haveNetworkConnection(getContext())) {
						micVolumeTV.setText("Your device is in offline!");
						speakerVolumeTV.setText("Your device is in offline!");
					} else {
						CommonDialog commonDialog = new CommonDialog(getContext());
						commonDialog.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
					}
				}
			}
		}.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.volume_view, container, false);
		// Created here, before onActivityCreated and onStart use it as listener and notifier.
		controller = new VolumeController(this);
		ImageView speakUpIV = view.findViewById(R.id.sound_up_spe);
		ImageView speakDwIV = view.findViewById(R.id.sound_down_spe);
		ImageView micUPIV = view.findViewById(R.id.sound_up_mic);
		ImageView micDWIV = view.findViewById(R.id.sound_down_mic);
		micSeekBar = view.findViewById(R.id.seekBarMicrophone);
		speakerSeekBar = view.findViewById(R.id.seekBarSpeaker);
		speakUpIV.setOnClickListener(controller);
		speakDwIV.setOnClickListener(controller);
		micUPIV.setOnClickListener(controller);
		micDWIV.setOnClickListener(controller);
        TextView title_tv = view.findViewById(R.id.title_name);
        Button back = view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
        back.setOnClickListener(controller);
		micSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Ignores changes made by code, so setMicVolume's setProgress does not send the
				// value back to the camera.
				if(!fromUser) return;
				micVolume = progress;
				// (byte) keeps the low 8 bits, so a progress of 200 would be sent as -56.
				data[4] = (byte)micVolume;
				data[5] = (byte)speakerVolume;
				CameraList.getInstance().selectCamera.setVolume(data);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		}) ;
		speakerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Same rule as the microphone bar: only user drags send the buffer.
				if(!fromUser) return;
				speakerVolume = progress;
				data[4] = (byte)micVolume;
				data[5] = (byte)speakerVolume;
				CameraList.getInstance().selectCamera.setVolume(data);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		}) ;
		return view;
	}



	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the countdown so onFinish cannot touch views or the context after the view is
		// gone.
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

	@Override
	public void onStop() {
		super.onStop();
		controller.unregisterNotifier();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The view must be focusable and hold focus to receive the hardware back key through this
		// listener.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener( new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key release is handled, so one press acts once instead of twice.
				if( event.getAction() != KeyEvent.ACTION_UP )
					return false;

				if (keyCode == KeyEvent.KEYCODE_BACK ) {
					if (progressBar.getVisibility() == View.VISIBLE)
						Toast.makeText(getContext(), getContext().getString(R.string.back_msg), Toast.LENGTH_SHORT).show();
					else {
						CameraSettingsFragmentAcrtivity su = (CameraSettingsFragmentAcrtivity)getActivity();
						su.onBackMenuPress();
					}
					// Back is always consumed, whether it shows the wait message or leaves.
					return true;
				}
				return false;
			}
		} );

	}

	@Override
	public void onStart() {
		super.onStart();
		controller.registerNotifier();
	}

	public void setMicVolume(String volume) {
		progressBar.setVisibility(View.GONE);
		// Integer.parseInt throws NumberFormatException for non-numeric text; setProgress then
		// moves the bar without resending, because of the fromUser check.
		micVolume = Integer.parseInt(volume);
		micSeekBar.setProgress(micVolume);
	}

	public void setSpeakerVolume(String volume) {
		progressBar.setVisibility(View.GONE);
		speakerVolume = Integer.parseInt(volume);
		speakerSeekBar.setProgress(speakerVolume);
	}
	@Override
	public void onRefresh() {
		// Refresh swaps in a new controller, which asks the camera again; the old one stops
		// listening and the new one takes its place, so later onStop and onStart calls act on it.
		controller.unregisterNotifier();
		controller = new VolumeController(this);
		controller.registerNotifier();
		refreshLayout.setRefreshing(false);
	}



	public void back() {
		// Same rule as the back key: while loading, leaving is refused with a message.
		if (progressBar.getVisibility() == View.VISIBLE)
			Toast.makeText(getContext(), getContext().getString(R.string.back_msg), Toast.LENGTH_SHORT).show();
		else {
			CameraSettingsFragmentAcrtivity su = (CameraSettingsFragmentAcrtivity)getActivity();
			su.onBackMenuPress();
		}
	}

	public void backToSetting() {
		// Replaces this fragment with a new camera settings screen in the same container, tagged
		// "Fragment_Setting_Camera".
		FragmentSettingCamera fragmentSettingCamera = new FragmentSettingCamera();
		FragmentManager fm=getFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		ft.remove(this);
		ft.add(R.id.fragments_container, fragmentSettingCamera,"Fragment_Setting_Camera");
		ft.commit();
	}

	public void setIsGotCurrentSettings(Boolean val) {
		isGotCurrentSettings = val;
	}
}

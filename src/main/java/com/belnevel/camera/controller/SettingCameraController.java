/*
 * Drives the camera settings screen. The constructor asks the selected camera for its environment
 * mode and motion setting, and the replies arrive as notifier events 867 and 807. Each reply
 * stores the value, passes it to the fragment and refreshes the seek bars on the UI thread. User
 * changes go the other way: seek bar moves call setMotion or setEnvironment, which write to the
 * camera and store the value locally. Clicks map settings rows to fragment dialogs or screens,
 * while rebootCamera, resetCamera and setFTPserver forward to the selected camera. The replies are
 * received only after registerNotifier.
 */
package com.belnevel.camera.controller;

import app.helpers.AppHelpers;

import android.view.View;
import android.widget.SeekBar;

import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.ui.FragmentSettingCamera;

import psd.braccl.eyedoora.R;

public class SettingCameraController implements View.OnClickListener, IEventListener, SeekBar.OnSeekBarChangeListener
{
	// 0 0%
	// 1 50%
	// 2 75%
	// 3 100%
	public int motion_index;
	/**
	 * Holds the last environment mode, whether it came from the camera or from the seek bar;
	 * setHideName also writes here.
	 */
	public int environment_mode;
	public FragmentSettingCamera _FragmentSettingCamera;

	public SettingCameraController(FragmentSettingCamera fragmentSettingCamera)
	{
		_FragmentSettingCamera = fragmentSettingCamera;
		CameraList.getInstance().selectCamera.getEnvironmentMode();
		CameraList.getInstance().selectCamera.getMotion();
	}

	public void registerNotifier()
	{
		NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);
		NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
	}

	public void unregisterNotifier()
	{
		NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
		NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Each known view id triggers a fragment action, and ids not listed are ignored.
		switch (v.getId())
		{
		case R.id.im_back:
			_FragmentSettingCamera.back();
			break;
		case R.id.tx_change_pass:
			_FragmentSettingCamera.gotoChangePasswordScreen();
			break;
		case R.id.tx_change_wifi:
			_FragmentSettingCamera.gotoWiFiSettingScreen();
			break;
		case R.id.tx_reboot:
			_FragmentSettingCamera.showRebootDialog();
			break;
		case R.id.tx_reset:
			_FragmentSettingCamera.showResetDialog();
			break;
		case R.id.bt_remove_device:
			_FragmentSettingCamera.showDeviceDeleteDialog();
			break;
		case R.id.left_bt:
			_FragmentSettingCamera.goBackVideoScreen();
			break;
		case R.id.tx_set_ftp:
			_FragmentSettingCamera.showDialogforFTP();
			break;
		case R.id.tx_set_continnuous_record:
			_FragmentSettingCamera.dialogForContinuousVideoUpload();
			break;
		case R.id.tx_set_call_record:
			_FragmentSettingCamera.dialogForCallVideoUpload();
			break;
		case R.id.tx_camera_volume:
			_FragmentSettingCamera.getToVolumeChangeActivity();
			break;
		case R.id.tx_set_camera_verify_sumpple:
			_FragmentSettingCamera.setCameraVerify("SUMPPLE");
		case R.id.tx_set_camera_verify_bangla:
			_FragmentSettingCamera.setCameraVerify("BANGLA");
			break;
		case R.id.tx_hide_time:
			_FragmentSettingCamera.dialogForHideOrShowServerTime();
			break;

		}
	}

	@Override
	public int eventNotify(int del_Index, Object obj)
	{
		AppHelpers.logStringInt("Event type ", del_Index);
		switch (del_Index)
		{
		case 807:
			motion_index = (Integer) obj;
			// The fragment setter runs on whatever thread delivers the event; only
			// refreshSeekValue is posted to the UI thread.
			_FragmentSettingCamera.setMotion(motion_index);

			_FragmentSettingCamera.getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					_FragmentSettingCamera.refreshSeekValue();
				}
			});
			break;
		case 61516:
			// A reply of 0 means failure and any other value means success.
			if ((Integer) obj == 0)
			{
				_FragmentSettingCamera.showDialogForEventName("Failed", "Can not set FTP. Please try again", "ok");
			}
			else
			{
				_FragmentSettingCamera.showDialogForEventName("Success", "All set. Now you are connected with our vast server. Enjoy seemo", "ok");
			}
			break;
		case 867:
			environment_mode = (Integer) obj;
			_FragmentSettingCamera.setEnvironment(environment_mode);
			_FragmentSettingCamera.getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					_FragmentSettingCamera.refreshSeekValue();
				}
			});
			// Returns here, so event 867 never reaches the post after the switch. Unlisted events
			// return at default.
			return 0;
		case 61490:
			break;
		default:
			return 0;
		}
		_FragmentSettingCamera.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{

			}
		});
		return 0;
	}

	/**
	 * Sends the seek bar value to the camera unchanged, then stores it and mirrors it in the
	 * fragment. onProgressChanged then calls the fragment setter again with the same value.
	 */
	public void setEnvironment(int progress)
	{
		CameraList.getInstance().selectCamera.setEnvironmentMode(progress);
		environment_mode = progress;
		_FragmentSettingCamera.setEnvironment(environment_mode);
	}

	/**
	 * Forwards the value to the camera's hide-name setting and also overwrites environment_mode
	 * with it.
	 */
	public void setHideName(int progress)
	{
		CameraList.getInstance().selectCamera.setHideDoorbellName(progress);
		environment_mode = progress;
	}

	/**
	 * Maps the seek index to a percentage as in the table above: 0→0, 1→50, 2→75, 3→100, and any
	 * other value to 0. For example, index 2 sends 75. The camera's flag argument is false only
	 * when getIsDeviceExpired returns 0. Afterwards motion_index holds the percentage (75 here),
	 * not the index.
	 */
	public void setMotion(int progress)
	{
		int progre = 0;

		switch (progress)
		{
		case 0:
			progre = 0;
			break;
		case 1:
			progre = 50;
			break;
		case 2:
			progre = 75;
			break;
		case 3:
			progre = 100;
			break;
		default:
			progre = 0;
		}

		if (CameraList.getInstance().selectCamera.getIsDeviceExpired() == 0)
		{
			CameraList.getInstance().selectCamera.setMotion(progre, false);
		}
		else
		{
			CameraList.getInstance().selectCamera.setMotion(progre, true);
		}

		motion_index = progre;
	}

	/**
	 * Runs whether or not fromUser is true, so programmatic progress changes write to the camera
	 * just as drags do.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (seekBar.getId() == R.id.sk_motion)
		{
			AppHelpers.logStringInt("Change seekbar motion ", progress);
			int value = 0;
			// Progress outside 0–3 skips setMotion but is still passed to the fragment below.
			switch (progress)
			{
			case 0:
				value = 0;
				setMotion(value);
				break;
			case 1:
				value = 1;
				setMotion(value);
				break;
			case 2:
				value = 2;
				setMotion(value);
				break;
			case 3:
				value = 3;
				setMotion(value);
				break;
			}

			_FragmentSettingCamera.setMotion(progress);
		}
		else if (seekBar.getId() == R.id.sk_environment)
		{
			setEnvironment(progress);
			_FragmentSettingCamera.setEnvironment(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	public void setFTPserver()
	{
		// Sends the base URL, port 21, the stored FTP user and password, and a folder built by
		// appending the camera UID to the configured folder name. For example, "cams/" plus UID
		// "ABC" gives "cams/ABC".
		CameraList.getInstance().selectCamera.setFtpServer(1, AppConstants.currentBaseURL, 21, AppConstants.currentFTPUserID, AppConstants.currentFTPUserPassword, AppConstants.currentFTPUserFolderName
				+ CameraList.getInstance().getSelectCamera().getUID(), 1);

	}

	public void rebootCamera()
	{
		CameraList.getInstance().selectCamera.rebootCamera();
	}
	public void resetCamera()
	{
		CameraList.getInstance().selectCamera.resetCamera();
	}
}

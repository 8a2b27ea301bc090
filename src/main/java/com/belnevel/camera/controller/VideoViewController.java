/*
 * Connects the live-video screen to the camera selected in CameraList, read once at construction.
 * Button clicks and function-grid taps become camera commands, and the grid's toggle actions keep
 * their on/off state in local flags that also choose each button's background. The set-point and
 * go-point grid items store a mode in point_set_type, which the numbered popup buttons read later,
 * so one of those items must be tapped before a number does anything. Events from notifiers 2 and
 * 3 arrive through eventNotify, and each refresh or dialog is posted to the UI thread.
 * registerNotifier and unregisterNotifier must be called in pairs.
 */
package com.belnevel.camera.controller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.ui.DragGridView;
import com.belnevel.camera.ui.FragmentVideoView;

import psd.braccl.eyedoora.R;

public class VideoViewController implements IEventListener, View.OnClickListener,
		AdapterView.OnItemClickListener, DragGridView.OnItemChangListen {
	public FragmentVideoView _fragmentVideoView;
	/**
	 * Taken from CameraList when the controller is built, so selecting another camera later does
	 * not change the camera this controller drives.
	 */
	public CPPCamera camera;
	/**
	 * Positions in the function grid: onItemClick compares the tapped adapter position with these
	 * values, so the grid's item order must match them.
	 */
	public static final int SNAPSHOT_FUNCTION = 0;
	public static final int RECORD_FUNCTION = 1;
	public static final int LISTEN_FUNCTION = 2;
	public static final int SPEAK_FUNCTION = 3;
	public static final int VIDEO_MODE_FUNCTION = 4;
	public static final int VIDEO_QUALITY_FUNCTION = 5;
	public static final int SET_POINT_FUNCTION = 6;
	public static final int GO_POINT_FUNCTION = 7;
	public static final int ZOOM_OUT_FUNCTION = 8;
	public static final int ZOOM_IN_FUNCTION = 9;
	public static final int UP_DOWN_FUNCTION = 10;
	public static final int LEFT_RIGHT_FUNCTION = 11;
	public static final int CAMERA_SETTINGS = 12;
	/**
	 * 0 means no mode, 1 sets a preset and 2 goes to one. Only onItemClick assigns it, and nothing
	 * resets it, so one mode stays in force for every later number click.
	 */
	public int point_set_type = 0;

	/**
	 * Local toggle state for record, listen and speak. It is flipped on each tap and never read
	 * back from the camera.
	 */
	public boolean isRecording;
	public boolean isListening;
	public boolean isSpeaking;
	public boolean isLeftRight = false;
	public boolean isUpDown = false;
	/**
	 * Bound to the main looper, so the delayed stopPTZ runs on the UI thread. Both zoom actions
	 * share this one queue.
	 */
	private final Handler ptzHandler = new Handler(Looper.getMainLooper());


	public VideoViewController(FragmentVideoView fragmentVideoView) {
		this._fragmentVideoView = fragmentVideoView;
		camera = CameraList.getInstance().selectCamera;
	}

	@Override
	public void onClick(View v) {
		// Eight ids map to preset numbers 1 to 8. The operation and info ids switch the fragment
		// UI with false and true, and the info id comes from a different R class.
		int id = v.getId();
		switch (id) {

		case R.id.five:
			setPointOrGotoPoint(5);
			break;
		case R.id.seven:
			setPointOrGotoPoint(7);
			break;
		case R.id.operation:
			_fragmentVideoView.changeUI(false);
			break;
		case org.videolan.R.id.info:
			_fragmentVideoView.changeUI(true);
			break;
		case R.id.one:
			setPointOrGotoPoint(1);
			break;
		case R.id.two:
			setPointOrGotoPoint(2);
			break;
		case R.id.three:
			setPointOrGotoPoint(3);
			break;
		case R.id.four:
			setPointOrGotoPoint(4);
			break;
		case R.id.six:
			setPointOrGotoPoint(6);
			break;
		case R.id.eight:
			setPointOrGotoPoint(8);
			break;
		default:
			break;
		}

	}

	/**
	 * For example, after the set-point item sets point_set_type to 1, clicking R.id.three sends
	 * camera.setPoint(3). With the value 0 nothing is sent, but the popup is still dismissed.
	 */
	private void setPointOrGotoPoint(int index) {
		if (point_set_type == 1)
			camera.setPoint(index);
		else if (point_set_type == 2) {
			camera.goPoint(index);
		}
		_fragmentVideoView.dismissPopupWindow();
	}

	private void stopPTZAfterDelay() {
		// Clearing every pending callback first makes repeated taps restart the one-second window:
		// taps 0.6 s apart give a single stop about 1.6 s after the first tap.
		ptzHandler.removeCallbacksAndMessages(null);
		ptzHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				camera.stopPTZ();
			}
		}, 1000);
	}

	@Override
	public int eventNotify(int event, Object obj) {
		switch (event) {
		case 3:
			_fragmentVideoView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_fragmentVideoView.setStatusTV();
				}
			});
			break;
		case 4:
			_fragmentVideoView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_fragmentVideoView.setResolutionTV();
				}
			});
			break;
		case 5:
			_fragmentVideoView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_fragmentVideoView.setSpeedTV();
					_fragmentVideoView.setIpTV();
				}
			});
			break;
		case 803:
			// The notifier's object must be an Integer here, or the cast throws. Example: camera
			// code 3 gives index 1, and any unlisted code such as 6 leaves -1, which is passed to
			// the dialog.
			int quality = (Integer) obj;
			// Map the camera's quality code to the dialog's item index
			int qualityType = -1;
			switch (quality) {
			case 1:
				qualityType = 0;
				break;
			case 2:
			case 3:
				qualityType = 1;
				break;
			case 4:
			case 5:
				qualityType = 2;
				break;
			case 8:
				qualityType = 3;
				break;
			default:
				break;
			}
			// A final copy is needed because the Runnable captures it.
			final int type = qualityType;
			_fragmentVideoView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_fragmentVideoView.showVideoQualityDialog(type);
				}
			});
			break;
		case 883:
			final int mType = (Integer) obj;
			_fragmentVideoView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_fragmentVideoView.showVideoModeDialog(mType);
				}
			});
			break;
		default:
			break;
		}

		return 0;
	}

	public void registerNotifier() {
		// Registers for notifiers 2 and 3 with the argument 1000. Event handling and the UI
		// updates above happen only while registered.
		NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);
		NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
	}

	public void unregisterNotifier() {
		NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
		NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case VideoViewController.SNAPSHOT_FUNCTION:
			camera.snapshot();
			break;
		case VideoViewController.RECORD_FUNCTION:
			// The flag and background change before camera.record(), which is called in both
			// branches, so the same call both starts and stops recording.
			if (!isRecording) {
				isRecording = true;
				_fragmentVideoView.updateButtonBg(RECORD_FUNCTION,
						R.drawable.camera_operate_shooting_on);
			} else {
				isRecording = false;
				_fragmentVideoView.updateButtonBg(RECORD_FUNCTION,
						R.drawable.camera_operate_shooting_off);
			}
			camera.record();
			break;
		case VideoViewController.LISTEN_FUNCTION:
			if (!isListening) {
				isListening = true;
				_fragmentVideoView.updateButtonBg(LISTEN_FUNCTION,
						R.drawable.camera_operate_monitor_on);
			} else {
				isListening = false;
				_fragmentVideoView.updateButtonBg(LISTEN_FUNCTION,
						R.drawable.camera_operate_monitor_off);
			}
			camera.listen();
			break;
		case VideoViewController.SPEAK_FUNCTION:
			if (!isSpeaking) {
				isSpeaking = true;
				_fragmentVideoView.updateButtonBg(SPEAK_FUNCTION,
						R.drawable.camera_operate_talkback_on);
			} else {
				isSpeaking = false;
				_fragmentVideoView.updateButtonBg(SPEAK_FUNCTION,
						R.drawable.camera_operate_talkback_off);
			}
			camera.speak();
			break;
		case VideoViewController.VIDEO_MODE_FUNCTION:
			// No dialog opens here. showVideoModeDialog is called only from eventNotify, when the
			// camera's answer arrives.
			camera.getVideoMode();
			break;
		case VideoViewController.VIDEO_QUALITY_FUNCTION:
			camera.getVideoQuality();
			break;
		case VideoViewController.SET_POINT_FUNCTION:
			// Sets the mode first so that the numbered buttons in the popup send setPoint.
			point_set_type = 1;
			_fragmentVideoView.showPopupWindow();
			break;
		case VideoViewController.GO_POINT_FUNCTION:
			point_set_type = 2;
			_fragmentVideoView.showPopupWindow();
			break;
		case VideoViewController.ZOOM_OUT_FUNCTION:
			camera.setZoomIn();
			// The zoom runs for about one second and is then stopped by a delayed task on the
			// main thread.
			stopPTZAfterDelay();
			break;
		case VideoViewController.ZOOM_IN_FUNCTION:
			camera.setZoomOut();
			stopPTZAfterDelay();
			break;
		case VideoViewController.UP_DOWN_FUNCTION:
			// Unlike zoom, this movement has no timer. It runs until a second tap calls
			// stopUpAndDown.
			if (!isUpDown) {
				camera.startUpAndDown();
				isUpDown = true;
				_fragmentVideoView.updateButtonBg(UP_DOWN_FUNCTION,
						R.drawable.camera_operate_up_on);

			} else {
				isUpDown = false;
				camera.stopUpAndDown();
				_fragmentVideoView.updateButtonBg(UP_DOWN_FUNCTION,
						R.drawable.camera_operate_up_off);

			}
			break;
		case VideoViewController.LEFT_RIGHT_FUNCTION:
			if (!isLeftRight) {
				isLeftRight = true;
				camera.startLeftAndRight();
				_fragmentVideoView.updateButtonBg(LEFT_RIGHT_FUNCTION,
						R.drawable.camera_operate_left_on);

			} else {
				isLeftRight = false;
				camera.stopLeftAndRight();
				_fragmentVideoView.updateButtonBg(LEFT_RIGHT_FUNCTION,
						R.drawable.camera_operate_left_off);
			}
			break;
		case VideoViewController.CAMERA_SETTINGS:
			_fragmentVideoView.goToSettingPage();
			break;
		default:
			break;
		}

	}

	/**
	 * Empty, so reordering grid items changes no state here.
	 */
	@Override
	public void onItemChangListen(int first, int last) {

	}

	public void setVideoMode(byte Video_Mode) {
		// The byte is passed through unchanged, unlike the quality mapping below.
		camera.setVideoMode(Video_Mode);
	}

	// Map the dialog's item index to the camera's quality code
	public void setVideoQuality(byte Video_Quality) {
		// Reverses the mapping in eventNotify, picking the higher code where two codes share an
		// index: index 1 sends 3, although camera code 2 also shows as index 1. Any index outside
		// 0 to 3 sends nothing.
		switch (Video_Quality) {
		case 0:
			camera.setVideoQuality((byte) 1);
			break;
		case 1:
			camera.setVideoQuality((byte) 3);
			break;
		case 2:
			camera.setVideoQuality((byte) 5);
			break;
		case 3:
			camera.setVideoQuality((byte) 8);
			break;
		default:
			break;
		}

	}

}

/*
 * Runs the incoming call screen. On construction it selects the camera named by the push UID if
 * none is selected, then starts that camera's stream. Once registerNotifier has run, events from
 * notifiers 2 and 3 become snapshot and progress updates, posted to the activity's UI thread. A
 * click answers or refuses the call through the selected camera and then closes the activity. The
 * shared GlobalData.isSetSnap flag controls every snapshot update.
 */
package psd.braccl.eyedoora.Controller;

import android.graphics.Bitmap;
import android.view.View;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.utilities.PhotoUtils;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.IncomingCallActivity;
import psd.braccl.eyedoora.R;

public class IncomingCallController implements IEventListener, View.OnClickListener{

	public IncomingCallActivity _TelegramActivity;
	public boolean isSetSnap;
	public IncomingCallController(IncomingCallActivity tgramactivity) {
		_TelegramActivity = tgramactivity;
		
		// Any failure is printed and swallowed, including no camera matching the push UID, which
		// leaves selectCamera null. The controller is still built, just without a stream.
		try {
			if(CameraList.getInstance().selectCamera==null){
				CameraList.getInstance().setSelectCameraById(_TelegramActivity.uid_comes_by_push);
				
			}
			
					
			// The avChannel is read through getSelectCamera() on the same singleton, so both calls
			// see the camera chosen just above.
			CameraList.getInstance().selectCamera
					.startShow(
							CameraList.getInstance().getSelectCamera()
									.avChannel, true);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}

	@Override
	public int eventNotify(int flag, Object param) {
		System.out.println("FDFD "+flag);
		switch (flag) {
		case 4:
			// a live video frame arrived: show it as the snapshot
			System.out.println("FDFSDF: "+GlobalData.isSetSnap);
			// The flag is checked here so nothing is posted when snapshots are off, and checked
			// again inside the Runnable because it may be cleared before the Runnable runs.
			if(GlobalData.isSetSnap){
				try {
					_TelegramActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
								if (GlobalData.isSetSnap) {
									try {

									_TelegramActivity
									.setSnapshot(CameraList
											.getInstance().selectCamera
											.getLiveStreamSnap());
									
									} catch (Exception e) {
										e.printStackTrace();
										
								// A failed snapshot clears the shared flag, so later frames stop
								// posting until something sets it again.
								GlobalData.isSetSnap=false;
										
										
									
									}

								}

							}
						});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
				
			break;
		case 12:
			// param is the path of a received picture
 		    final	Bitmap bitmap =	PhotoUtils.getBitmapFromUrl((String) param);
			
			final String file_location ="SD_VIDEO_FILES_RECIVE_OVER"+GlobalData.isSetSnap;
 		    System.out.println("FDFSDF "+file_location);
			// The bitmap was decoded before this post, so the file read stays off the UI thread;
			// it is shown only if snapshots are still enabled when the Runnable runs.
			_TelegramActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					
					if (GlobalData.isSetSnap) {
					
						_TelegramActivity.setSnapshot(bitmap);
					}
				}});
			break;
		// The cast unboxes param, so anything but an Integer throws ClassCastException; a value of
		// 40 shows as "40%".
		case 11:
			// param is the progress in percent
			final int progress =(int) param;
			_TelegramActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_TelegramActivity.setProgressText(progress + "%");
				}
			});
			break;

		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		// This is set for every click before the id is checked, and cancel() likewise runs for any
		// button.
		GlobalData.callFromDoorBell=true;
		_TelegramActivity.cancel();

		switch (v.getId()) {

		case R.id.bt_accept_call:
			// The answering screen opens before the camera answers, and it opens even when no
			// camera is selected; only answerCall is skipped then.
			_TelegramActivity.goToAnsweingVideoViewLandingPage();
			if (CameraList.getInstance().selectCamera != null) {
				
				CameraList.getInstance().selectCamera.answerCall();
				
			}
			_TelegramActivity.cancelTimer();
			break;
		case R.id.bt_reject_call:

			if (CameraList.getInstance().selectCamera != null) {
				
				CameraList.getInstance().selectCamera.refuseCall();
			
			}
			_TelegramActivity.cancelTimer();
			break;
		default:
			break;
		}
		// Every click, including an unknown id, ends the activity.
		_TelegramActivity.finish();
	}

	public void registerNotifier() {
		// Both notifiers get this listener with the same 1000 argument; unregisterNotifier removes
		// it from the same two.
		NotifierFactory.getInstance().getNotifier(2).registerListener(this,1000);
		NotifierFactory.getInstance().getNotifier(3).registerListener(this,1000);
	}

	public void unregisterNotifier() {
		NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
		NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
	}

	
}

/*
 * Controls the incoming call screen of IncomingCallActivityTest. Construction selects the camera
 * named by the pushed UID when none is selected and starts its stream. After registerNotifier,
 * events from notifiers 2 and 3 become snapshot updates posted to the UI thread. A click answers
 * or refuses through the selected camera and then finishes the activity. GlobalData.isSetSnap,
 * shared with other code, decides whether snapshots are shown.
 */
package psd.braccl.eyedoora.Controller;

import android.graphics.Bitmap;
import android.view.View;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.utilities.PhotoUtils;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.IncomingCallActivityTest;
import psd.braccl.eyedoora.R;

public class IncomingCallControllerTest implements IEventListener, View.OnClickListener{

	public IncomingCallActivityTest _TelegramActivity;
	public boolean isSetSnap;
	public IncomingCallControllerTest(IncomingCallActivityTest tgramactivity) {
		_TelegramActivity = tgramactivity;
		 
		// A failed selection leaves selectCamera null, and the resulting exception is printed and
		// swallowed. No stream starts, but the object is still built.
		try {
			if(CameraList.getInstance().selectCamera==null){
				CameraList.getInstance().setSelectCameraById(_TelegramActivity.uid_comes_by_push);
				
			}
					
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
		
		switch (flag) {
		
		 case 4:
			// a live video frame arrived: show it as the snapshot
			if(GlobalData.isSetSnap){
				try {
					_TelegramActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
						
								// The flag is rechecked on the UI thread because it may have been
								// cleared after posting.
								if (GlobalData.isSetSnap) {
									try {

									_TelegramActivity
									.setSnapshot(CameraList
											.getInstance().selectCamera
											.getLiveStreamSnap());
									
									} catch (Exception e) {
										e.printStackTrace();
										
								System.out.println("FDFDF "+e.toString());
								// After a failed snapshot the shared flag is cleared, so later
								// frames skip posting.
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
		     final Bitmap source =	PhotoUtils.getBitmapFromUrl((String) param);
			
			// Decoding happened before this post, so only setSnapshot runs on the UI thread, and
			// only while the flag is set.
			_TelegramActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					
					if (GlobalData.isSetSnap) {
					
						_TelegramActivity.setSnapshot(source);
					}
				}});
			
			break;

		// The cast unboxes param and throws ClassCastException for anything but an Integer.
		case 11:
			// param is the progress in percent
			final int progress =(int) param;
			_TelegramActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
			break;
		default:
			break;
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		// This runs for every click before the id is checked, as does cancel().
		GlobalData.callFromDoorBell=true;
		_TelegramActivity.cancel();

		switch (v.getId()) {

		case R.id.bt_accept_call:
			// The answering screen opens even when no camera is selected; only answerCall is
			// skipped.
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
		// Reached for every id, so any click closes the screen.
		_TelegramActivity.finish();
	}

	public void registerNotifier() {
		// Register before events are expected; unregisterNotifier removes this listener from the
		// same two notifiers.
		NotifierFactory.getInstance().getNotifier(2).registerListener(this,1000);
		NotifierFactory.getInstance().getNotifier(3).registerListener(this,1000);
	}

	public void unregisterNotifier() {
		NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
		NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
	}

	
}

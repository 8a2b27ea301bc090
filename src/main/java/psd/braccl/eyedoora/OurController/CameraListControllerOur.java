/*
 * Relays notifier events about the selected camera to a YesCameraViewFragment, running the view
 * work on the fragment's UI thread. It also reconnects the selected camera with a new password and
 * sends motion settings to it. setMotion stores the motion value and pushes it to the camera. When
 * event 805 later arrives with status 0, and the fragment's fromwhichClass is "FRAGMENT", that
 * stored value is recorded on the camera and sent to the server through the fragment.
 * registerNotifier must run before any events arrive, and all camera state is read from the
 * CameraList singleton's selectCamera.
 */
package psd.braccl.eyedoora.OurController;

import android.view.View;
import android.widget.AdapterView;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;

import psd.braccl.eyedoora.UiAddCamera.YesCameraViewFragment;
import psd.braccl.eyedoora.Utility.UserData;

public class CameraListControllerOur implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IEventListener {
    public YesCameraViewFragment fragmentGridList;
    /**
     * Written by setMotion and read later in the 805 handler, so setMotion must come before that
     * event for the right value to reach the server.
     */
    public int motion = 0;


    public CameraListControllerOur(YesCameraViewFragment _fragmentMediaChoose, String adfas) {
        fragmentGridList = _fragmentMediaChoose;
    }


    @Override
    public void onClick(View view) {

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return false;
    }

    /**
     * Adds this listener to notifiers 2 and 3, passing 1000 to each; unregisterNotifier removes it
     * from the same two.
     */
    public void registerNotifier() {
        NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);
        NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
    }

    public void unregisterNotifier() {
        NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
        NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
    }

    /**
     * Disconnects before replacing the password so that the following initConnect uses the new
     * one.
     */
    public void changePasswordReConnect(String password) {
        CameraList.getInstance().selectCamera.disconnect();
        CameraList.getInstance().selectCamera.password = password;
        CameraList.getInstance().selectCamera.initConnect();


    }

    /**
     * Returns 0 on every path, and drops the event when the fragment has no activity. UI work is
     * posted with runOnUiThread so that it runs on the main thread whichever thread calls in.
     */
    @Override
    public int eventNotify(int arg, Object obj) {
        if (fragmentGridList.getActivity() == null)
            return 0;
        fragmentGridList.isVisible();

        switch (arg) {
            case 3: {
                fragmentGridList.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragmentGridList.updateGridViewList();
                    }
                });
                break;
            }
            // obj must be an Integer, or the cast throws. The literal-first equals also handles a
            // null fromwhichClass.
            case 805: {

                final Integer _status = (Integer) obj;

                if ("FRAGMENT".equals(fragmentGridList.fromwhichClass)) {
                    fragmentGridList.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // status 0: store the motion setting on the server
                            if (_status == 0) {

                                // Clearing the flag makes later 805 events skip the server update
                                // until fromwhichClass is set to "FRAGMENT" again.
                                fragmentGridList.fromwhichClass = null;
                                CameraList.getInstance().selectCamera.setMotionStatus(String.valueOf(motion));

                                UserData userData = new UserData(fragmentGridList.getActivity());

                                fragmentGridList.setMotionIntoServer(userData.getUser_id(),
                                        CameraList.getInstance().selectCamera.getUID(),
                                        CameraList.getInstance().selectCamera.getDevice_core_id(), motion);
                            }
                        }
                    });
                }

                break;
            }
            case 807: {
                Integer _result = (Integer) obj;
                break;
            }
        }
        return 0;
    }

    /**
     * The expired flag picks the second argument. For example, getIsDeviceExpired() 0 calls
     * setMotion(motion, false), and any other value calls setMotion(motion, true).
     */
    public void setMotion(int motion) {
        this.motion = motion;

        System.out.println("fdjfdfdg: " + this.motion);

        if (CameraList.getInstance().selectCamera.getIsDeviceExpired() == 0) {
            CameraList.getInstance().selectCamera.setMotion(this.motion, false);
        } else {
            CameraList.getInstance().selectCamera.setMotion(this.motion, true);
        }
    }
}

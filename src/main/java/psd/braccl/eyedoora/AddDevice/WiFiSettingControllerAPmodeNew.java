/*
 * Connects camera event notifications to a Wi-Fi list screen. After registerNotifier, eventNotify
 * receives events from two notifiers; for event 833 it reads the selected camera's Wi-Fi list on
 * the UI thread and passes it to the HotspotConnection fragment. List taps record a position, and
 * setWiFi sends the chosen network's SSID, mode and encryption type with the password bytes to the
 * selected camera. registerNotifier and unregisterNotifier should be called as a pair so the
 * listener does not stay attached.
 */
package psd.braccl.eyedoora.AddDevice;

import app.helpers.AppHelpers;

import android.view.View;
import android.widget.AdapterView;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.model.WiFiInfo;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;

import java.util.ArrayList;
import java.util.List;

public class WiFiSettingControllerAPmodeNew implements AdapterView.OnItemClickListener, IEventListener {


    public HotspotConnection fragment;
    public int index;
    public List<WiFiInfo> list = new ArrayList<>();

    public WiFiSettingControllerAPmodeNew(HotspotConnection emptyFragment) {
        this.fragment = emptyFragment;
    }

    @Override
    public int eventNotify(int nCameraId, Object param) {
        System.out.println("dsfdfdd: " + (Integer) param);
        // The first argument tells events apart, since one listener serves both notifiers;
        // unmatched events are only logged.
        switch (nCameraId) {
            case 833:
                // Show the Wi-Fi list of the selected camera
                fragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is read from the CameraList singleton's selected camera when
                        // the runnable runs, not when the event arrived.
                        list = CameraList.getInstance().selectCamera.getWifi_list();
                        fragment.setWiFiList(list);
                    }
                });

                break;
            case 835:

                System.out.println("jjjjjj : " + (Integer) param);
                fragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                break;
            default:
                AppHelpers.logStringInt("Test ", nCameraId);
                break;
        }

        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only records the tapped position; setWiFi takes its own index and list arguments rather
        // than reading these fields.
        index = position;

    }


    public void setWiFi(String password, int index, List<WiFiInfo> list) {

        System.out.println("data 1234" + list.get(index).ssid + " mode:" + list.get(index).mode + " encrypt:" + list.get(index).enctype);

        // index must be within the list's bounds; password.getBytes() encodes with the platform
        // default charset.
        CameraList.getInstance().selectCamera.setWiFiInfo(list.get(index).ssid, password.getBytes(), list.get(index).mode, list.get(index).enctype);
    }

    public void registerNotifier() {
        // The same listener is registered on notifiers 2 and 3 with the same value, 1000.
        NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);
        NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
    }

    public void unregisterNotifier() {
        NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
        NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);

    }
}

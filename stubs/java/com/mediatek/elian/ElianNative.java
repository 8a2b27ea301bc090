// Stands in for the smart-config library (com.mediatek.elian.ElianNative), which broadcasts the
// Wi-Fi name and password for a camera waiting to be set up. Here the cameras the host set up
// off the Wi-Fi hear it and join (see com.tutk.IOTC.Camera); no native code, nothing is sent.
package com.mediatek.elian;

import com.tutk.IOTC.Camera;

public class ElianNative {

    public static boolean LoadLib() {
        return true;
    }

    public static int InitSmartConnection(String target, int sendV1, int sendV4) {
        return 0;
    }

    public static int StartSmartConnection(String ssid, String password, String custom, byte authMode) {
        Camera.joinWifi(ssid);
        return 0;
    }

    // Nothing keeps broadcasting, so stopping is always done.
    public static int StopSmartConnection() {
        return 0;
    }
}

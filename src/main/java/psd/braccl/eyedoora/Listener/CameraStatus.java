package psd.braccl.eyedoora.Listener;

import com.tutk.IOTC.Camera;

/**
 * Connection state of a camera as CPPCamera maps it; isOnline is true once it is connected.
 */
public interface CameraStatus {
    void onCameraStatusChange(Camera camera, int msgType, boolean isOnline);
}

/*
 * Permission callback that opens the history screen for the camera selected in CameraList; screen
 * must be set first. When the permission is granted and the camera has a UID, it leaves
 * screen.isDownloadedPressed true, so CameraPlayerScreen.onPause keeps the stream attached. It
 * then starts SeemoHistoryActivity with uid, device_core_id and camera_name extras. On denial it
 * lists the denied permissions in a toast.
 */
package psd.braccl.eyedoora.UiVideoCamera;

public class HistoryPermissionListener implements com.gun0912.tedpermission.PermissionListener {
    public CameraPlayerScreen screen;

    @Override
    public void onPermissionDenied(java.util.ArrayList<String> deniedPermissions)
    {
        android.widget.Toast.makeText(screen, app.helpers.AppHelpers.startBuilder("Permission Denied\n").append(deniedPermissions.toString()).toString(), android.widget.Toast.LENGTH_SHORT).show();
        screen.isDownloadedPressed=false;
        screen.isDownloadedPressed=true;
        // Clearing the screen's reference drops this request from the screen.
        screen.permission=null;
    }

    @Override
    public void onPermissionGranted()
    {
        // With no selected camera the user is asked to retry, and screen.permission is left as it
        // is.
        if (com.belnevel.camera.model.CameraList.getInstance().getSelectCamera() == null) {
            android.widget.Toast.makeText(screen, "Please try again later", android.widget.Toast.LENGTH_SHORT).show();
        }
        else {
            if (com.belnevel.camera.model.CameraList.getInstance().getSelectCamera().getUID() == null) {
            }
            else {
                screen.isDownloadedPressed=false;
                screen.isDownloadedPressed=true;
                android.content.Intent intent = new android.content.Intent(screen, psd.braccl.eyedoora.Temp.SeemoHistoryActivity.class);
                intent.putExtra("uid", com.belnevel.camera.model.CameraList.getInstance().getSelectCamera().getUID());
                intent.putExtra("device_core_id", com.belnevel.camera.model.CameraList.getInstance().getSelectCamera().getDevice_core_id());
                intent.putExtra("camera_name", com.belnevel.camera.model.CameraList.getInstance().getSelectCamera().getDevice_name());
                screen.startActivity(intent);
                screen.permission=null;
            }
        }
    }
}

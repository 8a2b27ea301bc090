/*
 * Handles the server's reply to a delete request for the screen's camera; screen must be set
 * before the reply comes. On success it removes screen.current_uid from CameraList and the local
 * database, flags the deletion, returns result -1, which is Activity.RESULT_OK, and finishes the
 * screen. Failures and exceptions are shown in an instant dialog.
 */
package psd.braccl.eyedoora.UiVideoCamera;

public class DeviceDeleteResponseListener implements psd.braccl.eyedoora.Listener.serverResponse {
    public CameraPlayerScreen screen;

    @Override
    public void onLoading(boolean loading)
    {
    }

    @Override
    public void onSuccessOfServer(org.json.JSONObject object, boolean success, String message)
    {
        if(success) {
            try {

                psd.braccl.eyedoora.Database.MyLocalDatabase database = new psd.braccl.eyedoora.Database.MyLocalDatabase(screen);
                database.open();
                com.belnevel.camera.model.CameraList.getInstance().deleteCameraFromList(screen.current_uid);
                database.deleteByUID(screen.current_uid);
                psd.braccl.eyedoora.GlobalData.GlobalData.isDeletedDevice = true;
                database.close();
                android.content.Intent intent = new android.content.Intent();
                screen.setResult(-1, intent);
                screen.finish();
                // The toast uses the finishing screen as its context.
                android.widget.Toast.makeText(screen, "Device deleted", android.widget.Toast.LENGTH_SHORT).show();
} catch(Exception e) {
                psd.braccl.eyedoora.DialogInterface.InstantDialogShow.showInstantDialog(screen, app.helpers.AppHelpers.startBuilder("Error : ").append(e.getMessage()).toString());
                e.printStackTrace();
            }
        }
        else{
            psd.braccl.eyedoora.DialogInterface.InstantDialogShow.showInstantDialog(screen, "Failed to delete camera");
        }
    }
}

package psd.braccl.eyedoora.UiAddCamera;

import app.helpers.AppHelpers;

import android.content.Intent;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;

/**
 * A grant opens AddCameraFirstTime through the host activity with REQUEST_FIST_TIME. this$0 must
 * be assigned before either callback runs.
 */
public class NoCameraViewFragment$2 implements PermissionListener {
   public NoCameraViewFragment this$0;

   public void onPermissionDenied(ArrayList<String> deniedPermissions) {
      Toast.makeText(this.this$0.getActivity(), AppHelpers.startBuilder("Permission Denied\n").append(deniedPermissions.toString()).toString(), 0).show();
   }

   public void onPermissionGranted() {
      Intent intent = new Intent(this.this$0.getActivity(), AddCameraFirstTime.class);
      this.this$0.getActivity().startActivityForResult(intent, this.this$0.REQUEST_FIST_TIME);
   }
}

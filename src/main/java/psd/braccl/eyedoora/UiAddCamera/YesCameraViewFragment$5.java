/*
 * Permission callback for the first-time add flow. On grant, the fragment's activity starts
 * AddCameraFirstTime with firstTimeRequestCode, so the result returns to that activity. On denial
 * it toasts the denied permissions. The fragment field must be set before either callback runs.
 */
package psd.braccl.eyedoora.UiAddCamera;

import android.content.Intent;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;

public class YesCameraViewFragment$5 implements PermissionListener{
    public YesCameraViewFragment fragment;
    @Override
    public void onPermissionGranted() {
        Intent i= new Intent(fragment.getActivity(),AddCameraFirstTime.class);
        fragment.getActivity().startActivityForResult(i,fragment.firstTimeRequestCode);
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
        Toast.makeText(fragment.getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Empty-state screen shown when no camera exists, offering ways to start adding one. Views are
 * looked up through the host activity once it is created. Clicks on the handled views run a
 * permission check first. A grant opens the next screen through the host activity's
 * startActivityForResult, so results return to the activity with the request codes defined here,
 * not to this fragment. A denial only shows a toast listing what was refused.
 */
package psd.braccl.eyedoora.UiAddCamera;

import app.helpers.AppHelpers;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

import psd.braccl.eyedoora.AddDevice.ScanQRCode;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.R;

public class NoCameraViewFragment extends Fragment implements
        View.OnTouchListener, View.OnClickListener, Animation.AnimationListener {

    /**
     * Click listeners are set on these three as well, but onClick has no case for their ids, so
     * tapping them does nothing.
     */
    public RelativeLayout firstTimeLayout, secondTimeLayout, plusLayout;
    public LinearLayout addFirstLayout, nextFirstLayout;

    public TextView iconText, titleText;
    /**
     * Request codes that let the host activity tell which flow returned: 1 first-time setup, 2
     * second-time setup, 3 QR scan.
     */
    public int REQUEST_FIST_TIME = 1, REQUEST_SECOND_TIME = 2, REQUEST_SCAN = 3;
    public Animation slideInLeftAnimation, slideInRightAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not applied against the
        // container.
        LinearLayout mainLayout = (LinearLayout) inflater.inflate(
                R.layout.add_device_first_time, null);
        return mainLayout;
    }

    /**
     * Lookups go through the activity's view tree, so this must run after the fragment's view is
     * attached; onActivityCreated is where it is called.
     */
    public void initView() {
        firstTimeLayout = (RelativeLayout) getActivity().findViewById(
                R.id.rel_fst_time);
        secondTimeLayout = (RelativeLayout) getActivity().findViewById(
                R.id.rel_scn_time);
        plusLayout = (RelativeLayout) getActivity().findViewById(
                R.id.rel_plus);
        addFirstLayout = (LinearLayout) getActivity().findViewById(
                R.id.lin_add_first);
        nextFirstLayout = (LinearLayout) getActivity().findViewById(
                R.id.bt_next_first);
        iconText = (TextView) getActivity().findViewById(R.id.text_with_icon);
        titleText = (TextView) getActivity().findViewById(R.id.title_text);
        titleText.setText("MY DEVICES");
        firstTimeLayout.setOnClickListener(this);
        secondTimeLayout.setOnClickListener(this);
        addFirstLayout.setOnClickListener(this);
        nextFirstLayout.setOnClickListener(this);
        plusLayout.setOnClickListener(this);
        iconText.setOnClickListener(this);

        slideInLeftAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_slide_in_left);
        slideInRightAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_slide_in_right);
        AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_out_left);
        AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_out_right);

        // This fragment receives the slide-in callbacks, and all three callbacks are empty.
        slideInLeftAnimation.setAnimationListener(this);
        slideInRightAnimation.setAnimationListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onAnimationEnd(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onClick(View view) {
        // Each handled click first resets GlobalData.isPermittedForNextPage, then asks for
        // permissions; the next screen opens only from the listener's grant callback.
        int key = view.getId();
        switch (key) {
            // Next needs only the camera permission and leads to second-time setup.
            case R.id.bt_next_first:
                GlobalData.isPermittedForNextPage = false;
                new TedPermission(getActivity())
                        .setPermissionListener(secondTimePermissionListener)
                        .setDeniedMessage(
                                "If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(
                                Manifest.permission.CAMERA)
                        .check();
                break;
            // Adding a device needs camera, Wi-Fi state and location permissions and leads to the
            // QR scanner; the icon text below does the same.
            case R.id.lin_add_first:
                GlobalData.isPermittedForNextPage = false;
                new TedPermission(getActivity())
                        .setPermissionListener(scanPermissionListener)
                        .setDeniedMessage(
                                "If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.CHANGE_WIFI_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        ).check();
                break;
            case R.id.text_with_icon:
                GlobalData.isPermittedForNextPage = false;
                new TedPermission(getActivity())
                        .setPermissionListener(scanPermissionListener)
                        .setDeniedMessage(
                                "If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.CHANGE_WIFI_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        ).check();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Claims down and up events so the gesture is consumed; any other action returns false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else return motionEvent.getAction() == MotionEvent.ACTION_UP;
    }

    /**
     * A grant opens AddCameraFirstTime through the host activity with REQUEST_FIST_TIME.
     */
    public PermissionListener firstTimePermissionListener = new PermissionListener() {
        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // Lists the refused names in ArrayList form, e.g. "Permission
            // Denied\n[android.permission.CAMERA]".
            Toast.makeText(getActivity(), AppHelpers.startBuilder("Permission Denied\n").append(deniedPermissions.toString()).toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPermissionGranted() {
            Intent intent = new Intent(getActivity(), AddCameraFirstTime.class);
            getActivity().startActivityForResult(intent, REQUEST_FIST_TIME);
        }
    };
    /**
     * A grant opens AddCameraSecondTime through the host activity with REQUEST_SECOND_TIME.
     */
    public PermissionListener secondTimePermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Intent intent = new Intent(getActivity(), AddCameraSecondTime.class);
            getActivity().startActivityForResult(intent, REQUEST_SECOND_TIME);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), AppHelpers.startBuilder("Permission Denied\n").append(deniedPermissions.toString()).toString(), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * A grant opens ScanQRCode with REQUEST_SCAN, and the result goes to the host activity.
     */
    public PermissionListener scanPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Intent intent = new Intent(getActivity(), ScanQRCode.class);
            getActivity().startActivityForResult(intent, REQUEST_SCAN);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), AppHelpers.startBuilder("Permission Denied\n").append(deniedPermissions.toString()).toString(), Toast.LENGTH_SHORT).show();
        }
    };
}

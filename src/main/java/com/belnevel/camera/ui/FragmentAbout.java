/*
 * Shows device information for the camera selected in CameraList: its UID, the firmware version it
 * reports, and upgrade or recovery options. onCreateView keeps the inflated view, and
 * onActivityCreated binds widgets, asks the camera for its version and starts a timeout. The
 * version arrives through eventNotify, which posts UI work to the main thread and then asks the
 * firmware server for upgrade and recovery URLs through serverResponseListener. Those flags and
 * URLs enable the two buttons, and a confirmed click sends an OTA command to the camera. Notifier
 * listeners are registered in onStart and removed in onStop, so events only reach a started
 * fragment.
 */
package com.belnevel.camera.ui;

import app.helpers.AppHelpers;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnevel.camera.CppApplication;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.utilities.DialogCreator;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.FirmwareModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.FirmwareVersion.DeviceFirmwareCheck;

public class FragmentAbout extends Fragment implements IEventListener,View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,View.OnTouchListener {

    public View view;
    public TextView titleText,firmwareVersion,updatedFirmwareVersion,cameraUid,cameraFirmwareInfo,recoveryButton,upgradeButton;
    public ImageView backButton;
    public SwipeRefreshLayout swipeContainer;
    /**
     * Both availability flags stay false until a successful server reply, so the upgrade and
     * recovery buttons do nothing before then.
     */
    public boolean upgradeAvailable = false;
    public boolean recoveryAvailable = false;
    /**
     * True while the fragment waits for the version event; the timer's onFinish acts only while it
     * is still true, and eventNotify clears it.
     */
    public boolean isGotCurrentSettings=true;
    public String upgradeUrl = null;
    public String recoveryUrl = null;
    public CountDownTimer countDownTimer;

    public void back() {
        CameraSettingsFragmentAcrtivity cameraSettingsFragmentAcrtivity = (CameraSettingsFragmentAcrtivity) getActivity();
        cameraSettingsFragmentAcrtivity.onBackMenuPress();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having stored the inflated layout in view, which the fragment
        // lifecycle calls first.
        titleText = (TextView) view.findViewById(R.id.title_text);
        firmwareVersion = (TextView) view.findViewById(R.id.farmware_version);
        updatedFirmwareVersion = (TextView) view.findViewById(R.id.updated_farmware_version);
        cameraUid = (TextView) view.findViewById(R.id.tx_camera_uid);
        cameraUid = (TextView) view.findViewById(R.id.tx_camera_uid);
        cameraFirmwareInfo = (TextView) view.findViewById(R.id.camera_firmware_information);
        recoveryButton = (TextView) view.findViewById(R.id.tx_recovery);
        upgradeButton = (TextView) view.findViewById(R.id.tx_upgrade);

        backButton = (ImageView) view.findViewById(R.id.im_back);
        backButton.setOnClickListener(this);
        recoveryButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        titleText.setText("Device Information");
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        // The spinner stays on until eventNotify or the timeout turns it off.
        swipeContainer.setRefreshing(true);
        getFarmwareVersion();
        setUid();
        // Stop the refresh indicator if no firmware version arrived within 10 seconds
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

                if(isGotCurrentSettings) {
                    swipeContainer.setRefreshing(false);
                    upgradeButton.setText("Your device is in offline!");
                }
            }
        }.start();
    }


    public serverResponse serverResponseListener = new serverResponse() {
        @Override
        public void onLoading(boolean isLodaing) {

        }

        @Override
        public void onSuccessOfServer(JSONObject jsonRespones, boolean strResult, String strMessage) {
            cameraFirmwareInfo.setText(strMessage);
            if(strResult)
                try {
                    // Assignments run in order, so if a later key is missing, the values set
                    // before the JSONException stay and the rest keep their previous values.
                    upgradeAvailable = jsonRespones.getJSONObject("data").getBoolean("is_upgrade");

                    if(upgradeAvailable) {
                        upgradeUrl = jsonRespones.getJSONObject("data").getString("upgrade_url");
                        upgradeButton.setBackgroundResource(R.drawable.see_buttoncorner_enable);
                    }
                    // Recovery is offered on every successful reply, while upgrade depends on
                    // is_upgrade.
                    recoveryAvailable = true;
                    recoveryUrl = jsonRespones.getJSONObject("data").getString("recover_url");
                    recoveryButton.setBackgroundResource(R.drawable.see_buttoncorner);
                    updatedFirmwareVersion.setText( jsonRespones.getJSONObject("data").getString("current_version"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        }
    };
    public boolean isShowingDialog = false;
    /**
     * Builds the dialog each call but shows it only if none is open; the dialog cannot be
     * cancelled, so only Close clears isShowingDialog and allows the next one.
     */
    public void showDialog(String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(message);
        builder1.setCancelable(false);
        builder1.setNeutralButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        isShowingDialog = false;
                    }
                });

        if(!isShowingDialog) {
            builder1.show();
            isShowingDialog=true;
        }
    }

    @Override
    public int eventNotify(int event, Object data) {
        AppHelpers.logStringInt("Event type ", event);
        switch (event) {
            case 61618:
                // Widgets may only be touched on the main thread, so each case posts a Runnable
                // instead of updating views directly.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        firmwareVersion.setText((String) data);
                        DeviceFirmwareCheck deviceFirmwareCheck = new DeviceFirmwareCheck(getActivity(),serverResponseListener);
                        FirmwareModel firmwareModel = new FirmwareModel();
                        firmwareModel.setSeemo("YOUR_FIRMWARE_API_KEY");
                        firmwareModel.setProduct_id("1");
                        firmwareModel.setHw_version("1.00");
                        // The version is read back from the TextView just set from data. For
                        // example, a camera report of 1:2:3 becomes 1.2.3 after replaceAll.
                        String previousVersion =firmwareVersion.getText().toString().trim();
                        String replaceValue = previousVersion.replaceAll(":",".");
                        firmwareModel.setPrev_version(replaceValue);
                        deviceFirmwareCheck.GetDownloadedDataForDevice(firmwareModel);
                        // Re-finds the container if it was never bound, so the spinner can still
                        // be stopped.
                        if(swipeContainer==null)
                            swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
                        swipeContainer.setRefreshing(false);
                        isGotCurrentSettings=false;
                    }
                });
                break;
            case 61865:
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        showDialog(getActivity().getString(R.string.firmware_upgraded));
                    }
                });
                break;
        }

        return 0;
    }

    /**
     * Both notifiers deliver into eventNotify; onStop pairs this with unregisterNotifier so the
     * listener is not registered twice across restarts.
     */
    public void registerNotifier() {
        NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);
        NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
    }

    public void unregisterNotifier() {
        NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
        NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.im_back:
                // Finishes the whole host activity rather than calling back().
                getActivity().finish();
                break;
            case R.id.tx_recovery:
                // Clicks before the server reply, or after a failed one, are ignored because the
                // flags are still false.
                if(recoveryAvailable)
                    showUpgradeDialog(recoveryUrl, false);
                break;
            case R.id.tx_upgrade:
                if(upgradeAvailable)
                    showUpgradeDialog(upgradeUrl, true);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                view = inflater.inflate(R.layout.see_device_about, container, false);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterNotifier();
    }

    @Override
    public void onRefresh() {
        // Asks again; the spinner is cleared by the version event, and the timeout is restarted
        // for each refresh.
        countDownTimer.cancel();
        isGotCurrentSettings = true;
        countDownTimer.start();
        getFarmwareVersion();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerNotifier();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed, so normal handling continues.
        return  false;
    }

    public void getFarmwareVersion() {
        // With no selected camera nothing is requested, and the spinner is left for the timeout to
        // stop.
        if (CameraList.getInstance().selectCamera != null) {
            CameraList.getInstance().selectCamera.getFarmwareVersion();
        }
    }

    public void setUid() {
        if (CameraList.getInstance().selectCamera != null)
             cameraUid.setText(CameraList.getInstance().selectCamera.getUID());
        else
            cameraUid.setText("Camera busy");
    }

    public void upgradeCamera(String url, int type, int constant) {
        // Expects CameraList to hold a selected camera, since it is dereferenced directly; the URL
        // is sent as bytes in the platform default charset.
        CameraList.getInstance().selectCamera.setOTAUpgradeCamera(type, url.getBytes(), constant);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage("Yes! you did it. \nYour camera on its way to upgrade firmware. So smart user!");
        builder1.setCancelable(false);
        builder1.setNeutralButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closing the confirmation ends the activity, so the screen is not left
                        // showing pre-upgrade data.
                        getActivity().finish();
                    }
                });

        builder1.show();
    }

    /**
     * Uses isUpgradeValue to choose both the dialog texts and the OTA type passed to
     * upgradeCamera.
     */
    public void showUpgradeDialog(final String url, final boolean isUpgradeValue) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        CppApplication.onLogFebric("Settings","UpgradeFirmware");
                        // Upgrade maps to type 1 and recovery to type 4, both with a constant of
                        // -1.
                        upgradeCamera(url,isUpgradeValue ? 1 : 4,-1);
                        break;

                    // Cancel only dismisses the dialog; no command reaches the camera.
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked

                        break;
                }
            }
        };

        DialogCreator dialogCreator = new DialogCreator();
        dialogCreator.showDialog(getActivity(), getString(isUpgradeValue ? R.string.update : R.string.recovery), getString(isUpgradeValue ? R.string.update_message : R.string.recovery_message), getString(R.string.btn_ok), getString(R.string.cancel), dialogClickListener);
    }

}

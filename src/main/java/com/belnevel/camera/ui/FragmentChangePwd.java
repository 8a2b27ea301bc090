/*
 * Changes the password of the selected camera in two stages: first on the device, then in the
 * server's record. The confirm button validates the three fields and, when online, shows a
 * progress dialog and calls changePwd on the camera. The device's reply reaches eventNotify; a
 * zero result sends the new password to the server through updatePasswordByUID. The server
 * response then updates the matching in-memory Values.list entries and shows a dialog. Listeners
 * are registered in onActivityCreated and removed in onDestroy.
 */
package com.belnevel.camera.ui;

import app.helpers.AppHelpers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnevel.camera.CppApplication;
import com.belnevel.camera.controller.ChangePwdController;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;

import org.json.JSONObject;

import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.DialogInterface.InstantDialogShow;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceEditModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceEditRequest;
import psd.braccl.eyedoora.Temp.Values;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class FragmentChangePwd extends Fragment implements View.OnClickListener, IEventListener, CommonDialog.DialogClickListener {

    public View view;
    public EditText old_pwd;
    public EditText new_pwd;
    public ImageView oldPasswordShowIcon, newPasswordShowIcon, confirmPasswordShowIcon;
    public EditText confirm_pwd;
    public LinearLayout backLayout;
    public TextView titleText;
    public ChangePwdController controller;
    /**
     * Each flag is true while its field is masked; the matching eye icon flips it and the field's
     * input type.
     */
    public boolean isPassChecked = true, isNewPassCheck = true, isConPassCheck = true;
    /**
     * Created in onCreateView and shown on submit; it is dismissed by the server callbacks or by a
     * failed device reply.
     */
    public ProgressDialog progressDialog;

    public FragmentChangePwd() {
        // Required empty public constructor
    }

    /**
     * Returns true when at least one of the three fields has text, so onClick's negation catches
     * only the case where all three are empty. For example, old "abc" with the others empty
     * returns true, and validation moves on to the other checks.
     */
    private boolean isEmptyField() {
        if (AppHelpers.textLength(old_pwd) != 0 || AppHelpers.textLength(new_pwd) != 0 || AppHelpers.textLength(confirm_pwd) != 0)
            return true;
        else return false;
    }

    /**
     * Callback passed to DeviceEditRequest in updatePasswordByUID; it receives the server's answer
     * to the password update.
     */
    public serverResponse serverResponseListener = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {
            // Dismisses the dialog whatever the isLoading value is.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        }

        @Override
        public void onSuccessOfServer(JSONObject response, boolean success, String message) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (success) {
                try {
                    // Expects data.device_password in the response; a missing key throws
                    // JSONException, whose message is shown in the error dialog.
                    JSONObject data = response.getJSONObject("data");
                    String newPassword = data.getString("device_password");
                    // Every Values.list entry whose UID matches the selected camera gets the new
                    // password; with no match the list is left unchanged.
                    for (int i = 0; i < Values.list.size(); i++) {

                        //Checking The Device in List
                        if (CameraList.getInstance().selectCamera.getUID().equals(Values.list.get(i).getDevice_UID())) {
                            Values.list.get(i).setDevice_password(newPassword);
                        }
                    }

                    // Success dialogs use request code 10 and error dialogs use 11;
                    // onDialogClickListener acts only on request code 1.
                    ShowMyCustomeMessageToAlertDialogNew("Congratulations", "Device password has been changed successfully!", 10, "success");

                } catch (Exception e) {
                    ShowMyCustomeMessageToAlertDialogNew("Alert", e.getMessage(), 11, "error");
                }

            } else {
                ShowMyCustomeMessageToAlertDialogNew("Alert", message, 11, "error");
            }
        }
    };

    public void ShowMyCustomeMessageToAlertDialogNew(String title, String messageText, int requestCode, String what) {
        CommonDialog commonDialog = new CommonDialog(getActivity());
        // The requestCode passed here is what onDialogClickListener receives when the dialog's
        // button is pressed.
        commonDialog.setDialogClickListener(this, requestCode);

        // what picks the icon: "success" or "error"; any other value shows no dialog.
        if (what.equals("success")) {
            String messageYes = StringFromXML.getStringFromXMLResource(getActivity(), R.string.button_text_ok);
            commonDialog.ShowMyOwnDialogCommon(title, messageText, messageYes, R.drawable.congratulation_alert, "1", "0");
        } else if (what.equals("error")) {
            commonDialog.setDialogClickListener(this, requestCode);
            String messageYes = StringFromXML.getStringFromXMLResource(getActivity(), R.string.button_text_ok);
            commonDialog.ShowMyOwnDialogCommon(title, messageText, messageYes, R.drawable.alert_new, "1", "0");
        }
    }

    public void back() {
        ((CameraSettingsFragmentAcrtivity) getActivity()).onBackMenuPress();
    }

    // This event notifies that we have got the response from the device after a command is sent to it
    @Override
    public int eventNotify(int eventType, Object data) {
        // Cast before the switch, so a non-Integer payload throws for every event type. A null
        // payload for event 819 throws when it is unboxed in the comparison.
        Integer da = (Integer) data;
        AppHelpers.logStringInt("Event type ", eventType);
        switch (eventType) {
            // Password change response; 0 means the device accepted the new password
            case 819:

                if (da == 0) {
                    // getNewPwd reads the field at the moment this runs, so text edited after
                    // submitting is what the server receives.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePasswordByUID(
                                    CameraList.getInstance().selectCamera.getUID(),
                                    getNewPwd(),
                                    CameraList.getInstance().selectCamera.getDevice_core_id()
                            );
                        }


                    });

                } else {
                    // On a failed reply the dialog is shown and the activity is then finished
                    // straight away.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Show the alert
                    new CommonDialog(getContext()).ShowMyOwnDialogCommon(
                            "Alert",
                            "Device is in offline. Please try again later!",
                            StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok),
                            R.drawable.alert_new,
                            "1",
                            "0");
                    getActivity().finish();
                }
                break;
        }
        return 0;
    }

    public String getNewPwd() {
        // Trimmed here, while the validation checks compare untrimmed text. For example, " abcde "
        // passes the match check against an identical confirm field, and "abcde" is what is sent.
        return new_pwd.getText().toString().trim();
    }

    public boolean isLengthPwd() {

        // The minimum is five characters as counted by AppHelpers.textLength: 5 passes, 4 fails.
        return (AppHelpers.textLength(new_pwd) >= 5);
    }

    public boolean isOldPwdCorrect() {
        // Exact, case-sensitive comparison of the raw old-password text with the password held on
        // the selected camera.
        if (old_pwd.getText().toString().equals(CameraList.getInstance().selectCamera.password)) {
            return true;
        }

        return false;
    }

    public boolean isPwdValid() {
        // True only when the new password is non-empty and exactly equal to the confirm field.
        if (!TextUtils.isEmpty(new_pwd.getText().toString()) && new_pwd.getText().toString().equals(confirm_pwd.getText().toString())) {
            return true;
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerNotifier();
        titleText = (TextView) view.findViewById(R.id.title_text);
        backLayout = (LinearLayout) view.findViewById(R.id.llback);
        RelativeLayout menuLayout = (RelativeLayout) view.findViewById(R.id.menuLayout);
        menuLayout.setVisibility(View.GONE);
        backLayout.setOnClickListener(this);
        titleText.setText("Change Device Password");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.llback:
                back();
                break;

            case R.id.btn_confirm_pin:
                String message = "";
                if (!isEmptyField()) {
                    message = "Please fill the required fields.";
                    ShowMyCustomeMessageToAlertDialogNew("Alert", message, 11, "error");

                } else {
                    // When any check fails, the message names the first failing check in this
                    // order: default password, old password, match, length. For example, a new
                    // password equal to the default plus a wrong old password reports only
                    // "Default password is not allowed".
                    if (!isOldPwdCorrect() || !isPwdValid() || !isLengthPwd() || (!notDefaultPassword())) {
                        if (!notDefaultPassword()) {
                            message = "Default password is not allowed";
                        } else if (!isOldPwdCorrect()) {
                            message = "Your given old password was incorrect";
                        } else if (!isPwdValid()) {
                            message = "New password does not match with confirm password!";
                        } else if (!isLengthPwd()) {
                            message = "Password length should be at least five character";
                        }
                        ShowMyCustomeMessageToAlertDialogNew("Alert", message, 11, "error");
                    } else {
                        // Check internet connection
                        if (NetworkUtility.haveNetworkConnection(getContext())) {
                            // Shown before the device command; the device reply path and the
                            // server callbacks dismiss it.
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.show();
                            CameraList.getInstance().selectCamera.changePwd(getNewPwd());
                        } else {
                            // Show the alert
                            new CommonDialog(getContext()).ShowMyOwnDialogCommon(
                                    "Alert",
                                    StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check),
                                    StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok),
                                    R.drawable.alert_new,
                                    "1",
                                    "0");

                        }
                    }
                }

                break;
        }
    }

    private boolean notDefaultPassword() {
        // Exact comparison of the untrimmed new-password text with the camera's default password.
        String defaultPassword = CameraList.getInstance().selectCamera.getDefault_password();
        String newPwd = new_pwd.getText().toString();
        if (!defaultPassword.equals(newPwd)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        controller = new ChangePwdController(this);
        view = inflater.inflate(R.layout.layout_change_password_new, container, false);
        old_pwd = (EditText) view.findViewById(R.id.input_password);
        new_pwd = (EditText) view.findViewById(R.id.input_new_password);
        confirm_pwd = (EditText) view.findViewById(R.id.input_conf_password);
        oldPasswordShowIcon  = (ImageView) view.findViewById(R.id.tvOldPasswordShow);
        newPasswordShowIcon  = (ImageView) view.findViewById(R.id.tvPasswordShow);
        confirmPasswordShowIcon  = (ImageView) view.findViewById(R.id.tvConfirmPasswordShow);
        // Must exist before any notifier event or server callback runs, since they call isShowing
        // on it; registration happens later, in onActivityCreated.
        progressDialog = new ProgressDialog(getActivity());
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm_pin);
        btn_confirm.setOnClickListener(this);

        oldPasswordShowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPassChecked) {
                    // VISIBLE_PASSWORD reveals the text, and the eye_hide icon marks that the next
                    // tap masks it again.
                    old_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    oldPasswordShowIcon.setImageResource(R.drawable.eye_hide);
                    isPassChecked = false;
                } else {
                    old_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    oldPasswordShowIcon.setImageResource(R.drawable.eye);
                    isPassChecked = true;
                }
            }
        });

        newPasswordShowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewPassCheck) {
                    new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPasswordShowIcon.setImageResource(R.drawable.eye_hide);
                    isNewPassCheck = false;
                } else {
                    new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPasswordShowIcon.setImageResource(R.drawable.eye);
                    isNewPassCheck = true;
                }
            }
        });

        confirmPasswordShowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConPassCheck) {
                    confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmPasswordShowIcon.setImageResource(R.drawable.eye_hide);
                    isConPassCheck = false;
                } else {
                    confirm_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPasswordShowIcon.setImageResource(R.drawable.eye);
                    isConPassCheck = true;
                }
            }
        });

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onActivityCreated, so device replies are delivered for
        // the fragment's whole life, including while it is paused.
        unregisterNotifier();
    }

    @Override
    public void onDialogClickListener(int requestCode, int whichBtn, String BtnTxt) {
        // Only request code 1 with button 10 is acted on; every other combination is ignored.
        switch (requestCode) {
            case 1:
                switch (whichBtn) {
                    case 10: {
                        passwordSuccessfullyChanged();
                        break;
                    }
                }
                break;
        }
    }

    public void passwordSuccessNotChanged(String resultMessage) {
        // Shows the given message through InstantDialogShow.
        InstantDialogShow.showInstantDialog(getActivity(), resultMessage);
    }


    public void passwordSuccessfullyChanged() {
        // Stores the new trimmed password in the local database under the camera's UID, opening
        // and closing the helper around the write, then finishes the activity.
        MyLocalDatabase mDbHelper = new MyLocalDatabase(CppApplication.getAppContext());
        mDbHelper.open();
        mDbHelper.updatePassword(CameraList.getInstance().selectCamera.getUID(), getNewPwd());
        mDbHelper.close();

        getActivity().finish();
    }

    public void registerNotifier() {
        // Registers on notifiers 2 and 3, the same two that unregisterNotifier releases.
        NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);

        NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
    }

    /*
   This method is used to un-register the listeners registered in registerNotifier
    */
    public void unregisterNotifier() {
        NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);

        NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
    }

    public void updatePasswordByUID(String deviceUID, String newPassword, String deviceCoreId) {
        // Builds the edit model from the stored user id plus the device UID, new password and core
        // id, then sends it. The result arrives asynchronously in serverResponseListener.
        UserData userData = new UserData(getActivity());
        DeviceEditModel deviceModel = new DeviceEditModel();
        deviceModel.setUser_id(userData.getUser_id());
        deviceModel.setDevice_UID(deviceUID);
        deviceModel.setDevice_password(newPassword);
        deviceModel.setDevice_core_id(deviceCoreId);
        new DeviceEditRequest(getActivity(), serverResponseListener).SendDeviceEditData(deviceModel);
    }


}

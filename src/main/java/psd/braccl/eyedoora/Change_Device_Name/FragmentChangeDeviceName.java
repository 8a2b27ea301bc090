/*
 * Screen for renaming a device. It fills the name field from the fragment arguments and checks the
 * entered name on confirm. It then sends the name with the uid, core id and current user id to the
 * server and shows the outcome in a dialog. Dialogs are tagged 10 for success and 11 for errors.
 * When the dialog callback reports id 1 with element 10, the name is written to the selected
 * camera in CameraList, GlobalData.DeviceNameChange is set to "1", and the hosting activity
 * finishes. The back control delegates to the host, which must be a
 * CameraSettingsFragmentAcrtivity.
 */
package psd.braccl.eyedoora.Change_Device_Name;

import app.helpers.AppHelpers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnevel.camera.model.CameraList;

import org.json.JSONObject;

import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceEditModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceNameChange;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class FragmentChangeDeviceName extends Fragment implements View.OnClickListener, CommonDialog.DialogClickListener {

    /**
     * Holds the inflated layout; onCreateView assigns it before initViews reads views from it.
     */
    public View view;

    public TextView titleView;
    public EditText deviceNameInput;
    public Button confirmButton;

    public LinearLayout backLayout;


    /**
     * Receives the server outcome from DeviceNameChange; the same message parameter is shown on
     * both success and failure.
     */
    public serverResponse responseListener = new serverResponse() {
        @Override
        public void onSuccessOfServer(JSONObject rootObject, boolean result, String errorMessage) {

            if (result) {
                try {

                    // Tag 10 is the only tag onDialogClickListener acts on, so only this path
                    // updates the local name and closes the screen.
                    ShowMyCustomeMessageToAlertDialogNew("Congratulations", errorMessage, 10, "success");

                } catch (Exception ex) {

                    ShowMyCustomeMessageToAlertDialogNew("Alert", ex.getMessage(), 11, "error");
                }

            } else {

                ShowMyCustomeMessageToAlertDialogNew("Alert", errorMessage, 11, "error");

            }


        }

        @Override
        public void onLoading(boolean isLoading) {

        }

    };

    private void backFromPage() {
        CameraSettingsFragmentAcrtivity cameraSettingsFragment = (CameraSettingsFragmentAcrtivity) getActivity();
        // The cast throws ClassCastException if any other activity hosts the fragment.
        cameraSettingsFragment.onBackMenuPress();
    }

    private void initViews() {
        titleView = view.findViewById(R.id.title_text);
        backLayout = view.findViewById(R.id.llback);
        deviceNameInput = view.findViewById(R.id.etDeviceName);
        confirmButton = view.findViewById(R.id.btn_confirm_submit);
        titleView.setText("Change Device Name");

        RelativeLayout menuLayout = view.findViewById(R.id.menuLayout);
        menuLayout.setVisibility(View.GONE);
        // deviceName, uid and coreId all come from this bundle; without it the field starts empty
        // and confirm ends in the "some problems" alert.
        if (getArguments() != null) {
            deviceNameInput.setText(getArguments().getString("deviceName"));
        }


    }

    /**
     * Returns true when the field has at least one character and false when it is empty; onClick
     * treats false as the missing-field case.
     */
    private boolean isEmptyField() {
        int len = AppHelpers.textLength(deviceNameInput);
        if (len == 0) {
            return false;
        } else {
            return true;
        }
    }

    private void onclickListener() {
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void sendDeviceNameChange(String uid, String coreId, String name, String userId) {


        // The server request carries the user, device UID, core id and new name; its reply arrives
        // in responseListener.
        DeviceEditModel param = new DeviceEditModel();
        param.setUser_id(userId);
        param.setDevice_UID(uid);
        param.setDevice_core_id(coreId);
        param.setDevice_name(name);


        DeviceNameChange deviceNameChange = new DeviceNameChange(getActivity(), responseListener);
        deviceNameChange.SendDeviceChangeName(param);

    }


    /**
     * which is the tag given to the dialog with this fragment as click listener; this class uses
     * 10 for success and 11 for errors.
     */
    public void ShowMyCustomeMessageToAlertDialogNew(String Title, String Message, int which, String type) {

        CommonDialog alert = new CommonDialog(this.getActivity());
        alert.setDialogClickListener(this, which);

        String btnTxt = "";
        int icon = 0;
        if (type.equals("success")) {
            btnTxt = StringFromXML.getStringFromXMLResource(getActivity(), R.string.button_text_ok);
            icon = (R.drawable.congratulation_alert);
        } else if (type.equals("error")) {
            alert.setDialogClickListener(this, which);
            btnTxt = StringFromXML.getStringFromXMLResource(getActivity(), R.string.button_text_ok);
            icon = (R.drawable.alert_new);
        } else {
            // A type other than "success" or "error" shows no dialog at all.
            return;
        }
        alert.ShowMyOwnDialogCommon(Title, Message, btnTxt, icon, "1", "0");

    }

    /**
     * Example: a 50-character name passes and a 51-character name fails. An empty field also
     * passes, so emptiness must be checked first.
     */
    public boolean isValidLengthDeviceName() {
        boolean flag = false;
        int len = AppHelpers.textLength(deviceNameInput);
        if (len > 50) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.llback:
                backFromPage();
                break;

            case R.id.btn_confirm_submit:


                String errorFirst = "Please fill up the missing field.";
                String errorSecond = "Device name not more than 50 characters";
                String errorThird = "Some problems have been occurred, please try again later!";


                // Both checks run first, and the empty check takes priority. An empty field always
                // gets the missing-field message, even though it passes the length check.
                boolean flag = isEmptyField();
                boolean flagLen = isValidLengthDeviceName();
                if (!flag) {
                    ShowMyCustomeMessageToAlertDialogNew("Alert", errorFirst, 11, "error");
                } else if (flagLen) {


                    if (getArguments() != null) {

                        // Without a connection, a plain dialog with no click listener is shown, so
                        // that path never reaches the finish logic.
                        if (NetworkUtility.haveNetworkConnection(getContext())) {
                            UserData userData = new UserData(getContext());
                            // The user id comes from stored UserData, and the name is sent exactly
                            // as typed, with no trimming.
                            sendDeviceNameChange(getArguments().getString("uid"), getArguments().getString("coreId"), deviceNameInput.getText().toString(), userData.getUser_id());
                        } else {
                            CommonDialog commonDialog = new CommonDialog(getContext());
                            commonDialog.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                        }

                    } else {
                        // some problems have been occurred showing and try later
                        ShowMyCustomeMessageToAlertDialogNew("Alert", errorThird, 11, "error");
                    }


                } else if (!flagLen) {
                    ShowMyCustomeMessageToAlertDialogNew("Alert", errorSecond, 11, "error");
                }
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager attaches the returned view.
        view = inflater.inflate(R.layout.fragment_fragment_change_device_name, container, false);


        initViews();
        onclickListener();


        return view;
    }

    @Override
    public void onDialogClickListener(int id_dialog, int element, String data) {

        if (id_dialog == 1 && element == 10) {

            // Runs only after a success dialog. It updates the in-memory selected camera and
            // raises the shared GlobalData flag before the activity closes.
            CameraList.getInstance().selectCamera.setDevice_name(deviceNameInput.getText().toString());
            GlobalData.DeviceNameChange = "1";
            getActivity().finish();
        }

    }
}

/*
 * Shows the Wi-Fi networks found around the selected camera and lets the user send a new password
 * for one of them. onCreateView builds the list view, a WiFiSettingController bound to this
 * fragment and a spinner the user cannot cancel. When the phone is online and a camera is
 * selected, it also registers the controller's notifier. setWiFiList replaces the rows. Tapping a
 * row opens showSetWiFiDialog, whose OK button shows the spinner and passes the password and row
 * position to controller.setWiFi. onDestroy unregisters the notifier and drops any reconnect still
 * pending from camreaReInitiate.
 */
package com.belnevel.camera.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belnevel.camera.controller.WiFiSettingController;
import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.model.WiFiInfo;
import com.belnevel.camera.utilities.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Temp.Values;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class FragmentWiFiSetting extends Fragment implements View.OnClickListener, CommonDialog.DialogClickListener {
    public ProgressDialog progresLoader;
    /**
     * Built when the fragment is constructed, so it posts to that thread's looper. It is kept in a
     * field so onDestroy can remove whatever is still queued on it.
     */
    private final Handler reInitHandler = new Handler();
    public WiFiSettingController controller;
    /**
     * Row source for the click listener: a tapped position indexes this list. setWiFiList points
     * it at the same list the adapter shows, so positions and rows stay in step.
     */
    public List<WiFiInfo> wifiList;
    public TextView titleText, listStatusText, nearbyText;
    public ImageView backButton;
    public View view;
    public ListView wifiListView;
    public WiFiListAdapter adapter;
    /**
     * Set by the WEP radio groups in showSetWiFiDialog: wepKeyIndex becomes 1 to 4 and authType 0
     * or 1. Both start at 0 and keep their last value across dialogs until another radio is
     * checked.
     */
    public byte authType, wepKeyIndex;
    /**
     * Starts with one placeholder entry. WiFiSettingServerResponse replaces it with the strings of
     * a server "data" array.
     */
    public String[] responseItems = {"test"};

    /**
     * Maps the codes 0 to 6 to a label, for example 3 to "WPA TKIP" and 6 to "WPA2 AES". Any other
     * value, such as 7 or -1, falls through and stays "Unknown".
     */
    private String getWifiSecurity(int enctype) {
        String wifiSecurity = "Unknown";
        if (enctype == 0) {
            wifiSecurity = "Invalid";
        } else if (enctype == 1) {
            wifiSecurity = "None";
        } else if (enctype == 2) {
            wifiSecurity = "WEP";
        } else if (enctype == 3) {
            wifiSecurity = "WPA TKIP";
        } else if (enctype == 4) {
            wifiSecurity = "WPA AES";
        } else if (enctype == 5) {
            wifiSecurity = "WPA2 TKIP";
        } else if (enctype == 6) {
            wifiSecurity = "WPA2 AES";
        }
        return wifiSecurity;
    }

    /**
     * After 30 s on the main looper, rebuilds and reconnects every Values.list entry whose
     * UID matches the selected camera, then closes the loader and reports success. With no match,
     * nothing is dismissed, and the loader cannot be cancelled by the user.
     */
    public void camreaReInitiate() {
        reInitHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < Values.list.size(); i++) {
                    // The loop does not stop at the first match. Several entries with the same UID
                    // would each get a new connection attempt and their own success dialog.
                    if (CameraList.getInstance().selectCamera.getUID().equals(Values.list.get(i).getDevice_UID())) {
                        CPPCamera camera1 = new CPPCamera(Values.list.get(i).getDevice_UID(), Values.list.get(i).getDevice_name(), Values.list.get(i).getDevice_password());
                        camera1.initConnect();
                        // Only a loader that is still visible is dismissed. A second matching
                        // entry finds it already closed.
                        if (progresLoader.isShowing()) {
                            progresLoader.dismiss();
                        }
                        ShowMessage("Success");
                    }
                }
            }
        }, 30000); // 30000 = 30 seconds.
    }


    /**
     * Only "Success" and "Error" produce a dialog; any other text does nothing. Both dialogs
     * register this fragment with 11, so their button clicks come back through
     * onDialogClickListener.
     */
    public void ShowMessage(String message) {
        CommonDialog commonDialog;
        if (message.equals("Success")) {
            commonDialog = new CommonDialog(getContext());
            commonDialog.setDialogClickListener(this, 11);
            commonDialog.ShowMyOwnDialogCommon("Congratulations", "Wifi has been changed successfully", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.congratulation_alert, "1", "0");

        } else if (message.equals("Error")) {
            commonDialog = new CommonDialog(getContext());
            commonDialog.setDialogClickListener(this, 11);
            commonDialog.ShowMyOwnDialogCommon("Alert", "Some errors have been occurred. Please try again later.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
        }
    }

    @Override
    public void onDialogClickListener(int dialog, int option, String text) {
        // The host activity closes only when dialog is 1 and option is 11, which is the value
        // ShowMessage registers. Any other combination is ignored.
        if (dialog == 1 && option == 11) {
            getActivity().finish();
        }
    }

    /**
     * Closes the host activity directly, unlike onClick, which goes through onBackMenuPress.
     */
    public void back() {
        getActivity().finish();
    }

    /**
     * Only creates the loader. It must run before anything shows or dismisses progresLoader, which
     * onCreateView ensures by calling it before the network check.
     */
    public void getViewIDs() {
        progresLoader = new ProgressDialog(getActivity()); // loader is used to show progress of loading.
        // Because it cannot be cancelled, the spinner stays up after OK until code dismisses it,
        // for example camreaReInitiate or WiFiSettingServerResponse.
        progresLoader.setCancelable(false);
        progresLoader.setMessage("Loading...");
        progresLoader.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the view stored by onCreateView, which the fragment lifecycle runs before
        // onActivityCreated.
        titleText = (TextView) view.findViewById(R.id.title_text);
        backButton = (ImageView) view.findViewById(R.id.im_back);
        backButton.setOnClickListener(this);
        titleText.setText("Change Wifi");
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the host is CameraSettingsFragmentAcrtivity; any other host throws
        // ClassCastException here.
        if (v.getId() == R.id.im_back)
            ((CameraSettingsFragmentAcrtivity) getActivity()).onBackMenuPress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.wifi_setting, container, false);
        wifiList = new ArrayList<>();
        wifiListView = (ListView) view.findViewById(R.id.wifilist);
        listStatusText = (TextView) view.findViewById(R.id.wait_searching_list);
        nearbyText=(TextView)view.findViewById(R.id.nearbytv);

        // The controller gets this fragment as its only link back to the UI.
        controller = new WiFiSettingController(this);
        getViewIDs();

        // Offline, no adapter is set and no notifier is registered. The status text shows the
        // internet message and the "nearby" label is hidden.
        if(NetworkUtility.haveNetworkConnection(getContext())) {
            if (CameraList.getInstance().selectCamera != null) {
                adapter = new WiFiListAdapter(getActivity());
                wifiListView.setAdapter(adapter);
                controller.registerNotifier();

                if (progresLoader.isShowing()) {
                    progresLoader.dismiss();
                }
            } else {
                if (progresLoader.isShowing()) {
                    progresLoader.dismiss();
                }
                // With no selected camera there is nothing to scan for, so the activity closes.
                getActivity().finish();
            }
        }
            else{
                listStatusText.setText(R.string.internet_msg_changewifi);
                nearbyText.setVisibility(View.GONE);
            CommonDialog commonDialog=new CommonDialog(getContext());
            commonDialog.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(getContext(),R.string.internet_connection_check),StringFromXML.getStringFromXMLResource(getContext(),R.string.button_text_ok),R.drawable.alert_new,"1","0");

        }

        // The listener is attached on every path. The SSID goes through NetworkUtils.decodeSsid
        // before it reaches the dialog.
        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                WiFiInfo info = wifiList.get(position);
                showSetWiFiDialog(NetworkUtils.decodeSsid(info.ssid), info.enctype, info.signal, position);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerNotifier in onCreateView. Passing null to removeCallbacksAndMessages
        // clears every queued Runnable, so a reconnect scheduled less than 30 s earlier never runs
        // after destruction.
        controller.unregisterNotifier();
        reInitHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An empty result shows a "no wifi" message; otherwise the status text is hidden. The rows are
     * copied into a temporary list, and any exception while iterating is printed and ends the
     * copy. If the copy has entries, result is cleared and refilled with them, so the same list
     * object becomes both wifiList and the adapter's data.
     */
    public void setWiFiList(List<WiFiInfo> result) {
        if (result.size() == 0)
            listStatusText.setText("No wifi found around that device.");
        else
            listStatusText.setVisibility(View.GONE);
        List<WiFiInfo> dummy = new ArrayList<>();
        try {
            for (WiFiInfo info : result)
                dummy.add(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, 3 networks give a copy of 3, and result is cleared and refilled with the
        // same 3 in order. An empty copy leaves result untouched.
        if (dummy.size() != 0) {
            result.clear();
            result.addAll(dummy);
        }
        wifiList = result;
        adapter.setList(result);
        adapter.notifyDataSetChanged();
    }

    /**
     * position is passed unchanged to controller.setWiFi, so it must still index the controller's
     * list of networks.
     */
    public void showSetWiFiDialog(String ssid, int enctype, int signal, final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(getText(R.string.wifi));
        dialog.setIcon(android.R.drawable.ic_menu_more);
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.manage_device_wifi, null);
        dialog.setView(view);
        final TextView ssidText = (TextView) view.findViewById(R.id.spinWiFiSSID);
        final TextView strengthText = (TextView) view.findViewById(R.id.txtWiFiSignal);
        final TextView authText = (TextView) view.findViewById(R.id.txtWiFiSecurity);
        final EditText passwordText = (EditText) view.findViewById(R.id.edtWiFiPassword);
        final RadioGroup keyRadio = (RadioGroup) view.findViewById(R.id.keyRadio);
        final RadioGroup authRadio = (RadioGroup) view.findViewById(R.id.autheticationRadio);
        final RadioGroup keyFormatRadio = (RadioGroup) view.findViewById(R.id.keyFormatRadio);
        final RadioGroup bitRadio = (RadioGroup) view.findViewById(R.id.bitRadio);
        final CheckBox showHiddenPass = (CheckBox) view.findViewById(R.id.chbShowHiddenPassword);
        Button OKButton = (Button) view.findViewById(R.id.btnOK);
        Button CancelButton = (Button) view.findViewById(R.id.btnCancel);
        ssidText.setText(ssid);
        String security = getWifiSecurity(enctype);
        authText.setText(security);
        strengthText.setText(signal + "%");
        // Converts 5 dp to pixels for extra left padding. At density 2.0 that adds 10 px; at 1.5
        // it adds (int) 7.5 = 7.
        float scale = getActivity().getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (5 * scale);
        showHiddenPass.setPadding(showHiddenPass.getPaddingLeft() + dpAsPixels, showHiddenPass.getPaddingTop(),
                showHiddenPass.getPaddingRight(), showHiddenPass.getPaddingBottom());
        // Only WEP shows the key index and authentication radios. Other types keep the visibility
        // the layout gives them.
        if (getWifiSecurity(enctype).equalsIgnoreCase("WEP")) {
            keyRadio.setVisibility(View.VISIBLE);
            authRadio.setVisibility(View.VISIBLE);
        }

        keyRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.keyOne:
                        // An id outside the four keys leaves wepKeyIndex unchanged.
                        wepKeyIndex = 1;
                        break;
                    case R.id.keyTwo:
                        wepKeyIndex = 2;
                        break;
                    case R.id.keyThree:
                        wepKeyIndex = 3;
                        break;
                    case R.id.keyFour:
                        wepKeyIndex = 4;
                        break;
                }
            }
        });
        authRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.openSysterm:
                        authType = 0;
                        break;
                    case R.id.shareSysterm:
                        authType = 1;
                        break;
                }
            }
        });

        showHiddenPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                passwordText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            }
        });
        OKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming is only used for the emptiness test: "   " is rejected, while " abc "
                // is sent with its spaces.
                if (passwordText.getText().toString().trim().length() > 0) {
                    // Shown before setWiFi and not cancellable, so it stays until another part of
                    // the flow dismisses it.
                    progresLoader.show();
                    String connectionPassword = passwordText.getText().toString();
                    controller.setWiFi(connectionPassword, position);
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "Password field empty", Toast.LENGTH_SHORT).show();
                }

            }
        });
        CancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}

/*
 * Builds a camera settings screen and passes every user action to a SettingCameraController, which
 * receives this fragment and calls back into the public methods here. onCreateView inflates the
 * layout and registers the controller as the click listener on each option and as the change
 * listener on the environment and motion seek bars. onActivityCreated then creates the shared
 * preference store and loads both seek bars from it. The remaining methods do one of three things:
 * swap this fragment for a sub-screen in fragments_container, show dialogs whose buttons forward
 * to the controller or to setters on the selected camera, or send the device removal request whose
 * listener clears local data and finishes the host activity.
 */
package com.belnevel.camera.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belnevel.camera.controller.SettingCameraController;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.utilities.DialogCreator;
import com.belnevel.camera.utilities.PushServer;

import org.json.JSONObject;

import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.DialogInterface.InstantDialogShow;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceDeleteModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceDelete;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Utility.UserData;

/**
 * View side of the settings screen; its fields are public and shared with the controller, which is
 * handed this fragment in its constructor.
 */
public class FragmentSettingCamera extends Fragment
    {

        /**
         * Single listener for all clicks and seek bar changes on this screen; a new instance is
         * made in each onCreateView, before onResume and onPause use its notifier methods.
         */
        public SettingCameraController controller;
        public ImageView backButton;
        public TextView titleText;
        public View view ;
        public SeekBar environmentSeekBar,motionSeekBar;

        /**
         * Null until onActivityCreated runs, so setEnvironment, setMotion and refreshSeekValue
         * must not be called before then.
         */
        public MySharedPref sharedPref;

        /**
         * Hold the last raw text typed into the FTP dialog; they are written even when the
         * empty-field check fails.
         */
        public String ftpServer,ftpUser,ftpPassword,ftpPort;

        /**
         * UID of the camera whose removal was last requested; deleteListener reads it when the
         * server answers.
         */
        public String deviceUid;

        /**
         * Runs after onCreateView, so both seek bars already exist here, and the preference store
         * can be built from getActivity(), which is attached by this point.
         */
        @Override
        public void onActivityCreated(  Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            sharedPref=new MySharedPref(getActivity());

            // The controller is already the change listener, so these setProgress calls also
            // notify it, with the framework's fromUser flag false.
            environmentSeekBar.setProgress(sharedPref.getEnvironment());
            motionSeekBar.setProgress(sharedPref.getMotion());
        }

        @Override
        public View onCreateView(  LayoutInflater inflater,   ViewGroup container,   Bundle savedInstanceState) {
            // The controller gets this fragment so it can call the navigation, dialog and setter
            // methods below.
            controller=new SettingCameraController(this);

            view = inflater.inflate(R.layout.sim_device_settings_new, container, false);

            TextView changePwd = view.findViewById(R.id.tx_change_pass);
            TextView setFTP = view.findViewById(R.id.tx_set_ftp);
            TextView hideServerNameTime=view.findViewById(R.id.tx_hide_time);
            TextView setCallVideoUpload=view.findViewById(R.id.tx_set_call_record);
            TextView setContinuousVideoUpload=view.findViewById(R.id.tx_set_continnuous_record);

            TextView cameraVerifySumpple=view.findViewById(R.id.tx_set_camera_verify_sumpple);
            TextView cameraVerifyBangla=view.findViewById(R.id.tx_set_camera_verify_bangla);

            environmentSeekBar=view.findViewById(R.id.sk_environment);
            motionSeekBar=view.findViewById(R.id.sk_motion);

            // One controller serves both bars, so the SeekBar argument of each callback is what
            // tells them apart.
            environmentSeekBar.setOnSeekBarChangeListener(controller);
            motionSeekBar.setOnSeekBarChangeListener(controller);

            TextView changeWifi = view.findViewById(R.id.tx_change_wifi);
            TextView cameraVolume = view.findViewById(R.id.tx_camera_volume);
            TextView resetCamera = view.findViewById(R.id.tx_reset);
            TextView reboot = view.findViewById(R.id.tx_reboot);
            Button removeDevice = view.findViewById(R.id.bt_remove_device);

            titleText = view.findViewById(R.id.title_text);
            backButton = view.findViewById(R.id.im_back);

            backButton.setOnClickListener(controller);

            titleText.setText("Device Settings");

            // Every option shares the same controller, which receives the clicked view in onClick.
            changePwd.setOnClickListener(controller);
            changeWifi.setOnClickListener(controller);
            reboot.setOnClickListener(controller);
            resetCamera.setOnClickListener(controller);
            removeDevice.setOnClickListener(controller);
            cameraVolume.setOnClickListener(controller);

            hideServerNameTime.setOnClickListener(controller);
            setFTP.setOnClickListener(controller);
            setCallVideoUpload.setOnClickListener(controller);
            setContinuousVideoUpload.setOnClickListener(controller);
            cameraVerifySumpple.setOnClickListener(controller);
            cameraVerifyBangla.setOnClickListener(controller);

            return view;
        }

        @Override
        public void onPause() {
            super.onPause();
            // The controller's notifier is registered in onResume and unregistered in onPause.
            controller.unregisterNotifier();
        }

        @Override
        public void onResume() {
            super.onResume();
            controller.registerNotifier();
        }

        /**
         * Swaps this fragment for the password screen; adding the transaction to the back stack
         * lets Back reverse it, removing the new screen and putting this fragment back in the
         * container.
         */
        public void gotoChangePasswordScreen() {
            FragmentChangePwd fragmentChangePwd = new FragmentChangePwd();

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.add(R.id.fragments_container, fragmentChangePwd, "Fragment_Change_Password");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        /**
         * Same remove, add and back-stack pattern as gotoChangePasswordScreen, for the Wi-Fi
         * screen.
         */
        public void gotoWiFiSettingScreen() {
            FragmentWiFiSetting fragmentWiFiSetting = new FragmentWiFiSetting();

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.add(R.id.fragments_container, fragmentWiFiSetting, "Fragment_WiFi_Setting");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        /**
         * Shows FragmentVolumeSetting in the container using the same back-stack pattern.
         */
        public void getToVolumeChangeActivity() {
            FragmentVolumeSetting fragmentVolumeSetting = new FragmentVolumeSetting();

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.add(R.id.fragments_container, fragmentVolumeSetting, "FragmentVolumeSetting");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        /**
         * Unlike the other navigation methods this transaction is not added to the back stack, so
         * Back cannot return here from the video view; a fresh FragmentVideoView is created on
         * every call.
         */
        public void goBackVideoScreen() {
            FragmentVideoView fragmentVideoView = new FragmentVideoView();

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.add(R.id.fragments_container, fragmentVideoView, "Fragment_Video_View");
            fragmentTransaction.commit();
        }

        /**
         * Reset needs explicit confirmation: the dialog is dismissed on any button, and only the
         * positive one reaches controller.resetCamera.
         */
        public void showResetDialog() {
            DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,  int which) {
                    dialog.dismiss();
                    if (which ==DialogInterface.BUTTON_POSITIVE) {
                        controller.resetCamera();
                    }
                }
            };

            new DialogCreator().showDialog(getActivity(),getString(R.string.reset),getString(R.string.reset_tips),getString(R.string.btn_ok),getString(R.string.cancel),listener);
        }

        /**
         * Same confirmation pattern as showResetDialog, leading to controller.rebootCamera.
         */
        public void showRebootDialog() {
            DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,  int which) {
                    dialog.dismiss();
                    if (which ==DialogInterface.BUTTON_POSITIVE) {
                        controller.rebootCamera();
                    }
                }
            };

            new DialogCreator().showDialog(getActivity(),getString(R.string.reboot),getString(R.string.reboot_tips),getString(R.string.btn_ok),getString(R.string.cancel),listener);
        }

        /**
         * On confirmation the core id, UID and password are read from the selected camera at click
         * time, not when the dialog opens, together with the signed-in user's id.
         */
        public void showDeviceDeleteDialog() {

            DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,  int which) {
                    dialog.dismiss();
                    if (which ==DialogInterface.BUTTON_POSITIVE) {
                        UserData userData=new UserData(getActivity());

                        deleteDeviceFromLocalStore(CameraList.getInstance().selectCamera.getDevice_core_id(),
                                CameraList.getInstance().selectCamera.getUID(),
                                CameraList.getInstance().selectCamera.password, userData.getUser_id());
                    }
                }
            };

            new DialogCreator().showDialog(getActivity(),getString(R.string.delete),getString(R.string.remove_tips),getString(R.string.btn_ok),getString(R.string.cancel),listener);
        }

        /**
         * index preselects the current mode in the list from R.array.environment_mode. Any
         * callback value other than BUTTON_POSITIVE is passed on unchanged as the level; a list
         * tap delivers the item position, so tapping the third entry calls
         * controller.setEnvironment(2).
         */
        public void showEnvironmentDialog(int index) {
            DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,  int which) {
                    dialog.dismiss();

                    if (which != DialogInterface.BUTTON_POSITIVE) {
                        controller.setEnvironment(which);
                    }
                }
            };

            new DialogCreator().showDialog(getActivity(),getString(R.string.enviroment),getString(R.string.cancel),
                    getResources().getStringArray(R.array.environment_mode),index,listener);
        }

        /**
         * Motion counterpart of showEnvironmentDialog, using R.array.motion and
         * controller.setMotion with the same value rule.
         */
        public void showMotionDialog(int index) {
            DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,  int which) {
                    dialog.dismiss();

                    if (which != DialogInterface.BUTTON_POSITIVE) {
                        controller.setMotion(which);
                    }
                }
            };

            new DialogCreator().showDialog(getActivity(),getString(R.string.motion),getString(R.string.cancel),
                    getResources().getStringArray(R.array.motion),index,listener);
        }

        /**
         * Counts any character, so a single space passes; the text it gets here comes from
         * EditText toString, which does not return null.
         */
        public boolean isNotEmpty(String data) {
            return data.length() > 0;
        }

        public void showToast(String text){
            Toast.makeText(getActivity(),text,Toast.LENGTH_SHORT).show();
        }

        /**
         * Collects server, user, password and port from four inputs; the layout is inflated
         * against the fragment's root only for layout parameters and is not attached to it.
         */
        public void showDialogforFTP() {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("Change FTP Server");
            LayoutInflater inflate1 =
                    LayoutInflater.from(getActivity());
            final View promptsView =
                    inflate1.inflate(R.layout.temp_input_ftp, (ViewGroup) getView(), false);
            final EditText etFtpServer =
                    (EditText) promptsView.findViewById(R.id.input_ftp_server);
            final EditText etFtpUser =
                    (EditText) promptsView.findViewById(R.id.input_ftp_user);
            final EditText etFtpPass =
                    (EditText) promptsView.findViewById(R.id.input_ftp_pass);
            final EditText etFtpPort =
                    (EditText) promptsView.findViewById(R.id.input_ftp_port);

            alertDialogBuilder.setView(promptsView);

            alertDialogBuilder.setPositiveButton("Change now",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                             // All four fields are overwritten before the check, so a rejected
                             // entry still replaces earlier values.
                             ftpServer=etFtpServer.getText().toString();
                             ftpUser=etFtpUser.getText().toString();
                             ftpPassword=etFtpPass.getText().toString();
                             ftpPort=etFtpPort.getText().toString();

                            // The checks short-circuit at the first empty field; any empty field
                            // shows the toast instead of cancelling, and because the dialog was
                            // already dismissed the form is gone when the toast appears.
                            if (isNotEmpty(ftpServer) && isNotEmpty(ftpUser) && isNotEmpty(ftpPassword)&& isNotEmpty(ftpPort)) {
                                dialog.cancel();
                            }
                            else
                                showToast("All field necessary");

                        }
                    });


            // Only closes the dialog; the ftp fields keep whatever they held before.
            alertDialogBuilder.setNegativeButton("Set default",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();


        }

        /**
         * Asks for an infrared mode and stores a code on the selected camera: AUTO gives 0,
         * Disable gives 1 and Enable gives 2, using the positive, negative and neutral buttons so
         * all three appear together.
         */
        public void dialogForHideOrShowServerTime() {

            final AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());

            alt_bld.setTitle("Enable IR SENSOR?");
            alt_bld.setMessage("What would you like to do?");

            alt_bld.setPositiveButton("AUTO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    setIRENABLERequest(0);

                }
            });

            alt_bld.setNegativeButton("Disable", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    setIRENABLERequest(1);

                }
            });

            alt_bld.setNeutralButton("Enable", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    setIRENABLERequest(2);

                }
            });

            AlertDialog alert11 = alt_bld.create();
            alert11.show();
        }

        /**
         * The positive button turns continuous upload on and the negative turns it off; closing
         * the dialog without a button changes nothing.
         */
        public void dialogForContinuousVideoUpload() {

            final AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());

            alt_bld.setTitle("Continuous Video upload?");
            alt_bld.setMessage("Are you sure want to upload video continuously?\n\n N:B- It may cause other video event like motion and call short time video");

            alt_bld.setPositiveButton("Turn on", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    setAllTimeVideoEnable(true);

                }
            });

            alt_bld.setNegativeButton("Turn off", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    setAllTimeVideoEnable(false);

                }
            });

            AlertDialog alert11 = alt_bld.create();
            alert11.show();
        }

        /**
         * Same on and off pattern for short video on a bell ring, routed to setCallFeatureEnable.
         */
        public void dialogForCallVideoUpload() {

            final AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());

            alt_bld.setTitle("Short video on RING BELL?");
            alt_bld.setMessage("Are you sure want to upload short video on ?\n\n N:B- If continuous video is enabled then It may or may not send short video");

            alt_bld.setPositiveButton("Turn on", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    setCallFeatureEnable(true);

                }
            });

            alt_bld.setNegativeButton("Turn off", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    setCallFeatureEnable(false);

                }
            });

            AlertDialog alert11 = alt_bld.create();
            alert11.show();
        }



        /**
         * Persist the level to the shared preferences; the seek bars only show it after
         * refreshSeekValue is called.
         */
        public void setEnvironment(int level) {
            sharedPref.setEnvironment(level);
        }

        public void setMotion(int level) {
            sharedPref.setMotion(level);
        }

        /**
         * Reads both stored levels back into the bars, so after setEnvironment(3) the environment
         * bar shows progress 3.
         */
        public void refreshSeekValue() {
            environmentSeekBar.setProgress(sharedPref.getEnvironment());
            motionSeekBar.setProgress(sharedPref.getMotion());
        }

        /**
         * type is stored on the selected camera as given and echoed after "Camera verified " in
         * the toast.
         */
        public void setCameraVerify(String type){

            CameraList.getInstance().selectCamera.setVerifyCamera(type);
            Toast.makeText(getActivity(),"Camera verified "+type,Toast.LENGTH_SHORT).show();
        }

        /**
         * The flag goes to the selected camera, and the toast text follows it: true shows the
         * enabled message, false the disabled one.
         */
        public void setCallFeatureEnable(boolean flag) {

            CameraList.getInstance().selectCamera.setCallFTP(flag);
            Toast.makeText(getActivity(),flag?"Call video/picture enabled":"Call video/picture disabled",Toast.LENGTH_SHORT).show();

        }

        public void setAllTimeVideoEnable(boolean flag) {

            CameraList.getInstance().selectCamera.setContinuousVideoUpload(flag);
            Toast.makeText(getActivity(),flag?"Continuous Video enabled":"Continuous Video disabled",Toast.LENGTH_SHORT).show();

        }

        /**
         * Only stores the code on the selected camera; unlike the other setters it shows no toast.
         */
        public void setIRENABLERequest(int value) {
            CameraList.getInstance().selectCamera.setNightVision(value);
        }

        /**
         * A value of 0 shows the off message; any other value, such as 1, shows the on message.
         */
        public void setHideName(int value) {
            CameraList.getInstance().selectCamera.setHideDoorbellName(value);

            Toast.makeText(getActivity(),value==0?"Server time on video screen turned off":"Server time on video screen turned on",Toast.LENGTH_SHORT).show();

        }

        public void  showDialogForEventName(String title,String message,String button){
            InstantDialogShow.showInstantDialog(getActivity(),title,message,button);
        }

        /**
         * Receives the result of the DeviceDelete request; only a successful response removes
         * anything locally, while a failure leaves all data as is and shows an error dialog.
         */
        public serverResponse deleteListener=new serverResponse() {
            @Override
            public void onLoading(boolean isLoading) {

            }

            // Order of work: the camera is removed from the in-memory list and from the database
            // by deviceUid, the deleted flag is set, the database is closed, push binding and
            // alarm info for this device token are removed, and finally the activity returns
            // RESULT_OK and finishes.
            @Override
            public void onSuccessOfServer(JSONObject jsonObject, boolean success, String responseData) {
                if(success){
                    try {
                        MyLocalDatabase database = new MyLocalDatabase(getActivity());
                        database.open();

                        // Relies on deviceUid having been set by deleteDeviceFromLocalStore before
                        // this response is handled.
                        CameraList.getInstance().deleteCameraFromList(deviceUid);
                        database.deleteByUID(deviceUid);
                        GlobalData.isDeletedDevice = true;
                        database.close();

                        //Stop Bind Camera
                        PushServer.unbindCamera(getActivity(), GlobalData.device_token,deviceUid);
                        PushServer.deletCameraAlarmInfo(getActivity(), GlobalData.device_token,deviceUid);

                        // The intent carries no extras; only the RESULT_OK code reports the
                        // successful removal to the caller.
                        Intent intent=new Intent();
                        getActivity().setResult(Activity.RESULT_OK,intent);
                        getActivity().finish();

                        // finish only requests the close, so getActivity still gives a usable
                        // context for this toast.
                        Toast.makeText(getActivity(), "Device deleted", Toast.LENGTH_SHORT).show();



                    }catch (Exception e){
                        // An exception from any step above stops the steps after it and shows its
                        // message; steps already done are not undone.
                        InstantDialogShow.showInstantDialog(getActivity(),"Error : "+e.getMessage());
                        e.printStackTrace();
                    }
                }else{
                    // Reached when the server reports failure; the list, database and push state
                    // are left untouched.
                    InstantDialogShow.showInstantDialog(getActivity(),"Failed to delete camera");
                }
            }
        };

        /**
         * Packs the four values into a DeviceDeleteModel and sends it through DeviceDelete with
         * deleteListener as callback; nothing local is removed here, only in the listener once the
         * server replies.
         */
        public void deleteDeviceFromLocalStore(String device_core_id, String udid, String password,String userId) {
            DeviceDeleteModel deviceModel=new DeviceDeleteModel();
            deviceModel.setDevice_password(password);
            deviceModel.setDevice_core_id(device_core_id);
            deviceModel.setDevice_UID(udid);
            deviceModel.setUserId(userId);


            DeviceDelete deviceDelete = new DeviceDelete(getActivity() , deleteListener);
            deviceDelete.SendDeviceDeleteData(deviceModel);
            // deleteListener reads this field, so it must hold the UID of this request by the time
            // the response is handled.
            deviceUid = udid;
        }

        /**
         * Closes the host activity without setting a result, unlike the successful delete path,
         * which sets RESULT_OK.
         */
        public void back() {
            getActivity().finish();
        }
    }

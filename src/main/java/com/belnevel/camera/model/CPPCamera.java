package com.belnevel.camera.model;

import app.helpers.AppHelpers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.belnevel.camera.CppApplication;
import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.phoneinterface.DeviceInfo;
import com.belnevel.camera.utilities.PhotoUtils;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import psd.braccl.eyedoora.AuthActivity;
import psd.braccl.eyedoora.Database.CameraLocalDatabaseKey;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.CameraStatus;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SeemoFeatures.OwnAVIOCTRLDEFs;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Temp.NotificationSettings;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

public class CPPCamera extends Camera implements IRegisterIOTCListener, CameraLocalDatabaseKey {

    public int cameraPosition = 0;
    public String ip;
    public String id;
    public String password;
    public String default_password;
    public String device_password;
    public String device_name;
    public String product_id;
    public String device_core_id;
    public boolean isListen;
    public boolean isSpeak;
    public String connect_status = "";
    public int isDeviceExpired;
    public List<WiFiInfo> wifi_list = new ArrayList<WiFiInfo>();
    public String speed;
    public String name;
    public String resolution;
    public long video_traffic;
    public float temp_size;

    public int total_size;
    public String snapshot_path;
    public String record_temp_path;
    public int avChannel;
    public int is_exp;
    public NotificationManager mNotificationManager;

    public int notificationID;

    public int notificationCount;

    public String MotionStatus;

    public String last_snapshot;

    public String setLast_snapshot_date_time;

    public CameraStatus cameraStatusListener = null;
    public final String ACTION_LATER = "seemo.examplevendor.doorbell";

    public CPPCamera(String id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
        // The camera registers itself, so all session, channel, frame and IOCTRL callbacks come
        // back to this object.
        registerIOTCListener(this);
    }

    /**
     * These functions returns the camera's basic information
     */
    public String getUID() {
        return id;
    }

    public String getDefault_password() {
        return default_password;
    }

    public String getDevice_password() {
        return device_password;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getDevice_core_id() {
        return device_core_id;
    }

    public String getStatus() {
        return connect_status;
    }

    /**
     * These functions take camera's basic information as arguments and set them into this class
     */
    public void setDefault_password(String default_password) {
        this.default_password = default_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setDevice_core_id(String device_core_id) {
        this.device_core_id = device_core_id;
    }



    public int getIsDeviceExpired() {

        MyLocalDatabase localDatabase = new MyLocalDatabase(CppApplication.getAppContext());
        localDatabase.open();
        // Opens and closes the database on every call and returns 1 or 0. The isDeviceExpired
        // field is not read or updated.
        int isExpired = localDatabase.isPackageExpired(getUID())?1:0;
        localDatabase.close();

        return isExpired;
    }

    @Override
    public void disconnect() {
        getUID();
        super.disconnect();
    }


    /* If connect status is equal to online that means camera is connected to server Hence further
    processing can be done with the stream*/


    public void record() {
        // Recording and snapshots run only while the connection text is exactly "Online" and an SD
        // card is present. Otherwise the call does nothing.
        if (connect_status.equals("Online") && DeviceInfo.isSdCardPresent()) {
            // The same call toggles recording. Stopping scans the last file into the media store.
            if (isRecord()) {
                stopRecord(avChannel);
                if (record_temp_path != null)
                    PhotoUtils.mediaScan(record_temp_path, "video/*");
            } else {
                //start recording
                File record_dir = new File(AppConstants.SD_CARD_RECORD_PATH);
                // mkdir creates one directory level only. A SecurityException is swallowed, and
                // recording is attempted even if the directory is still missing.
                if (!record_dir.exists()) {
                    try {
                        record_dir.mkdir();
                    } catch (SecurityException e) {
                    }
                }
                File temp_dir = new File(record_dir.getAbsolutePath() + "/" + id);
                if (!temp_dir.exists()) {
                    try {
                        temp_dir.mkdir();
                    } catch (SecurityException e) {
                    }
                }
                // Files go to <record dir>/<camera id>/<timestamped name>.mp4, so each camera
                // keeps its own folder.
                String temp_path = temp_dir.getAbsoluteFile() + "/" + PhotoUtils.getFileNameWithTime(".mp4");
                startRecord(avChannel, temp_path, 1);
                // The path is kept so the stop branch above can scan the finished file.
                record_temp_path = temp_path;
            }
        }
    }

    /* If connect status is equal to online that means camera is connected to server Hence further
 processing can be done with the stream*/

    public void snapshot() {
        // When SD Card is inserted
        if (connect_status.equals("Online") && DeviceInfo.isSdCardPresent()) {
            File snapshot_dir = new File(AppConstants.SD_CARD_SNAPSHOT_PATH);
            if (!snapshot_dir.exists()) {
                try {
                    snapshot_dir.mkdir();
                } catch (SecurityException e) {
                }
            }

            File temp_dir = new File(snapshot_dir.getAbsolutePath() + "/" + id);

            if (!temp_dir.exists()) {
                try {
                    temp_dir.mkdir();
                } catch (SecurityException e) {
                }
            }
            String temp_path = temp_dir.getAbsoluteFile() + "/" + PhotoUtils.getFileNameWithTime(".jpg");
            Bitmap bm = Snapshot(avChannel);
            // try to take a camera's snapshot
            if (bm != null && PhotoUtils.saveImage(temp_path, bm))
                PhotoUtils.mediaScan(temp_path, "image/*");
        }
    }

    /**
     * Toggles listening to the camera; speaking is stopped while listening.
     */
    public void listen() {
        // The flag is flipped first and decides the direction. Listening and speaking are kept
        // exclusive by stopping the other side before starting.
        isListen = !isListen;
        if (isListen) {
            stopSpeaking(avChannel);
            startListening(avChannel);
        } else stopListening(avChannel);
    }

    /**
     * Starts listening (stopping speaking first) if TRUE, stops listening if FALSE.
     */
    public void listen(boolean isListening) {
        // This form does not update isListen, so a later listen() toggles from the flag's old
        // value.
        if (isListening) {
            stopSpeaking(avChannel);
            startListening(avChannel);
        } else stopListening(avChannel);
    }

    /**
     * Toggles speaking to the camera; listening is stopped while speaking.
     */

    public void speak() {
        isSpeak = !isSpeak;
        if (isSpeak) {
            stopListening(avChannel);
            startSpeaking(avChannel);
        } else stopSpeaking(avChannel);
    }

    /**
     * Starts speaking (stopping listening first) if TRUE, stops speaking if FALSE.
     */
    public void speak(boolean isSpeaking) {
        // Only this form catches errors from the audio calls. Failures are printed and otherwise
        // ignored.
        try {
            if (isSpeaking) {
                stopListening(avChannel);
                startSpeaking(avChannel);
            } else {
                stopSpeaking(avChannel);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * This function answers incoming call
     */
    public void answerCall() {
        // Answer and refuse send the same command and differ only in the status byte: 1 to answer,
        // 2 to refuse.
        byte[] wParam = AVIOCTRLDEFs.SMsgAVIoctrAnswerStatus.parseContent((byte) 1);
        sendMessageToCamera(61696, wParam);
    }

    /**
     * This function refuses incoming call
     */
    public void refuseCall() {
        byte[] wParam = AVIOCTRLDEFs.SMsgAVIoctrAnswerStatus.parseContent((byte) 2);
        sendMessageToCamera(61696, wParam);
    }

    public void initConnect() {
        // The session is connected and channel avChannel started before any request is sent,
        // because every request below travels on that channel.
        connect(id, password);
        start(avChannel, "admin", password);
        setVerifyCamera("BANGLA");

        sendMessageToCamera(816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        sendMessageToCamera(808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
        sendMessageToCamera(810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        sendMessageToCamera(61621, AVIOCTRLDEFs.SMsgAVIoctrSendPushServerAddressReq.parseContent(AppConstants.SEND_URL_TO_DEVICE.getBytes()));

    }

    public void playIPCam() {
    }

    public void stopIPCam() {
    }

    public void changePwd(String newPwd) {
        // The stored password is switched as soon as the request is sent, without waiting for the
        // 819 reply. Any later reconnect uses the new password.
        sendMessageToCamera(818, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(password, newPwd));
        password = newPwd;
    }

    public void resetCamera() {
        sendMessageToCamera(61606, AVIOCTRLDEFs.SMsgAVIoctrlSetOneKeyFactorySettingReq.parseContent(0));
    }

    public void rebootCamera() {
        sendMessageToCamera(61604, AVIOCTRLDEFs.SMsgAVIoctrlSetOneKeyFactorySettingReq.parseContent(0));
    }
    public void setNightVision(int s) {
        // Only 0, 1 and 2 send anything. Any other value is ignored.
        if (s == 0) {
            sendMessageToCamera(61489, AVIOCTRLDEFs.SMsgAVIoctrlNightVisionSetReq.parseContent(0, 0, 0, 0));
        } else if (s == 1) {
            sendMessageToCamera(61489, AVIOCTRLDEFs.SMsgAVIoctrlNightVisionSetReq.parseContent(1, 1, 0, 0));
        } else if (s == 2) {
            sendMessageToCamera(61489, AVIOCTRLDEFs.SMsgAVIoctrlNightVisionSetReq.parseContent(1, 0, 0, 0));
        }
    }
    public void getSDFileList() {
        sendMessageToCamera(61726, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
    }

    public void getFarmwareVersion() {
        sendMessageToCamera(61617, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(avChannel));
    }


    public void deleteSDFile(byte[] filaName) {
        sendMessageToCamera(61730, AVIOCTRLDEFs.SMsgAVIoctrlDeleteSDFilesReq.parseContent(filaName));
    }

    public void startFileTransfer(String toPath, int fileFormatType) {
        startFileTransfer(avChannel, toPath, fileFormatType);
    }

    public void stopFileTransfer(int fileFormatType) {
        stopFileTransfer(avChannel, fileFormatType);
    }


    public void getWiFiList() {
        sendMessageToCamera(832, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
    }

    public void setWiFiInfo(byte[] wifiName, byte[] wifi_password, byte enctype, byte net) {
        sendMessageToCamera(834, AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(wifiName, wifi_password, enctype, net));
    }

    public void setContinuousVideoUpload(boolean enable) {
        if (enable) {
            // The two payloads differ only in the second, third and last fields.
            sendMessageToCamera(61629,
                    OwnAVIOCTRLDEFs.SMsgAVIoctrlSetAllTimeReq.parseContent(1, 1, 5, 1, (byte) 0, (byte) 10, (byte) 0, (byte) 1, 25, 1));
        } else {
            sendMessageToCamera(61629,
                    OwnAVIOCTRLDEFs.SMsgAVIoctrlSetAllTimeReq.parseContent(1, 0, 0, 1, (byte) 0, (byte) 10, (byte) 0, (byte) 1, 25, 0));
        }
    }

    public void setMotion(int s, boolean isEnable) {
        int avChannel = this.avChannel;
        if (isEnable) {
            sendMessageToCamera(804, AVIOCTRLDEFs.SMsgAVIoctrlMotionDetectReq.parseContent(avChannel, s, 0, 1, 1, 0, 0, 25, 1));
        } else {
            sendMessageToCamera(804, AVIOCTRLDEFs.SMsgAVIoctrlMotionDetectReq.parseContent(avChannel, s, 0, 1, 1, 3, 1, 25, 1));
        }
    }

    public void getMotion() {
        sendMessageToCamera(806, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(avChannel));
    }


    public void getNightVisionSettings()
    {
        sendMessageToCamera(61481, OwnAVIOCTRLDEFs.SMsgAVIoctrlGetNightVisionReq.parseContent(avChannel));
    }

    public void getEnvironmentMode() {
        sendMessageToCamera(866, AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq.parseContent(avChannel));
    }

    public void setEnvironmentMode(int s) {
        sendMessageToCamera(864, AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq.parseContent(avChannel, (byte) s));
    }

    public void getVideoMode() {
        sendMessageToCamera(882, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
    }

    public void setVideoMode(byte s) {
        sendMessageToCamera(880, AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(avChannel, s));
    }

    public List<WiFiInfo> getWifi_list() {
        return wifi_list;
    }

    public void setWifi_list(List<WiFiInfo> wifi_list) {
        this.wifi_list = wifi_list;
    }

    public void getVideoQuality() {
        sendMessageToCamera(802, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
    }

    public void setVideoQuality(byte s) {
        sendMessageToCamera(800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(avChannel, s, (byte) 0));
    }

    public void getVolume() {
        sendMessageToCamera(61627, AVIOCTRLDEFs.SMsgAVIoctrGetSoundReq.parseContent());
    }

    public void setVolume(byte[] s) {
        sendMessageToCamera(61625, AVIOCTRLDEFs.SMsgAVIoctrSetSoundReq.parseContent(s));
    }

    public void setOTAUpgradeCamera(int type, byte[] s, int size) {
        sendMessageToCamera(61864, AVIOCTRLDEFs.SMsgAVIoctrSetOTAReq.parseContent(type, s, size));
    }

    public void setPushServer(String s) {
        sendMessageToCamera(61621, AVIOCTRLDEFs.SMsgAVIoctrSendPushServerAddressReq.parseContent(s.getBytes()));
    }

    public void getTelegramSnapshot() {
        sendMessageToCamera(61748, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
    }

    public String getTelegramSnapshotPath() {
        File snapshot_dir = new File(AppConstants.TELEGRAM_SNAPSHOT_PATH);
        if (!snapshot_dir.exists()) {
            try {
                snapshot_dir.mkdir();
            } catch (SecurityException e) {
            }
        }
        File temp_dir = new File(snapshot_dir.getAbsolutePath() + "/" + id);

        if (!temp_dir.exists()) {
            try {
                temp_dir.mkdir();
            } catch (SecurityException e) {
            }
        }
        // The name is the current time in milliseconds. Two calls in the same millisecond give the
        // same path.
        String path = temp_dir.getAbsoluteFile() + "/" + System.currentTimeMillis()+".jpg";
        return path;
    }

    /**
     * Stores the text for a connection state, reconnects on lost or failed connections
     * and reports the state to the UI.
     */
    private void setStatus(int status) {
        AppHelpers.logStringInt("fdgkjkgh: ", status);

        switch (status) {
            case 1:
                connect_status = "Connecting";
                sendDataToUpdateUI(3, status);
                break;
            // Timeout, unknown device, failed connection and offline all tear the session down and
            // connect again with the current id and password. Disconnecting first means the new
            // connect does not start on top of the old session.
            case 6:
                connect_status = "Timeout";
                disconnect();
                initConnect();
                sendDataToUpdateUI(3, status);
                break;
            case 4:
                connect_status = "Unknown Device";
                disconnect();
                initConnect();
                sendDataToUpdateUI(3, status);
                break;
            case 8:
                connect_status = "Connect Failed";
                disconnect();
                initConnect();
                sendDataToUpdateUI(3, status);
                break;
            case 2:
                connect_status = "Online";
                sendDataToUpdateUI(3, status);
                break;
            case 3:
                connect_status = "Offline";
                disconnect();
                initConnect();
                sendDataToUpdateUI(3, status);
                break;
            // No reconnect here: initConnect would send the same stored password again.
            case 5:
                connect_status = "Wrong Password";
                sendDataToUpdateUI(3, status);
                break;
            // Unlisted states leave connect_status as it was but are still passed to the UI.
            default:
                sendDataToUpdateUI(3, status);
                break;
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {

        int res;
        String resText;

        switch (avIOCtrlMsgType) {

            case 61618:
                // version string from the device, dots shown as colons
                sendDataToUpdateUI(61618, strJoin(new String(data, 0, 32).trim().split("\\."), ":"));
                break;

            case 867:
                sendDataToUpdateUI(867, (int) data[4]);
                break;

            case 883:
                sendDataToUpdateUI(883, (int) data[4]);
                break;

            case 803:
                sendDataToUpdateUI(803, (int) data[4]);
                break;

            case 835:
                res = Packet.byteArrayToInt_Little(data, 0);
                AppHelpers.logStringInt(" res ", res);
                sendDataToUpdateUI(835, res);
                break;

            case 819:
                res = Packet.byteArrayToInt_Little(data, 0);
                sendDataToUpdateUI(819, res);
                break;

            case 839:
                res = Packet.byteArrayToInt_Little(data, 0);
                resText = " res " + res;
                break;

            case 865:
                res = Packet.byteArrayToInt_Little(data, 0);
                resText = " res " + res;
                break;

            case 61605:
                res = Packet.byteArrayToInt_Little(data, 0);
                resText = " res " + res;
                break;

            case 61607:
                res = Packet.byteArrayToInt_Little(data, 0);
                resText = " res " + res;
                break;

            case 61717:
                res = Packet.byteArrayToInt_Little(data, 0);
                resText = " res " + res;
                break;

            case 61488:
                byte s = data[4];

                // 1 = recording, 2 = not recording, 0 = unknown
                int isRecord = 0;
                // Only replies whose first byte is 1 are mapped. Byte 4 then gives 0 → 2 (not
                // recording) and 1 → 1 (recording). Every other combination is reported as 0.
                if (data[0] != 0)
                    if (data[0] == 1) {
                        if (s == 0) isRecord = 2;
                        else if (s == 1)
                            isRecord = 1;
                    }

                sendDataToUpdateUI(61488, isRecord);
                resText = "" + isRecord;
                break;


            case 833:
                int number = Packet.byteArrayToInt_Little(data, 0);

                // The list is cleared on every reply, so it only ever holds the latest scan.
                // Callers holding the list from getWifi_list see it change in place.
                wifi_list.clear();
                // A reply needs the 4-byte count plus at least one full 36-byte entry (4 + 36 =
                // 40) before anything is parsed. Otherwise the list stays empty.
                if (number > 0 && data.length >= 40) {
                    // The count is capped by what the packet can hold. For example, a 112-byte
                    // reply fits (112 - 4) / 36 = 3 entries, even if the header claims 5.
                    number = Math.min(number, (data.length - 4) / 36);
                    // each access point: 32 bytes ssid followed by 4 single bytes
                    for (int i = 0; i < number; ++i) {
                        byte[] ssid = new byte[32];
                        // Entry i starts after the 4-byte count at i * 36 + 4, so entry 2 starts
                        // at byte 76. Its ssid is bytes 76..107, and signal, mode, enctype and
                        // status follow at 108..111.
                        int wifi_array_index = i * 36 + 4;
                        System.arraycopy(data, wifi_array_index, ssid, 0, 32);
                        byte signal = data[wifi_array_index + 32];
                        byte mode = data[wifi_array_index + 33];
                        byte enctype = data[wifi_array_index + 34];
                        byte wifiStatus = data[wifi_array_index + 35];

                        WiFiInfo wiFiInfo = new WiFiInfo(ssid, signal, mode, enctype, wifiStatus);
                        wifi_list.add(wiFiInfo);
                    }
                }
                sendDataToUpdateUI(833, number);
                break;


            case 805:
                int mot = Packet.byteArrayToInt_Little(data, 0);
                AppHelpers.logStringInt(" res ", mot);

                int motFinal = 0;
                // Levels 0, 50, 75 and 100 map to 0..3. Any other value is reported as 0, the same
                // as level 0.
                if (mot == 0) {
                    motFinal = 0;
                } else if (mot == 50) {
                    motFinal = 1;
                } else if (mot == 75) {
                    motFinal = 2;
                } else if (mot == 100) {
                    motFinal = 3;
                }

                sendDataToUpdateUI(805, motFinal);
                break;

            case 807:
                // This reply carries its value at offset 4, not 0. Levels 0, 25, 50, 75 and 100
                // map to 0..4, and any other value is reported as 0.
                mot = Packet.byteArrayToInt_Little(data, 4);

                motFinal = 0;
                if (mot == 0) {
                    motFinal = 0;
                } else if (mot == 25) {
                    motFinal = 1;
                } else if (mot == 50) {
                    motFinal = 2;
                } else if (mot == 75) {
                    motFinal = 3;
                } else if (mot == 100) {
                    motFinal = 4;
                }

                sendDataToUpdateUI(807, motFinal);
                break;

            case 61635:

                if (new MySharedPref(CppApplication.getAppContext()).getLoginStatus()) {
                    Packet.byteArrayToInt_Little(data, 0);
                    Packet.byteArrayToInt_Little(data, 8);
                }
                break;

            case 61626:
                sendDataToUpdateUI(61626, data);
                break;
            case 61628:
                sendDataToUpdateUI(61628, data);
                break;
            case 61630:
                sendDataToUpdateUI(61630, data);
                break;

            case 61749:
                // size of the snapshot file, then start transferring it
                total_size = 0;
                temp_size = 0;
                // The file size is read from byte offset 4 of the reply, little-endian.
                total_size = Packet.byteArrayToInt_Little(data, 4);
                snapshot_path = getTelegramSnapshotPath();
                startFileTransfer(snapshot_path, 1);
                break;
            case 11:
                // transfer progress in percent
                temp_size += ((float) Packet.byteArrayToInt_Little(data)
                        / total_size * 100);
                sendDataToUpdateUI(11, (int) temp_size);
                break;

            case 61731:
                sendDataToUpdateUI(11, Packet.byteArrayToInt_Little(data, 0));
                break;

            case 12:
                // The summed percentage comes from float division and may land just under 100
                // after the last chunk. So completion is taken as anything above 99.9.
                if (temp_size > 99.9) {
                    sendDataToUpdateUI(12, snapshot_path);
                    stopFileTransfer(1);
                }
                break;

            case 61490:
                sendDataToUpdateUI(61490, data);
                break;

            case 61516:
                sendDataToUpdateUI(61516, data);
                break;

            case 61727:
                sendDataToUpdateUI(61727, data);
                break;

            case 61865:
                sendDataToUpdateUI(61865, data);
                break;
            case 61895:
                sendDataToUpdateUI(61895, data);
                break;
            case 61901:
                sendDataToUpdateUI(61901, data);
                break;
        }
    }


    @Override
    public void receiveChannelInfo(Camera camera, int channel, int status) {

        // setStatus runs first and may already have reconnected. calculateCameraPasswordCheck then
        // writes the same connect_status text and tells the listener.
        setStatus(status);
        calculateCameraPasswordCheck(camera, status);


    }

    @Override
    public void receiveSessionInfo(Camera camera, int status) {


        // Session-level changes go to the UI only. The status listener is told only through
        // receiveChannelInfo.
        setStatus(status);


    }

    @Override
    public void receiveFrameData(Camera camera, int channel, Bitmap bitmap) {

        // The resolution is only stored. Event 4 carries the latest speed text.
        resolution = bitmap.getWidth() + " x " + bitmap.getHeight();
        sendDataToUpdateUI(4, speed);

    }

    @Override
    public void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineCount, int frameCount, int incompleteFrameCount) {
        // Integer division, so 1601 gives "200 kb/s".
        speed = bitRate / 8 + " kb/s";
        sendDataToUpdateUI(5, speed);
    }


    public void ForcelistenEnable(boolean enable) {
        startListening(avChannel);
    }




    /**
     * Every command is sent on the current avChannel, so changing that field redirects all later
     * requests.
     */
    private void sendMessageToCamera(int sendCommand, byte[] params) {
        sendIOCtrl(avChannel, sendCommand, params);

    }

    /**
     * Actions for PTZ
     */

    public void setZoomOut() {
        sendMessageToCamera(4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 24, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }

    public void setZoomIn() {
        sendMessageToCamera(4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 23, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }

    public void goPoint(int point) {
        // The point number is cast to a byte, so values above 127 wrap. For example, 200 is sent
        // as the byte -56.
        sendMessageToCamera(4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 12, (byte) 8, (byte) point, (byte) 0, (byte) 0, (byte) 0));
    }

    public void setPoint(int point) {
        sendMessageToCamera(4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 10, (byte) 8, (byte) point, (byte) 0, (byte) 0, (byte) 0));

    }

    public void stopPTZ() {
        sendMessageToCamera(4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));

    }

    public void stopUpAndDown() {
        sendMessageToCamera(4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 37, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }

    public void stopLeftAndRight() {
        sendMessageToCamera(4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 39, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }

    public void startLeftAndRight() {
        sendMessageToCamera(4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 38, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }

    public void startUpAndDown() {
        sendMessageToCamera(4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 36, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }

    public void setFtpServer(int ftpval, String ftpserver, int ftpport, String ftpusername, String ftppassword, String ftppath, int ftpport_third) {
        sendMessageToCamera(61515, AVIOCTRLDEFs.SMsgAVIoctrlFtpSetReq.parseContent(ftpval, ftpserver.getBytes(), ftpport, ftpusername.getBytes(), ftppassword.getBytes(), ftppath.getBytes(), (byte) 0));
    }


    public void setCallFTP(boolean enable) {
        if (enable) {

            byte[] wParam = OwnAVIOCTRLDEFs.SMsgAVIoctrlSetCallVideoReq.parseContent(1, 1, 25,  0, 1, 3, 3);
            sendMessageToCamera(61900, wParam);

        } else {

            byte[] wParam = OwnAVIOCTRLDEFs.SMsgAVIoctrlSetCallVideoReq.parseContent(0, 0, 25,  0, 0, 0, 0);

            sendMessageToCamera(61900, wParam);

        }
    }


    public Bitmap getLiveStreamSnap() {
        return Snapshot(avChannel);
    }

    private void sendDataToUpdateUI(int what, Object obj) {
        // All UI updates go through notifier 2, keyed by the event number in what.
        NotifierFactory.getInstance().getNotifier(2).eventNotify(what, obj);
    }


    /**
     * The argument is used only for the log text. uninit acts on this object.
     */
    public void uninitiation(CPPCamera cppCamera) {
        AppHelpers.startBuilder("IOTCamera 123").append(cppCamera.getUID()).toString();
        uninit();
    }

    private void sendNotificationMessage(String message) {

        String ACTION_LATER = "seemo.examplevendor.doorbell";
        final Intent anActionIntent2 = new Intent(ACTION_LATER);
        anActionIntent2.putExtra("type", "motion");
        anActionIntent2.setAction(ACTION_LATER);
        PendingIntent pIntent2 = PendingIntent.getBroadcast(CppApplication.getAppContext(), 1, anActionIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent = null;
        // The value 100 is treated as "no id yet" and replaced once with a random id. All later
        // notifications then reuse that id, so each one replaces the previous one.
        if (GlobalData.NOTIFICATION_ID == 100) {
            GlobalData.NOTIFICATION_ID = new Random(System.currentTimeMillis()).nextInt();
        }
        if (GlobalData.NOTIFICATION_ARRY == null) {
            GlobalData.NOTIFICATION_ARRY = new ArrayList<>();
        }
        // Every message is appended to the shared list, and the inbox style below lists all of
        // them. The list only grows here.
        GlobalData.NOTIFICATION_ARRY.add(message);

        mNotificationManager = (NotificationManager) CppApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent;

        // A logged-in user is sent to the camera landing page, anyone else to AuthActivity. Both
        // receive the message text and the shared notification id.
        if (new MySharedPref(CppApplication.getAppContext()).getLoginStatus()) {

            intent = new Intent(CppApplication.getAppContext(), ActivityMyCameraLandingPage.class);
            intent.putExtra("isRegistration", false);
            intent.putExtra("PositionCamera", "");
            intent.putExtra("FromPage", "CPCCamera");

        } else {
            intent = new Intent(CppApplication.getAppContext(), AuthActivity.class);
        }

        intent.putExtra("message", message);
        intent.putExtra("type", "normal");
        intent.putExtra("ID", GlobalData.NOTIFICATION_ID);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(CppApplication.getAppContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        final int currentapiVersion = Build.VERSION.SDK_INT;

        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        for (int i = 0; i < GlobalData.NOTIFICATION_ARRY.size(); i++) {
            style.addLine(GlobalData.NOTIFICATION_ARRY.get(i));
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(CppApplication.getAppContext())
                        .setTicker("Seemo Camera Motion detected")
                        .setSmallIcon(R.drawable.seemo_launcher)
                        .setContentTitle("Seemo")
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setContentIntent(pendingIntent);

        mBuilder.setLights(Color.RED, 3000, 3000);

        mBuilder.setAutoCancel(true);
        final int SDK_INT = Build.VERSION.SDK_INT;

        mBuilder.setStyle(style);
        mBuilder.setContentText(message);
        mBuilder.setSound(Uri.parse("android.resource://seemo.examplevendor.doorbell/" + R.raw.flused));
        // The notification is built on every call but only posted when the motion setting is
        // exactly "1".
        if (new NotificationSettings(CppApplication.getAppContext()).getMotionSetting().equals("1")) {
            mNotificationManager.notify(GlobalData.NOTIFICATION_ID, mBuilder.build());
        }


    }

    public String strJoin(String[] aArr, String sSep) {
        // Joins with the separator between items only. ["1", "2", "3"] with ":" gives "1:2:3", and
        // an empty array gives "".
        StringBuilder sbStr = new StringBuilder();
        for (int i = 0, il = aArr.length; i < il; i++) {
            if (i > 0) {
                sbStr.append(sSep);
            }
            sbStr.append(aArr[i]);
        }
        return sbStr.toString();
    }

    public void setOSDNumber(boolean enable) {
    }

    public void setCameraStatus(CameraStatus cameraListener) {
        this.cameraStatusListener = cameraListener;
    }

    public boolean getTimeExcuseForShowCall(long thirdTime, long fourTime) {

        // -99 marks a missing time, and then the call is always shown.
        if (thirdTime == -99 || fourTime == -99) {
            return true;
        }

        long diff = Math.abs(thirdTime - fourTime);

        // The difference must be strictly greater than 30. For example, 100 and 131 differ by 31,
        // which gives true, while 100 and 130 gives false.
        boolean isShowCall = diff > 30;

        return isShowCall;

    }

    public void setIs_exp(int is_exp) {
        this.is_exp = is_exp;
    }

    public int getIs_exp() {
        return is_exp;
    }

    /**
     * Stores the text for a connection state and forwards the mapped state to the status listener.
     */
    private void calculateCameraPasswordCheck(Camera camera, int status) {

        if (cameraStatusListener != null) {
            // Translates the connection state into the listener's own codes. 2 → 0 (the only one
            // reported with true), 1 → 1, 3 → 2, 4 → 3, 5 → 4, 6 → 5, 8 → 6. Other states are
            // ignored, and nothing happens when no listener is set.
            switch (status) {

                case 1:
                    connect_status = "Connecting";
                    cameraStatusListener.onCameraStatusChange(camera, 1, false);
                    break;

                case 6:
                    connect_status = "Timeout";
                    cameraStatusListener.onCameraStatusChange(camera, 5, false);
                    break;

                case 4:
                    connect_status = "Unknown Device";
                    cameraStatusListener.onCameraStatusChange(camera, 3, false);
                    break;

                case 8:
                    connect_status = "Connect Failed";
                    cameraStatusListener.onCameraStatusChange(camera, 6, false);
                    break;

                case 2:
                    connect_status = "Online";
                    cameraStatusListener.onCameraStatusChange(camera, 0, true);
                    break;

                case 3:
                    connect_status = "Offline";
                    cameraStatusListener.onCameraStatusChange(camera, 2, false);
                    break;

                case 5:
                    connect_status = "Wrong Password";
                    cameraStatusListener.onCameraStatusChange(camera, 4, false);
                    break;

                default:
                    break;

            }
        }
    }

    public void setLast_snapshot(String last_snapshot) {
        this.last_snapshot = last_snapshot;
    }

    public String getLast_snapshot() {
        return last_snapshot;
    }

    public void setNotificationCount(int count) {
        this.notificationCount = count;

    }

    public void setNotificationID(int id) {
        notificationID = id;
    }

    public int getNotificationID() {
        return this.notificationID;
    }

    public int getNotificationCount() {
        return this.notificationCount;
    }

    public void setMotionStatus(String status) {
        this.MotionStatus = status;
    }

    public String getMotionStatus() {
        return this.MotionStatus;
    }

    public void setSetLast_snapshot_date_time(String date) {
        this.setLast_snapshot_date_time = date;
    }

    public String getSetLast_snapshot_date_time() {
        return this.setLast_snapshot_date_time;
    }

    public void setCameraPosition(int cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public int getCameraPosition() {
        return this.cameraPosition;
    }

    public void setVerifyCamera(String token)
    {
        sendMessageToCamera(61894, OwnAVIOCTRLDEFs.SMsgAVIoctrlVerifyApp.parseContent(token.getBytes(),"test".getBytes()));


    }

    public void setHeartBeat(int sec, int count, String app) {
        sendMessageToCamera(61946, OwnAVIOCTRLDEFs.SMsgAVIoctrlHeartBeat.parseContent(sec, count, app));
    }


    public void setHideDoorbellName(int status)
    {
        sendMessageToCamera(61716, OwnAVIOCTRLDEFs.SMsgAVIOSDCHANGE.parseContent(1, status));
    }
}

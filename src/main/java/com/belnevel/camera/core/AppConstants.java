/*
 * Holds process-wide settings and codes as static fields: server and API URLs, FTP folder and
 * login, port, key, heartbeat and probe URLs, status codes 101 to 106, capability label and icon
 * resource arrays, and external-storage folders. The configurable strings start empty and are
 * filled through instance setters, while other code reads the static fields directly.
 * EffectiveStringLen is a standalone helper for measuring zero-terminated byte strings.
 */
package com.belnevel.camera.core;

import android.os.Environment;

import psd.braccl.eyedoora.R;

public class AppConstants
{
	public static String SEND_URL_TO_DEVICE = "";
	public static String SERVER_URL = "";
	/**
	 * Each setter is an instance method but writes a static field, so a value set through any
	 * AppConstants object is what every reader of that static field sees afterwards.
	 */
	public void setSEND_URL_TO_DEVICE(String value){
		this.SEND_URL_TO_DEVICE = value;
	};
	public void setSERVER_URL(String value){
		this.SERVER_URL = value;
	};

	public static final String SENDER_ID = "YOUR_SENDER_ID";
	
	public static final Integer NETWORK_UNAVAILABLE = 101;
	
	public static final Integer COMMUNICATION_ERROR = 102;
	
	public static final Integer RESPONSE_RECEIVED = 103;
	
	public static final Integer USER_SESSION_LOST = 104;
	
	public static final int ERROR_OTHER = 105;
	
	public static final int SSL_CERTIFICATE_ERROR = 106;

	/**
	 * This field has no initializer, so it is null until assigned, unlike the other configurable
	 * strings, which start empty.
	 */
	public static String EContactUpdateID;
	
	public static String currentBaseURL = "";
	
	public void setcurrentBaseURL(String value){
		this.currentBaseURL = value;
	};
	
	public static String currentAPIBaseURL = "";
	public void setcurrentAPIBaseURL(String value){
		this.currentAPIBaseURL = value;
	};

	public static String currentFTPUserFolderName = "";
	public void setcurrentFTPUserFolderName(String value){
		this.currentFTPUserFolderName = value;
	};
	
	
	public static String currentFTPUserID = "";
	public void setcurrentFTPUserID(String value){
		this.currentFTPUserID = value;
	};
	
	public static String currentFTPUserPassword = "";
	public void setcurrentFTPUserPassword(String value){
		this.currentFTPUserPassword = value;
	};
	
	public static String copyright = "";
	public static String port = "";
	public static String key = "";
	public void setCopyright(String value){
		this.copyright = value;
	};
	public void setPort(String value){
		this.port = value;
	};
	public void setApiKey(String value){
		this.key = value;
	};
	public static String HeatBeatUrl = "";
	public void setHeatBeatUrl(String value){
		this.HeatBeatUrl = value;
	};
	/** The image the bandwidth check downloads (remote config bandwidthProbeURL). */
	public static String probeUrl = "";
	public void setProbeUrl(String value){
		this.probeUrl = value;
	};
	
	/**
	 * Capabilities
	 */
	public static final int support_function_text_id[] = {R.string.camear_operate_photograph,
									R.string.camear_operate_record,
									R.string.camear_operate_listening,
									R.string.camear_operate_speaking,
									R.string.text_setting_videomode,
									R.string.camear_operate_imgquality,
									R.string.camear_operate_setpoint,
									R.string.camear_operate_gopoint,
									R.string.zoomin,
									R.string.zoomout,
									R.string.camear_operate_up_down,
									R.string.camear_operate_left_right,
									R.string.setting
									};

	/**
	 * Holds 13 drawable ids, the same count as support_function_text_id.
	 */
	public static final int support_function_image_id[] = {R.drawable.camera_operate_photograph_btn,
									R.drawable.camera_operate_record_btn,
									R.drawable.camera_operate_listen_btn,
									R.drawable.camera_operate_speak_btn,
									R.drawable.camera_operate_imgquality_btn,
									R.drawable.camera_operate_imgquality_btn,
									R.drawable.camera_operate_setpoint,
									R.drawable.camera_operate_gopoint,
									R.drawable.zoomout,
									R.drawable.zoomin,
									R.drawable.camera_operate_up_btn,
									R.drawable.camera_operate_left_btn,
									R.drawable.camera_operate_left_btn
									};
	
	/**
	 * Returns the index of the first zero byte, or 0 if there is none.
	 */
	public static int EffectiveStringLen(byte[] cp)
	{
		// The scan stops at the first zero byte. For example, {'a','b',0,'c'} returns 2. An array
		// with no zero byte and an array starting with a zero byte both return 0. A null array
		// throws NullPointerException on cp.length.
		for(int i = 0; i < cp.length; i++)
		{
			if(cp[i] == 0)
			{
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * These paths are built once, when the class is first loaded, from the external storage
	 * directory reported at that moment.
	 */
	public static final String SD_CARD_SNAPSHOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Belnevel_Snapshot";
	
	public static final String SD_CARD_RECORD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Belnevel_Record";
	
	public static final String TELEGRAM_SNAPSHOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Belnevel_Telegram_Snapshot";
	
	/**
	 * 录像文件查找下载的存储目录
	 */
	public static final String SD_CARD_RECORD_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Belnevel_Record_Download";
	
	/**
	 * 心跳包间隔时间，默认300s
	 */
	public static int HeatBeatInterval = 300;
	
	/**
	 * 心跳包开启状态，默认开启
	 */
	public static int isHeatBeatEnaled = 1;
}

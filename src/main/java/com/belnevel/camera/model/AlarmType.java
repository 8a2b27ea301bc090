/*
 * Gives numeric alarm codes names and maps them to display strings. Codes 0 to 10 and 16 to 18
 * have labels, and codes 11 to 15 and TELEGRAM are unlabeled.
 */
package com.belnevel.camera.model;

public class AlarmType
{
	//Alarm_Camera_Old
	public static final int MOTION_DETECTION_OLD = 1;
	public static final int VIDEO_LOST = 2;
	public static final int IO_ALARM_OLD = 3;
	//Alarm_Camera_New
	public static final int MOTION_DETECTION_NEW = 4;
	public static final int VIDEO_RESUME = 5;
	public static final int IO_ALARM_NEW = 6;
	//Alarm_Camera_Includes_Temperature
	public static final int TEMPERATURE_OR_HUMIDITY_DETECTION = 7;
	public static final int HUMIDITY_DETECTION = 8;
	public static final int LUMINANCE_DETECTION = 9;
	public static final int TEMPERATURE_DETECTION = 10;
	//System Reboot
	public static final int SYSTEM_REBOOT = 16;
	public static final int SDCARD_ERROR = 17;
	public static final int VOICE_DETECT = 18;
	
	public static final int TELEGRAM = 200;
	
	public static final int ALL = 0;
	
	public static String[] Alarm = {"All","Motion Detection","Video Lost","IO Alarm",
		"Motion Detection","video resume","IO Alarm","Temperature and humidity detection","Humidity Detection",
		"Luminance Detection","Temperature Detection", "System Reboot", "SDCard Error", "Voice Detect"};
	public static String getAlarmString(int mAlarmType)
	{
		// Codes below 11 index Alarm directly, so 4 gives "Motion Detection" and 0 gives "All".
		// Codes 16, 17 and 18 map to slots 11, 12 and 13, so 17 gives "SDCard Error". Any other
		// code, such as 200 or 12, returns null, and a negative code throws
		// ArrayIndexOutOfBoundsException.
		if(mAlarmType < 11)
			return Alarm[mAlarmType];
		else if(mAlarmType == 16)
			return Alarm[11];
		else if(mAlarmType == 17)
			return Alarm[12];
		else if(mAlarmType == 18)
			return Alarm[13];
		return null;
	}
}

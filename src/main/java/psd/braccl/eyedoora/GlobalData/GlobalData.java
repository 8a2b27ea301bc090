/*
 * Holds app-wide mutable state as public static fields, so any class can read or overwrite any
 * value and the values last as long as the loaded class. The fields cover the current screen name,
 * device and user identifiers, request-code constants, timeline item lists split by category, many
 * boolean flags, and a start/end time window. Nothing here checks that related fields stay
 * consistent, so code that writes one field of a group must also update the others.
 */
package psd.braccl.eyedoora.GlobalData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import psd.braccl.eyedoora.Model.DeviceTimeLineModel;
import psd.braccl.eyedoora.Model.ForgotpasswordModel;
import psd.braccl.eyedoora.Model.StockPlayerVideoModel;

public class GlobalData {

    public static String currentFragment = "Login";
    public static String device_token;
    public static final String GOOGLE_SENDER_ID = "YOUR_GOOGLE_SENDER_ID";
    public static String UID;
    public static boolean isForced = false;
    public static String DeviceNameChange = "0";

    public static int NOTIFICATION_ID = 100;

    public static final int TIMELINE_SETTINS = 1;
    public static final int TIMELINE_REQUEST = 102;
    public static final int PIN_CHANGE_REQUEST = 104;
    /**
     * These five lists start empty rather than null, so callers can iterate or add without a null
     * check, while NOTIFICATION_ARRY below starts null until something assigns it.
     */
    public static ArrayList<DeviceTimeLineModel> mItemList = new ArrayList<>();
    public static ArrayList<DeviceTimeLineModel> mItemList_motion = new ArrayList<>();
    public static ArrayList<DeviceTimeLineModel> mItemList_doorbell = new ArrayList<>();
    public static ArrayList<DeviceTimeLineModel> mItemList_video = new ArrayList<>();
    public static ArrayList<DeviceTimeLineModel> mItemList_message = new ArrayList<>();
    public static ArrayList<String> NOTIFICATION_ARRY;


    /**
     * Null and -1 are only the initial values, so readers must check for them before use.
     */
    public static String CurrentTimeLineUID = null;
    public static String CurrentTimeCoreID = null;
    public static int CurrentTimeNid = -1;


    public static String dragDrop = "0";
    public static boolean isWifi;
    public static boolean isDeletedDevice = false;

    public static int NEW_PASSWORD = 105;
    public static boolean isTimeLineVisited = false;
    public static String serverERRORMessage = "error";
    public static String currentPIN = "";
    public static ForgotpasswordModel ForgotPasswordModel = null;
    public static String CurrentType = "1";
    public static String CurrentProduct_id = "1";
    public static List<StockPlayerVideoModel> PlayingList = new ArrayList<>();
    public static boolean active = false;
    public static JSONObject CurrentTimeLineJsonObject = null;
    public static boolean isGoingToFullScreen = false;

    public static boolean isSetSnap = true;
    public static boolean isFoundHotspot = false;
    public static boolean callFromDoorBell = false;
    public static String deviceSecuredId;
    public static boolean isActiveInternetAvailable = false;
    public static boolean isPermittedForNextPage = false;
    public static boolean isOpenSettingsWindows = false;
    public static boolean isHomePageActive = false;
    public static boolean isChecked = false;
    public static boolean fromSettings = false;


    /**
     * The default window spans the whole day twice over: as display text (12:00 AM to 11:59 PM)
     * and as 24-hour hour/minute strings ("00":"00" to "23":"59"). Changing one form means
     * updating the other by hand.
     */
    public static String STARTTIMETX = "12:00 AM";
    public static String startHour = "00";
    public static String startMinute = "00";
    public static String ENDTIMETX = "11:59 PM";
    public static String endHour = "23";
    public static String endMinute = "59";
    /**
     * These stay null until assigned, unlike the string fields above, which all have defaults.
     */
    public static Date startTimeC = null;
    public static Date endTimeC = null;

    /**
     * Empty until a date is chosen.
     */
    public static String StartDate="";
    public static String EndDate="";

}

package psd.braccl.eyedoora.Temp;

import java.util.ArrayList;
import java.util.List;

import psd.braccl.eyedoora.Model.DeviceTimeLineModel;

/**
 * Values handed between screens.
 */
public class Values {
    /** The devices the user is admin of, from the last device list (or a settings screen's list). */
    public static List<UserDeviceInfo> list = new ArrayList<>();
    /** All devices of the last device list. */
    public static List<UserDeviceInfo> listDevice = new ArrayList<>();
    /** How many devices the last device list held. */
    public static int deviceList;
    /** The timeline items the picture and video viewers page through. */
    public static List<DeviceTimeLineModel> mTimeLineItemList = new ArrayList<>();
    /** The timeline date filter last chosen. */
    public static int current_filter_position;
    public static List<CartInfo> cartInfoList = new ArrayList<>();
    public static boolean isNewUserAdded;
    public static boolean isLocalFileDeleted;
}

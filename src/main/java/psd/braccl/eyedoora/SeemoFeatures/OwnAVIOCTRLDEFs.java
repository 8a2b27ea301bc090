/*
 * Defines IO control type codes for camera commands and the byte layouts of several command
 * payloads. The int constants are grouped as request and response codes for each feature. Each
 * nested class has one static parseContent that allocates a fixed-size buffer of zeroed bytes and
 * copies its arguments in at set offsets. Int arguments go through Packet.intToByteArray_Little,
 * and the four-byte offset steps assume each conversion yields four bytes. Callers pass the
 * resulting array as the payload for the matching request code.
 */
package psd.braccl.eyedoora.SeemoFeatures;

import com.tutk.IOTC.Packet;

public class OwnAVIOCTRLDEFs {

    /**
     * The hex values are fixed by the device protocol and are sent as the message type, so they
     * must not be renumbered.
     */
    public static final int IOTYPE_USER_IPCAM_SET_DOORBELL_ALARM_REQ = 0xF1CC;
    public static final int IOTYPE_USER_IPCAM_SET_DOORBELL_ALARM_RESP = 0xF1CD;
    public static final int IOTYPE_USER_IPCAM_GET_DOORBELL_ALARM_REQ = 0xF1CA;
    public static final int IOTYPE_USER_IPCAM_GET_DOORBELL_ALARM_RESP = 0xF1CB;
    public static final int IOTYPE_USER_IPCAM_SET_APP_VERIFY_REQ = 0xF1C6;
    public static final int IOTYPE_USER_IPCAM_SET_APP_VERIFY_RESP = 0xF1C7;

    public static final int IOTYPE_USER_IPCAM_SET_HEARTBEAT_REQ = 0xF1FA;
    public static final int IOTYPE_USER_IPCAM_SET_HEARTBEAT_RESP = 0xF1FB;

    public static final int IOTYPE_USER_HAISI_GET_IR_KEY_REQ = 0xF029;
    public static final int IOTYPE_USER_HAISI_GET_IR_KEY_RESP = 0xF030;



    public static final int IOTYPE_USER_IPCAM_BB_SET_SDCFG_REQ = 0xF0BD;
    public static final int IOTYPE_USER_IPCAM_BB_SET_SDCFG_RESP = 0xF0BE;

    public static final int IOTYPE_USER_IPCAM_BB_GET_SDCFG_REQ = 0xF0B7;
    public static final int IOTYPE_USER_IPCAM_BB_GET_SDCFG_RESP = 0xF0B8;

    /**
     * Builds a 128-byte payload with two 64-byte slots, mobileClient at offset 0 and appName at
     * offset 64.
     */
    public static class SMsgAVIoctrlVerifyApp {
        public static byte[] parseContent(byte[] mobileClient, byte[] appName)
        {
            byte[] byteBuff = new byte[64 + 64];

            // A mobileClient longer than 64 bytes has its tail overwritten by appName, and either
            // array over its room throws ArrayIndexOutOfBoundsException, so each must fit 64
            // bytes.
            System.arraycopy(mobileClient, 0, byteBuff, 0, mobileClient.length);
            System.arraycopy(appName, 0, byteBuff, 64, appName.length);

            return byteBuff;
        }
    }

    public static class SMsgAVIoctrlHeartBeat {
        /**
         * Builds a 136-byte payload: interval at offset 0, duration at offset 4, then up to 128
         * bytes of value text from offset 8.
         */
        public static byte[] parseContent(int interval, int duration, String value) {

            byte[] byteBuff = new byte[4 + 4 + 128];
            byte[] byteEnableTemp;
            byte[] byteDurationTemp;
            byte[] byteReserved;

            byteEnableTemp = Packet.intToByteArray_Little(interval);
            byteDurationTemp = Packet.intToByteArray_Little(duration);
            // Uses the platform default charset, and bytes past the text stay zero; a value
            // encoding to more than 128 bytes makes the copy below throw.
            byteReserved = value.getBytes();

            System.arraycopy(byteEnableTemp, 0, byteBuff, 0, byteEnableTemp.length);
            System.arraycopy(byteDurationTemp, 0, byteBuff, 4, byteDurationTemp.length);
            System.arraycopy(byteReserved, 0, byteBuff, 8, byteReserved.length);

            return byteBuff;
        }
    }

    public static class SMsgAVIoctrlSetAllTimeReq {
        /**
         * Builds a 28-byte payload: year, mon, day and hour as four-byte ints at offsets 0, 4, 8
         * and 12, then four single bytes at 16 to 19, then timeZone2 at 20 and noDSTEnable2 at 24.
         */
        public static byte[] parseContent(int year, int mon, int day, int hour, byte minute, byte second, byte timeZone, byte noDSTEnable, int timeZone2, int noDSTEnable2) {
            byte[] byteBuff = new byte[4 + 4 + 4 + 4 + 1 + 1 + 1 + 1 + 4 + 4];

            byte[] b1, b2, b3, b4, b6, b7;
            b1 = Packet.intToByteArray_Little(year);
            b2 = Packet.intToByteArray_Little(mon);
            b3 = Packet.intToByteArray_Little(day);
            b4 = Packet.intToByteArray_Little(hour);
            b6 = Packet.intToByteArray_Little(timeZone2);
            b7 = Packet.intToByteArray_Little(noDSTEnable2);

            System.arraycopy(b1, 0, byteBuff, 0, b1.length);
            System.arraycopy(b2, 0, byteBuff, 4, b2.length);
            System.arraycopy(b3, 0, byteBuff, 8, b3.length);
            System.arraycopy(b4, 0, byteBuff, 12, b4.length);

            // These four arguments are already bytes and each takes one slot, so 16 + 4 single
            // bytes puts the next int at offset 20.
            byteBuff[16] = minute;
            byteBuff[17] = second;
            byteBuff[18] = timeZone;
            byteBuff[19] = noDSTEnable;

            System.arraycopy(b6, 0, byteBuff, 20, b6.length);
            System.arraycopy(b7, 0, byteBuff, 24, b7.length);

            return byteBuff;
        }
    }

    public static class SMsgAVIoctrlSetCallVideoReq {
        /**
         * Builds a 28-byte payload of seven four-byte ints placed in argument order at offsets 0,
         * 4, 8 through 24.
         */
        public static byte[] parseContent(int cmd, int eventType, int channel, int on_off, int rev1, int rev2, int rev3) {

            byte[] byteBuff = new byte[4 + 4 + 4 + 4 + 4 + 4 + 4];

            byte[] b1, b2, b3, b4, b5, b6, b7;
            b1 = Packet.intToByteArray_Little(cmd);
            b2 = Packet.intToByteArray_Little(eventType);
            b3 = Packet.intToByteArray_Little(channel);
            b4 = Packet.intToByteArray_Little(on_off);
            b5 = Packet.intToByteArray_Little(rev1);
            b6 = Packet.intToByteArray_Little(rev2);
            b7 = Packet.intToByteArray_Little(rev3);

            System.arraycopy(b1, 0, byteBuff, 0, b1.length);
            System.arraycopy(b2, 0, byteBuff, 4, b2.length);
            System.arraycopy(b3, 0, byteBuff, 8, b3.length);
            System.arraycopy(b4, 0, byteBuff, 12, b4.length);
            System.arraycopy(b5, 0, byteBuff, 16, b5.length);
            System.arraycopy(b6, 0, byteBuff, 20, b6.length);
            System.arraycopy(b7, 0, byteBuff, 24, b7.length);

            return byteBuff;
        }
    }

    public static class SMsgAVIOSDCHANGE {
        /**
         * Builds an 8-byte payload with channel at offset 0 and osd_switch at offset 4.
         */
        public static byte[] parseContent(int channel, int osd_switch) {
            byte[] byteBuff = new byte[4 + 4];

            byte[] b1, b2;
            b1 = Packet.intToByteArray_Little(channel);
            b2 = Packet.intToByteArray_Little(osd_switch);

            System.arraycopy(b1, 0, byteBuff, 0, b1.length);
            System.arraycopy(b2, 0, byteBuff, 4, b2.length);

            return byteBuff;
        }
    }

    public static class SMsgAVIoctrlGetNightVisionReq {
        /**
         * The buffer is 8 bytes but only channel is written at offset 0, so bytes 4 to 7 are sent
         * as zero.
         */
        public static byte[] parseContent(int channel) {
            byte[] byteBuff = new byte[4 + 4];
            byte[] byteTemp;
            byteTemp = Packet.intToByteArray_Little(channel);
            System.arraycopy(byteTemp, 0, byteBuff, 0, byteTemp.length);
            return byteBuff;
        }
    }


}

// Stands in for the camera SDK's AVIOCTRLDEFs (com.tutk.IOTC): the request payload builders the
// app calls. Layouts are little-endian; the device stand-in in Camera reads the same offsets.
// Byte arrays are cut to their slot, never overrun it.
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

    private static byte[] ints(int... v) {
        byte[] b = new byte[4 * v.length];
        for (int i = 0; i < v.length; i++) {
            System.arraycopy(Packet.intToByteArray_Little(v[i]), 0, b, 4 * i, 4);
        }
        return b;
    }

    private static void copy(byte[] src, byte[] dst, int offset, int size) {
        if (src != null) {
            System.arraycopy(src, 0, dst, offset, Math.min(src.length, size));
        }
    }

    // 61696: [0] = 1 answer, 2 refuse
    public static class SMsgAVIoctrAnswerStatus {
        public static byte[] parseContent(byte status) {
            return new byte[] {status, 0, 0, 0};
        }
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    // 61621: url[256]
    public static class SMsgAVIoctrSendPushServerAddressReq {
        public static byte[] parseContent(byte[] url) {
            byte[] b = new byte[256];
            copy(url, b, 0, 256);
            return b;
        }
    }

    // 818: old[32], new[32]
    public static class SMsgAVIoctrlSetPasswdReq {
        public static byte[] parseContent(String oldPwd, String newPwd) {
            byte[] b = new byte[64];
            copy(oldPwd.getBytes(), b, 0, 32);
            copy(newPwd.getBytes(), b, 32, 32);
            return b;
        }
    }

    public static class SMsgAVIoctrlSetOneKeyFactorySettingReq {
        public static byte[] parseContent(int value) {
            return ints(value, 0);
        }
    }

    // 61489: (0,0) auto, (1,1) on, (1,0) off
    public static class SMsgAVIoctrlNightVisionSetReq {
        public static byte[] parseContent(int a, int b, int c, int d) {
            return ints(a, b, c, d);
        }
    }

    public static class SMsgAVIoctrlGetMotionDetectReq {
        public static byte[] parseContent(int channel) {
            return ints(channel, 0);
        }
    }

    // 61730: file name[64]
    public static class SMsgAVIoctrlDeleteSDFilesReq {
        public static byte[] parseContent(byte[] fileName) {
            byte[] b = new byte[64];
            copy(fileName, b, 0, 64);
            return b;
        }
    }

    public static class SMsgAVIoctrlListWifiApReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    // 834: ssid[32], password[64], mode, enctype
    public static class SMsgAVIoctrlSetWifiReq {
        public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype) {
            byte[] b = new byte[100];
            copy(ssid, b, 0, 32);
            copy(password, b, 32, 64);
            b[96] = mode;
            b[97] = enctype;
            return b;
        }
    }

    // 804: nine ints, sensitivity at 4
    public static class SMsgAVIoctrlMotionDetectReq {
        public static byte[] parseContent(int channel, int sensitivity, int a, int b, int c, int d,
                                          int e, int f, int g) {
            return ints(channel, sensitivity, a, b, c, d, e, f, g);
        }
    }

    // 804: channel, sensitivity at 4
    public static class SMsgAVIoctrlSetMotionDetectReq {
        public static byte[] parseContent(int channel, int sensitivity) {
            return ints(channel, sensitivity);
        }
    }

    public static class SMsgAVIoctrlGetEnvironmentReq {
        public static byte[] parseContent(int channel) {
            return ints(channel, 0);
        }
    }

    // 864: channel, mode at 4
    public static class SMsgAVIoctrlSetEnvironmentReq {
        public static byte[] parseContent(int channel, byte mode) {
            byte[] b = ints(channel, 0);
            b[4] = mode;
            return b;
        }
    }

    // 880: channel, mode at 4
    public static class SMsgAVIoctrlSetVideoModeReq {
        public static byte[] parseContent(int channel, byte mode) {
            byte[] b = ints(channel, 0);
            b[4] = mode;
            return b;
        }
    }

    // 800: channel, quality at 4
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality, byte reserved) {
            byte[] b = ints(channel, 0);
            b[4] = quality;
            b[5] = reserved;
            return b;
        }
    }

    public static class SMsgAVIoctrGetSoundReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    // 61625: the volume block as the 61628 reply gave it, [4] mic, [5] speaker
    public static class SMsgAVIoctrSetSoundReq {
        public static byte[] parseContent(byte[] sound) {
            return sound.clone();
        }
    }

    // 61864: type, size, url[256]
    public static class SMsgAVIoctrSetOTAReq {
        public static byte[] parseContent(int type, byte[] url, int size) {
            byte[] b = new byte[8 + 256];
            System.arraycopy(ints(type, size), 0, b, 0, 8);
            copy(url, b, 8, 256);
            return b;
        }
    }

    // 4097: control, speed, point, then three reserved bytes
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte a, byte b, byte c) {
            return new byte[] {control, speed, point, a, b, c, 0, 0};
        }
    }

    // 61515: flag, server[64], port, user[32], password[32], path[64], mode
    public static class SMsgAVIoctrlFtpSetReq {
        public static byte[] parseContent(int flag, byte[] server, int port, byte[] user,
                                          byte[] password, byte[] path, byte mode) {
            byte[] b = new byte[4 + 64 + 4 + 32 + 32 + 64 + 4];
            System.arraycopy(ints(flag), 0, b, 0, 4);
            copy(server, b, 4, 64);
            System.arraycopy(ints(port), 0, b, 68, 4);
            copy(user, b, 72, 32);
            copy(password, b, 104, 32);
            copy(path, b, 136, 64);
            b[200] = mode;
            return b;
        }
    }
}

// Stands in for the camera SDK's LAN search result (com.tutk.IOTC): one camera found on the LAN,
// UID and IP NUL-padded.
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID = new byte[21];
    public byte[] IP = new byte[16];
    public int port;
}

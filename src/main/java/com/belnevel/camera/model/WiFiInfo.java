/*
 * Carries one scanned Wi-Fi network as raw bytes: a 32-byte SSID buffer plus mode, encryption
 * type, signal and status.
 */
package com.belnevel.camera.model;

public class WiFiInfo
{
	public byte ssid[] = new byte[32];
	public byte mode;
	public byte enctype;
	public byte signal;
	public byte status;
	public WiFiInfo()
	{
		
	}
	public WiFiInfo(byte[] ssid_c, byte mode, byte enctype, byte signal, byte status)
	{
		// An SSID longer than 32 bytes throws IndexOutOfBoundsException. A shorter one leaves the
		// remaining bytes zero.
		System.arraycopy(ssid_c, 0, this.ssid, 0, ssid_c.length);
		this.mode = mode;
		this.enctype = enctype;
		this.signal = signal;
		this.status = status;
	}
}

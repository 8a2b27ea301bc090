/*
 * Reads Wi-Fi and connectivity state through WifiManager and ConnectivityManager. It reports the
 * connected SSID, a duplicate-free list of visible SSIDs, the security of a named network as one
 * of the AuthMode byte codes, and whether a mobile or Wi-Fi connection is up. The static methods
 * use CppApplication.getAppContext(), while isConnectingToInternet needs an instance built with a
 * Context. getAvailableWifiSsids calls getCurrentlyConnectedWifiSsid so the current network comes
 * first. Several methods swallow exceptions and return null, false or a partial list instead of
 * throwing.
 */
package com.belnevel.camera.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.belnevel.camera.CppApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NetworkUtils {
	/**
	 * Read only by isConnectingToInternet; the static methods ignore it.
	 */
	public Context context;

	public NetworkUtils(Context context) {
		this.context = context;

	}

	/**
	 * Codes returned by getSelectWiFiAuthMode; AuthModeShared, AuthModeAutoSwitch and
	 * AuthModeWPANone are never produced by it.
	 */
	public static final byte AuthModeOpen = 0;
	public static final byte AuthModeShared = 1;
	public static final byte AuthModeAutoSwitch = 2;
	public static final byte AuthModeWPA = 3;
	public static final byte AuthModeWPAPSK = 4;
	public static final byte AuthModeWPANone = 5;
	public static final byte AuthModeWPA2 = 6;
	public static final byte AuthModeWPA2PSK = 7;
	public static final byte AuthModeWPA1WPA2 = 8;
	public static final byte AuthModeWPA1PSKWPA2PSK = 9;
	
	public static final int _3G = 0;
	public static final int WIFI = 1;

	/**
	 * Method used to get currently connected wifi's SSId
	 * 
	 * @return
	 */
	public static String getCurrentlyConnectedWifiSsid() {
		// Stays null if the manager lookup or getConnectionInfo fails before the assignment.
		String ssid = null;
		try {
			// Currently connected wifi's id
			WifiManager wifiMgr = (WifiManager) CppApplication
					.getAppContext()
					.getSystemService(Context.WIFI_SERVICE);

			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			// The platform wraps UTF-8 SSIDs in double quotes, so one quote is stripped from each
			// end, e.g. "\"Home\"" becomes "Home". An empty SSID makes charAt(0) throw, which is
			// caught, so the empty string is returned.
			ssid = wifiInfo.getSSID().toString();

			// Remove inverted commas from SSId
			if (ssid.charAt(0) == '\"') {
				ssid = ssid.substring(1);
			}
			if (ssid.charAt(ssid.length() - 1) == '\"') {
				ssid = ssid.substring(0, ssid.length() - 1);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ssid;
	}

	/**
	 * Method to return a list of available WiFi SSIDs
	 * 
	 * @return
	 */
	public static ArrayList<String> getAvailableWifiSsids() {
		ArrayList<String> ssIdList = new ArrayList<String>(0);

		// The connected network goes first, unless it is empty or the platform placeholder
		// WifiManager.UNKNOWN_SSID.
		String currentlyConnectedSsid = getCurrentlyConnectedWifiSsid();
		if (!TextUtils.isEmpty(currentlyConnectedSsid)
				&& !WifiManager.UNKNOWN_SSID.equals(currentlyConnectedSsid))
			ssIdList.add(currentlyConnectedSsid);

		// Fetch all other SSIDs
		try {
			WifiManager wifiMgr = (WifiManager) CppApplication
					.getAppContext()
					.getSystemService(Context.WIFI_SERVICE);
			// Uses the last cached scan; no new scan is started here.
			List<ScanResult> scans = wifiMgr.getScanResults();
			for (ScanResult scanResult : scans) {
				// A failure on one result only skips that result.
				try {
					String ssid = scanResult.SSID;

					if (!TextUtils.isEmpty(ssid)) {
						// Remove inverted commas from SSId
						if (ssid.charAt(0) == '\"') {
							ssid = ssid.substring(1);
						}
						if (ssid.charAt(ssid.length() - 1) == '\"') {
							ssid = ssid.substring(0, ssid.length() - 1);
						}

						// The contains check keeps the list free of duplicates, so the connected
						// network seen again in the scan, or several access points sharing a name,
						// appear once.
						if (!TextUtils.isEmpty(ssid) && !ssIdList.contains(ssid))
							ssIdList.add(ssid);
					}
				} catch (Exception ex) {
				}
			}
		} catch (Exception ex) {
		}

		// If the manager lookup or scan fails, the list holds only what was gathered before,
		// possibly just the connected SSID or nothing.
		return ssIdList;
	}

	/**
	 * A camera's SSID bytes decoded as UTF-8 up to the first zero byte, so trailing zero padding
	 * is dropped.
	 */
	public static String decodeSsid(byte[] bytes) {
		// Example: bytes 'A','B',0,0 give "AB". With no zero byte, the whole array is decoded.
		int length = 0;
		while (length < bytes.length && bytes[length] != 0) {
			length++;
		}
		return new String(bytes, 0, length, StandardCharsets.UTF_8);
	}

	/**
	 * This method is used to detect WiFi security
	 */
	public static byte getSelectWiFiAuthMode(String ssidText) {
		WifiManager wifi = (WifiManager) CppApplication.getAppContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Returned when Wi-Fi is off, no scan result has this exact SSID, or no matching result
		// lists a recognised mode.
		byte security = AuthModeOpen;
		if (wifi != null && wifi.isWifiEnabled()) {
			List<ScanResult> scanResults = wifi.getScanResults();
			if (scanResults != null) {
				for (int index = 0, len = scanResults.size(); index < len; index++) {
					ScanResult scanResult = scanResults.get(index);
					// The comparison is exact, so ssidText must be the raw scan name without
					// surrounding quotes.
					if (scanResult != null
							&& scanResult.SSID.equals(ssidText)) {
						// "WPA2-PSK" does not contain "WPA-PSK", so the checks are independent.
						// For example, "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" sets both flags and
						// yields AuthModeWPA1PSKWPA2PSK.
						boolean isWPA = scanResult.capabilities
								.contains("WPA-PSK");
						boolean isWPA2 = scanResult.capabilities
								.contains("WPA2-PSK");
						boolean isEAPWPA = scanResult.capabilities
								.contains("WPA-EAP");
						boolean isEAPWPA2 = scanResult.capabilities
								.contains("WPA2-EAP");
						boolean isWEP = scanResult.capabilities
								.contains("WEP");
						// WEP is checked first and reported as AuthModeOpen, ahead of any WPA flag
						// on the same result.
						if (isWEP) {
							return AuthModeOpen;
						}
						// PSK variants are tested before EAP ones, so a result listing both
						// WPA2-PSK and WPA2-EAP returns AuthModeWPA2PSK.
						if (isWPA && isWPA2) {
							return AuthModeWPA1PSKWPA2PSK;
						} else if (isWPA2) {
							return AuthModeWPA2PSK;
						} else if (isWPA) {
							return AuthModeWPAPSK;
						} else if (isEAPWPA && isEAPWPA2) {
							return AuthModeWPA1WPA2;
						} else if (isEAPWPA2) {
							return AuthModeWPA2;
						} else if (isEAPWPA) {
							return AuthModeWPA;
						}
						// no known mode matched: keep looking at further results
					}
				}
			}
		}

		return security;
	}

	/**
	 * Method to check network availability
	 * 
	 * @return
	 */

	public static boolean isNetworkAvailable() {
		// Remains false if any step throws, such as getConnectionInfo or a null NetworkInfo being
		// used.
		boolean isConnected = false;

		try {
			boolean is3GConnected = false;
			boolean isWiFiConected = false;

			ConnectivityManager conMgr = (ConnectivityManager) CppApplication
					.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			// Check if 3G is available
			if (conMgr != null) {
				// Mobile counts when connected or still connecting. Wi-Fi below needs a finished
				// connection.
				NetworkInfo info = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (info != null)
					is3GConnected = info.isConnectedOrConnecting();
			}

			// check is WiFi Available or not
			WifiManager wifi = (WifiManager) CppApplication.getAppContext()
					.getSystemService(Context.WIFI_SERVICE);

			if (wifi != null) {
				NetworkInfo info = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// Wi-Fi counts only when supplicant association is COMPLETED and the TYPE_WIFI
				// NetworkInfo also reports connected.
				isWiFiConected = wifi.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED
						&& info.isConnected();
			}

			isConnected = is3GConnected || isWiFiConected;
		} catch (Exception ex) {
		}

		return isConnected;
	}
	
	
	/**
	 * Runs the same test as isNetworkAvailable, so a mobile connection alone also returns true.
	 */
	public static boolean isWifiNetwordAvailable() {
		boolean isConnected = false;

		try {
			boolean is3GConnected = false;
			boolean isWiFiConected = false;

			ConnectivityManager conMgr = (ConnectivityManager) CppApplication
					.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			// Check if 3G is available
			if (conMgr != null) {
				NetworkInfo info = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (info != null)
					is3GConnected = info.isConnectedOrConnecting();
			}

			// check is WiFi Available or not
			WifiManager wifi = (WifiManager) CppApplication.getAppContext()
					.getSystemService(Context.WIFI_SERVICE);

			if (wifi != null) {
				NetworkInfo info = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				isWiFiConected = wifi.getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED
						&& info.isConnected();
			}

			isConnected = is3GConnected || isWiFiConected;
		} catch (Exception ex) {
		}

		return isConnected;
	}
	
	/**
	 * 
	 * @return type name of the first connected network, or null
	 */
	public String isConnectingToInternet() {
		
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// API 21 and above enumerate Network objects; older releases use getAllNetworkInfo. Either
		// way, the type name of the first CONNECTED entry, such as "WIFI" or "MOBILE", is returned
		// in the platform's order.
		if (Build.VERSION.SDK_INT >= 21) {
			Network[] allNetworks = connectivity.getAllNetworks();
			for (Network network : allNetworks) {

				NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
				if (networkInfo.getState().equals(
						NetworkInfo.State.CONNECTED)) {

					String networkName = networkInfo.getTypeName();
					String message = "NETWORKNAME: " + networkName;
					
					return networkName;
				}
			}
			
			// null means no network reported CONNECTED.
			return null;
		} else {
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (NetworkInfo networkInfo : info) {
						if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
							
							String networkName = networkInfo.getTypeName();
							String message = "NETWORKNAME: " + networkName;
							
							return networkName;
						}
					}
				}

			} 
		}
		return null;
	}
}

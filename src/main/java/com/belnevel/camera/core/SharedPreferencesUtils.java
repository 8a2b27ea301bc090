package com.belnevel.camera.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences can be used for saving global data between activities
 */
public class SharedPreferencesUtils
{
	/**
	 * Shared Preference Object
	 */
	public static SharedPreferences _sharedPreferences = null;
	
	/**
	 * Shared Preference Name
	 */
	public static final String PREFERENCE_NAME = "CPPPreferences";
	
	/**
	 * Shared Preference Mode
	 */
	public static final int MODE = Context.MODE_PRIVATE;
	
	/**
	 * Shared Preference Key
	 */
	public static final String KEY_IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
	
	public static final String SSID_FOR_WIFI_ONE_KEY = "SSID";
	
	public static final String PASSWORD_FOR_WIFI_ONE_KEY = "PASSWORD";
	
	public static SharedPreferencesUtils sharedPreferencesUtils;
	
	public SharedPreferencesUtils(){
		
	};
	/**
	 * Lazily creates one shared instance. The preferences handle is static, so every instance
	 * reads the same store.
	 */
	public static SharedPreferencesUtils getInstance(){
		if(sharedPreferencesUtils == null)
			sharedPreferencesUtils = new SharedPreferencesUtils();
		return sharedPreferencesUtils;
	}
	
	/**
	 * Initialize Shared Preference
	 * @param context activity context
	 */
	public void initSharedPreferences(Context context)
	{
		// Only the first context passed in is used. Later calls keep that first handle.
		if(_sharedPreferences == null)
		{
			_sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, MODE);
		}
	}
	
	/**
	 * Get App First launch flag
	 * @return boolean flag indicated the first launch
	 */
	public boolean isFirstLaunch()
	{
		// Before initSharedPreferences runs, this always reports a first launch.
		if(_sharedPreferences == null)
		{
			return true;
		}
		else
		{
			return _sharedPreferences.getBoolean(KEY_IS_FIRST_LAUNCH, true);
		}
	}
	
	/**
	 * Set App First launch flag
	 * @param isFirstLaunch boolean flag indicated the first launch
	 */
	public void setFirstLaunch(boolean isFirstLaunch)
	{
		// Before initialisation, the write is silently dropped.
		if(_sharedPreferences == null)
		{
			return;
		}
		else
		{
			SharedPreferences.Editor editor = _sharedPreferences.edit();
			editor.putBoolean(KEY_IS_FIRST_LAUNCH, isFirstLaunch);
			// commit writes synchronously on the calling thread.
			editor.commit();
		}
	}
	
	public String getOneKeyWifiSSID(){
		// Returns null both when the store is not initialised and when no SSID has been saved.
		if(_sharedPreferences == null)
		{
			return null;
		}
		else
		{
			return _sharedPreferences.getString(SSID_FOR_WIFI_ONE_KEY, null);
		}
	}
	
	public void saveOneKeyWifiAndPassword(String ssid,String password){
		if(_sharedPreferences == null)
		{
			return;
		}
		else
		{
			SharedPreferences.Editor editor = _sharedPreferences.edit();
			// SSID and password are written together in one commit, so they stay paired.
			editor.putString(SSID_FOR_WIFI_ONE_KEY, ssid);
			editor.putString(PASSWORD_FOR_WIFI_ONE_KEY, password);
			editor.commit();
		}
	}
	
	public String getOneKeyWifiPASSWORD(){
		if(_sharedPreferences == null)
		{
			return null;
		}
		else
		{
			return _sharedPreferences.getString(PASSWORD_FOR_WIFI_ONE_KEY, null);
		}
	}
}

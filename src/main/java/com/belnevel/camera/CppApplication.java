/*
 * Sets up app-wide services once per process. It first stores the application context in a static
 * field for other classes, then starts the camera library, push handling, preferences, crash
 * reporting, fonts, the device token and a remote-config fetch. isOnline and getAppContext depend
 * on onCreate having run. onLogFebric sends a custom analytics event.
 */
package com.belnevel.camera;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.belnevel.camera.core.SharedPreferencesUtils;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.device.yearclass.YearClass;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tutk.IOTC.Camera;

import io.fabric.sdk.android.Fabric;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.FireabaseRemoteConfigUpdateListener;
import psd.braccl.eyedoora.MyFirebaseInstanceIDService;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Utility.FirebaseRemoteConfigFetch;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CppApplication extends Application {


    public final static String TAG = "leakcanary";
    public static Context _appContext;



    public static boolean isOnline() {

        // Needs _appContext from onCreate; returns false when there is no active network at all.
        ConnectivityManager cm =
                (ConnectivityManager) _appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }


    public static Context getAppContext() {
        return _appContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any other setup so static callers such as isOnline and GCMServerUtility can
        // reach the context.
        _appContext = this;

        Camera.init();
        GCMServerUtility.getInstance();
        SharedPreferencesUtils.getInstance().initSharedPreferences(_appContext);

        // Answers must be registered before onLogFebric below calls Answers.getInstance.
        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
        .build());

        GlobalData.serverERRORMessage = getResources().getString(R.string.server_error);
        // Any exception while reading the token or the year class skips the remaining logging and
        // only shows a toast; startup still continues.
        try {
            MyFirebaseInstanceIDService instanceIDService = new MyFirebaseInstanceIDService( this);
            GlobalData.device_token = instanceIDService.getRegistrationId(_appContext);
            int year_class = YearClass.get(getApplicationContext());

            // For example, a year class of 2012 fails this test and passes the next, logging
            // "Grater > 2010"; 2010 itself falls to the last branch.
            if (year_class >= 2013) {
                onLogFebric( "Grater > 2013", "Exact year :" +year_class);

                // 2013 level
            } else if (year_class > 2010) {
                onLogFebric("Grater > 2010", "Exact year :" +year_class);

            } else {
                onLogFebric("Less < 2010", "Exact year :" + year_class);
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Cannot retrive cloud messaging token. Please contact support", Toast.LENGTH_SHORT).show();
        }

        FirebaseRemoteConfigFetch  firebaseRemoteConfigFetch  = new FirebaseRemoteConfigFetch(new FireabaseRemoteConfigUpdateListener() {
            @Override
            public void onCompletedRemoteConfigFetch(FirebaseRemoteConfig remoteConfig) {

            }

            @Override
            public void onErrorRemoteConfigFetch(String errorMessage) {

            }

            @Override
            public void onStartedRemoteConfigFetch() {

            }
        });
        // Starts the remote-config fetch; the listener above takes no action on start, completion
        // or error.
        firebaseRemoteConfigFetch.fetchFire();


    }


    public static void onLogFebric(String string,String device) {
        Answers.getInstance().logCustom(new CustomEvent(string)
                .putCustomAttribute("Type", device));
    }


}

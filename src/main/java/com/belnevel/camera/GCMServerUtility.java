/*
 * Singleton that reacts to push-messaging events. The first getInstance call builds it and
 * registers it with a notifier. eventNotify then stores registration ids, and for a message Bundle
 * it either opens the incoming-call screen or posts a system notification. register checks GCM
 * support and either requests registration or keeps the id already saved. All of these read
 * CppApplication's stored context.
 */
package com.belnevel.camera;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import psd.braccl.eyedoora.SplashScreen;
import com.google.android.gcm.GCMRegistrar;
import com.tutk.IOTC.R;

import psd.braccl.eyedoora.IncomingCallActivity;

public class GCMServerUtility implements IEventListener {

    /**
     * Fixed id, so each new notification replaces the previous one instead of stacking.
     */
    public static final int GCM_NOTIFICATION_ID = 1001;

    public static GCMServerUtility _gcmServerUtility;

    public String _gcmRegistrationId = null;


    /**
     * Removes every notification this app has posted, not only GCM_NOTIFICATION_ID.
     */
    public void clearNotificationManager() {
        Context context = CppApplication.getAppContext();
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }

    @SuppressWarnings("deprecation")
    private Notification _prepareNotification(Context context) {
        Intent i = new Intent(context, SplashScreen.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The intent opens the splash screen in a fresh task, clearing the old stack;
        // FLAG_ONE_SHOT lets the pending intent fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder notifyBuilder = new Notification.Builder(context);

        String info = "";
        info = CppApplication.getAppContext().getString(R.string.app_name);

        // The time is a format argument and shows up only if the app_name string holds a matching
        // specifier.
        String title = String.format(CppApplication.getAppContext().getString(R.string.app_name), System.currentTimeMillis());



        notifyBuilder.setContentTitle(info);
        notifyBuilder.setContentText(title);
        notifyBuilder.setSmallIcon(psd.braccl.eyedoora.R.drawable.seemo_launcher);
        notifyBuilder.setContentIntent(pendingIntent);
        notifyBuilder.setWhen(System.currentTimeMillis());
        notifyBuilder.setAutoCancel(true);

        notifyBuilder.setDefaults(Notification.DEFAULT_ALL);

        Notification myNotification = notifyBuilder.getNotification();
        return myNotification;
    }

    private void _setGCMRegistrationID(String token) {
        _gcmRegistrationId = token;
    }

    public static GCMServerUtility getInstance() {
        // The listener is registered only when the instance is created, so repeated calls never
        // register it twice.
        if (_gcmServerUtility == null) {
            _gcmServerUtility = new GCMServerUtility();
            _gcmServerUtility.registerListener();
        }
        return _gcmServerUtility;
    }

    private void registerListener() {
        NotifierFactory.getInstance().getNotifier(4).registerListener(this, 1000);
    }

    private void unregisterListener() {
        NotifierFactory.getInstance().getNotifier(4).unRegisterListener(this);
    }

    @Override
    public int eventNotify(int notifyType, Object data) {

        switch (notifyType) {
            case 81:
                // Type 81 carries the registration id as a String; the cast throws for any other
                // data type.
                String registrationid = (String) data;
                this._setGCMRegistrationID(registrationid);
                return 2;

            case 82:
                return 2;

            case 83:
                Bundle data1 = (Bundle) data;

                String event_type = "";
                // event_type stays empty when the key is missing or empty, so such messages take
                // the notification branch.
                if (!TextUtils.isEmpty(data1.getString("event_type"))) {
                    event_type = data1.getString("event_type");
                }

                String device = data1.getString("Device");
                String event = data1.getString("Event");
                Context context = CppApplication.getAppContext();

                // Event type 200 is an incoming call; anything else shows a notification
                if ("200".equals(event_type)) {
                    Intent incomingCall = new Intent(CppApplication.getAppContext(), IncomingCallActivity.class);
                    CameraList.getInstance().setSelectCameraById(device);
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an activity.
                    incomingCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(incomingCall);
                } else {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(GCM_NOTIFICATION_ID, _prepareNotification(context));
                }

                return 3;


            case 84:
                String errorID = (String) data;
                // Sends the same event that register sends when it fails.
                NotifierFactory.getInstance().getNotifier(1).eventNotify(59, 105);
                return 2;

            default:
                break;
        }
        return 3;
    }

    public void register() {
        try {
            Context context = CppApplication.getAppContext();
            // Any exception from these checks or from registering is reported through the notifier
            // instead of propagating.
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);

            String regId = GCMRegistrar.getRegistrationId(context);
            // With no stored id a registration request starts and nothing is stored here;
            // otherwise the saved id is kept.
            if (TextUtils.isEmpty(regId)) {
                GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
            } else {
                this._setGCMRegistrationID(regId);
            }
        } catch (Exception e) {
            NotifierFactory.getInstance().getNotifier(1).eventNotify(59, 105);
        }
    }
}

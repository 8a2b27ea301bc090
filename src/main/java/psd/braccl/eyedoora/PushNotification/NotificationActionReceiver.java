/*
 * A broadcast receiver that acts on one intent action only: it dismisses every notification the
 * app has shown and then opens the push notification settings activity. Intents with any other
 * action are ignored. Any exception raised along the way is printed and dropped, so a failure here
 * never reaches the broadcast sender.
 */
package psd.braccl.eyedoora.PushNotification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import psd.braccl.eyedoora.PushNSettings.PushNotificationSettings;

public class NotificationActionReceiver extends BroadcastReceiver {

    // clears all notifications and opens the notification settings screen
    public static final String ACTION_LATER = "seemo.btracsolutions.doorbell";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (ACTION_LATER.equals(action)) {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                Intent notifIntent = new Intent();
                notifIntent.setClass(context, PushNotificationSettings.class);
                // A broadcast receiver's context is not an Activity, so startActivity needs the
                // new-task flag to launch from it.
                notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(notifIntent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

}

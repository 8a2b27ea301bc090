/*
 * Handles Google Cloud Messaging intents delivered through a wakeful broadcast and turns them into
 * a notification, an incoming-call screen or a UI-update broadcast. onHandleIntent reads the
 * message type. For ordinary messages it works only while the user is logged in: it looks up the
 * camera named by the "Device" extra in the local database and dispatches on "event_type". Codes
 * 900–904 go to NotificationSettings. Ring events, and unknown codes that carry a message, go to
 * sendNotificationMessage, which collects lines in the shared GlobalData.NOTIFICATION_ARRY list.
 * Both helpers post under GlobalData.NOTIFICATION_ID, and the wake lock is released in a finally
 * block once processing ends.
 */
package psd.braccl.eyedoora.PushNotification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.NotifierFactory;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;
import java.util.Random;

import psd.braccl.eyedoora.AuthActivity;
import psd.braccl.eyedoora.Database.CameraLocalDatabaseKey;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.IncomingCallActivity;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Temp.NotificationSettings;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/**
 * As an IntentService, it runs onHandleIntent on one worker thread, one intent at a time, so the
 * notification helpers and database lookups here run off the main thread.
 */
public class GcmIntentService extends IntentService implements CameraLocalDatabaseKey
{
    /**
     * Fetched again at the start of each notification helper, so it holds a value only after one
     * of them has run.
     */
    public NotificationManager mNotificationManager;
    /**
     * Same action string as NotificationActionReceiver.ACTION_LATER; it becomes the action of the
     * "later" button intent in sendNotificationMessage.
     */
    public final String ACTION_LATER = NotificationActionReceiver.ACTION_LATER;
    public String TAG = "GCM Demo";

    public GcmIntentService()
    {
        // IntentService uses this name for its worker thread.
        super("GcmIntentService");
    }

    /**
     * Builds and posts a notification for admin codes 900–904. Code 900 opens the app's store
     * listing. Codes 901 and 902 open the camera landing page when logged in and the auth screen
     * otherwise. Codes 903 and 904 open the given url. An unmatched code, or 903/904 with a null
     * url, leaves the builder null, so nothing is posted.
     */
    private void NotificationSettings(String msg, String url,String CODE)
    {

        Intent intent = new Intent(ACTION_LATER);
        intent.putExtra("type","motion");
        intent.setAction(ACTION_LATER);

        Intent myintent = null;
        PendingIntent mypendingIntent = null;

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = null;
        MySharedPref mySharedPref = new MySharedPref(this);

        switch (CODE)
        {
            // App update
            case "900":
                // The market: URI built from this package name opens its store listing; NEW_TASK
                // is required because a service has no activity task to launch into.
                myintent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName()));
                myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
                mypendingIntent = PendingIntent.getActivity(this, 0, myintent, PendingIntent.FLAG_ONE_SHOT);
                mBuilder = new NotificationCompat.Builder(this).setTicker("Update your seemo app").
                        setSmallIcon(R.drawable.seemo_launcher).setContentTitle("Update apps").setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setContentIntent(mypendingIntent);
                break;

            // Firmware Update
            case "901":
                // The tap target depends on login state: the landing page for a logged-in user,
                // the auth screen otherwise.
                if(mySharedPref.getLoginStatus())
                {
                    myintent = new Intent(this, ActivityMyCameraLandingPage.class);
                    myintent.putExtra("isRegistration", false);
                    myintent.putExtra("FromPage","GCMIntent");
                }
                else
                {
                    myintent = new Intent(this, AuthActivity.class);
                }
                myintent.putExtra("message", msg);
                myintent.putExtra("type", "normal");
                // Passes the current shared notification id to the opened activity.
                myintent.putExtra("ID", GlobalData.NOTIFICATION_ID);
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity at
                // the top of its task instead of stacking a new one.
                myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // FLAG_UPDATE_CURRENT makes a matching pending intent take this intent's extras,
                // so the newest message is the one delivered.
                mypendingIntent = PendingIntent.getActivity(this, 0, myintent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder = new NotificationCompat.Builder(this).setTicker("Update your seemo app firmware").
                        setSmallIcon(R.drawable.seemo_launcher)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setContentIntent(mypendingIntent);
                break;

            // Normal Push
            case "902":
                if(mySharedPref.getLoginStatus())
                {
                    myintent = new Intent(this, ActivityMyCameraLandingPage.class);
                    myintent.putExtra("isRegistration", false);
                    myintent.putExtra("FromPage","GCMIntent");
                }
                else
                {
                    myintent = new Intent(this, AuthActivity.class);
                }
                myintent.putExtra("message", msg);
                myintent.putExtra("type", "normal");
                myintent.putExtra("ID", GlobalData.NOTIFICATION_ID);
                myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mypendingIntent = PendingIntent.getActivity(this, 0, myintent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder = new NotificationCompat.Builder(this).
                        setSmallIcon(R.drawable.seemo_launcher)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setContentIntent(mypendingIntent);
                break;
            // url
            case "903":
                // onHandleIntent always substitutes a fallback link, so from there this branch
                // runs; a null url here posts nothing.
                if(url != null)
                {
                    myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(url));
                    myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mypendingIntent = PendingIntent.getActivity(this, 0, myintent, PendingIntent.FLAG_ONE_SHOT);
                    mBuilder = new NotificationCompat.Builder(this).
                            setSmallIcon(R.drawable.seemo_launcher)
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                            .setContentIntent(mypendingIntent);
                }
                break;
            // url
            case "904":
                if(url != null) {
                    myintent = new Intent(Intent.ACTION_VIEW);
                    myintent.setData(Uri.parse(url));
                    myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mypendingIntent = PendingIntent.getActivity(this, 0, myintent, PendingIntent.FLAG_ONE_SHOT);
                    mBuilder = new NotificationCompat.Builder(this).
                            setSmallIcon(R.drawable.seemo_launcher)
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                            .setContentIntent(mypendingIntent);
                }
                break;
        }

        // Both checks are needed: an unmatched code leaves myintent null, and 903/904 without a
        // url leave both values null.
        if(myintent != null)
        {
            if(mBuilder != null)
            {
                // The first value is the delay before vibrating, then durations alternate: wait 1
                // s, vibrate 1 s, wait 1 s, vibrate 1 s, wait 1 s.
                mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                // The LED is red, 3 s on and 3 s off.
                mBuilder.setLights(Color.RED, 3000, 3000);
                mBuilder.setAutoCancel(true);
                // Applies to every code, replacing the "Update apps" title set for 900.
                mBuilder.setContentTitle("Seemo");
                // BigTextStyle lets the expanded notification show the full message rather than
                // one truncated line.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                    bigStyle.bigText(msg);
                    mBuilder.setStyle(bigStyle);
                }
                // Replaces the default sound set in each case with an android.resource URI built
                // from the package name and a numeric resource id.
                mBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131623938"));
                // Posting under the shared id replaces any notification already shown with that
                // id, including one from sendNotificationMessage.
                mNotificationManager.notify(GlobalData.NOTIFICATION_ID, mBuilder.build());
            }
        }
    }
    /**
     * This no-argument overload sends an implicit broadcast with action "notification" and type
     * "uiUpdate", handing it to Context.sendBroadcast(Intent).
     */
    private void sendBroadcast()
    {
        Intent intent = new Intent();
        intent.setAction("notification");
        intent.putExtra("type","uiUpdate");
        sendBroadcast(intent);
    }

    /**
     * Adds msg to the process-wide message list and reposts one inbox-style notification listing
     * every collected line, with a "later" action button. It posts only when the motion setting is
     * "1", but the message joins the list either way.
     */
    private void sendNotificationMessage(String msg)
    {
        Intent intent = new Intent(this, NotificationActionReceiver.class);
        intent.putExtra("type","motion");
        intent.setAction(ACTION_LATER);

        // FLAG_UPDATE_CURRENT keeps a single pending broadcast for request code 1 and refreshes
        // its extras on each call.
        PendingIntent laterPendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long random = System.currentTimeMillis();
        Random s = new Random(random);

        // The id is redrawn only while it equals 100: a random int seeded from the current time
        // replaces it, and later calls reuse it, so successive messages update one notification.
        // If the draw itself returns 100, the next call draws again.
        if(GlobalData.NOTIFICATION_ID == 100)
        {
            GlobalData.NOTIFICATION_ID = s.nextInt();
        }

        // Created on first use; GlobalData keeps it across calls for the life of the process.
        if (GlobalData.NOTIFICATION_ARRY == null)
        {
            GlobalData.NOTIFICATION_ARRY = new ArrayList<>();
        }

        // Nothing here removes entries, so the inbox holds every message added since the list was
        // created.
        GlobalData.NOTIFICATION_ARRY.add(msg);

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent myintent = null;
        PendingIntent mypendingIntent = null;

        MySharedPref mySharedPref = new MySharedPref(this);
        if(mySharedPref.getLoginStatus())
        {
            myintent = new Intent(this, ActivityMyCameraLandingPage.class);
            myintent.putExtra("isRegistration", false);
            myintent.putExtra("PositionCamera", "");
            myintent.putExtra("FromPage","GCMIntent");
        }
        else
        {
            myintent = new Intent(this, AuthActivity.class);

        }
        myintent.putExtra("message", msg);
        myintent.putExtra("type", "normal");
        myintent.putExtra("ID", GlobalData.NOTIFICATION_ID);
        myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Same tap behaviour as codes 901/902 in NotificationSettings: a one-shot PendingIntent
        // whose extras are refreshed with the latest message.
        mypendingIntent = PendingIntent.getActivity(this, 0, myintent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.InboxStyle inboxStyle = null;
        String array = "";
        if (GlobalData.NOTIFICATION_ARRY == null)
        {
            GlobalData.NOTIFICATION_ARRY = new ArrayList<>();
            GlobalData.NOTIFICATION_ARRY.add(msg);
        }

        if(GlobalData.NOTIFICATION_ARRY != null)
        {
            // The inbox is built only on API 16 and up; on older versions inboxStyle stays null.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                inboxStyle = new NotificationCompat.InboxStyle();
                for (int i = 0; i < GlobalData.NOTIFICATION_ARRY.size(); i++)
                {
                    // One inbox line per stored message, oldest first, in the order they were
                    // added.
                    inboxStyle.addLine(GlobalData.NOTIFICATION_ARRY.get(i));
                    array += GlobalData.NOTIFICATION_ARRY.get(i);
                }
            }
        }

        // addAction with icon 0 adds a text-only "later" button that fires laterPendingIntent.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setTicker("Seemo Camera Motion detected").setSmallIcon(R.drawable.logo_n)
                .setContentTitle("Seemo").setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(mypendingIntent).addAction(0, getString(R.string.later), laterPendingIntent);
        mBuilder.setLights(Color.RED, 3000, 3000);
        mBuilder.setAutoCancel(true);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // On older versions neither the style nor the content text is set, so the collapsed
            // view shows only the title.
            mBuilder.setStyle(inboxStyle);
            mBuilder.setContentText(msg);
        }
        // Replaces the default notification sound with the same raw resource URI that
        // NotificationSettings uses.
        mBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131623938"));
        NotificationSettings notificationSettings = new NotificationSettings(this);
        // The notification is posted only when the stored motion setting equals exactly "1".
        if(notificationSettings.getMotionSetting().equals("1"))
            mNotificationManager.notify(GlobalData.NOTIFICATION_ID, mBuilder.build());
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        Bundle extras = intent.getExtras();
        try
        {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // getMessageType sorts the intent into send error, deleted-on-server or ordinary message;
        // any other type falls through and does nothing.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty())
        {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
            {
                new StringBuilder().append("Send error: ").append(extras.toString()).toString();
                // Send errors are forwarded to the camera library's notifier; deleted-message
                // notices are not acted on.
                NotifierFactory.getInstance().getNotifier(4).eventNotify(84, "0");

            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
            {
                new StringBuilder().append("Deleted messages on server: ").append(extras.toString()).toString();
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
            {
                new StringBuilder().append("Completed work @ ").append(SystemClock.elapsedRealtime()).toString();
                String msg = "Received: " + extras.toString();

                MySharedPref mySharedPref = new MySharedPref(this);
                // Ordinary messages are processed only for a logged-in user; otherwise they are
                // dropped.
                if (mySharedPref.getLoginStatus())
                {
                    Bundle extras1 = intent.getExtras();
                    String session_id, device_id,typemsg;
                    // A missing or empty event_type becomes "0", which reaches the default branch:
                    // with no event_type but a "message" extra, that message goes to
                    // sendNotificationMessage.
                    typemsg = !TextUtils.isEmpty(extras1.getString("event_type")) ? extras1.getString("event_type") : "0";
                    device_id = extras1.getString("Device");
                    session_id = extras1.getString("session_id");

                    new StringBuilder().append("fdjsfdf gcm: ").append(typemsg).append(" : ").append(device_id).append(" : ").append(session_id).toString();
                    MyLocalDatabase myLocalDatabase = new MyLocalDatabase(this);
                    // Opened before the lookup and closed in the finally below, together with the
                    // cursor, whichever branch runs.
                    myLocalDatabase.open();
                    // Matches connected cameras whose UID equals the push's "Device" extra; the
                    // ring and call branches read the first row.
                    Cursor cursor = myLocalDatabase.getAllConnectedCameraByUID(device_id);
                    new StringBuilder().append("dfdf: ").append(typemsg).toString();
                    try
                    {
                    switch (typemsg)
                    {
                        // These codes are consumed here so they do not fall into the default
                        // branch and post a notification.
                        case "905":
                        case "906":
                        case "907":
                            break;

                        // PressRing
                        case "1":
                            if(cursor != null)
                            {
                                // moveToFirst positions the cursor on the first row; the getCount
                                // check then guarantees that device_name can be read from it.
                                cursor.moveToFirst();
                                if(cursor.getCount() > 0)
                                {

                                    // session_id must be numeric for Integer.parseInt. No
                                    // notification is shown when isTlimeExist returns true for
                                    // this session and device.
                                    if (!myLocalDatabase.isTlimeExist(Integer.parseInt(session_id), device_id))
                                    {
                                        sendNotificationMessage("There is someone in front of "+cursor.getString(cursor.getColumnIndex("device_name")));
                                    }
                                }
                            }
                            // Sent for every ring event, even when no notification was posted, so
                            // receivers of the "notification" action are asked to refresh the UI.
                            sendBroadcast();
                            break;

                        // IncomingCall
                        case "200":
                            if(cursor != null)
                            {
                                cursor.moveToFirst();
                                if(cursor.getCount() > 0)
                                {
                                    if (!myLocalDatabase.isTlimeExist(Integer.parseInt(session_id),device_id))
                                    {
                                        NotificationSettings settings = new NotificationSettings(this);
                                        // The incoming-call screen opens only when the on-press
                                        // setting equals "1".
                                        if(settings.getOnPressSetting().equals("1"))
                                        {
                                            GlobalData.isSetSnap = true;
                                            Intent intent2 = new Intent(this, IncomingCallActivity.class);
                                            intent2.putExtra("type", "push");
                                            // The activity receives the camera's uid_camera
                                            // column, and CameraList selects the same camera by
                                            // device_id before launch.
                                            intent2.putExtra("uid",cursor.getString(cursor.getColumnIndex("uid_camera")));
                                            CameraList.getInstance().setSelectCameraById(device_id);
                                            // NEW_TASK is required to start an activity from a
                                            // service context.
                                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent2);
                                            // Stores the parsed session_id through
                                            // setTimeOnLastIncomingCall, and only after the call
                                            // screen has been launched.
                                            mySharedPref.setTimeOnLastIncomingCall(Integer.parseInt(session_id));
                                        }
                                    }
                                }
                            }
                            break;

                        // App update
                        case "900":
                            // Codes 900–902 pass no url; only the "message" extra becomes the
                            // notification text.
                            NotificationSettings(extras1.getString("message"), null,"900");
                            break;
                        // Firmware update
                        case "901":
                            NotificationSettings(extras1.getString("message"), null,"901");
                            break;
                        // Normal push
                        case "902":
                            NotificationSettings(extras1.getString("message"), null,"902");
                            break;

                        // Link notification
                        case "903":
                            String url_903 = extras1.getString("link");
                            // A missing link falls back to a fixed default URL, so
                            // NotificationSettings always gets a non-null url for 903.
                            if(url_903==null)url_903 = "http://vendor.example/";
                            NotificationSettings(extras1.getString("message"), url_903,"903");
                            break;

                        // Link notification
                        case "904":
                            String url = extras1.getString("link");
                            if(url==null)url = "http://vendor.example/";
                            NotificationSettings(extras1.getString("message"), url,"904");
                            break;



                        default:
                            // Unknown codes post only when they carry a "message" extra; otherwise
                            // they are ignored.
                            if (extras1.getString("message") != null)
                            {
                                sendNotificationMessage(extras1.getString("message"));
                            }
                            break;
                    }

                    }
                    finally
                    {
                        if (cursor != null)
                        {
                            cursor.close();
                        }
                        myLocalDatabase.close();
                    }
                }
                else
                {
                    new StringBuilder().append("Push comes but: ").append("USER NOT REGISTERED").append(extras.toString()).toString();
                }
            }
        }
        }
        finally
        {
            // Releases the wake lock taken when WakefulBroadcastReceiver started this intent, once
            // the work is done; from here on the device may sleep.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}

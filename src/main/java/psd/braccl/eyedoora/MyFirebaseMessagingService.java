/*
 * Receives push data messages and turns them into local notifications, an incoming-call screen or
 * a UI refresh broadcast. onMessageReceived reads event_type, Device and session_id from the
 * payload, looks the camera up in the local database and dispatches by event code. Motion and
 * doorbell events and unknown codes go through sendNotificationMessage, and codes 900 to 904 go
 * through the NotificationSettings method. Both builders refresh the shared isMute field through
 * parseJson before choosing sound or vibration, and both post on the same channel id. The
 * notification id and the running message list are static fields of GlobalData, so they persist
 * across messages for the life of the process.
 */
package psd.braccl.eyedoora;

import app.helpers.AppHelpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;

import com.belnevel.camera.model.CameraList;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import psd.braccl.eyedoora.Database.CameraLocalDatabaseKey;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.PushNotification.NotificationActionReceiver;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Temp.NotificationSettings;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/**
 * Handles firebase push notifications.
 * **/
public class MyFirebaseMessagingService extends FirebaseMessagingService implements CameraLocalDatabaseKey {
    public static final String TAG = "MyFirebaseMsgService";

    /**
     * Reassigned from the system service in both notification builders before use.
     */
    public NotificationManager mNotificationManager;
    /**
     * Action string the later button's broadcast carries, copied from the receiver's constant so
     * both sides use the same value.
     */
    public final String ACTION_LATER = NotificationActionReceiver.ACTION_LATER;
    /**
     * Mute setting as a string: "1" selects the custom sound and any other value selects default
     * vibrate and lights. It starts as "1" and is overwritten by parseJson before each
     * notification is built, so a failed settings read keeps the last value.
     */
    public String isMute = "1";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only data-message fields are read; an empty map skips all handling and goes straight to
        // the super call.
        Map<String, String> params = remoteMessage.getData();
        String onPressEvent = "", deviceId = "", sessionId = "";
        if (!params.isEmpty()) {
            final MySharedPref sharedPreManager = new MySharedPref(MyFirebaseMessagingService.this);
            // Nothing is posted for a logged-out user.
            if (sharedPreManager.getLoginStatus()) {
                // A missing or empty event_type becomes "0", which matches no case and falls to
                // default, showing the message field if one was sent.
                if (!TextUtils.isEmpty(params.get("event_type"))) {
                    onPressEvent = params.get("event_type");
                } else {
                    onPressEvent = "0";
                }
                if (!TextUtils.isEmpty(params.get("Device"))) {
                    deviceId = params.get("Device");
                } else {
                    deviceId = "";
                }

                // An empty session_id stays "", so Integer.parseInt in cases 1 and 200 throws
                // NumberFormatException, which is caught, and no notification is posted for that
                // event.
                if (!TextUtils.isEmpty(params.get("session_id"))) {
                    sessionId = params.get("session_id");
                } else {
                    sessionId = "";
                }
                MyLocalDatabase database = new MyLocalDatabase(this);
                database.open();
                // Queried before the switch for every event type, including those that never read
                // it; an empty deviceId is still passed as the lookup key.
                Cursor cursor_Camera = database.getAllConnectedCameraByUID(deviceId);
                switch (onPressEvent) {
                    // Motion event: notifies with the camera's device_name only when the camera
                    // row exists and isTlimeExist returns false for this session number and
                    // device. Example: session_id "1234" parses to 1234 and is checked together
                    // with the Device value.
                    case "1":
                        try {
                            if (cursor_Camera != null) {
                                // moveToFirst positions on the first row so getString below can
                                // read it; getCount guards the empty result.
                                cursor_Camera.moveToFirst();
                                if (cursor_Camera.getCount() > 0) {
                                    if (!database.isTlimeExist(Integer.parseInt(sessionId), deviceId)) {
                                        String message = "There is someone in front of " + cursor_Camera.getString(cursor_Camera.getColumnIndex("device_name"));
                                        sendNotificationMessage(message);
                                    }
                                }
                            }
                            cursor_Camera.close();
                            // Tells listeners on action "notification" to refresh, whether or not
                            // a notification was posted, but is skipped if parsing or disk I/O
                            // threw first.
                            sendBroadcast();
                        } catch (SQLiteDiskIOException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Doorbell press event: acts only when the stored on-press setting is "1".
                    case "200":
                        try {
                            if (cursor_Camera != null) {
                                cursor_Camera.moveToFirst();
                                if (cursor_Camera.getCount() > 0) {
                                    if (!database.isTlimeExist(Integer.parseInt(sessionId), deviceId)) {
                                        NotificationSettings    notificationSettings = new NotificationSettings(this);
                                        if (notificationSettings.getOnPressSetting().equals("1")) {
                                            // Shared static state is set before the call screen is
                                            // launched.
                                            GlobalData.isSetSnap = true;
                                            Intent intent = new Intent(this, IncomingCallActivity.class);
                                            intent.putExtra("type", "push");
                                            intent.putExtra("uid", cursor_Camera.getString(cursor_Camera.getColumnIndex("uid_camera")));
                                            CameraList.getInstance().setSelectCameraById(deviceId);
                                            // Needed to start an activity from a service context,
                                            // which has no task of its own.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            // Records this session number in shared preferences as
                                            // the last incoming call time.
                                            sharedPreManager.setTimeOnLastIncomingCall(Integer.parseInt(sessionId));
                                            String message = "There is someone in front of doorbell" + cursor_Camera.getString(cursor_Camera.getColumnIndex("device_name"));
                                            sendNotificationMessage(message);
                                        }
                                    }
                                }
                                cursor_Camera.close();
                            }
                        } catch (SQLiteDiskIOException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Codes 900 to 904 build their notification in the NotificationSettings
                    // method; the link argument is used only by 903 and 904.
                    case "900":
                        //This is for version update

                        NotificationSettings(params.get("message"),null,"900");
                        break;
                    case "901":
                        //This is for version update

                        NotificationSettings(params.get("message"),null,"901");
                        break;
                    case "902":

                        NotificationSettings(params.get("message"),null,"902");
                        break;
                    case "903":
                        //opens the given link

                        String link_image903 = params.get("link");

                        // A missing link falls back to a fixed default page, so the link branch in
                        // NotificationSettings receives a non-null value.
                        if(link_image903==null){
                            link_image903 = "http://vendor.example/";
                        }
                        NotificationSettings(params.get("message"),link_image903,"903");
                        break;
                    case "904":
                        //opens the given link

                        String link_image904 = params.get("link");

                        if(link_image904==null){
                            link_image904 = "http://vendor.example/";
                        }
                        NotificationSettings(params.get("message"),link_image904,"904");
                        break;
                    // Codes 905 to 907 are accepted and dropped without any notification.
                    case "905":
                        break;
                    case "906":
                        break;
                    case "907":
                        break;
                    // Any other code, including the "0" default, shows the message text through
                    // the motion notification path when present.
                    default:
                        //could be null.
                        if (params.get("message") != null) {
                            sendNotificationMessage(params.get("message"));
                        }
                        break;
                }
                // Closes the cursor for branches that did not close it themselves; the isClosed
                // check prevents a second close.
                if (cursor_Camera != null && !cursor_Camera.isClosed()) {
                    cursor_Camera.close();
                }
                database.close();
            } else {
                // Logged-out users get nothing shown; the payload is only handed to the helper's
                // string builder.
                AppHelpers.startBuilder("Push comes but: USER NOT REGISTERED").append(params.toString()).toString();
            }
        }
        // The base handler is called last, after all local work.
        super.onMessageReceived(remoteMessage);
    }

    /**
     * Broadcasts action "notification" with type "uiUpdate"; any exception is printed and
     * swallowed so a failed broadcast does not stop the push handling.
     */
    private void sendBroadcast() {
        try {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("notification");
            broadcastIntent.putExtra("type", "uiUpdate");
            sendBroadcast(broadcastIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same broadcast with a caller-chosen type and no exception guard.
     */
    private void sendBroadcast(String type) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("notification");
        broadcastIntent.putExtra("type", type);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Broadcasts action "notification.details" carrying the type and the given id under the
     * "order_type" key.
     */
    private void sendBroadcastDetails(String type, String orderId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("notification.details");
        broadcastIntent.putExtra("type", type);
        broadcastIntent.putExtra("order_type", orderId);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Posts a notification that lists every message received so far in inbox style. It builds the
     * later action, fixes the notification id, appends the message to the static list, builds the
     * tap intent, loads settings, then posts only if the motion setting is "1". Any exception is
     * printed and the notification is dropped.
     */
    private void sendNotificationMessage(String messageBody) {
        try {
            Intent arReg = new Intent(getApplicationContext(), NotificationActionReceiver.class);
            arReg.putExtra("type", "motion");
            arReg.setAction(ACTION_LATER);
            // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier later-action pending
            // intent, so only the newest one stays valid.
            PendingIntent laterPendingIntent = PendingIntent.getBroadcast(MyFirebaseMessagingService.this, 1, arReg, PendingIntent.FLAG_CANCEL_CURRENT);

            // 100 acts as the unset value: the first call swaps it for a random int seeded with
            // the current time. While it keeps that value, later calls reuse it and each notify
            // replaces the shown notification instead of adding another.
            if (GlobalData.NOTIFICATION_ID == 100) {
                Random randomNO = new Random(System.currentTimeMillis());
                GlobalData.NOTIFICATION_ID =  randomNO.nextInt();
            }
            if (GlobalData.NOTIFICATION_ARRY == null) {
                GlobalData.NOTIFICATION_ARRY = new ArrayList();
            }
            // Appended before posting and never cleared here, so the list grows with each message.
            // Example: after "A" and then "B", the second notification shows both lines.
            GlobalData.NOTIFICATION_ARRY.add(messageBody);
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent;
            MySharedPref sp = new MySharedPref(MyFirebaseMessagingService.this);
            // Logged-in users land on the camera landing page and others on AuthActivity; both get
            // the message, type and id as extras.
            if (sp.getLoginStatus()) {
                intent = new Intent(MyFirebaseMessagingService.this, ActivityMyCameraLandingPage.class);
                intent.putExtra("isRegistration", false);
                intent.putExtra("PositionCamera", "");
                intent.putExtra("FromPage", "FirebaseMessage");
            } else {
                intent = new Intent(MyFirebaseMessagingService.this, AuthActivity.class);
            }
            intent.putExtra("message"/*Notification Manager Key*/, messageBody);
            intent.putExtra("type", "normal");
            intent.putExtra("ID", GlobalData.NOTIFICATION_ID);
            // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target activity and drops
            // the activities above it instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_UPDATE_CURRENT refreshes the extras of a matching pending intent with request
            // code 0, and FLAG_ONE_SHOT lets it fire once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.InboxStyle inboxStyle = null;
            if (GlobalData.NOTIFICATION_ARRY == null) {
                GlobalData.NOTIFICATION_ARRY = new ArrayList();
                GlobalData.NOTIFICATION_ARRY.add(messageBody);
            }
            if (GlobalData.NOTIFICATION_ARRY != null) {

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    inboxStyle = new NotificationCompat.InboxStyle();
                }
                String Message = "";

                // Each stored message becomes one inbox line.
                for (int i = 0; i < GlobalData.NOTIFICATION_ARRY.size(); i++) {
                    inboxStyle.addLine((String) GlobalData.NOTIFICATION_ARRY.get(i));
                    Message = Message + (String) GlobalData.NOTIFICATION_ARRY.get(i);
                }

            }
            NotificationSettings notificationSettings = new NotificationSettings(MyFirebaseMessagingService.this);
            // Must run before the sound choice below, since it refreshes isMute.
            parseJson(notificationSettings);
            // From Android 8 a notification needs a channel; creating it again with the same id
            // leaves the existing one in place, so this runs on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("example_doorcam", "DoorCam", importance);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder notificationBuilder;
            // The channel id must match the one created above, or the notification is not shown on
            // Android 8 and later.
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "example_doorcam");
            SpannableString boldstring = new SpannableString("Bold text");
            boldstring.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notificationBuilder.setTicker("DoorCam Camera Motion detected").setSmallIcon(R.drawable.seemo_launcher)
                    .setContentIntent(pendingIntent).addAction(0, getString(R.string.later), laterPendingIntent);

            // Red light, 3000 ms on and 3000 ms off.
            notificationBuilder.setLights(Color.RED, 3000, 3000);
            // Removed when the user taps it.
            notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setStyle(inboxStyle);
                    notificationBuilder.setContentText(messageBody);

            // Custom sound when mute setting is "1", otherwise vibrate and lights only
            if (isMute.contentEquals("1")) {
                // Resource URI built from the package name and a fixed numeric resource id.
                notificationBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131623938"));
            } else {
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            }


            // Posting is gated on the motion setting; with any other value the message is still
            // added to the list but nothing is shown.
            if (notificationSettings.getMotionSetting().equals("1")) {
                mNotificationManager.notify(GlobalData.NOTIFICATION_ID, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the mute value into isMute; if the read throws, isMute keeps its previous value.
     */
    private void parseJson(NotificationSettings notificationSettings) {

        try {
            isMute = notificationSettings.getNotificationMute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds and posts the notification for codes 900 to 904, choosing the tap target by
     * version_type. Unlike the motion path it does not check the motion setting, and it shows a
     * single message in big-text style.
     */
    private void NotificationSettings(String messageBody,String link,String version_type) {
        try {
            Intent arReg = new Intent(getApplicationContext(), NotificationActionReceiver.class);
            arReg.putExtra("type", "motion");
            arReg.setAction(ACTION_LATER);
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            MySharedPref sp = new MySharedPref(MyFirebaseMessagingService.this);
            Intent intent= null;
            PendingIntent pendingIntent=null;

            // Same channel id as the motion path, so both kinds of notification share one channel
            // and its importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("example_doorcam", "DoorCam", importance);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder notificationBuilder;
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "example_doorcam");

            switch (version_type) {
                case "900":
                    // app update from the store
                    intent = new Intent(Intent.ACTION_VIEW);
                    // A market URI with this package's id opens its store listing in an app that
                    // handles it.
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    notificationBuilder.setTicker("Update your DoorCam app").setSmallIcon(R.drawable.seemo_launcher)
                            .setContentIntent(pendingIntent).setContentTitle("Update apps");
                    break;
                case "901":
                    // firmware update
                    if(sp.getLoginStatus()){
                        intent = new Intent(MyFirebaseMessagingService.this, ActivityMyCameraLandingPage.class);
                        intent.putExtra("isRegistration", false);
                        intent.putExtra("FromPage", "FirebaseMessage");
                    }else{
                        intent = new Intent(MyFirebaseMessagingService.this, AuthActivity.class);
                    }

                    // Same tap intent as the motion path, without the PositionCamera extra.
                    intent.putExtra("message"/*Notification Manager Key*/, messageBody);
                    intent.putExtra("type", "normal");
                    intent.putExtra("ID", GlobalData.NOTIFICATION_ID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                    notificationBuilder.setTicker("Update your DoorCam app firmware").setSmallIcon(R.drawable.seemo_launcher)
                            .setContentIntent(pendingIntent);

                    break;
                case "902":
                    if(sp.getLoginStatus()){
                        intent = new Intent(MyFirebaseMessagingService.this, ActivityMyCameraLandingPage.class);
                        intent.putExtra("isRegistration", false);
                        intent.putExtra("FromPage", "FirebaseMessage");
                    }else{
                        intent = new Intent(MyFirebaseMessagingService.this, AuthActivity.class);
                    }

                    intent.putExtra("message"/*Notification Manager Key*/, messageBody);
                    intent.putExtra("type", "normal");
                    intent.putExtra("ID", GlobalData.NOTIFICATION_ID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                    notificationBuilder.setSmallIcon(R.drawable.seemo_launcher)
                            .setContentIntent(pendingIntent);

                    break;
                case "903":
                    // opens the link
                    if (link != null) {
                        // Opens the given link in an app that handles the URI; a null link leaves
                        // intent null and the method returns before posting.
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                        notificationBuilder.setSmallIcon(R.drawable.seemo_launcher)
                                .setContentIntent(pendingIntent);
                    }
                    break;

                case "904":
                    // opens the link
                    if (link != null) {
                        // Same handling as code 903.
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                        notificationBuilder.setSmallIcon(R.drawable.seemo_launcher)
                                .setContentIntent(pendingIntent);
                    }
                    break;

            }

            // Any other version_type, or 903 or 904 with a null link, reaches here with no intent
            // and posts nothing.
            if(intent==null){
                return;
            }

            // The pattern alternates wait and vibrate times: wait 1000 ms, vibrate 1000 ms, pause
            // 1000 ms, vibrate 1000 ms, pause 1000 ms.
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            notificationBuilder.setLights(Color.RED, 3000, 3000);
            notificationBuilder.setAutoCancel(true);
            // Applied to every type, so it replaces the title set in case 900.
            notificationBuilder.setContentTitle("DoorCam");

            // On API 11 and later the full text shows in big-text style; below that it is plain
            // content text.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody));
            } else {
                notificationBuilder.setContentText(messageBody);
            }
            NotificationSettings notificationSettings = new NotificationSettings(MyFirebaseMessagingService.this);
            // Refreshes isMute just before the sound choice.
            parseJson(notificationSettings);

            if (isMute.contentEquals("1")) {
                notificationBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131623938"));
            } else {
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            }

                // Uses the shared GlobalData id, so it replaces any notification currently shown
                // under that id.
                mNotificationManager.notify(GlobalData.NOTIFICATION_ID, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

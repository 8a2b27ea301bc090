/*
 * Turns telephony broadcasts into call start and end callbacks. onReceive keeps the dialled number
 * from outgoing-call intents. For phone-state intents it maps the state string to a
 * TelephonyManager call state and passes it to onCallStateChanged, which compares it with the
 * previous state to pick one of five hooks. The last state, start time, direction and number are
 * static fields, so they persist across receiver instances and are shared by every subclass. The
 * hooks here only log; subclasses override them.
 */
package psd.braccl.eyedoora.BroadcastReceiver;

import app.helpers.AppHelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

import psd.braccl.eyedoora.SharedDatabase.MySharedPref;

public class PhonecallReceiver extends BroadcastReceiver {

    // Call state kept across broadcasts

    public static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Set when a call starts ringing, or goes off-hook without ringing first; passed as the start
     * time to the end hooks.
     */
    public static Date callStartTime;
    /**
     * True for a call that rang first; at idle it decides whether the incoming-ended or
     * outgoing-finished hook fires.
     */
    public static boolean isIncoming;
    /**
     * Filled by the outgoing-call intent or by the ringing state; every hook except
     * incoming-started receives this value as the number.
     */
    public static String savedNumber;


    public void onIncomingCallStarted(Context ctx, String number, Date start){
        AppHelpers.logConcat("onIncomingCallStarted",number);
    }
    public void onOutgoingCallStarted(Context ctx, String number, Date start){
        AppHelpers.logConcat("onOutgoingCallStarted",number);
    }
    public void onIncomingCallEnded(Context ctx, String number, Date start, Date end){
        AppHelpers.logConcat("onIncomingCallEnded",number);
    }
    public void onOutgoingCallEnded(Context ctx, String number, Date start){
        AppHelpers.logConcat("onOutgoingCallEnded",number);
    }
    public void onOutgoingCallFinished(Context ctx, String number, Date start, Date end){
        AppHelpers.logConcat("onOutgoingCallEnded",number);
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        //We listen to two intents.  The new outgoing call only tells us of an outgoing call.  We use it to get the number.
        String stateStr = "";
        String number = "";

        if (intent!=null){
            try{
                MySharedPref deviceData=new MySharedPref(context);
                // A null action or missing extras throws here, and the catch below absorbs it, so
                // the broadcast is dropped.
                if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
                    savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
                }
                else{
                    stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                    number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

                    // Starts at 0, which is CALL_STATE_IDLE, so an unrecognised state string is
                    // handled as idle.
                    int state = 0;
                    if(stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                        state = TelephonyManager.CALL_STATE_IDLE;
                    }
                    else if(stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                        state = TelephonyManager.CALL_STATE_OFFHOOK;
                    }
                    else if(stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING))
                    {
                        state = TelephonyManager.CALL_STATE_RINGING;
                    }
                    onCallStateChanged(context, state, number);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

    }

    //Deals with actual events
    public void onCallStateChanged(Context context, int state, String number) {
        if(lastState == state){
            //No change, debounce extras
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;
                onIncomingCallStarted(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if(lastState != TelephonyManager.CALL_STATE_RINGING){
                    // Going off-hook from idle means a call was placed, so the direction and start
                    // time are reset, and savedNumber holds the number from the earlier
                    // outgoing-call intent.
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                }

                break;
            // Example: RINGING, then OFFHOOK, then IDLE sets isIncoming at ringing, skips the
            // off-hook branch, and fires onIncomingCallEnded at idle. IDLE, then OFFHOOK, then
            // IDLE fires onOutgoingCallStarted and then onOutgoingCallFinished.
            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if(lastState == TelephonyManager.CALL_STATE_RINGING){
                    //Ring but no pickup-  a miss
                    onOutgoingCallEnded(context, savedNumber, callStartTime);
                }
                else if(isIncoming){
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                else{
                    onOutgoingCallFinished(context, savedNumber, callStartTime, new Date());
                }
                break;
        }
        // Updated only after a real change, so the next broadcast is compared with the state just
        // handled.
        lastState = state;
    }



}

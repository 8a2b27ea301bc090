/*
 * Subclasses the phone-call receiver and overrides all five call callbacks with empty bodies. The
 * base class still tracks call state, but no call event here logs anything or takes any action.
 */
package psd.braccl.eyedoora.BroadcastReceiver;

import android.content.Context;

import java.util.Date;

import psd.braccl.eyedoora.UiVideoCamera.CameraPlayerScreen;

public class CallReceiverCotroller extends PhonecallReceiver {


    public CallReceiverCotroller(CameraPlayerScreen cameraPlayer) {


    }

    @Override
    public void onIncomingCallStarted(Context ctx, String number, Date start) {

    }

    @Override
    public void onOutgoingCallStarted(Context ctx, String number, Date start) {

    }

    @Override
    public void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {

    }

    @Override
    public void onOutgoingCallEnded(Context ctx, String number, Date start) {

    }

    @Override
    public void onOutgoingCallFinished(Context ctx, String number, Date start, Date end) {

    }


}

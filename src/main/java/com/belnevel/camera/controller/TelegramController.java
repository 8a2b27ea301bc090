/*
 * Drives the incoming-call screen. The constructor asks the selected camera for a snapshot.
 * Notifier event 11 shows an integer as a percentage, and event 12 loads a bitmap from a URL
 * string and shows it, both through the activity's UI thread. The glow-pad trigger closes the
 * screen: handle 2 refuses the call and handle 0 opens the answering video page. Events are
 * received only between registerNotifier and unregisterNotifier.
 */
package com.belnevel.camera.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.ui.GlowPadView;
import psd.braccl.eyedoora.IncomingCallActivity;
import com.belnevel.camera.utilities.PhotoUtils;

public class TelegramController implements IEventListener, 
GlowPadView.OnTriggerListener
{
	public IncomingCallActivity _TelegramActivity; 

	public TelegramController(IncomingCallActivity telegram)
	{
		_TelegramActivity = telegram;
		CameraList.getInstance().selectCamera.getTelegramSnapshot();
	}

	@Override
	public void  onGrabbed(View v, int handle)
	{

	}

	@Override
	public void onReleased(View v, int handle)
	{

	}

	@Override
	public void onTrigger(View v, int whichHandle)
	{
		// cancel runs before the handle check and finish after it, so any trigger closes the
		// activity, including handles other than 0 and 2.
		_TelegramActivity.cancel();
		if(whichHandle==2)
		{			
			CameraList.getInstance().selectCamera.refuseCall();			
		}
		else if(whichHandle==0)
		{	
			_TelegramActivity.goToAnsweingVideoViewLandingPage();
		}
		_TelegramActivity.finish();
	}

	@Override
	public void onGrabbedStateChange(View v, int whichHandle)
	{

	}

	@Override
	public void onFinishFinalAnimation()
	{

	}

	@Override
	public int eventNotify(int del_Index, Object obj)
	{
		switch (del_Index)
		{
		case 11:
			// A payload of 42 is shown as "42%".
			int progress = (Integer) obj;
			_TelegramActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					_TelegramActivity.setProgressText(progress + "%");
				}
			});
			break;
		case 12:
			String imageURL = (String) obj;
			// The bitmap is fetched on the thread that delivers the event, before posting, so only
			// setSnapshot runs on the UI thread.
			final Bitmap bitmap =  PhotoUtils.getBitmapFromUrl(imageURL);
			_TelegramActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					_TelegramActivity.setSnapshot(bitmap);
				}
			});
			break;
		}
		return 0;
	}
	
	public void registerNotifier()
	{
		NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);
		NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
	}

	public void unregisterNotifier()
	{
		NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
		NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
	}
}

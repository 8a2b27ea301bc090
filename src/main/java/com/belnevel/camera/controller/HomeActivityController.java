/*
 * Holds the landing-page activity and registers with the GCM server utility in its constructor, so
 * every new controller repeats that registration; its click and event callbacks do nothing, and
 * eventNotify always returns 0.
 */
package com.belnevel.camera.controller;

import android.view.View;

import com.belnevel.camera.GCMServerUtility;
import com.belnevel.camera.notification.IEventListener;

import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

public class HomeActivityController implements IEventListener, android.view.View.OnClickListener
{
	public ActivityMyCameraLandingPage homeActivity;

	public HomeActivityController(ActivityMyCameraLandingPage activityMyCameraLandingPage)
	{
		homeActivity = activityMyCameraLandingPage;
		GCMServerUtility.getInstance().register();
	}

	public void onClick(View v)
	{
	}

	public int eventNotify(int del_Index, Object obj)
	{
		return 0;
	}
}

/*
 * Handles the change-password screen. The back button returns through the fragment, while the
 * confirm button does nothing here. A notifier event 807 with a zero payload sends the new
 * password for the selected camera, but only after the fragment reports the old password correct
 * and the new one valid. Callers pair registerNotifier with unregisterNotifier to receive events
 * on notifiers 2 and 3.
 */
package com.belnevel.camera.controller;

import app.helpers.AppHelpers;

import android.view.View;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.ui.FragmentChangePwd;

import psd.braccl.eyedoora.R;

public class ChangePwdController implements View.OnClickListener, IEventListener
{

	public FragmentChangePwd _FragmentChangePwd;

	public ChangePwdController(FragmentChangePwd fragmentChangePwd)
	{
		_FragmentChangePwd = fragmentChangePwd;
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

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_confirm_pin:
			break;
		case R.id.im_back:
			_FragmentChangePwd.back();
			break;
		}
	}

	@Override
	public int eventNotify(int del_Index, Object obj)
	{
		AppHelpers.logStringInt("Event type ", del_Index);
		switch (del_Index)
		{
		case 807:
			// The payload is unboxed as Integer, so a null or non-Integer payload for this event
			// throws instead of being ignored.
			if ((Integer) obj == 0)
			{
				if (_FragmentChangePwd.isOldPwdCorrect())
				{
					if (_FragmentChangePwd.isPwdValid())
					{
						// Sends the selected camera's UID and device core id with the new
						// password; if either check fails, nothing is sent.
						_FragmentChangePwd.updatePasswordByUID(CameraList.getInstance().selectCamera.getUID(), _FragmentChangePwd.getNewPwd(), CameraList.getInstance().selectCamera
								.getDevice_core_id());
					}
				}
			}
			break;
		}
		return 0;
	}
}

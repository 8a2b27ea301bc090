/*
 * Connects the camera grid fragment to the shared CameraList. A tap selects the camera at that
 * position and then either opens the wrong-password dialog or moves to that camera's video screen.
 * A long press asks the fragment to show its delete window, and notifier event 3 refreshes the
 * grid. registerNotifier and unregisterNotifier subscribe and unsubscribe this object on notifiers
 * 2 and 3 as a pair. changePasswordReConnect acts on whichever camera was last selected, so a tap
 * must have set it first.
 */
package com.belnevel.camera.controller;

import android.view.View;
import android.widget.AdapterView;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;
import com.belnevel.camera.ui.FragmentGridView;

public class CameraListController implements IEventListener, android.view.View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener
{
	public FragmentGridView fragmentGridList;
	public CameraListController(FragmentGridView fragmentGridList)
	{
		super();
		this.fragmentGridList = fragmentGridList;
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
	public void onClick(View v)
	{
	}

	/**
	 * Always returns 0. Events are dropped while the fragment has no activity, because
	 * runOnUiThread needs one. Only event 3 acts, and the grid update is posted so it runs on the
	 * UI thread whichever thread delivers the event.
	 */
	public int eventNotify(int del_Index,Object obj)
	{
		if(fragmentGridList.getActivity()==null)
			return 0;
		switch(del_Index){
		case 3:
			fragmentGridList.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fragmentGridList.updateGridViewList();
				}
			});
			break;
		}
			
		return 0;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes _cameraList directly, so the grid must list cameras in the same
		// order as that list.
		CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(position));
		// Only an exact status of "Wrong Password" opens the dialog; any other status goes to the
		// video screen.
		if(CameraList.getInstance().selectCamera.getStatus().equals("Wrong Password")){
			fragmentGridList.showWrongPasswordDialog();
		}else{
			fragmentGridList.goToSpeceficCameraVideoLocation();		
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		fragmentGridList.showDeletedWindow(position);
		// Returning true marks the long press as consumed.
		return true;
	}


	/**
	 * Disconnects before swapping the password so that the following initConnect uses the new one.
	 */
	public void changePasswordReConnect(String camera_password) {
		CameraList.getInstance().selectCamera.disconnect();
		CameraList.getInstance().selectCamera.password = camera_password;
		CameraList.getInstance().selectCamera.initConnect();
	}
}

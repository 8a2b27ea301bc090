/*
 * Shows live video for the camera selected in CameraList, plus an info panel and a draggable grid
 * of operations. onCreateView takes the selected camera, builds a VideoViewController and passes
 * it to the buttons, the grid and the popup buttons as their listener. User input therefore goes
 * to the controller, which calls back into the public show, set and update methods here. Video is
 * attached in onStart, and the controller's notifier is registered only between onResume and
 * onPause.
 */
package com.belnevel.camera.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnevel.camera.controller.VideoViewController;
import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.utilities.DialogCreator;
import com.tutk.IOTC.Monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.R;

public class FragmentVideoView extends Fragment {
	
	/**
	 * The single controller that handles every click here; it is created in onCreateView before
	 * any listener is set.
	 */
	public VideoViewController _videoViewController;
	public Monitor monitor;
	public Button infoRB, operRB;
	public DragGridView mDragGridView;
	public LinearLayout infoLayout;
	public TextView statusTV, uidTV, resolutionTV, speedTV, ipTV;
	public PopupWindow popupWindow;
	public DragAdapter mDragAdapter;

	/**
	 * Read once in onCreateView; later calls such as initVideoInfo and the set*TV methods read its
	 * fields without checking for null.
	 */
	public CPPCamera camera = null;
	/**
	 * Data behind the drag grid: one map per operation, holding its image and text; DragAdapter
	 * receives this same list.
	 */
	public  List<HashMap<String, Object>> supporList = new ArrayList<HashMap<String,Object>>();
	public View  view;



    @Override
    public void onStart() {
        super.onStart();
        // Registered in onResume and unregistered in onPause; initVideoInfo starts the video each
        // time the fragment starts.
        initVideoInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        _videoViewController.registerNotifier();
    }

    @Override
    public void onPause() {
        super.onPause();
        _videoViewController.unregisterNotifier();
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.video_view, container, false);
		// The camera and controller must exist before initUI, because initUI registers the
		// controller as a listener.
		camera = CameraList.getInstance().getSelectCamera();
		_videoViewController = new VideoViewController(this);
		// Fills supporList before initUI builds the adapter, so the grid shows all entries on
		// first layout.
		initSupportFunction();
		initUI();
	    return view;
	}
	
	/**
	 * Clears the list and adds 13 entries, so both AppConstants arrays need at least 13
	 * items.
	 */
	public void initSupportFunction(){
		// Clearing first keeps a repeat call from doubling the list to 26 entries.
		supporList.clear();
		HashMap<String, Object> map = null;
		for (int i = 0; i < 13; i++) {
			map = new HashMap<String, Object>();
			map.put("item_image", AppConstants.support_function_image_id[i]);
			map.put("item_text", getResources().getString(AppConstants.support_function_text_id[i]));
			supporList.add(map);
		}

	}
	
	public void initUI(){
		monitor = (Monitor)view.findViewById(R.id.monitor);
		statusTV = (TextView) view.findViewById(R.id.status);
		uidTV = (TextView) view.findViewById(R.id.uid);
		resolutionTV = (TextView) view.findViewById(R.id.resolution);
		speedTV = (TextView) view.findViewById(R.id.speed);
		ipTV = (TextView) view.findViewById(R.id.ip);
		infoRB = (Button) view.findViewById(org.videolan.R.id.info);
		operRB = (Button) view.findViewById(R.id.operation);

		infoRB.setOnClickListener(_videoViewController);
		operRB.setOnClickListener(_videoViewController);

		infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
		mDragGridView = (DragGridView) view.findViewById(R.id.dragGridView);
		// The adapter is given the same list, so it shows whatever initSupportFunction put there.
		mDragAdapter = new DragAdapter(getActivity(), supporList);
		mDragGridView.setAdapter(mDragAdapter);
		
		mDragGridView.setOnItemClickListener(_videoViewController);
		// The controller also hears when grid items are reordered.
		mDragGridView.setOnItemChangListen(_videoViewController);


		
	}
	public void initVideoInfo(){
		// When the monitor view is present, the camera's stream on its avChannel is attached to it
		// and started; the UID and status are still filled in either way.
		if(monitor != null){
			monitor.attachCamera(camera, camera.avChannel);
			camera.startShow(camera.avChannel, true);
		}
		uidTV.setText(camera.id);
		statusTV.setText(camera.getStatus());
				
	}
	
	
	
	
	/**
	 * Shows exactly one of the two panels: true shows the info layout, false shows the operation
	 * grid.
	 */
	public void changeUI(boolean isInfo){
			if(isInfo){
				infoLayout.setVisibility(View.VISIBLE);
				mDragGridView.setVisibility(View.GONE);
			}else{
				infoLayout.setVisibility(View.GONE);
				mDragGridView.setVisibility(View.VISIBLE);
			}
	}
	
	public void setStatusTV(){
		statusTV.setText(camera.getStatus());
	}
	
	public void setResolutionTV(){
		resolutionTV.setText(camera.resolution);
	}
	
	public void setSpeedTV(){
		speedTV.setText(camera.speed);
	}
	
	public void setIpTV(){
		ipTV.setText(camera.ip);
	}
	
	public void showPopupWindow(){
		DisplayMetrics dm = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.point, null);
		// measure(0, 0) measures with unspecified bounds, so getMeasuredHeight below gives the
		// layout's natural height.
		contentView.measure(0, 0);
		Button one = (Button) contentView.findViewById(R.id.one);
		Button two = (Button) contentView.findViewById(R.id.two);
		Button three = (Button) contentView.findViewById(R.id.three);
		Button four = (Button) contentView.findViewById(R.id.four);
		Button five = (Button) contentView.findViewById(R.id.five);
		Button six = (Button) contentView.findViewById(R.id.six);
		Button seven = (Button) contentView.findViewById(R.id.seven);
		Button eight = (Button) contentView.findViewById(R.id.eight);
		// The window is built only on the first call, sized to the full screen width and the first
		// content view's height; later calls reuse it and only swap in the newly inflated content.
		if(null == popupWindow)
			popupWindow = new PopupWindow(contentView, dm.widthPixels, contentView.getMeasuredHeight());
		// 0xB0000000 is black at alpha 0xB0, about 69% opaque.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(contentView);
		popupWindow.showAtLocation(view , Gravity.CENTER, 0, 0);
		
		// The eight buttons come from the newly inflated content, so their listeners are set again
		// on every call.
		one.setOnClickListener(_videoViewController);
		two.setOnClickListener(_videoViewController);
		three.setOnClickListener(_videoViewController);
		four.setOnClickListener(_videoViewController);
		five.setOnClickListener(_videoViewController);
		six.setOnClickListener(_videoViewController);
		seven.setOnClickListener(_videoViewController);
		eight.setOnClickListener(_videoViewController);
	}
	public void updateButtonBg(int buttonSrc,int srcResource){
		// Passes the change to the grid adapter, which owns the item backgrounds.
		mDragAdapter.updateItemBackground(buttonSrc, srcResource);
	}
	public void dismissPopupWindow(){
		if(null != popupWindow)
			popupWindow.dismiss();
	}
	
	public void showVideoModeDialog(int scr){
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// BUTTON_POSITIVE is -1, while a tap on a list item reports its index (0, 1, ...);
				// only item taps reach setVideoMode, with the index sent as a byte.
				if(which !=  DialogInterface.BUTTON_POSITIVE){
					_videoViewController.setVideoMode((byte)which);
				}
			}
		};	
		new DialogCreator().showDialog(getActivity(),
				getString(R.string.text_setting_videomode),
				getString(R.string.cancel), 
				getResources().getStringArray(R.array.video_mode)
				, scr,
				listener);
	}
	
	public void showVideoQualityDialog(int scr){
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Same rule as the video-mode dialog: only a list item index, sent as a byte,
				// reaches setVideoQuality.
				if(which !=  DialogInterface.BUTTON_POSITIVE){
					_videoViewController.setVideoQuality((byte)which);
				}
			}
		};	
		new DialogCreator().showDialog(getActivity(),
				getString(R.string.camear_operate_imgquality),
				getString(R.string.cancel), 
				getResources().getStringArray(R.array.video_quality)
				, scr,
				listener);
	}
	
	public void goToSettingPage(){
		Intent intent = new Intent(getActivity(), CameraSettingsFragmentAcrtivity.class);
		// The global flag is set before the settings activity starts; its result comes back under
		// request code 11.
		GlobalData.isOpenSettingsWindows = true;	
		startActivityForResult(intent, 11);
	}
}

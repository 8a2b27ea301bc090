/*
 * Shows the camera list as a grid sized to the screen space left below a header and the status
 * bar, and handles what happens on grid items: delete confirmation, a wrong-password retry dialog,
 * and switching to the video fragment or the player screen. A CameraListController is created in
 * onCreateView and serves as the grid's click and long-click listener. The grid and its adapter
 * are rebuilt in onStart, which also registers the controller's notifier; onStop unregisters it.
 * After any change to the shared CameraList, updateGridViewList refreshes the adapter and tells
 * the host activity to recheck its empty view.
 */
package com.belnevel.camera.ui;

import app.helpers.AppHelpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnevel.camera.controller.CameraListController;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.utilities.DialogCreator;

import java.lang.reflect.Field;

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;
import psd.braccl.eyedoora.UiVideoCamera.CameraPlayerScreen;

public class FragmentGridView extends Fragment {
	public GridView listView;
	public GridViewListAdapter adapter;
	public CameraListController cameraListController;
	public View view;

	public FragmentGridView() {
		// Empty construcor required for fragment subcalsses
	}
	
	/**
	 * Looks up the status bar height through reflection on the platform's internal dimension
	 * class, then converts that resource id to pixels. Any failure along the way is printed and
	 * the method returns 0, so the grid simply gets that much more height.
	 */
	private int getStutasBarHeight(){
		Class<?> c = null;  
        Object obj = null;  
        Field field = null;  
        int x = 0, statusBarHeight = 0;  
        try {  
            c = Class.forName("com.android.internal.R$dimen");  
            obj = c.newInstance();  
            field = c.getField("status_bar_height");  
            x = Integer.parseInt(field.get(obj).toString());  
            statusBarHeight = getResources().getDimensionPixelSize(x);  
        } catch (Exception e1) {  
                e1.printStackTrace();  
        }  
        return statusBarHeight;
	}

	/**
	 * Runs from onStart, so each start makes a new adapter and reattaches the listeners, and the
	 * view from onCreateView must already exist.
	 */
	private void initUI() {	
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
        int h_screen = dm.heightPixels;
        
		// UNSPECIFIED specs let the header measure to its natural content height rather than a
		// parent-imposed size.
		int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		
		
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.tt);
		rl.measure(width, height);
		
		listView = (GridView) view.findViewById(R.id.gv);
		
		// Height passed to the adapter is screen height minus header minus status bar, e.g. 1920 -
		// 150 - 72 = 1698 pixels.
		adapter = new GridViewListAdapter(getActivity(),h_screen-rl.getMeasuredHeight() - getStutasBarHeight());
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(cameraListController);
		listView.setOnItemLongClickListener(cameraListController);
	}

	/**
	 * Skipped when the fragment is detached; otherwise the host must be an
	 * ActivityMyCameraLandingPage, or the cast throws.
	 */
	public void checkEmptyList() {
		if (getActivity() != null)
			((ActivityMyCameraLandingPage) getActivity()).checkCameraEmptyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cameraListController = new CameraListController(this);
		view = inflater.inflate(R.layout.gridview_list, container, false);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		cameraListController.unregisterNotifier();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void deleteCameraFromDatabase(String uid) {
	}

	/**
	 * The UID is read before the item is removed, because removal shifts later entries down and
	 * position would then point at the next camera.
	 */
	public void showDeletedWindow(final int position) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle("Delete");
		alert.setMessage("Are you sure want to delete device?");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				deleteCameraFromDatabase(CameraList.getInstance()._cameraList
						.get(position).getUID());
				CameraList.getInstance()._cameraList.remove(position);
				updateGridViewList();
			}
		});

		alert.setNegativeButton("No man", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
	}

	public void updateGridViewList() {
		adapter.notifyDataSetChanged();
		checkEmptyList();
	}

	@Override
	public void onStart() {
		super.onStart();
		initUI();
		// Paired with unregisterNotifier in onStop so the controller only gets notifications while
		// the fragment is started.
		cameraListController.registerNotifier();
	}

	public void showWrongPasswordDialog() {
		final DialogCreator dialogCreator = new DialogCreator();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View wrongPwdLayout = inflater.inflate(R.layout.password_wrong, null);

		final EditText inputPwd = (EditText) wrongPwdLayout
				.findViewById(R.id.input_pwd);

		inputPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The OK button is enabled only once at least 5 characters are entered
				if (inputPwd.getText().toString().trim().length() >= 5)
					dialogCreator.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
							.setEnabled(true);
				else
					dialogCreator.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
							.setEnabled(false);

			}
		});

		// Handles both buttons: the dialog is always dismissed, and only a positive click with
		// non-empty text sends the trimmed password to the controller to reconnect.
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int button) {

				dialog.dismiss();
				if (button == DialogInterface.BUTTON_POSITIVE
						&& AppHelpers.textLength(inputPwd) > 0) {
					cameraListController.changePasswordReConnect(inputPwd
							.getText().toString().trim());
				}
			}
		};

		dialogCreator.showDialog(getActivity(),
				getString(R.string.wrong_password), null, wrongPwdLayout,
				getString(R.string.btn_ok), getString(R.string.cancel),
				cancelListener);
		// OK starts disabled; the text watcher is what enables it once enough characters are
		// typed.
		dialogCreator.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setEnabled(false);
	}

	/**
	 * Removal of this fragment and addition of the video fragment happen in one transaction, so
	 * the container never shows both or neither.
	 */
	public void startVideoViewScreen() {
		 FragmentVideoView fragmentVideoView = new FragmentVideoView();
		 FragmentManager fm = getFragmentManager();
		 FragmentTransaction ft = fm.beginTransaction();
		 ft.remove(FragmentGridView.this);
		 ft.add(R.id.fragments_container,fragmentVideoView,"Fragment_Video_View");
		 ft.commit();
	}

	public void goToSpeceficCameraVideoLocation() {
		Intent intent = new Intent(getActivity(), CameraPlayerScreen.class);
		intent.putExtra("Frompage", "fragment");
		startActivity(intent);
	}
}

/*
 * Lets the user pick one of five motion sensitivity levels for the selected camera, sends the
 * choice to the camera and, once the camera confirms it, to a server. setMotion maps row index 0
 * to 4 to 0, 25, 50, 75 or 100, stores it in motionValue and sends it to the camera. eventNotify
 * handles two messages: 807 marks the current level, and 805 reports the result of a change, after
 * which motionValue is written into the camera object and sent on by setMotionIntoServer. A
 * 10-second timer and the touchable and isOnline flags track whether the camera has answered, and
 * listeners on notifiers 2 and 3 are added in onStart and removed in onStop.
 */
package com.belnevel.camera.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceEditModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceEditRequest;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;
import psd.braccl.eyedoora.device_menu.DeviceMotion;
import psd.braccl.eyedoora.device_menu.DeviceMotionAdapter;

/*************************************************************************************
 * ChangeMotion class is use to change motion detection settings
 *
 */
public class FragmentChangeMotion extends Fragment implements IEventListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, DeviceMotionAdapter.DeviceMotionListener {

    public TextView titleText, motionText;
    public ImageView backButton;
    public SeekBar motionSeekBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public CountDownTimer countDownTimer;
    public View view;
    public ProgressBar progressBar;
    /**
     * Stays true until an 807 reply; while true, onTouch consumes seek bar touches and the timer's
     * onFinish may act.
     */
    public boolean touchable = true;

    public DeviceMotionAdapter mAdapter;
    public LinearLayoutManager mLayoutManager;
    public RecyclerView recyclerView;

    public List<DeviceMotion> deviceMotionList = new ArrayList<>();

    /**
     * Last value chosen by setMotion, starting at 0; the 805 success branch reads it, so it must
     * still hold the value of the change being confirmed.
     */
    public int motionValue = 0;
    /**
     * Cleared when the timer ends with no reply and set again by an 807 reply; while false, a
     * clicked row is still sent but shown unselected and the spinner is hidden again.
     */
    public boolean isOnline = true;

    /**
     * Initialize RecyclerView Properties
     */
    private void initRecycleView() {

        mAdapter = new DeviceMotionAdapter(getActivity(), deviceMotionList);
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        mAdapter.setDeviceMenuClickListener(this);

        // prepareData must run after the adapter exists, because it calls
        // mAdapter.notifyDataSetChanged.
        prepareData();
    }


    /**
     * Appends five unselected rows, off, low, medium, high and max, carrying 0, 25, 50, 75 and
     * 100; it never clears the list, so a rebuild must clear it first.
     */
    private void prepareData() {
        DeviceMotion modeSleep = new DeviceMotion(getActivity().getResources().getString(R.string.motion_off), 0, 0);
        DeviceMotion arm = new DeviceMotion(getActivity().getResources().getString(R.string.motion_low), 25, 0);
        DeviceMotion dis_arm = new DeviceMotion(getActivity().getResources().getString(R.string.motion_medium), 50, 0);
        DeviceMotion link_unlink = new DeviceMotion(getActivity().getResources().getString(R.string.motion_high), 75, 0);
        DeviceMotion cameraInfo = new DeviceMotion(getActivity().getResources().getString(R.string.motion_max), 100, 0);

        deviceMotionList.add(modeSleep);
        deviceMotionList.add(arm);
        deviceMotionList.add(dis_arm);
        deviceMotionList.add(link_unlink);
        deviceMotionList.add(cameraInfo);

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Leaves the screen without the progress-bar check that onClick and the back key apply.
     */
    public void back() {
        ((CameraSettingsFragmentAcrtivity)getActivity()).onBackMenuPress();
    }

    /**
     * Both handled values are cast to int: 807 carries a row index and 805 a result code. Other
     * messages are ignored, and 0 is always returned.
     */
    @Override
    public int eventNotify(int messgaeType, final Object value) {

        switch (messgaeType) {
            case 807:
                // current motion level received
                final int index = (int) value;
                // The value is cast on the calling thread and the view work is posted, since views
                // may only change on the main thread. Example: 807 with 2 marks the medium row.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        motionText.setText("You can change motion detector sensitivity of your SeemoGP device using the radio buttons.");

                        // Only the reported row is marked; the other rows are cleared.
                        for (DeviceMotion motion : deviceMotionList)
                            motion.setDeviceMotionIsSelected(0);
                        deviceMotionList.get(index).setDeviceMotionIsSelected(1);
                        mAdapter.notifyDataSetChanged();

                        progressBar.setVisibility(View.GONE);

                        // Clearing touchable lets seek bar touches through and keeps the timer
                        // from reporting offline.
                        touchable = false;
                        isOnline = true;

                    }
                });
                break;
            case 805:
                // result of a motion change, 0 means success

                final int index1 = (int) value;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the spinner that onDeviceMotionClickListener showed before
                        // sending.
                        progressBar.setVisibility(View.GONE);
                        if (index1 == 0) {

                            // Example: after a click on row 2, motionValue is 50, so the camera
                            // object's motion status becomes "50" and 50 is sent to the server.
                            GlobalData.fromSettings=true;
                            CameraList.getInstance().selectCamera.setMotionStatus(String.valueOf(motionValue));
                            UserData userData = new UserData(getActivity());
                            setMotionIntoServer(userData.getUser_id(),CameraList.getInstance().selectCamera.getUID(),CameraList.getInstance().selectCamera.getDevice_core_id(),motionValue);

                        } else {
                            Toast.makeText(getContext(), "Motion setting unsuccessful!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;
        }
        return 0;
    }

    public void getMotion() {
        // With no selected camera there is nothing to query, so the hosting activity is closed.
        if (CameraList.getInstance().selectCamera!=null){
            CameraList.getInstance().selectCamera.getMotion();
        }else {
            getActivity().finish();
        }
    }

    /**
     * Uses view set by onCreateView, which the fragment lifecycle runs first; the progress bar
     * shown here blocks leaving until a reply or the timer hides it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText = (TextView) view.findViewById(R.id.title_text);
        backButton = (ImageView) view.findViewById(R.id.im_back);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        backButton.setOnClickListener(this);
        titleText.setText("Change Motion");

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);

        progressBar.setVisibility(View.VISIBLE);

        getMotion();

        // Ten seconds with one-second ticks that do nothing. onFinish acts only if no 807 reply
        // came: with a network connection it reports the device offline, without one it shows the
        // connection dialog, and both paths clear isOnline.
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (touchable) {
                    progressBar.setVisibility(View.GONE);
                    if (NetworkUtility.haveNetworkConnection(getContext())) {

                        motionText.setText("Your device is in offline!");

                        isOnline = false;

                    } else {
                        isOnline = false;
                        new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(getContext(),R.string.button_text_ok), R.drawable.alert_new, "1", "0");

                    }

                }

            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            // A visible progress bar means a request is still pending, so leaving is refused with
            // a toast.
            if (progressBar.getVisibility()==View.VISIBLE)
                Toast.makeText(getContext(),getContext().getString(R.string.back_msg),Toast.LENGTH_SHORT).show();
            else
                ((CameraSettingsFragmentAcrtivity)getActivity()).onBackMenuPress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.see_motion, container, false);
        motionSeekBar = (SeekBar) view.findViewById(R.id.sk_motion);
        // The seek bar gets both listeners: onTouch decides whether touches reach it, and
        // onProgressChanged sends positions.
        motionSeekBar.setOnSeekBarChangeListener(this);
        motionSeekBar.setOnTouchListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        motionText = (TextView) view.findViewById(R.id.motion_text);
        initRecycleView();


        return view;
    }

    /**
     * set motion on click of ecyler views media
     */
    @Override
    public void onDeviceMotionClickListener(int pos) {

        // The spinner stays until an 805 reply hides it, unless isOnline is false, in which case
        // it is hidden again below.
        progressBar.setVisibility(View.VISIBLE);
        // setMotion sets motionValue before any reply arrives, which the 805 handler depends on.
        setMotion(pos);

       /***************Load the motion levels again so only the clicked one is marked*****************/
        deviceMotionList.clear();
        prepareData();

        // Example: clicking row 4 while online sends 100 and marks the max row; the rows are new
        // objects from prepareData, so earlier marks are gone.
        if (isOnline)
            deviceMotionList.get(pos).setDeviceMotionIsSelected(1);
        else {
            progressBar.setVisibility(View.GONE);
            deviceMotionList.get(pos).setDeviceMotionIsSelected(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer runs apart from the view and its onFinish touches views and the context, so it
        // is cancelled when the view goes away.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with registerNotifier in onStart, so events are received only while the fragment
        // is started.
        unregisterNotifier();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (seekBar.getId() == R.id.sk_motion) {

            // Only progress values 0 to 3 reach setMotion here; any other value sends nothing.
            switch (progress) {

                case 0:
                    setMotion(0);
                    break;
                case 1:
                    setMotion(1);
                    break;
                case 2:
                    setMotion(2);
                    break;
                case 3:
                    setMotion(3);
                    break;

            }

        }
    }

    @Override
    public void onRefresh() {
        // Re-requests the current level; the refresh spinner is stopped at once, not when the
        // reply comes.
        getMotion();
        swipeRefreshLayout.setRefreshing(false);


    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive the key events handled below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP handles each press once; returning true for back stops
                // the activity from also handling it.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    if (progressBar.getVisibility()==View.VISIBLE)
                        Toast.makeText(getContext(),getContext().getString(R.string.back_msg),Toast.LENGTH_SHORT).show();
                    else
                        ((CameraSettingsFragmentAcrtivity)getActivity()).onBackMenuPress();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        registerNotifier();

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return touchable; // consume touches until the current motion level has been received
    }

    public void registerNotifier() {
        // Adds this fragment to notifiers 2 and 3 with the value 1000; unregisterNotifier removes
        // it from the same two.
        NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);
        NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
    }

    /**
     * Set motion values
     *
     * @param progress
     */
    public void setMotion(int progress) {

        // Example: 3 gives 75. A value outside 0 to 4 leaves motionValue as it was, so the
        // previous value is sent again.
        if (progress == 0) {
            motionValue = 0;
        } else if (progress == 1) {
            motionValue = 25;
        } else if (progress == 2) {
            motionValue = 50;
        } else if (progress == 3) {
            motionValue = 75;
        } else if (progress == 4) {
            motionValue = 100;
        }

        // The second argument is false when getIsDeviceExpired returns 0 and true for any other
        // value; the motion value sent is the same either way.
        if (CameraList.getInstance().selectCamera.getIsDeviceExpired()==0) {
            CameraList.getInstance().selectCamera.setMotion(motionValue, false);
        } else {
            CameraList.getInstance().selectCamera.setMotion(motionValue, true);
        }
    }

    public void unregisterNotifier() {
        NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
        NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
    }



                                                                                                        /*** Motion Settings sending to server ***/


    public void setMotionIntoServer(String user_id, String device_uid, String device_core_id, int motion_value) {

        // Carries the user, device UID and core id plus the motion value as a decimal string, e.g.
        // 75 becomes "75".
        DeviceEditModel request = new DeviceEditModel();

        request.setUser_id(user_id);
        request.setDevice_core_id(device_core_id);
        request.setDevice_UID(device_uid);

        String m_value;
        m_value = Integer.toString(motion_value);

        request.setDevice_motion(m_value);

        // The callback only shows a toast chosen by status; onLoading does nothing.
        DeviceEditRequest loginRequest = new DeviceEditRequest(getActivity(), new serverResponse() {
            @Override
            public void onSuccessOfServer(JSONObject JResult, boolean status, String Message) {

                if (status) {
                    Toast.makeText(getContext(), "The device's motion settings has been updated successfully.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getContext(), "Some errors have been occurred, Please try again later!", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onLoading(boolean b) {

            }
        });
        // Hands the filled model to the request's setMotion; the outcome is reported through the
        // callback above.
        loginRequest.setMotion(request);
    }
}

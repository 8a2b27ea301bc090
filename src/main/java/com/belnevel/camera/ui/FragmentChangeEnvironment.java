/*
 * Shows three environment choices for the selected camera, asks the camera for its current choice,
 * and sends a new one when a row is clicked or the seek bar moves. onCreateView builds the rows,
 * onActivityCreated requests the current value and starts a 10-second timer, and eventNotify
 * receives the reply (message 867) as a row index. The fields touchable and isOnline are shared by
 * the reply handler, the timer and the click handler: a reply clears touchable and sets isOnline,
 * and a timer that ends with touchable still true clears isOnline. Listeners on notifiers 2 and 3
 * are added in onStart and removed in onStop.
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

import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.device_menu.CommonDialog;
import psd.braccl.eyedoora.device_menu.DeviceEnvironment;
import psd.braccl.eyedoora.device_menu.DeviceEnvironmentAdapter;

/***********************************************************************************************************
 * ChangeEnvironment class is use to change environment detection settings
 *
 */
public class FragmentChangeEnvironment extends Fragment implements IEventListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, DeviceEnvironmentAdapter.DeviceEnvironmentListener {

    public TextView titleText,descriptionText;
    public ImageView backButton;
    public SeekBar environmentSeekBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public CountDownTimer countDownTimer;
    public View view;
    public ProgressBar progressBar;
    /**
     * Stays true until the first reply; while true, onTouch consumes seek bar touches and the
     * timer's onFinish is allowed to act.
     */
    public boolean touchable=true;

    public DeviceEnvironmentAdapter mAdapter;
    public LinearLayoutManager mLayoutManager;
    public RecyclerView recyclerView;

    /**
     * Row order is fixed by prepareData as env_indoor, env_outdoor, env_60hz at indices 0, 1 and
     * 2; the same index is sent by setEnvironment and read back from a 867 reply.
     */
    public List<DeviceEnvironment> deviceEnvironmentList = new ArrayList<>();

    /**
     * Cleared by the timeout when no reply came in time, and set again when a reply arrives later.
     * While it is false, a clicked row is still sent to the camera but is shown unselected.
     */
    public boolean isOnline = true;


    /**
     * Initialize RecyclerView Properties
     */
    private void initRecycleView() {

        mAdapter = new DeviceEnvironmentAdapter(getActivity(), deviceEnvironmentList);
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        mAdapter.setDeviceEnvironmentListClickListener(this);

        // prepareData must run after the adapter exists, because it calls
        // mAdapter.notifyDataSetChanged.
        prepareData();
    }


    /**
     * Appends three unselected rows and never clears the list, so any rebuild must clear it first,
     * as onDeviceEnvironmentClickListener does.
     */
    private void prepareData() {
        DeviceEnvironment modeSleep = new DeviceEnvironment(getActivity().getResources().getString(R.string.env_indoor), 0, 0);
        DeviceEnvironment arm = new DeviceEnvironment(getActivity().getResources().getString(R.string.env_outdoor), 0, 0);
        DeviceEnvironment dis_arm = new DeviceEnvironment(getActivity().getResources().getString(R.string.env_60hz), 0, 0);

        deviceEnvironmentList.add(modeSleep);
        deviceEnvironmentList.add(arm);
        deviceEnvironmentList.add(dis_arm);

        mAdapter.notifyDataSetChanged();



    }

    /**
     * Leaves the screen without the progress-bar check that onClick and the back key apply.
     */
    public void back() {
        ((CameraSettingsFragmentAcrtivity)getActivity()).onBackMenuPress();
    }

    /**
     * Only message 867 is handled; its value is the camera's current environment as a row index,
     * e.g. 1 marks the outdoor row. Every path returns 0.
     */
    @Override
    public int eventNotify(int messgaeType, final Object value) {
        if (messgaeType == 867){
            // Views may only be changed on the main thread, so the update is posted there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // A non-Integer value or an index outside 0 to 2 throws here or at
                        // get(index), before any row is changed, and lands in the catch, which
                        // only shows a toast.
                        int index = (int) value;
                        String test =index+" test ";

                            // Only the reported row is marked; the other rows are cleared first.
                            DeviceEnvironment reported = deviceEnvironmentList.get(index);
                            for (DeviceEnvironment environment : deviceEnvironmentList)
                                environment.setDeviceEnvironmentIsSelected(0);
                            reported.setDeviceEnvironmentIsSelected(1);

                        mAdapter.notifyDataSetChanged();
                        descriptionText.setText("You can change environment detector sensitivity of your SeemoGP device using the radio buttons.");

                        // Clearing touchable lets seek bar touches through and keeps the timer
                        // from reporting offline; isOnline is set again in case the timer already
                        // fired.
                        touchable=false;
                        isOnline = true;
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            return 0;
        }

        return 0;
    }

    /**
     * Returns nothing; the screen changes only when eventNotify later receives message 867.
     */
    public void getEnvironMent() {
        CameraList.getInstance().selectCamera.getEnvironmentMode();
    }

    /**
     * Uses view set by onCreateView, which the fragment lifecycle runs first. The progress bar
     * stays visible, and leaving is refused, until a reply or the timer hides it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText = (TextView) view.findViewById(R.id.title_text);
        backButton = (ImageView) view.findViewById(R.id.im_back);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        progressBar.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleText.setText("Change environment");
        getEnvironMent();

        // Ten seconds with one-second ticks that do nothing. onFinish acts only if touchable is
        // still true, meaning no reply came: with a network connection it reports the device
        // offline, without one it shows the connection dialog, and both paths clear isOnline.
        countDownTimer=new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (touchable) {
                    progressBar.setVisibility(View.GONE);
                    if (NetworkUtility.haveNetworkConnection(getContext())) {

                        descriptionText.setText("Your device is in offline!");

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
        // A visible progress bar means a request is still pending, so leaving is refused with a
        // toast.
        if (v.getId() == R.id.im_back) {
            if (progressBar.getVisibility()==View.VISIBLE)
                Toast.makeText(getContext(),getContext().getString(R.string.back_msg),Toast.LENGTH_SHORT).show();
            else
                ((CameraSettingsFragmentAcrtivity)getActivity()).onBackMenuPress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.see_environment, container, false);

        environmentSeekBar = (SeekBar) view.findViewById(R.id.sk_environment);
        // The seek bar gets both listeners: onTouch decides whether touches reach it, and
        // onProgressChanged sends each new position.
        environmentSeekBar.setOnSeekBarChangeListener(this);
        environmentSeekBar.setOnTouchListener(this);

        descriptionText = (TextView) view.findViewById(R.id.environment_setup_text);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        initRecycleView();

        return view;
    }

    /**
     * Example: clicking row 2 while online sends 2 and marks the env_60hz row; because prepareData
     * makes new row objects, a mark left by an earlier reply is gone.
     */
    @Override
    public void onDeviceEnvironmentClickListener(int pos) {
        setEnvironment(pos);

        /***************Load the environments again so only the clicked one is marked*****************/
        deviceEnvironmentList.clear();
        prepareData();

        if (isOnline)
            deviceEnvironmentList.get(pos).setDeviceEnvironmentIsSelected(1);
        else
            deviceEnvironmentList.get(pos).setDeviceEnvironmentIsSelected(0);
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
    public void onPause() {
        super.onPause();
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
        // Every progress value, from the user or set in code, is sent unchanged as the environment
        // index.
        if (seekBar.getId() == R.id.sk_environment) {
            String a="Change seekbar motion "+progress;
            setEnvironment(progress);
        }

    }

    /**
     * Re-requests the current value; the refresh spinner is stopped at once, not when the reply
     * comes.
     */
    @Override
    public void onRefresh() {
        getEnvironMent();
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

        return touchable; // consume touches until the current environment has been received
    }

    public void registerNotifier() {
        // Adds this fragment to notifiers 2 and 3 with the value 1000; unregisterNotifier removes
        // it from the same two.
        NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);
        NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
    }

    public void setEnvironment(int progress) {
        // Passes the index straight to the selected camera with no range check.
        CameraList.getInstance().selectCamera.setEnvironmentMode(progress);
    }

    public void unregisterNotifier() {
        NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);
        NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
    }
}

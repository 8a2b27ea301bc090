/*
 * Shows a three-row night-vision selector for the currently selected camera and keeps it in step
 * with the device's replies. When the activity is created and the network is available, it asks
 * the camera for its environment mode and its night-vision settings. Replies come back through
 * eventNotify, and the reply's index selects one row. Tapping a row or moving the seek bar sends
 * setNightVision with that index. The progress bar stays up until a reply arrives or the network
 * check fails, and while it shows, back only raises a toast.
 */
package com.belnevel.camera.ui;

import app.helpers.AppHelpers;

import android.os.Bundle;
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
import psd.braccl.eyedoora.device_menu.DeviceIR;
import psd.braccl.eyedoora.device_menu.DeviceIRAdapter;

public class FragmentChangeNightVision extends Fragment implements IEventListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, DeviceIRAdapter.DeviceIRListener {
    public TextView titleText;
    public View view;
    public ImageView backImage;
    public SeekBar nightVisionSeekBar;
    public SwipeRefreshLayout swipeContainer;
    public ProgressBar progressBar;
    public TextView nightVisionSetupText;
    public RecyclerView recyclerView;
    public DeviceIRAdapter mAdapter;
    public LinearLayoutManager mLayoutManager;
    public boolean touchEnabled = true;
    Boolean isFirst = true;
    /**
     * Backing list shared by reference with the adapter; prepareData fills positions 0, 1 and 2,
     * and those same positions are the values sent to setNightVision and received as reply data.
     */
    public List<DeviceIR> deviceIRList = new ArrayList<>();

    public FragmentChangeNightVision() {
        // Required empty public constructor
    }

    public void back() {
        ((CameraSettingsFragmentAcrtivity) getActivity()).onBackMenuPress();
    }

    // This event notifies that we have got the response from the device after a command is sent to it
    @Override
    public int eventNotify(int eventType, Object data) {
        // Copied into a final local so the Runnable below can capture it.
        final Object da = data;
        AppHelpers.logStringInt("Event type ", eventType);
        switch (eventType) {
            // Night vision settings response; data is the selected list position
            case 61488:
                // The reply updates views, so the work is posted to the main thread.
                this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // A payload that is not an Integer throws here, and an index outside
                            // 0..2 throws on the get below; either is caught and shown as a toast,
                            // and the progress bar then stays visible. For example, data 2 clears
                            // every row's flag and selects the third row (ir_disable).
                            int pos = (Integer) da;
                            String test = ((int)da + " test ");
                            for (DeviceIR deviceIR : deviceIRList) {
                                deviceIR.setDeviceIRIsSelected(0);
                            }
                            deviceIRList.get((int)da).setDeviceIRIsSelected(1);
                            mAdapter.notifyDataSetChanged();
                            nightVisionSetupText.setText("You can change night vision setting of your ExampleCam device using the radio buttons.");
                            // From now on onTouch returns false, so the seek bar handles drags
                            // normally; before the first reply its touches are consumed and
                            // ignored.
                            touchEnabled = false;
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
        return 0;
    }

    /**
     * Only issues the request; the result arrives later through the registered notifiers. Nothing
     * happens when no camera is selected.
     */
    public void getNightVisionCurrentSttings() {
        if (CameraList.getInstance().selectCamera != null) {
            CameraList.getInstance().selectCamera.getEnvironmentMode();
        }
    }

    /*
    This method is used to get nightvision settings of the device
     */
    public void getNightVisionSetting() {
        // Like getNightVisionCurrentSttings, this does nothing when no camera is selected.
        if (CameraList.getInstance().selectCamera != null) {
            CameraList.getInstance().selectCamera.getNightVisionSettings();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Relies on view and nightVisionSeekBar having been set in onCreateView, which the
        // fragment lifecycle runs first.
        super.onActivityCreated(savedInstanceState);
        titleText = (TextView) view.findViewById(R.id.title_text);
        backImage = (ImageView) view.findViewById(R.id.im_back);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        backImage.setOnClickListener(this);
        titleText.setText("Change Night Vision");
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        // Shown before the requests go out; it is hidden either by a reply in eventNotify or by
        // the offline branch below.
        progressBar.setVisibility(View.VISIBLE);
        // Attaches the onTouch gate controlled by touchEnabled.
        nightVisionSeekBar.setOnTouchListener(this);


        if (NetworkUtility.haveNetworkConnection(getContext())) {
            getNightVisionCurrentSttings();
            getNightVisionSetting();
        } else {
            // No request is sent when offline, so the bar is hidden here; otherwise back would
            // stay blocked.
            progressBar.setVisibility(View.GONE);
            // Show the alert
            new CommonDialog(getContext()).ShowMyOwnDialogCommon(
                    "Alert",
                    StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check),
                    StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok),
                    R.drawable.alert_new,
                    "1",
                    "0");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.im_back) {
            // Back is refused while a request is pending, which is signalled by the visible
            // progress bar.
            if(progressBar.getVisibility() == View.VISIBLE){
                Toast.makeText(getContext(), getContext().getString(R.string.back_msg), Toast.LENGTH_SHORT).show();
            } else{
                ((CameraSettingsFragmentAcrtivity) getActivity()).onBackMenuPress();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.see_night_vision_settings, container, false);
        nightVisionSeekBar = (SeekBar) view.findViewById(R.id.sk_night_vision);
        // onProgressChanged forwards every progress value as a night-vision request.
        nightVisionSeekBar.setOnSeekBarChangeListener(this);
        nightVisionSetupText = view.findViewById(R.id.night_vision_setup_text);
        recyclerView = view.findViewById(R.id.recycle_view);
        // Must run after recyclerView is found; it attaches the adapter and fills the three rows.
        initRecycleView();
        return view;

    }

    @Override
    public void onDeviceIRClickListener(int position) {
        // The request goes out first, then the list is rebuilt. Clearing before prepareData avoids
        // duplicate rows, and the tapped row is marked selected before the device answers. For
        // example, tapping position 1 sends setNightVision(1) and highlights the ir_enable row.
        setIRENABLERequest(position);
        deviceIRList.clear();
        prepareData();
        deviceIRList.get(position).setDeviceIRIsSelected(1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterNotifier();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.sk_night_vision) {
            // fromUser is not checked, so any progress change, including one made in code, sends a
            // request.
            setIRENABLERequest(progress);
        }
    }

    @Override
    public void onRefresh() {
        getNightVisionCurrentSttings();
        getNightVisionSetting();
        // The swipe spinner is stopped at once instead of waiting for the replies, and the
        // progress bar is not shown again.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterNotifier in onPause, so replies are delivered only while the
        // fragment is resumed.
        registerNotifier();
        // The root view must hold focus for the key listener below to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Reacting only to ACTION_UP handles each press once; returning true consumes the
                // key so the activity does not also handle it.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if(progressBar.getVisibility() == View.VISIBLE){
                        Toast.makeText(getContext(), getContext().getString(R.string.back_msg), Toast.LENGTH_SHORT).show();
                    } else{
                        ((CameraSettingsFragmentAcrtivity) getActivity()).onBackMenuPress();
                    }
                    return true;
                }
                return false;
            }
        } );
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event before the SeekBar's own handling, which blocks the
        // seek bar while touchEnabled is true.
        return touchEnabled;
    }

    public void registerNotifier() {
        // Registers on notifiers 2 and 3; unregisterNotifier must remove this listener from the
        // same two.
        NotifierFactory.getInstance().getNotifier(2).registerListener(this, 1000);

        NotifierFactory.getInstance().getNotifier(3).registerListener(this, 1000);
    }

    private void initRecycleView() {
        // The adapter keeps the same list instance, so later edits to deviceIRList show after
        // notifyDataSetChanged.
        mAdapter = new DeviceIRAdapter(getActivity(), deviceIRList);
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter.setDeviceIRListClickListener(this);
        prepareData();
    }

    /**
     * Appends three unselected rows without clearing first, so callers that rebuild the list must
     * clear it beforehand. The rows come from ir_automatic, ir_enable and ir_disable at positions
     * 0, 1 and 2.
     */
    private void prepareData() {
        DeviceIR deviceIR1 = new DeviceIR(getActivity().getResources().getString(R.string.ir_automatic), 0, 0);
        deviceIRList.add(deviceIR1);
        DeviceIR deviceIR2 = new DeviceIR(getActivity().getResources().getString(R.string.ir_enable), 0, 0);
        deviceIRList.add(deviceIR2);
        DeviceIR deviceIR3 = new DeviceIR(getActivity().getResources().getString(R.string.ir_disable), 0, 0);
        deviceIRList.add(deviceIR3);
        mAdapter.notifyDataSetChanged();
    }

    public void setIRENABLERequest(int progress) {
        // Requires a selected camera, since there is no null check here; the reply comes back
        // through eventNotify.
        CameraList.getInstance().selectCamera.setNightVision(progress);
    }

    /*
    This method is used to un-register the listeners registered in registerNotifier
     */
    public void unregisterNotifier() {
        NotifierFactory.getInstance().getNotifier(2).unRegisterListener(this);

        NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
    }
}

/*
 * Heartbeat screen for the selected camera: it shows the server's last online time and a two-row
 * list whose choice is sent to the camera. onCreateView wires the views, builds the list with the
 * first row marked and, when online, requests the date via DeviceEditRequest. progressBar stays
 * visible until that request calls back. While it is visible, both the back button and the
 * hardware back key only show a toast. Listeners for notifier ids 2 and 3 are added in onStart and
 * removed in onStop; eventNotify ignores events and returns 0. Picking a row sends setHeartBeat,
 * then rebuilds the list with that row marked.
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

import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.notification.IEventListener;
import com.belnevel.camera.notification.NotifierFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceEditModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceEditRequest;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.device_menu.CommonDialog;
import psd.braccl.eyedoora.device_menu.DeviceHeartbeat;
import psd.braccl.eyedoora.device_menu.DeviceHeartbeatAdapter;

/**
 * A simple {@link Fragment} subclass.
 */
public class HeartBeatFragment extends Fragment implements IEventListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, DeviceHeartbeatAdapter.DeviceHeartbeatListener {
    public View view;
    public TextView titleText, dateText;
    public ProgressBar progressBar;
    public ImageView backButton;
    public RecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so clear and add here appear after
     * notifyDataSetChanged.
     */
    public List<DeviceHeartbeat> deviceHeartBeatList = new ArrayList<>();
    public DeviceHeartbeatAdapter mAdapter;  //for heartbeat list
    public LinearLayoutManager mLayoutManager;
    public SwipeRefreshLayout swipeContainer;
    public CountDownTimer countDownTimer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_heart_beat, container, false);
        initView();
        initRecycleView();
        if (NetworkUtility.haveNetworkConnection(getContext())) {
            // selectCamera must be non-null here; getUID is called on it without a check.
            getHeartbeatFromServer(CameraList.getInstance().selectCamera.getUID());
        } else {
            progressBar.setVisibility(View.GONE);
            CommonDialog commonDialog = new CommonDialog(getContext());
            commonDialog.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
        }
        return view;
    }

    /* Handles the back button click; blocked while loading.*/
    @Override
    public void onClick(View v) {
        if (v.getId() == (R.id.im_back)) {
            // Leaving is blocked while the request is in flight, that is, while the bar is
            // visible.
            if (progressBar.getVisibility() == View.VISIBLE) {
                Toast.makeText(getContext(), getContext().getString(R.string.back_msg), Toast.LENGTH_SHORT).show();
            } else {
                ((CameraSettingsFragmentAcrtivity) getActivity()).onBackMenuPress();
            }
        }
    }

    /*
     * This method is used to get heart beat from server.
     * Response  true with the Heartbeat of Camera
     * */
    private void getHeartbeatFromServer(String uid) {
        // The request model carries only the camera UID.
        DeviceEditModel model = new DeviceEditModel();
        model.setDevice_UID(uid);
        new DeviceEditRequest(getActivity(), new serverResponse() {
            @Override
            public void onLoading(boolean isLoading) {
                // Hides the bar whether isLoading is true or false.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccessOfServer(JSONObject result, boolean isSuccess, String message) {
                progressBar.setVisibility(View.GONE);
                if (isSuccess) {
                    try {
                        // Expects result.data.online_at. A missing key throws JSONException, which
                        // is printed, and the date text stays unchanged.
                        JSONObject data = result.getJSONObject("data");
                        String line = "GET JSON OBJECT " + data.getString("online_at");
                        dateText.setText(data.getString("online_at"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).getHeartbeatDate(model);
    }

    private void initView() {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        dateText = (TextView) view.findViewById(R.id.tvDate);
        titleText = (TextView) view.findViewById(R.id.title_text);
        backButton = (ImageView) view.findViewById(R.id.im_back);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        backButton.setOnClickListener(this);
        titleText.setText("Change HeartBeat");
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        // Visible from the start. Only the request callbacks or the offline branch hide it.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void initRecycleView() {
        mAdapter = new DeviceHeartbeatAdapter(getActivity(), deviceHeartBeatList);
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter.setDeviceHeartbeatListClickListener(this);
        // prepareData must run first; on an empty list, get(0) would throw
        // IndexOutOfBoundsException.
        prepareData();
        deviceHeartBeatList.get(0).setDeviceHeartbeatIsSelected(1);
    }

    private void prepareData() {

        // Both rows start with the same two zero arguments, and selection is set on them
        // afterwards.
        DeviceHeartbeat heartbeatItemEnable = new DeviceHeartbeat(getActivity().getResources().getString(R.string.ir_enable), 0, 0);
        DeviceHeartbeat heartbeatItemDisable = new DeviceHeartbeat(getActivity().getResources().getString(R.string.ir_disable), 0, 0);
        deviceHeartBeatList.add(heartbeatItemEnable);
        deviceHeartBeatList.add(heartbeatItemDisable);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are added in onStart and removed in onStop, so no events arrive between
        // onStop and the next onStart.
        unregisterNotifier();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerNotifier();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    /**
     * Registers this fragment on notifier ids 2 and 3; unregisterNotifier removes it from the same
     * two.
     */
    public void registerNotifier() {
        NotifierFactory.getInstance().getNotifier(
                2).registerListener(
                this, 1000);
        NotifierFactory.getInstance()
                .getNotifier(3)
                .registerListener(this, 1000);
    }

    public void unregisterNotifier() {
        NotifierFactory.getInstance().getNotifier(
                2).unRegisterListener(
                this);
        NotifierFactory.getInstance()
                .getNotifier(3)
                .unRegisterListener(this);
    }

    @Override
    public int eventNotify(int eventClassId, Object Param) {
        return 0;
    }

    @Override
    public void onRefresh() {
        // Only stops the refresh spinner; no data is reloaded.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive the back key in the listener
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of BACK is handled and consumed, in both branches. Every other
                // key event returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        Toast.makeText(getContext(), getContext().getString(R.string.back_msg), Toast.LENGTH_SHORT).show();
                    } else {
                        ((CameraSettingsFragmentAcrtivity) getActivity()).onBackMenuPress();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDeviceHeartbeatClickListener(int position) {
        // The request goes out first. Then the list is cleared and rebuilt, which resets every
        // selection, before the tapped row is marked.
        setHeartBeatENABLERequest(position);
        deviceHeartBeatList.clear();
        prepareData();
        deviceHeartBeatList.get(position).setDeviceHeartbeatIsSelected(1);
        mAdapter.notifyDataSetChanged();
    }

    private void setHeartBeatENABLERequest(int poisiton) {

        int heartbeatvalue;
        // Row 0 sends 1 and row 1 sends 0.
        heartbeatvalue = (poisiton == 0) ? 1 : 0;

        // The interval and URL come from AppConstants; only the on/off value depends on the row.
        CameraList.getInstance().selectCamera.setHeartBeat(heartbeatvalue, AppConstants.HeatBeatInterval, AppConstants.HeatBeatUrl);

    }
}

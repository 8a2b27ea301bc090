/*
 * Shows the user's camera list and handles each row action (live view, timeline, removal, motion
 * toggle, sharing, settings). Each action passes network, default-password, status and admin
 * checks before it starts a screen or a server request. Rows are copied from the shared CameraList
 * singleton plus one trailing placeholder row; selectedPosition, set on every row click, ties
 * later dialog and permission callbacks back to that row. One CommonDialog instance is reused, and
 * the code it was last registered with picks the branch of onDialogClickListener that runs. The
 * plus button toggles a two-option add menu whose options ask TedPermission for permissions before
 * starting the add or QR-scan activities, while lifecycle callbacks register and unregister the
 * list controller's notifier.
 */
package psd.braccl.eyedoora.UiAddCamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnevel.camera.CppApplication;
import com.belnevel.camera.model.CPPCamera;
import com.belnevel.camera.model.CameraList;
import com.belnevel.camera.utilities.DialogCreator;
import com.belnevel.camera.utilities.PushServer;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

import org.json.JSONObject;

import psd.braccl.eyedoora.Adapter.RecyclerGridAdapter;
import psd.braccl.eyedoora.Adapter.RecyclerListAdapter;
import psd.braccl.eyedoora.AddDevice.ScanQRCode;
import psd.braccl.eyedoora.CameraSettingsFragmentAcrtivity;
import psd.braccl.eyedoora.Database.CameraLocalDatabaseKey;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.DialogInterface.InstantDialogShow;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.OnListItemClickListener;
import psd.braccl.eyedoora.Listener.OnStartDragListener;
import psd.braccl.eyedoora.Listener.fragmentTitlesetter;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceDeleteModel;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceEditModel;
import psd.braccl.eyedoora.Model.MyDeviceModel;
import psd.braccl.eyedoora.Model.PasswordVerify;
import psd.braccl.eyedoora.OurController.CameraListControllerOur;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceDelete;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceEditRequest;
import psd.braccl.eyedoora.Requests.PasswordVerification.ConfirmPasswordRequest;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SmartCameraSettings;
import psd.braccl.eyedoora.Temp.ActivityAddNewUser;
import psd.braccl.eyedoora.Temp.DeviceSettingsActivity;
import psd.braccl.eyedoora.Temp.NotificationSettings;
import psd.braccl.eyedoora.TimeLineUIFlow.TimeLineNew;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;
import psd.braccl.eyedoora.UiVideoCamera.CameraPlayerScreen;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

/**
 * The lint rule against non-default fragment constructors is silenced here. The system recreates
 * fragments through the no-argument constructor, so the title set by the fragmentTitlesetter
 * constructor only happens when code builds the fragment with that constructor.
 */
@SuppressLint("ValidFragment")
public class YesCameraViewFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener ,OnStartDragListener,SwipeRefreshLayout.OnRefreshListener,CameraLocalDatabaseKey,CommonDialog.DialogClickListener{

    /**
     * Looked up from the activity's view tree in onActivityCreated, not from the inflated view, so
     * it is null until then; setAsList, setsGrid and updateGridViewList each install a new adapter
     * on it.
     */
    public RecyclerView recyclerView;
    //camera related
    public MySharedPref mySharedPref;
    public CPPCamera camera;
    //Animation
    public Animation slideInLeft;
    public Animation slideInRight;
    public Animation slideOutLeft;
    public Animation slideOutRight;
    //RequestCode
    public int firstTimeRequestCode = 1;
    public int secondTimeRequestCode = 2;
    public int qrRequestCode =3;
    //TedPermission
    public TedPermission tp_one;
    public TedPermission tp_two;
    public TedPermission tp_three;
    public boolean isResumed=true;
    public SwipeRefreshLayout swipeRefreshLayout;
    public CameraListControllerOur cameraListController;
    public String fromwhichClass=null;
    public RecyclerGridAdapter mAdapter;
    /**
     * Rows for the adapters, in the same order as CameraList._cameraList plus one trailing row
     * with isLast true. For N cameras it holds N+1 entries, and index i matches camera i for every
     * i below N.
     */
    public ArrayList<MyDeviceModel> deviceList;
    /**
     * Callback for the storage request from checkWriteExternalStorePermission. On either outcome
     * it drops the reference to the finished request; on denial it also toasts the denied
     * permission names.
     */
    public PermissionListener storagePermissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

            storagePermission=null;
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            storagePermission=null;
        }
    };
    /**
     * Set to this in onCreateView. Case 3 of itemClickListener registers the dialog with it, which
     * is the same object as YesCameraViewFragment.this used by the other cases.
     */
    public YesCameraViewFragment selfFragment;
    /**
     * Shared dialog built in onCreateView. Every use that needs an answer calls
     * setDialogClickListener with its own code just before ShowMyOwnDialogCommon.
     */
    public CommonDialog commonDialog;
    /**
     * Starts false, but initviewOfPlusButton sets it true, so the first tap on the plus button
     * opens the menu; onClick flips it on each toggle.
     */
    public boolean isPlusMenuClosed = false;
    /**
     * Reference to the pending storage-permission request; storagePermissionlistener clears it
     * once TedPermission answers.
     */
    public TedPermission storagePermission;

    /**
     * Banner tied to the notification settings; tapping it opens DeviceSettingsActivity through
     * onClick.
     */
    public TextView notificationWarning;
    /**
     * Returns true only when both the on-press and the motion settings equal the string "1"; for
     * example "1" and "0" give false. Both getters must return non-null strings, since
     * contentEquals is called on them.
     */
    private boolean parseJson(NotificationSettings notifyDlg) {
        boolean result = false;

        String pushSettings = notifyDlg.getOnPressSetting();
        String activityLogSettings = notifyDlg.getMotionSetting();

        if(pushSettings.contentEquals("1")
                && activityLogSettings.contentEquals("1")) {
            result = true;
        }

        return result;
    }
    /**
     * Runs on each onResume. It acts on the fragment registered under the "my_devices" tag, which
     * need not be this instance, and does nothing if that fragment is missing or not visible.
     */
    public void checkNotificationSettings() {

        YesCameraViewFragment myCameraFragment = (YesCameraViewFragment) getFragmentManager().findFragmentByTag("my_devices");

        if(myCameraFragment != null) {
            if(myCameraFragment.isVisible()) {
                // A new NotificationSettings is built from the activity on every call, so the
                // current settings are read each time.
                NotificationSettings notifyDlg = new NotificationSettings(getActivity());
                boolean shouldDisplayWarning = false;

                shouldDisplayWarning = this.parseJson(notifyDlg);

                // Passing true (both settings "1") hides the banner and false shows it; see
                // visibleWarning.
                myCameraFragment.visibleWarning(shouldDisplayWarning);
            }
        }
    }
    /**
     * Uid of the device whose delete request was sent last. deleteResponse reads it to unbind push
     * and remove alarm info, so a second delete sent before the first answer arrives replaces it.
     */
    private String pendingDeleteUid;
    /**
     * Callback for the DeviceDelete requests sent by deleteDeviceFromLocalStore. On failure it
     * shows the server's message in an alert.
     */
    public serverResponse deleteResponse = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {}

        @Override
        public void onSuccessOfServer(JSONObject jsonObject, boolean isSuccess, String message) {
            if(isSuccess) {
                PushServer.unbindCamera(getContext(), GlobalData.device_token, pendingDeleteUid);
                PushServer.deletCameraAlarmInfo(getContext(), GlobalData.device_token, pendingDeleteUid);
                // A new CommonDialog is used here instead of commonDialog, so the code registered
                // on the shared dialog is left as it is.
                CommonDialog dialog = new CommonDialog(getContext());
                dialog.ShowMyOwnDialogCommon("Confirmation", "Device has been deleted successfully!", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.congratulation_alert, "1", "0");

                // Size 1 means only the trailing placeholder row from initArraylist is left, that
                // is, no camera rows, and the landing page is told the list is empty. The cast
                // requires the host activity to be ActivityMyCameraLandingPage.
                if(deviceList.size()==1){
                    ActivityMyCameraLandingPage landingPage=(ActivityMyCameraLandingPage)getActivity();
                    landingPage.MyListIsEmpty();
                }

            } else {
                CommonDialog dialog = new CommonDialog(getContext());
                dialog.ShowMyOwnDialogCommon("Alert", message, StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
            }
        }
    };

    // after the user's password is confirmed, the selected device is deleted
    public serverResponse confirmPasswordResponse = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {}

        @Override
        public void onSuccessOfServer(JSONObject jsonObject, boolean isSuccess, String message) {
            if(isSuccess) {
                try {
                    // selectedPosition comes from the last row click; case 3 set it before showing
                    // the remove dialog. The rows are removed here once the request is sent,
                    // independent of the outcome that deleteResponse handles.
                    CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(selectedPosition));
                    UserData userData = new UserData(getContext());
                    // Password and core id come from the selected camera and the user id from
                    // UserData; deleteDeviceFromLocalStore sends the request and records the uid.
                    deleteDeviceFromLocalStore(CameraList.getInstance().selectCamera.getDevice_core_id(), CameraList.getInstance().selectCamera.getUID(), CameraList.getInstance().selectCamera.password, userData.getUser_id());
                    // The row leaves both lists, so they keep lining up by index.
                    deviceList.remove(selectedPosition);
                    CameraList.getInstance()._cameraList.remove(selectedPosition);
                    // Rebinds mAdapter, which setsGrid and updateGridViewList create around this
                    // same deviceList.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            } else {
                // A rejected password shows the server's message. The dialog call is wrapped so
                // that an exception there only prints its stack trace.
                try {
                    new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", message, StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Sends the delete request with deleteResponse as callback and keeps the uid in
     * pendingDeleteUid. Only when the server confirms the delete does deleteResponse unbind push
     * for this uid and remove its alarm info using GlobalData.device_token.
     */
    public void deleteDeviceFromLocalStore(String coreid,String uid,String pass,String userId) {
        DeviceDeleteModel deviceDeleteModel = new DeviceDeleteModel();
        deviceDeleteModel.setDevice_password(pass);
        deviceDeleteModel.setDevice_core_id(coreid);
        deviceDeleteModel.setDevice_UID(uid);
        deviceDeleteModel.setUserId(userId);
        pendingDeleteUid = uid;
        DeviceDelete deviceDelete = new DeviceDelete(getContext(),deleteResponse);
        deviceDelete.SendDeviceDeleteData(deviceDeleteModel);
    }

    /**
     * Callback for updatePasswordByUID. It shows a short dialog saying the password changed and
     * the device will reconnect, or the server's error message.
     */
    public serverResponse passwordChangeResponse = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {}

        @Override
        public void onSuccessOfServer(JSONObject jsonObject, boolean isSuccess, String message) {
            if(isSuccess) {
                InstantDialogShow.showInstantDialog(YesCameraViewFragment.this.getActivity(), "Password changed successfully.\n" +
                        "Please wait it will be reconnect automatically");
            } else {
                InstantDialogShow.showInstantDialog(YesCameraViewFragment.this.getActivity(), "Error : " + message);
            }
        }
    };
    /**
     * Set by permissionForMicrophone: the status string and row index that
     * microphonePermissionListener reads when the permission is granted.
     */
    public String CameraStatusOnPermissionCheck;
    public int CameraPositionOnPermissionCheck;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Sets the host's title through the given setter at construction time, before any view exists.
     */
    public YesCameraViewFragment(fragmentTitlesetter tittle){
        tittle.setTitleFromFragment("My devi");
    }

    /**
     * No-argument constructor used when the system recreates the fragment; it sets no title.
     */
    public YesCameraViewFragment(){}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent and casts the root to RelativeLayout, so the layout's root
        // must be a RelativeLayout or this throws ClassCastException. The list, banner and plus
        // views are found later through the activity.
        View view = ((RelativeLayout) inflater.inflate(R.layout.add_device_second_time,null));

        // commonDialog needs a context, which exists once the fragment is attached, so it is built
        // here rather than in a field initializer.
        selfFragment = this;
        commonDialog= new CommonDialog(getContext());
        // The 10 routes this dialog's choice to the change-password branch of
        // onDialogClickListener. Cases 3 and 4 of itemClickListener set 9 and 20 on this same
        // instance; each default-password warning sets 10 back.
        commonDialog.setDialogClickListener(this,10);
        return view;
    }


    /**
     * Called at the end of onActivityCreated. It asks for write-external-storage;
     * storagePermissionlistener handles the answer, and the denied message points the user to the
     * system settings.
     */
    public  void checkWriteExternalStorePermission(){
        storagePermission= new TedPermission(getActivity()).setPermissionListener(storagePermissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]").
                        setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        storagePermission.check();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // cameraListController exists here because onActivityCreated, which creates it, runs
        // before onStart.
        cameraListController.registerNotifier();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops any refresh spinner and registers the notifier again, so registerNotifier runs in
        // both onStart and onResume, while onPause unregisters it.
        CompltedRefresh();
        checkNotificationSettings();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed=false;
        cameraListController.unregisterNotifier();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Everything onStart, onResume and the click handlers use is created here, so these steps
        // must stay in this callback, ahead of those that follow in the lifecycle.
        cameraListController= new CameraListControllerOur(this,"fromFragment");
        mySharedPref= new MySharedPref(getActivity());
         // Views come from the activity's hierarchy, where this fragment's inflated layout is
         // attached by now. A missing id gives null, and the listener calls below then throw.
         recyclerView=(RecyclerView)getActivity().findViewById(R.id.recycler_view);
        notificationWarning = (TextView)getActivity().findViewById(R.id.tx_notification_warning);
        notificationWarning.setOnClickListener(this);
        swipeRefreshLayout=(SwipeRefreshLayout)getActivity().findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setPadding(0,0,0,0);

        // initArraylist must run before setsGrid, which hands deviceList to the adapter.
        initArraylist();
        // The stored layout choice is reset to "list" each time; setsGrid then installs a linear
        // layout.
        mySharedPref.setListOrGrid("list");
        setsGrid();

        initviewOfPlusButton();
        // Storage permission is requested each time the activity is created, after the views are
        // wired.
        checkWriteExternalStorePermission();
    }
    /**
     * Called from onResume. It stops the swipe spinner started by a pull and re-registers the
     * notifier that onRefresh unregistered.
     */
    public void CompltedRefresh(){
        swipeRefreshLayout.setRefreshing(false);
        cameraListController.registerNotifier();
    }
    /**
     * Rebuilds deviceList from the current CameraList and replaces the adapter with a new
     * RecyclerGridAdapter on a linear layout. setMotionIntoServer calls it after a successful
     * motion change so the rows reflect CameraList again.
     */
    public void updateGridViewList(){
        initArraylist();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter=new RecyclerGridAdapter(getActivity(),this,deviceList,itemClickListener);
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Builds a new deviceList on each call. For each camera it copies motion status, uid, name,
     * last snapshot and its time, notification count and notification id. It then appends one
     * placeholder row with null uid, name and status and isLast true; for example 3 cameras give 4
     * rows, the last being the placeholder.
     */
    public void initArraylist(){
        deviceList= new ArrayList<>();
        for(int i=0;i<CameraList.getInstance()._cameraList.size();i++)
        {
            MyDeviceModel model= new MyDeviceModel();
            model.setMotion_status(CameraList.getInstance()._cameraList.get(i).getMotionStatus());
            model.setDevice_uid(CameraList.getInstance()._cameraList.get(i).getUID());
            model.setDevice_name(CameraList.getInstance()._cameraList.get(i).getDevice_name());
            model.setDevice_last_snap( CameraList.getInstance()._cameraList.get(i).getLast_snapshot());
            model.setLast_snapshot_date_time(CameraList.getInstance()._cameraList.get(i).getSetLast_snapshot_date_time());
            // Every row's status is set to "Online"; the click handlers read the real status from
            // CameraList instead.
            model.setDevice_status("Online");
            // Concatenating with "" turns the count and the notification id into strings, whatever
            // their numeric type.
            String n=CameraList.getInstance()._cameraList.get(i).getNotificationCount()+"";
            model.setDevice_total_notification(n);
            String id=CameraList.getInstance()._cameraList.get(i).getNotificationID()+"";
            model.setDevice_notification_id(id);
            model.setIsLast(false);
            deviceList.add(model);
        }
        // Placeholder row, marked with isLast true so it can be told apart from camera rows; its
        // null fields mean it carries no camera data.
        MyDeviceModel model= new MyDeviceModel();
        model.setDevice_uid(null);
        model.setDevice_name(null);
        model.setDevice_status(null);
        model.setIsLast(true);
        deviceList.add(model);

    }
    /**
     * Add-menu views found in initviewOfPlusButton: plusLayout toggles the menu, and
     * addFirstLayout and nextFirstLayout are its two options.
     */
    public RelativeLayout firstTimeLayout, secondTimeLayout,plusLayout;
    public LinearLayout addFirstLayout, nextFirstLayout;
    /**
     * Must run after the fragment's view is attached, since everything is looked up through the
     * activity. It sends the five views' clicks to onClick, loads the four slide animations, and
     * marks the menu closed.
     */
    public void initviewOfPlusButton(){


        firstTimeLayout = (RelativeLayout) getActivity().findViewById(R.id.rel_fst_time);
        secondTimeLayout = (RelativeLayout) getActivity().findViewById(R.id.rel_scn_time);
         plusLayout = (RelativeLayout) getActivity().findViewById(R.id.rel_plus);

        addFirstLayout = (LinearLayout) getActivity().findViewById(R.id.lin_add_first);
        nextFirstLayout = (LinearLayout) getActivity().findViewById(R.id.bt_next_first);



        firstTimeLayout.setOnClickListener(this);
        secondTimeLayout.setOnClickListener(this);
        addFirstLayout.setOnClickListener(this);
        nextFirstLayout.setOnClickListener(this);
        plusLayout.setOnClickListener(this);

        slideInLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_in_left);
        slideInRight = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_in_right);
        slideOutLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_out_left);
        slideOutRight = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_out_right);

        // Only the two slide-in animations report to this fragment's AnimationListener methods,
        // and those methods do nothing.
        slideInLeft.setAnimationListener(this);
        slideInRight.setAnimationListener(this);


        isPlusMenuClosed = true;
    }


    /**
     * Must be set before any onStartDrag call, since onStartDrag hands the view holder to it.
     */
    public ItemTouchHelper mItemTouchHelper;

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }


    @Override
    public void onClick(View v) {

        // rel_plus has no body and falls through to text_with_icon, so a tap on either view
        // toggles the add menu.
        switch (v.getId()) {


            case R.id.rel_plus:

            case R.id.text_with_icon:
                // Opening slides the two options in from opposite sides and makes them visible.
                // Closing slides them out and sets them INVISIBLE, so they keep their layout
                // space.
                if(isPlusMenuClosed) {
                    //Show Menu
                    addFirstLayout.startAnimation(slideInLeft);
                    nextFirstLayout.startAnimation(slideInRight);
                    addFirstLayout.setVisibility(View.VISIBLE);
                    nextFirstLayout.setVisibility(View.VISIBLE);
                    isPlusMenuClosed = false;
                } else {
                    //hide menu
                    addFirstLayout.startAnimation(slideOutLeft);
                    nextFirstLayout.startAnimation(slideOutRight);
                    addFirstLayout.setVisibility(View.INVISIBLE);
                    nextFirstLayout.setVisibility(View.INVISIBLE);
                    isPlusMenuClosed = true;
                }

                break;


            case R.id.lin_add_first:

                // The flag is reset before either add flow asks for permissions.
                GlobalData.isPermittedForNextPage=false;
                // The QR add path needs camera, Wi-Fi state and location permissions;
                // qrPermissionListener opens the scanner only when they are granted.
                tp_two= new TedPermission(getActivity()).setPermissionListener(qrPermissionListener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.CHANGE_WIFI_STATE,
                                android.Manifest.permission.ACCESS_WIFI_STATE,android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                android.Manifest.permission.ACCESS_FINE_LOCATION);

                tp_two.check();

                //Analytics
                CppApplication.onLogFebric("AddCamera","ApMode");


                break;

            // The second add option asks only for the camera permission;
            // addCameraPermissionListener then opens AddCameraSecondTime.
            case R.id.bt_next_first:
                GlobalData.isPermittedForNextPage=false;
                tp_three= new TedPermission(getActivity()).setPermissionListener(addCameraPermissionListener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(android.Manifest.permission.CAMERA);
                tp_three.check();

                //Analytics
                CppApplication.onLogFebric("AddCamera","SecondTimeAdd");

                break;

            // A tap on the banner opens DeviceSettingsActivity; this is the last case, so it needs
            // no break.
            case R.id.tx_notification_warning:
                Intent intent = new Intent(getActivity(), DeviceSettingsActivity.class);
                startActivity(intent);



        }
    }


    /**
     * Runs the live-view checks for a row outside the list's click handler. With the default
     * password "admin", warnings or the wrong-password dialog follow, depending on status and
     * admin rights. With any other password, a status other than "Wrong Password" goes to the
     * microphone request and then the player. Unlike case 1 of itemClickListener, this path checks
     * neither that the device is Online nor that the network is up.
     */
    public void goToStreamingPage(int position,int motionStatus,String camera_status){

        CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(position));
        // password is read as a field and compared with equals, so it must not be null.
        if(CameraList.getInstance().selectCamera.password.equals("admin"))
        {

            if(CameraList.getInstance().selectCamera.getStatus().equals("Online"))
            {
                MyLocalDatabase db= new MyLocalDatabase(getContext());
                db.open();

                // MyLocalDatabase tells whether this user is admin of the camera. Only an admin
                // gets the change-password prompt (code 10); others are told to ask their admin.
                // Every branch that opens the database closes it before leaving.
                if(!db.isAdmin(CameraList.getInstance().getSelectCamera().getUID()))
                {
                    new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Please inform your admin to change device default password to keep it secure.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                } else{
                    commonDialog.setDialogClickListener(YesCameraViewFragment.this,10);
                    commonDialog.ShowMyOwnDialogCommon("Alert", "Please change your device default password to keep it secure.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_change), R.drawable.alert_new, "2", "0");

                }
                db.close();

            } else if(CameraList.getInstance().selectCamera.getStatus().equals("Wrong Password")){
                showWrongPasswordDialog(CameraList.getInstance().selectCamera.getUID());
            } else {
                new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Wait for the device online.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
            }
        } else{
            if(!CameraList.getInstance().selectCamera.getStatus().equals("Wrong Password")){
                permissionForMicrophone(camera_status,position);
            }else {
                MyLocalDatabase db= new MyLocalDatabase(getContext());
                db.open();

                if(db.isAdmin(CameraList.getInstance().getSelectCamera().getUID())){
                    showWrongPasswordDialog(CameraList.getInstance().selectCamera.getUID());
                }else {

                    new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Please inform your admin to change device default password to keep it secure.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                }
                db.close();
            }
        }
    }
    /**
     * Shows a password-entry dialog for a device whose status is "Wrong Password". OK stays
     * disabled until at least five non-blank characters are typed. On OK the controller reconnects
     * with the new password and the server record for uid is updated.
     */
    public void showWrongPasswordDialog(final String uid){
        //wrong_password Dialog
        DialogCreator d = new DialogCreator();
        View wrongPassword = LayoutInflater.from(getActivity()).
                inflate(R.layout.password_wrong,null);
        final EditText inputPwd = (EditText) wrongPassword.findViewById(R.id.input_pwd);
        inputPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // enable OK only for passwords of at least five characters
                Button okButton = d.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                // For example "  abcd " trims to 4 characters and keeps OK off, while "abcde"
                // enables it.
                if (inputPwd.getText().toString().trim().length() >= 5)
                    okButton.setEnabled(true);
                else
                    okButton.setEnabled(false);

            }
        });

        // Preparing OnClick Alert Dialog Interface
        DialogInterface.OnClickListener buttonOkClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which tells the positive button apart from any other. The dialog is dismissed
                // first in every case.
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    // Guards against an empty trimmed password before anything is sent.
                    if(inputPwd.getText().toString().trim().length() > 0) {

                        // The live connection gets the new password first; then the server record
                        // is updated using the core id of the camera currently selected in
                        // CameraList.
                        cameraListController.changePasswordReConnect(inputPwd.getText().toString().trim());
                        updatePasswordByUID(uid, inputPwd.getText().toString().trim(),CameraList.getInstance().selectCamera.getDevice_core_id());
                    }
                }

                // hideSoftKeyboard returns early when there is no focused view.
                hideSoftKeyboard(d.alertDialog.getCurrentFocus());
            }
        };

        // Showing the dialog
        d.showDialog(getActivity(), getString(R.string.wrong_password), null,
                wrongPassword, getString(R.string.btn_ok),
                getString(R.string.cancel),
                buttonOkClick);

        // AlertDialog buttons exist only after the dialog is shown, so this lookup must follow
        // showDialog. Disabling here sets the starting state, which the TextWatcher then updates
        // as the user types.
        Button okButton = d.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        okButton.setEnabled(false);
    }

    /**
     * Sends the new device password to the server together with the current user id;
     * passwordChangeResponse reports the outcome.
     */
    public void updatePasswordByUID(String uid,String password,String coreId) {
        UserData userData= new UserData(getActivity());

        DeviceEditModel deviceEditModel = new DeviceEditModel();
        deviceEditModel.setUser_id(userData.getUser_id());
        deviceEditModel.setDevice_UID(uid);
        deviceEditModel.setDevice_password(password);
        deviceEditModel.setDevice_core_id(coreId);

        DeviceEditRequest deviceEditRequest = new DeviceEditRequest(getActivity(), passwordChangeResponse);
        deviceEditRequest.SendDeviceEditData(deviceEditModel);
    }

    /**
     * Does nothing for a null view; otherwise it hides the keyboard attached to that view's
     * window.
     */
    public void hideSoftKeyboard(View v) {
        if(v==null) {
            return;
        }

        InputMethodManager imm =(InputMethodManager)getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
    }


    /**
     * On grant it starts ScanQRCode through the activity with qrRequestCode (3), so the scan
     * result goes to the activity's onActivityResult. Either outcome clears tp_two.
     */
    public PermissionListener qrPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            //SHOW QR Scanner
            Intent qrScanner= new Intent(getActivity(),ScanQRCode.class);
            getActivity().startActivityForResult(qrScanner,qrRequestCode);
            tp_two=null;
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            tp_two=null;
        }
    };

    /**
     * On grant it starts AddCameraSecondTime through the activity with secondTimeRequestCode (2).
     * Either outcome clears tp_three.
     */
    public PermissionListener addCameraPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Intent cameraAdd= new Intent(getActivity(),AddCameraSecondTime.class);
            getActivity().startActivityForResult(cameraAdd,secondTimeRequestCode);

            tp_three=null;
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            tp_three=null;
        }
    };

    /**
     * Runs once the RECORD_AUDIO request from permissionForMicrophone is granted, and opens the
     * player for the chosen row.
     */
    public PermissionListener microphonePermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // CameraList is indexed by selectedPosition. The snapshot comes from the row at
            // CameraPositionOnPermissionCheck, and the name and uid from the row at
            // selectedPosition. When reached from case 1 of itemClickListener, both positions are
            // the clicked row.
            CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(selectedPosition));
            goToSpeceficCameraVideoLocation(CameraStatusOnPermissionCheck,deviceList.get(CameraPositionOnPermissionCheck).getDevice_last_snap(),deviceList.get(selectedPosition).getDevice_name(),deviceList.get(selectedPosition).getDevice_uid(),CameraList.getInstance().selectCamera.getDevice_core_id());
            tp_one=null;
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            tp_one=null;
        }
    };
    /**
     * Opens CameraPlayerScreen with status, snapshot path, name, uid and core id as extras, and
     * with "Frompage" set to "Fragment".
     */
    public void  goToSpeceficCameraVideoLocation(String xmdevice_status,String last_picture_path,String device_name,String uid,String coreId){
        Intent i=new Intent(getActivity(),CameraPlayerScreen.class);
        i.putExtra("c_status",xmdevice_status);
        i.putExtra("im_uri",last_picture_path);
        i.putExtra("devicename",device_name);
        i.putExtra("uid",uid);
        i.putExtra("coreId",coreId);
        i.putExtra("Frompage","Fragment");
       startActivity(i);

    }



    /**
     * A pull hands reloading to the landing activity and unregisters the notifier.
     * CompltedRefresh, called from onResume, stops the spinner and registers the notifier again.
     * The cast requires the host to be ActivityMyCameraLandingPage.
     */
    @Override
    public void onRefresh() {
        ActivityMyCameraLandingPage landingPage =(ActivityMyCameraLandingPage)getActivity();
        landingPage.refreshList();
        cameraListController.unregisterNotifier();

    }

    /**
     * Receives the answers from commonDialog. Only type 1 is handled, and whichItem is the code
     * last passed to setDialogClickListener. Other codes fall through without any action.
     */
    @Override
    public void onDialogClickListener(int type, int whichItem,String OK) {
        switch (type){
            case 1:
                switch(whichItem){
                    // Case 10 logs the event and opens CameraSettingsFragmentAcrtivity with
                    // settings_name "change_password".
                    case 10:
                        Intent Change_password = new Intent(getContext(), CameraSettingsFragmentAcrtivity.class);
                        Change_password.putExtra("settings_name","change_password");
                        CppApplication.onLogFebric("Settings","change_password");
                        startActivity(Change_password);
                        break;
                    // OK carries the text the user entered. confirmPasswordResponse deletes the
                    // device at selectedPosition only when the server accepts that password.
                    case 9:
                        // confirm the user's password before deleting the device
                        UserData userData= new UserData(getContext());
                        PasswordVerify passwordVerify = new PasswordVerify();
                        passwordVerify.setUserId(userData.getUser_id());
                        passwordVerify.setPassWord(OK);
                        new ConfirmPasswordRequest(getContext(), confirmPasswordResponse).SendPasswordData(passwordVerify);
                        break;
                        // fromwhichClass is set to "FRAGMENT" before the controller is asked to
                        // change motion.
                        case 20:
                            fromwhichClass="FRAGMENT";
                            CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(selectedPosition));
                        // Motion toggles: a status of "0" is sent as setMotion(50), and any other
                        // status as setMotion(0). For example, a motion status of "1" gives
                        // setMotion(0).
                        if(CameraList.getInstance().selectCamera.getMotionStatus().equals("0")) {
                            cameraListController.setMotion(50);

                        }
                        else {
                            cameraListController.setMotion(0);

                        }
                        break;


                }
                break;
        }
    }

    /**
     * Row index from the last click. confirmPasswordResponse, microphonePermissionListener and the
     * motion branch of onDialogClickListener read it later, after their dialog or permission
     * answer arrives.
     */
    public int selectedPosition;
    /**
     * status selects the action (1 live video, 2 timeline, 3 remove, 4 motion, 5 share, 6
     * settings) and position selects the row. Each of these branches first checks for a network
     * connection and shows the connection alert when there is none.
     */
    public OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        @Override
        public void onCameraListItemClickListener(int position, int status, String option) {
            selectedPosition =position;
            switch (status){

                // live video
                case 1:

                    // Live video, default password "admin": an Online admin gets the
                    // change-password prompt and other Online users are told to ask their admin.
                    // "Wrong Password" opens the password dialog, and any other status says to
                    // wait. Other passwords: Online asks for the microphone, "Wrong Password"
                    // opens the password dialog for admins only, and any other status says to
                    // wait.
                    if(NetworkUtility.haveNetworkConnection(getContext())==true){
                        CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(position));
                        if(CameraList.getInstance().selectCamera.password.equals("admin")){
                            if(CameraList.getInstance().selectCamera.getStatus().equals("Online"))
                            {
                                MyLocalDatabase db= new MyLocalDatabase(getContext());
                                db.open();
                                if(!db.isAdmin(CameraList.getInstance().getSelectCamera().getUID()))
                                {
                                    new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Please inform your admin to change device default password to keep it secure.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                                } else{
                                    commonDialog.setDialogClickListener(YesCameraViewFragment.this,10);
                                    commonDialog.ShowMyOwnDialogCommon("Alert", "Please change your device default password to keep it secure.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_change), R.drawable.alert_new, "2", "0");

                                }
                                db.close();

                            } else if(CameraList.getInstance().selectCamera.getStatus().equals("Wrong Password")){
                                showWrongPasswordDialog(CameraList.getInstance().selectCamera.getUID());
                            } else {
                                new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Wait for the device online.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                            }
                        } else{
                            if(!CameraList.getInstance().selectCamera.getStatus().equals("Wrong Password")){
                                if(CameraList.getInstance().selectCamera.getStatus().equals("Online")){
                                    // option is stored as CameraStatusOnPermissionCheck and later
                                    // passed to the player as c_status.
                                    permissionForMicrophone(option,position);
                                }else {
                                    new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Wait for the device online.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                                }
                            } else{
                                MyLocalDatabase db= new MyLocalDatabase(getContext());
                                db.open();

                                if(db.isAdmin(CameraList.getInstance().getSelectCamera().getUID()))
                                    showWrongPasswordDialog(CameraList.getInstance().selectCamera.getUID());
                                else{
                                    new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Please inform your admin to change device default password to keep it secure.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");

                                }
                                db.close();
                            }
                        }
                    } else {
                        new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check_home), StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                    }
                        break;
                // timeline
                case 2:
                    // Timeline runs the same default-password checks as live video. For other
                    // passwords, any status except "Wrong Password" opens the timeline, without
                    // checking that the device is Online.
                    if(NetworkUtility.haveNetworkConnection(getContext())==true){
                        CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(position));
                        if(CameraList.getInstance().selectCamera.password.equals("admin"))
                        {
                            if(CameraList.getInstance().selectCamera.getStatus().equals("Online"))
                            {
                                MyLocalDatabase db= new MyLocalDatabase(getContext());
                                db.open();
                                if(!db.isAdmin(CameraList.getInstance().getSelectCamera().getUID()))
                                {
                                    new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Please inform your admin to change device default password to keep it secure.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                                } else{
                                    commonDialog.setDialogClickListener(YesCameraViewFragment.this,10);
                                    commonDialog.ShowMyOwnDialogCommon("Alert", "Please change your device default password to keep it secure.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_change), R.drawable.alert_new, "2", "0");

                                }
                                db.close();

                            } else if(CameraList.getInstance().selectCamera.getStatus().equals("Wrong Password")){
                                showWrongPasswordDialog(CameraList.getInstance().selectCamera.getUID());
                            } else {
                                new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Wait for the device online.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                            }
                        } else if(!CameraList.getInstance().selectCamera.getStatus().equals("Wrong Password")) {
                            CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(position));

                            // The selected device is published through GlobalData fields rather
                            // than intent extras. CurrentType is set to "1" and the cached JSON
                            // object is cleared on every entry.
                            GlobalData.CurrentTimeLineUID=CameraList.getInstance().getSelectCamera().getUID();
                            GlobalData.CurrentTimeCoreID=CameraList.getInstance().getSelectCamera().getDevice_core_id();
                            GlobalData.CurrentTimeNid=CameraList.getInstance().getSelectCamera().getNotificationID();
                            GlobalData.CurrentType="1";
                            GlobalData.CurrentProduct_id=CameraList.getInstance().getSelectCamera().getProduct_id();

                            GlobalData.CurrentTimeLineJsonObject=null;
                            Intent i= new Intent(getActivity(), TimeLineNew.class);
                            startActivity(i);
                        } else {
                            MyLocalDatabase db= new MyLocalDatabase(getContext());
                            db.open();

                            if(db.isAdmin(CameraList.getInstance().getSelectCamera().getUID()))
                                showWrongPasswordDialog(CameraList.getInstance().selectCamera.getUID());
                            else{
                                new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Please inform your admin to change device default password to keep it secure.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");

                            }
                            db.close();
                        }
                    } else {
                        new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check_home), StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                    }
                            break;
                // remove device
                case 3:
                    // Remove shows a confirm dialog registered with code 9. On OK,
                    // onDialogClickListener sends the returned OK value as the user's password,
                    // and confirmPasswordResponse deletes the row at selectedPosition.
                    if(NetworkUtility.haveNetworkConnection(getContext())==true){
                        CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(position));
                      commonDialog.setDialogClickListener(selfFragment,9);
                        commonDialog.ShowMyOwnDialogCommon("Warning", "Do you want to remove this device?", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "2","1");

                    }else {
                        new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check_home), StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                    }
                    break;

                // motion setting
                case 4:
                    // Motion can change only on an Online device whose password is not the default
                    // "admin"; an Online device with "admin" gets the change-password prompt (code
                    // 10). No admin check is made on this path.
                    if(NetworkUtility.haveNetworkConnection(getContext())==true){
                        CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(position));
                        if(CameraList.getInstance().selectCamera.getStatus().equals("Online"))
                        {
                            if(!CameraList.getInstance().selectCamera.password.equals("admin"))
                            {
                                commonDialog.setDialogClickListener(YesCameraViewFragment.this,20);
                                commonDialog.ShowMyOwnDialogCommon("Alert", "Do you want to change motion of your device?", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_change), R.drawable.alert_new,"2", "0");
                            } else {
                                commonDialog.setDialogClickListener(YesCameraViewFragment.this,10);
                                commonDialog.ShowMyOwnDialogCommon("Alert", "Please change your device default password to keep it secure.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_change), R.drawable.alert_new,"2", "0");
                            }
                        } else if(CameraList.getInstance().selectCamera.getStatus().equals("Wrong Password")){

                            showWrongPasswordDialog(CameraList.getInstance().selectCamera.getUID());
                        } else{
                            new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Wait for the device online.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                        }
                    }
                    else {
                        new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check_home), StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                    }
                    break;
                // device settings
                case 6:

                    // Settings: every path opens SmartCameraSettings; only the menuSize extra
                    // differs.
                    if(NetworkUtility.haveNetworkConnection(getContext())==true)
                    {
                        CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(position));
                        MyLocalDatabase db = new MyLocalDatabase(getContext());
                        db.open();

                        Intent selectSmartCamera =null;
                        String menuSize="0";
                        // menuSize is "0" only when the user is admin, the password is not "admin"
                        // and the device is Online; every other case gives "1". For example, a
                        // non-admin on an Online device gets "1".
                        if(db.isAdmin(CameraList.getInstance().getSelectCamera().getUID()))
                        {
                            if(CameraList.getInstance().selectCamera.password.equals("admin"))
                            {

                                menuSize="1";
                                selectSmartCamera = new Intent(getActivity(),SmartCameraSettings.class);

                            }   else if(CameraList.getInstance().selectCamera.getStatus().equals("Online")) {

                                menuSize = "0";
                                selectSmartCamera = new Intent(getActivity(), SmartCameraSettings.class);
                            }
                            else {
                                menuSize="1";
                                selectSmartCamera = new Intent(getActivity(),SmartCameraSettings.class);
                            }
                        }
                        else {

                            menuSize="1";
                            selectSmartCamera = new Intent(getActivity(),SmartCameraSettings.class);

                        }
                        selectSmartCamera.putExtra("menuSize",menuSize);
                        selectSmartCamera.putExtra("deviceName",CameraList.getInstance().getSelectCamera().getDevice_name());
                        selectSmartCamera.putExtra("uid",CameraList.getInstance().getSelectCamera().getUID());
                        selectSmartCamera.putExtra("coreID",CameraList.getInstance().getSelectCamera().getDevice_core_id());
                        startActivity(selectSmartCamera);
                        db.close();

                    } else {
                        new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check_home), StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                    }

                    break;
                // share device
                case 5:
                    // Share with the default password: Online shows the change-password prompt,
                    // "Wrong Password" opens the password dialog, and any other status says to
                    // wait. Any other password opens ActivityAddNewUser unless the status is
                    // "Wrong Password", without an Online check.
                    if(NetworkUtility.haveNetworkConnection(getContext())==true)
                    {
                        CameraList.getInstance().setSelectCamera(CameraList.getInstance()._cameraList.get(position));
                        if(CameraList.getInstance().selectCamera.password.equals("admin"))
                        {
                            if(CameraList.getInstance().selectCamera.getStatus().equals("Online")) {
                                commonDialog.setDialogClickListener(YesCameraViewFragment.this,10);
                                commonDialog.ShowMyOwnDialogCommon("Alert", "Please change your device default password to keep it secure.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_change), R.drawable.alert_new,"2", "0");
                            } else if(CameraList.getInstance().selectCamera.getStatus().equals("Wrong Password")) {
                                showWrongPasswordDialog(CameraList.getInstance().selectCamera.getUID());
                            } else {
                                new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Wait for the device online.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                            }
                        }else if(CameraList.getInstance().selectCamera.getStatus().equals("Wrong Password")){
                            showWrongPasswordDialog(CameraList.getInstance().selectCamera.getUID());
                        } else {
                            Intent i=new Intent(getActivity(),ActivityAddNewUser.class);
                            i.putExtra("deviceName",CameraList.getInstance().selectCamera.getDevice_name());

                            startActivity(i);
                        }
                    } else {
                        new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(getContext(), R.string.internet_connection_check_home), StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");
                    }
                    break;
            }

        }
    };
    /**
     * Asks for RECORD_AUDIO through tp_one and keeps the row's status and index for
     * microphonePermissionListener, which opens the player on grant.
     */
    public void permissionForMicrophone(String fromOnline,int position){
        tp_one= new TedPermission(getActivity()).setPermissionListener(microphonePermissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(android.Manifest.permission.RECORD_AUDIO);
        tp_one.check();
        CameraStatusOnPermissionCheck=fromOnline;
        CameraPositionOnPermissionCheck=position;
    }
    public void testMethod(){
    }
    /**
     * Switches to RecyclerListAdapter on a linear layout and keeps it in info rather than
     * mAdapter; confirmPasswordResponse notifies mAdapter.
     */
    public  void setAsList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        info = new RecyclerListAdapter(getActivity(), this, deviceList, itemClickListener);
        recyclerView.setAdapter(info);
    }
public RecyclerListAdapter info;
    /**
     * Installs a RecyclerGridAdapter over deviceList on a linear layout; the column count comes
     * from the grid_columns integer resource.
     */
    public  void setsGrid(){

        int columns = getResources().getInteger(R.integer.grid_columns);
        // the grid manager is prepared, but the list is shown with a linear layout
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),columns);


        // Gives the first item two spans and every other item one; for example, with 2 columns
        // item 0 would fill a whole row.
        GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0)
                    return 2;
                else
                    return 1;
            }
        };
        gridLayoutManager.setSpanSizeLookup(lookup);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter=new RecyclerGridAdapter(getActivity(),this,deviceList,itemClickListener);
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Sends a motion change for one device. The OK argument is stored as the device UID, and
     * motion_status is sent as its decimal string, so 50 becomes "50".
     */
    public void setMotionIntoServer(String userID,String OK,String coreID,int motion_status){
        DeviceEditModel u1 = new DeviceEditModel();
        u1.setUser_id(userID);
        u1.setDevice_core_id(coreID);
        u1.setDevice_UID(OK);
        u1.setDevice_motion(Integer.toString(motion_status));
        DeviceEditRequest equest = new DeviceEditRequest(getActivity(),new serverResponse() {
            @Override
            public void onLoading(boolean isLoading) {

            }

            @Override
            public void onSuccessOfServer(JSONObject jsonObject, boolean isSuccess, String message) {
                if (isSuccess) {
                    // Rebuilds the rows from CameraList before showing the confirmation.
                    updateGridViewList();
                    new CommonDialog(getContext()).ShowMyOwnDialogCommon("Confirmation", "The motion has been updated successfully.", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.congratulation_alert, "1", "0");
                }   else {
                    new CommonDialog(getContext()).ShowMyOwnDialogCommon("Alert", "Some errors have been occurred, Please try again later!", StringFromXML.getStringFromXMLResource(getContext(), R.string.button_text_ok), R.drawable.alert_new, "1", "0");

                }
            }
        });

        // setMotion sends the request, and the anonymous callback above receives the answer.
        equest.setMotion(u1);
            }
    /**
     * Shows or hides the notification banner, looking the view up again if it was not found yet.
     * true sets the banner GONE and false makes it VISIBLE; checkNotificationSettings passes true
     * when both settings are "1". If the lookup still finds nothing, the call does nothing.
     */
    public void visibleWarning(boolean visible) {


        if(notificationWarning==null) {
            notificationWarning = (TextView) getActivity().findViewById(R.id.tx_notification_warning);
        }

        if(notificationWarning != null) {
            if (visible)
                notificationWarning.setVisibility(View.GONE);
            else
                notificationWarning.setVisibility(View.VISIBLE);
        }
    }


}

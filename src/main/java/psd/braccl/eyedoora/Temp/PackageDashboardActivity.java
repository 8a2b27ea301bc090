/*
 * Shows the user's subscription package for each device and builds a cart of package changes. On
 * creation it posts the user id to the package endpoint and, when the response status is
 * "success", parses each entry into a PackageInfo for the main list. A separate refresh path
 * rewrites the local device table and rebuilds the list from it. Tapping a device stores its index
 * in devicePosition and opens a dialog over packageSelectList with the current package
 * preselected; tapping an option stores packagePosition, and OK turns that pair into a CartInfo
 * whose action code comes from comparing package priorities. The cart holds one entry per camera,
 * tracked through packageSelectMap, and its size is shown in tvCartNum.
 */
package psd.braccl.eyedoora.Temp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.Database.DataModel.AddCameraModel;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.DateUtils;
import psd.braccl.eyedoora.Utility.UserData;

public class PackageDashboardActivity extends AppCompatActivity implements View.OnClickListener, PackageInfoAdapter.ItemClickListener, PackageSelectAdapterNew.ItemClickListener {
    public RecyclerView recyclerView,recyclerViewDialog;
    public TextView titleText,tvOk,tvCartNum;
    public ImageView backImage;
    public LinearLayout layoutCart,layoutPackageCompare;
    public Dialog dialog;
    public PackageInfoAdapter packageInfoAdapter;
    public PackageSelectAdapterNew packageSelectAdapter;
    public List<PackageInfo> packageInfoList = new ArrayList<>();
    public List<PackageSelect> packageSelectList = new ArrayList<>();
    /**
     * Index into packageInfoList of the device row tapped last; setUpCart and
     * isPackageAlreadyTaken read the device through it.
     */
    public int devicePosition;
    /**
     * Index into packageSelectList of the option tapped in the dialog, or -1 when none has been
     * tapped since the last OK. setUpCart does nothing while it is -1.
     */
    public int packagePosition = -1;
    public List<CartInfo> cartInfoList = new ArrayList<>();
    /**
     * Default text, replaced in setUpCart by one built from the chosen package's validity before
     * each CartInfo is created.
     */
    public String validityText = "Your package validation is  30 days from the action.";
    /**
     * Key is the cart index, as a string, at the moment a camera was first added. Value is that
     * camera's id. Only the values are searched, to tell whether a camera already has a cart
     * entry.
     */
    public HashMap<String, String> packageSelectMap = new HashMap<>();
    public UserData userData;
    public MyLocalDatabase myLocalDatabase;
    public MySharedPref registrationPref;
    public JSONObject registrationJson;
    public MySharedPref pref;
    public boolean lightStatusBar = true;
    /**
     * Request code for the web view opened from the cart button; onActivityResult reloads packages
     * only for this code.
     */
    public int requestCode = 2002;

    private void initComponents() {
        backImage = findViewById(R.id.im_back);
        titleText = findViewById(R.id.title_text);
        recyclerView = findViewById(R.id.recycler_view);
        tvCartNum = findViewById(R.id.tvCartNum);
        layoutCart = findViewById(R.id.layoutCart);
        layoutPackageCompare = findViewById(R.id.layoutComparePackage);
        myLocalDatabase = new MyLocalDatabase(this);
        pref = new MySharedPref(this);
        userData = new UserData(this);

        // Empties the lists at startup, including the shared Values.cartInfoList, so no cart
        // entries carry over from an earlier visit.
        clearList();
    }

    private void clearList(){
        packageInfoList.clear();
        packageSelectMap.clear();
        cartInfoList.clear();
        // Values.cartInfoList may be the same list object as cartInfoList after the compare button
        // is used, in which case this clears it a second time.
        Values.cartInfoList.clear();
    }

    private void initListener(){
        backImage.setOnClickListener(this);
        layoutCart.setOnClickListener(this);
        layoutPackageCompare.setOnClickListener(this);
    }

    private void initToolBar() {
        Toolbar myToolbar =  findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleText.setText("PACKAGES");
    }

    private void initDialogComponents(Dialog dialog) {
        // The dialog layout reuses the id recycler_view, so the lookup must go through the dialog,
        // not the activity, to get the dialog's list.
        recyclerViewDialog = dialog.findViewById(R.id.recycler_view);
        tvOk = dialog.findViewById(R.id.tvOk);
    }

    private void initRecycleView() {
        packageInfoAdapter = new PackageInfoAdapter(this, packageInfoList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(packageInfoAdapter);
        packageInfoAdapter.setOnItemClickListener(this);

    }

    /**
     * A new adapter is built on every device tap so the dialog reflects the current
     * packageSelectList. prepareDialogSettingsData then marks the current package and shows the
     * dialog.
     */
    private void initDialogRecycleView() {
        packageSelectAdapter = new PackageSelectAdapterNew(this, packageSelectList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewDialog.setLayoutManager(mLayoutManager);
        recyclerViewDialog.setItemAnimator(new DefaultItemAnimator());
        recyclerViewDialog.setAdapter(packageSelectAdapter);
        packageSelectAdapter.setOnItemClickListener(this);
        prepareDialogSettingsData();
    }

    /**
     * Marks as selected each option whose package id equals the tapped device's current package id
     * and clears every other one. With no match, nothing is preselected.
     */
    private void isPackageAlreadyTaken(){
        for(int i =0 ; i< packageSelectList.size();i++){
            if(packageSelectList.get(i).getPackageId().contentEquals(packageInfoList.get(devicePosition).getPackageId())){
                packageSelectList.get(i).setSelected(true);
            } else {
                packageSelectList.get(i).setSelected(false);
            }
        }
    }

    private void prepareDialogSettingsData() {
        isPackageAlreadyTaken();
        packageSelectAdapter.notifyDataSetChanged();
        showDialog();
    }

    private void prepareSettingsData() {
        packageInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Expects {"data":{"package_list":[...]}}. A missing key or a wrong type in any entry throws
     * to the outer catch, which stops the loop, keeps the entries already added and skips
     * notifying the adapter. A null argument leaves the list untouched.
     */
    private void retrievePackageListFromJson(String jsonObj){
        if(jsonObj != null) {
            // Clears first so a reload replaces the rows instead of appending duplicates.
            packageInfoList.clear();
            try {
                JSONObject jObj = new JSONObject(jsonObj);
                JSONObject data = jObj.getJSONObject("data");
                JSONArray jArrayPakageList = data.getJSONArray("package_list");
                for (int j = 0; j < jArrayPakageList.length(); j++) {
                    JSONObject obj_packages = jArrayPakageList.getJSONObject(j);
                    String cameraId = obj_packages.getString("device_UID");
                    String cameraName = obj_packages.getString("device_name");
                    String devicePackageUId = obj_packages.getString("device_pack_id");
                    String packageId = obj_packages.getString("package_id");
                    String packageName = obj_packages.getString("package_name");
                    String taka = "BDT " + obj_packages.getString("package_price");
                    String activationDate = obj_packages.getString("activation_date");
                    String currentDate = obj_packages.getString("current_date");
                    String expireDate = obj_packages.getString("expire_date");
                    // The server flags expiry as an integer; only 1 counts as expired.
                    boolean isExpired = obj_packages.getInt("is_expire")==1;
                    Date cDate = null;
                    Date eDate = null;
                    Date sDate = null;

                    int totalPackageDays = 0;
                    int spentPackageDays = 0;

                    // The same pattern is used below to reformat the expiry date for display, so
                    // the server must send dates in this form.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

                    // If any date fails to parse, both day counts stay 0, and the row shows "0
                    // days left" with a validity of 0.
                    try {
                        cDate = dateFormat.parse(currentDate);
                        eDate = dateFormat.parse(expireDate);
                        sDate = dateFormat.parse(activationDate);
                        // Despite the name, this is the whole days from the current date to
                        // expiry, that is, the days left shown in the label.
                        spentPackageDays = (int) printDifference(cDate, eDate);
                        totalPackageDays = (int) printDifference(sDate,eDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String date = "Expiration : "+spentPackageDays +" days left | "+ DateUtils.convertOneDateFormatToAnother(expireDate,"yyyy-MM-dd hh:mm:ss","MMM dd, yyyy");
                    // Total span minus days left gives the days already used. For example, a
                    // 30-day span with 12 days left gives 18.
                    int validityDays = totalPackageDays-spentPackageDays;
                    // The validity string is left empty on this path, and no package priority is
                    // set, unlike the local database path.
                    PackageInfo packageInfo = new PackageInfo(cameraId, cameraName, devicePackageUId,packageId, validityDays, packageName, taka, "", activationDate,expireDate,date,false,totalPackageDays,isExpired);
                    packageInfoList.add(packageInfo);
                }
                prepareSettingsData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getPackageListFromServer() {
        // The progress dialog cannot be cancelled, so the screen stays blocked until a callback or
        // the catch block dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.show();
        dialog.setCancelable(false);
        try {
            // If the stored registration data cannot be parsed, the request is still sent with
            // this initial value as the authorization header.
            String encApiKey = "0";
            registrationPref = new MySharedPref(this);
            try {
                registrationJson = new JSONObject(registrationPref.getRegistrationData());
                encApiKey = SplashScreen.encode(registrationJson.getJSONObject("data").getString("api_token") + "/" + registrationJson.getJSONObject("data").getInt("user_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UserData userData = new UserData(this);

            RequestParams requestParams = new RequestParams();
            requestParams.put("user_id", userData.getUser_id());

            // The arguments turn off the library's no-response workaround and set the HTTP and
            // HTTPS ports to 80 and 443.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            client.setTimeout(10000);
            client.addHeader("authorization", encApiKey);

            // The handler runs later on the main thread, after onCreate has gone on to create the
            // adapter that retrievePackageListFromJson notifies.
            client.post(BaseURL.BASEURL + BaseURL.MY_PACKAGE, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        dialog.dismiss();
                        String jsonObj = new String(response);
                        JSONObject jObj = new JSONObject(jsonObj);
                        // Any status other than "success" only dismisses the progress dialog and
                        // leaves the list unchanged.
                        if (jObj.getString("status").contentEquals("success")) {
                            callRetrievePackageList(PackageDashboardActivity.this,jsonObj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                    dialog.dismiss();
                    new MaterialDialog.Builder(PackageDashboardActivity.this)
                            .title("Alert")
                            .content("Your internet connection appears to be offline.")
                            .positiveText("Acknowledge")
                            .canceledOnTouchOutside(false)
                            .cancelable(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    finish();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
            // Reached only if building or sending the request throws synchronously; the list is
            // then filled from the copy cached in preferences.
            retrievePackageListFromJson(pref.getPackageList());
        }
    }

    /**
     * The dialog is built once in onCreate and shown again on each device tap; only its adapter is
     * rebuilt each time.
     */
    public void initPackageSelectDialog() {
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_package_select_dialog_dynamic);
        initDialogComponents(dialog);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing first and then building the cart means OK closes the dialog even when
                // no option was chosen.
                callSetUpCart(PackageDashboardActivity.this);
            }
        });
    }

    /**
     * Needs both a tapped device (devicePosition) and a chosen option (packagePosition). The
     * priority comparison picks the action: lower means 1, higher means 3, equal means 2. For
     * example, a current priority of 2 and a chosen priority of 3 give action 3.
     */
    private void setUpCart(){
        if(packagePosition == -1){
            return;
        }
        // Appends the option's validity value as given, with no unit added here.
        validityText = new StringBuilder("Your package validation is ").append(packageSelectList.get(packagePosition).getPackageValidityDays()).append(" from the action.").toString();

        int packageAction = 2;

        int selectedPackPriority = packageSelectList.get(packagePosition).getPackagePriority();
        int mainPackPriority = packageInfoList.get(devicePosition).getPackagePriority();

        if(selectedPackPriority < mainPackPriority){
            // Down
            packageAction = 1;
        }else if(selectedPackPriority > mainPackPriority){
            // Up
            packageAction = 3;
        } else{
            // Renew
            packageAction = 2;
        }

        CartInfo cartInfo = new CartInfo(packageInfoList.get(devicePosition).getCameraId(),
                packageSelectList.get(packagePosition).getPackageId(),
                packageInfoList.get(devicePosition).getCameraName(),
                packageSelectList.get(packagePosition).getPackageName(),
                packageSelectList.get(packagePosition).getPackageTaka(),
                packageSelectList.get(packagePosition).getPackageValidityDays(),
                1, validityText,false,packageSelectList.get(packagePosition).getSinglePackageTaka(),
                packageSelectList.get(packagePosition).getVat(),
                packageInfoList.get(devicePosition).getPackageId(),
                packageAction);

        // If the camera is already in the cart, its entry is replaced in place, so choosing again
        // for the same device changes the entry instead of adding a second one.
        if(packageSelectMap.containsValue(packageInfoList.get(devicePosition).getCameraId())){
            cartInfoList.set(getCartItemPosition(packageInfoList.get(devicePosition).getCameraId()) ,cartInfo);
        }else{
            // The key is the index the new entry is about to take, recorded before the add.
            packageSelectMap.put("" + cartInfoList.size(), packageInfoList.get(devicePosition).getCameraId());
            cartInfoList.add(cartInfo);
        }
        tvCartNum.setText("" + cartInfoList.size());
        // Resets the choice so a later OK without a new tap adds nothing.
        packagePosition = -1;
    }

    /**
     * Returns the last index whose device id equals uuid. If none matches, it returns
     * cartInfoList.size().
     */
    private int getCartItemPosition(String uuid){
        int pos = cartInfoList.size();
        for(int i=0;i<cartInfoList.size();i++){
            if(uuid.contentEquals(cartInfoList.get(i).getDeviceId())){
                pos = i;
            }
        }
        return pos;
    }

    private void showDialog(){
        dialog.show();
    }

    @Override
    public void OnDialogItemClick(View v, int position, View p) {
        if (p != null){
            p.setSelected(false);
        }
        v.setSelected(true);
        packagePosition = position;
    }

    @Override
    public void OnItemClick(View view, int position) {
        // Must be set before the dialog list is built, since isPackageAlreadyTaken reads the
        // device at this index.
        devicePosition = position;
        initDialogRecycleView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.layoutCart:
                UserData userData = new UserData(this);
                // The web payment page needs the user's UUID. An empty one only shows a toast.
                if(userData.getUser_UUID().contentEquals("")){
                    ShowToast.showToast(this,"For online payment, please logout & login again.");
                }else{
                    Intent intent = new Intent(this,ViewInWebViewActivity.class);
                    intent.putExtra("userUUID", userData.getUser_UUID());
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.layoutComparePackage:
                if(cartInfoList.size() > 0){
                    // Assigns the same list object, not a copy, so later cart changes are visible
                    // through Values.cartInfoList.
                    Values.cartInfoList = cartInfoList;
                }
                Intent intent = new Intent(this,PackageCompareActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the payment web view reloads the packages from the server.
        if (requestCode==this.requestCode && resultCode == RESULT_OK) {
            getPackageListFromServer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_package_dashboard);
        // The light status bar flag and setStatusBarColor need API 23 and 21, so both are set only
        // from 23 up.
        if (Build.VERSION.SDK_INT >= 23){
            View decorView = getWindow().getDecorView();
            if (lightStatusBar) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            }
            else
            {
                decorView.setSystemUiVisibility(0);
            }
        }
        // initComponents must run first because it finds the views and creates the helpers that
        // the later steps use.
        initComponents();
        initListener();
        initToolBar();
        getPackageListFromServer();
        initRecycleView();
        initPackageSelectDialog();
    }

    /**
     * Whole days from startDate to endDate, truncated toward zero. Zero or negative spans return
     * 0. For example, an end 3.5 days after the start gives 3, and an end before the start gives
     * 0.
     */
    public long printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        long daysInMilli = 1000 * 60 * 60 * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        if (elapsedDays > 0) {
            return elapsedDays;
        } else {
            return 0;
        }
    }

    /*
    API For Refreshing Package Info List
     */

    public void refreshPackageInfoList(){
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Refreshing...");
        pDialog.show();
        pDialog.setCancelable(false);
        try {
            String encApiKey = "0";
            registrationPref = new MySharedPref(this);
            try {
                registrationJson = new JSONObject(registrationPref.getRegistrationData());
                encApiKey = SplashScreen.encode(registrationJson.getJSONObject("data").getString("api_token") + "/" + registrationJson.getJSONObject("data").getInt("user_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams requestParams = new RequestParams();
            requestParams.put("user_id", userData.getUser_id());
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            client.setTimeout(30000);
            client.addHeader("authorization", encApiKey);
            // Asks for the user's devices with the path suffix /3, which has a 30-second timeout,
            // longer than the package request.
            client.get(BaseURL.BASEURL + "devices/" + userData.getUser_id()+"/3", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        pDialog.dismiss();
                        String jsonObj = new String(response);
                        JSONObject jObj = new JSONObject(jsonObj);
                        if(jObj.getString("status").equalsIgnoreCase("success")){
                            MyLocalDatabase myLocalDatabase = new MyLocalDatabase(PackageDashboardActivity.this);
                            myLocalDatabase.open();
                            // The local device table is emptied before the new records are
                            // inserted, so it ends up holding exactly the devices in this
                            // response.
                            myLocalDatabase.deleteAll();
                            JSONArray jsonArray = jObj.getJSONArray("data");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject object = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                AddCameraModel addCameraModel = gson.fromJson(object.toString(), AddCameraModel.class);
                                // Each row stores both the Gson-mapped model and the raw JSON text
                                // of the device.
                                myLocalDatabase.createDatabase(addCameraModel,object.toString());
                            }
                            myLocalDatabase.close();
                        }
                        // These two calls sit outside the status check, so the list is cleared and
                        // rebuilt from the local database even when the status is not "success".
                        callClearList(PackageDashboardActivity.this);
                        callLoadLocalDb(PackageDashboardActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                    // On failure only the progress dialog is dismissed; the list and the local
                    // database keep their current contents.
                    pDialog.dismiss();
                }
            });
        }catch (Exception e){
            pDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * These static wrappers take the activity explicitly and forward to its private methods. The
     * anonymous callbacks above use them.
     */
    public static void callClearList(PackageDashboardActivity packageDashboardActivity){
        packageDashboardActivity.clearList();
    }

    public static void callLoadLocalDb(PackageDashboardActivity packageDashboardActivity){
        packageDashboardActivity.getPackageDataFromLocalDb();
    }

    public static void callSetUpCart(PackageDashboardActivity packageDashboardActivity){
        packageDashboardActivity.setUpCart();
    }

    public static void callRetrievePackageList(PackageDashboardActivity packageDashboardActivity,String jsonObjectResponse){
        packageDashboardActivity.retrievePackageListFromJson(jsonObjectResponse);
    }

    /**
     * Appends one PackageInfo per stored device. Each row is parsed inside its own try, so a row
     * that fails is skipped and the rest still load. Unlike the server path, it sets the package
     * priority and the validity text.
     */
    private void getPackageDataFromLocalDb(){
        Cursor cursor = null;
        try{
            myLocalDatabase.open();
            cursor = myLocalDatabase.getAllConnectedCamera();
            if (cursor.moveToFirst()) {
                do {
                    try {
                    // Column 7 of the cursor is read as the device JSON, which holds the package
                    // under the key "package".
                    JSONObject deviceObj = new JSONObject(cursor.getString(7));
                    String cameraId = deviceObj.getString("device_UID");
                    String cameraName = deviceObj.getString("device_name");
                    JSONObject obj_packages = deviceObj.getJSONObject("package");
                    String devicePackageUId = obj_packages.getString("device_pack_UUID");
                    String packageId = obj_packages.getString("package_UUID");
                    String packageName = obj_packages.getString("package_name");
                    String taka = "BDT " + obj_packages.getString("package_price");
                    String validityDays = obj_packages.getString("validity")+ " Days";
                    String activationDate = obj_packages.getString("start_date");
                    String currentDate = obj_packages.getString("current_date");
                    String expireDate = obj_packages.getString("expire_date");
                    // The priority arrives as a string, so a non-numeric value throws and that row
                    // is skipped.
                    int packPriority = Integer.parseInt(obj_packages.getString("package_priority"));
                    boolean isExpired = obj_packages.getInt("is_expired")==1;
                    Date cDate = null;
                    Date eDate = null;
                    Date sDate = null;

                    int totalPackageDays = 0;
                    int spentPackageDays = 0;

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");


                    try {
                        cDate = dateFormat.parse(currentDate);
                        eDate = dateFormat.parse(expireDate);
                        sDate = dateFormat.parse(activationDate);
                        spentPackageDays = (int) printDifference(cDate, eDate);
                        totalPackageDays = (int) printDifference(sDate,eDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String expireAt = "Expiration : "+spentPackageDays +" days left | "+ DateUtils.convertOneDateFormatToAnother(expireDate,"yyyy-MM-dd hh:mm:ss","MMM dd, yyyy");
                    int validityDay = totalPackageDays-spentPackageDays;

                    PackageInfo packageInfo = new PackageInfo(cameraId,cameraName,devicePackageUId,packageId,validityDay,packageName,taka,validityDays,activationDate,expireDate,expireAt,false,totalPackageDays,isExpired);
                    packageInfo.setPackagePriority(packPriority);
                    packageInfoList.add(packageInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            // The cursor and the database are closed on both the normal and the error path.
            cursor.close();
            myLocalDatabase.close();
        }catch (Exception e){
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            myLocalDatabase.close();
        }
        // Notifies the adapter even when nothing was added, so the list matches packageInfoList
        // after the clear done before this call.
        prepareSettingsData();
    }
}

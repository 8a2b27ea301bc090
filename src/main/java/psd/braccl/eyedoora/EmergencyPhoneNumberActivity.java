/*
 * Lists emergency contacts and lets the user dial, text or open details for each one. initView
 * picks the source: the server via EmergencyContactsRequest when a network is available, otherwise
 * the copy saved in MySharedPref. setData parses the reply with Gson, saves it for offline use and
 * passes the list to setFilterDataIntAdapter, which builds a new EmergencyRecycleAdapter each
 * time. Every edit in the search box refilters the full list by a case-insensitive substring match
 * on contact name.
 */
package psd.braccl.eyedoora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import psd.braccl.eyedoora.Adapter.EmergencyRecycleAdapter;
import psd.braccl.eyedoora.Listener.OnListItemClickListenerEmergency;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.EmergencyContactListModel;
import psd.braccl.eyedoora.Requests.EmergencyContacts.EmergencyContactsRequest;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class EmergencyPhoneNumberActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    public TextView titleText, cancelButton;
    public ImageView backButton;
    public LinearLayout contactsContainer, searchLayout;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public EmergencyRecycleAdapter adapter;
    public ProgressDialog progressBar;
    /**
     * True while the search panel is hidden. Tapping contactsContainer flips both the panel and
     * this flag.
     */
    public boolean isOpenSearch = true;
    public EditText searchInput;
    /**
     * The complete, unfiltered contact list. Filtering never replaces it, so clearing the search
     * text restores every contact.
     */
    public ArrayList<EmergencyContactListModel.EmergencyContact> filterDataIntAdapter;
    /**
     * For actions 0 and 1, typeString carries the phone number. Action 2 uses the contact object.
     */
    public OnListItemClickListenerEmergency itemClickListener = new OnListItemClickListenerEmergency() {
        @Override
        public void onCameraListItemClickListener(int pos, int action, String typeString, EmergencyContactListModel.EmergencyContact cameraMOdel) {

            switch (action) {
                case 0:
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + typeString));
                        startActivity(intent);
                    } catch (ActivityNotFoundException activityException) {
                        Toast.makeText(getApplicationContext(), "App failed", Toast.LENGTH_LONG).show();

                    }
                    break;
                case 1:
                    try {

                        sendSMSBestWay(typeString);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    Gson gson = new Gson();
                    // The contact is passed as Gson JSON in the "data" extra for the details
                    // screen to read.
                    String item = gson.toJson(cameraMOdel);

                    Intent intent = new Intent(EmergencyPhoneNumberActivity.this, EmergencyPhoneNumberActivityDetails.class);
                    intent.putExtra("data", item);
                    startActivity(intent);
                    break;
            }

        }
    };

    public serverResponse responseListener = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {
            // The dialog is not cancelable, so the screen is blocked until onSuccessOfServer
            // dismisses it.
            progressBar.show();
        }

        @Override
        public void onSuccessOfServer(JSONObject jsonObject, boolean status, String message) {
            if (status) {
                setData(jsonObject);
            } else {
                // On failure the server's message is shown and the list is left as it was.
                Toast.makeText(EmergencyPhoneNumberActivity.this, message, Toast.LENGTH_SHORT).show();
            }
            progressBar.dismiss();

        }
    };


    /**
     * toggleSoftInput switches the keyboard's state, so it is called only after isKeyboardVisible
     * reports the keyboard as open.
     */
    public static void hideKeyboard(Activity activity) {
        if (isKeyboardVisible(activity)) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                    InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }


    public static boolean isKeyboardVisible(Activity activity) {
        Rect r = new Rect();

        View contentView = activity.findViewById(android.R.id.content);
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();
        // The keyboard is considered open when it covers more than 15% of the screen
        double heightDiff = screenHeight - r.bottom;
        // For example, with a 2000 px screen the threshold is 300. An r.bottom of 1200 gives a
        // difference of 800, so the keyboard counts as visible. An r.bottom of 1900 gives 100, so
        // it counts as hidden.
        if (heightDiff <= screenHeight * 0.15) {
            return false;
        } else {
            return true;
        }
    }


    private void sendSMS(String phoneNo) {
        String defaultApplication;
        Intent sendIntent;
        // From API 19 the intent shares plain text through the default SMS app when one is
        // reported. Older versions open the SMS screen with the number as the "address" extra.
        if (Build.VERSION.SDK_INT >= 19) { // At least KitKat
            defaultApplication = Telephony.Sms.getDefaultSmsPackage(this);

            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "text");

            if (defaultApplication != null) {
                sendIntent.setPackage(defaultApplication);
            }
            startActivity(sendIntent);

        } else {
            sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", phoneNo);
            startActivity(sendIntent);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change in the search text, including deleting it, reveals the cancel button.
        cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Refilters from the full list on each edit, using the complete current text.
        if (filterDataIntAdapter != null) {
            setFilterDataIntAdapter(filterDataIntAdapter, searchInput.getText().toString());
        }
    }

    public void getEmergencyDataFromServer() {
        EmergencyContactsRequest loginRequest = new EmergencyContactsRequest(this, responseListener);
        // The result arrives in responseListener, which fills the list or shows the server's
        // message.
        loginRequest.sendEmergencyCotactFetchData();

    }

    public void initView() {
        titleText = findViewById(R.id.title_text);
        backButton = findViewById(R.id.im_back);
        searchLayout = findViewById(R.id.searchLayoutMain);
        contactsContainer = findViewById(R.id.lin_all_top);
        searchInput = findViewById(R.id.et_filter);
        cancelButton = findViewById(R.id.cancel);
        backButton.setOnClickListener(this);
        contactsContainer.setOnClickListener(this);
        titleText.setText("EMERGENCY CONTACTS");
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(EmergencyPhoneNumberActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = new ProgressDialog(EmergencyPhoneNumberActivity.this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Loading...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        searchInput.addTextChangedListener(this);
        cancelButton.setOnClickListener(this);
        MySharedPref sharedPref = new MySharedPref(this);
        // Starts as an empty list, so text edits made before any data arrives filter safely to
        // nothing.
        filterDataIntAdapter = new ArrayList<>();
        if (NetworkUtility.haveNetworkConnection(this)) {
            getEmergencyDataFromServer();
        } else {
            if (sharedPref.getSavedEmergencyContacts() != null) {
                filterDataIntAdapter = new ArrayList<>();
                // Offline with a saved copy: the cached contacts are shown unfiltered. With no
                // saved copy, an alert dialog is shown instead.
                filterDataIntAdapter = sharedPref.getSavedEmergencyContacts().getContactData();
                setFilterDataIntAdapter(filterDataIntAdapter, "");
            } else {
                CommonDialog cdd = new CommonDialog(this);
                cdd.ShowMyOwnDialogCommon("Alert", StringFromXML.getStringFromXMLResource(this, R.string.internet_connection_check), StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok),
                        R.drawable.alert_new, "1", "0");
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.im_back) {
            finish();
        } else if (view.getId() == R.id.lin_all_top) {
            if (isOpenSearch) {
                searchLayout.setVisibility(View.VISIBLE);
                isOpenSearch = false;

            } else {
                searchLayout.setVisibility(View.GONE);
                isOpenSearch = true;
            }


        } else if (view.getId() == R.id.cancel) {
            // Only hides the button. The search text and the filtered list are left as they are.
            if (cancelButton.getVisibility() == View.VISIBLE) {
                cancelButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        initView();

        // From API 23 the status bar is recoloured to colorPrimary and its system UI flags are
        // changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View decor_view = getWindow().getDecorView();
            final Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decor_view.setSystemUiVisibility(8192);
            }
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Exceptions are swallowed so that failing to hide the keyboard cannot break pausing.
            EmergencyPhoneNumberActivity.hideKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an smsto: URI with the encoded number and lists the activities that can handle it. If
     * several package names contain "sms", the last one in the list is used.
     */
    public void sendSMSBestWay(String contact) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("smsto:" + Uri.encode(contact)));
            sendIntent.putExtra("address", contact);

            PackageManager pm = getPackageManager();
            List<ResolveInfo> apps = pm.queryIntentActivities(sendIntent, 0);

            // Prefer an activity from an SMS app when one is available
            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo ri = apps.get(i);
                String packageName = ri.activityInfo.packageName;
                if (packageName.contains("sms")) {
                    sendIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                }
            }
            // Exceptions, including a missing SMS app, are swallowed, so nothing happens when no
            // activity can be started.
            startActivity(sendIntent);
        } catch (Exception e) {
        }

    }

    public void setData(JSONObject response) {
        try {
            filterDataIntAdapter = new ArrayList<>();


            Gson gson = new Gson();
            EmergencyContactListModel model = gson.fromJson(response.toString(), EmergencyContactListModel.class);

            MySharedPref sharedPref = new MySharedPref(this);
            // The reply is saved before it is displayed, so the offline path in initView can show
            // it later.
            sharedPref.saveEmergencyData(model);

            filterDataIntAdapter = model.getContactData();
            // An exception before this point leaves filterDataIntAdapter as the empty list and
            // does not update the adapter.
            setFilterDataIntAdapter(filterDataIntAdapter, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name. An empty keyword shows the given list as
     * is. Otherwise a new list holds the matches, so "ann" keeps "Joanne" but drops "Mark".
     */
    public void setFilterDataIntAdapter(ArrayList<EmergencyContactListModel.EmergencyContact> filterDataIntAdapter, String keyword) {
        if (filterDataIntAdapter != null) {
            if (keyword.length() == 0) {
                adapter = new EmergencyRecycleAdapter(this, filterDataIntAdapter, itemClickListener);

            } else {
                ArrayList<EmergencyContactListModel.EmergencyContact> filtereddata = new ArrayList<>();
                for (int i = 0; i < filterDataIntAdapter.size(); i++) {
                    if (filterDataIntAdapter.get(i).getContact_name().toLowerCase().contains(keyword.toLowerCase()))
                        filtereddata.add(filterDataIntAdapter.get(i));
                }

                adapter = new EmergencyRecycleAdapter(this, filtereddata, itemClickListener);
            }
            recyclerView.setAdapter(adapter);
        }
    }
}

/*
 * Runs the app's settings menu: it shows the signed-in account's email or phone number, profile
 * picture and app version, and turns taps on the menu rows into navigation. onCreate must call
 * initView before setData and before attaching listeners, because both read the view fields and
 * the userData that initView fills. Most rows open another screen through a shared Intent that is
 * started at the end of onClick. The dialer, payment page, back and logout rows handle themselves
 * and return early. Logout takes two steps: onClick shows a CommonDialog tagged with request code
 * 11, and onDialogClickListener logs out only when that dialog reports button type 1.
 */
package psd.braccl.eyedoora.UiVideoCamera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;


import psd.braccl.eyedoora.AboutMine;
import psd.braccl.eyedoora.AuthActivity;
import psd.braccl.eyedoora.Database.MyLocalDatabase;
import psd.braccl.eyedoora.DragAndDrop.DragAndDropDevice;
import psd.braccl.eyedoora.EmergencyPhoneNumberActivity;
import psd.braccl.eyedoora.HelpTitle;
import psd.braccl.eyedoora.PushNSettings.PushNotificationSettings;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.Temp.ActivityAddUser;
import psd.braccl.eyedoora.Temp.ActivitySeemoSettings;
import psd.braccl.eyedoora.Temp.ShowToast;
import psd.braccl.eyedoora.Temp.ViewInWebViewActivity;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.Utility.UserData;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class ActivityNewMenuPage extends AppCompatActivity implements View.OnClickListener, CommonDialog.DialogClickListener {

    public TextView accountInfoText, versionText;
    public CircleImageView profileImage;
    public RelativeLayout accountLayout, packageLayout, contactLayout, aboutLayout, helpLayout, logoutLayout, callCenterLayout,
            addUserLayout, notifyLayout, dragDropLayout;
    public ImageView backButton;
    /**
     * Holds the stored account data. initView creates it only if it is not already set, and
     * setData reads it for the account text and the profile image.
     */
    public UserData userData;

    private void initView() {
        addUserLayout = findViewById(R.id.lin_add_user);
        notifyLayout = findViewById(R.id.lin_notify);
        accountInfoText = findViewById(R.id.accInfo);
        versionText = findViewById(R.id.version);
        profileImage = findViewById(R.id.profile_image);
        accountLayout = findViewById(R.id.accLayout);
        packageLayout = findViewById(R.id.packageLayout);
        contactLayout = findViewById(R.id.contactLayout);
        aboutLayout = findViewById(R.id.aboutLayout);
        helpLayout = findViewById(R.id.helpLayout);
        callCenterLayout = findViewById(R.id.callCenterLayout);
        dragDropLayout = findViewById(R.id.lin_drag_drop);
        backButton = findViewById(R.id.im_back);
        logoutLayout = findViewById(R.id.logoutLayout);
        if (userData == null) {
            userData = new UserData(this);
        }

        // Forces the payment row visible, whatever its layout default is.
        packageLayout.setVisibility(View.VISIBLE);
    }

    private void setData() {

        // A flag of "1" shows the email and "2" shows the mobile number; any other value leaves
        // the account text as the layout set it.
        if (userData.getEmail_or_phone().equals("1"))
            accountInfoText.setText(userData.getEmail());
        if (userData.getEmail_or_phone().equals("2"))
            accountInfoText.setText(userData.getMobile_no());

        // If the profile image URL fails to load, Glide shows the user_profile drawable instead.
        Glide.with(this)
                .load(userData.getProfile_image_url())
                .centerCrop()
                .error(R.drawable.user_profile)
                .fitCenter()
                .into(profileImage);
        // Shows the installed versionName with a "v" prefix, so "2.1" becomes "v2.1"; if the
        // package lookup fails, the error is only logged and the version text stays unchanged.
        try {
            PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            versionText.setText("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Rows that open a plain screen assign goTo and break to the single startActivity at the
        // end; every other branch returns, so that call never receives null.
        Intent goTo = null;
        switch (view.getId()) {
            case R.id.accLayout:
                goTo = new Intent(this, ActivitySeemoSettings.class);
                break;

            case R.id.contactLayout:
                goTo = new Intent(this, EmergencyPhoneNumberActivity.class);
                break;

            case R.id.aboutLayout:
                goTo = new Intent(this, AboutMine.class);
                break;

            case R.id.helpLayout:
                goTo = new Intent(this, HelpTitle.class);
                break;

            case R.id.logoutLayout:

                CommonDialog commonDialog = new CommonDialog(this);
                // Request code 11 is the value onDialogClickListener checks, which ties the
                // dialog's answer back to this logout prompt.
                commonDialog.setDialogClickListener(this, 11);
                commonDialog.ShowMyOwnDialogCommon("Confirmation", "Do you want to logout?", StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok), R.drawable.alert_new, String.valueOf(2), "0");
                return;

            case R.id.callCenterLayout:

                // ACTION_DIAL only opens the dialer with the number filled in. If no app can
                // handle it, the exception is caught and a toast asks the user to try again.
                try {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15555550100")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Try again later!", Toast.LENGTH_LONG).show();
                }

                return;

            case R.id.packageLayout:
                //view in web view
                UserData userData1 = new UserData(this);
                new StringBuilder("UserUUID ").append(userData1.getUser_UUID()).toString();
                // An empty UUID stops here with a toast, because the web payment page receives the
                // UUID as its "userUUID" extra.
                if (userData1.getUser_UUID().contentEquals("")) {
                    ShowToast.showToast(this, "For online payment, please logout & login again.");
                    return;
                }
                Intent intent = new Intent(ActivityNewMenuPage.this, ViewInWebViewActivity.class);
                intent.putExtra("userUUID", userData1.getUser_UUID());
                startActivity(intent);

                return;
            case R.id.im_back:
                finish();
                return;
            case R.id.lin_add_user:
                goTo = new Intent(this, ActivityAddUser.class);
                break;
            case R.id.lin_notify:
                goTo = new Intent(this, PushNotificationSettings.class);
                break;
            case R.id.lin_drag_drop:
                goTo = new Intent(this, DragAndDropDevice.class);
                break;
            // Clicks from views not listed here are ignored.
            default:
                return;
        }
        startActivity(goTo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_menu_page);

        Toolbar toolbar = findViewById(R.id.anim_toolbar);
        setSupportActionBar(toolbar);
        // The light status bar flag needs API 23 (M); on older devices the status bar keeps its
        // default look.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            Window w = getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            w.setStatusBarColor((getResources().getColor(R.color.colorPrimary)));
        }

        initView();
        setData();

        accountLayout.setOnClickListener(this);
        packageLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        callCenterLayout.setOnClickListener(this);
        dragDropLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addUserLayout.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
    }

    @Override
    public void onDialogClickListener(int buttonType, int requestCode, String dialogType) {
        // Only button type 1 on the request-code-11 dialog logs out; other buttons or request
        // codes do nothing.
        if (buttonType == 1 && requestCode == 11) {
            // Wipes every local database row and sets the login flag to false before AuthActivity
            // is started, so the cleared state is already in place when it runs.
            MyLocalDatabase myLocalDatabase = new MyLocalDatabase(this);
            myLocalDatabase.open();
            myLocalDatabase.deleteAll();
            myLocalDatabase.close();
            MySharedPref mySharedPref = new MySharedPref(this);
            mySharedPref.setLoginStatus(false);

            Intent intentReLogin = new Intent(this, AuthActivity.class);
            // NEW_TASK combined with CLEAR_TASK removes every activity in the current task, so
            // Back cannot return to this menu after logout.
            intentReLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentReLogin);
            finish();
            // Killing the process afterwards discards any in-memory state left from the session.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}

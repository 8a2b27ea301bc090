/*
 * Hosts the login flow as a stack of fragments in R.id.framelayout, starting with LoginFragment
 * under the tag "Login". Fragment tags also serve as titles: the back-stack listener and the back
 * button pass stack names to titleSetter, which writes them into titleText.
 * GlobalData.currentFragment can hand over a pending title that is used once. total_child mirrors
 * the stack depth, so onBackPressed can ask through CommonDialog before leaving when only the root
 * fragment remains. An OK result from request 104 either opens the camera landing page for
 * registration or restarts this activity.
 */
package psd.braccl.eyedoora;

import app.helpers.AppHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;


import psd.braccl.eyedoora.Fragment.LoginFragment;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.fragmentTitlesetter;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;
import psd.braccl.eyedoora.Utility.PlayUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.device_menu.CommonDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AuthActivity extends AppCompatActivity implements View.OnClickListener, CommonDialog.DialogClickListener {
    public ImageView backButton;
    public TextView titleText;
    public int total_child = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply custom fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are handled, and data is read without a null check, so an OK reply to
        // 104 must carry a "type" extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 104) {
                String title = data.getStringExtra("type");
                switch (title) {
                    case "registration":
                        // Registration continues on the camera landing page, with flags marking
                        // the login path and an empty camera position. This activity then
                        // finishes, so back does not return to login.
                        Intent intent = new Intent(this, ActivityMyCameraLandingPage.class);
                        intent.putExtra("isRegistration", true);
                        intent.putExtra("isFrmLoginOrPin", true);
                        intent.putExtra("PositionCamera", "");
                        intent.putExtra("FromPage","Auth");
                        startActivity(intent);
                        finish();
                        break;
                    case "restart":
                        restartActivity(this);
                        break;
                }
            }
        }
    }

    private FragmentManager.OnBackStackChangedListener getListener() {
        FragmentManager.OnBackStackChangedListener result = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                FragmentManager manager = getSupportFragmentManager();

                if (manager != null) {
                    // A pending title from GlobalData is applied once and cleared, so later stack
                    // changes do not reuse it.
                    if (GlobalData.currentFragment.length() > 0) {
                        titleSetter.setTitleFromFragment(GlobalData.currentFragment);
                        GlobalData.currentFragment = "";
                    } else if (GlobalData.currentFragment.length() == 0) {

                    }
                    // Updated on every stack change, so onBackPressed knows when only the root
                    // entry is left.
                    total_child = manager.getBackStackEntryCount();
                }
            }
        };
        return result;
    }

    /*Login session*/

    @Override
    public void onBackPressed() {
        // With one entry left (the initial Login fragment), the user is asked to confirm instead
        // of the last fragment being popped. Dialog id 11 is matched in onDialogClickListener.
        if (total_child == 1) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setDialogClickListener(this, 11);
            dialog.ShowMyOwnDialogCommon("Confirmation", "Do you want to exit?", StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok), R.drawable.alert_new, "2", "0");
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                // The entry at count-2 will be on top after the pop, so its tag is shown first;
                // e.g. with [Login, X] the title becomes "Login".
                if (getSupportFragmentManager().getBackStackEntryCount() >= 2) {
                    String getTitle = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2).getName();
                    titleSetter.setTitleFromFragment(getTitle);
                    onBackPressed();
                } else {
                    // At the root, the activity closes with RESULT_CANCELED and an empty Intent.
                    setResult(Activity.RESULT_CANCELED, new Intent());
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_login_session);

        // Without Play Services, setup stops here: the layout is shown, but no fragment, toolbar
        // binding or registration-id request follows.
        if (!PlayUtility.isGooglePlayServicesAvailable(this))
            return;

        MyFirebaseInstanceIDService firebaseInstanceIDService = new MyFirebaseInstanceIDService(this);
        firebaseInstanceIDService.getRegistrationId(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        backButton = findViewById(R.id.im_back);
        titleText = findViewById(R.id.title_text);
        backButton.setOnClickListener(this);
        // The toolbar stays bound for the back button and title but is hidden.
        toolbar.setVisibility(View.GONE);

        // The first fragment is also added to the back stack, so the depth starts at one, not
        // zero.
        switchContent(new LoginFragment(titleSetter), 0, true, "Login");
        // The commit above runs asynchronously, so this listener is in place when the first entry
        // lands and sets total_child to 1.
        getSupportFragmentManager().addOnBackStackChangedListener(getListener());
    }
    /**
     * Handed to LoginFragment, so fragments can set the header title through it.
     */
    public fragmentTitlesetter titleSetter = new fragmentTitlesetter() {// listener for login
        @Override
        public void setTitleFromFragment(String title) {
            titleText.setText(title);
        }
    };


    /**
     * flag and allowStateLoss are not read. Each call replaces the container, pushes the tag on
     * the back stack and commits while allowing state loss.
     */
    public void switchContent(Fragment fragment, int flag, boolean allowStateLoss, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentManager manager = getSupportFragmentManager();
            // Same title lookup as the back button, but the title goes to the action bar and the
            // pop runs at once.
            if (manager.getBackStackEntryCount() >= 2) {
                String getTitle = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 2).getName();
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null)
                    actionBar.setTitle(getTitle);
                if (manager.popBackStackImmediate()) {
                }
            } else {
                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();

                return true;
            }
        }

        // Returns false after an up-navigation pop and for every other item.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Relaunches the same Intent with animations suppressed on both finish and start, so the
     * restart looks in place. The activity argument is not used.
     */
    public void restartActivity(Activity activity) {
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDialogClickListener(int cnt, int id, String DialogID) {
        AppHelpers.logStringInt("dshfgdfd: ", cnt);
        // cnt 1 is the positive choice, and only dialog id 11, the exit prompt, closes the
        // activity.
        if (cnt == 1) {//yes from alert
            if (id == 11) {
                finish();
            }
        } else if (cnt == 2) {
            AppHelpers.logStringInt("dshfgdfd: ", cnt);
        }
    }

    /*Login session end*/
}

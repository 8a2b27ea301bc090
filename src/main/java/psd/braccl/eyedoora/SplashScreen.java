package psd.braccl.eyedoora;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Launcher. A user whose login is stored goes straight to the camera list; anyone else gets the
 * login screen. It also owns the encoder of the authorization header used by the requests.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No content view: only the theme background shows while routing.
        MySharedPref sharedPref = new MySharedPref(this);
        Intent intent;
        if (sharedPref.getLoginStatus()) {
            intent = new Intent(SplashScreen.this, ActivityMyCameraLandingPage.class);
            intent.putExtra("isRegistration", false);
            intent.putExtra("isFrmLoginOrPin", false);
            intent.putExtra("PositionCamera", "");
            intent.putExtra("FromPage", "Splash");
        } else {
            intent = new Intent(SplashScreen.this, AuthActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Header value for "api_token/user_id". The landing page holds the algorithm; this calls it.
     */
    public static String encode(String input) {
        return ActivityMyCameraLandingPage.encode(input);
    }
}

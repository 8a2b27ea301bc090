/*
 * Robolectric tests of the profile editing screen. setUp signs in and opens ActivityMyProfile.
 * stored() reads back the registration JSON saved in MySharedPref, and dialog() gets the text of a
 * dialog through LoginTest.answer. takePhoto() registers a fake camera app, points the public
 * picture folder at external storage, and clears FileProvider's cached roots. It then taps the
 * picture, picks the first tile of the bottom sheet, writes a 64x48 JPEG where the capture intent
 * asks, and delivers RESULT_OK. The tests save a new name, gender and picture, reject a blank
 * name, and save through the back-press prompt.
 */
package psd.braccl.eyedoora.Temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import psd.braccl.eyedoora.LoginTest;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.TestHost;

/** Edit my profile, with a picture from the phone's camera. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyProfileTest {
    /**
     * The application returned by TestHost.phone; preferences and the package manager are read
     * from it.
     */
    Application app;
    ActivityMyProfile profile;

    @Before
    public void setUp() throws Exception {
        app = TestHost.phone();
        TestHost.signIn();
        profile = Robolectric.buildActivity(ActivityMyProfile.class).setup().get();
    }

    JSONObject stored() throws Exception {
        // The saved registration JSON keeps the profile fields under its "data" object.
        return new JSONObject(new MySharedPref(app).getRegistrationData()).getJSONObject("data");
    }

    /**
     * Each caller records ShadowDialog.getLatestDialog() just before its click and passes it here.
     */
    String dialog(Dialog before) throws Exception {
        return LoginTest.answer(profile, before);
    }

    /** Host step: a camera app that writes the photo where the intent asks and answers OK. */
    void takePhoto() throws Exception {
        // Registering this activity means a query for ACTION_IMAGE_CAPTURE finds a camera app to
        // start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // as on a phone, the public Pictures folder is on the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // each test gets its own external storage, while FileProvider keeps the roots it first read
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();

        profile.findViewById(R.id.imageView11).performClick();
        TestHost.idle();
        // The photo options are child 1 of the bottom sheet's child 1; tile 0 is the one that
        // starts the capture intent checked below.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.bottomsheet)).getChildAt(1);
        AdapterView<?> tiles = (AdapterView<?>) sheet.getChildAt(1);
        tiles.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the file the app's FileProvider names (its root "external_files" is the external storage)
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external_files/", ""));
        try (OutputStream out = new FileOutputStream(photo)) {
            // A real JPEG is written so that the app has an image it can decode from the file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the app has to find the photo at the file URI it
        // chose itself.
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void editNameGenderAndPicture() throws Exception {
        assertEquals("Test User", ((EditText) profile.findViewById(R.id.ed_uid_first)).getText().toString());
        // The button is pressed once before the name is edited and again to save.
        profile.findViewById(R.id.bt_next_first).performClick();
        ((EditText) profile.findViewById(R.id.ed_uid_first)).setText("Renamed User");
        profile.findViewById(R.id.toggleButtonMale).performClick();
        takePhoto();

        Dialog before = ShadowDialog.getLatestDialog();
        profile.findViewById(R.id.bt_next_first).performClick();
        assertEquals("Congratulations: Your profile has been updated.", dialog(before));
        JSONObject data = stored();
        assertEquals("Renamed User", data.getString("full_name"));
        // With the male toggle pressed, gender is stored as "2".
        assertEquals("2", data.getString("gender"));
        assertNotEquals("", data.getString("profile_image_url"));
        // After the update, the saved api_token and the key MySharedPref returns still match.
        assertEquals(data.getString("api_token"), new MySharedPref(app).getApiKey());
    }

    @Test
    public void anEmptyNameIsRefusedAndBackAsksToSave() throws Exception {
        profile.findViewById(R.id.bt_next_first).performClick();
        ((EditText) profile.findViewById(R.id.ed_uid_first)).setText(" ");
        Dialog before = ShadowDialog.getLatestDialog();
        profile.findViewById(R.id.bt_next_first).performClick();
        assertEquals("Alert: Fill the required field.", dialog(before));

        // a change left unsaved: back asks, and its button saves
        ((EditText) profile.findViewById(R.id.ed_uid_first)).setText("Saved On Back");
        profile.findViewById(R.id.toggleButtonMale).performClick();
        before = ShadowDialog.getLatestDialog();
        // With an unsaved change, back shows a prompt instead of leaving.
        profile.onBackPressed();
        assertEquals("Alert: Do you want to save your changes?", dialog(before));
        before = ShadowDialog.getLatestDialog();
        before.findViewById(R.id.okBtn).performClick();
        assertEquals("Congratulations: Your profile has been updated.", dialog(before));
        assertEquals("Saved On Back", stored().getString("full_name"));
        // Saving from the back prompt leaves the screen open.
        assertFalse(profile.isFinishing());
    }
}

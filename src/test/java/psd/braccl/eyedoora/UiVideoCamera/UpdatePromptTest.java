/*
 * Checks that a Remote Config version code newer than the build's shows a mandatory update prompt
 * when the camera list returns to the foreground. Accepting the prompt must open the app's store
 * page. The test edits the config instance's active values in place through reflection. It then
 * replays the lifecycle of the same activity rather than building a new one.
 */
package psd.braccl.eyedoora.UiVideoCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Properties;

import psd.braccl.eyedoora.TestHost;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @Test
    public void aNewerVersionInRemoteConfigAsksToUpdate() throws Exception {
        TestHost.phone();
        TestHost.signIn();
        ActivityController<ActivityMyCameraLandingPage> landing =
                Robolectric.buildActivity(ActivityMyCameraLandingPage.class).setup();
        // Waits until the landing page holds its remote config before asserting that no dialog is
        // showing.
        TestHost.waitFor(() -> landing.get().firebaseRemoteConfig != null);
        // the shipped settings name this build's version: no prompt
        assertNull(ShadowDialog.getLatestDialog());

        // the remote config now names a newer, mandatory version; it is read again when the user comes back
        Properties served = ReflectionHelpers.getField(FirebaseRemoteConfig.getInstance(), "active");
        // "active" is read by reflection as the Properties object itself, so setting values here
        // changes what later reads of the config return.
        served.setProperty("seemo_current_version_code", "44");
        served.setProperty("seemo_update_mendatory", "true");
        // Pausing, stopping and restarting the same controller runs onRestart, onStart and
        // onResume, where the values are read again.
        landing.pause().stop().restart().start().resume();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse("a mandatory update can't be put off", shadowOf(prompt).isCancelable());
        assertEquals("no \"Later\"", View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The positive button must start an intent whose data is the market details URI for the
        // app's package.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        Intent store = shadowOf(landing.get()).getNextStartedActivity();
        assertEquals("market://details?id=psd.braccl.eyedoora", store.getDataString());
    }
}

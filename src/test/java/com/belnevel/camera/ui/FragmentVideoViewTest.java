/*
 * Runs the camera landing page under Robolectric as if a call had just been answered, against the
 * test host's phone, account and one added camera. The phone's external storage is mounted, and a
 * media store provider records the paths of inserted files. While a lock on the test server's
 * store is held, the test checks the live view's UID and status, then drives the function grid by
 * position. It covers a snapshot (file plus media store entry), a one-second recording, patrol and
 * preset 3, checking the camera's reported settings each time. After the lock is released, the
 * camera picked on the list must still be the selected one.
 */
package com.belnevel.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;

import com.belnevel.camera.core.AppConstants;
import com.belnevel.camera.model.CameraList;
import com.tutk.IOTC.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;
import psd.braccl.eyedoora.UiVideoCamera.CameraPlayerScreenTest;

@RunWith(RobolectricTestRunner.class)
public class FragmentVideoViewTest {

    /** The phone's media store, as phones before scoped storage keep it: it takes a file by its path. */
    public static class PhoneMediaStore extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test share one list;
         * entries are in insert order.
         */
        static final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            files.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The id is the count after the add, so the first inserted file gets id 1.
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * listFiles gives null when the folder does not exist, so an empty array is returned instead
     * and the length checks fail as assertions rather than by a null pointer.
     */
    static File[] files(String dir) {
        File[] found = new File(dir).listFiles();
        return found == null ? new File[0] : found;
    }

    @Test
    public void legacyLiveViewWithFunctionGrid() throws Exception {
        TestHost.phone();
        TestHost.signIn();
        Camera.clearDevices();
        String uid = TestHost.addCamera("Door", "door1234");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        // Creates the folders above the snapshot path, so the per-camera folder can be made under
        // it.
        new File(AppConstants.SD_CARD_SNAPSHOT_PATH).getParentFile().mkdirs();
        // Registering under MediaStore.AUTHORITY sends the app's media store inserts to
        // PhoneMediaStore.
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        // the camera is picked on the list (its row's play) and left selected
        ActivityMyCameraLandingPage list = CameraPlayerScreenTest.cameraList();
        CameraPlayerScreenTest.play(list).pause().stop().destroy();
        // The extra makes the landing page open as a page reached from the answer button.
        Intent answer = new Intent(list, ActivityMyCameraLandingPage.class).putExtra("from_answer_button_press", true);

        // the legacy view shows while the camera list is still on its way from the server
        synchronized (ReflectionHelpers.getField(TestHost.server(), "store")) {
            // Everything that needs the legacy view runs while this lock is held; the final check
            // runs after it is released.
            ActivityMyCameraLandingPage landing = Robolectric.buildActivity(ActivityMyCameraLandingPage.class, answer)
                    .setup().get();
            assertEquals("Start everything what you want", ShadowToast.getTextOfLatestToast());
            FragmentVideoView video = (FragmentVideoView) landing.getSupportFragmentManager()
                    .findFragmentByTag("Fragment_Video_View");
            // The UID and status checks below only hold once the monitor has started showing
            // video.
            TestHost.waitFor(() -> video.monitor.isStartShow);
            assertEquals(uid, video.uidTV.getText().toString());
            assertEquals("Online", video.statusTV.getText().toString());
            assertEquals(1, Camera.getDeviceSetting(uid, 61696)[0]); // the call is answered

            // Grid clicks go by position: 0 is snapshot, 1 toggles recording, 10 patrol, 7 the
            // preset popup.
            video.mDragGridView.performItemClick(null, 0, 0); // snapshot
            File[] shots = files(AppConstants.SD_CARD_SNAPSHOT_PATH + "/" + uid);
            assertEquals(1, shots.length);
            assertTrue(shots[0].getName().endsWith(".jpg") && shots[0].length() > 0);
            assertEquals(shots[0].getAbsolutePath(), PhoneMediaStore.files.get(0)); // the gallery lists it

            video.mDragGridView.performItemClick(null, 1, 0); // record on
            // Recording runs for a second so the clip has content before it is stopped.
            Thread.sleep(1000);
            video.mDragGridView.performItemClick(null, 1, 0); // record off
            File[] clips = files(AppConstants.SD_CARD_RECORD_PATH + "/" + uid);
            assertEquals(1, clips.length);
            assertTrue(clips[0].getName().endsWith(".mp4") && clips[0].length() > 0);

            video.mDragGridView.performItemClick(null, 10, 0); // patrol up and down
            TestHost.waitFor(() -> Camera.getDeviceSetting(uid, 4097) != null
                    && Camera.getDeviceSetting(uid, 4097)[0] == 36);
            video.mDragGridView.performItemClick(null, 7, 0); // go to preset ...
            ((Button) video.popupWindow.getContentView().findViewById(R.id.three)).performClick(); // ... 3
            TestHost.waitFor(() -> Camera.getDeviceSetting(uid, 4097)[0] == 12);
            assertEquals(3, Camera.getDeviceSetting(uid, 4097)[2]);
            assertTrue(!video.popupWindow.isShowing());
        }
        // Checked after the lock is released: opening from the answer button must not change which
        // camera is selected.
        assertEquals(uid, CameraList.getInstance().getSelectCamera().getUID());
    }
}

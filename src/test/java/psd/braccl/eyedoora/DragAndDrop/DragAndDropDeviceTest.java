/*
 * Reorders two cameras on the drag-and-drop screen opened from the camera list's title, then
 * checks the order on the server and on the list. A drag is simulated by calling the attached
 * ItemTouchHelper's callback directly. The top bar saves, and the success dialog that answers
 * closes the screen. The back button leaves at once when nothing was moved, but after a move it
 * asks to save first.
 */
package psd.braccl.eyedoora.DragAndDrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.dialogShowing;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.openList;
import static psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPageTest.text;

import android.content.Intent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tutk.IOTC.Camera;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/** The user drags cameras into a new order, which the server keeps and the list shows. */
@RunWith(RobolectricTestRunner.class)
public class DragAndDropDeviceTest {

    @Before
    public void setUp() throws Exception {
        Camera.clearDevices();
        TestHost.phone();
        TestHost.signIn();
    }

    @Test
    public void reordersMyCameras() throws Exception {
        TestHost.addCamera("Front door", "secret5");
        TestHost.addCamera("Garage", "secret5");
        ActivityController<ActivityMyCameraLandingPage> list = openList();
        RecyclerView rows = list.get().findViewById(R.id.recycler_view);
        // Cameras are listed in the order they were added, so Garage, added second, is row 1 until
        // the drag.
        TestHost.waitFor(() -> "Garage".equals(text(rows, 1, R.id.bt_camera_name)));

        DragAndDropDevice screen = open(list.get());
        // Moving row 1 onto row 0 puts Garage first.
        drag(screen, 1, 0);
        screen.findViewById(R.id.lin_all_top).performClick();
        dialogShowing("Device list has been updated successfully!").findViewById(R.id.okBtn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Garage", TestHost.cameras().getJSONObject(0).getString("device_name"));

        // The list is paused and resumed before both rows are checked in the new order.
        list.pause().resume();
        TestHost.idle();
        assertEquals("Garage", text(rows, 0, R.id.bt_camera_name));
        assertEquals("Front door", text(rows, 1, R.id.bt_camera_name));

        // back without a change leaves; back after a change asks to save first
        screen = open(list.get());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        screen = open(list.get());
        // This drag moves Front door, now row 1, back to the top, so saving from the back dialog
        // restores Front door then Garage.
        drag(screen, 1, 0);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        dialogShowing("Do you want to save your changes?").findViewById(R.id.okBtn).performClick();
        // Only the success dialog is checked here; the saved order is read from the server next.
        dialogShowing("Device list has been updated successfully!");
        JSONArray cameras = TestHost.cameras();
        assertEquals("Front door", cameras.getJSONObject(0).getString("device_name"));
    }

    /** The reorder screen as the list's title opens it. */
    private static DragAndDropDevice open(ActivityMyCameraLandingPage landing) {
        // The intent the title tap started is taken off the queue and builds the screen, and the
        // looper is then run so the screen can load its rows.
        landing.findViewById(R.id.llMenuTitle).performClick();
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(DragAndDropDevice.class.getName(), intent.getComponent().getClassName());
        DragAndDropDevice screen = Robolectric.buildActivity(DragAndDropDevice.class, intent).setup().get();
        TestHost.idle();
        return screen;
    }

    /** A long-press drag of a row over another: the attached touch helper's callback moves it. */
    private static void drag(DragAndDropDevice screen, int from, int to) {
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        ItemTouchHelper helper = null;
        // ItemTouchHelper attaches itself as one of the RecyclerView's item decorations, so it is
        // found among them; the last match is kept.
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) rows.getItemDecorationAt(i);
            }
        }
        // The callback field is private and read by reflection; calling onMove directly stands in
        // for the touch events of a long-press drag.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        callback.onMove(rows, rows.findViewHolderForAdapterPosition(from), rows.findViewHolderForAdapterPosition(to));
        TestHost.idle();
    }
}

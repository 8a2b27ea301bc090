/*
 * Loads emergency contacts from the test server into the contacts screen, filters them and opens
 * one. Its details page must hand dialling and the map to other apps through the intents it
 * starts.
 */
package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmergencyPhoneNumberActivityTest {

    /**
     * A RecyclerView creates no row views until it is measured and laid out, so without this
     * findViewHolderForAdapterPosition would return null.
     */
    static RecyclerView contacts(EmergencyPhoneNumberActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void browseSearchAndOpenAContact() throws Exception {
        TestHost.phone();
        TestHost.server().addEmergencyContact("Fire Station North", "8801700000001", "North Road 1", "23.8", "90.4");
        TestHost.server().addEmergencyContact("Police Central", "8801700000002", "Main Street 5", "23.7", "90.3");
        TestHost.signIn();

        final EmergencyPhoneNumberActivity screen =
                Robolectric.buildActivity(EmergencyPhoneNumberActivity.class).setup().get();
        // The screen fills its adapter after the server answers, so the test waits until both
        // added contacts are in it.
        TestHost.waitFor(() -> screen.adapter != null && screen.adapter.getItemCount() >= 2);

        // the list is kept for offline use
        assertEquals(screen.filterDataIntAdapter.size(),
                new psd.braccl.eyedoora.SharedDatabase.MySharedPref(screen).getSavedEmergencyContacts()
                        .getContactData().size());

        ((EditText) screen.findViewById(R.id.et_filter)).setText("police");
        TestHost.idle();
        // Lower-case police matches Police Central only.
        assertEquals(1, screen.adapter.getItemCount());

        RecyclerView list = contacts(screen);
        // Row 0 is therefore Police Central, and tapping it opens its details.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_parent).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(EmergencyPhoneNumberActivityDetails.class.getName(), details.getComponent().getClassName());

        // the details page hands dialling and the map to the phone's apps
        EmergencyPhoneNumberActivityDetails page =
                Robolectric.buildActivity(EmergencyPhoneNumberActivityDetails.class, details).setup().get();
        page.findViewById(R.id.im_first_phone).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The stored number 8801700000002 is dialled with a plus sign in front.
        assertEquals("tel:+8801700000002", dial.getDataString());
        page.findViewById(R.id.im_top_location).performClick();
        // The map link carries the contact's latitude, longitude and name.
        assertEquals("http://maps.google.com/maps?q=loc:23.7,90.3 (Police Central)",
                shadowOf(page).getNextStartedActivity().getDataString());
    }
}

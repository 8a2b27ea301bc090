/*
 * Drives the high-alert settings activity through one full edit against the test server. A camera
 * is added, the screen loads its list, and the test checks the mobile-number rules, the alert
 * toggle with its confirmation dialog, the end-date check, and what the server stored. The helpers
 * row(), toast() and save() read the first group's child row, read the latest toast's text, and
 * tap Save and wait. They all need the screen field to be set first, and row() also needs group 0
 * expanded.
 */
package psd.braccl.eyedoora.HighAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import psd.braccl.eyedoora.PushHost;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;

/**
 * The high-alert number and each camera's alert window (the settings row that opens it is
 * hidden by the code, so the screen is started as that row would start it).
 */
@RunWith(RobolectricTestRunner.class)
public class HighAlertSettingsActivityTest {
    HighAlertSettingsActivity screen;

    View row(int id) {
        // Child 0 of the list is the group header and child 1 the first row under it, so this only
        // finds the row once group 0 is expanded and laid out.
        return screen.expListView.getChildAt(1).findViewById(id);
    }

    static String toast() {
        // Reads the first child of the toast's custom view, so it relies on the app's toasts using
        // a layout whose first child is a TextView.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    void save() throws Exception {
        screen.findViewById(R.id.layoutSave).performClick();
        // The save counts as finished once the progress bar is hidden again, so the toast and
        // server checks that follow see its outcome.
        TestHost.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
    }

    @Test
    public void numberAndWindowAreCheckedAndSaved() throws Exception {
        PushHost.phone();
        TestHost.addCamera("Gate", "cam12345");
        screen = Robolectric.buildActivity(HighAlertSettingsActivity.class).setup().get();
        TestHost.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        screen.expListView.expandGroup(0);
        // Idling lets the expanded group's row be created before row() looks it up.
        TestHost.idle();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat shown = new SimpleDateFormat("dd MMM, yy");
        assertEquals("Gate", screen.groupNames.get(0));
        // With nothing saved yet, the start date shows today in the screen's day, short month and
        // two-digit year format.
        assertEquals(shown.format(day.getTime()), ((TextView) row(R.id.tvStartDate)).getText().toString());
        assertFalse(screen.tgbAll.isChecked());

        // the number is required and must have 11 digits
        save();
        assertEquals("Give your high alert mobile no first.", toast());
        // Ten digits, one short of the required eleven, so the save is refused with the
        // invalid-number message.
        screen.etMobileNumber.setText("0171234567");
        save();
        assertEquals("Invalid mobile no.", toast());

        // turned on after the motion reminder; an end before the start is refused
        PushHost.tap(row(R.id.tgbStatus));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(screen.tgbAll.isChecked());
        row(R.id.layoutEndDate).performClick();
        // The date picker's result is fed straight to onDateSet. The day before today is offered
        // as the end date and is refused because it falls before the start.
        screen.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH) - 1);
        assertEquals(screen.getString(R.string.end_date_start_date), toast());
        // The following day is accepted and becomes the row's end-date text.
        day.add(Calendar.DAY_OF_MONTH, 1);
        screen.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TestHost.idle();
        assertEquals(shown.format(day.getTime()), ((TextView) row(R.id.tvEndDate)).getText().toString());

        screen.etMobileNumber.setText("01712345678");
        save();
        assertEquals("High alert settings saved.", toast());
        // The stored settings are read back through the server's halert_setting_list call.
        // Per-camera entries sit under all_device, keyed by camera name.
        JsonObject saved = TestHost.call("POST", "halert_setting_list", "user_id=" + TestHost.userId()).getAsJsonObject("data");
        assertEquals("01712345678", saved.get("high_alert_no").getAsString());
        JsonObject gate = saved.getAsJsonObject("all_device").getAsJsonObject("Gate");
        assertEquals(1, gate.get("is_enable").getAsInt());
        // The saved end date is the chosen day in yyyy-MM-dd, with the time fixed at 23:59:00.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 23:59:00", gate.get("end_date").getAsString());
    }
}

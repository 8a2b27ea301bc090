/*
 * Handles a server reply that lists devices. It fills activity.deviceSpinner with a new adapter
 * built from each element's device_name, with no placeholder row. It shows a dialog when the reply
 * fails or cannot be read, then always registers for push messages. activity must be set, and its
 * views created, before a reply arrives.
 */
package psd.braccl.eyedoora.Temp;

import android.widget.ArrayAdapter;

import com.belnevel.camera.utilities.PushServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.DialogInterface.InstantDialogShow;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.R;

public class DeviceListCallback implements serverResponse {
    public ActivityAddNewUser activity;

    @Override
    public void onLoading(boolean isLoading) {

    }

    @Override
    public void onSuccessOfServer(JSONObject jsonObject, boolean response, String msg) {
        if (response) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                String[] spinnerArray = new String[jsonArray.length()];
                String[] serialArray = new String[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = null;
                    // An element that fails to parse is skipped, and its slot in both arrays stays
                    // empty.
                    try {
                        jsonObject1 = jsonArray.getJSONObject(i);
                        spinnerArray[i] = jsonObject1.getString("device_name");
                        serialArray[i] = jsonObject1.getString("device_core_id");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The new adapter replaces the one generateDeviceList built, so the custom row-0
                // layout and the blank first entry are gone.
                activity.idAdapter = new ArrayAdapter<String>(activity.getApplicationContext(), R.layout.spinner_item, spinnerArray);
                activity.deviceSpinner.setAdapter(activity.idAdapter);
            } catch (Exception e) {
                InstantDialogShow.showInstantDialog(activity, "Error : " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            InstantDialogShow.showInstantDialog(activity, "Failed to show camera");
        }
        // Runs after success and failure alike. It uses activity.registrationService, which
        // initView creates.
        PushServer.register(activity, activity.registrationService.getRegistrationId(activity));
    }
}

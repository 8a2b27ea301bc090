/*
 * Handles a server reply for adding a user. On success it stores the reply JSON in MySharedPref,
 * sets the login status to true and shows a toast; on failure it shows msg in a dialog. activity
 * must be set before a reply arrives.
 */
package psd.braccl.eyedoora.Temp;

import android.widget.Toast;

import org.json.JSONObject;

import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;

public class AddUserCallback implements serverResponse {
    public ActivityAddNewUser activity;

    @Override
    public void onLoading(boolean isLoading) {

    }

    @Override
    public void onSuccessOfServer(JSONObject jsonObject, boolean response, String msg) {
        if (response) {
            try {
                MySharedPref myPreferences = new MySharedPref(activity.getApplicationContext());
                myPreferences.setAddUserData(jsonObject.toString());
                myPreferences.setLoginStatus(true);
                Toast.makeText(activity.getApplicationContext(), "Success done", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                activity.ShowMyCustomeMessageToAlertDialog("Server", "Some problems have been occurred, Please try again later!");
            }
        } else {
            activity.ShowMyCustomeMessageToAlertDialog("Failed", msg);
        }
    }
}

/*
 * Checks connectivity in two different ways. haveNetworkConnection asks the system
 * ConnectivityManager whether a Wi-Fi or mobile network is connected, without sending anything.
 * isInternetWorking opens a real HTTP connection and blocks until it finishes. LongOperation is an
 * AsyncTask that runs isInternetWorking on a background thread and writes the outcome into the
 * shared static GlobalData.isActiveInternetAvailable, so code reading that flag sees the result of
 * the last finished check, not a live value. ServerConnection.connectToApi calls
 * haveNetworkConnection before it sends anything.
 */
package psd.braccl.eyedoora.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.belnevel.camera.core.AppConstants;

import psd.braccl.eyedoora.GlobalData.GlobalData;

public class NetworkUtility {


    public static boolean haveNetworkConnection(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] info = connMgr.getAllNetworkInfo();

        boolean wifi = false, mobile = false;


        // Each reported network is matched by its type name, ignoring case, and must also be
        // connected; a network of any other type never sets either flag, so a device connected
        // only through such a network gets false.
        for (NetworkInfo ni : info) {
            if ((ni.getTypeName().equalsIgnoreCase("WIFI")) && (ni.isConnected())) {
                wifi = true;

            }

            if ((ni.getTypeName().equalsIgnoreCase("MOBILE")) && (ni.isConnected())) {
                mobile = true;

            }

        }

        if (wifi == true || mobile == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Makes a real request to the app's push server (remote config SERVER_URL) and blocks until it
     * connects and responds, so call it off the UI thread. Only HTTP 200 counts as working; any
     * IOException, including a connect timeout after 5000 ms, gives false.
     */
    public static boolean isInternetWorking() {
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(AppConstants.SERVER_URL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.connect();
            success = connection.getResponseCode() == 200;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success;
    }


    /**
     * Start it with execute(); its String arguments are ignored and it always returns the text
     * "Executed", so callers learn the outcome only through GlobalData.isActiveInternetAvailable.
     */
    public static class LongOperation extends AsyncTask<String, Void, String> {


        @Override
        public String doInBackground(String... params) {

            return runInternetCheck();
        }

        @Override
        public void onPostExecute(String result) {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onProgressUpdate(Void... values) {
            updateProgress();
        }

        public String runInternetCheck() {

            // This runs on the background thread, and writing the static flag is the only way the
            // check's result leaves this task.
            GlobalData.isActiveInternetAvailable = isInternetWorking();
            String test = GlobalData.isActiveInternetAvailable + " test ";

            return "Executed";

        }

        public void updateProgress() {

        }
    }
}

/*
 * Shows Wi-Fi scan results. For each scan-results broadcast it reads the WifiManager's current
 * results, formats each as "SSID - capabilities", shows all of them in a short toast and puts the
 * same lines in the ListView. Other actions are ignored, so the owner must register it for the
 * scan-results action.
 */
package psd.braccl.eyedoora.AddDevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class WifiReceiver extends BroadcastReceiver {
    public WifiManager wifiManager;
    public ListView listView;
    public StringBuilder scanResultText;

    public WifiReceiver(WifiManager wifiManager, ListView listView) {
        this.wifiManager = wifiManager;
        this.listView = listView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            // Rebuilt on every broadcast, so the field holds only the latest scan's text.
            scanResultText = new StringBuilder();
            List<ScanResult> scanResultList = wifiManager.getScanResults();


            ArrayList<String> stringList = new ArrayList<>();

            for (ScanResult scanResult : scanResultList) {

                scanResultText.append("\n").append(scanResult.SSID).append(" - ").append(scanResult.capabilities);

                stringList.add(scanResult.SSID + " - " + scanResult.capabilities);


            }
            Toast.makeText(context, scanResultText, Toast.LENGTH_SHORT).show();

            // A new adapter replaces the previous rows instead of adding to them; an empty scan
            // leaves the list empty.
            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, stringList.toArray());
            listView.setAdapter(adapter);


        }
    }
}

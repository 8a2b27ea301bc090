/*
 * Server callback that copies a response's "data" JSON array, as strings, into the linked
 * FragmentWiFiSetting and drives that fragment's loader. setting must be assigned before any
 * callback arrives. onLoading only shows the loader, and onSuccessOfServer dismisses it whether or
 * not parsing works.
 */
package com.belnevel.camera.ui;

import app.helpers.AppHelpers;


import org.json.JSONArray;
import org.json.JSONObject;

import psd.braccl.eyedoora.Listener.serverResponse;

/*
 * Stores the "data" strings of a server response in the fragment's responseItems.
 */
public class WiFiSettingServerResponse implements serverResponse {
    public FragmentWiFiSetting setting;

    @Override // psd.braccl.eyedoora.Listener.serverResponse
    public void onLoading(boolean isLoading) {
        if (isLoading) {
            this.setting.progresLoader.show();
        }
    }

    @Override // psd.braccl.eyedoora.Listener.serverResponse
    public void onSuccessOfServer(JSONObject result, boolean isSuccess, String message) {
        if (isSuccess) {
            try {
                JSONArray data = result.getJSONArray("data");
                // A fresh array sized to the response replaces the old one; ["a","b"] gives length
                // 2. A failure before this line keeps the old array, and a failure mid-loop leaves
                // nulls in the rest.
                this.setting.responseItems = new String[data.length()];
                for (int i = 0; i < data.length(); i++) {
                    this.setting.responseItems[i] = data.getString(i);
                }
            } catch (Exception e) {
                System.out.println(AppHelpers.startBuilder("ERROR !!!").append(e.toString()).toString());
            }
        }
        // Runs on every callback, including when isSuccess is false.
        this.setting.progresLoader.dismiss();
    }
}

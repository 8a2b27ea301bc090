/*
 * Sends registration, camera-binding and alert-clearing requests to the push server at
 * AppConstants.SERVER_URL. Each public method fills a string map of identifiers, mostly with a cmd
 * value, and hands it to post. post turns the map into query parameters and issues an asynchronous
 * GET. Responses are received but not acted on, so every method returns before the server answers
 * and reports nothing about the outcome.
 */
package com.belnevel.camera.utilities;

import android.content.Context;

import com.belnevel.camera.core.AppConstants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PushServer {

    /**
     * Returns false immediately after queuing the request, so the value says nothing about whether
     * registration succeeded.
     */
    public static boolean register(Context context , String register_id) {
        Map<String, String> map = new HashMap<>();
        map.put("appid", register_id); //registration id
        map.put("aitype", "a");
        map.put("cmd", "reg_client");
        post(AppConstants.SERVER_URL, map);
        return false;
    }
    
    /**
     * Unregister device from push alerts
     * @param context
     * @param regId
     */
    public static void unregister(Context context , String regId)
    {
        // The only request here without a cmd key; the id is sent under aPhoneid.
        Map<String, String> map = new HashMap<>();
        map.put("aPhoneid", regId); // registration id
        post(AppConstants.SERVER_URL, map);
    }


    /**
     * Bind camera with device
     * @param context
     * @param register_id
     * @param ai_id
     */
    public static void bindCamera(Context context , String register_id,String ai_id)
    {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "reg_mapping");
        map.put("appid", register_id); //registration id
        map.put("uid", ai_id); //camera device id
        map.put("aitype", "a");
        // The language comes from the locale's country: "CN" maps to "zh_cn", and every other
        // country to "enUS".
        map.put("lang", context.getResources().getConfiguration().locale.getCountry().equals("CN") ? "zh_cn" : "enUS");

        post(AppConstants.SERVER_URL, map);
    }

    /**
     * UnBind camera
     * @param context
     * @param register_id
     * @param ai_id
     */
    public static void unbindCamera(Context context , String register_id,String ai_id)
    {
        Map<String, String> map = new HashMap<>();
        map.put("cmd", "unreg_mapping");
        map.put("appid", register_id); //registration id
        map.put("uid", ai_id); //camera device id
        map.put("aitype", "a");

        post(AppConstants.SERVER_URL, map);
    }

    /**
     * Post request to server
     * @param url
     * @param map
     */
    public static void post(String url, Map<String, String> map) {
        // Copies every map entry into RequestParams; HashMap iteration means parameter order is
        // not fixed.
        Iterator it = map.entrySet().iterator();
        RequestParams params = new RequestParams();
        while (it.hasNext()) {
            Map.Entry<String, String> pairs = (Map.Entry) it.next();
            params.put(pairs.getKey(), pairs.getValue());
        }

        String message = "Params " + params.toString();

        // For this loopj constructor, false leaves the NoHttpResponseException workaround off, and
        // 80 and 443 are the HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false,80,443);
        // Sent as GET, with the params appended to the URL as a query string. The callbacks fire
        // later, after post has returned.
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // Failure and success bodies are converted but neither stored nor passed back to
                // the caller.
                error.toString();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                responseBody.toString();
                String s = new String(responseBody);
            }

        });
    }
    
    /**
     * Sends ai_id under the appid key with cmd clr_nty, and returns false whatever the server
     * replies.
     */
    public static boolean deletCameraAlarmInfo(Context context , String ai_id,String deviceToken)
    {
        Map<String, String> map = new HashMap<>();
        map.put("appid", ai_id);
        map.put("cmd", "clr_nty");
        map.put("aitype", "a");

        post(AppConstants.SERVER_URL, map);
        return false;
    }
}

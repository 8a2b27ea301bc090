/*
 * Sends one form-encoded request through a blocking SyncHttpClient and turns the reply into
 * listener callbacks. connectToApi copies parameters and headers onto the client, checks
 * connectivity, then picks post or get. Because the client is synchronous, the handler runs before
 * connectToApi returns, so the listener must be set before that call. Both request methods read
 * the body as JSON and report success only when its status is "success". Other replies become
 * failures with code 500, the server's error_code, or 200.
 */
package psd.braccl.eyedoora.FcmTokenUpdate;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.apiconnection.RequestType;
import psd.braccl.eyedoora.apiconnection.ServerConnectListener;

public class ServerConnectionFcmUpdate implements RequestType {
    /**
     * The field is declared as the async type but holds a SyncHttpClient, so each call blocks the
     * calling thread until the handler has run.
     */
    public AsyncHttpClient client;
    /**
     * Target for the outcome callbacks; the handlers skip their callbacks while it is null.
     */
    public ServerConnectListener listener;

    public ServerConnectionFcmUpdate()
    {
        client = new SyncHttpClient();
    }

    private void get(String url, RequestParams params, final int requestCode)
    {
        try
        {
            final int request = requestCode;
            client.get(url, params, new AsyncHttpResponseHandler()
            {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    // On a transport or HTTP error the body, if any, is only printed, and the
                    // listener gets a null object, code 500 and a fixed message.
                    if (responseBody != null)
                    {
                        String errorString = new String(responseBody);
                        System.out.println("Res " + errorString);
                    }

                    if(listener != null)
                        listener.onFailureServerConnection(null, request, 500, "Can't connect to server");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    try
                    {
                        // The body is decoded with the platform default charset and must be a JSON
                        // object with both status and message, or the JSONException path reports
                        // 500.
                        String result = new String(responseBody);
                        JSONObject obj = new JSONObject(result);
                        String status = obj.getString("status") + "";
                        String msg = obj.getString("message");

                        // Only the exact string "success" counts as success; e.g. status "fail"
                        // with error_code "403" gives onFailureServerConnection(obj, request, 403,
                        // msg).
                        if (status.contentEquals("success"))
                        {
                            if(listener != null)
                                listener.onSuccessfulServerConnection(obj, request);
                        }
                        else
                        {
                            int errorCode;
                            try
                            {
                                errorCode = Integer.parseInt(obj.getString("error_code"));
                                if(listener != null)
                                    listener.onFailureServerConnection(obj, request, errorCode, msg);
                            }
                            catch (JSONException | NumberFormatException e)
                            {
                                // If there is no usable "error_code", the failure is reported as 200
                                // with the server's message.
                                if(listener != null)
                                    listener.onFailureServerConnection(obj, request, 200, msg);
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        // An unparseable body, or one missing status or message, is treated like a
                        // connection failure, and no JSON is passed on.
                        e.printStackTrace();
                        if(listener != null)
                            listener.onFailureServerConnection(null, request, 500, "Can't connect to server");
                    }
                }
            });
        }
        catch (Exception ex)
        {
            // Exceptions thrown while starting the request are only printed, so the listener hears
            // nothing in that case.
            ex.printStackTrace();
        }
    }

    private void post(String url, RequestParams params, final int requestCode)
    {
        try
        {
            final int request = requestCode;

            // The reply handling is the same as in get; only the HTTP method differs.
            client.post(url, params, new AsyncHttpResponseHandler()
            {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    if (responseBody != null)
                    {
                        String errorString = new String(responseBody);
                        System.out.println("Res " + errorString);
                    }

                    if (listener != null)
                        listener.onFailureServerConnection(null, request, 500, "Can't connect to server");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    try
                    {
                        String result = new String(responseBody);
                        JSONObject obj = new JSONObject(result);
                        String status = obj.getString("status") + "";
                        String msg = obj.getString("message");

                        if (status.contentEquals("success"))
                        {
                            if(listener != null)
                                listener.onSuccessfulServerConnection(obj, request);
                        }
                        else
                        {
                            int errorCode;
                            try
                            {
                                errorCode = Integer.parseInt(obj.getString("error_code"));
                                if(listener != null)
                                    listener.onFailureServerConnection(obj, request, errorCode, msg);
                            }
                            catch (JSONException | NumberFormatException e)
                            {
                                // A non-numeric or absent error_code falls back to 200, as in get.
                                if(listener != null)
                                    listener.onFailureServerConnection(obj, request, 200, msg);
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        if(listener != null)
                            listener.onFailureServerConnection(null, request, 500, "Can't connect to server");
                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void connectToApi(Context context, Map<String, String> params, String url, final int requestMethod, final int requestCode, Map<String, String> headers)
    {
        try
        {
            if(client == null)
                return;

            // Every entry of params becomes a form field.
            RequestParams requestParams = new RequestParams();
            for (String key : params.keySet())
                requestParams.put(key, params.get(key));

            // Headers are added to the client itself, so they also apply to any later request made
            // with this same instance.
            for (String key : headers.keySet())
                client.addHeader(key, headers.get(key));

            // The timeout comes from BaseURL.TIME_OUT for every request on this client.
            client.setTimeout(BaseURL.TIME_OUT);
            // Without a connection no request is made and the listener is called directly with
            // 500. A request method other than 1 or 2 sends nothing and calls back nothing.
            if (NetworkUtility.haveNetworkConnection(context))
            {
                // 1 = POST, 2 = GET
                if (1 == requestMethod)
                    post(url, requestParams, requestCode);
                else if (2 == requestMethod)
                    get(url, requestParams, requestCode);
            }
            else
                listener.onFailureServerConnection(null, requestCode, 500, "Can't connect to server");
        }
        catch (Exception ex)
        {
            // Errors raised here, including those from a null params or headers map, are only
            // printed.
            ex.printStackTrace();
        }
    }

    /**
     * Call this before connectToApi for the reply to reach a listener, since the synchronous
     * client finishes inside that call.
     */
    public void setServerConnectListener(ServerConnectListener listener)
    {
        this.listener = listener;
    }
}

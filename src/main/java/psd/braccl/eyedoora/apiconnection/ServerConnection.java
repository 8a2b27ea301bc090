/*
 * Sends requests with string parameters through the loopj AsyncHttpClient and turns the replies
 * into ServerConnectListener callbacks. A caller creates the object, sets a listener with
 * setServerConnectListener, then calls connectToApi. That method copies parameters and headers
 * onto the shared client, checks for a network with NetworkUtility.haveNetworkConnection, and
 * hands off to get or post. Both send paths read the reply as a JSON object with "status" and
 * "message". A status of "success" goes to onSuccessfulServerConnection; any other status goes to
 * onFailureServerConnection with the server's error_code or JSON_PARSING_ERROR. Transport failures
 * and unreadable replies are reported as INTERNET_OR_SERVER_ERROR.
 */
package psd.braccl.eyedoora.apiconnection;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.NetworkUtility;

public class ServerConnection implements RequestType {
    public AsyncHttpClient client;
    public ServerConnectListener listener;

    public ServerConnection() {
        // The false flag keeps the library's normal SSL certificate checking; 80 and 443 are the
        // standard HTTP and HTTPS ports.
        client = new AsyncHttpClient(false, 80, 443);
    }

    /**
     * request_type chooses the method and requestType is an opaque tag passed back to the
     * listener. Only POST and GET are sent; PUT, DELETE or any other value sends nothing and calls
     * no listener method. Both maps must be non-null, because a null map throws inside the try, is
     * caught and printed, and no callback follows.
     */
    public void connectToApi(Context mContext, Map<String, String> paramMap, String url, int request_type, int requestType, Map<String, String> headerMap) {

        try {

            if (client == null) {
                return;
            }
            RequestParams params = new RequestParams();
            for (String key : paramMap.keySet()) {
                params.put(key, paramMap.get(key));
            }

            // Headers are set on the shared client rather than on this one request, so they stay
            // on every later request made through this ServerConnection; a repeated key replaces
            // the earlier value.
            for (String key : headerMap.keySet()) {
                String value = headerMap.get(key);
                client.addHeader(key, value);
            }

            client.setTimeout(BaseURL.TIME_OUT);
            // Only the absence of a connected Wi-Fi or mobile network is reported here; a
            // connected network with no working internet still goes on to the send and fails later
            // through onFailure.
            if (NetworkUtility.haveNetworkConnection(mContext)) {
                if (POST == request_type) {
                    post(url, params, requestType);
                } else if (GET == request_type) {
                    get(url, params, requestType);
                }
            } else {
                // A listener must already be set: this call has no null check, so without one it
                // throws, the catch below prints the exception, and the offline case is not
                // reported.
                listener.onFailureServerConnection(null, requestType, INTERNET_OR_SERVER_ERROR, "Can't connect to server");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Reply handling here matches post exactly, so a change to one should be made in the other as
     * well.
     */
    private void get(String url, RequestParams params, final int requestType) {


        try {

            client.get(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    //called when response HTTP status is "200 OK"
                    try {
                        // The body must be a single JSON object with both "status" and "message";
                        // if either key is missing, the JSONException path below reports
                        // INTERNET_OR_SERVER_ERROR even though the server did answer.
                        String mainResonse = new String(responseBody);
                        JSONObject jObject = new JSONObject(mainResonse);
                        String statusS = "" + jObject.getString("status");
                        String messageS = jObject.getString("message");

                        // Only the exact, case-sensitive text success counts, so
                        // {"status":"Success"} takes the failure branch.
                        if (statusS.contentEquals("success")) {
                            if (listener != null) {
                                listener.onSuccessfulServerConnection(jObject, requestType);

                            }
                        } else {
                            try {
                                // For example,
                                // {"status":"fail","message":"Bad","error_code":"401"} or
                                // error_code 401 written as a number both give errorCode 401,
                                // while a missing or non-numeric error_code falls to
                                // JSON_PARSING_ERROR (200) with the same message.
                                int errorCode = Integer.parseInt(jObject.getString("error_code"));
                                if (listener != null) {
                                    listener.onFailureServerConnection(jObject, requestType, errorCode, messageS);
                                }
                            } catch (final JSONException | NumberFormatException e) {//if there is no usable error_code
                                if (listener != null) {
                                    listener.onFailureServerConnection(jObject, requestType, JSON_PARSING_ERROR, messageS);
                                }
                            }

                        }


                    } catch (JSONException e) {
                        // Reached when the body is not JSON or lacks status or message; the reply
                        // is reported with a null object, so the listener cannot see what the
                        // server sent.
                        e.printStackTrace();


                        if (listener != null) {
                            listener.onFailureServerConnection(null, requestType, INTERNET_OR_SERVER_ERROR, "Can't connect to server");

                        }

                    }
                }

                // The library calls this for error statuses and network failures; neither the
                // status code nor the body is passed on, so every such case reaches the listener
                // as the same INTERNET_OR_SERVER_ERROR with a fixed message.
                @Override
                public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {

                    if (responseBody != null) {
                        String mainResonse = new String(responseBody);
                    }
                    if (listener != null) {
                        listener.onFailureServerConnection(null, requestType, INTERNET_OR_SERVER_ERROR, "Can't connect to server");

                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Handles replies the same way as get; the difference is that the params go in the request
     * body instead of the query string.
     */
    private void post(String url, RequestParams params, final int requestType) {
        try {

            client.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    //called when response HTTP status is "200 OK"
                    try {
                        String mainResonse = new String(responseBody);
                        JSONObject jObject = new JSONObject(mainResonse);
                        String statusS = "" + jObject.getString("status");
                        String messageS = jObject.getString("message");

                        // As in get, only the exact text success is passed to
                        // onSuccessfulServerConnection, together with the whole parsed reply.
                        if (statusS.contentEquals("success")) {
                            if (listener != null) {
                                listener.onSuccessfulServerConnection(jObject, requestType);

                            }
                        } else {
                            try {
                                // A usable numeric error_code is passed through unchanged; a
                                // missing or non-numeric one falls to JSON_PARSING_ERROR.
                                int errorCode = Integer.parseInt(jObject.getString("error_code"));
                                if (listener != null) {
                                    listener.onFailureServerConnection(jObject, requestType, errorCode, messageS);
                                }
                            } catch (final JSONException | NumberFormatException e) {//if there is no usable error_code
                                if (listener != null) {
                                    listener.onFailureServerConnection(jObject, requestType, JSON_PARSING_ERROR, messageS);
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();


                        if (listener != null) {
                            listener.onFailureServerConnection(null, requestType, INTERNET_OR_SERVER_ERROR, "Can't connect to server");

                        }

                    }

                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {

                    if (responseBody != null) {
                        String mainResonse = new String(responseBody);
                    }
                    if (listener != null) {
                        listener.onFailureServerConnection(null, requestType, INTERNET_OR_SERVER_ERROR, "Can't connect to server");

                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * This replaces any earlier listener. The response handlers read the field when a reply
     * arrives, so requests already in flight report to whichever listener is set at that moment.
     */
    public void setServerConnectListener(ServerConnectListener listener) {
        this.listener = listener;
    }
}

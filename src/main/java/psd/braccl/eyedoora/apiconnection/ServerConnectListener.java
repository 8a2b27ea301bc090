/*
 * Receives each ServerConnection outcome, tagged with the caller's requestType, so one listener
 * can tell several requests apart.
 */
package psd.braccl.eyedoora.apiconnection;

import org.json.JSONObject;

public interface ServerConnectListener {
    void onSuccessfulServerConnection(JSONObject jObject, int requestType);

    void onFailureServerConnection(JSONObject jObject, int requestType, int errorCode, String msg);
}

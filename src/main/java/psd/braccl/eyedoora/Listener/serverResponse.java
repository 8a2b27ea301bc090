package psd.braccl.eyedoora.Listener;

import org.json.JSONObject;

/**
 * Callback of the server requests: the loading state, then the answer (null on transport
 * failures), whether it succeeded, and the message to show.
 */
public interface serverResponse {
    void onLoading(boolean isLoading);

    void onSuccessOfServer(JSONObject jsonObject, boolean success, String message);
}

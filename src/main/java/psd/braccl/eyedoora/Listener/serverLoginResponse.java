package psd.braccl.eyedoora.Listener;

import org.json.JSONObject;

/**
 * Callback of the sign-in request; next is the step the server names ("login", "verify") or
 * "failed".
 */
public interface serverLoginResponse {
    void onLoading(boolean loading);

    void onSuccessOfServer(JSONObject jsonObject, boolean isSuccess, String message, String next);
}

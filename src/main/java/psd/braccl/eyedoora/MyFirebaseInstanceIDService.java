package psd.braccl.eyedoora;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Looks up this install's Firebase messaging token, the id the server and the push relay send
 * pushes to.
 */
public class MyFirebaseInstanceIDService {
    public Context context;

    public MyFirebaseInstanceIDService(Context context) {
        this.context = context;
    }

    /**
     * The current token, or "" while none has been issued.
     */
    public String getRegistrationId(Context context) {
        String token = FirebaseInstanceId.getInstance().getToken();
        return token == null ? "" : token;
    }
}

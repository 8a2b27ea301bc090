// Stand-in for TedPermission 1.x's transparent TedPermissionActivity: requests the permissions, then
// answers the listener from the permission state once the user has replied.
package com.gun0912.tedpermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.M)
public class TedPermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_DENIED_MESSAGE = "denied_message";
    static final String EXTRA_REQUEST = "request";

    private static final SparseArray<PermissionListener> listeners = new SparseArray<>();
    private static int nextRequest;

    static synchronized int register(PermissionListener listener) {
        int request = nextRequest++;
        listeners.put(request, listener);
        return request;
    }

    private static synchronized PermissionListener take(int request) {
        PermissionListener listener = listeners.get(request);
        listeners.remove(request);
        return listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        PermissionListener listener = take(getIntent().getIntExtra(EXTRA_REQUEST, -1));
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
        } else {
            String deniedMessage = getIntent().getStringExtra(EXTRA_DENIED_MESSAGE);
            if (deniedMessage != null) {
                // The denied message appears only as a toast here; TedPermission itself shows it
                // in a dialog that can open the app's settings.
                Toast.makeText(getApplicationContext(), deniedMessage, Toast.LENGTH_LONG).show();
            }
            if (listener != null) {
                listener.onPermissionDenied(denied);
            }
        }
        finish();
    }
}

// Stand-in for TedPermission 1.x's PermissionListener (gun0912.ted:tedpermission, not served in this shape).
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}

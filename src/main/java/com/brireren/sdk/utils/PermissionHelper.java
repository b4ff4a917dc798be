/*
 * Asks an activity for runtime permissions and reports the system's answer as allowed or refused.
 * The callback waits in a static field from requestPermission until the matching
 * requestPermissionsResult, so only one request can be pending, and a new request replaces an
 * older callback.
 */
package com.brireren.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请，结果需由Activity的onRequestPermissionsResult转发回来
 */
public class PermissionHelper {
    /**
     * Results carrying any other request code are ignored.
     */
    private static final int REQUEST_CODE = 1001;

    private static PermissionCallBack permissionCallBack;

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, List<String> permissions, PermissionCallBack callBack) {
        // An empty list is answered at once as allowed, without a system prompt.
        if (permissions.isEmpty()) {
            callBack.allowPermission();
            return;
        }
        permissionCallBack = callBack;
        activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    public static void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissionCallBack == null) {
            return;
        }
        PermissionCallBack callBack = permissionCallBack;
        // The field is cleared before calling back, so a repeated result for the same code finds
        // null and fires nothing.
        permissionCallBack = null;
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Example: permissions [A, B] with results [DENIED, GRANTED] give refused [A], so
            // refusePermission([A]) runs.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        if (refused.isEmpty()) {
            callBack.allowPermission();
        } else {
            callBack.refusePermission(refused);
        }
    }

    public interface PermissionCallBack {
        void allowPermission();

        void refusePermission(List<String> refusePermission);
    }
}

package com.branenex.potopopsplasheffect;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The storage permission that picking and saving pictures need.
 */
public class Permission_ColarSplash {

    /**
     * True when the permission is held; otherwise it is asked for with request code 123, which
     * the activity's onRequestPermissionsResult answers.
     */
    public static boolean checkPermission(Activity activity) {
        // Activity.checkSelfPermission needs API 23 or later.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer comes later, so a false return means the caller's work must resume in
        // onRequestPermissionsResult.
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        return false;
    }
}

/*
 * Runtime-permission helper: static checks for the device's API level and for whether one
 * permission is granted, plus a lazily created shared instance that do_cleanup drops so the next
 * singleton call builds a new one.
 */
package co.tordator.lib.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Base of the app's runtime-permission helper.
 */
public class system_permissions {
    private static system_permissions libInstance = null;

    public static system_permissions singleton(){
        if(libInstance == null){
            libInstance = new system_permissions();
        }
        return libInstance;
    }

    /**
     * Runtime permissions exist from Android 6 (API 23).
     */
    public static boolean isPermissionCheckRequired(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isPermissionAllowed(Activity activityObj, String permission){
        // True only when the grant state equals PERMISSION_GRANTED; any other state gives false.
        return ContextCompat.checkSelfPermission(activityObj, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void do_cleanup(){
        libInstance = null;
    }
}

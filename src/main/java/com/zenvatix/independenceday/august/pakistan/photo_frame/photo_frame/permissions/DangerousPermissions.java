/*
 * Checks and requests the runtime storage permissions. isRWPermissionsGranted returns true below
 * Android M; on M and later it checks the write-external-storage permission through
 * checkPermissions. requestRWPermission asks for read and write together and passes
 * CALLBACK_RW_PERMISSION as the request code.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Check and request runtime read/write storage permissions
 */
public class DangerousPermissions {

    /**
     * The request code to match in the activity's permission-result callback.
     */
    public static final int CALLBACK_RW_PERMISSION = 1;

    /**
     * @param context Context of UI
     * @return Check if read/write permissions granted
     */
    public static boolean isRWPermissionsGranted(Context context) {
        boolean permission = false;
        // Below Android M, storage permissions are granted at install, so no runtime check is made
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permission = true;
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permission = true;
        }
        return permission;
    }


    /**
     * Check permissions
     */
    private static boolean checkPermissions(Context context, String... permissionsId) {
        boolean permissions = true;
        for (String p : permissionsId) {
            // The results are combined with AND, so one denied permission makes the whole check
            // false; with no arguments the method returns true.
            permissions = permissions &&
                    ContextCompat.checkSelfPermission(context, p)
                            == PackageManager.PERMISSION_GRANTED;
        }
        return permissions;
    }

    /**
     * Request read/write permissions
     */
    public static void requestRWPermission(AppCompatActivity appCompatActivity) {
        ActivityCompat.requestPermissions(
                appCompatActivity,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                CALLBACK_RW_PERMISSION);
    }
}

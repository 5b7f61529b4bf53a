/*
 * Checks, requests and explains the camera permission together with the image-read permission for
 * the running Android version. From Android 13 that is READ_MEDIA_IMAGES, and
 * READ_EXTERNAL_STORAGE before it. The constructor stores the activity in a static field that
 * every method uses, including the static HasPermission. HasPermission therefore relies on an
 * instance having been created first.
 */
package com.king.hindi.spanish.translator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Camera and image-read permissions for the camera/gallery translation.
 */
public class PermissionClass {

    private static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * The array is built once when the class loads, with the read permission picked by SDK level.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};

    private static Activity activity;

    public PermissionClass(Activity activity) {
        PermissionClass.activity = activity;
    }

    public static boolean HasPermission() {
        for (String permission : PERMISSIONS) {
            // Every listed permission must be granted; the first missing one returns false.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void RequestPermissions() {
        // The result arrives in the activity's onRequestPermissionsResult with request code 1001.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    // True when the system would still show the request for a denied permission.
    public boolean checkRequestPermissionRationale() {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public void openSettingDialog() {
        // The Settings button opens this app's details page, where the user can grant permissions
        // that the system no longer asks for.
        new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage("Allow the camera and photos permissions in the app settings to translate images.")
                .setPositiveButton("Settings", (dialog, which) -> activity.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton("Cancel", null)
                .show();
    }
}

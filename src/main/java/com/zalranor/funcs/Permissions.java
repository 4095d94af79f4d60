package com.zalranor.funcs;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permissions {

    /**
     * The permission result comes back to the activity's onRequestPermissionsResult with this
     * code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * True when the app may write its files. From Android 10 on they go to the app's own folders,
     * which need no permission; before that WRITE_EXTERNAL_STORAGE is asked for and false is
     * returned until it is granted.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        // Also returns false while the dialog is still open, so the caller must try again after
        // the user answers.
        return false;
    }
}

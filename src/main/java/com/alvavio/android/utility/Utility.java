/*
 * Reports whether the camera permission is already granted; it never asks for it, so callers must
 * request it when this returns false.
 */
package com.alvavio.android.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class Utility {
    /**
     * True when the camera permission is granted.
     */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}

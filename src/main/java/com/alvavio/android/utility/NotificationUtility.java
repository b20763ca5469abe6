/*
 * Gives a 200 ms vibration as feedback, guarding against a missing context or a device without a
 * vibrator.
 */
package com.alvavio.android.utility;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class NotificationUtility {
    /**
     * Short vibration confirming a scan; does nothing without a context or a vibrator.
     */
    public static void vibrateThePhone(Context context) {
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) return;
        // From Android 8.0 the VibrationEffect API is used; older versions take the plain duration
        // in milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            vibrator.vibrate(200);
    }
}

/*
 * Passes debug messages straight to Log.d with the caller's tag.
 */
package com.alvavio.android.utility;

import android.util.Log;

public class HyperLogHelper {
    public static void d(String TAG, String debugtxt){
        Log.d(TAG,debugtxt);
    }

}

/*
 * Static Intent and Bundle helpers: one logs every extra, the other reads a string extra with a
 * fallback.
 */
package com.alvavio.android.utility;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class ActivityUtils {
    public static void debugIntentExtras(Bundle extras) {
        for (String key : extras.keySet()) {
            Log.i("LOG EXTRA", key + " => " + extras.get(key));
        }
    }

    public static String getStringExtraWithDefault(Intent intent,
                                                   String key,
                                                   String defaultValue) {
        // The default applies only when the key is absent; a present key of another type yields
        // null.
        if (!intent.hasExtra(key))
            return defaultValue;
        else
            return intent.getStringExtra(key);
    }
}

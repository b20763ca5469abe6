/* Stand-in for Play services' LocationServices (com.google.android.gms.location): Google Play services is not here; the client uses Android's LocationManager. */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}

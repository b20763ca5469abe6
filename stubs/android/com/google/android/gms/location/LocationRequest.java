/* Stand-in for Play services' LocationRequest (com.google.android.gms.location): Google Play services is not here; read by FusedLocationProviderClient. */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval;
    long fastestInterval;
    int numUpdates = Integer.MAX_VALUE;
    int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    /**
     * Any int is kept here, whereas Play services' setPriority rejects unknown priority values
     * with an exception.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}

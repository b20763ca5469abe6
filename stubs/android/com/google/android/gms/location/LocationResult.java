/* Stand-in for Play services' LocationResult (com.google.android.gms.location): Google Play services is not here; the fixes of one update, oldest first. */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}

/*
 * Stand-in for Play services' FusedLocationProviderClient (com.google.android.gms.location): Google
 * Play services, a program on the device, is not here. Backed by Android's own LocationManager: the
 * last location is the freshest of its providers' last known fixes; updates come from the provider
 * that matches the request's priority, no faster than its fastest interval.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        Location last = null;
        for (String provider : manager.getAllProviders()) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
        }
        return new Task<>(last);
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        String provider = request.priority < LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        manager.requestLocationUpdates(provider, request.interval, 0, new LocationListener() {
            private int count;
            private long last;

            @Override
            public void onLocationChanged(Location location) {
                if (count > 0 && location.getTime() - last < request.fastestInterval) return;
                last = location.getTime();
                if (++count >= request.numUpdates) manager.removeUpdates(this);
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        }, looper);
    }
}

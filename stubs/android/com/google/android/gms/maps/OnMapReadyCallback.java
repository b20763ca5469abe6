/* Stand-in for Play services' OnMapReadyCallback (com.google.android.gms.maps): the maps library is not served. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

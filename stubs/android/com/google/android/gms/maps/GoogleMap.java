/*
 * Stand-in for Play services' GoogleMap (com.google.android.gms.maps): the maps library is not served
 * and its renderer needs Google Play services. Keeps the markers and camera and writes them to the
 * fragment's TextView, one line per marker and one for the camera.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final TextView view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom;

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    public void clear() {
        markers.clear();
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        show();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (Marker m : markers)
            text.append(m.getTitle()).append(": ").append(m.getPosition().latitude).append(", ")
                    .append(m.getPosition().longitude).append('\n');
        text.append("Kamera: ").append(target.latitude).append(", ").append(target.longitude)
                .append(" (zoom ").append(zoom).append(')');
        view.setText(text);
    }
}

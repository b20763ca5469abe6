/*
 * Shows a Google map centred on the location stored in preferences and, on each press of the
 * refresh button, asks the fused location provider for one fresh fix. The location callback writes
 * latitude, longitude and accuracy to Prefs, switches the API client to a stored base URL when one
 * is set, calls TrackingUtils.push(), then redraws the single marker and dismisses the progress
 * dialog. Prefs is the state shared between onMapReady, which reads the last stored point, and the
 * callback, which overwrites it. mMap is assigned only in onMapReady, and the callback then draws
 * on it.
 */
package com.alvavio.android.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvavio.android.R;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.utility.TrackingUtils;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    private Button btnRefresh;

    /**
     * Newest fix received by the location callback.
     */
    private Location mLastLocation;

    /**
     * Shown from a refresh click until the callback finishes or an early return dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Rebuilt on every refresh click.
     */
    private LocationRequest mLocationRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Created once here and reused by every click.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously through onMapReady, and mMap stays null until then.
        mapFragment.getMapAsync(this);

        btnRefresh = findViewById(R.id.btn_refresh);
        // Each click starts at most one single-fix location request.
        btnRefresh.setOnClickListener(v -> {
            progressDialog.show();
            try {
                FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this.getApplicationContext());
                if (mFusedLocationClient == null) {
                    Log.d("😎😎😎","Fused Location is null...");
                    progressDialog.dismiss();
                    return;
                }

                // Normal and fastest intervals are both 12000 ms (12 s), and setNumUpdates(1) ends
                // the request after one delivered result, so each click yields at most one
                // callback.
                mLocationRequest = new LocationRequest();
                mLocationRequest.setInterval(12000);
                mLocationRequest.setFastestInterval(12000);
                mLocationRequest.setNumUpdates(1);
                mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

                // If neither fine nor coarse permission is granted, the dialog is dismissed and no
                // request is made. Permission is not requested here.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    progressDialog.dismiss();
                    return;
                }
                // Looper.myLooper() here is the looper of the thread running the click handler,
                // the main thread, so the callback runs there and may touch the map and dialog.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            } catch (Exception e) {
                // Any exception from setting up or sending the request is only logged.
                Log.d("😎😎😎","Catch an exception: " + e.getMessage());
            }
        });
    }

    /**
     * Handles the result of the request made in the refresh click.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            // An empty result list changes nothing, including the dialog.
            if (locationList.size() > 0) {
                //The last location in the list is the newest
                Location location = locationList.get(locationList.size() - 1);
                Log.i("MapsActivity", "Location: " + location.getLatitude() + " " + location.getLongitude());
                mLastLocation = location;

                // Stored before anything else uses them, so later code and later launches read
                // this fix from Prefs.
                Prefs.putDouble("latitude", location.getLatitude());
                Prefs.putDouble("longitude", location.getLongitude());
                Prefs.putFloat("accuracy", location.getAccuracy());

                Log.d("😎😎😎", "LAT :" + Prefs.getDouble("latitude", 0));
                Log.d("😎😎😎", "LONG :" + Prefs.getDouble("longitude", 0));
                Log.d("😎😎😎", "ACC :" + Prefs.getFloat("accuracy", 0));
                // Only a non-empty stored base_url changes the API base URL. The default of ""
                // leaves it as it is.
                if(!Prefs.getString("base_url", "").equalsIgnoreCase(""))   {
                    ServiceGenerator.changeApiBaseUrl(Prefs.getString("base_url", ""));
                }

                // Called after the new coordinates are already in Prefs.
                TrackingUtils.push();

                // Reads back the values just stored, so the marker sits at the new fix.
                LatLng myLoc = new LatLng(Prefs.getDouble("latitude", 0), Prefs.getDouble("longitude", 0));
                // Removes the previous marker so only the current one is shown.
                mMap.clear();
                mMap.addMarker(new MarkerOptions().position(myLoc).title("Currently Logged Location"));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(myLoc));
                // Zoom level 13 is applied after centring on the point.
                mMap.moveCamera(CameraUpdateFactory.zoomTo(13));

                progressDialog.dismiss();
            }
        }
    };

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept for the location callback, which redraws the marker on it.
        mMap = googleMap;

        // Show the last stored location and move the camera there
        LatLng myLoc = new LatLng(Prefs.getDouble("latitude", 0), Prefs.getDouble("longitude", 0));
        // With nothing stored yet, the Prefs defaults of 0 put the marker at latitude 0, longitude
        // 0.
        mMap.addMarker(new MarkerOptions().position(myLoc).title("Currently Logged Location"));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(myLoc));
        mMap.moveCamera(CameraUpdateFactory.zoomTo(13));
    }
}

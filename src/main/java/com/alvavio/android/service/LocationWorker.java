/*
 * Runs a self-rescheduling WorkManager job that waits five minutes, reads the last known device
 * location from the fused location provider, saves latitude, longitude and accuracy to Prefs and
 * calls TrackingUtils.push(). doWork drives each cycle, but the location listeners fire
 * asynchronously after doWork has already returned success. Those listeners enqueue the next run
 * through setNextOneTimeWorkRequest under one unique work name. The loop continues only through
 * them, so a return that skips them ends it: an interruption, no permission, or a caught
 * exception.
 */
package com.alvavio.android.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.utility.Constanta;
import com.alvavio.android.utility.TrackingUtils;
import com.pixplicity.easyprefs.library.Prefs;

public class LocationWorker extends Worker {

    /**
     * Kept for the permission checks in fetchLocationAndSendToAPI.
     */
    private Context context;
    public LocationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        Log.d(Constanta.LOG_TAG, "LocationWorker being called");
    }

    @Override
    public ListenableWorker.Result doWork() {
        Log.d(Constanta.LOG_TAG, "LocationWorker.doWork() in progress...");
        try{
            // Blocks the worker thread for 60 * 1000 * 5 = 300000 ms, five minutes, which sets the
            // spacing between tracking runs. On interruption the fetch is skipped and no next run
            // is scheduled, yet success is still reported.
            Thread.sleep((60 * 1000) * 5);
            fetchLocationAndSendToAPI();
        }catch (InterruptedException e){
            Log.d(Constanta.LOG_TAG, "Thread sleep failed...");
            e.printStackTrace();
        }
        return ListenableWorker.Result.success();
    }

    @SuppressLint("MissingPermission")
    private void fetchLocationAndSendToAPI() {
        try {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(getApplicationContext());
            if (client == null) {
                Log.d(Constanta.LOG_TAG, "Fused Location is null...");
                return;
            }
            // Either fine or coarse permission is enough; with neither, the method returns without
            // scheduling another run.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // getLastLocation is asynchronous, which is why each listener, not this method,
            // schedules the next run.
            client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // A null location means none is cached; nothing is stored or pushed, but the
                    // next run is still scheduled.
                    if (location == null) {
                        setNextOneTimeWorkRequest();
                        return;
                    }

                    // Stored before TrackingUtils.push() runs; the log lines below read these keys
                    // back from Prefs.
                    Prefs.putDouble("latitude", location.getLatitude());
                    Prefs.putDouble("longitude", location.getLongitude());
                    Prefs.putFloat("accuracy", location.getAccuracy());
                    Log.d(Constanta.LOG_TAG, "LAT :" + Prefs.getDouble("latitude", 0));
                    Log.d(Constanta.LOG_TAG, "LONG :" + Prefs.getDouble("longitude", 0));
                    Log.d(Constanta.LOG_TAG, "ACC :" + Prefs.getFloat("accuracy", 0));

                    // Use the stored base URL when one is set
                    if (!Prefs.getString("base_url", "").equalsIgnoreCase("")){
                        ServiceGenerator.changeApiBaseUrl(Prefs.getString("base_url", ""));
                    }

                    // Reached only with a non-null location.
                    TrackingUtils.push();
                    setNextOneTimeWorkRequest();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed lookup still schedules the next run, so tracking goes on.
                    setNextOneTimeWorkRequest();
                }
            });

        } catch (Exception e) {
            Log.d(Constanta.LOG_TAG, "Catch an exception: " + e.getMessage());
        }
        // Logged as soon as the request is issued, before either listener has run.
        Log.d(Constanta.LOG_TAG, "Processing location data...");
    }

    private void setNextOneTimeWorkRequest(){
        Log.d(Constanta.LOG_TAG, "Setting next OneTimeWorkRequest...");
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(LocationWorker.class).build();
        // REPLACE cancels any unfinished work under PUSH_LOCATION_WORK_TAG and enqueues this
        // request, so at most one pending run stays queued under that name.
        WorkManager.getInstance().enqueueUniqueWork(Constanta.PUSH_LOCATION_WORK_TAG, ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
    }

}

/*
 * Hosts the main screen after login: a two-tab TabLayout kept in step with a ViewPager that holds
 * PengirimanFragment and ProfileFragment, with the toolbar title following the selected tab. On
 * creation it warns when GPS is off, asks for location permission only when GPS is on, enqueues
 * LocationWorker as unique work, and reapplies the base URL saved under "base_url" in Prefs. A
 * receiver registered in onCreate and unregistered in onDestroy switches the pager to the second
 * page when the "BROADCAST_CHANGE_PAGE_SETTING" action arrives.
 */
package com.alvavio.android.view;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.alvavio.android.R;
import com.alvavio.android.adapter.HomeAdapter;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.service.LocationWorker;
import com.alvavio.android.utility.Constanta;
import com.pixplicity.easyprefs.library.Prefs;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set only by checkGPS. It stays false when no LocationManager is available, and then no
     * permission request is made.
     */
    private boolean isGPSRunning = false;
    private SwitchPageBroadcastReceiver switchPageBR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // checkGPS must run before initObjects, because initObjects reads isGPSRunning to decide
        // whether to request permissions.
        checkGPS();
        initObjects();
        if (!checkConnection())
            Toast.makeText(this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();

        switchPageBR = new SwitchPageBroadcastReceiver();
        IntentFilter filter = new IntentFilter("BROADCAST_CHANGE_PAGE_SETTING");
        // From API 33 a receiver for non-system broadcasts must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app. Older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33)
            registerReceiver(switchPageBR, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(switchPageBR, filter);

        // An empty saved value leaves ServiceGenerator's current base URL alone.
        if (!Prefs.getString("base_url", "").equalsIgnoreCase(""))
            ServiceGenerator.changeApiBaseUrl(Prefs.getString("base_url", ""));
    }

    private void initObjects() {
        toolbar.setTitle(getResources().getString(R.string.tab_pengiriman));
        setSupportActionBar(toolbar);

        if (isGPSRunning)
            checkLocationPermission();
        initTabLayout();
        trackLocation();
    }

    private void trackLocation() {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LocationWorker.class).build();
        // With KEEP, a new request is dropped if work under this unique name is still pending or
        // running, so reopening the screen does not stack location workers.
        WorkManager.getInstance().enqueueUniqueWork("PUSH_LOCATION_WORK_TAG", ExistingWorkPolicy.KEEP, workRequest);
    }

    private boolean checkConnection() {
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = (manager != null) ? manager.getActiveNetworkInfo() : null;

        return networkInfo != null && networkInfo.isConnected();
    }

    private void initTabLayout() {
        // Tab order must match the order fragments are added to the adapter, because positions 0
        // and 1 link each tab to its page.
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.tab_pengiriman));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.tab_pengaturan));

        HomeAdapter adapter = new HomeAdapter(getSupportFragmentManager());
        adapter.addFragment(new PengirimanFragment());
        adapter.addFragment(new ProfileFragment());
        viewPager.setAdapter(adapter);
        // Only two pages exist, so a limit of 2 keeps both alive and switching tabs does not
        // rebuild the other page's views.
        viewPager.setOffscreenPageLimit(2);
        // Swiping a page updates the selected tab. The tab listener below sets the page and the
        // toolbar title, so tabs and pages stay in sync both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any position other than 0 is treated as the profile page.
                if (tab.getPosition() == 0) {
                    viewPager.setCurrentItem(0);
                    toolbar.setTitle(getResources().getString(R.string.tab_pengiriman));
                } else {
                    viewPager.setCurrentItem(1);
                    toolbar.setTitle(getResources().getString(R.string.tab_profile));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void checkGPS() {
        final LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final String message = "Aplikasi ini membutuhkan GPS.";
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Aktifkan sekarang",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    }
                                });
                final AlertDialog alert = builder.create();
                alert.show();
                // checkGPS runs only in onCreate, so this stays false for this activity instance
                // even if GPS is switched on from the settings screen.
                isGPSRunning = false;
            } else {
                isGPSRunning = true;
            }
        }
    }

    private void checkLocationPermission() {
        // A request is made only when both coarse and fine location are ungranted; having either
        // one is enough to skip it.
        if (ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_COARSE_LOCATION)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION},
                                        Constanta.MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION},
                        Constanta.MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A grant needs nothing further. Empty result arrays from a cancelled request count as
            // a denial. On denial, if a rationale should be shown, checkLocationPermission runs
            // again and shows the explanation dialog before asking again.
            case Constanta.MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Permission denied to use GPS", Toast.LENGTH_SHORT).show();
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_COARSE_LOCATION))
                        checkLocationPermission();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("\ud83d\ude0e\ud83d\ude0e\ud83d\ude0e", "MainActivity.onDestroy()");
        // Pairs with the registration in onCreate, so a finished activity does not leave its
        // receiver registered.
        unregisterReceiver(switchPageBR);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("\ud83d\ude0e\ud83d\ude0e\ud83d\ude0e", "MainActivity.onStop()");
    }

    // Broadcast receiver class
    private class SwitchPageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("BROADCAST_CHANGE_PAGE_SETTING")) {
                    // Page 1 is ProfileFragment. The page change listener then selects the
                    // matching tab, and selecting that tab sets the toolbar title.
                    viewPager.setCurrentItem(1);
                }
            }
        }
    }
}

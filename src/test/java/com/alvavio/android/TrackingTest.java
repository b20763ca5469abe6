/*
 * Drives the driver's tracking features through their real screens under Robolectric: claiming
 * shipments, pushing the location by button, by the background worker and from the map, the
 * tracking log with its copy button, a denied location permission, and the storage folder picker.
 * Each test logs in through the base class, then checks the effect on the server's "tracking" list
 * or shipment records, on Prefs, toasts, dialogs or the clipboard. The location comes either from
 * values put in Prefs or from fixes fed to the shadow LocationManager, which the
 * FusedLocationProviderClient shown here reads.
 */
package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.alvavio.android.service.LocationWorker;
import com.alvavio.android.view.MainActivity;
import com.alvavio.android.view.MapsActivity;
import com.alvavio.android.view.TrackingLogActivity;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class TrackingTest extends JobTestSupport {

    /**
     * Accuracy is 12 m. The current time matters because the fused client takes the newest
     * last-known fix across providers, and after the first update it drops fixes closer together
     * than the request's fastest interval.
     */
    private static Location fix(String provider, double lat, double lng) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(12);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /**
     * Waits for exactly n entries in the server's "tracking" list, then returns the one at index n
     * - 1, so pushed(1) is the first location sent in the test.
     */
    private JsonObject pushed(int n) {
        waitUntil(() -> server.list("tracking").size() == n);
        return server.list("tracking").get(n - 1).getAsJsonObject();
    }

    @Test
    public void claimTracking() {
        MainActivity main = login("driver1", "secret");
        // The claim button first asks for confirmation; the claim only goes out after the positive
        // button of the latest AlertDialog is clicked.
        main.findViewById(R.id.btn_claim).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the toast makes sure the claim reply has arrived before the server's
        // SHP-0005 record is read.
        waitUntil(() -> "Tracking 2 shipment di B 1234 XY berhasil diklaim".equals(lastToast()));
        assertEquals(21, server.shipment("SHP-0005").get("trackerUserId").getAsInt());
    }

    @Test
    public void pushLocationNow() {
        MainActivity main = login("driver1", "secret");
        // The manual button sends the location stored in Prefs, so latitude, longitude and
        // accuracy are seeded there before it is pressed.
        Prefs.putDouble("latitude", -6.2);
        Prefs.putDouble("longitude", 106.8);
        Prefs.putFloat("accuracy", 9);
        main.findViewById(R.id.btn_manual_location).performClick();
        JsonObject p = pushed(1);
        // 3 is the transporter id the body carries for driver1. The coordinates are compared with
        // a 1e-9 tolerance because they travel as doubles.
        assertEquals(3, p.get("transporterId").getAsInt());
        assertEquals(-6.2, p.get("latitude").getAsDouble(), 1e-9);
        assertEquals(106.8, p.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void workerPushesLastLocationAndReschedules() throws Exception {
        // With the permission granted and a GPS fix as the only last-known location,
        // getLastLocation of the fused client returns exactly -7.25, 112.75.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, -7.25, 112.75));
        login("driver1", "secret");
        // Login has already enqueued the unique "PUSH_LOCATION_WORK_TAG" work. Its first id is
        // kept so the rescheduled request can be told apart later.
        UUID first = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("PUSH_LOCATION_WORK_TAG").get().get(0).getId();
        // The worker is built by hand with empty input and a direct executor (Runnable::run), so
        // its code runs on the test thread rather than through WorkManager's scheduling.
        LocationWorker worker = new LocationWorker(app(), new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null));
        // getDeclaredMethod plus setAccessible reach fetchLocationAndSendToAPI whatever its
        // access, so only that step runs, not the worker's whole doWork.
        Method afterWait = LocationWorker.class.getDeclaredMethod("fetchLocationAndSendToAPI");
        afterWait.setAccessible(true);
        afterWait.invoke(worker);
        JsonObject p = pushed(1);
        assertEquals(3, p.get("transporterId").getAsInt());
        // The worker also stores the fix in Prefs; that stored latitude is what the manual button
        // and the log read in the other tests.
        assertEquals(-7.25, Prefs.getDouble("latitude", 0), 1e-9);
        assertEquals(112.75, p.get("longitude").getAsDouble(), 1e-9);
        List<WorkInfo> work = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("PUSH_LOCATION_WORK_TAG").get();
        // Rescheduling shows as an unfinished entry with a new id. The entry from login may still
        // be listed, so the check looks for any such entry rather than a count.
        assertTrue(work.stream().anyMatch(w -> !w.getId().equals(first) && !w.getState().isFinished()));
    }

    @Test
    public void logAndMap() {
        // Only with this permission can the map's refresh request location updates further down.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = login("driver1", "secret");
        // The log shows the Prefs location, the plate and the server's base URL, so the
        // coordinates must be stored before the log opens.
        Prefs.putDouble("latitude", -6.2);
        Prefs.putDouble("longitude", 106.8);
        main.findViewById(R.id.btn_log).performClick();
        TrackingLogActivity log = next(main, TrackingLogActivity.class);
        String text = ((TextView) log.findViewById(R.id.txtLog)).getText().toString();
        assertTrue(text, text.contains("-6.2") && text.contains("106.8") && text.contains("B 1234 XY") && text.contains(server.baseUrl()));
        log.findViewById(R.id.btnCopy).performClick();
        // The clipboard's first item must equal the log text exactly.
        assertEquals(text, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // The popup button is a second way into the same log screen; only that this activity
        // starts is checked.
        main.findViewById(R.id.btn_popup_manual_location).performClick();
        next(main, TrackingLogActivity.class);

        log.findViewById(R.id.btn_cek_map).performClick();
        MapsActivity maps = next(log, MapsActivity.class);
        // Here the map fragment's view is a TextView that GoogleMap fills with one line per marker
        // and then a camera line, so the text starts with the first marker's title and
        // coordinates.
        TextView map = (TextView) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertTrue(map.getText().toString(), map.getText().toString().startsWith("Currently Logged Location: -6.2, 106.8"));
        maps.findViewById(R.id.btn_refresh).performClick();
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix(LocationManager.NETWORK_PROVIDER, -6.9, 107.6));
        // That one fix is both sent to the server, as its first push, and drawn on the map. The
        // trailing newline pins the longitude to exactly 107.6 and shows that the new marker now
        // comes first.
        JsonObject p = pushed(1);
        assertEquals(-6.9, p.get("latitude").getAsDouble(), 1e-9);
        assertTrue(map.getText().toString(), map.getText().toString().startsWith("Currently Logged Location: -6.9, 107.6\n"));
    }

    @Test
    public void locationDeniedForGoodIsNotAskedAgain() {
        MainActivity main = login("driver1", "secret");
        ShadowActivity.IntentForResult ask;
        // Robolectric starts the permission prompt as an activity for result, so other started
        // activities are skipped until the ACTION_REQUEST_PERMISSIONS intent turns up.
        do ask = shadowOf(main).getNextStartedActivityForResult();
        while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(ask.intent.getAction()));
        // Keeping the request object lets assertSame below show that no later request was made.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The result pairs the asked names with two PERMISSION_DENIED codes.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        assertEquals("Permission denied to use GPS", lastToast());
        // After a denial the app shows its toast and must not ask again, so the last request is
        // still the same object.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void mapRefreshWithoutLocationPermissionDoesNotWaitForever() {
        MainActivity main = login("driver1", "secret");
        main.findViewById(R.id.btn_log).performClick();
        TrackingLogActivity log = next(main, TrackingLogActivity.class);
        log.findViewById(R.id.btn_cek_map).performClick();
        MapsActivity maps = next(log, MapsActivity.class);
        // No location permission was granted in this test, so the refresh gets no updates. The
        // latest dialog must already be closed when the click returns.
        maps.findViewById(R.id.btn_refresh).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickStorageFolder() {
        // A primary volume at /storage/emulated/0 gives the tree id "primary:Download" a volume to
        // resolve against.
        shadowOf(app().getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                new File("/storage/emulated/0"), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // Registers the provider below under the external-storage documents authority, so queries
        // on the picked tree reach it.
        Robolectric.setupContentProvider(Documents.class, "com.android.externalstorage.documents");
        MainActivity main = login("driver1", "secret");
        main.findViewById(R.id.btn_directory).performClick();
        ShadowActivity.IntentForResult picker;
        do picker = shadowOf(main).getNextStartedActivityForResult();
        while (!Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker.intent.getAction()));
        // %3A is the encoded colon, so the picked tree's document id is "primary:Download".
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload")));
        // The expected path is the external storage directory plus /Download. Both the stored
        // preference and the toast must name it.
        String folder = Environment.getExternalStorageDirectory() + "/Download";
        waitUntil(() -> folder.equals(Prefs.getString("storageFolder", "")));
        assertEquals("Folder selected: " + folder, lastToast());
    }

    /** The system's document provider behind the picker: the picked tree is one writable folder. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers any query with one row describing a directory. The MIME column gets the
         * directory type, the flags column gets FLAG_DIR_SUPPORTS_CREATE so files may be created
         * in it, and every other requested column, such as a name or id, gets "Download".
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++)
                row[i] = projection[i].equals(DocumentsContract.Document.COLUMN_MIME_TYPE) ? DocumentsContract.Document.MIME_TYPE_DIR
                        : projection[i].equals(DocumentsContract.Document.COLUMN_FLAGS) ? DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE : "Download";
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

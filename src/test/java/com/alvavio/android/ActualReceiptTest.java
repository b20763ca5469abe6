/*
 * Robolectric tests for the actual-receipt flow, driven through the app's own screens: log in,
 * open the list of shipments that still need a receipt, open a row's upload screen, attach photos,
 * upload, then check the list and the server's copy of the shipment. The helpers run in a fixed
 * order: openList, openUpload, pick (or the camera steps), then upload. upload hands the upload
 * screen's result back to the list by hand, because each screen here is a separate Robolectric
 * activity, and the list only reloads once that result arrives. Other tests leave screens before
 * their replies arrive, or check the toasts that stop an upload.
 */
package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvavio.android.model.RowShipment;
import com.alvavio.android.view.ActualReceiptActivity;
import com.alvavio.android.view.ActualReceiptLainActivity;
import com.alvavio.android.view.MainActivity;
import com.alvavio.android.view.UploadARActivity;
import com.google.gson.JsonObject;
import com.karumi.dexter.DexterActivity;

import in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ActualReceiptTest extends JobTestSupport {

    @Test
    public void driverUploadsCameraAndGalleryPhotosForOwnShipment() throws IOException {
        // For driver1 the list holds exactly one shipment, SHP-0007.
        ActualReceiptActivity list = openList(login("driver1", "secret"));
        assertEquals(List.of("SHP-0007"), codes(list));
        UploadARActivity up = openUpload(list, "SHP-0007");
        assertEquals("SHP-0007", ((TextView) up.findViewById(R.id.tv_code)).getText().toString());

        // A camera app takes the first photo into the FileProvider Uri that the screen hands it.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
        // Registering a camera activity for ACTION_IMAGE_CAPTURE lets the package manager resolve
        // the capture intent, as it would on a phone with a camera app.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        press(up, R.id.btn_camera);
        // The started intent is the capture request; its EXTRA_OUTPUT Uri is where the screen
        // expects the photo, so the test writes an 8×8 JPEG there through the content resolver,
        // acting as the camera.
        Intent shot = shadowOf(up).getNextStartedActivity();
        try (OutputStream out = app().getContentResolver().openOutputStream((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is null because the photo was already written to the EXTRA_OUTPUT Uri;
        // only RESULT_OK is needed.
        shadowOf(up).receiveResult(shot, Activity.RESULT_OK, null);
        // A second photo, taken from the gallery, so the upload below carries two images: one from
        // the camera and one picked.
        pick(up, "a.jpg");

        upload(list, up);
        // An empty list shows the no-items view, so this waits for the reload after the upload.
        waitUntil(() -> list.findViewById(R.id.text_no_items).getVisibility() == View.VISIBLE);
        assertEquals(List.of(), codes(list));
        JsonObject sh = server.shipment("SHP-0007");
        assertEquals("Completed", sh.get("status").getAsString());
        assertEquals(2, sh.getAsJsonObject("ActualReceipt").getAsJsonArray("images").size());
    }

    @Test
    public void adminUploadsForChosenCompany() throws IOException {
        MainActivity main = login("admin1", "secret");
        // The admin picks a company first; item 1 of the dialog is the company whose list holds
        // SHP-0008.
        press(main, R.id.buttonChangeCompany);
        AlertDialog companies = (AlertDialog) ShadowDialog.getLatestDialog();
        companies.getListView().performItemClick(null, 1, 1);
        ActualReceiptActivity list = openList(main);
        assertEquals(List.of("SHP-0008"), codes(list));

        UploadARActivity up = openUpload(list, "SHP-0008");
        pick(up, "a.jpg", "b.jpg");
        upload(list, up);
        waitUntil(() -> codes(list).isEmpty());
        JsonObject sh = server.shipment("SHP-0008");
        assertEquals("Completed", sh.get("status").getAsString());
        assertEquals(2, sh.getAsJsonObject("ActualReceipt").getAsJsonArray("images").size());
        // SHP-0007 keeps its status, so the upload changed only the chosen shipment.
        assertEquals("Delivered", server.shipment("SHP-0007").get("status").getAsString());
    }

    @Test
    public void driverUploadsForOtherShipment() throws IOException {
        ActualReceiptActivity list = openList(login("driver1", "secret"));
        // clickMenuItem returns true only when the menu item was handled; menu_ar opens the list
        // of other shipments.
        assertTrue(shadowOf(list).clickMenuItem(R.id.menu_ar));
        ActualReceiptLainActivity lain = next(list, ActualReceiptLainActivity.class);
        // This list loads on its own request, so the test waits for both rows before reading them.
        waitUntil(() -> codes(lain).size() == 2);
        assertEquals(List.of("SHP-0007", "SHP-0008"), codes(lain));

        UploadARActivity up = openUpload(lain, "SHP-0008");
        pick(up, "a.jpg");
        upload(lain, up);
        waitUntil(() -> codes(lain).equals(List.of("SHP-0007")));
        assertEquals("Completed", server.shipment("SHP-0008").get("status").getAsString());
        // After an upload, the other-shipment screen sets RESULT_OK for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(lain).getResultCode());
    }

    @Test
    public void otherShipmentsLeftBeforeTheirReply() {
        ActualReceiptActivity list = openList(login("driver1", "secret"));
        assertTrue(shadowOf(list).clickMenuItem(R.id.menu_ar));
        // The screen is built from the intent the menu started and taken through its whole
        // lifecycle inside beforeReplies, so it is destroyed while its list request is still
        // pending.
        beforeReplies(() -> Robolectric.buildActivity(ActualReceiptLainActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().pause().stop().destroy());
    }

    @Test
    public void rowShowsOriginAndDestinationNames() {
        ListView lv = openList(login("driver1", "secret")).findViewById(R.id.lv_actual);
        // getView inflates the first row straight from the adapter, without laying out the
        // ListView.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Gudang Cikarang", ((TextView) row.findViewById(R.id.tv_origin_shipment)).getText().toString());
        assertEquals("Toko Bangun Jaya", ((TextView) row.findViewById(R.id.tv_destination_shipment)).getText().toString());
    }

    @Test
    public void listLeftBeforeItsReply() {
        MainActivity main = login("driver1", "secret");
        press(main, R.id.btn_actualreceipt);
        beforeReplies(() -> Robolectric.buildActivity(ActualReceiptActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().pause().stop().destroy());
    }

    @Test
    public void uploadWithServerDownIsReported() throws IOException {
        UploadARActivity up = openUpload(openList(login("driver1", "secret")), "SHP-0007");
        pick(up, "a.jpg");
        // The server is stopped after the photo is picked, so only the upload request fails; the
        // screen stays open and keeps its photos.
        server.stop();
        press(up, R.id.btn_upload);
        waitUntil(() -> "Pastikan kamu terhubung dengan koneksi yang stabil".equals(lastToast()));
        assertFalse(up.isFinishing());
    }

    @Test
    public void uploadChecksPhotosCameraPermissionAndConnection() throws IOException {
        ActualReceiptActivity list = openList(login("driver1", "secret"));
        UploadARActivity up = openUpload(list, "SHP-0007");
        // No photo attached yet, so the upload is refused before any request.
        press(up, R.id.btn_upload);
        assertEquals("Silahkan upload Actual Receipt terlebih dahulu", lastToast());

        // CAMERA is not granted in this test, so the camera button only shows the permission
        // toast.
        press(up, R.id.btn_camera);
        assertEquals("Maaf, sepertinya permission \"CAMERA\" di HP anda belum aktif.", lastToast());

        pick(up, "a.jpg");
        // A null active network makes the app see no connection; the shipment on the server stays
        // Delivered.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        press(up, R.id.btn_upload);
        assertEquals(app().getString(R.string.err_msg_connection), lastToast());
        assertEquals("Delivered", server.shipment("SHP-0007").get("status").getAsString());
    }

    /** Lets ButterKnife's debounce re-enable clicks, as time passing between taps would, then taps. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the list has at least one row, so it suits only a user who has a shipment
     * waiting.
     */
    private ActualReceiptActivity openList(MainActivity main) {
        press(main, R.id.btn_actualreceipt);
        ActualReceiptActivity list = next(main, ActualReceiptActivity.class);
        waitUntil(() -> !codes(list).isEmpty());
        return list;
    }

    /**
     * Works for both list screens, because each puts its rows in a ListView with the id lv_actual
     * whose items are RowShipment.
     */
    private static List<String> codes(Activity list) {
        ListView lv = list.findViewById(R.id.lv_actual);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) codes.add(((RowShipment) lv.getAdapter().getItem(i)).getShipment_code());
        return codes;
    }

    /** Taps the row; the upload screen's Dexter check starts its activity, where the user allows the photos. */
    private UploadARActivity openUpload(Activity list, String code) {
        // The code must already be in the list.
        int row = codes(list).indexOf(code);
        ((ListView) list.findViewById(R.id.lv_actual)).performItemClick(null, row, row);
        UploadARActivity up = next(list, UploadARActivity.class);
        // The grant comes after the upload screen starts but before the Dexter activity is built,
        // so that activity finds the permission and finishes at once.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertTrue(next(up, DexterActivity.class).isFinishing());
        return up;
    }

    /** Saves the photos in the pictures folder and ticks them all in the picker. */
    private static void pick(UploadARActivity up, String... names) throws IOException {
        // Each name becomes an 8×8 JPEG in the app's external pictures folder, which the picker
        // lists.
        for (String name : names)
            try (OutputStream out = new FileOutputStream(new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        press(up, R.id.btn_galery);
        AlbumSelectActivity album = next(up, AlbumSelectActivity.class);
        // The picker's views are reached by position: the content root's first child is the image
        // list and its second the button that confirms the choice.
        ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        ListView images = (ListView) root.getChildAt(0);
        // Every image shown is ticked, not only the ones named in this call.
        for (int i = 0; i < images.getCount(); i++) images.performItemClick(null, i, i);
        root.getChildAt(1).performClick();
        // The picker's result is handed back to the upload screen, as the system would when the
        // picker closes.
        shadowOf(up).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    /**
     * Waits for the upload screen to finish before it passes that screen's result code and intent
     * to the list that opened it.
     */
    private static void upload(Activity list, UploadARActivity up) {
        press(up, R.id.btn_upload);
        waitUntil(up::isFinishing);
        shadowOf(list).receiveResult(up.getIntent(), shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
    }
}

package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvavio.android.model.realm.LocalDOShipment;
import com.alvavio.android.model.realm.PendingProofShipment;
import com.alvavio.android.view.AddPalletActivity;
import com.alvavio.android.view.AddVariantActivity;
import com.alvavio.android.view.LoadTransportActivity;
import com.alvavio.android.view.MainActivity;
import com.alvavio.android.view.SignatureFormActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.pixplicity.easyprefs.library.Prefs;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;
import io.realm.Realm;

public class LoadShipmentTest extends JobTestSupport {

    @Before
    public void grantCameraAndLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void loadsShipmentWithItemsKoliAndPalletThenSigns() throws Exception {
        MainActivity main = login("driver1", "secret");
        waitUntil(() -> total(main).equals("2"));
        LoadTransportActivity load = openLoad(main, "SHP-0003");
        AddVariantActivity add = openVariant(load);
        scan(add, "8990000000411");
        click(add, R.id.btn_koli);
        androidx.appcompat.app.AlertDialog koli = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) koli.findViewById(R.id.et_name)).setText("Karung");
        ((EditText) koli.findViewById(R.id.et_koli_qty)).setText("2");
        koli.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        click(add, R.id.btn_pallet);
        AddPalletActivity pallet = next(add, AddPalletActivity.class);
        click(pallet, R.id.btn_lookup_pallet);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(pallet::isFinishing);
        result(add, pallet);
        assertEquals(4, rows("SHP-0003"));
        click(add, R.id.button_done);
        result(load, add);
        assertEquals("Total Unit: 4", text(load, R.id.textRecapUnit));

        SignatureFormActivity sign = sign(load);
        assertEquals("SHP-0003", text(sign, R.id.tv_signature_shipment));
        assertEquals("Hendra", ((EditText) sign.findViewById(R.id.et_rcvd_to)).getText().toString());
        click(sign, R.id.btn_save);
        waitUntil(sign::isFinishing);
        result(load, sign);
        result(main, load);
        waitUntil(() -> total(main).equals("3"));

        JsonObject sh = server.shipment("SHP-0003");
        assertEquals("In Transit", sh.get("status").getAsString());
        assertEquals(3, sh.get("transporterId").getAsInt());
        JsonObject pk = sh.getAsJsonArray("Packings").get(0).getAsJsonObject();
        assertEquals("POP", pk.get("mode").getAsString());
        assertEquals("Budi", pk.get("signeeName1").getAsString());
        assertEquals(4, pk.getAsJsonArray("Details").size());
        for (String f : new String[]{"photo", "signature1", "signature2"}) assertTrue(pk.has(f));
        assertEquals(0, rows("SHP-0003"));
    }

    @Test
    public void queuesProofWhileServerIsDownAndSyncsItLater() throws Exception {
        MainActivity main = login("driver1", "secret");
        LoadTransportActivity load = openLoad(main, "SHP-0004");
        AddVariantActivity add = openVariant(load);
        scan(add, "8990000000510");
        click(add, R.id.button_done);
        result(load, add);
        SignatureFormActivity sign = sign(load);
        int port = Uri.parse(server.baseUrl()).getPort();
        server.stop();
        click(sign, R.id.btn_save);
        waitUntil(sign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        PendingProofShipment p = Realm.getDefaultInstance().where(PendingProofShipment.class).findFirst();
        assertEquals(4, p.getShipmentId());
        assertEquals("POP", p.getMode());
        assertEquals(51, (int) p.getItemIDs().get(0));
        assertTrue(new File(p.getFile3Location()).exists());

        server = BackendServer.start(port);
        Prefs.putBoolean("isLogin", false); // the new server knows no session: log in again
        main = login("driver1", "secret");
        LoadTransportActivity again = openLoad(main, null);
        click(again, R.id.btn_scan_shipment);
        scan(again.findViewById(R.id.zxing_barcode_scanner), "SHP-0004");
        waitUntil(() -> "Shipment yang anda pilih sudah masuk status 'PENDING UPLOAD'".equals(lastToast()));

        click(main, R.id.btn_check_pending_shipment);
        assertEquals("We have 1 pending proof shipment.", lastToast());
        waitUntil(() -> Realm.getDefaultInstance().where(PendingProofShipment.class).findAll().isEmpty());
        assertEquals("In Transit", server.shipment("SHP-0004").get("status").getAsString());
        assertEquals(0, rows("SHP-0004"));
        click(main, R.id.btn_check_pending_shipment);
        assertEquals("Currently no pending proof shipment.", lastToast());
        MainActivity dash = main;
        click(dash, R.id.btn_sync_shipment);
        waitUntil(() -> "Sinkronisasi shipment berhasil!".equals(lastToast()) && total(dash).equals("3"));
    }

    @Test
    public void refusesShipmentNotLinkedAndVariantWithoutShipment() {
        LoadTransportActivity load = openLoad(login("driver1", "secret"), null);
        click(load, R.id.btn_variant);
        assertEquals("Harap scan/lookup Shipment terlebih dahulu!", lastToast());
        click(load, R.id.btn_scan_shipment);
        scan(load.findViewById(R.id.zxing_barcode_scanner), "SHP-0005");
        waitUntil(() -> "Scan hanya boleh pada Shipment dengan status 'Link Transporter'".equals(lastToast()));
        assertEquals("", text(load, R.id.tv_code));
    }

    @Test
    public void refusesBadUnitQtyAndEmptyName() {
        AddVariantActivity add = openVariant(openLoad(login("driver1", "secret"), "SHP-0003"));
        for (String[] c : new String[][]{{"Karung", ""}, {"Karung", "dua"}, {"Karung", "0"}, {"", "1"}}) {
            click(add, R.id.btn_koli);
            androidx.appcompat.app.AlertDialog koli = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) koli.findViewById(R.id.et_name)).setText(c[0]);
            ((EditText) koli.findViewById(R.id.et_koli_qty)).setText(c[1]);
            koli.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String error = String.valueOf(((TextInputLayout) koli.findViewById(c[0].isEmpty() ? R.id.til_koli : R.id.til_koli_qty)).getError());
            assertEquals(c[0].isEmpty() ? "Masukkan nama unit" : "Qty tidak boleh lebih kecil dari 1", error);
            if (!c[0].isEmpty()) assertEquals(0, rows("SHP-0003"));
        }
    }

    @Test
    public void withoutLinkedTransporterLeadsToProfile() {
        MainActivity main = login("driver2", "secret");
        click(main, R.id.btn_loading);
        LoadTransportActivity load = next(main, LoadTransportActivity.class);
        waitUntil(() -> {
            later();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && d.getOwnerActivity() == load;
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().startsWith("Anda tidak terhubung ke transport."));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(load.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** Opens the loading screen from the dashboard, confirms the linked transporter and scans the shipment. */
    private LoadTransportActivity openLoad(MainActivity main, String code) {
        click(main, R.id.btn_loading);
        LoadTransportActivity load = next(main, LoadTransportActivity.class);
        clickDialog(load, "Anda terhubung ke transport 'B 1234 XY'", DialogInterface.BUTTON_NEGATIVE);
        if (code != null) {
            click(load, R.id.btn_scan_shipment);
            scan(load.findViewById(R.id.zxing_barcode_scanner), code);
            waitUntil(() -> !text(load, R.id.textRecapUnit).isEmpty());
        }
        return load;
    }

    private AddVariantActivity openVariant(LoadTransportActivity load) {
        click(load, R.id.btn_variant);
        clickDialog(load, "Anda terhubung ke transport 'B 1234 XY'. Tekan 'Ganti' untuk ke halaman setting dan mengganti transport anda atau", DialogInterface.BUTTON_NEGATIVE);
        return next(load, AddVariantActivity.class);
    }

    /** Goes on to the PoP and fills the form: checklist photo, names, phones and both signatures. */
    private SignatureFormActivity sign(LoadTransportActivity load) throws Exception {
        click(load, R.id.button_done);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignatureFormActivity sign = next(load, SignatureFormActivity.class);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        click(sign, R.id.iv_proof_pickup);
        Intent shot = shadowOf(sign).getNextStartedActivityForResult().intent;
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(new File(app().getFilesDir(), out.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(sign).receiveResult(shot, Activity.RESULT_OK, null);
        ((EditText) sign.findViewById(R.id.et_rcvd_from)).setText("Budi");
        ((EditText) sign.findViewById(R.id.et_phone)).setText("0811111");
        ((EditText) sign.findViewById(R.id.et_phone_to)).setText("0822222");
        for (int id : new int[]{R.id.iv_signature, R.id.iv_signature_to}) {
            sign.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog pad = ShadowAlertDialog.getLatestAlertDialog();
            View v = pad.findViewById(R.id.signature_pad);
            long t = SystemClock.uptimeMillis();
            for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 10 + a * 20, 20 + a * 5, 0));
            pad.findViewById(R.id.DoneButton).performClick();
        }
        return sign;
    }

    /** Clicks a view and lets the posted work run (ButterKnife takes clicks again only after that). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialog(Activity owner, String messageStart, int button) {
        waitUntil(() -> {
            later();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && shadowOf(d).getMessage().toString().startsWith(messageStart);
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    private static void scan(AddVariantActivity add, String code) {
        click(add, R.id.btn_scan_variant);
        scan(add.findViewById(R.id.zxing_barcode_scanner), code);
    }

    /** Hands a decoded code to the callback that the screen gave the scanner. */
    private static void scan(View scanner, String code) {
        BarcodeCallback callback = ReflectionHelpers.getField(((DecoratedBarcodeView) scanner).getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
    }

    private static void result(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static int rows(String code) {
        return Realm.getDefaultInstance().where(LocalDOShipment.class).equalTo("do_shipment_code", code).findAll().size();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String total(MainActivity main) {
        return text(main, R.id.tv_total_linked);
    }
}

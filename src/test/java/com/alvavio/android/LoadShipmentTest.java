/*
 * Drives the loading flow against the in-process server: log in, open the loading screen, scan or
 * look up a shipment, add items, units and pallets, then fill and save the proof form. Each test
 * checks the server's stored shipment and the local Realm rows. The private helpers chain the
 * screens: openLoad answers the transporter dialog and may scan a shipment, openVariant opens the
 * item screen, and sign reaches the proof form and fills it. Robolectric starts no activity on its
 * own, so each screen is built with next and answered with returnResult, parent by parent.
 */
package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvavio.android.model.RowPacking;
import com.alvavio.android.model.RowShipment;
import com.alvavio.android.model.realm.LocalDOShipment;
import com.alvavio.android.model.realm.PendingProofShipment;
import com.alvavio.android.view.AddPalletActivity;
import com.alvavio.android.view.AddVariantActivity;
import com.alvavio.android.view.DialogShipmentActivity;
import com.alvavio.android.view.LoadTransportActivity;
import com.alvavio.android.view.MainActivity;
import com.alvavio.android.view.SignatureFormActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.pixplicity.easyprefs.library.Prefs;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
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
        // The dashboard count of linked shipments loads from the server. Waiting for its starting
        // value of 2 lets the later wait for 3 show the signed shipment being added.
        waitUntil(() -> total(main).equals("2"));
        LoadTransportActivity load = openLoad(main, "SHP-0003");
        AddVariantActivity add = openVariant(load);
        scan(add, "8990000000411");
        press(add, R.id.btn_koli);
        // The units dialog is an appcompat dialog, not a framework AlertDialog, so it is taken
        // from ShadowDialog and cast to that type.
        androidx.appcompat.app.AlertDialog koli = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) koli.findViewById(R.id.et_name)).setText("Karung");
        ((EditText) koli.findViewById(R.id.et_koli_qty)).setText("2");
        koli.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the dialog's positive button finish before the next
        // press.
        shadowOf(Looper.getMainLooper()).idle();

        press(add, R.id.btn_pallet);
        AddPalletActivity pallet = next(add, AddPalletActivity.class);
        press(pallet, R.id.btn_lookup_pallet);
        // Picks the first pallet in the lookup list. The pallet screen finishes itself once the
        // pick is handled, so the test waits for that before passing its result back.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(pallet::isFinishing);
        returnResult(add, pallet);
        // After the scanned item, the units dialog with quantity 2 and the pallet, the shipment
        // has four local rows.
        assertEquals(4, rows("SHP-0003"));
        press(add, R.id.button_done);
        returnResult(load, add);
        // The loading screen's recap reflects the rows only after the item screen's result is
        // returned to it.
        assertEquals("Total Unit: 4", text(load, R.id.textRecapUnit));

        SignatureFormActivity sign = sign(load, "SHP-0003", "Hendra");
        press(sign, R.id.btn_save);
        waitUntil(sign::isFinishing);
        // Results go back child to parent, from the form to the loading screen to the dashboard;
        // the dashboard then reloads its count.
        returnResult(load, sign);
        returnResult(main, load);
        waitUntil(() -> total(main).equals("3"));

        // The server's copy shows the saved proof: status In Transit, transporter 3 (driver1's), a
        // POP packing signed by Budi from fillProof, four details, and the photo and both
        // signatures.
        JsonObject sh = server.shipment("SHP-0003");
        assertEquals("In Transit", sh.get("status").getAsString());
        assertEquals(3, sh.get("transporterId").getAsInt());
        JsonObject pk = sh.getAsJsonArray("Packings").get(0).getAsJsonObject();
        assertEquals("POP", pk.get("mode").getAsString());
        assertEquals("Budi", pk.get("signeeName1").getAsString());
        assertEquals(4, pk.getAsJsonArray("Details").size());
        for (String f : new String[]{"photo", "signature1", "signature2"}) assertTrue(pk.has(f));
        // The local rows for the shipment are removed once the proof has been accepted.
        assertEquals(0, rows("SHP-0003"));
    }

    @Test
    public void queuesProofWhileServerIsDownAndSyncsItLater() throws Exception {
        MainActivity main = login("driver1", "secret");
        LoadTransportActivity load = openLoad(main, "SHP-0004");
        AddVariantActivity add = openVariant(load);
        scan(add, "8990000000510");
        press(add, R.id.button_done);
        returnResult(load, add);
        SignatureFormActivity sign = sign(load, "SHP-0004", "Rina");
        // The port is kept so the restarted server answers at the base URL the app already stored.
        int port = Uri.parse(server.baseUrl()).getPort();
        server.stop();
        // With the server stopped the upload fails, yet the form still finishes with RESULT_OK and
        // leaves a queued PendingProofShipment.
        press(sign, R.id.btn_save);
        waitUntil(sign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // The queued record keeps shipment id 4, mode POP, the first item id 51 and a file that
        // exists on disk.
        PendingProofShipment p = Realm.getDefaultInstance().where(PendingProofShipment.class).findFirst();
        assertEquals(4, p.getShipmentId());
        assertEquals("POP", p.getMode());
        assertEquals(51, (int) p.getItemIDs().get(0));
        assertTrue(new File(p.getFile3Location()).exists());

        server = BackendServer.start(port);
        Prefs.putBoolean("isLogin", false); // the new server knows no session: log in again
        MainActivity dash = login("driver1", "secret");
        // A null code skips the scan in openLoad, so the test scans itself and can check the
        // refusal toast.
        LoadTransportActivity again = openLoad(dash, null);
        press(again, R.id.btn_scan_shipment);
        decode(again.findViewById(R.id.zxing_barcode_scanner), "SHP-0004");
        waitUntil(() -> "Shipment yang anda pilih sudah masuk status 'PENDING UPLOAD'".equals(lastToast()));

        // The pending check first reports the queue size, then uploads it; the queue empties, the
        // server marks the shipment In Transit and the local rows go.
        press(dash, R.id.btn_check_pending_shipment);
        assertEquals("We have 1 pending proof shipment.", lastToast());
        waitUntil(() -> Realm.getDefaultInstance().where(PendingProofShipment.class).findAll().isEmpty());
        assertEquals("In Transit", server.shipment("SHP-0004").get("status").getAsString());
        assertEquals(0, rows("SHP-0004"));
        press(dash, R.id.btn_check_pending_shipment);
        assertEquals("Currently no pending proof shipment.", lastToast());
        // A later sync reloads the dashboard; its count becomes 3 once the queued shipment is
        // counted.
        press(dash, R.id.btn_sync_shipment);
        waitUntil(() -> "Sinkronisasi shipment berhasil!".equals(lastToast()) && total(dash).equals("3"));
    }

    @Test
    public void refusesShipmentNotLinkedAndVariantWithoutShipment() {
        // Pressing the item button before any shipment is scanned is refused with a toast.
        // Scanning SHP-0005, whose status is not the linked one, is also refused, and the code
        // field stays empty.
        LoadTransportActivity load = openLoad(login("driver1", "secret"), null);
        press(load, R.id.btn_variant);
        assertEquals("Harap scan/lookup Shipment terlebih dahulu!", lastToast());
        press(load, R.id.btn_scan_shipment);
        decode(load.findViewById(R.id.zxing_barcode_scanner), "SHP-0005");
        waitUntil(() -> "Scan hanya boleh pada Shipment dengan status 'Link Transporter'".equals(lastToast()));
        assertEquals("", text(load, R.id.tv_code));
    }

    @Test
    public void refusesBadUnitQtyAndEmptyName() {
        AddVariantActivity add = openVariant(openLoad(login("driver1", "secret"), "SHP-0003"));
        // Each case holds a unit name, a quantity and the error expected. Empty or non-numeric
        // quantities share one message, and zero gets the minimum-quantity message.
        String[][] cases = {{"Karung", "", "Qty tidak dikenali, atau kosong."}, {"Karung", "dua", "Qty tidak dikenali, atau kosong."},
                {"Karung", "0", "Qty tidak boleh lebih kecil dari 1"}, {"", "1", "Masukkan nama unit"}};
        for (String[] c : cases) {
            press(add, R.id.btn_koli);
            androidx.appcompat.app.AlertDialog koli = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) koli.findViewById(R.id.et_name)).setText(c[0]);
            ((EditText) koli.findViewById(R.id.et_koli_qty)).setText(c[1]);
            koli.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // An empty name puts the error on the name field's layout, and any other case puts it
            // on the quantity field's layout.
            assertEquals(c[2], String.valueOf(((TextInputLayout) koli.findViewById(c[0].isEmpty() ? R.id.til_koli : R.id.til_koli_qty)).getError()));
        }
        // No invalid case stores a row.
        assertEquals(0, rows("SHP-0003"));
    }

    @Test
    public void itemScannedByBarcodeThenByItemCodeCountsTwice() {
        AddVariantActivity add = openVariant(openLoad(login("driver1", "secret"), "SHP-0003"));
        // The barcode and the item code name the same item, so both scans land on one row with a
        // scanned quantity of 2, in both the list and Realm. The scan button stays enabled
        // afterwards.
        scan(add, "8990000000428");
        scan(add, "ITM-42");
        assertTrue(add.findViewById(R.id.btn_scan_variant).isEnabled());
        assertEquals(2, ((RowPacking) ((ListView) add.findViewById(R.id.lv_variant)).getItemAtPosition(0)).getScanned_qty());
        assertEquals(2, Realm.getDefaultInstance().where(LocalDOShipment.class).equalTo("do_shipment_code", "SHP-0003").findFirst().getScanned_qty());
    }

    @Test
    public void boxOfAnItemScannedBeforeIsStoredAndCountsOnRescan() {
        AddVariantActivity add = openVariant(openLoad(login("driver1", "secret"), "SHP-0003"));
        // The box is scanned after its item, so it gets its own row, two in all. The second box
        // scan raises that row's count to 2 rather than adding a third row.
        scan(add, "8990000000411");
        scan(add, "BOX-301");
        scan(add, "BOX-301");
        assertEquals(2, rows("SHP-0003"));
        assertEquals(2, Realm.getDefaultInstance().where(LocalDOShipment.class).equalTo("boxCode", "BOX-301").findFirst().getScanned_qty());
    }

    @Test
    public void refusedItemListLeavesNoWriteOpen() {
        LoadTransportActivity load = openLoad(login("driver1", "secret"), "SHP-0003");
        // An invalid token makes the server refuse the item list. Once the progress dialog closes,
        // the Realm on this thread must have no transaction left open.
        Prefs.putString("accessToken", "expired");
        press(load, R.id.btn_variant);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Realm.getDefaultInstance().isInTransaction());
    }

    @Test
    public void doneBeforeLookedUpShipmentArrivesSignsThatShipment() {
        MainActivity main = login("driver1", "secret");
        LoadTransportActivity load = openLoad(main, "SHP-0004");
        AddVariantActivity add = openVariant(load);
        scan(add, "8990000000510");
        press(add, R.id.button_done);
        returnResult(load, add);
        press(load, R.id.btn_scan_shipment); // then looks the shipment up instead
        DialogShipmentActivity pick = lookup(load, "SHP-0004");
        // The lookup result, the done press and the PoP confirmation all happen while the server
        // holds its reply. The proof form must still be started for SHP-0004.
        beforeReplies(() -> {
            returnResult(load, pick);
            press(load, R.id.button_done);
            clickDialog("Apakah Anda yakin ingin lanjut ke proses PoP?", DialogInterface.BUTTON_POSITIVE);
        });
        assertEquals("SHP-0004", shadowOf(load).getNextStartedActivity().getStringExtra("shipmentCode"));
    }

    @Test
    public void variantBeforeLookedUpShipmentArrivesWaitsForIt() {
        LoadTransportActivity load = openLoad(login("driver1", "secret"), null);
        DialogShipmentActivity pick = lookup(load, "SHP-0003");
        // The item button is pressed before the looked-up shipment's reply arrives. The item
        // screen opened afterwards carries customer id 5, the value the server data gives
        // SHP-0003.
        beforeReplies(() -> {
            returnResult(load, pick);
            press(load, R.id.btn_variant);
        });
        assertEquals("5", openVariant(load).getIntent().getStringExtra("customer_id"));
    }

    @Test
    public void leavingBeforeTheTransporterCheckRepliesIsQuiet() {
        MainActivity main = login("driver1", "secret");
        press(main, R.id.btn_loading);
        // The loading screen is destroyed while its transporter check is held. beforeReplies then
        // asserts that the late reply raised no Rx error.
        beforeReplies(() -> Robolectric.buildActivity(LoadTransportActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().pause().stop().destroy());
    }

    @Test
    public void withoutLinkedTransporterLeadsToProfile() {
        // driver2 has no linked transporter. The dialog's positive button closes the loading
        // screen and moves the dashboard's pager to page 1.
        MainActivity main = login("driver2", "secret");
        press(main, R.id.btn_loading);
        LoadTransportActivity load = next(main, LoadTransportActivity.class);
        clickDialog("Anda tidak terhubung ke transport.", DialogInterface.BUTTON_POSITIVE);
        assertTrue(load.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** Opens the loading screen from the dashboard, confirms the linked transporter and scans the shipment. */
    private LoadTransportActivity openLoad(MainActivity main, String code) {
        press(main, R.id.btn_loading);
        LoadTransportActivity load = next(main, LoadTransportActivity.class);
        // The negative button answers the linked-transporter notice and leaves the loading screen
        // open for the scan.
        clickDialog("Anda terhubung ke transport 'B 1234 XY'", DialogInterface.BUTTON_NEGATIVE);
        if (code != null) {
            press(load, R.id.btn_scan_shipment);
            decode(load.findViewById(R.id.zxing_barcode_scanner), code);
            // The recap text is filled only after the scanned shipment's reply arrives, so an
            // empty recap means the reply is still pending.
            waitUntil(() -> !text(load, R.id.textRecapUnit).isEmpty());
        }
        return load;
    }

    private AddVariantActivity openVariant(LoadTransportActivity load) {
        press(load, R.id.btn_variant);
        // The item screen shows the transporter notice again with a longer message. The prefix
        // matches only that variant.
        clickDialog("Anda terhubung ke transport 'B 1234 XY'. Tekan 'Ganti' untuk ke halaman setting dan mengganti transport anda atau", DialogInterface.BUTTON_NEGATIVE);
        return next(load, AddVariantActivity.class);
    }

    /** Picks the shipment in the lookup list. */
    private static DialogShipmentActivity lookup(LoadTransportActivity load, String code) {
        press(load, R.id.btn_lookup_shipment);
        DialogShipmentActivity pick = next(load, DialogShipmentActivity.class);
        ListView lv = pick.findViewById(R.id.lv_do_transport_shipment);
        // The list fills from a server reply, so rows are clicked only after the count turns
        // positive. Every row whose code matches is clicked, with null as the view and the
        // position as the id.
        waitUntil(() -> lv.getCount() > 0);
        for (int i = 0; i < lv.getCount(); i++)
            if (((RowShipment) lv.getItemAtPosition(i)).getShipment_code().equals(code)) lv.performItemClick(null, i, i);
        return pick;
    }

    /** Goes on to the PoP: the form shows the shipment and its receiver, then is filled. */
    private SignatureFormActivity sign(LoadTransportActivity load, String code, String receiver) throws Exception {
        press(load, R.id.button_done);
        clickDialog("Apakah Anda yakin ingin lanjut ke proses PoP?", DialogInterface.BUTTON_POSITIVE);
        SignatureFormActivity sign = next(load, SignatureFormActivity.class);
        // The form arrives prefilled with the shipment code and the receiver's name from the
        // shipment data, before fillProof adds the rest.
        assertEquals(code, text(sign, R.id.tv_signature_shipment));
        assertEquals(receiver, ((EditText) sign.findViewById(R.id.et_rcvd_to)).getText().toString());
        fillProof(sign);
        return sign;
    }

    /** Waits for a shown dialog whose message starts so, then presses its button. */
    private static void clickDialog(String messageStart, int button) {
        // A one-element array lets the lambda hand the matched dialog out.
        AlertDialog[] found = new AlertDialog[1];
        waitUntil(() -> {
            later();
            // Each round checks every shown dialog and keeps the last match that is still showing.
            // String.valueOf turns a null message into "null", which fails the prefix test instead
            // of throwing.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(messageStart))
                    found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        found[0].getButton(button).performClick();
        // Idling runs what the button click posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void scan(AddVariantActivity add, String code) {
        press(add, R.id.btn_scan_variant);
        decode(add.findViewById(R.id.zxing_barcode_scanner), code);
    }

    private static void later() {
        // idleFor moves the looper clock forward 600 ms so delayed posts, such as a dialog shown
        // after a delay, also run. Plain idle runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static int rows(String code) {
        // Counts the shipment's rows in the default Realm of the test thread.
        return Realm.getDefaultInstance().where(LocalDOShipment.class).equalTo("do_shipment_code", code).findAll().size();
    }

    private static String total(MainActivity main) {
        return text(main, R.id.tv_total_linked);
    }
}

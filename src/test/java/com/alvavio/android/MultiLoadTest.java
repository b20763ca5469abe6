/*
 * Robolectric tests for the multi-load and multi-transfer screens. The flow runs: open from the
 * dashboard, confirm the linked transporter, add shipments by scan or by lookup, add each
 * shipment's items on the variant screen, sign, and return to the multi screen. Shipments added on
 * the screen are kept in the Realm table MultiShipmentCache until signing succeeds, and cached()
 * counts them. Each test checks the rows listed, the toasts, the cache count and the server's
 * shipment records, and several also cover the refusal paths.
 */
package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvavio.android.model.RowShipment;
import com.alvavio.android.model.RowTransport;
import com.alvavio.android.model.realm.MultiShipmentCache;
import com.alvavio.android.model.realm.PendingProofShipment;
import com.alvavio.android.view.AddVariantActivity;
import com.alvavio.android.view.DialogShipmentActivity;
import com.alvavio.android.view.DialogTransportActivity;
import com.alvavio.android.view.MainActivity;
import com.alvavio.android.view.MultiListShipmentActivity;
import com.alvavio.android.view.MultiLoadingActivity;
import com.alvavio.android.view.SignatureFormActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.realm.Realm;

public class MultiLoadTest extends JobTestSupport {

    /** Opens the screen from the dashboard button and confirms the linked transporter. */
    private MultiLoadingActivity open(int button) {
        // driver1 is linked to transporter B 1234 XY, which the confirmation dialog names.
        MainActivity main = login("driver1", "secret");
        press(main, button);
        MultiLoadingActivity multi = next(main, MultiLoadingActivity.class);
        waitUntil(() -> {
            // The confirmation shows up only after a delay, so every poll moves the clock on 600
            // ms before looking at the latest dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && text(d.findViewById(android.R.id.message)).startsWith("Anda terhubung ke transport 'B 1234 XY'");
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Once the negative button has been pressed, the screen shows the linked transporter as
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B 1234 XY", text(multi, R.id.txtCurrentTransporter));
        return multi;
    }

    private static void scan(MultiLoadingActivity multi, String code) {
        // Opens the scanner view, then feeds it the code as if a barcode had been read.
        press(multi, R.id.btn_scan_shipment);
        decode(multi.findViewById(R.id.zxing_barcode_scanner), code);
    }

    private static void lookup(MultiLoadingActivity multi, String code) {
        press(multi, R.id.btn_lookup_shipment);
        DialogShipmentActivity pick = next(multi, DialogShipmentActivity.class);
        ListView lv = pick.findViewById(R.id.lv_do_transport_shipment);
        waitUntil(() -> lv.getCount() > 0);
        for (int i = 0; i < lv.getCount(); i++)
            if (((RowShipment) lv.getItemAtPosition(i)).getShipment_code().equals(code)) lv.performItemClick(null, i, i);
        // Passes the lookup's result back into the multi screen's onActivityResult.
        returnResult(multi, pick);
    }

    /** The popup that a scanned or looked-up shipment opens, once it is shown. */
    private static Dialog shipmentPopup(String code) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog may be another one, such as the transporter confirmation, so the
            // shipment label is null-checked before its text is compared.
            return d != null && d.isShowing() && d.findViewById(R.id.lblShipment) != null && text(d.findViewById(R.id.lblShipment)).equals(code);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** In the shipment's popup, goes to the item screen and scans the shipment's code (all its boxes). */
    private static void addItems(MultiLoadingActivity multi, String code) {
        shipmentPopup(code).findViewById(R.id.btnAddVariant).performClick();
        // awaitNext is used here, while next is used elsewhere, because the item screen opens from
        // the popup.
        AddVariantActivity variant = awaitNext(multi, AddVariantActivity.class);
        press(variant, R.id.btn_scan_variant);
        decode(variant.findViewById(R.id.zxing_barcode_scanner), code);
        // Pressing done is what lists the shipment on the multi screen;
        // doneWithNoShipmentListedSendsNoItems covers leaving without it.
        press(variant, R.id.button_done);
        returnResult(multi, variant);
    }

    private static SignatureFormActivity sign(MultiLoadingActivity multi) throws Exception {
        press(multi, R.id.button_done);
        SignatureFormActivity sign = next(multi, SignatureFormActivity.class);
        fillProof(sign);
        press(sign, R.id.btn_save);
        return sign;
    }

    private static void signAll(MultiLoadingActivity multi) throws Exception {
        // Signing finishes the signature screen, and its result closes the multi screen.
        SignatureFormActivity sign = sign(multi);
        waitUntil(sign::isFinishing);
        returnResult(multi, sign);
        assertTrue(multi.isFinishing());
        // After a successful sign every cached shipment is removed.
        assertEquals(0, cached());
    }

    private static int cached() {
        // Counts the shipments held between adding and signing; it reads Realm on the test's
        // thread.
        return Realm.getDefaultInstance().where(MultiShipmentCache.class).findAll().size();
    }

    private static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void multiLoadTwoShipments() throws Exception {
        MultiLoadingActivity multi = open(R.id.btn_multiple_loading);
        assertEquals("B 1234 XY", text(multi, R.id.tv_transport_code));
        scan(multi, "SHP-0003");
        addItems(multi, "SHP-0003");
        lookup(multi, "SHP-0004");
        addItems(multi, "SHP-0004");
        // Two shipments, one scanned and one looked up, give two box rows and two cache entries.
        assertEquals(2, ((ListView) multi.findViewById(R.id.lv_box)).getCount());
        assertEquals(2, cached());

        SignatureFormActivity sign = sign(multi);
        // The count label opens a list of every shipment in this sign-off.
        press(sign, R.id.tv_multi_count);
        assertEquals(2, ((ListView) next(sign, MultiListShipmentActivity.class).findViewById(R.id.list_shipment)).getCount());
        waitUntil(sign::isFinishing);
        returnResult(multi, sign);
        assertTrue(multi.isFinishing());
        assertEquals(0, cached());
        for (String code : new String[]{"SHP-0003", "SHP-0004"}) {
            // Both shipments move to In Transit on transporter 3 with a single signature.
            assertEquals("In Transit", server.shipment(code).get("status").getAsString());
            assertEquals(3, server.shipment(code).get("transporterId").getAsInt());
            // The three scanned items of each shipment land as three details in its first packing.
            assertEquals(3, server.shipment(code).getAsJsonArray("Packings").get(0).getAsJsonObject().getAsJsonArray("Details").size());
        }
    }

    @Test
    public void multiTransferTwoShipments() throws Exception {
        MultiLoadingActivity multi = open(R.id.btn_multiple_transfer);
        assertEquals("B 1234 XY", text(multi, R.id.tv_my_transport));
        press(multi, R.id.btn_lookup_transport);
        DialogTransportActivity pick = next(multi, DialogTransportActivity.class);
        ListView lv = pick.findViewById(R.id.lv_do_transport_shipment);
        // Three transporters are listed; the test picks B 5678 ZZ, which is id 4, as the transfer
        // target.
        waitUntil(() -> lv.getCount() == 3);
        for (int i = 0; i < lv.getCount(); i++)
            if (((RowTransport) lv.getItemAtPosition(i)).getVehicle_number().equals("B 5678 ZZ")) lv.performItemClick(null, i, i);
        returnResult(multi, pick);
        // The chosen target replaces the current transporter on the screen.
        assertEquals("B 5678 ZZ", text(multi, R.id.tv_transport_code));
        scan(multi, "SHP-0005");
        addItems(multi, "SHP-0005");
        lookup(multi, "SHP-0006");
        addItems(multi, "SHP-0006");
        signAll(multi);
        for (String code : new String[]{"SHP-0005", "SHP-0006"}) {
            assertEquals("In Transit", server.shipment(code).get("status").getAsString());
            // After the transfer both shipments sit on transporter 4, not on the driver's own
            // transporter 3.
            assertEquals(4, server.shipment(code).get("transporterId").getAsInt());
        }
    }

    @Test
    public void loadsOntoTheTransporterTypedOrScanned() throws Exception {
        MultiLoadingActivity multi = open(R.id.btn_multiple_loading);
        press(multi, R.id.tv_transport_code);
        android.app.AlertDialog popup = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.et_transport_code)).setText("d9012ab");
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(multi, R.id.tv_transport_code).equals("D 9012 AB"));
        press(multi, R.id.btn_scan_transport);
        // A scanned code with dashes is shown as B 5678 ZZ and replaces the typed one.
        decode(multi.findViewById(R.id.zxing_barcode_scanner), "B-5678-ZZ");
        waitUntil(() -> text(multi, R.id.tv_transport_code).equals("B 5678 ZZ"));
        scan(multi, "SHP-0003");
        addItems(multi, "SHP-0003");
        signAll(multi);
        // The transporter chosen last, id 4, is the one the shipment is loaded onto.
        assertEquals(4, server.shipment("SHP-0003").get("transporterId").getAsInt());
    }

    @Test
    public void loadChecksWrongStatusTwiceScannedAndPendingUpload() {
        MultiLoadingActivity multi = open(R.id.btn_multiple_loading);
        scan(multi, "SHP-0005");
        // SHP-0005 is already In Transit, so loading refuses it.
        waitUntil(() -> "Shipment status not 'New' or 'Link Transporter'".equals(lastToast()));
        scan(multi, "SHP-0003");
        addItems(multi, "SHP-0003");
        scan(multi, "SHP-0003");
        // A shipment that is already listed is refused on a second scan.
        waitUntil(() -> "Shipment 'SHP-0003' already scanned.".equals(lastToast()));
        Realm.getDefaultInstance().executeTransaction(r -> {
            PendingProofShipment p = new PendingProofShipment();
            // A pending proof record for shipment id 4, which is SHP-0004, is written straight
            // into Realm; it makes the lookup refuse that shipment.
            p.setShipmentId(4);
            p.setMode("POP");
            r.copyToRealm(p);
        });
        lookup(multi, "SHP-0004");
        assertEquals("Shipment yang anda pilih sudah masuk status 'PENDING UPLOAD'", lastToast());
        // Only SHP-0003 stays listed after the two refusals.
        assertEquals(1, ((ListView) multi.findViewById(R.id.lv_box)).getCount());
    }

    @Test
    public void transferChecksWrongStatusAndNoTargetTransporter() throws Exception {
        MultiLoadingActivity multi = open(R.id.btn_multiple_transfer);
        scan(multi, "SHP-0003");
        // A transfer only accepts shipments that are In Transit, which SHP-0003 is not.
        waitUntil(() -> "Shipment status not 'In Transit'".equals(lastToast()));
        scan(multi, "SHP-0005");
        addItems(multi, "SHP-0005");
        SignatureFormActivity sign = sign(multi);
        // No target transporter has been picked, so the toast shows an empty name between the two
        // spaces.
        waitUntil(() -> "Transporter  tidak ditemukan".equals(lastToast()));
        assertFalse(sign.isFinishing());
        assertEquals(3, server.shipment("SHP-0005").get("transporterId").getAsInt());
        // The failed sign leaves the shipment on transporter 3 and in the cache, and the signature
        // screen stays open.
        assertEquals(1, cached());
    }

    @Test
    public void leavingBeforeTheShipmentArrives() {
        MainActivity main = login("driver1", "secret");
        press(main, R.id.btn_multiple_loading);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The screen is built and sent a scan, then destroyed inside beforeReplies; there is no
        // assertion, so the test passes if nothing throws.
        beforeReplies(() -> {
            ActivityController<MultiLoadingActivity> multi = Robolectric.buildActivity(MultiLoadingActivity.class, intent).setup();
            scan(multi.get(), "SHP-0003");
            multi.pause().stop().destroy();
        });
    }

    @Test
    public void doneWithNoShipmentListedSendsNoItems() {
        MultiLoadingActivity multi = open(R.id.btn_multiple_loading);
        scan(multi, "SHP-0003");
        shipmentPopup("SHP-0003").findViewById(R.id.btnAddVariant).performClick();
        AddVariantActivity variant = awaitNext(multi, AddVariantActivity.class);
        press(variant, R.id.btn_scan_variant);
        decode(variant.findViewById(R.id.zxing_barcode_scanner), "SHP-0003");
        // The item screen is left without pressing done, so the shipment is never listed on the
        // multi screen.
        returnResult(multi, variant); // left without done: the shipment is not listed, its scanned items stay stored
        press(multi, R.id.button_done);
        // Done passes the listed items to the signature screen as JSON; with nothing listed it is
        // an empty array, even though items were scanned.
        assertEquals("[]", shadowOf(multi).getNextStartedActivity().getStringExtra("jsonDetails"));
    }
}

/*
 * Robolectric tests for delivering and handing over a driver's linked shipments. They start from
 * the dashboard count, go to the in-progress list and a shipment's detail screen, scan the items,
 * sign the proof, then check the list, the count and the server's status and packing records.
 * Results move back along detail, list and dashboard through returnResult, each step in turn.
 * Another test makes two proofs while offline, then syncs them, checking what the server accepts
 * and what stays in Realm. The rest leave screens before their replies arrive or check the
 * messages that block a delivery.
 */
package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alvavio.android.model.RowShipment;
import com.alvavio.android.model.realm.ActualReceipt;
import com.alvavio.android.model.realm.PendingProofShipment;
import com.alvavio.android.view.AddVariantActivity;
import com.alvavio.android.view.DetailLinkedShipmentActivity;
import com.alvavio.android.view.LinkedShipmentActivity;
import com.alvavio.android.view.MainActivity;
import com.alvavio.android.view.SignatureFormActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import io.realm.Realm;

public class DeliverTest extends JobTestSupport {
    /**
     * Set by openList or by a test's own login, and read by total.
     */
    private MainActivity main;

    private String total() {
        // The dashboard counter of linked shipments, compared as text.
        return ((TextView) main.findViewById(R.id.tv_total_linked)).getText().toString();
    }

    private LinkedShipmentActivity openList() {
        main = login("driver1", "secret");
        // driver1 has two linked shipments; waiting for the count ensures the dashboard has loaded
        // before the list is opened.
        waitUntil(() -> total().equals("2"));
        press(main, R.id.btn_onprogress);
        LinkedShipmentActivity list = next(main, LinkedShipmentActivity.class);
        waitUntil(() -> ((ListView) list.findViewById(R.id.lv_shipment)).getCount() == 2);
        return list;
    }

    private static DetailLinkedShipmentActivity openRow(LinkedShipmentActivity list, String code) {
        ListView lv = list.findViewById(R.id.lv_shipment);
        // Clicks every row whose code matches; the code is expected to be in the list.
        for (int i = 0; i < lv.getCount(); i++)
            if (((RowShipment) lv.getItemAtPosition(i)).getShipment_code().equals(code)) lv.performItemClick(null, i, i);
        return next(list, DetailLinkedShipmentActivity.class);
    }

    /** Scans the shipment's code in the item screen (all its boxes) and signs the proof. */
    private static SignatureFormActivity scanAndSign(DetailLinkedShipmentActivity detail, String code) throws Exception {
        press(detail, R.id.btn_variant);
        AddVariantActivity variant = awaitNext(detail, AddVariantActivity.class);
        press(variant, R.id.btn_scan_variant);
        decode(variant.findViewById(R.id.zxing_barcode_scanner), code);
        press(variant, R.id.button_done);
        returnResult(detail, variant);
        // A single scan of the shipment code counts three units.
        assertEquals("Total Unit: 3", ((TextView) detail.findViewById(R.id.textRecapUnit)).getText().toString());
        press(detail, R.id.button_done);
        SignatureFormActivity sign = next(detail, SignatureFormActivity.class);
        fillProof(sign);
        press(sign, R.id.btn_save);
        waitUntil(sign::isFinishing);
        returnResult(detail, sign);
        // The detail screen closes once the signed proof's result reaches it.
        assertTrue(detail.isFinishing());
        return sign;
    }

    /** Hands the shipment over to the typed transport code (the item scan and the proof as scanAndSign). */
    private static SignatureFormActivity handOver(DetailLinkedShipmentActivity detail, String code, String transport) throws Exception {
        ((Switch) detail.findViewById(R.id.switcherTransferShipment)).setChecked(true);
        press(detail, R.id.tv_transport_code);
        android.app.AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) popup.findViewById(R.id.et_transport_code)).setText(transport);
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return scanAndSign(detail, code);
    }

    @Test
    public void deliverOneShipment() throws Exception {
        LinkedShipmentActivity list = openList();
        DetailLinkedShipmentActivity detail = openRow(list, "SHP-0005");
        scanAndSign(detail, "SHP-0005");
        // The detail's result makes the list reload to one row, and the list's result updates the
        // dashboard count to 1.
        returnResult(list, detail);
        waitUntil(() -> ((ListView) list.findViewById(R.id.lv_shipment)).getCount() == 1);
        returnResult(main, list);
        waitUntil(() -> total().equals("1"));

        JsonObject sh = server.shipment("SHP-0005");
        assertEquals("Delivered", sh.get("status").getAsString());
        assertEquals(3, sh.get("deliveredTransporterId").getAsInt());
        // A delivery adds a POD packing, here at index 1; the hand-over test expects a POT packing
        // at index 0.
        assertEquals("POD", sh.getAsJsonArray("Packings").get(1).getAsJsonObject().get("mode").getAsString());
    }

    @Test
    public void handOverOneShipmentFoundBySearch() throws Exception {
        LinkedShipmentActivity list = openList();
        ((EditText) list.findViewById(R.id.txtSearchShipment)).setText("SHP-0006");
        // Searching an exact code opens the detail screen directly, without tapping a row.
        press(list, R.id.btnCheckShipment);
        SignatureFormActivity sign = handOver(awaitNext(list, DetailLinkedShipmentActivity.class), "SHP-0006", "B 5678 ZZ");
        // The proof screen returns the typed transport code in its result.
        assertEquals("B 5678 ZZ", shadowOf(sign).getResultIntent().getStringExtra("transportCode"));

        JsonObject sh = server.shipment("SHP-0006");
        assertEquals("In Transit", sh.get("status").getAsString());
        // A hand-over keeps the shipment In Transit and assigns it to transporter 4.
        assertEquals(4, sh.get("transporterId").getAsInt());
        assertEquals("POT", sh.getAsJsonArray("Packings").get(0).getAsJsonObject().get("mode").getAsString());
    }

    @Test
    public void syncClearsTheUploadedProofsAndKeepsTheRefusedOne() throws Exception {
        LinkedShipmentActivity list = openList();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, both proofs are made while offline; the network is restored
        // before the pending check.
        shadowOf(cm).setActiveNetworkInfo(null);
        handOver(openRow(list, "SHP-0006"), "SHP-0006", "B 0000 XX"); // no such transport: the server will refuse it
        scanAndSign(openRow(list, "SHP-0005"), "SHP-0005");
        shadowOf(cm).setActiveNetworkInfo(online);

        press(main, R.id.btn_check_pending_shipment);
        // The toast reports both stored proofs before they are sent.
        assertEquals("We have 2 pending proof shipment.", lastToast());
        waitUntil(() -> total().equals("1"));
        assertEquals("Delivered", server.shipment("SHP-0005").get("status").getAsString());
        // The refused hand-over stays pending as the only POT proof, while SHP-0005 is delivered
        // and leaves one ActualReceipt in Realm.
        List<PendingProofShipment> pending = Realm.getDefaultInstance().where(PendingProofShipment.class).findAll();
        assertEquals(1, pending.size());
        assertEquals("POT", pending.get(0).getMode());
        assertEquals(1, Realm.getDefaultInstance().where(ActualReceipt.class).equalTo("code", "SHP-0005").findAll().size());
    }

    @Test
    public void dashboardLeftBeforeItsRepliesArrive() {
        login("driver1", "secret");
        // A second dashboard is built and destroyed before its requests are answered.
        beforeReplies(() -> Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy());
    }

    @Test
    public void dashboardLeftRightAfterTheNotLinkedReply() {
        login("driver2", "secret");
        ActivityController<MainActivity> dashboard = Robolectric.buildActivity(MainActivity.class).setup();
        // An empty block lets the replies arrive; driver2 has no linked shipment, so a prompt is
        // queued 500 ms later.
        beforeReplies(() -> { }); // the replies arrive: the "not linked" prompt is due in 500 ms
        dashboard.pause().stop().destroy();
        // Running the looper 600 ms past the destroy lets the queued prompt fire after its
        // dashboard is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void listLeftBeforeItsRepliesArrive() {
        main = login("driver1", "secret");
        press(main, R.id.btn_onprogress);
        // The intent is kept so that the list can be built inside beforeReplies.
        Intent open = shadowOf(main).getNextStartedActivity();
        beforeReplies(() -> {
            ActivityController<LinkedShipmentActivity> list = Robolectric.buildActivity(LinkedShipmentActivity.class, open).setup();
            ((EditText) list.get().findViewById(R.id.txtSearchShipment)).setText("SHP-0006");
            press(list.get(), R.id.btnCheckShipment);
            list.pause().stop().destroy();
        });
    }

    @Test
    public void checksShowTheirMessages() {
        LinkedShipmentActivity list = openList();
        ((EditText) list.findViewById(R.id.txtSearchShipment)).setText("SHP-9999");
        press(list, R.id.btnCheckShipment);
        waitUntil(() -> "Shipment not found.".equals(lastToast()));
        ((EditText) list.findViewById(R.id.txtSearchShipment)).setText("");
        waitUntil(() -> ((ListView) list.findViewById(R.id.lv_shipment)).getCount() == 2);
        DetailLinkedShipmentActivity detail = openRow(list, "SHP-0005");
        // Finishing before any scan is refused with a toast asking for the item scan.
        press(detail, R.id.button_done);
        assertEquals("Harap melakukan scan barang sebelum melanjutkan proses POD", lastToast());
        ((Switch) detail.findViewById(R.id.switcherTransferShipment)).setChecked(true);
        // With the transfer switch on and no transport code, the screen asks for one, and the
        // server's status stays In Transit.
        press(detail, R.id.button_done);
        assertEquals(app().getString(R.string.err_msg_no_transport), lastToast());
        assertEquals("In Transit", server.shipment("SHP-0005").get("status").getAsString());
    }
}

/*
 * Robolectric tests for the create-shipment form, opened from driver1's dashboard. The form is
 * filled through picker activities; each picker's result is handed back to the form by hand. The
 * form is then saved, and the test checks the reply dialog, the new record on the server and the
 * assigned-shipment list. The tests cover a shipment without a DO and one made from a DO, the
 * order of the input checks, progress dialogs closing after refused replies, and screens left
 * before their replies arrive. pickers and pickerButtons are parallel: the button at index i opens
 * the picker at index i.
 */
package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvavio.android.model.RowShipment;
import com.alvavio.android.view.AddressBookLookupActivity;
import com.alvavio.android.view.CreateShipmentActivity;
import com.alvavio.android.view.DialogDOActivity;
import com.alvavio.android.view.DialogProjectActivity;
import com.alvavio.android.view.DialogRegionActivity;
import com.alvavio.android.view.DialogServiceTypeActivity;
import com.alvavio.android.view.DialogShipmentActivity;
import com.alvavio.android.view.DialogTransportTypeActivity;
import com.alvavio.android.view.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

public class CreateShipmentTest extends JobTestSupport {
    /**
     * Set by open or leftBeforeReply; form and save both need it, so it must be set before either
     * is called.
     */
    private MainActivity main;
    /**
     * Index 4 is the DO list; refusedRepliesHideProgress loops over indexes 0 to 3 only, so the
     * order must stay in step with pickerButtons.
     */
    private final List<Class<? extends Activity>> pickers = List.of(DialogProjectActivity.class, DialogTransportTypeActivity.class,
            DialogServiceTypeActivity.class, DialogRegionActivity.class, DialogDOActivity.class);
    private final int[] pickerButtons = {R.id.btn_project, R.id.btn_transport_type, R.id.btn_service_type, R.id.btn_region, R.id.btn_lookup_do};

    private CreateShipmentActivity open() {
        main = login("driver1", "secret");
        return form().get();
    }

    /** Opens the form from the dashboard, keeping hold of it so that the test can leave it. */
    private ActivityController<CreateShipmentActivity> form() {
        main.findViewById(R.id.btn_create_shipment).performClick();
        // setup runs the activity up to resumed; the controller is returned so that a test can
        // later pause, stop and destroy the form.
        return Robolectric.buildActivity(CreateShipmentActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Opens the picker the button starts, taps a row once its list has loaded and hands its result back. */
    private void pick(Activity form, int button, Class<? extends Activity> type, int list, int row) {
        form.findViewById(button).performClick();
        // peekNextStartedActivity leaves the intent queued, so next still finds it, and the
        // original request is kept for receiveResult.
        Intent request = shadowOf(form).peekNextStartedActivity();
        Activity picker = next(form, type);
        // Android sends the sticky connectivity broadcast that DialogTransportTypeActivity loads on.
        ListView lv = picker.findViewById(list);
        // Waits until the adapter is set and holds more than row items, so performing the click on
        // that row cannot go past the end.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > row);
        // An inflated row view is passed as the clicked view, together with the row position and
        // id.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Saves, checks the reply shown and the new shipment in the server and in the assigned-shipment list. */
    private JsonObject save(CreateShipmentActivity form) {
        form.findViewById(R.id.btn_save).performClick();
        // Only the reply to the save is an AlertDialog, so this waits until the request has come
        // back.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        JsonArray all = server.list("shipments");
        // The newest shipment is taken to be the last in the server's list, which holds only if
        // the server appends new records.
        JsonObject sh = all.get(all.size() - 1).getAsJsonObject();
        String code = sh.get("code").getAsString();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // For a new code C, the message reads "Shipment C berhasil dibuat", then a newline, then
        // "Kode Tracking: C".
        assertEquals("Shipment " + code + " berhasil dibuat\nKode Tracking: " + code, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(form::isFinishing);
        assertEquals("new", sh.get("status").getAsString());
        assertEquals(9, sh.get("vendorId").getAsInt());
        // The new shipment must appear as the last row of the assigned-shipment list opened from
        // the dashboard.
        main.findViewById(R.id.btn_assigned_shipments).performClick();
        ListView lv = next(main, DialogShipmentActivity.class).findViewById(R.id.lv_do_transport_shipment);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        assertEquals(code, ((RowShipment) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1)).getShipment_code());
        return sh;
    }

    @Test
    public void createWithoutDO() {
        CreateShipmentActivity form = open();
        pick(form, R.id.btn_project, DialogProjectActivity.class, R.id.lv_project, 0);
        assertEquals("Distribusi Jawa", text(form, R.id.btn_project));
        // Row 2 of the transport types is Fuso, row 1 of the service types is Express and row 1 of
        // the regions is Jawa Barat, as the joined assertion below shows; the service-type picker
        // reuses the lv_transport_type list id.
        pick(form, R.id.btn_transport_type, DialogTransportTypeActivity.class, R.id.lv_transport_type, 2);
        pick(form, R.id.btn_service_type, DialogServiceTypeActivity.class, R.id.lv_transport_type, 1);
        pick(form, R.id.btn_region, DialogRegionActivity.class, R.id.lv_region, 1);
        // The address book picker serves both lookups: row 0 is Gudang Cikarang for the origin and
        // row 1 is Toko Bangun Jaya for the destination.
        pick(form, R.id.btn_lookup_origin, AddressBookLookupActivity.class, R.id.lv_actual, 0);
        pick(form, R.id.btn_lookup_destination, AddressBookLookupActivity.class, R.id.lv_actual, 1);
        ((TextView) form.findViewById(R.id.et_po_codes)).setText("PO-77");
        ((TextView) form.findViewById(R.id.et_collie)).setText("3");
        form.findViewById(R.id.btn_etd).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker's month argument is zero-based, so 5 is June, which the etd check below
        // expects.
        date.updateDate(2024, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !text(form, R.id.et_etd).isEmpty());
        JsonObject sh = save(form);
        assertEquals(4, sh.get("projectId").getAsInt());
        assertEquals("PO-77|Fuso|Express|Jawa Barat|3|2024-06-01", String.join("|", sh.get("poCodes").getAsString(), sh.get("truckType").getAsString(),
                sh.get("serviceTransporter").getAsString(), sh.get("region").getAsString(), sh.get("collie").getAsString(), sh.get("etd").getAsString()));
        // Origin is compared as JSON text, so both the key order and the values must match.
        assertEquals("{\"origin\":\"Gudang Cikarang\",\"originCompany\":\"Blok A2\",\"originAddress\":\"Jl. Industri 1, Cikarang\",\"originContact\":\"Rudi\",\"originPhone\":\"0218900001\"}",
                sh.get("Origin").toString());
        assertEquals("Toko Bangun Jaya", sh.getAsJsonObject("Destination").get("destination").getAsString());
    }

    @Test
    public void createFromDO() {
        CreateShipmentActivity form = open();
        // Choosing the with-DO option shows the DO section and hides the project section.
        form.findViewById(R.id.rdo_withdo).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_do).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_project).getVisibility());
        // Row 1 of the DO list is DO-0002, whose id is 2; picking it also fills the destination
        // and the project, 7.
        pick(form, R.id.btn_lookup_do, DialogDOActivity.class, R.id.lv_do_transport_shipment, 1);
        waitUntil(() -> text(form, R.id.btn_lookup_do).equals("DO-0002"));
        assertEquals("Koperasi Tani Deli", text(form, R.id.et_destination));
        JsonObject sh = save(form);
        assertEquals(2, sh.get("deliveryOrderId").getAsInt());
        assertEquals(7, sh.get("projectId").getAsInt());
        assertEquals("Rina", sh.getAsJsonObject("Destination").get("destinationContact").getAsString());
        // The server links the chosen DO, at list index 1, to the new shipment's id.
        assertEquals(sh.get("id"), server.list("deliveryOrders").get(1).getAsJsonObject().get("shipmentId"));
    }

    @Test
    public void checks() throws Exception {
        CreateShipmentActivity form = open();
        int before = server.list("shipments").size();
        // The checks run in a fixed order: project first, then the three origin fields, then the
        // destination, then the DO when the with-DO option is on.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Pilih Project terlebih dahulu!", lastToast());
        pick(form, R.id.btn_project, DialogProjectActivity.class, R.id.lv_project, 0);
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Pengirim wajib isi", lastToast());
        ((TextView) form.findViewById(R.id.et_origin)).setText("Gudang");
        ((TextView) form.findViewById(R.id.et_origin_receiver)).setText("Rudi");
        ((TextView) form.findViewById(R.id.et_origin_phone)).setText("0812");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Penerima wajib isi", lastToast());

        form.findViewById(R.id.rdo_withdo).performClick();
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Pilih DO terlebih dahulu!", lastToast());
        form.findViewById(R.id.btn_scan_do).performClick();
        BarcodeView scanner = ((DecoratedBarcodeView) form.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // BarcodeView keeps its decode callback in a private field; reading it by reflection lets
        // the test feed a decoded result without a camera.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scanner)).barcodeResult(new BarcodeResult(new Result("DO-9999", null, null, BarcodeFormat.QR_CODE), null));
        // An unknown DO code leaves the button on its default label, and the shipment count shows
        // that nothing was saved.
        waitUntil(() -> "DO-9999 Not Found".equals(lastToast()));
        assertEquals("Pilih DO", text(form, R.id.btn_lookup_do));
        assertEquals(before, server.list("shipments").size());
    }

    /** With an expired session the server refuses each picker's list and the save: each takes its progress down. */
    @Test
    public void refusedRepliesHideProgress() {
        CreateShipmentActivity form = open();
        pick(form, R.id.btn_project, DialogProjectActivity.class, R.id.lv_project, 0);
        for (int id : new int[]{R.id.et_origin, R.id.et_origin_receiver, R.id.et_origin_phone, R.id.et_destination, R.id.et_destination_receiver, R.id.et_destination_phone})
            ((TextView) form.findViewById(id)).setText("Gudang");
        // Swapping in an expired token makes the server refuse every request from here on.
        Prefs.putString("accessToken", "expired");
        for (int i = 0; i < 4; i++) { // each picker but the DO list, which already hid its progress on a refusal
            // Dialogs shown before the click are counted, so the wait looks at the first dialog
            // the picker shows and requires it to be closed again.
            int shown = ShadowDialog.getShownDialogs().size();
            form.findViewById(pickerButtons[i]).performClick();
            next(form, pickers.get(i));
            waitUntil(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getShownDialogs().get(shown).isShowing());
        }
        int shown = ShadowDialog.getShownDialogs().size();
        // The save's progress dialog must close as well, and an AlertDialog must show the refusal.
        form.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !ShadowDialog.getShownDialogs().get(shown).isShowing());
    }

    /** The pickers, the DO lookup and the save, each left before its reply arrives. */
    @Test
    public void leftBeforeReply() {
        main = login("driver1", "secret");
        ActivityController<CreateShipmentActivity> form = form();
        // Each picker is opened from its button and destroyed at once, and then a scanned DO code
        // starts its lookup before the form itself is destroyed; none of these requests has been
        // answered by then.
        beforeReplies(() -> {
            for (int i = 0; i < pickers.size(); i++) {
                form.get().findViewById(pickerButtons[i]).performClick();
                Robolectric.buildActivity(pickers.get(i), shadowOf(form.get()).getNextStartedActivity()).setup().pause().stop().destroy();
            }
            form.get().findViewById(R.id.btn_scan_do).performClick();
            decode(form.get().findViewById(R.id.zxing_barcode_scanner), "DO-0002");
            form.pause().stop().destroy();
        });

        // A second form makes its DO lookup outside beforeReplies so that the lookup reply
        // arrives; only the save is then left unanswered.
        ActivityController<CreateShipmentActivity> withDO = form();
        withDO.get().findViewById(R.id.rdo_withdo).performClick();
        pick(withDO.get(), R.id.btn_lookup_do, DialogDOActivity.class, R.id.lv_do_transport_shipment, 1);
        waitUntil(() -> text(withDO.get(), R.id.btn_lookup_do).equals("DO-0002"));
        beforeReplies(() -> {
            withDO.get().findViewById(R.id.btn_save).performClick();
            withDO.pause().stop().destroy();
        });
    }
}

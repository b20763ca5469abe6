package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvavio.android.view.DialogShipmentActivity;
import com.alvavio.android.view.DialogTransportActivity;
import com.alvavio.android.view.LoadTransportActivity;
import com.alvavio.android.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LookupTest extends JobTestSupport {

    private MainActivity main;

    private View dashboard(String user) {
        main = login(user, "secret");
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** Starts the lookup that the given screen started last and waits for its first load. */
    private static <A extends Activity> A lookup(Activity from, Class<A> type) {
        A a = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        ListView lv = a.findViewById(R.id.lv_do_transport_shipment);
        waitUntil(() -> lv.getAdapter() != null);
        return a;
    }

    private static String code(ListView lv, int row) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_code_shipment)).getText().toString();
    }

    @Test
    public void acceptTwoAssignedShipments() {
        View d = dashboard("driver1");
        for (String code : new String[]{"SHP-0001", "SHP-0002"}) {
            d.findViewById(R.id.btn_assigned_shipments).performClick();
            DialogShipmentActivity s = lookup(main, DialogShipmentActivity.class);
            ListView lv = s.findViewById(R.id.lv_do_transport_shipment);
            assertEquals(code, code(lv, 0));
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_accept).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Ada yakin akan menerima Shipment ini?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(s::isFinishing);
            assertEquals("Link Transporter", server.shipment(code).get("status").getAsString());
            assertEquals(3, server.shipment(code).get("transporterId").getAsInt());
        }
        d.findViewById(R.id.btn_assigned_shipments).performClick();
        assertEquals(0, ((ListView) lookup(main, DialogShipmentActivity.class).findViewById(R.id.lv_do_transport_shipment)).getCount());
    }

    @Test
    public void shipmentLookupFiltersLocallyAndQueriesOnline() {
        dashboard("driver1").findViewById(R.id.btn_loading).performClick();
        LoadTransportActivity load = next(main, LoadTransportActivity.class);
        load.findViewById(R.id.btn_lookup_shipment).performClick();
        DialogShipmentActivity s = lookup(load, DialogShipmentActivity.class);
        ListView lv = s.findViewById(R.id.lv_do_transport_shipment);
        assertEquals(2, lv.getCount());
        EditText search = s.findViewById(R.id.et_search);
        search.setText("0004");
        waitUntil(() -> lv.getCount() == 1);
        assertEquals("SHP-0004", code(lv, 0));

        search.setText("0001");
        waitUntil(() -> lv.getCount() == 0);
        View online = s.findViewById(R.id.buttonQueryOnline);
        assertEquals(View.VISIBLE, online.getVisibility());
        online.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_do_transport_shipment) != null);
        ListView found = ShadowDialog.getLatestDialog().findViewById(R.id.lv_do_transport_shipment);
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        assertEquals("SHP-0001", shadowOf(s).getResultIntent().getStringExtra("shipmentCode"));
        assertEquals(1, shadowOf(s).getResultIntent().getIntExtra("shipmentId", 0));
    }

    @Test
    public void transporterLookupFiltersByPlate() {
        dashboard("driver1").findViewById(R.id.btn_loading).performClick();
        LoadTransportActivity load = next(main, LoadTransportActivity.class);
        load.findViewById(R.id.btn_lookup_transport).performClick();
        DialogTransportActivity t = lookup(load, DialogTransportActivity.class);
        ListView lv = t.findViewById(R.id.lv_do_transport_shipment);
        assertEquals(3, lv.getCount());
        ((EditText) t.findViewById(R.id.et_search)).setText("5678");
        waitUntil(() -> lv.getCount() == 1);
        lv.performItemClick(null, 0, 0);
        Intent picked = shadowOf(t).getResultIntent();
        assertEquals("B 5678 ZZ", picked.getStringExtra("vehicleNumber"));
        assertEquals(4, picked.getIntExtra("transporterId", 0));
        assertEquals("C-02", picked.getStringExtra("containerCode"));
    }
}

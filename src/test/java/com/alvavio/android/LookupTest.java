/*
 * Robolectric tests that open the shipment and transporter lookup screens from the dashboard and
 * the loading screen, and check them against the test server in `server`. Each test logs in,
 * presses a button, and builds the screen from the intent the caller queued for a result. It then
 * reads rows by inflating them from the list's adapter. Results are checked in three places: the
 * screen's result intent, the server's stored records, and the row count after filtering or
 * paging. The last three tests tear a lookup down in the middle of a load or a request, passing as
 * long as nothing throws.
 */
package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.view.DialogShipmentActivity;
import com.alvavio.android.view.DialogTransportActivity;
import com.alvavio.android.view.LoadTransportActivity;
import com.alvavio.android.view.MainActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LookupTest extends JobTestSupport {

    /**
     * Set by dashboard; the lookup helper reads the intent this activity queued for a result.
     */
    private MainActivity main;

    private View dashboard(String user) {
        main = login(user, "secret");
        // The dashboard is taken to be the first fragment, and every dashboard button used below
        // is looked up in its view.
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** Starts the lookup that the given screen started last and waits for its first load. */
    private static <A extends Activity> A lookup(Activity from, Class<A> type) {
        // Takes the next intent queued by `from` for a result and builds the screen from it; setup
        // runs it through create, start and resume.
        A a = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        ListView lv = a.findViewById(R.id.lv_do_transport_shipment);
        // The adapter appears only once the first load has come back, so reading rows before this
        // would fail on a null adapter.
        waitUntil(() -> lv.getAdapter() != null);
        return a;
    }

    private static String code(ListView lv, int row) {
        return field(lv, row, R.id.tv_code_shipment);
    }

    private static String field(ListView lv, int row, int id) {
        // Passing a null convertView inflates the row fresh from adapter data, so rows that are
        // off screen can be read too.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    /** The user flings the list to its last row and it comes to rest. */
    private static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getCount() - 1);
        // Robolectric performs no real fling, so the screen's own scroll listener is read from the
        // list's private field and told that scrolling stopped. That call is what makes the screen
        // fetch its next page.
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(lv, "mOnScrollListener")).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** What the user's other devices send the server, as the signed-in user (form fields as name, value pairs). */
    private void post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come in name/value pairs; an odd count throws on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        // The Authorization header reuses the access token stored in Prefs. The request goes
        // through the OkHttp client behind the app's Retrofit instance, and the response is closed
        // unread, so its status is not checked.
        Request r = new Request.Builder().url(server.baseUrl() + path).header("Authorization", Prefs.getString("accessToken", "")).post(form.build()).build();
        ((OkHttpClient) ServiceGenerator.retrofit().callFactory()).newCall(r).execute().close();
    }

    @Test
    public void acceptTwoAssignedShipments() {
        View d = dashboard("driver1");
        // Accepting a shipment removes it from the assigned list, so on the second pass SHP-0002
        // is the one at row 0.
        for (String code : new String[]{"SHP-0001", "SHP-0002"}) {
            d.findViewById(R.id.btn_assigned_shipments).performClick();
            DialogShipmentActivity s = lookup(main, DialogShipmentActivity.class);
            ListView lv = s.findViewById(R.id.lv_do_transport_shipment);
            assertEquals(code, code(lv, 0));
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_accept).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Ada yakin akan menerima Shipment ini?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            // The positive button sends the accept; the screen closes only once the reply is in,
            // which is why the loop waits on isFinishing.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(s::isFinishing);
            assertEquals("Link Transporter", server.shipment(code).get("status").getAsString());
            // Transporter 3 is the one driver1 is linked to.
            assertEquals(3, server.shipment(code).get("transporterId").getAsInt());
        }
        d.findViewById(R.id.btn_assigned_shipments).performClick();
        // With both assigned shipments accepted, a fresh lookup loads zero rows.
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
        // Search narrows the two loaded rows locally, without a server call, until only SHP-0004
        // matches.
        search.setText("0004");
        waitUntil(() -> lv.getCount() == 1);
        assertEquals("SHP-0004", code(lv, 0));

        search.setText("0001");
        // SHP-0001 is not among the loaded rows, so the filter empties the list and the online
        // query button shows up.
        waitUntil(() -> lv.getCount() == 0);
        View online = s.findViewById(R.id.buttonQueryOnline);
        assertEquals(View.VISIBLE, online.getVisibility());
        online.performClick();
        // Online results appear in a dialog rather than in the screen's own list, so the test
        // waits until the latest dialog contains a list.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_do_transport_shipment) != null);
        ListView found = ShadowDialog.getLatestDialog().findViewById(R.id.lv_do_transport_shipment);
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        // Picking a found row sets both the code and the server id on the result intent.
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
        // The loading screen's transporter lookup lists all three transporters.
        assertEquals(3, lv.getCount());
        ((EditText) t.findViewById(R.id.et_search)).setText("5678");
        waitUntil(() -> lv.getCount() == 1);
        lv.performItemClick(null, 0, 0);
        Intent picked = shadowOf(t).getResultIntent();
        assertEquals("B 5678 ZZ", picked.getStringExtra("vehicleNumber"));
        // The result carries the transporter's id and container code along with its plate.
        assertEquals(4, picked.getIntExtra("transporterId", 0));
        assertEquals("C-02", picked.getStringExtra("containerCode"));
    }

    @Test
    public void assignedShipmentsSecondPageShowsDeliveryOrder() throws IOException {
        View d = dashboard("driver1");
        // Adds 99 assigned shipments on top of the two that driver1 already has (see
        // acceptTwoAssignedShipments), for 101 in all. Only the last one carries a delivery order.
        for (int i = 0; i < 98; i++) post("shipment/new", "Sh[projectId]", "4");
        post("shipment/new", "Sh[deliveryOrderId]", "1");
        d.findViewById(R.id.btn_assigned_shipments).performClick();
        ListView lv = lookup(main, DialogShipmentActivity.class).findViewById(R.id.lv_do_transport_shipment);
        // The first page holds 100 rows, so the 101st only arrives after scrolling to the end.
        assertEquals(100, lv.getCount());
        scrollToEnd(lv);
        waitUntil(() -> lv.getCount() == 101);
        assertEquals("SHP-0108", code(lv, 100));
        // The delivery order code comes from the second-page row, showing that the next page is
        // mapped in full.
        assertEquals("DO-0001", field(lv, 100, R.id.tv_customer_do_code));
    }

    @Test
    public void shipmentLookupLeftBeforeItsReply() {
        dashboard("driver1").findViewById(R.id.btn_assigned_shipments).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // This first screen is created and destroyed inside beforeReplies, right after its first
        // load is sent.
        beforeReplies(() -> Robolectric.buildActivity(DialogShipmentActivity.class, open).setup().pause().stop().destroy());

        // A second screen built from the same intent does get its load, and it is used to reach
        // the online query.
        ActivityController<DialogShipmentActivity> c = Robolectric.buildActivity(DialogShipmentActivity.class, open).setup();
        ListView lv = c.get().findViewById(R.id.lv_do_transport_shipment);
        waitUntil(() -> lv.getAdapter() != null);
        ((EditText) c.get().findViewById(R.id.et_search)).setText("0009");
        waitUntil(() -> lv.getCount() == 0);
        beforeReplies(() -> {
            // The online query is sent, and the screen is destroyed within the same block. There
            // is no assertion; the test passes if nothing throws.
            c.get().findViewById(R.id.buttonQueryOnline).performClick();
            c.pause().stop().destroy();
        });
    }

    @Test
    public void acceptLeftBeforeItsReply() {
        dashboard("driver1").findViewById(R.id.btn_assigned_shipments).performClick();
        ActivityController<DialogShipmentActivity> c = Robolectric.buildActivity(DialogShipmentActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
        ListView lv = c.get().findViewById(R.id.lv_do_transport_shipment);
        waitUntil(() -> lv.getAdapter() != null);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_accept).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        beforeReplies(() -> {
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the confirm click send the accept before the screen is torn down.
            shadowOf(Looper.getMainLooper()).idle();
            c.pause().stop().destroy();
        });
        // The accept reaches the server even though the screen that sent it is gone.
        assertEquals("Link Transporter", server.shipment("SHP-0001").get("status").getAsString());
    }

    @Test
    public void transporterLookupLeftBeforeItsReplies() throws IOException {
        dashboard("driver1").findViewById(R.id.btn_loading).performClick();
        LoadTransportActivity load = next(main, LoadTransportActivity.class);
        load.findViewById(R.id.btn_lookup_transport).performClick();
        Intent open = shadowOf(load).getNextStartedActivityForResult().intent;
        beforeReplies(() -> Robolectric.buildActivity(DialogTransportActivity.class, open).setup().pause().stop().destroy());

        // Adds 98 transporters on top of the three seeded ones, for 101 in all, so the list is one
        // row past its first page of 100.
        for (int i = 0; i < 98; i++) post("transporter/new", "Tr[code]", "B " + (1000 + i) + " TT");
        ActivityController<DialogTransportActivity> c = Robolectric.buildActivity(DialogTransportActivity.class, open).setup();
        ListView lv = c.get().findViewById(R.id.lv_do_transport_shipment);
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(100, lv.getCount());
        beforeReplies(() -> {
            // Scrolling asks for the second page, and the screen is destroyed before that reply
            // comes back.
            scrollToEnd(lv);
            c.pause().stop().destroy();
        });
    }
}

/*
 * Robolectric tests for the profile tab's link and unlink flow: typing, looking up or scanning a
 * transporter code, creating an unknown transporter, refreshing, and leaving screens before
 * replies arrive. RxJava's new-thread scheduler is replaced by a trampoline for each test, so most
 * calls finish on the calling thread before the next step. The two leaving tests switch this back
 * so that replies land after teardown. Results are read from three places: Prefs entries written
 * on linking, the server's transporter records (their driver lists), and the profile view's
 * vehicle text and button visibility.
 */
package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.view.CreateTransporterActivity;
import com.alvavio.android.view.DialogTransportActivity;
import com.alvavio.android.view.LinkTransportActivity;
import com.alvavio.android.view.MainActivity;
import com.alvavio.android.view.ProfileFragment;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class ProfileLinkTest extends JobTestSupport {
    /**
     * Set by open, and read by popup and vehicle.
     */
    private MainActivity main;
    private View profile;

    /** The app's calls run in step here, so each reply is on the main looper before the test acts again (a late
     *  dashboard reply could otherwise undo an unlink, or a popup's reply come after the test looks for it). */
    @Before
    public void callsInStep() {
        // Only schedulers taken from Schedulers.newThread() are affected; the trampoline runs
        // their work on the calling thread.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void callsOnThreads() {
        // Without the reset, the trampoline handler would carry into tests that run later in the
        // same JVM.
        RxJavaPlugins.reset();
    }

    private void open(String user) {
        main = login(user, "secret");
        // driver2 is not linked, so the dashboard shows a not-linked dialog after a delay. It is
        // dismissed so that it is not mistaken for the dialogs the tests wait for.
        if (user.equals("driver2")) { // the dashboard first says it is not linked; the test answers later dialogs
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                android.app.Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing() && message((AlertDialog) d).startsWith("Anda tidak terhubung");
            });
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The profile view is found by fragment type, not by position.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ProfileFragment) profile = f.getView();
    }

    /** Opens the link popup from btn_link and taps one of its buttons with the given code typed. */
    private AlertDialog popup(String code, int button) {
        profile.findViewById(R.id.btn_link).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_transport)).setText(code);
        d.getButton(button).performClick();
        // Runs whatever the button posted to the main looper before the caller inspects state.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    /** The message dialog that onLinkTransporterMessage shows after its delay. */
    private static AlertDialog info() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private String vehicle() {
        return ((TextView) profile.findViewById(R.id.tv_kendaraan)).getText().toString();
    }

    private String drivers(int transporter) {
        // Returns the transporter's driver list as JSON text, such as [21,22], or null when no
        // transporter has that id.
        for (com.google.gson.JsonElement e : server.list("transporters"))
            if (e.getAsJsonObject().get("id").getAsInt() == transporter) return e.getAsJsonObject().get("drivers").toString();
        return null;
    }

    @Test
    public void linkByTypedCode() {
        open("driver2");
        popup("B 5678 ZZ", DialogInterface.BUTTON_POSITIVE);
        // B 5678 ZZ is transporter 4; linking stores its id in Prefs.
        waitUntil(() -> Prefs.getString("linkedTransporterId", "").equals("4"));
        assertEquals("[22]", drivers(4));
        // The toast reports that the transporter had no driver before driver2 joined it.
        assertEquals("Tidak ada driver di transporter ini.", lastToast());
        assertEquals("B 5678 ZZ", vehicle());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_unlink).getVisibility());
        // Once linked, the profile shows unlink in place of link.
        assertEquals(View.GONE, profile.findViewById(R.id.btn_link).getVisibility());
    }

    @Test
    public void unlink() {
        open("driver1");
        assertEquals("B 1234 XY", vehicle());
        profile.findViewById(R.id.btn_unlink).performClick();
        waitUntil(() -> Prefs.getString("linkedTransporterId", "").isEmpty());
        // Unlinking removes driver1 from transporter 3's driver list, and the vehicle text is
        // reset to a dash.
        assertEquals("[]", drivers(3));
        assertEquals("-", vehicle());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_link).getVisibility());
        assertEquals("Berhasil unlink transporter", message(info()));
    }

    @Test
    public void linkByLookupToATransporterWithADriver() {
        open("driver2");
        // The neutral button starts the transporter lookup for a result, leaving the code field
        // empty.
        popup("", DialogInterface.BUTTON_NEUTRAL);
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        DialogTransportActivity lookup = Robolectric.buildActivity(DialogTransportActivity.class, req.intent).setup().get();
        ListView lv = lookup.findViewById(R.id.lv_do_transport_shipment);
        waitUntil(() -> lv.getCount() == 3);
        lv.performItemClick(null, 0, 0);
        // Hands the lookup's result to the main activity as the result of its request.
        shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(lookup).getResultIntent());
        waitUntil(() -> "Terdapat driver di transporter ini.".equals(lastToast()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> Prefs.getString("linkedTransporterId", "").equals("3"));
        // driver2 is added after the existing driver, so the list becomes 21 and 22.
        assertEquals("[21,22]", drivers(3));
        assertEquals("B 1234 XY", vehicle());
    }

    @Test
    public void refreshReloadsTheLinkFromTheServer() {
        open("driver2");
        // Links on the server directly, bypassing the app, so the profile still shows the old
        // state until it is refreshed.
        ServiceGenerator.createService(ServiceApi.class).linkTransporter(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), "4").blockingFirst();
        assertEquals("-", vehicle());
        profile.findViewById(R.id.btn_refresh).performClick();
        waitUntil(() -> Prefs.getString("linkedTransporterId", "").equals("4"));
        assertEquals("B 5678 ZZ", vehicle());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_unlink).getVisibility());
    }

    @Test
    public void unknownCodeOffersToCreateTheTransporterThenLinksIt() {
        open("driver2");
        popup("B 1111 CC", DialogInterface.BUTTON_POSITIVE);
        AlertDialog refused = info();
        // The not-found message shows the code with its spaces removed.
        assertEquals("Transporter B1111CC tidak ditemukan", message(refused));
        // The negative button of this message opens the create-transporter screen.
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        CreateTransporterActivity create = Robolectric.buildActivity(CreateTransporterActivity.class, req.intent).setup().get();
        // The create screen shows the vendor name.
        assertEquals("CV Maju Jaya", ((TextView) create.findViewById(R.id.txt_vendor)).getText().toString());
        ((EditText) create.findViewById(R.id.et_no_polisi)).setText("B 1111 CC");
        create.findViewById(R.id.btn_save).performClick();
        waitUntil(create::isFinishing);
        assertEquals("Transporter B 1111 CC berhasil dibuat", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // The new transporter is the fourth on the server, after the three seeded ones.
        JsonObject made = server.list("transporters").get(3).getAsJsonObject();
        assertEquals("B 1111 CC", made.get("code").getAsString());
        assertEquals(9, made.get("vendorId").getAsInt());

        // With the transporter now on the server, the same code links.
        popup("B 1111 CC", DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> Prefs.getString("vehicleNumber", "").equals("B 1111 CC"));
        assertEquals("[22]", drivers(made.get("id").getAsInt()));
        assertEquals("B 1111 CC", vehicle());
    }

    @Test
    public void emptyCodeAndOfflineMakeNoCall() {
        open("driver2");
        // A code of spaces only closes the popup without a call: no toast and no stored link.
        AlertDialog d = popup("  ", DialogInterface.BUTTON_POSITIVE);
        assertFalse(d.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(lastToast());
        assertEquals("", Prefs.getString("linkedTransporterId", ""));

        // A null active network makes the app treat the device as offline, so the link attempt
        // stops at the connection error toast.
        shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        popup("B 5678 ZZ", DialogInterface.BUTTON_POSITIVE);
        assertEquals(app().getString(R.string.err_msg_connection), lastToast());
    }

    @Test
    public void closingThePopupReleasesItsScanner() {
        open("driver2");
        popup("", DialogInterface.BUTTON_NEGATIVE);
        // A battery broadcast with plugged set to zero reports that the device is unplugged.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0)); // unplugged
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        // After six minutes of clock time with no activity and no power, the main activity is
        // still not finishing.
        assertFalse(main.isFinishing());
    }

    @Test
    public void leavingBeforeTheTransporterCheckArrives() {
        login("driver2", "secret");
        // A separate MainActivity is built through a controller so the test can destroy it itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        for (androidx.fragment.app.Fragment f : home.get().getSupportFragmentManager().getFragments())
            if (f instanceof ProfileFragment) profile = f.getView();
        // A null handler restores the default new-thread scheduler for this test, so the check
        // runs on another thread.
        RxJavaPlugins.setNewThreadSchedulerHandler(null); // the reply must come after the user has left
        beforeReplies(() -> {
            popup("B 5678 ZZ", DialogInterface.BUTTON_POSITIVE);
            // The popup's check is sent and the activity destroyed inside one beforeReplies block;
            // there is no assertion, so the test passes if nothing throws.
            home.pause().stop().destroy();
        });
    }

    @Test
    public void leavingBeforeTheNewTransporterArrives() {
        open("driver2");
        popup("B 1111 CC", DialogInterface.BUTTON_POSITIVE);
        info().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ActivityController<CreateTransporterActivity> create = Robolectric.buildActivity(CreateTransporterActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup();
        RxJavaPlugins.setNewThreadSchedulerHandler(null); // the reply must come after the user has left
        beforeReplies(() -> {
            ((EditText) create.get().findViewById(R.id.et_no_polisi)).setText("B 1111 CC");
            create.get().findViewById(R.id.btn_save).performClick();
            // The create request is sent and the screen destroyed before its reply can arrive.
            create.pause().stop().destroy();
        });
    }

    @Test
    public void linkScreenLinksTheScannedTransporter() {
        open("driver2");
        LinkTransportActivity link = Robolectric.buildActivity(LinkTransportActivity.class).setup().get();
        // The scanned code, with dashes, names transporter B 5678 ZZ.
        decode(link.findViewById(R.id.zxing_barcode_scanner), "B-5678-ZZ");
        shadowOf(Looper.getMainLooper()).idle();
        // Saving links that transporter; with the trampoline in place, the link is stored by the
        // time the looper idles.
        link.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", Prefs.getString("linkedTransporterId", ""));
        assertEquals("B 5678 ZZ", Prefs.getString("vehicleNumber", ""));
        assertEquals("[22]", drivers(4));
    }
}

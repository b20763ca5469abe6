/*
 * Covers the login screen and the dashboard against the in-process server: skipping login with a
 * saved session, the hidden server picker, dashboards that differ by role, errors from input and
 * from the server, leaving the screen before the reply, and logout ending the token. tap and
 * loginWith only click and idle, so tests that depend on a reply wait with waitUntil. login from
 * JobTestSupport is used where the dashboard is needed.
 */
package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.view.LoginActivity;
import com.alvavio.android.view.MainActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LoginDashboardTest extends JobTestSupport {

    /**
     * Idling after the click runs the handlers it posts, including ButterKnife re-enabling clicks.
     */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike login, this returns the login screen itself and waits for no reply, so input errors
     * and failed replies can be checked on it.
     */
    private LoginActivity loginWith(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        tap(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void savedSessionGoesStraightToDashboard() {
        // With a saved session the screen goes straight to the dashboard. The unreachable API URL
        // set first shows that the screen restores the base_url stored by startServer.
        Prefs.putBoolean("isLogin", true);
        ServiceGenerator.changeApiBaseUrl("http://127.0.0.2:1/v2/");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(next(login, MainActivity.class));
        assertTrue(login.isFinishing());
        assertEquals(server.baseUrl(), ServiceGenerator.apiBaseUrl);
    }

    @Test
    public void logoTappedEightTimesPicksTheServer() {
        // The stored base URL is cleared first; seven taps show no dialog and the eighth opens the
        // picker.
        Prefs.putString("base_url", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 7; i++) tap(login.findViewById(R.id.imageView3));
        assertEquals(null, ShadowDialog.getLatestDialog());
        tap(login.findViewById(R.id.imageView3));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.et_server)).setText("http://127.0.0.1:9/v2/");
        // The typed URL goes to both ServiceGenerator and the stored base_url.
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("http://127.0.0.1:9/v2/", ServiceGenerator.apiBaseUrl);
        assertEquals("http://127.0.0.1:9/v2/", Prefs.getString("base_url", ""));

        for (int i = 0; i < 8; i++) tap(login.findViewById(R.id.imageView3));
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing the live option stores a URL that starts with https.
        tap(picker.findViewById(R.id.rdo_live));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Prefs.getString("base_url", ""), Prefs.getString("base_url", "").startsWith("https://"));
    }

    @Test
    public void driverLogsInAndSeesHisDashboard() {
        LoginActivity login = loginWith("driver1", "secret");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(Prefs.getBoolean("isLogin", false));
        // A successful login stores the session flag, a Bearer token, the vehicle number and an
        // app version of 1.0.
        assertTrue(Prefs.getString("accessToken", "").startsWith("Bearer "));
        assertEquals("B 1234 XY", Prefs.getString("vehicleNumber", ""));
        assertEquals("1.0", Prefs.getString("apps_version", ""));

        MainActivity main = next(login, MainActivity.class);
        TextView total = main.findViewById(R.id.tv_total_linked);
        // The expected total is computed from the server's shipment list: those In Transit with
        // transporter 3.
        waitUntil(() -> total.getText().toString().equals(String.valueOf(server.list("shipments").asList().stream()
                .filter(s -> s.getAsJsonObject().get("status").getAsString().equals("In Transit")
                        && s.getAsJsonObject().get("transporterId").getAsInt() == 3).count())));
        assertEquals(View.GONE, main.findViewById(R.id.containerCompany).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_loading).getVisibility());

        // The package is set so the broadcast reaches the dashboard's receiver, which then turns
        // the pager to page 1.
        main.sendBroadcast(new Intent("BROADCAST_CHANGE_PAGE_SETTING").setPackage(main.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void nonDriverChoosesTheManagedCompany() {
        MainActivity main = login("admin1", "secret");
        // A non-driver sees the company chooser and no loading button; picking the second company
        // changes the name shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.containerCompany).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_loading).getVisibility());
        TextView name = main.findViewById(R.id.txtCompanyName);
        String first = name.getText().toString();
        tap(main.findViewById(R.id.buttonChangeCompany));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choose.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.equals(name.getText().toString()));
    }

    @Test
    public void loginChecksItsInputAndTheServersAnswer() {
        // A username of only a space counts as empty.
        loginWith(" ", "secret");
        assertEquals("Username tidak boleh kosong", lastToast());
        loginWith("driver1", "");
        assertEquals("Password tidak boleh kosong", lastToast());

        LoginActivity wrong = loginWith("driver1", "wrong");
        // The wait ends only when the button is back and a toast other than the earlier input
        // message has appeared, that is, the server's refusal.
        waitUntil(() -> wrong.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE && lastToast() != null
                && !lastToast().startsWith("Password tidak"));
        assertFalse(Prefs.getBoolean("isLogin", false));
        assertNotNull(lastToast());
        assertEquals(View.GONE, wrong.findViewById(R.id.progressBar).getVisibility());

        // With no active network the connection message is already the latest toast when the
        // assert runs, without any wait.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        loginWith("driver1", "secret");
        assertEquals(app().getString(R.string.err_msg_connection), lastToast());
    }

    @Test
    public void serverWithoutTheLoginSaysSoAndStopsTheSpinner() {
        // Without v2/ the login path does not exist on the server. The screen shows its generic
        // failure toast and hides the spinner.
        ServiceGenerator.changeApiBaseUrl(server.baseUrl().replace("v2/", ""));
        LoginActivity login = loginWith("driver1", "secret");
        waitUntil(() -> login.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
        assertEquals("Login gagal, coba lagi.", lastToast());
    }

    @Test
    public void loginScreenLeftBeforeTheReply() {
        leaveWhileLoggingIn();
        // Although the screen was destroyed, handling the late reply still stores the session
        // flag.
        assertTrue(Prefs.getBoolean("isLogin", false));
    }

    @Test
    public void loginScreenLeftBeforeAnUnknownServerFails() {
        // A .invalid host never resolves, so this covers the failure path after the screen is
        // gone.
        ServiceGenerator.changeApiBaseUrl("http://no-such-host.invalid/v2/");
        leaveWhileLoggingIn();
    }

    private void leaveWhileLoggingIn() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.et_username)).setText("driver1");
        ((EditText) screen.get().findViewById(R.id.et_password)).setText("secret");
        // The click and the destroy both run while the server holds its reply, so the reply
        // arrives after the screen is destroyed.
        beforeReplies(() -> {
            screen.get().findViewById(R.id.btn_login).performClick();
            screen.pause().stop().destroy();
        });
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        MainActivity admin = login("admin1", "secret");
        // An admin's logout goes straight to the login screen and keeps the stored base URL.
        tap(admin.findViewById(R.id.btn_logout));
        assertNotNull(next(admin, LoginActivity.class));
        assertFalse(Prefs.getBoolean("isLogin", false));
        assertEquals(server.baseUrl(), Prefs.getString("base_url", ""));

        MainActivity driver = login("driver1", "secret");
        String token = Prefs.getString("accessToken", "");
        tap(driver.findViewById(R.id.btn_logout));
        // A driver's logout first asks for confirmation; the wait looks for the dialog whose
        // positive button reads Ya.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "Ya".contentEquals(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> !Prefs.getBoolean("isLogin", false));
        assertNotNull(next(driver, LoginActivity.class));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "transporter/linked").openConnection();
        c.setRequestProperty("Authorization", token);
        // After logout the old token is refused by the server with 401.
        assertEquals(401, c.getResponseCode());
    }
}

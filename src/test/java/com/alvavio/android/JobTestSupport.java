package com.alvavio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.view.LoginActivity;
import com.alvavio.android.view.MainActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;

import android.Manifest;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.alvavio.android.view.SignatureFormActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shared set-up of the job tests: the replacement server in-process, the app pointed at it, a clean store. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {
    protected BackendServer server;
    /** What RxJava could hand to no observer: a callback that threw on the main looper lands here. */
    protected final List<Throwable> rxErrors = new ArrayList<>();

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        RxJavaPlugins.setErrorHandler(rxErrors::add);
        ServiceGenerator.changeApiBaseUrl(server.baseUrl());
        Prefs.putString("base_url", server.baseUrl());
        // Android keeps the last connectivity broadcast sticky; screens that listen for it load on registering.
        app().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.deleteAll());
        // WorkManager as the manifest's start-up provider would set it up (Robolectric runs no providers), fresh per
        // test; its workers are not run (LocationWorker waits five minutes), tests drive what follows the wait.
        Configuration work = new Configuration.Builder().setExecutor(r -> { }).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), work, new WorkManagerTaskExecutor(work.getTaskExecutor()), true));
    }

    @After
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife re-enable clicks before the next test
        server.stop();
        RxJavaPlugins.setErrorHandler(null);
    }

    /**
     * Lets the user act while the server holds its replies back, then lets them arrive: as when a screen is left
     * before its reply. The replies' callbacks must not throw.
     */
    protected void beforeReplies(Runnable user) {
        synchronized (server) {
            user.run();
        }
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ServiceGenerator.retrofit().callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0);
        long settled = System.currentTimeMillis() + 200; // a reply leaves the dispatcher just before it is posted
        waitUntil(() -> System.currentTimeMillis() > settled);
        org.junit.Assert.assertEquals(List.of(), rxErrors);
    }

    /** Android creates the manifest's providers at start (WorkManager's start-up); Robolectric leaves that to its host. */
    public static void startProviders() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.alvavio.android.androidx-startup");
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through the launcher screen as a user would; returns the MainActivity it opens. */
    protected MainActivity login(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> shadowOf(login).getNextStartedActivity() != null || Prefs.getBoolean("isLogin", false));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Like next, once the network reply that starts the activity has arrived. */
    protected static <A extends Activity> A awaitNext(Activity from, Class<A> type) {
        waitUntil(() -> {
            Intent i = Shadows.shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        });
        return next(from, type);
    }

    /** Clicks a view after idling the main looper, which ButterKnife's one-click-per-frame guard waits for. */
    protected static void press(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /** Hands a decoded code to the callback that the screen gave its scanner. */
    protected static void decode(View scanner, String code) {
        BarcodeCallback callback = ReflectionHelpers.getField(((DecoratedBarcodeView) scanner).getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
    }

    /** Hands the finished child's result to the activity that started it, as Android would. */
    protected static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Fills the proof form: checklist photo from a camera app, sender and receiver names and phones, both signatures drawn. */
    protected static void fillProof(SignatureFormActivity sign) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, capture);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear(); // roots of an earlier test's data dir
        sign.findViewById(R.id.iv_proof_pickup).performClick();
        Intent shot = shadowOf(sign).getNextStartedActivityForResult().intent;
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(new File(app().getFilesDir(), out.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(sign).receiveResult(shot, Activity.RESULT_OK, null);
        int[] ids = {R.id.et_rcvd_from, R.id.et_phone, R.id.et_rcvd_to, R.id.et_phone_to};
        String[] texts = {"Budi", "0811111", "Sari", "0822222"};
        for (int i = 0; i < ids.length; i++) ((EditText) sign.findViewById(ids[i])).setText(texts[i]);
        for (int id : new int[]{R.id.iv_signature, R.id.iv_signature_to}) {
            sign.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.AlertDialog pad = ShadowAlertDialog.getLatestAlertDialog();
            View v = pad.findViewById(R.id.signature_pad);
            long t = SystemClock.uptimeMillis();
            for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 10 + a * 20, 20 + a * 5, 0));
            pad.findViewById(R.id.DoneButton).performClick();
        }
    }
}

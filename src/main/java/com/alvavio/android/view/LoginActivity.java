/*
 * Runs the login screen. On creation it warns if the GPS provider is off, stores the device id and
 * app version in Prefs, and skips straight to MainActivity when Prefs says a user is already
 * logged in. Pressing login checks connectivity and passes the two form fields to LoginPresenter,
 * which reports back through the LoginView callbacks: progress, validation and onLoginMessage.
 * Tapping the logo repeatedly opens a dialog that changes ServiceGenerator's base URL and saves it
 * under "base_url", the same Prefs key that start-up here and in MainActivity reads back.
 */
package com.alvavio.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.mvp.ifc.LoginView;
import com.alvavio.android.mvp.imp.LoginPresenter;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

public class LoginActivity extends MvpActivity<LoginView, LoginPresenter> implements LoginView, ActivityCompat.OnRequestPermissionsResultCallback {
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_version_apps)
    TextView tv_version_apps;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * The list is filled in the order of the ids, so index 0 is the username field and index 1 is
     * the password field, which login relies on.
     */
    @BindViews({R.id.et_username, R.id.et_password})
    List<EditText> form_login;

    /**
     * Counts logo taps toward the server dialog. It starts at 0 whenever the activity is created.
     */
    private int total_click = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so the views exist. It must also come before
        // initObjects, which writes to tv_version_apps.
        ButterKnife.bind(this);
        checkGPS();
        initObjects();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    private void checkGPS() {
        final LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // This only warns. The dialog cannot be cancelled by back or an outside tap, and its
        // single button opens the system location settings.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String message = "Aplikasi ini membutuhkan GPS.";
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Aktifkan sekarang",
                            new DialogInterface.OnClickListener() {
                                public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds once the view is gone.
        getPresenter().onDestroy();
    }

    @OnClick(R.id.btn_login)
    void login() {
        // With no network the presenter is not called at all, and a toast is the only result.
        if (checkConnection()) getPresenter().loginUser(form_login.get(0).getText().toString(), form_login.get(1).getText().toString());
        else Toast.makeText(this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
    }

    // Hidden server picker, opened after tapping the logo eight times
    @OnClick(R.id.imageView3)
    void selectServer() {
        total_click++;

        // Exactly the eighth tap opens the dialog. The counter is reset right after show, so each
        // further eight taps open it again.
        if (total_click == 8) {
            View dialogView = View.inflate(this, R.layout.popup_server, null);

            final TextInputEditText et_server = dialogView.findViewById(R.id.et_server);
            final RadioButton rdo_live = dialogView.findViewById(R.id.rdo_live);
            final RadioButton rdo_trial = dialogView.findViewById(R.id.rdo_trial);
            final RadioButton rdo_dev = dialogView.findViewById(R.id.rdo_dev);

            new AlertDialog.Builder(this)
                    .setTitle("Pilih Server")
                    .setCancelable(false)
                    .setView(dialogView)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The checks run in order: the typed text first, then each radio
                            // button. Each later match overwrites the base URL set before it, so a
                            // checked radio button wins over typed text. For example, typed text
                            // with rdo_dev checked ends with the dev address applied and saved.
                            if (et_server.getText().toString().trim().length() != 0) {
                                ServiceGenerator.changeApiBaseUrl(et_server.getText().toString());
                                Prefs.putString("base_url", et_server.getText().toString());
                            }

                            if (rdo_live.isChecked()) {
                                ServiceGenerator.changeApiBaseUrl("https://api.live.cargo-app.example/v2/");
                                Prefs.putString("base_url", "https://api.live.cargo-app.example/v2/");
                            }

                            if (rdo_trial.isChecked()) {
                                ServiceGenerator.changeApiBaseUrl("https://api.trial.cargo-app.example/v2/");
                                Prefs.putString("base_url", "https://api.trial.cargo-app.example/v2/");
                            }

                            if (rdo_dev.isChecked()) {
                                ServiceGenerator.changeApiBaseUrl("https://api.dev.cargo-app.example/v2/");
                                Prefs.putString("base_url", "https://api.dev.cargo-app.example/v2/");
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

            total_click = 0;
        }
    }

    @Override
    public void initObjects() {
        boolean isLoggedIn = Prefs.getBoolean("isLogin", false);
        // The value saved under the key "imei" is the ANDROID_ID from Settings.Secure.
        String imei = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        Prefs.putString("imei", imei);

        // If the package lookup fails, the stack trace is printed, the version label and
        // "apps_version" stay unchanged, and start-up continues.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tv_version_apps.setText(packageInfo.versionName);
            Prefs.putString("apps_version", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A stored session skips the form. MainActivity is started, the saved base URL is
        // reapplied when it is non-empty, and this activity finishes so that back does not return
        // to login.
        if (isLoggedIn) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            if(!Prefs.getString("base_url", "").equalsIgnoreCase(""))
                ServiceGenerator.changeApiBaseUrl(Prefs.getString("base_url", ""));
            finish();
        }
    }

    @Override
    public void showProgress() {
        // Swaps the progress bar in for the login button, so the button cannot be pressed again
        // while a request runs.
        progressBar.setVisibility(View.VISIBLE);
        btn_login.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        btn_login.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean checkConnection() {
        // Returns false when the service is missing, when there is no active network, or when the
        // active network is not connected.
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = (manager != null) ? manager.getActiveNetworkInfo() : null;

        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onLoginMessage(String message, boolean success) {
        if (success) {
            startActivity(new Intent(this, MainActivity.class));
            // finish is delayed by 500 ms after MainActivity is started, rather than being called
            // straight away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else {
            // The failure path shows the message and restores the same views as hideProgress, so
            // the user can try again.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
            btn_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void usernameValidation(boolean valid) {
        // Only an invalid result produces a toast; a valid one does nothing here.
        if (!valid) {
            Toast.makeText(this, "Username tidak boleh kosong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void passwordValidation(boolean valid) {
        if (!valid) {
            Toast.makeText(this, "Password tidak boleh kosong", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Registers a vehicle number for the vendor whose id and name are kept in Prefs. The save button
 * checks connectivity first, then passes the vendor id and the typed number to
 * CreateTransporterPresenter. The presenter answers through onSuccessCreateTransporter or
 * onFailedCreateTransporter. Success closes the screen with RESULT_OK; failure keeps it open.
 */
package com.alvavio.android.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.mvp.ifc.CreateTransporterView;
import com.alvavio.android.mvp.imp.CreateTransporterPresenter;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Registers a new transporter (vehicle number) under the user's vendor; success returns RESULT_OK.
 */
public class CreateTransporterActivity extends MvpActivity<CreateTransporterView, CreateTransporterPresenter> implements CreateTransporterView {

    private EditText et_no_polisi;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_transporter);
        et_no_polisi = findViewById(R.id.et_no_polisi);
        initObjects();

        findViewById(R.id.btn_save).setOnClickListener(v -> {
            if (checkConnection()) {
                // The vendor id is stored as a string and parsed here; a missing value defaults to
                // "0", while a non-numeric stored value would throw NumberFormatException.
                getPresenter().processCreateTransporter(Integer.parseInt(Prefs.getString("vendorId", "0")), et_no_polisi.getText().toString());
            } else {
                // Offline presses send nothing and only show the connection error.
                Toast.makeText(this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public CreateTransporterPresenter createPresenter() {
        return new CreateTransporterPresenter();
    }

    @Override
    public void initObjects() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");

        ((TextView) findViewById(R.id.txt_vendor)).setText(Prefs.getString("vendorName", ""));
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public boolean checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onSuccessCreateTransporter(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // RESULT_OK is set before finish so the calling screen receives it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailedCreateTransporter(String msg) {
        // Failure keeps the screen and the typed number in place so the user can try again after
        // closing the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Info")
                .setMessage(msg)
                .setPositiveButton("Ok", null)
                .show();
    }
}

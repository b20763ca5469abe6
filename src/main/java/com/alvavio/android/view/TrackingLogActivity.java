/*
 * Reads location, accuracy, linked transporter and server URL from Prefs once, when the screen is
 * created, and shows them as one text block. Values that were never stored show as 0 or empty. One
 * button copies the block to the clipboard and another opens MapsActivity.
 */
package com.alvavio.android.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvavio.android.R;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Shows the stored tracking data (location, linked transporter, server), copies it, and opens the map.
 */
public class TrackingLogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_log);
        TextView txtLog = findViewById(R.id.txtLog);
        // The values are read only in onCreate, so they do not refresh while the screen stays
        // open.
        txtLog.setText("Latitude: " + Prefs.getDouble("latitude", 0)
                + "\nLongitude: " + Prefs.getDouble("longitude", 0)
                + "\nAkurasi: " + Prefs.getFloat("accuracy", 0)
                + "\nTransporter: " + Prefs.getString("vehicleNumber", "") + " (" + Prefs.getString("linkedTransporterId", "") + ")"
                + "\nServer: " + Prefs.getString("base_url", ""));
        findViewById(R.id.btnCopy).setOnClickListener(v -> {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("log", txtLog.getText()));
            Toast.makeText(this, "Log disalin", Toast.LENGTH_SHORT).show();
        });
        findViewById(R.id.btn_cek_map).setOnClickListener(v -> startActivity(new Intent(this, MapsActivity.class)));
    }
}

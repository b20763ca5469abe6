/*
 * Lets the user pick a pallet of one shipment and returns it once the presenter confirms it. The
 * shipment's boxes arrive as parcelables in the intent and are listed on screen; a pallet code
 * comes either from a single camera scan or from a dialog of the distinct pallet codes on those
 * boxes. Both paths go through checkPallet to the presenter; onScanSuccess returns the pallet code
 * and id with RESULT_OK and closes, while onScanFailed only shows the message.
 */
package com.alvavio.android.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ListView;
import android.widget.Toast;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListDetailShipmentAdapter;
import com.alvavio.android.model.DetailShipmentModel;
import com.alvavio.android.model.PalleteModel;
import com.alvavio.android.mvp.ifc.AddPalletView;
import com.alvavio.android.mvp.imp.AddPalletPresenter;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Picks a whole pallet of the shipment, scanned or chosen from the shipment's boxes, once the
 * server knows it; returns its code and id.
 */
public class AddPalletActivity extends MvpActivity<AddPalletView, AddPalletPresenter> implements AddPalletView {

    private DecoratedBarcodeView barcodeView;
    private CaptureManager captureManager;
    private ProgressDialog progressDialog;
    /**
     * Never null once initObjects has run: a missing extra gives an empty array.
     */
    private DetailShipmentModel.ShipmentBean.BoxesBean[] boxes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pallet);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        initObjects();
        // Created after the scanner view is found; the lifecycle methods below forward to it so
        // the camera stops on pause and restarts on resume.
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);

        // decodeSingle delivers one result, so each scan needs another tap.
        findViewById(R.id.btn_scan_pallet).setOnClickListener(v -> barcodeView.decodeSingle(result -> checkPallet(result.getText())));
        findViewById(R.id.btn_lookup_pallet).setOnClickListener(v -> {
            // The set drops repeated codes but keeps box order, e.g. A, B, A gives A, B; null and
            // empty codes are skipped.
            Set<String> codes = new LinkedHashSet<>();
            for (DetailShipmentModel.ShipmentBean.BoxesBean box : boxes)
                if (box.getPalletCode() != null && !box.getPalletCode().isEmpty()) codes.add(box.getPalletCode());
            final String[] items = codes.toArray(new String[0]);
            // With no pallet codes the dialog shows only its title.
            new AlertDialog.Builder(this).setTitle("Pilih Pallet").setItems(items, (d, i) -> checkPallet(items[i])).show();
        });
    }

    private void checkPallet(String code) {
        // Without a connection nothing is sent and only a toast is shown.
        if (checkConnection()) {
            getPresenter().scanPallet(getIntent().getStringExtra("do_shipment_id"), code);
        } else {
            Toast.makeText(this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public AddPalletPresenter createPresenter() {
        return new AddPalletPresenter();
    }

    @Override
    public void initObjects() {
        setTitle("Tambah Pallet " + getIntent().getStringExtra("do_shipment_code"));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");
        Parcelable[] raw = getIntent().getParcelableArrayExtra("shipment_box");
        // Arrays.copyOf retypes the Parcelable array; an element of another type throws
        // ArrayStoreException.
        boxes = raw == null ? new DetailShipmentModel.ShipmentBean.BoxesBean[0]
                : Arrays.copyOf(raw, raw.length, DetailShipmentModel.ShipmentBean.BoxesBean[].class);
        ((ListView) findViewById(R.id.lv_box)).setAdapter(new ListDetailShipmentAdapter(this, Arrays.asList(boxes)));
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
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onScanSuccess(PalleteModel.PalleteBean palleteBean) {
        // The result carries the pallet's code and id under pallet_code and pallet_id.
        setResult(RESULT_OK, new Intent().putExtra("pallet_code", palleteBean.getCode()).putExtra("pallet_id", palleteBean.getId()));
        finish();
    }

    @Override
    public void onScanFailed(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
}

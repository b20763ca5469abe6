/*
 * Collects the fields of a new shipment and submits it through CreateShipmentPresenter, either
 * tied to a DO or under a chosen project. Picker screens are started with startActivityForResult,
 * and their answers land in onActivityResult, which writes to the form and to the shared param
 * object. setDO fills in the DO id and project once the presenter resolves a scanned or picked DO
 * code. save copies the typed fields into param last and picks the with-DO or without-DO call from
 * the radio state. The presenter reports back through validateForm, getDOFailed and
 * onCreateMessage, with showProgress and hideProgress around the work.
 */
package com.alvavio.android.view;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alvavio.android.R;
import com.alvavio.android.model.CreateShipmentNoDoModel;
import com.alvavio.android.model.CreateShipmentParam;
import com.alvavio.android.mvp.ifc.CreateShipmentView;
import com.alvavio.android.mvp.imp.CreateShipmentPresenter;
import com.alvavio.android.utility.Constanta;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Creates a shipment without a DO (project picked first) or from a DO (scanned or picked).
 */
public class CreateShipmentActivity extends MvpActivity<CreateShipmentView, CreateShipmentPresenter> implements CreateShipmentView {
    /**
     * Request object built up over the screen's life: picker results and setDO write into it as
     * they arrive, and save adds the typed fields just before sending.
     */
    private final CreateShipmentParam param = new CreateShipmentParam();
    private RadioButton rdoWithDO;
    private DecoratedBarcodeView barcodeView;
    private ProgressDialog progressDialog;
    /**
     * Project that scopes the address book lookup; set by the project picker or by setDO, and 0
     * until one of them runs.
     */
    private int projectId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shipment);
        initObjects();
    }

    @Override public CreateShipmentPresenter createPresenter() {
        return new CreateShipmentPresenter();
    }

    @Override public void initObjects() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");
        rdoWithDO = findViewById(R.id.rdo_withdo);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        // Every listed control shares onClick, which branches on the view id.
        for (int id : new int[]{R.id.rdo_withdo, R.id.rdo_withoutdo, R.id.btn_scan_do, R.id.btn_lookup_do, R.id.btn_project,
                R.id.btn_transport_type, R.id.btn_service_type, R.id.btn_region, R.id.btn_etd, R.id.btn_eta,
                R.id.btn_lookup_origin, R.id.btn_lookup_destination, R.id.btn_save})
            findViewById(id).setOnClickListener(this::onClick);
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rdo_withdo:
            case R.id.rdo_withoutdo:
                // Both radio buttons run the same toggle, so the visible section follows the
                // with-DO button: checked shows the DO section and hides the project section,
                // unchecked does the reverse.
                findViewById(R.id.ll_do).setVisibility(rdoWithDO.isChecked() ? View.VISIBLE : View.GONE);
                findViewById(R.id.ll_project).setVisibility(rdoWithDO.isChecked() ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_scan_do:
                // The scanner is resumed for one decode and paused again in the callback, so the
                // camera runs just while a DO barcode is awaited; the scanned text goes to the
                // presenter as the DO code.
                barcodeView.resume();
                barcodeView.decodeSingle(result -> {
                    barcodeView.pause();
                    getPresenter().getDOData(result.getText());
                });
                break;
            case R.id.btn_lookup_do: pick(DialogDOActivity.class, Constanta.DO_DIALOG); break;
            case R.id.btn_project: pick(DialogProjectActivity.class, Constanta.PROJECT); break;
            case R.id.btn_transport_type: pick(DialogTransportTypeActivity.class, Constanta.TRANSPORT_TYPE); break;
            case R.id.btn_service_type: pick(DialogServiceTypeActivity.class, Constanta.SHIPMENT_SERVICE_TYPE); break;
            case R.id.btn_region: pick(DialogRegionActivity.class, Constanta.SHIPMENT_REGION); break;
            case R.id.btn_etd: pickDate(R.id.et_etd); break;
            case R.id.btn_eta: pickDate(R.id.et_eta); break;
            case R.id.btn_lookup_origin:
            case R.id.btn_lookup_destination:
                // Origin and destination share one lookup screen; the mode extra tells it which
                // side is being filled, and onActivityResult reads mode back from the returned
                // intent.
                startActivityForResult(new Intent(this, AddressBookLookupActivity.class).putExtra("projectId", projectId)
                        .putExtra("mode", v.getId() == R.id.btn_lookup_origin ? "origin" : "destination"), Constanta.ADDRESS_LOOKUP);
                break;
            case R.id.btn_save: save(); break;
        }
    }

    private void pick(Class<?> picker, int requestCode) {
        startActivityForResult(new Intent(this, picker), requestCode);
    }

    /**
     * Opens a date picker on today's date and writes the choice into the given field as
     * year-month-day.
     */
    private void pickDate(int field) {
        Calendar c = Calendar.getInstance();
        // The picker's month is 0-based, hence m + 1; %02d pads, so the first month and day 7
        // become "01" and "07".
        new DatePickerDialog(this, (view, y, m, d) -> set(field, String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Typed fields are read only here, at submit time. Project, DO, transport type, service type
     * and region are not read from the screen; they reach param only through earlier
     * onActivityResult or setDO calls.
     */
    private void save() {
        param.setPoCodes(text(R.id.et_po_codes));
        param.setNotes(text(R.id.et_notes));
        param.setCollie(text(R.id.et_collie));
        param.setActualWeight(text(R.id.et_actual_weight));
        param.setChargeableWeight(text(R.id.et_chargeable_weight));
        param.setVolumetricWeight(text(R.id.et_volumetric_weight));
        param.setEtd(text(R.id.et_etd));
        param.setEta(text(R.id.et_eta));
        param.setOrigin(text(R.id.et_origin));
        param.setOriginDetail(text(R.id.et_origin_company));
        param.setOriginAddress(text(R.id.et_origin_address));
        param.setOriginContact(text(R.id.et_origin_receiver));
        param.setOriginPhone(text(R.id.et_origin_phone));
        param.setDestination(text(R.id.et_destination));
        param.setDestinationDetail(text(R.id.et_destination_company));
        param.setDestinationAddress(text(R.id.et_destination_address));
        param.setDestinationContact(text(R.id.et_destination_receiver));
        param.setDestinationPhone(text(R.id.et_destination_phone));
        if (rdoWithDO.isChecked()) getPresenter().newShipmentWithDO(param);
        else getPresenter().newShipmentWithoutDO(param);
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }

    /**
     * Returns the value it wrote, so a picker result can go to the screen and into param in one
     * expression.
     */
    private String set(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
        return value;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both the form and param unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Fills the sender and receiver fields from the picked DO, then resolves its code the
            // same way a scan does; the DO id reaches param only through setDO, not here.
            case Constanta.DO_DIALOG:
                set(R.id.et_origin, data.getStringExtra("origin"));
                set(R.id.et_origin_receiver, data.getStringExtra("originContact"));
                set(R.id.et_origin_phone, data.getStringExtra("originPhone"));
                set(R.id.et_destination, data.getStringExtra("destination"));
                set(R.id.et_destination_receiver, data.getStringExtra("destinationContact"));
                set(R.id.et_destination_phone, data.getStringExtra("destinationPhone"));
                getPresenter().getDOData(data.getStringExtra("customerDoCode"));
                break;
            case Constanta.PROJECT:
                // A missing extra yields 0, which is also stored in param as "0".
                projectId = data.getIntExtra("projectId", 0);
                param.setProjectId(String.valueOf(projectId));
                set(R.id.btn_project, data.getStringExtra("projectName"));
                break;
            case Constanta.TRANSPORT_TYPE: param.setTransporterType(set(R.id.btn_transport_type, data.getStringExtra("transportType"))); break;
            case Constanta.SHIPMENT_SERVICE_TYPE: param.setServiceType(set(R.id.btn_service_type, data.getStringExtra("serviceType"))); break;
            case Constanta.SHIPMENT_REGION: param.setRegion(set(R.id.btn_region, data.getStringExtra("region"))); break;
            case Constanta.ADDRESS_LOOKUP:
                // Any mode other than "origin", including a missing one, fills the destination
                // fields.
                boolean origin = "origin".equals(data.getStringExtra("mode"));
                set(origin ? R.id.et_origin : R.id.et_destination, data.getStringExtra("address_name"));
                set(origin ? R.id.et_origin_company : R.id.et_destination_company, data.getStringExtra("address_detail"));
                set(origin ? R.id.et_origin_address : R.id.et_destination_address, data.getStringExtra("address_address"));
                set(origin ? R.id.et_origin_receiver : R.id.et_destination_receiver, data.getStringExtra("address_contact"));
                set(origin ? R.id.et_origin_phone : R.id.et_destination_phone, data.getStringExtra("address_phone"));
                break;
        }
    }

    @Override public void validateForm(String message, String fieldName, boolean valid) {
        // Only failures are shown; a valid result gives no feedback here.
        if (!valid) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the resolved DO id in param and its project for the address lookup, and shows the DO
     * code on the lookup button.
     */
    @Override public void setDO(int id, String code, int projectId) {
        param.setDoId(String.valueOf(id));
        this.projectId = projectId;
        set(R.id.btn_lookup_do, code);
    }

    @Override public void getDOFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override public void onCreateMessage(String message, String trackingCode, boolean success) {
        // The dialog can't be cancelled, so the user must press Ok; the screen closes only when
        // success is true, otherwise the form stays for correction. An empty tracking code leaves
        // just the message.
        new AlertDialog.Builder(this).setMessage(trackingCode.isEmpty() ? message : message + "\nKode Tracking: " + trackingCode)
                .setCancelable(false).setPositiveButton("Ok", (d, w) -> { if (success) finish(); }).show();
    }

    @Override public void onCreateMessage(CreateShipmentNoDoModel model, boolean success) {
        hideProgress();
        // Hides the progress dialog before delegating, so the alert is not left behind it.
        onCreateMessage(model.getMessage(), model.getShipment().getCode(), success);
    }

    @Override public boolean checkConnection() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo n = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return n != null && n.isConnected();
    }

    @Override public void showProgress() {
        progressDialog.show();
    }

    @Override public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override protected void onPause() {
        super.onPause();
        // Stops the camera when the screen leaves the foreground, in case a scan was still
        // waiting.
        barcodeView.pause();
    }
}

/*
 * Lists shipments loaded by LinkedShipmentPresenter and opens DetailLinkedShipmentActivity for
 * one, chosen from the list or found by a typed or scanned code. First pages go through
 * setListShipment and later pages through addListShipment, with setPage telling the scroll
 * listener whether more remain. A search hit arrives in searchShipmentResult, which builds a row
 * and opens it the same way a tap does. When the detail screen returns RESULT_OK, the list is
 * reloaded and RESULT_OK is passed on to this screen's caller. A CaptureManager drives the scanner
 * and needs the lifecycle calls forwarded to it.
 */
package com.alvavio.android.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.ResultPoint;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListLinkedShipmentAdapter;
import com.alvavio.android.model.ListShipmentModel;
import com.alvavio.android.model.RowShipment;
import com.alvavio.android.mvp.ifc.LinkedShipmentView;
import com.alvavio.android.mvp.imp.LinkedShipmentPresenter;
import com.alvavio.android.utility.Constanta;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The linked transporter's in-transit shipments; a row or a shipment found online opens its
 * delivery (POD) or transfer (POT) screen.
 */
public class LinkedShipmentActivity extends MvpActivity<LinkedShipmentView, LinkedShipmentPresenter> implements LinkedShipmentView {

    private ListView lv_shipment;
    private EditText txtSearchShipment;
    private DecoratedBarcodeView barcodeView;
    private CaptureManager captureManager;
    private ProgressDialog progressDialog;
    private ListLinkedShipmentAdapter adapter;
    private List<RowShipment> listShipment = new ArrayList<>();
    private int current_page;
    private int total_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linked_shipment);
        // Views are looked up before initObjects, which attaches listeners to them.
        lv_shipment = findViewById(R.id.lv_shipment);
        txtSearchShipment = findViewById(R.id.txtSearchShipment);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        initObjects();
        captureManager = new CaptureManager(this, barcodeView);
        // CaptureManager controls the scanner view and takes its scan settings from the launching
        // intent and saved state.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);

        // Starting offline leaves the empty list and shows a toast; pulling to refresh calls the
        // presenter again later.
        if (checkConnection()) getPresenter().loadLinkedShipment();
        else Toast.makeText(this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
    }

    @Override
    public LinkedShipmentPresenter createPresenter() {
        return new LinkedShipmentPresenter();
    }

    @Override
    public void initObjects() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");
        // Installs an adapter over the empty list before the search watcher is added, because the
        // watcher uses the adapter without a null check; this also shows the no-items text.
        setListShipment(listShipment);

        txtSearchShipment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters only the rows already loaded; the check button searches online instead.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        findViewById(R.id.btnCheckShipment).setOnClickListener(v -> getPresenter().searchLinkedShipment(txtSearchShipment.getText().toString()));
        // Each press decodes one barcode. Setting the text also filters the list through the
        // watcher, and the code is then searched online.
        findViewById(R.id.btn_scan).setOnClickListener(v -> barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                txtSearchShipment.setText(result.getText());
                getPresenter().searchLinkedShipment(result.getText());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) { }
        }));

        final SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getPresenter().loadLinkedShipment();
            // The spinner is cleared immediately, not when the reload finishes.
            swipeRefreshLayout.setRefreshing(false);
        });

        // The row is taken from the adapter, so a tap on a filtered list opens the row that is
        // shown.
        lv_shipment.setOnItemClickListener((parent, view, position, id) -> openDetail((RowShipment) adapter.getItem(position)));
        lv_shipment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Same paging rule as the pickers: with 30 rows loaded, the last visible index
                // must be at least 19, and a request is made only while current_page < total_page.
                if (state == SCROLL_STATE_IDLE && lv_shipment.getLastVisiblePosition() >= lv_shipment.getCount() - 11 && current_page < total_page)
                    getPresenter().loadLinkedShipmentMore(current_page + 1);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) { }
        });
    }

    /**
     * Passes the row's fields as extras for the detail screen; the request code lets
     * onActivityResult recognise its return.
     */
    private void openDetail(RowShipment row) {
        Intent intent = new Intent(this, DetailLinkedShipmentActivity.class);
        intent.putExtra("shipmentId", row.getShipment_id());
        intent.putExtra("shipmentCode", row.getShipment_code());
        intent.putExtra("origin", row.getOrigin_shipment());
        intent.putExtra("destination", row.getDestination_shipment());
        intent.putExtra("originAddress", row.getOrigin_address());
        intent.putExtra("destinationAddress", row.getDestination_address());
        intent.putExtra("originAddressDetail", row.getOrigin_address_detail());
        intent.putExtra("destinationAddressDetail", row.getDestination_address_detail());
        intent.putExtra("vehicleNumber", row.getVehicle_number());
        intent.putExtra("transporterId", row.getTransporterId());
        intent.putExtra("containerCode", row.getContainer_code());
        intent.putExtra("customer_id", row.getCustomerId());
        intent.putExtra("koli_id", row.getKoli_id());
        intent.putExtra("box", row.getItemsAsBoxes());
        startActivityForResult(intent, Constanta.DETAIL_LINKED_SHIPMENT);
    }

    @Override
    public void setListShipment(List<RowShipment> items) {
        // Copies the rows into a new list and adapter; later pages are appended to this list. The
        // empty-state text reflects only this first page.
        listShipment = new ArrayList<>(items);
        adapter = new ListLinkedShipmentAdapter(this, listShipment);
        lv_shipment.setAdapter(adapter);
        findViewById(R.id.text_no_items).setVisibility(listShipment.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addListShipment(List<RowShipment> items) {
        // Appends to the list instance held since setListShipment; the empty-state text is not
        // updated here.
        listShipment.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPage(int page, int total_pages) {
        current_page = page;
        total_page = total_pages;
    }

    @Override
    public void searchShipmentResult(ListShipmentModel.ShipmentsBean s) {
        // Converts a search result into the list's row type so openDetail serves both paths; a
        // shipment without a delivery order gets "-" as its DO code.
        RowShipment row = new RowShipment(s.getId(), s.getCode(),
                s.getDeliveryOrder() != null ? s.getDeliveryOrder().getCustomerDoCode() : "-",
                s.getOrigin().getOrigin(), s.getDestination().getDestination(),
                s.getOrigin().getOriginAddress(), s.getDestination().getDestinationAddress(),
                s.getOrigin().getOriginCompany(), s.getDestination().getDestinationCompany(),
                s.getTransporter().getCode(), s.getTransporter().getContainerCode(),
                s.getKoliId(), s.getLastPackingId(), s.getCustomer().getId(),
                Integer.valueOf(s.getTransporter().getId()), s.getBoxes(), s.getEtd(), s.getEta());
        // awb is not a constructor argument, so it is set separately before opening.
        row.setAwb(s.getAwb());
        openDetail(row);
    }

    @Override
    public void makeToast(String msg, int length) {
        Toast.makeText(this, msg, length).show();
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
        // A null manager is treated as offline.
        NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful detail result marks this screen's result OK and reloads from the first
        // page; a cancelled return changes nothing.
        if (requestCode == Constanta.DETAIL_LINKED_SHIPMENT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            getPresenter().loadLinkedShipment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding lifecycle calls lets CaptureManager stop the camera on pause, restart it on
        // resume and release it on destroy.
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
}

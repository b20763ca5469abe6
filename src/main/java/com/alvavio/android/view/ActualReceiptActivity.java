/*
 * Shows the delivered shipments of one company waiting for an actual receipt, with a search box
 * over them. setListShipment and addListShipment fill rowShipments, and each change reruns the
 * adapter filter with the current search text so the shown rows follow both the data and the
 * search. Tapping a row starts the receipt upload, and any RESULT_OK coming back reloads the list;
 * swiping also reloads it, and the adapter's delete callback drops one shipment from the local
 * store and from the list.
 */
package com.alvavio.android.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListActualAdapter;
import com.alvavio.android.model.RowShipment;
import com.alvavio.android.model.realm.ActualReceipt;
import com.alvavio.android.mvp.ifc.ActualReceiptView;
import com.alvavio.android.mvp.imp.ActualReceiptPresenter;
import com.alvavio.android.utility.Constanta;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivered shipments waiting for their actual receipt, for the active company; a row opens
 * UploadARActivity, the menu opens the other shipments.
 */
public class ActualReceiptActivity extends MvpActivity<ActualReceiptView, ActualReceiptPresenter> implements ActualReceiptView {
    private ListView lv_actual;
    private EditText et_search;
    private TextView text_no_items;
    private ProgressDialog progressDialog;
    /**
     * Single backing list handed to the adapter; it is only cleared, filled or pruned in place,
     * never replaced.
     */
    private final List<RowShipment> rowShipments = new ArrayList<>();
    private ListActualAdapter listActualAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actual_receipt);
        initObjects();
        // The company id is set before the first load so that load already uses it.
        presenter.setSelectCompanyId(getIntent().getStringExtra("activeCompanyId"));
        presenter.loadListActual();
    }

    @Override
    public ActualReceiptPresenter createPresenter() {
        return new ActualReceiptPresenter();
    }

    @Override
    public void initObjects() {
        lv_actual = findViewById(R.id.lv_actual);
        et_search = findViewById(R.id.et_search);
        text_no_items = findViewById(R.id.text_no_items);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");
        listActualAdapter = new ListActualAdapter(this, rowShipments, shipmentId -> {
            // Drops the shipment's local record, as UploadARActivity does, and its row.
            Realm realm = Realm.getDefaultInstance();
            // Deletes every local ActualReceipt with that id; if none exists the transaction
            // changes nothing.
            realm.executeTransaction(r -> r.where(ActualReceipt.class).equalTo("id", shipmentId).findAll().deleteAllFromRealm());
            realm.close();
            // Row ids are strings, so the numeric id is compared as its decimal text, e.g. 42
            // matches "42".
            rowShipments.removeIf(row -> row.getShipment_id().equals(String.valueOf(shipmentId)));
            listActualAdapter.getFilter().filter(et_search.getText().toString());
        });
        lv_actual.setAdapter(listActualAdapter);
        lv_actual.setOnItemClickListener((adapterView, view, i, l) -> {
            // The row comes from the adapter, not rowShipments, because the clicked position
            // counts only the rows left after filtering; parseInt throws on a non-numeric shipment
            // id.
            RowShipment row = (RowShipment) listActualAdapter.getItem(i);
            startActivityForResult(new Intent(this, UploadARActivity.class)
                    .putExtra("shipmentId", Integer.parseInt(row.getShipment_id()))
                    .putExtra("shipmentCode", row.getShipment_code()), Constanta.REQUEST_ACTUAL_RECEIPT);
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                listActualAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            presenter.loadListActual();
            // The swipe spinner stops at once; it does not wait for the load to finish.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item carries R.id.menu_ar so onOptionsItemSelected can match it.
        menu.add(Menu.NONE, R.id.menu_ar, Menu.NONE, "AR Lain").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_ar) return super.onOptionsItemSelected(item);
        startActivityForResult(new Intent(this, ActualReceiptLainActivity.class), Constanta.REQUEST_ACTUAL_RECEIPT_LAIN);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both UploadARActivity and ActualReceiptLainActivity answer RESULT_OK after an upload.
        if (resultCode == RESULT_OK) presenter.loadListActual();
    }

    @Override
    public void setListShipment(List<RowShipment> tempRowShipmentList) {
        // The empty-list message follows the unfiltered list, so a search with no hits shows no
        // rows and no message.
        rowShipments.clear();
        rowShipments.addAll(tempRowShipmentList);
        text_no_items.setVisibility(rowShipments.isEmpty() ? View.VISIBLE : View.GONE);
        listActualAdapter.getFilter().filter(et_search.getText().toString());
    }

    @Override
    public void addListShipment(List<RowShipment> tempRowShipmentList) {
        // Appends a page without touching the empty-list message.
        rowShipments.addAll(tempRowShipmentList);
        listActualAdapter.getFilter().filter(et_search.getText().toString());
    }

    @Override
    public void setPage(int page, int total_pages) {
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
        // Checks only that an active network reports itself connected, not that the server can be
        // reached.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}

/*
 * Lists the other shipments waiting for an actual receipt, loading one page at a time.
 * setListShipment appends the rows it is given and setPage records the page reached and the page
 * count; scrolling to the last row while idle asks for the next page, and page 1 clears the list
 * first. A row starts the receipt upload, and a successful upload reloads from page 1 and sets
 * this screen's own result to RESULT_OK.
 */
package com.alvavio.android.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListActualAdapter;
import com.alvavio.android.model.RowShipment;
import com.alvavio.android.mvp.ifc.ActualReceiptLainView;
import com.alvavio.android.mvp.imp.ActualReceiptLainPresenter;
import com.alvavio.android.utility.Constanta;

import java.util.ArrayList;
import java.util.List;

/**
 * Other shipments waiting for their actual receipt, page by page; a row opens UploadARActivity and
 * an upload ends with RESULT_OK for the caller.
 */
public class ActualReceiptLainActivity extends MvpActivity<ActualReceiptLainView, ActualReceiptLainPresenter> implements ActualReceiptLainView {
    private ListView lv_actual;
    private TextView text_no_items;
    private ProgressDialog progressDialog;
    private final List<RowShipment> rowShipments = new ArrayList<>();
    private ListActualAdapter listActualAdapter;
    /**
     * Both stay 0 until setPage is first called, so the scroll check cannot load further pages
     * before a reply.
     */
    private int current_page;
    private int total_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actual_receipt_lain);
        initObjects();
        loadPage(1);
    }

    @Override
    public ActualReceiptLainPresenter createPresenter() {
        return new ActualReceiptLainPresenter();
    }

    @Override
    public void initObjects() {
        lv_actual = findViewById(R.id.lv_actual);
        text_no_items = findViewById(R.id.text_no_items);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");
        // These shipments have no local record to delete.
        listActualAdapter = new ListActualAdapter(this, rowShipments, shipmentId -> {
        });
        lv_actual.setAdapter(listActualAdapter);
        lv_actual.setOnItemClickListener((adapterView, view, i, l) -> {
            // This screen never runs the adapter filter, so the position indexes rowShipments
            // directly.
            RowShipment row = rowShipments.get(i);
            startActivityForResult(new Intent(this, UploadARActivity.class)
                    .putExtra("shipmentId", Integer.parseInt(row.getShipment_id()))
                    .putExtra("shipmentCode", row.getShipment_code()), Constanta.REQUEST_ACTUAL_RECEIPT);
        });
        lv_actual.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                // Example: 20 rows, last visible position 19, page 1 of 3: the check passes and
                // page 2 is requested.
                if (state == SCROLL_STATE_IDLE && lv_actual.getLastVisiblePosition() >= lv_actual.getCount() - 1 && current_page < total_page) {
                    loadPage(current_page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadPage(1);
            // The spinner stops at once instead of waiting for the reload.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    private void loadPage(int page) {
        // Page 1 clears first because setListShipment always appends; later pages add to what is
        // there.
        if (page == 1) rowShipments.clear();
        presenter.loadShipmentForAR(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the upload screen count; other request codes are ignored.
        if (requestCode == Constanta.REQUEST_ACTUAL_RECEIPT && resultCode == RESULT_OK) {
            // Tells the caller an upload happened, which ActualReceiptActivity uses to reload its
            // own list.
            setResult(RESULT_OK);
            loadPage(1);
        }
    }

    @Override
    public void setListShipment(List<RowShipment> items) {
        rowShipments.addAll(items);
        listActualAdapter.notifyDataSetChanged();
        // The empty message shows only when no loaded page held rows.
        text_no_items.setVisibility(rowShipments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPage(int page, int total_pages) {
        current_page = page;
        total_page = total_pages;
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
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}

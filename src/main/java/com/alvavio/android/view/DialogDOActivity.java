/*
 * Shows a searchable, paged list of DOs loaded by DialogDOPresenter and returns the tapped one to
 * the caller. The first page arrives through setListDO and later pages through addListDO. setPage
 * records how far loading has gone, so the scroll listener knows whether to ask for more. A tap
 * packs the DO's id, customer code and origin and destination contacts into the result and
 * finishes.
 */
package com.alvavio.android.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvavio.android.R;
import com.alvavio.android.adapter.ListDOAdapter;
import com.alvavio.android.model.RowDO;
import com.alvavio.android.mvp.ifc.DialogDOView;
import com.alvavio.android.mvp.imp.DialogDOPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker for an unloaded DO; a row tap returns its code and its sender and receiver with RESULT_OK.
 */
public class DialogDOActivity extends MvpActivity<DialogDOView, DialogDOPresenter> implements DialogDOView {
    private ListView lv_do;
    private ListDOAdapter listDOAdapter;
    /**
     * Backing list for the adapter; replaced on each first-page load and appended to for later
     * pages.
     */
    private List<RowDO> list = new ArrayList<>();
    /**
     * Last loaded page and page count reported by setPage; both are 0 before the first report,
     * which blocks paging.
     */
    private int current_page, total_page;
    private ProgressDialog progressDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_do_transport);
        initObjects();
        getPresenter().loadListDO();
    }

    @Override public DialogDOPresenter createPresenter() {
        return new DialogDOPresenter();
    }

    @Override public void initObjects() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");
        lv_do = findViewById(R.id.lv_do_transport_shipment);
        EditText et_search = findViewById(R.id.et_search);
        et_search.setHint("Cari Kode DO");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The adapter exists only after the first page arrives, so text typed before then
                // filters nothing.
                if (listDOAdapter != null) listDOAdapter.getFilter().filter(s);
            }

            @Override public void afterTextChanged(Editable editable) {}
        });
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Reloads from the first page; the spinner is cleared at once rather than when the load
        // completes.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getPresenter().loadListDO();
            swipeRefreshLayout.setRefreshing(false);
        });
        lv_do.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView v, int state) {
                // Asks for the next page when scrolling stops within about ten rows of the end.
                // With 20 rows loaded, the last visible index must be at least 9; at page 2 of 3
                // this requests page 3, and at page 3 of 3 nothing.
                if (state == SCROLL_STATE_IDLE && v.getLastVisiblePosition() >= v.getCount() - 11 && current_page < total_page)
                    getPresenter().loadListDOMore(current_page + 1);
            }

            @Override public void onScroll(AbsListView v, int i, int i1, int i2) {}
        });
        lv_do.setOnItemClickListener((parent, view, i, l) -> {
            // Reads the row through the parent, so a tap on a filtered list returns the row shown
            // at that position.
            RowDO row = (RowDO) parent.getItemAtPosition(i);
            setResult(RESULT_OK, new Intent().putExtra("doId", row.getId()).putExtra("customerDoCode", row.getCustomerDoCode())
                    .putExtra("origin", row.getOrigin()).putExtra("originContact", row.getOriginContact()).putExtra("originPhone", row.getOriginPhone())
                    .putExtra("destination", row.getDestination()).putExtra("destinationContact", row.getDestinationContact())
                    .putExtra("destinationPhone", row.getDestinationPhone()));
            finish();
        });
    }

    @Override public void setListDO(List<RowDO> rows) {
        // A fresh list and adapter replace the old ones, so each first-page load starts the list
        // over.
        list = new ArrayList<>(rows);
        listDOAdapter = new ListDOAdapter(this, list);
        lv_do.setAdapter(listDOAdapter);
    }

    @Override public void addListDO(List<RowDO> rows) {
        list.addAll(rows);
        // Appends to the list instance handed to the adapter in setListDO, so this relies on
        // setListDO having run first.
        listDOAdapter.notifyDataSetChanged();
    }

    @Override public void setPage(int page, int total_pages) {
        current_page = page;
        total_page = total_pages;
    }

    @Override public boolean checkConnection() {
        NetworkInfo n = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return n != null && n.isConnected();
    }

    @Override public void showProgress() {
        progressDialog.show();
    }

    @Override public void hideProgress() {
        progressDialog.dismiss();
    }
}

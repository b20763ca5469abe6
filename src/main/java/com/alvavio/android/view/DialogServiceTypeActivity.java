/*
 * Shows a searchable list of service types loaded by DialogServiceTypePresenter and returns the
 * tapped one's name under "serviceType" with RESULT_OK. It reuses the transport type layout, hence
 * the transport type view ids. setListServiceType installs the whole list at once, and pulling to
 * refresh asks the presenter to load it again. Search text filters the loaded rows through the
 * adapter.
 */
package com.alvavio.android.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvavio.android.R;
import com.alvavio.android.adapter.ListServiceTypeAdapter;
import com.alvavio.android.model.RowServiceType;
import com.alvavio.android.mvp.ifc.DialogServiceTypeView;
import com.alvavio.android.mvp.imp.DialogServiceTypePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Service type picker; a row tap returns its name under "serviceType" with RESULT_OK.
 */
public class DialogServiceTypeActivity extends MvpActivity<DialogServiceTypeView, DialogServiceTypePresenter> implements DialogServiceTypeView {
    private ListView lv_service_type;
    private ListServiceTypeAdapter listSTAdapter;
    private ProgressDialog progressDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the transport type picker, so its list id is
        // lv_transport_type.
        setContentView(R.layout.activity_dialog_transport_type);
        initObjects();
        getPresenter().loadListServiceType();
    }

    @Override public DialogServiceTypePresenter createPresenter() {
        return new DialogServiceTypePresenter();
    }

    @Override public void initObjects() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");
        lv_service_type = findViewById(R.id.lv_transport_type);
        EditText et_search = findViewById(R.id.et_search);
        et_search.setHint("Cari Tipe Layanan");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The adapter exists only after the first load, so earlier typing is ignored.
                if (listSTAdapter != null) listSTAdapter.getFilter().filter(s);
            }

            @Override public void afterTextChanged(Editable editable) {}
        });
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Reloads the whole list; the spinner is cleared immediately, not when loading ends.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getPresenter().loadListServiceType();
            swipeRefreshLayout.setRefreshing(false);
        });
        lv_service_type.setOnItemClickListener((parent, view, i, l) -> {
            // Only the row's name goes back to the caller.
            setResult(RESULT_OK, new Intent().putExtra("serviceType", ((RowServiceType) parent.getItemAtPosition(i)).getName()));
            finish();
        });
    }

    @Override public void setListServiceType(List<RowServiceType> rows) {
        // A new adapter over a copy of the rows replaces the old one on every load, including
        // refreshes.
        listSTAdapter = new ListServiceTypeAdapter(this, new ArrayList<>(rows));
        lv_service_type.setAdapter(listSTAdapter);
    }

    @Override public void addListServiceType(List<RowServiceType> rows) {}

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

/*
 * Shows a searchable list of regions loaded by DialogRegionPresenter and returns the tapped
 * region's name to the caller. The list arrives in one piece through setListRegion; the screen has
 * no scroll paging or pull to refresh. Search text is passed to the adapter's filter. The caller
 * receives the name under "region" with RESULT_OK.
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

import com.alvavio.android.R;
import com.alvavio.android.adapter.ListRegionAdapter;
import com.alvavio.android.model.RowRegion;
import com.alvavio.android.mvp.ifc.DialogRegionView;
import com.alvavio.android.mvp.imp.DialogRegionPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker; a row tap returns its name under "region" with RESULT_OK.
 */
public class DialogRegionActivity extends MvpActivity<DialogRegionView, DialogRegionPresenter> implements DialogRegionView {
    private ListView lv_region;
    private ListRegionAdapter listRegionAdapter;
    /**
     * Progress dialog shown and hidden by the presenter through showProgress and hideProgress.
     */
    private ProgressDialog progressDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_region);
        initObjects();
        getPresenter().loadListRegion();
    }

    @Override public DialogRegionPresenter createPresenter() {
        return new DialogRegionPresenter();
    }

    @Override public void initObjects() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");
        lv_region = findViewById(R.id.lv_region);
        EditText et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The adapter is null until the region list arrives, so typing before then does
                // nothing.
                if (listRegionAdapter != null) listRegionAdapter.getFilter().filter(s);
            }

            @Override public void afterTextChanged(Editable editable) {}
        });
        lv_region.setOnItemClickListener((parent, view, i, l) -> {
            // Only the region's name is returned, not the whole row.
            setResult(RESULT_OK, new Intent().putExtra("region", ((RowRegion) parent.getItemAtPosition(i)).getName()));
            finish();
        });
    }

    @Override public void setListRegion(List<RowRegion> rows) {
        // Each call builds a new adapter over a copy of the rows, replacing whatever list was
        // shown before.
        listRegionAdapter = new ListRegionAdapter(this, new ArrayList<>(rows));
        lv_region.setAdapter(listRegionAdapter);
    }

    @Override public void addListRegion(List<RowRegion> rows) {}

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

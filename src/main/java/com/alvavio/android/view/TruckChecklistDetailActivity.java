/*
 * Shows the checklist items of one truck inspection, whose id arrives in the int extra
 * "inspection-id". After binding the views and preparing the dialog and an empty list, onCreate
 * asks the presenter to load that inspection. The presenter calls back into showDetail, which puts
 * the inspection's checklist into a new adapter. The presenter can call the progress and
 * connectivity methods while it works.
 */
package com.alvavio.android.view;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListChecklistAdapter;
import com.alvavio.android.model.TruckChecklist;
import com.alvavio.android.model.TruckInspection;
import com.alvavio.android.mvp.ifc.TruckInspectionDetailView;
import com.alvavio.android.mvp.imp.TruckInspectionDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class TruckChecklistDetailActivity extends MvpActivity<TruckInspectionDetailView, TruckInspectionDetailPresenter> implements TruckInspectionDetailView {

    @BindView(R.id.lv_checklist) ListView lv_checklist;
    private ProgressDialog progressDialog;
    private List<TruckChecklist> checklists;
    private ListChecklistAdapter listChecklistAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_checklist_detail);
        ButterKnife.bind(this);
        initObjects();
        // Bundle.getInt returns 0 when the key is absent, so a caller without this extra requests
        // inspection 0.
        presenter.loadDetail(getIntent().getExtras().getInt("inspection-id"));
    }

    @Override
    public void showDetail(TruckInspection truckInspection) {
        // The field is cleared and then pointed at the inspection's own list, which the new
        // adapter shows directly.
        this.checklists.clear();
        this.checklists = truckInspection.getChecklist();
        listChecklistAdapter = new ListChecklistAdapter(TruckChecklistDetailActivity.this,this.checklists);
        lv_checklist.setAdapter(listChecklistAdapter);
    }

    @Override
    public TruckInspectionDetailPresenter createPresenter() {
        return new TruckInspectionDetailPresenter();
    }

    @Override
    public void initObjects() {
        progressDialog = new ProgressDialog(TruckChecklistDetailActivity.this);
        progressDialog.setMessage("Silahkan tunggu...");
        // Starts as an empty list so that showDetail can clear it on its first call.
        checklists = new ArrayList<>();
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
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}

/*
 * Shows the list of truck inspections and lets the user open one or start a new checklist. The
 * Mosby base class gets its presenter from createPresenter. onCreate binds the views, prepares the
 * progress dialog and the list, then asks the presenter to refresh, and onResume asks again, so
 * the list is fetched each time the screen comes back to the front. The presenter answers through
 * the view methods, mainly refreshList, which puts a new adapter on the list. Tapping a row opens
 * the detail screen with that inspection's id.
 */
package com.alvavio.android.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListTruckInspectionAdapter;
import com.alvavio.android.model.TruckInspection;
import com.alvavio.android.mvp.TruckChecklistPresenter;
import com.alvavio.android.mvp.TruckChecklistView;

import java.util.ArrayList;

public class TruckChecklistActivity extends MvpActivity<TruckChecklistView, TruckChecklistPresenter> implements TruckChecklistView {

    @BindView(R.id.lv_checklist) ListView lv_checklist;
    @BindView(R.id.text_no_items) TextView text_no_items;
    private ProgressDialog progressDialog;
    /**
     * Holds the list last passed to refreshList; the current adapter reads this same object.
     */
    private ArrayList<TruckInspection> rowInspections;
    private ListTruckInspectionAdapter listTruckInspectionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truck_checklist);
        // Views must be bound before initObjects and before the presenter can call back into
        // refreshList, which uses lv_checklist.
        ButterKnife.bind(this);
        initObjects();
        // onResume always follows onCreate, so a fresh start requests the list twice.
        presenter.refreshTruckChecklist();
    }

    @Override
    public TruckChecklistPresenter createPresenter() {
        return new TruckChecklistPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.refreshTruckChecklist();
    }

    @Override
    public void initObjects() {
        progressDialog = new ProgressDialog(TruckChecklistActivity.this);
        progressDialog.setMessage("Silahkan tunggu...");
        rowInspections = new ArrayList<>();
    }

    @OnClick(R.id.btn_add_checklist) public void addNewChecklist() {
        Intent intent = new Intent(TruckChecklistActivity.this, AddNewTruckChecklistActivity.class);
        startActivity(intent);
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
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void refreshList(ArrayList<TruckInspection> rowInspections) {
        // Each call builds a new adapter instead of notifying the old one, and the item listener
        // below reads from this newest adapter.
        this.rowInspections.clear();
        this.rowInspections = rowInspections;
        listTruckInspectionAdapter = new ListTruckInspectionAdapter(TruckChecklistActivity.this, this.rowInspections);
        lv_checklist.setAdapter(listTruckInspectionAdapter);
        lv_checklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TruckInspection item = (TruckInspection) listTruckInspectionAdapter.getItem(position);
                Intent intent = new Intent(TruckChecklistActivity.this, TruckChecklistDetailActivity.class);
                // TruckChecklistDetailActivity reads this same key back with Bundle.getInt.
                intent.putExtra("inspection-id", item.getId());
                startActivity(intent);
            }
        });

        // An empty list shows the no-items text instead of leaving a blank screen.
        if(this.rowInspections.size() != 0) {
            text_no_items.setVisibility(View.GONE);
        } else {
            text_no_items.setVisibility(View.VISIBLE);
        }
    }
}

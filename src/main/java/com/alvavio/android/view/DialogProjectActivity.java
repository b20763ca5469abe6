/*
 * Shows a searchable, paged list of projects loaded by DialogProjectPresenter and returns the
 * tapped project's id and name to the caller. setListProject installs the first page and
 * addListProject appends later ones. setPage records the current and total page, which the scroll
 * listener checks before requesting more. Typing in the search box filters the loaded rows through
 * the adapter.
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

import com.alvavio.android.R;
import com.alvavio.android.adapter.ListProjectAdapter;
import com.alvavio.android.model.RowProject;
import com.alvavio.android.mvp.ifc.DialogProjectView;
import com.alvavio.android.mvp.imp.DialogProjectPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Project picker; a row tap returns the project's id and name with RESULT_OK.
 */
public class DialogProjectActivity extends MvpActivity<DialogProjectView, DialogProjectPresenter> implements DialogProjectView {
    private ListView lv_project;
    private ListProjectAdapter listProjectAdapter;
    /**
     * Backing list for the adapter; replaced by setListProject and appended to by addListProject.
     */
    private List<RowProject> list = new ArrayList<>();
    /**
     * Last loaded page and page count; both are 0 until setPage runs, so no extra page is
     * requested before the first load reports.
     */
    private int current_page, total_page;
    private ProgressDialog progressDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_project);
        initObjects();
        getPresenter().loadListProject();
    }

    @Override public DialogProjectPresenter createPresenter() {
        return new DialogProjectPresenter();
    }

    @Override public void initObjects() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");
        lv_project = findViewById(R.id.lv_project);
        EditText et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The adapter is created only when the first page arrives, so earlier typing is
                // ignored.
                if (listProjectAdapter != null) listProjectAdapter.getFilter().filter(s);
            }

            @Override public void afterTextChanged(Editable editable) {}
        });
        lv_project.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView v, int state) {
                // Requests the next page once scrolling stops near the end: with 15 rows loaded,
                // the last visible index must reach 4. At page 1 of 1 nothing is requested.
                if (state == SCROLL_STATE_IDLE && v.getLastVisiblePosition() >= v.getCount() - 11 && current_page < total_page)
                    getPresenter().loadMoreListProject(current_page + 1);
            }

            @Override public void onScroll(AbsListView v, int i, int i1, int i2) {}
        });
        lv_project.setOnItemClickListener((parent, view, i, l) -> {
            // The row comes from the parent at the tapped position, so it matches what the
            // filtered list shows.
            RowProject row = (RowProject) parent.getItemAtPosition(i);
            setResult(RESULT_OK, new Intent().putExtra("projectId", row.getProject_id()).putExtra("projectName", row.getProject_name()));
            finish();
        });
    }

    @Override public void setListProject(List<RowProject> rows) {
        // Each first-page load builds a new list and adapter, replacing the previous ones.
        list = new ArrayList<>(rows);
        listProjectAdapter = new ListProjectAdapter(this, list);
        lv_project.setAdapter(listProjectAdapter);
    }

    @Override public void addListProject(List<RowProject> rows) {
        list.addAll(rows);
        // Appends to the same list instance given to the adapter, then tells the list view to
        // redraw.
        listProjectAdapter.notifyDataSetChanged();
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

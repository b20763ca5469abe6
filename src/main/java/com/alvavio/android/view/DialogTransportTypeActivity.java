/*
 * Shows a searchable list of transport types and returns the one the user taps to the calling
 * activity. getPresenter().loadListTransportType() starts a load, and setListTransportType, the
 * view's list callback, installs a new adapter and keeps the full list in originalList. The search
 * watcher filters that adapter, or rebuilds it from originalList when the text is cleared. A
 * connectivity receiver registered in initObjects and unregistered in onDestroy requests a reload
 * whenever a broadcast finds the network connected; pull-to-refresh requests one too. A tapped
 * row's name goes back under the "transportType" extra with RESULT_OK.
 */
package com.alvavio.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListTransportTypeAdapter;
import com.alvavio.android.model.RowTransportType;
import com.alvavio.android.mvp.ifc.DialogTransportTypeView;
import com.alvavio.android.mvp.imp.DialogTransportTypePresenter;

import java.util.ArrayList;
import java.util.List;

public class DialogTransportTypeActivity extends MvpActivity<DialogTransportTypeView, DialogTransportTypePresenter>
implements DialogTransportTypeView {
    @BindView(R.id.lv_transport_type) ListView lv_transport_type;
    @BindView(R.id.et_search) EditText et_search;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

    private NetworkChangeReceiver networkChangeReceiver;
    private ListTransportTypeAdapter listTTAdapter;
    private int current_page, total_page;

    private ProgressDialog progressDialog;

    private List<RowTransportType> originalList = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_transport_type);
        // Binding must come before initObjects, which uses every bound view.
        ButterKnife.bind(this);

        initObjects();

        // No load starts here; only the receiver or a pull to refresh calls the presenter.
        if (!checkConnection()) Toast.makeText(this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Mosby calls this to create the presenter that getPresenter() later returns.
     */
    @Override public DialogTransportTypePresenter createPresenter() {
        return new DialogTransportTypePresenter();
    }

    @Override public void addListTransportType(List<RowTransportType> list) {

    }

    /**
     * Every call replaces the adapter and the click listener, and originalList becomes the same
     * list object handed to the adapter.
     */
    @Override public void setListTransportType(List<RowTransportType> list) {
        listTTAdapter = new ListTransportTypeAdapter(this, list);
        lv_transport_type.setAdapter(listTTAdapter);
        lv_transport_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row is read from the adapter attached at the moment of the click, so
                // position i indexes that adapter's items, not originalList.
                RowTransportType row = (RowTransportType) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent();
                intent.putExtra("transportType", row.getName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        this.originalList = list;
    }

    @SuppressLint("ClickableViewAccessibility") @Override public void initObjects() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");
        et_search.setHint("Cari Transport Type");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // originalList starts empty and listTTAdapter starts null, so this check keeps
                // typing before the first list arrives from touching a null adapter.
                if (originalList.size() != 0) {
                    if (charSequence.toString().length() > 0) {
                        listTTAdapter.getFilter().filter(charSequence.toString());
                    } else {
                        // Empty text does not go through the filter; a fresh adapter over
                        // originalList replaces the current one.
                        listTTAdapter = new ListTransportTypeAdapter(DialogTransportTypeActivity.this, originalList);
                        lv_transport_type.setAdapter(listTTAdapter);
                    }
                }
            }

            @Override public void afterTextChanged(Editable editable) {}
        });

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // From API 33 a receiver needs an export flag; RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkChangeReceiver, intentFilter);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                getPresenter().loadListTransportType();
                // The spinner is cleared as soon as the load is requested, not when the data
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        lv_transport_type.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int currentPosition = lv_transport_type.getLastVisiblePosition();
                    int count = lv_transport_type.getCount();
                    // The check fires when the list stops within the last 11 rows. For example,
                    // with 50 rows the threshold is 39, so a last visible position of 40 passes.
                    if (currentPosition >= count-11){
                        if (current_page < total_page) {
                            System.out.println("CURRENT PAGE : " + current_page);
                            System.out.println("LOAD MORE");
                        } else {
                            System.out.println("THE END LOAD MORE");
                        }
                    }
                }
            }

            @Override public void onScroll(AbsListView absListView, int i, int i1, int i2) {}
        });
    }

    @Override public boolean checkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // Returns false when the service is missing, when there is no active network, or when that
        // network is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override public void showProgress() {
        progressDialog.show();
    }

    @Override public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // This matches the single registration made in initObjects during onCreate.
        unregisterReceiver(networkChangeReceiver);
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            reloadIfConnected(context);
        }

        /**
         * Nothing is loaded or logged when the ConnectivityManager is unavailable; a reload is
         * requested only when the state is CONNECTED.
         */
        @SuppressLint("MissingPermission") private void reloadIfConnected(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    Log.d("KONEKSI", "isNetworkAvailable: connected");
                    getPresenter().loadListTransportType();
                } else {
                    Log.d("KONEKSI", "isNetworkAvailable: not connected");
                }
            }
        }
    }
}

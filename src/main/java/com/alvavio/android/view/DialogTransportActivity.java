/*
 * Shows the available transporters in a list the user can filter by text, scroll to load further
 * pages and refresh, then returns the picked transporter and its drivers to the caller as result
 * extras. The presenter answers through setListTransport, setPage and addListTransport. Loads
 * start from the network receiver when a connection is up and from swipe refresh, and on Android
 * 13 only also directly in onCreate. originalList is shared with the adapter, so appended pages
 * appear in the same list, and text_no_items shows when a full reload comes back empty.
 */
package com.alvavio.android.view;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListTransportAdapter;
import com.alvavio.android.model.RowTransport;
import com.alvavio.android.mvp.ifc.DialogTransportView;
import com.alvavio.android.mvp.imp.DialogTransportPresenter;

import java.util.ArrayList;
import java.util.List;

public class DialogTransportActivity extends MvpActivity<DialogTransportView, DialogTransportPresenter> implements DialogTransportView {

    @BindView(R.id.lv_do_transport_shipment)
    ListView lv_do_transport;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.text_no_items)
    TextView text_no_items;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private ListTransportAdapter listTransportAdapter;


    /**
     * Paging state from setPage. Both start at 0, so scrolling asks for nothing until the
     * presenter reports pages.
     */
    private int current_page;
    private int total_page;
    /**
     * Rows behind the list. setListTransport replaces it with the same list it gives the adapter,
     * and addListTransport appends to it.
     */
    private List<RowTransport> originalList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_do_transport);
        ButterKnife.bind(this);

        initObjects();
        // Only warns when offline. The receiver registered in initObjects reloads once a
        // connection is there.
        if(!checkConnection()) Toast.makeText(this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();

        // Runs only when the API level is exactly 33, not above it. current_page is still 0 here,
        // so this asks for page 1 through the load-more path.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            System.out.println("CURRENT PAGE : " + current_page);
            getPresenter().loadListTransporterMore(current_page + 1);
            System.out.println("LOAD MORE");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    @Override
    public DialogTransportPresenter createPresenter() {
        return new DialogTransportPresenter();
    }

    @Override
    public void initObjects() {
        progressDialog = new ProgressDialog(this) ;
        progressDialog.setMessage("Silahkan tunggu...");

        et_search.setHint("Cari Nomor Polisi");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Until the first list arrives there is nothing to filter, and
                // listTransportAdapter has not been created yet.
                if(originalList.size() == 0) return;

                if(charSequence.toString().length() > 0) {
                    // Non-empty text narrows the current adapter through its filter.
                    listTransportAdapter.getFilter().filter(charSequence.toString());
                    listTransportAdapter.notifyDataSetChanged();
                }
                else {
                    // Empty text rebuilds the adapter over originalList, which brings back every
                    // loaded row.
                    listTransportAdapter = new ListTransportAdapter(DialogTransportActivity.this, originalList);
                    lv_do_transport.setAdapter(listTransportAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        // The empty-state message is set as a hint, which a TextView shows while it has no text.
        // setListTransport toggles its visibility.
        text_no_items.setHint("Transporter tidak tersedia");

        // Register a BroadcastReceiver to listen for network changes
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // From Android 13 the receiver must be registered as not exported, which limits it to
        // broadcasts from the system and from this app.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(networkChangeReceiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(networkChangeReceiver, filter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once, not when the reload finishes.
                getPresenter().loadListTransporter();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        lv_do_transport.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if(i == SCROLL_STATE_IDLE) {
                    // More is requested when the last visible row is within 11 rows of the end.
                    if(lv_do_transport.getLastVisiblePosition() >= lv_do_transport.getCount() - 11) {
                        // Example: with current_page 2 and total_page 5, page 3 is requested. At 5
                        // of 5 only a log line is written.
                        if(current_page < total_page) {
                            System.out.println("CURRENT PAGE : " + current_page);
                            getPresenter().loadListTransporterMore(current_page + 1);
                            System.out.println("LOAD MORE");
                        }
                        else {
                            System.out.println("THE END LOAD MORE");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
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
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if(connectivityManager != null) networkInfo = connectivityManager.getActiveNetworkInfo();

        // Counts as connected only when an active network exists and reports itself connected. A
        // missing ConnectivityManager also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void setListTransport(List<RowTransport> transportList) {
        listTransportAdapter = new ListTransportAdapter(this, transportList);
        lv_do_transport.setAdapter(listTransportAdapter);
        originalList = transportList;

        lv_do_transport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                RowTransport selectedRow = (RowTransport) adapterView.getAdapter().getItem(i);
                Log.d("LOG", "containerCode: " + selectedRow.getContainer_code());
                Log.d("LOG", "transporterId: " + selectedRow.getTransport_id());
                Log.d("LOG", "vehicleNumber: " + selectedRow.getVehicle_number());
                Intent intent = new Intent() ;
                intent.putExtra("containerCode", selectedRow.getContainer_code()) ;
                intent.putExtra("transporterId", selectedRow.getTransport_id());
                intent.putExtra("vehicleNumber", selectedRow.getVehicle_number());
                intent.putExtra("isStaticTransport", selectedRow.isStaticTransporter());
                intent.putExtra("driverId", selectedRow.getDriver_id());
                intent.putExtra("driverName", selectedRow.getDriver_fullname());
                intent.putExtra("driver2Id", selectedRow.getDriver2_id());
                intent.putExtra("driver2Name", selectedRow.getDriver2_fullname());

                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        if(transportList.size() != 0){
            text_no_items.setVisibility(View.GONE);
        }else{
            text_no_items.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPage(int current, int total) {
        current_page = current;
        total_page = total;
    }

    @Override
    public void addListTransport(List<RowTransport> rowTransports) {
        // Appends to the adapter's list and redraws. setListTransport must have run first, because
        // the adapter is unset before that.
        originalList.addAll(rowTransports);
        listTransportAdapter.notifyDataSetChanged();
    }

    // Define a BroadcastReceiver to listen for network connection changes
    private class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * On each connectivity broadcast, asks the presenter for the full transporter list
         * whenever an active network is connected at that moment.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            reloadIfConnected(context);

        }


        // Reload the transporters once the active network is connected
        private void reloadIfConnected(final Context context) {
            final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    Log.d("KONEKSI", "isNetworkAvailable: connected");
                    getPresenter().loadListTransporter();
                } else {
                    Log.d("KONEKSI", "isNetworkAvailable: not connected");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in initObjects.
        unregisterReceiver(networkChangeReceiver);
    }
}

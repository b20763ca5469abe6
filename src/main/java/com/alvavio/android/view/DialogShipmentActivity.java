/*
 * Shows shipments for the mode passed in the intent extra "mode" and lets the user filter them,
 * pick one to hand back to the caller, or accept one through the presenter. The presenter answers
 * through the DialogShipmentView callbacks. setListShipment replaces the list, and setPage with
 * addListShipment drive paging as the user scrolls. setQueryShipmentList fills a second dialog
 * with online search results, and onShipmentAccepted or onShipmentAcceptError report an accept.
 * Loads start from the network receiver when a connection is up and from swipe refresh. Every
 * listener shares originalList, the adapter, the mode and the accept listener, so initObjects must
 * run before any presenter callback arrives.
 */
package com.alvavio.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListShipmentAdapter;
import com.alvavio.android.model.RowShipment;
import com.alvavio.android.model.Variant;
import com.alvavio.android.mvp.ifc.DialogShipmentView;
import com.alvavio.android.mvp.imp.DialogShipmentPresenter;
import com.alvavio.android.utility.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogShipmentActivity extends MvpActivity<DialogShipmentView, DialogShipmentPresenter> implements DialogShipmentView {

    @BindView(R.id.lv_do_transport_shipment)
    ListView lv_do_transport_shipment;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private ListShipmentAdapter listShipmentAdapter;


    /**
     * Paging state from the last setPage call, and a further page is requested only while
     * current_page < total_page. Both start at 0, so scrolling asks for nothing until the
     * presenter reports pages.
     */
    private int current_page;
    private int total_page;
    /**
     * Rows behind the main list. setListShipment replaces it with the same list it gives the
     * adapter, addListShipment appends to it, and the search watcher rebuilds the adapter from it
     * when the search text is cleared.
     */
    private List<RowShipment> originalList = new ArrayList<>();
    private List<Variant> selectedList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Possible values for mode. The chosen value is forwarded to every adapter and to every load
     * call, so rows and requests follow the screen's mode.
     */
    public static String DATA_MODE_DEFAULT = "" ;
    public static String DATA_MODE_ACCEPTING = "accept" ;
    public static String DATA_MODE_ACCEPTED = "process" ;
    public static String DATA_MODE_ON_PROGRESS = "on-progress" ;
    private String mode = DATA_MODE_DEFAULT;

    @BindView(R.id.buttonQueryOnline)
    Button btnQueryOnline;

    /**
     * Second dialog for online search results. It inflates the same layout as the activity, and
     * initObjects hides its search field and online button.
     */
    private Dialog queryDialog;
    private List<RowShipment> queryList = new ArrayList<>();
    private ListShipmentAdapter queryShipmentAdapter;
    private ListView queryListView;
    /**
     * One listener shared by the main adapter and the query adapter, so an accept from either list
     * goes through the same confirmation.
     */
    private ListShipmentAdapter.ButtonClickListener buttonClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_do_transport);
        ButterKnife.bind(this);

        // Falls back to DATA_MODE_DEFAULT when the caller gives no mode.
        mode = ActivityUtils.getStringExtraWithDefault(getIntent(), "mode", DATA_MODE_DEFAULT);

        initObjects();
        // Only warns when offline. Loading is left to the network receiver and to swipe refresh.
        if(!checkConnection()) Toast.makeText(this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
    }

    @Override
    public DialogShipmentPresenter createPresenter() {
        return new DialogShipmentPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();

        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard opened by the search field so it does not stay up after the screen is
        // left.
        if(inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    @Override
    public void initObjects() {
        // The online search button stays hidden until a local filter finds no match.
        btnQueryOnline.setVisibility(View.INVISIBLE);

        queryDialog = new Dialog(this);
        queryDialog.setContentView(R.layout.dialog_list_do_transport);
        queryDialog.setTitle("Online result...");
        queryDialog.findViewById(R.id.et_search).setVisibility(View.GONE);
        queryDialog.findViewById(R.id.buttonQueryOnline).setVisibility(View.GONE);
        queryDialog.setCancelable(true);
        queryListView = queryDialog.findViewById(R.id.lv_do_transport_shipment);

        progressDialog = new ProgressDialog(this) ;
        progressDialog.setMessage("Silahkan tunggu...");

        // Accepting asks for confirmation first, and only the positive button calls acceptShipment
        // with the row's id. The outcome comes back through onShipmentAccepted or
        // onShipmentAcceptError.
        buttonClickListener = new ListShipmentAdapter.ButtonClickListener() {
            @Override
            public void btnAcceptOnClick(RowShipment shipment) {
                new AlertDialog.Builder(DialogShipmentActivity.this)
                        .setTitle("Confirmation")
                        .setMessage("Ada yakin akan menerima Shipment ini?")
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getPresenter().acceptShipment(shipment.getShipment_id());
                            }
                        })
                        .setNegativeButton("Nanti Dulu", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        };

        btnQueryOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String query = et_search.getText().toString();

                // Sends the raw search text to the server, and the results arrive in
                // setQueryShipmentList.
                presenter.searchShipment(query);
            }
        });

        et_search.setHint("Cari Kode Shipment");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Before the first list arrives there is nothing to filter, and this also keeps
                // the not-yet-created listShipmentAdapter from being used.
                if(originalList.size() == 0) return;

                if(charSequence.toString().length() > 0) {
                    // When no loaded row matches, the online search button appears. For example, a
                    // code that is only on page 3 while pages 1 and 2 are loaded gives filterCount
                    // 0, so the user can ask the server instead.
                    listShipmentAdapter.getFilter().filter(charSequence.toString(), new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int filterCount) {
                            if(filterCount == 0) {
                                btnQueryOnline.setVisibility(View.VISIBLE);
                            }
                            else {
                                btnQueryOnline.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
                else {
                    // Clearing the text rebuilds the adapter from originalList instead of clearing
                    // the filter, so the accept listener has to be set again on the new adapter.
                    // The item click listener stays, because it belongs to the ListView.
                    listShipmentAdapter = new ListShipmentAdapter(DialogShipmentActivity.this, originalList, mode);
                    listShipmentAdapter.setBtnAcceptListener(buttonClickListener);
                    lv_do_transport_shipment.setAdapter(listShipmentAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Register a BroadcastReceiver to listen for network changes
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // From Android 13 a runtime receiver must state whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from the system and from this app.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(networkChangeReceiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(networkChangeReceiver, filter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops right away rather than when the data arrive, and any progress
                // shown during the load comes from showProgress and hideProgress.
                getPresenter().loadShipment(mode);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        lv_do_transport_shipment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // A page is asked for only once scrolling stops.
                if (i == SCROLL_STATE_IDLE) {
                    // Example: with 40 rows loaded, a page is asked for once the last visible
                    // position reaches 29, and the request is for current_page + 1.
                    if (lv_do_transport_shipment.getLastVisiblePosition() >= lv_do_transport_shipment.getCount() - 11) {
                        // Stops asking once the last page reported by setPage has been loaded.
                        // Otherwise only a log line is written.
                        if (current_page < total_page) {
                            Log.d("😎😎😎", "CURRENT PAGE : " + current_page);
                            getPresenter().loadListShipmentMore(current_page + 1, mode);
                            Log.d("😎😎😎", "LOAD MORE");
                        } else {
                            Log.d("😎😎😎", "THE END LOAD MORE");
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
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void setQueryShipmentList(List<RowShipment> shipmentList) {
        queryList = shipmentList;
        queryShipmentAdapter = new ListShipmentAdapter(this, queryList, mode);
        queryShipmentAdapter.setBtnAcceptListener(buttonClickListener);
        queryShipmentAdapter.notifyDataSetChanged();

        queryListView.setAdapter(queryShipmentAdapter);
        queryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onShipmentListItemClicked(adapterView, i);
            }
        });

        queryDialog.show();
    }

    @Override
    public void onShipmentAccepted() {
        Toast.makeText(getApplicationContext(), "Shipment has been Accepted!", Toast.LENGTH_LONG).show();
        // Returns RESULT_OK without data, so the caller can tell an accept apart from a picked
        // row, which carries extras.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onShipmentAcceptError(String error) {
        Toast.makeText(getApplicationContext(), "Failed to accept shipment. Please contact support.\n\nError: " + error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setListShipment(List<RowShipment> shipmentList) {
        listShipmentAdapter = new ListShipmentAdapter(this, shipmentList, mode);
        listShipmentAdapter.setBtnAcceptListener(buttonClickListener);
        lv_do_transport_shipment.setAdapter(listShipmentAdapter);
        lv_do_transport_shipment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onShipmentListItemClicked(adapterView, i);
            }
        });

        originalList = shipmentList;
    }

    /**
     * Reads the row from the clicked list's own adapter, so it works for the filtered main list
     * and for the query dialog alike. Null text fields are sent as empty strings, while the
     * shipment code and koli_id are sent as they are. The row id is sent as an Integer extra.
     */
    private void onShipmentListItemClicked(AdapterView<?> adapterView, int i) {
        RowShipment selectedRow = (RowShipment) adapterView.getAdapter().getItem(i);
        Intent intent = new Intent();
        intent.putExtra("shipmentCode", selectedRow.getShipment_code());
        intent.putExtra("shipmentId", Integer.valueOf(selectedRow.getShipment_id()));
        intent.putExtra("destinationContact", selectedRow.getDestination_contact() == null ? "" : selectedRow.getDestination_contact());
        intent.putExtra("destinationPhone", selectedRow.getDestination_phone() == null ? "" : selectedRow.getDestination_phone());
        intent.putExtra("originName", selectedRow.getOrigin_shipment() == null ? "" : selectedRow.getOrigin_shipment());
        intent.putExtra("destinationName", selectedRow.getDestination_shipment() == null ? "" : selectedRow.getDestination_shipment());
        intent.putExtra("originAddress", selectedRow.getOrigin_address() == null ? "" : selectedRow.getOrigin_address());
        intent.putExtra("destinationAddress", selectedRow.getDestination_address() == null ? "" : selectedRow.getDestination_address());
        intent.putExtra("originAddressDetail", selectedRow.getOrigin_address_detail() == null ? "" : selectedRow.getOrigin_address_detail());
        intent.putExtra("destinationAddressDetail", selectedRow.getDestination_address_detail() == null ? "" : selectedRow.getDestination_address_detail());
        intent.putExtra("koli_id", selectedRow.getKoli_id());

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void setPage(int current, int total) {
        current_page = current;
        total_page = total;
    }

    @Override
    public void addListShipment(List<RowShipment> rowShipments) {
        // Appends to the list the adapter was built on, then redraws. setListShipment must have
        // run first, because listShipmentAdapter is unset until then.
        originalList.addAll(rowShipments);
        listShipmentAdapter.notifyDataSetChanged();
    }


    // Define a BroadcastReceiver to listen for network connection changes
    private class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Runs on each connectivity broadcast. It asks the presenter for the list again whenever
         * an active network is connected at that moment, whatever the change was.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            reloadIfConnected(context);

        }


        // Reload the shipments once the active network is connected
        private void reloadIfConnected(final Context context) {
            final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    Log.d("KONEKSI", "isNetworkAvailable: connected");
                    getPresenter().loadShipment(mode);
                } else {
                    Log.d("KONEKSI", "isNetworkAvailable: not connected");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in initObjects. Both dialogs are dismissed so that neither
        // outlives the activity's window.
        unregisterReceiver(networkChangeReceiver);
        queryDialog.dismiss();
        progressDialog.dismiss();
    }
}

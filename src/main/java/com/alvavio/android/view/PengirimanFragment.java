/*
 * A shipment dashboard fragment whose menu and data loading depend on the role stored under the
 * "userType" pref. onCreateView sets isDriver and must run before onActivityCreated calls
 * initObjects, which reads it. A non-driver gets the managed companies parsed from the
 * "companyJSON" pref, with the first one made active, and loses the shipment-operation cards. A
 * driver loses the company card instead, has linked shipments loaded through the presenter in
 * "dashboard" mode, and registers a receiver that reloads them in "profile" mode on the
 * "UPDATE_FRAG_PENGIRIMAN" action. The presenter reports back through the PengirimanView
 * callbacks, which toast only in "sync" mode and always refresh the linked-shipment count.
 */
package com.alvavio.android.view;

import android.app.Activity;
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
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.alvavio.android.R;
import com.alvavio.android.model.Company;
import com.alvavio.android.mvp.ifc.PengirimanView;
import com.alvavio.android.mvp.imp.PengirimanPresenter;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.utility.Constanta;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Mosby creates the presenter through createPresenter and attaches it to this view, so
 * getPresenter() is what each handler below uses to start loads and syncs.
 */
public class PengirimanFragment extends MvpFragment<PengirimanView, PengirimanPresenter> implements PengirimanView {

    /**
     * Created in initObjects, so showProgress and hideProgress rely on onActivityCreated having
     * run first.
     */
    private ProgressDialog progressDialog;

    /**
     * Stays null until a driver's first initObjects. The null check there prevents a second
     * registration, and onDestroy unregisters it for drivers.
     */
    private LinkedShipmentReceiver linkedShipmentReceiver;

    @BindView(R.id.btn_create_shipment)
    CardView btnCreateShipment;

    @BindView(R.id.btn_loading)
    CardView btnLoading;

    @BindView(R.id.btn_multiple_loading)
    CardView btnMultipleShipment;

    @BindView(R.id.btn_multiple_transfer)
    CardView btnMultipleTransfer;

    @BindView(R.id.btn_onprogress)
    CardView btnOnProgress;

    @BindView(R.id.btn_actualreceipt)
    CardView btnActualReceipt;

    @BindView(R.id.btn_sync_shipment)
    CardView btnSyncShipment;

    @BindView(R.id.btn_check_pending_shipment)
    CardView btnCheckPendingShipment;

    @BindView(R.id.btn_check_vehicle_status)
    CardView btnTruckChecklist;

    @BindView(R.id.btn_assigned_shipments)
    CardView btnAssignedShipments;

    @BindView(R.id.containerCompany) CardView containerCompany;

    @BindView(R.id.buttonChangeCompany) Button buttonChangeCompany;

    @BindView(R.id.txtCompanyName)
    TextView txtCompanyName;

    @BindView(R.id.tv_total_linked)
    TextView total_linked;

    /**
     * Set only in onCreateView and read by onResume, initObjects and onDestroy to choose the
     * driver or non-driver path.
     */
    Boolean isDriver = false;

    /**
     * Filled by loadCompany. Its order matches the names shown by selectCompany, so a dialog index
     * selects the same company here.
     */
    ArrayList<Company> arrayCompany = new ArrayList<>();
    /**
     * Stays "0" when no company has been chosen, and that is the value uploadActualReceipt passes
     * on in that case.
     */
    String activeCompanyId = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pengiriman, container, false);
        ButterKnife.bind(this, rootView);

        // A non-empty "base_url" pref redirects ServiceGenerator before any presenter request is
        // made from this fragment.
        if(!Prefs.getString("base_url", "").equalsIgnoreCase("")){
            ServiceGenerator.changeApiBaseUrl(Prefs.getString("base_url",""));
        }

        // The comparison is exact and case-sensitive, so a missing pref ("") or a different
        // spelling such as "driver" takes the non-driver path.
        isDriver =  Prefs.getString("userType","").equals("Driver");

        if (!isDriver) {
            try {
                loadCompany();

                // With an empty company list, activeCompanyId stays "0" and txtCompanyName keeps
                // its layout text.
                if(arrayCompany.size()>0){
                    setActiveCompany(arrayCompany.get(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This runs after the bind call because it changes the visibility of bound cards.
        showMainMenu(isDriver);
        return rootView;
    }

    private void setActiveCompany(Company company) {
        activeCompanyId = company.getId();
        txtCompanyName.setText(company.getName());
    }

    /**
     * Non-drivers lose seven cards but keep actual receipt, truck checklist and assigned
     * shipments, which are visible to both roles. Drivers keep every card except the company
     * container.
     */
    private void showMainMenu(Boolean isDriver) {
        if (!isDriver) {
            btnCreateShipment.setVisibility(View.GONE);
            btnLoading.setVisibility(View.GONE);
            btnMultipleShipment.setVisibility(View.GONE);
            btnMultipleTransfer.setVisibility(View.GONE);
            btnOnProgress.setVisibility(View.GONE);
            btnSyncShipment.setVisibility(View.GONE);
            btnCheckPendingShipment.setVisibility(View.GONE);
        } else {
            containerCompany.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the contents of arrayCompany, so a view recreated from the back stack lists each
     * company once. A missing pref reads as "[]", which yields an empty list.
     */
    private void loadCompany() throws JSONException {
        arrayCompany.clear();
        String companyString = Prefs.getString("companyJSON", "[]");
        JSONArray arrayCompanyJSON = new JSONArray(companyString);
        for (int i = 0; i < arrayCompanyJSON.length(); i++) {
            // Each array element must be a JSON object, or getJSONObject throws and aborts the
            // remaining loop.
            Company c = new Company(arrayCompanyJSON.getJSONObject(i));
            arrayCompany.add(c);
        }
        Log.d("LOG","Total Company Managed: " + arrayCompany.size());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The refresh runs only while the user-visible hint is true, and only for drivers.
        // Non-drivers never ask the presenter to refresh the transporter from here.
        if (getUserVisibleHint()) {
            if(isDriver){
                getPresenter().refreshTransporter();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Deferred to this point because initObjects needs getActivity() for the dialog, the
        // connectivity check and receiver registration.
        initObjects();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released before the receiver is removed. Only drivers reach
        // registration in initObjects, so only they unregister.
        getPresenter().onDestroy();
        if(isDriver){
            getActivity().unregisterReceiver(linkedShipmentReceiver);
        }

    }

    @Override
    public PengirimanPresenter createPresenter() {
        return new PengirimanPresenter();
    }

    @Override
    public void initObjects() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Mohon tunggu...");
        // The three outcomes: a driver who is online loads linked shipments; any user who is
        // offline gets the connection toast; an online non-driver gets neither.
        if(checkConnection() && isDriver) {
            getPresenter().loadLinkedShipment(
                    Prefs.getString("accessToken",""),
                    "dashboard");
        }else if(!checkConnection()){
            Toast.makeText(getActivity(), R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
        }

        // A recreated view keeps the receiver registered the first time, which onDestroy unregisters.
        if(isDriver && linkedShipmentReceiver == null){
            linkedShipmentReceiver = new LinkedShipmentReceiver();
            IntentFilter intentFilter = new IntentFilter("UPDATE_FRAG_PENGIRIMAN");

            // From API 33, a context-registered receiver must state whether it is exported.
            // RECEIVER_NOT_EXPORTED lets only this app's broadcasts reach it. Older SDKs take the
            // two-argument form.
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(linkedShipmentReceiver,
                        intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(linkedShipmentReceiver,
                        intentFilter);
            }
        }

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
    public void showToastLong(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean checkConnection() {
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public void syncMessage(String message, String mode) {
        // Only "sync" mode, used by syncDataShipment, shows the message. "dashboard" and "profile"
        // loads stay silent.
        if (mode.equals("sync")) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void syncShipmentMessage(int total, String message, String mode) {
        if (mode.equals("sync")) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        // The count is updated in every mode, so even a silent broadcast-triggered reload
        // refreshes the number shown.
        total_linked.setText(String.valueOf(total));
    }

    @Override
    public void onLinkTransporterMessage(boolean isLinked) {
        // A linked result does nothing. Only an unlinked one schedules the delayed check and
        // prompt.
        if(!isLinked){
            // After 500 ms, the stored "linkedTransporterId" is checked again. A link saved in the
            // meantime suppresses the prompt, and so does a fragment detached by then.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity() != null && Prefs.getString("linkedTransporterId","").isEmpty()){
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("Info")
                                        .setMessage("Anda tidak terhubung ke transport. Tekan 'Ok' untuk ke halaman setting dan menghubungkan handphone dengan transport.")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Choosing "Ok" sends a broadcast with the
                                                // "BROADCAST_CHANGE_PAGE_SETTING" action from the
                                                // host activity instead of opening a settings screen
                                                // directly.
                                                Intent intent = new Intent();
                                                intent.setAction("BROADCAST_CHANGE_PAGE_SETTING");
                                                getActivity().sendBroadcast(intent);
                                            }
                                        }).setNegativeButton("Nanti Saja", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        }).show();
                            }

                        }
                    },
                    500
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CREATE_SHIPMENT, LINKED_SHIPMENT and LOAD_TRANSPORT trigger a linked-shipment reload. Code
        // 26, used by the multi-loading, transfer, checklist and assigned-shipment screens, is not
        // handled here.
        if (requestCode == Constanta.CREATE_SHIPMENT) {
            if (resultCode == Activity.RESULT_OK) {
                getPresenter().loadLinkedShipment(
                        Prefs.getString("accessToken",""),
                        "dashboard");
            }
        }
        if (requestCode == Constanta.LOAD_TRANSPORT) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing "transportId" extra reads as 0, which skips the mismatch check but
                // still reloads below.
                int transporterId = data.getIntExtra("transportId",0);
                if(transporterId!=0){
                    // An empty stored id becomes "0". For example, stored "" and returned 15
                    // compare 15 with 0 and show the dialog, while stored "15" and returned 15
                    // show nothing. parseInt needs the stored value to be decimal digits.
                    String linkedTransportId = Prefs.getString("linkedTransporterId","0");
                    if(!linkedTransportId.equalsIgnoreCase("")){
                        linkedTransportId = Prefs.getString("linkedTransporterId","0");
                    }else{
                        linkedTransportId = "0";
                    }

                    if(transporterId != Integer.parseInt(linkedTransportId)){
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Info")
                                .setMessage("Shipment sudah ditambahkan ke transport "+ data.getStringExtra("transportCode") +". Silakan hubungkan HP ke transport untuk melihat shipment")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                    }
                }
                // The reload happens whether or not the mismatch dialog was shown, as long as the
                // result was RESULT_OK.
                getPresenter().loadLinkedShipment(
                        Prefs.getString("accessToken",""),
                        "dashboard");
            }
        }
        if (requestCode == Constanta.LINKED_SHIPMENT) {
            if (resultCode == Activity.RESULT_OK) {
                getPresenter().loadLinkedShipment(
                        Prefs.getString("accessToken",""),
                        "dashboard");
            }
        }
    }

    @OnClick(R.id.btn_onprogress)
    void shipmentOnProgress() {
        if (checkConnection()) {
            // LINKED_SHIPMENT makes onActivityResult reload the linked shipments when the activity
            // returns RESULT_OK.
            startActivityForResult(new Intent(getActivity(), LinkedShipmentActivity.class), Constanta.LINKED_SHIPMENT);
        } else {
            Toast.makeText(getActivity(), R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_actualreceipt)
    void uploadActualReceipt() {
        Intent intent = new Intent(getActivity(), ActualReceiptActivity.class);
        // The receipt screen receives the company last picked in selectCompany, or the first one
        // loaded, or "0" when there is none.
        intent.putExtra("activeCompanyId",activeCompanyId);
        startActivity(intent);
    }

    @OnClick(R.id.btn_create_shipment)
    void createShipment() {
        // Started without a request code, so returning from shipment creation triggers no reload
        // here.
        startActivity(new Intent(getActivity(), CreateShipmentActivity.class));
    }

    @OnClick(R.id.buttonChangeCompany)
    void selectCompany() {
        // The names are built in arrayCompany order so that the dialog's `which` index maps
        // straight back to a Company.
        String[] dataCompany = new String[arrayCompany.size()];
        for(int i = 0;i<arrayCompany.size();i++){
            dataCompany[i] = arrayCompany.get(i).getName();
        }

        new AlertDialog.Builder(getContext())
                .setTitle("Managed Company")
                .setItems(dataCompany, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Company company = arrayCompany.get(which);
                        setActiveCompany(company);
                    }
                })
                .show();
    }

    @OnClick(R.id.btn_loading)
    void loadToTransporter() {
        // LOAD_TRANSPORT triggers the transport-mismatch check in onActivityResult.
        startActivityForResult(new Intent(getActivity(), LoadTransportActivity.class), Constanta.LOAD_TRANSPORT);
    }

    @OnClick(R.id.btn_multiple_loading)
    void multiLoadToTransporter() {
        // MULTI_LOAD_TRANSPORT is not one of the codes onActivityResult reacts to, so nothing
        // reloads when this screen returns.
        startActivityForResult(new Intent(getActivity(), MultiLoadingActivity.class), Constanta.MULTI_LOAD_TRANSPORT);
    }

    @OnClick(R.id.btn_multiple_transfer)
    void multiTransferToTransporter() {
        Intent multipleLoadingActivity = new Intent(getActivity(), MultiLoadingActivity.class);
        // The same activity serves transfer; the "is_pot" extra set to true is what separates this
        // path from multiLoadToTransporter.
        multipleLoadingActivity.putExtra("is_pot", true);
        startActivityForResult(multipleLoadingActivity, Constanta.MULTI_LOAD_TRANSPORT);
    }

    @OnClick(R.id.btn_check_vehicle_status)
    void truckChecklist() {
        // Here a missing pref defaults to "", so a device that never linked gets the settings
        // prompt, the same one onLinkTransporterMessage shows.
        if (Prefs.getString("linkedTransporterId", "").equalsIgnoreCase("")) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Info")
                    .setMessage("Anda tidak terhubung ke transport. Tekan 'Ok' untuk ke halaman setting dan menghubungkan handphone dengan transport.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.setAction("BROADCAST_CHANGE_PAGE_SETTING");
                            getActivity().sendBroadcast(intent);
                        }
                    }).setNegativeButton("Nanti Saja", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
        } else {
            startActivityForResult(new Intent(getActivity(), TruckChecklistActivity.class), 26);
        }
    }

    @OnClick(R.id.btn_assigned_shipments)
    void btnAssignedShipmentsClicked() {
        // The same link check and prompt as truckChecklist guard the assigned-shipments screen.
        if (Prefs.getString("linkedTransporterId", "").equalsIgnoreCase("")) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Info")
                    .setMessage("Anda tidak terhubung ke transport. Tekan 'Ok' untuk ke halaman setting dan menghubungkan handphone dengan transport.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.setAction("BROADCAST_CHANGE_PAGE_SETTING");
                            getActivity().sendBroadcast(intent);
                        }
                    }).setNegativeButton("Nanti Saja", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
        } else {
            Intent intentAssignedShipment = new Intent(getActivity(), DialogShipmentActivity.class);
            // DATA_MODE_ACCEPTING puts DialogShipmentActivity into its accepting mode for
            // shipments assigned to this transport.
            intentAssignedShipment.putExtra("mode",DialogShipmentActivity.DATA_MODE_ACCEPTING);
            startActivityForResult(intentAssignedShipment, 26);
        }
    }

    @OnClick(R.id.btn_check_pending_shipment)
    void checkPendingShipment() {
        // Unlike syncDataShipment, this runs with no connectivity check and needs no network state
        // from the fragment.
        getPresenter().syncPendingShipment();
    }

    @OnClick(R.id.btn_sync_shipment)
    void syncDataShipment() {
        if (checkConnection()) {
            // "sync" mode is the one in which syncMessage and syncShipmentMessage show their
            // toast.
            getPresenter().loadLinkedShipment(
                    Prefs.getString("accessToken",""),
                    "sync");
        } else {
            Toast.makeText(getContext(), R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinishSyncPendingShipment() {
        // The action matches the filter used in initObjects, so for a driver this makes
        // LinkedShipmentReceiver reload in "profile" mode. For a non-driver no receiver is
        // registered by this fragment.
        Intent intent = new Intent();
        intent.setAction("UPDATE_FRAG_PENGIRIMAN");
        getActivity().sendBroadcast(intent);
    }

    /**
     * A non-static inner class, so it can reach the enclosing fragment's presenter. It is
     * registered only for drivers.
     */
    private class LinkedShipmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                if(intent.getAction().equals("UPDATE_FRAG_PENGIRIMAN")){
                    // "profile" mode keeps this reload silent apart from the count update in
                    // syncShipmentMessage.
                    getPresenter().loadLinkedShipment(
                            Prefs.getString("accessToken",""),
                            "profile");
                }
            }
        }
    }
}

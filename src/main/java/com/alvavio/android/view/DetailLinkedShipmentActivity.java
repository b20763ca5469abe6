/*
 * Shows the packing rows scanned locally for one shipment, then lets the user either confirm
 * delivery (POD) or hand the goods to another transport (POT) before signing. onCreate binds the
 * views and builds the list from Realm records keyed by the intent's "shipmentCode". It also
 * starts a barcode scanner whose lifecycle follows onPause, onResume and onDestroy. onClick serves
 * five views: it picks or types a transport code, caches the customer's item catalogue in Realm
 * before opening AddVariantActivity, and launches SignatureFormActivity. onActivityResult stores a
 * picked transport, reloads the list after the variant screen, and closes this screen when signing
 * succeeds.
 */
package com.alvavio.android.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListPackingAdapter;
import com.alvavio.android.model.ListItemModel;
import com.alvavio.android.model.RowPacking;
import com.alvavio.android.model.realm.CustomerItem;
import com.alvavio.android.model.realm.LocalDOShipment;
import com.alvavio.android.mvp.DetailLinkedView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.utility.Constanta;
import com.alvavio.android.utility.ListViewUtils;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Acts as the DetailLinkedView for this screen; initObjects, showProgress, hideProgress and
 * checkConnection are that interface's methods.
 */
public class DetailLinkedShipmentActivity extends AppCompatActivity implements  DetailLinkedView{

    @BindView(R.id.title_toolbar)
    TextView titleToolbar;
    @BindView(R.id.tv_transport_code)
    TextView tv_transporter_code;
    @BindView(R.id.tv_driver_name)
    TextView tv_driver_name;
    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeView;
    @BindView(R.id.switcherTransferShipment)
    Switch switcherTransferShipment;
    @BindView(R.id.linearContainerTransportDetailLinkedShipment)
    LinearLayout layoutContainerTransport;
    @BindView(R.id.textRecapUnit)
    TextView textRecapUnit;
    @BindView(R.id.lv_box)
    ListView lv_box;

    /**
     * Rebuilt from scratch on each call to initializeListViewDetailShipment; it holds plain copies
     * of the Realm rows.
     */
    private List<RowPacking> rowPackingList;
    private ListPackingAdapter adapter;
    private CaptureManager captureManager;
    private ProgressDialog progressDialog;
    /**
     * The three selected values stay empty until the transport lookup returns; the POT branch of
     * button_done reads them.
     */
    private String selectedContainerCode = "";
    private String selectedTransporterId = "";
    private String selectedDriverId = "";


    /**
     * Each row's itemId is compared with this to set its highlight flag; it is 0 when the intent
     * has no "koli_id".
     */
    private int koli_id;
    /**
     * Kept so onActivityResult can rebuild the list for the same shipment.
     */
    private String shipmentCode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_linked_shipment);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it writes to the bound views.
        initObjects();

        // Needs barcodeView already bound; initializeFromIntent reads scan settings from the
        // intent and any saved state.
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
    }

    /**
     * Each branch tests a different id, so a click runs exactly one of the independent if blocks.
     */
    @OnClick({R.id.btn_variant, R.id.button_done, R.id.btn_lookup_transport, R.id.btn_scan_transport, R.id.tv_transport_code})
    void onClick(View view){
        if(view.getId()==R.id.btn_scan_transport){
            // decodeSingle delivers only the first barcode decoded after the tap. Its text
            // replaces the transport code, while the selected container, transporter and driver
            // values keep whatever an earlier lookup set.
            barcodeView.decodeSingle(new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult result) {
                    tv_transporter_code.setText(result.getText());
                }

                @Override
                public void possibleResultPoints(List<ResultPoint> resultPoints) {

                }
            });
        }
        if (view.getId()==R.id.tv_transport_code){
            // The popup field is prefilled with the current code, so the user edits it instead of
            // retyping it.
            View popupView = getLayoutInflater().inflate(R.layout.popup_transport_code, null);
            TextView inputTransportCode = popupView.findViewById(R.id.et_transport_code);
            inputTransportCode.setText(tv_transporter_code.getText().toString());

            AlertDialog.Builder builder = new AlertDialog.Builder(DetailLinkedShipmentActivity.this);
            builder.setTitle("Input Transport Code");
            builder.setCancelable(true);
            builder.setMessage("Masukkan kode transport yang akan digunakan untuk mengirim barang.");
            builder.setView(popupView);
            builder.setPositiveButton("Submit",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    // Finds the field again through the dialog that was clicked, which is the same
                    // popup view set on the builder.
                    TextView inputTransportCode = alertDialog.findViewById(R.id.et_transport_code);
                    String code = inputTransportCode.getText().toString();

                    // An empty entry is accepted here; button_done rejects it later only when the
                    // transfer switch is on.
                    tv_transporter_code.setText(code);
                    dialog.dismiss();
                    return;
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    return;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        if(view.getId()==R.id.btn_lookup_transport){
            Intent intent = new Intent(DetailLinkedShipmentActivity.this, DialogTransportActivity.class);

            // Request code TRANSPORT_DIALOG is matched in onActivityResult to take the picked
            // transport.
            startActivityForResult(intent, Constanta.TRANSPORT_DIALOG);

        }
        if(view.getId()==R.id.btn_variant){
            // customer_id falls back to 0 when the intent lacks it, and the request is then sent
            // with 0.
            loadItemsToLocalCache(getIntent().getIntExtra("customer_id", 0));

        }
        if(view.getId()==R.id.button_done){

            // Counts the scanned rows for this shipment; the query uses the same intent extra that
            // initObjects stored in shipmentCode.
            RealmResults<LocalDOShipment> localDOShipments = Realm.getDefaultInstance().where(LocalDOShipment.class).equalTo("do_shipment_code",
                    getIntent().getStringExtra("shipmentCode")).findAll();

            // Transfer mode needs a transport code. Because this check comes first, when both the
            // code and the scanned rows are missing, the transport message is the one shown.
            if(switcherTransferShipment.isChecked()){

                if(tv_transporter_code.getText().toString().isEmpty()){
                    Toast.makeText(DetailLinkedShipmentActivity.this, R.string.err_msg_no_transport, Toast.LENGTH_LONG).show();
                    return;
                }

            }

            // At least one LocalDOShipment row must exist before the signature step.
            if(localDOShipments.size()==0){
                Toast.makeText(this, "Harap melakukan scan barang sebelum melanjutkan proses POD", Toast.LENGTH_SHORT).show();
                return;
            }


            // Route and address extras are passed through unchanged from this activity's intent.
            Intent intent = new Intent(DetailLinkedShipmentActivity.this, SignatureFormActivity.class);
            intent.putExtra("shipmentId", getIntent().getStringExtra("shipmentId"));
            intent.putExtra("shipmentCode", getIntent().getStringExtra("shipmentCode"));
            intent.putExtra("origin", getIntent().getStringExtra("origin"));
            intent.putExtra("destination", getIntent().getStringExtra("destination"));
            intent.putExtra("originAddress", getIntent().getStringExtra("originAddress"));
            intent.putExtra("destinationAddress", getIntent().getStringExtra("destinationAddress"));
            intent.putExtra("originAddressDetail", getIntent().getStringExtra("originAddressDetail"));
            intent.putExtra("destinationAddressDetail", getIntent().getStringExtra("destinationAddressDetail"));


            // Defaults to 1 when the caller gave no mode.
            intent.putExtra("mode", getIntent().getIntExtra("mode", 1));
            // For POT, vehicleId prefers the looked-up transporter id and falls back to the code
            // text. For example, a typed "B1234" with no lookup gives "B1234", while a lookup
            // returning transporterId 17 gives "17".
            if(switcherTransferShipment.isChecked()){
                intent.putExtra("modeSignature", "POT");
                intent.putExtra("vehicleNumber", tv_transporter_code.getText().toString());
                intent.putExtra("vehicleId", selectedTransporterId.isEmpty() ? tv_transporter_code.getText().toString() : selectedTransporterId);
                intent.putExtra("containerCode", selectedContainerCode);
                intent.putExtra("driverId", selectedDriverId);
            }else{
                intent.putExtra("modeSignature", "POD");
                intent.putExtra("vehicleNumber", getIntent().getStringExtra("vehicleNumber"));
                intent.putExtra("vehicleId", String.valueOf(getIntent().getIntExtra("transporterId", 0)));
                intent.putExtra("containerCode", getIntent().getStringExtra("containerCode"));
                intent.putExtra("driverId", "");
            }
            // Contact and phone are always sent as empty strings.
            intent.putExtra("destinationContact", "");
            intent.putExtra("destinationPhone", "");
            // Request code REQUEST_SIGNATURE_POD: a RESULT_OK reply closes this screen too.
            startActivityForResult(intent, Constanta.REQUEST_SIGNATURE_POD);
        }
    }

    /**
     * Fetches the customer's item list and replaces that customer's cached CustomerItem rows, then
     * opens the variant screen. The progress dialog is shown here and hidden in onError or
     * onComplete.
     */
    private void loadItemsToLocalCache(final int customerId){
        showProgress();
        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        // Token and app version come from Prefs, defaulting to "". The request runs on a new
        // thread, and results are delivered on the main thread so the UI calls below are allowed.
        serviceApi.loadListItem(
                Prefs.getString("accessToken", ""),
                Prefs.getString("apps_version", ""),
                customerId
        ).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ListItemModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ListItemModel> value) {
                Log.d("LOG", "Entering onNext() with customerId: "+ customerId);
                Realm realm = Realm.getDefaultInstance();
                try{
                    // Realm does not allow nested transactions, so any transaction left open is
                    // cancelled before a new one begins.
                    if(realm.isInTransaction()){
                        realm.cancelTransaction();
                    }
                    realm.beginTransaction();
                    // Delete and insert share one transaction, so items no longer returned by the
                    // server disappear, and readers see either the old set or the new one.
                    realm.where(CustomerItem.class).equalTo("customerId", customerId)
                            .findAll()
                            .deleteAllFromRealm();
                    // A non-success response has a null body, so the next line throws and the
                    // catch takes the failure path.
                    ListItemModel container = value.body();
                    Log.d("LOG", "Got Total Items: "+ container.getItems().size());
                    // Copies each server item field by field into a new CustomerItem; an empty
                    // list still commits and leaves the customer with no cached items.
                    for(int i=0; i<container.getItems().size(); i++){
                        ListItemModel.ItemsBean item = container.getItems().get(i);
                        CustomerItem customerItem = new CustomerItem();
                        customerItem.setId(item.getId());
                        customerItem.setCode(item.getCode());
                        customerItem.setName(item.getName());
                        customerItem.setBarcode(item.getBarcode());
                        customerItem.setCustomerId(item.getCustomerId());
                        realm.copyToRealmOrUpdate(customerItem);
                    }
                    realm.commitTransaction();
                    realm.close();

                    // Runs only after the commit, so AddVariantActivity reads the fresh rows.
                    onSuccessLoadItemList(customerId);
                }catch (Exception e){
                    e.printStackTrace();
                    // Rolling back here undoes the deletion above, so the old cache survives a
                    // failed load.
                    if(realm.isInTransaction()){
                        realm.cancelTransaction();
                        realm.close();
                    }
                    onFailedLoadItemList();
                }
            }

            @Override
            public void onError(Throwable e) {
                // onError and onComplete each hide the dialog, so whichever one ends the stream
                // closes it.
                hideProgress();
                onFailedLoadItemList();
            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        });
    }

    /**
     * All extras come from this activity's intent; customer_id is sent as a String, not an int.
     */
    public void onSuccessLoadItemList(int customerId){
        Log.d("LOG", "onSuccessLoadItemList() called");
        Intent intent = new Intent(DetailLinkedShipmentActivity.this,AddVariantActivity.class);
        intent.putExtra("do_shipment_code", getIntent().getStringExtra("shipmentCode"));
        intent.putExtra("do_shipment_id", getIntent().getStringExtra("shipmentId"));
        intent.putExtra("customer_id", String.valueOf(getIntent().getIntExtra("customer_id", 0)));
        intent.putExtra("koli_id", getIntent().getIntExtra("koli_id", 0));

        // Passes the caller's "box" parcelable array through as "shipment_box"; it is null when
        // absent.
        intent.putExtra("shipment_box", getIntent().getParcelableArrayExtra("box"));
        Log.d("LOG", "KOLI ID ADA : "+getIntent().getIntExtra("koli_id", 0));
        // Request code VARIANT reloads the list on return, whatever the result.
        startActivityForResult(intent, Constanta.VARIANT);
    }

    /**
     * Only logs; the observer's callbacks handle the progress dialog.
     */
    public void onFailedLoadItemList(){
        Log.d("LOG", "onFailedLoadItemList() called");
    }



    @Override
    public void initObjects() {
        // One dialog is created here and reused by every showProgress and hideProgress call.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");

        koli_id = getIntent().getIntExtra("koli_id", 0);

        shipmentCode = getIntent().getStringExtra("shipmentCode");
        titleToolbar.setText(shipmentCode);
        initializeListViewDetailShipment(shipmentCode);
        // On both down and up, the parent is left free to intercept, and each event is then fed to
        // the list by hand.
        lv_box.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action){
                    case MotionEvent.ACTION_DOWN:

                            v.getParent().requestDisallowInterceptTouchEvent(false);

                    break;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Handle ListView touch events.
                v.onTouchEvent(event);
                // Returning true stops the framework from calling onTouchEvent itself, so the
                // manual call above is the only one.
                return true;
            }
        });
        // Turning the switch off hides the transport section and clears the code, so button_done
        // takes the POD branch; the selected ids remain but that branch does not read them.
        switcherTransferShipment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    layoutContainerTransport.setVisibility(View.VISIBLE);
                }else{
                    layoutContainerTransport.setVisibility(View.GONE);
                    tv_transporter_code.setText("");
                }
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
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scanner's camera is paused, resumed and released in step with the activity.
        captureManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Shows the chosen vehicle and driver and keeps the ids for the POT branch; a missing
        // "transporterId" is stored as "0", which is not empty and so wins over the typed code.
        if(requestCode == Constanta.TRANSPORT_DIALOG && resultCode == RESULT_OK){
            tv_transporter_code.setText(data.getStringExtra("vehicleNumber"));
            selectedContainerCode = data.getStringExtra("containerCode");
            selectedTransporterId = String.valueOf(data.getIntExtra("transporterId", 0));
            selectedDriverId = data.getStringExtra("driverId");
            tv_driver_name.setText(data.getStringExtra("driverName"));
            Log.d("LOG", "Return Transport Data: "+ selectedContainerCode +" || "+ selectedTransporterId +" || "+data.getStringExtra("vehicleNumber"));
        }

        // Reloads whatever the result code is, because the variant screen may have changed the
        // local rows.
        if (requestCode == Constanta.VARIANT) {
            initializeListViewDetailShipment(shipmentCode);
        }
        // Reports success to this screen's caller and closes it after a completed signature.
        if(requestCode == Constanta.REQUEST_SIGNATURE_POD && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }



    /**
     * Builds the list from the shipment's Realm rows. A row is highlighted when its itemId equals
     * koli_id; for example, with koli_id 5 and rows with itemIds 3 and 5, only the second is
     * highlighted.
     */
    private void initializeListViewDetailShipment(String do_shipment_code){
        Realm realm = Realm.getDefaultInstance();
        RealmResults<LocalDOShipment> items = realm.where(LocalDOShipment.class).equalTo("do_shipment_code", do_shipment_code).findAll();
        System.out.println("FOUND " + items.size());
        rowPackingList = new ArrayList<>();

        for(int a=0; a<items.size(); a++){
            boolean highlight = koli_id == items.get(a).getItemId();
            rowPackingList.add(
                    new RowPacking(
                            items.get(a).getItemId(),
                            items.get(a).getBoxCode(),
                            items.get(a).getItemCode(),
                            items.get(a).getItemName(),
                            items.get(a).getItemBarcode(),
                            items.get(a).getQty(),
                            items.get(a).getScanned_qty(),
                            items.get(a).getDelta_qty(),
                            items.get(a).isNon_item_packing(),
                            items.get(a).getPalletCode(),
                            highlight
                    )
            );
        }
        // Counts records, not the sum of their quantities.
        textRecapUnit.setText("Total Unit: "+items.size());
        adapter = new ListPackingAdapter(getApplicationContext(), rowPackingList);

        lv_box.setAdapter(adapter);
        // Runs after setAdapter, so the height can be measured from the new rows.
        ListViewUtils.setListViewHeightBasedOnChildren(lv_box);
        // Closing is possible here because the rows were already copied into RowPacking objects
        // rather than kept as live results.
        realm.close();
    }
}

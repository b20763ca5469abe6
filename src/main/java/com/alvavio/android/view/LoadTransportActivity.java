/*
 * Drives a screen where the user picks a shipment and a transport, by barcode scan or through
 * lookup dialogs, reviews the shipment's locally cached items, can open the variant screen, and
 * then moves on to the PoP signature screen. Shipment details are held in activity fields that
 * goToSignature later copies into the signature intent. Transport details come from Prefs at
 * start, from setTransportData, or from the TRANSPORT_DIALOG result, and each of the three writes
 * the same visible code, container code and transporter id. The item list is rebuilt from the
 * Realm LocalDOShipment cache by shipment code after each shipment load and after the variant
 * screen returns OK. A successful signature result is handed back to this activity's caller, and
 * the screen then finishes.
 */
package com.alvavio.android.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListPackingAdapter;
import com.alvavio.android.model.DetailShipmentModel;
import com.alvavio.android.model.RowPacking;
import com.alvavio.android.model.RowTransport;
import com.alvavio.android.model.realm.LocalDOShipment;
import com.alvavio.android.model.realm.PendingProofShipment;
import com.alvavio.android.mvp.ifc.LoadTransporterView;
import com.alvavio.android.mvp.imp.LoadTransporterPresenter;
import com.alvavio.android.utility.Constanta;
import com.alvavio.android.utility.ListViewUtils;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pixplicity.easyprefs.library.Prefs;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for loading a scanned or looked-up shipment onto a transport, then handing off to the PoP
 * signature screen. Shipment fields are cleared on each new shipment scan and refilled by setData
 * or the lookup result (request SHIPMENT_DIALOG).
 */
public class LoadTransportActivity extends MvpActivity<LoadTransporterView, LoadTransporterPresenter> implements LoadTransporterView {
    @BindView(R.id.tv_transport_code)
    TextView tv_transport_code;

    @BindView(R.id.tv_code)
    TextView tv_code;

    @BindView(R.id.tv_awb)
    TextView tv_awb;

    /**
     * One scanner view serves both the shipment and the transport scan buttons, and each button
     * press decodes a single barcode.
     */
    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeView;

    @BindView(R.id.title_toolbar)
    TextView tv_create_title;

    @BindView(R.id.lv_box)
    ListView lv_box;

    @BindView(R.id.textRecapUnit)
    TextView textRecapUnit;

    /**
     * Created in onCreate after view binding, and forwarded the pause, resume and destroy
     * lifecycle calls so the camera follows the activity.
     */
    private CaptureManager captureManager;
    private ProgressDialog progressDialog;

    /**
     * Transport state starts empty. goToSignature sends selectedContainerCode as containerCode and
     * selectedTransporterId as vehicleId.
     */
    private String selectedContainerCode = "";
    private String selectedTransporterId = "";
    private String selectedShipmentId = "";

    /**
     * Set only by setData and cleared by a new shipment scan. The VARIANT result reloads the list
     * with this code, while button_done and the variant intent use the text in tv_code.
     */
    private String selectedShipmentCode = "";

    private ListPackingAdapter adapter;
    private List<RowPacking> rowPackingList;
    /**
     * Null after a scan reset or a lookup result until setData runs. The variant button requires
     * it to be non-null, and the confirm handler in onSuccessLoadItemList reads its boxes.
     */
    private DetailShipmentModel.ShipmentBean currentShipmentObject;

    /**
     * Reset to 0 by a new shipment scan. Each cached row whose item id equals it is flagged in the
     * list, and the value is also passed to the variant screen.
     */
    private int koli_id;

    /**
     * The contact and address fields below are filled by setData or by the lookup result, blanked
     * by a new scan, and forwarded unchanged to the signature screen.
     */
    private String destinationPhone;
    private String destinationContact;

    private String originName;
    private String originAddress;
    private String originAddressDetail;

    private String destinationName;
    private String destinationAddress;
    private String destinationAddressDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_transport);
        // Binding must come before initObjects and the CaptureManager, because both use the bound
        // views.
        ButterKnife.bind(this);

        initObjects();
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // initObjects has already filled the transport fields from Prefs, so anything later
        // delivered through setTransportData replaces those values.
        getPresenter().refreshTransporter();
    }

    @Override
    public void onPause() {
        super.onPause();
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
    public LoadTransporterPresenter createPresenter() {
        return new LoadTransporterPresenter();
    }

    @Override
    public void initObjects() {
        tv_create_title.setText("Load To Transport");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");

        // Both Prefs reads are guarded with a ternary so that the text and the container code stay
        // non-null. linkedTransporterId is read without that guard.
        tv_transport_code.setText(Prefs.getString("vehicleNumber", "") == null ? "" : Prefs.getString("vehicleNumber", ""));

        selectedContainerCode = Prefs.getString("containerCode", "") == null ? "" : Prefs.getString("containerCode", "");
        selectedTransporterId = Prefs.getString("linkedTransporterId", "");

        // The list sits inside a scrolling parent. After forwarding each event to the list, the
        // listener returns true, so the list consumes its own touches while the parent stays free
        // to intercept on down and up.
        lv_box.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch of the list inside its scrolling parent
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventaction = event.getAction();
                switch (eventaction) {
                    case MotionEvent.ACTION_DOWN:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Let the list handle the touch event itself.
                v.onTouchEvent(event);
                return true;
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
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or a missing active network both count as offline.
        NetworkInfo networkInfo = connManager != null ? connManager.getActiveNetworkInfo() : null;

        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void setData(DetailShipmentModel detailShipment) {

        // A shipment that already has a pending POP proof stored locally is not loaded into the
        // fields. A toast is shown instead, and the previous field values stay as they were.
        boolean isShipmentPending = isShipmentIsPending(detailShipment.getShipment().getId(), "POP");

        if (!isShipmentPending) {
            tv_code.setText(detailShipment.getShipment().getCode());
            tv_awb.setText(detailShipment.getShipment().getAwb());
            // The AWB line is hidden when the shipment has no AWB text, for example an empty
            // string.
            tv_awb.setVisibility((tv_awb.getText().equals("")) ? View.GONE : View.VISIBLE);

            // The numeric id is kept as a string because it is sent as a string extra to the
            // signature screen.
            selectedShipmentId = String.valueOf(detailShipment.getShipment().getId());
            selectedShipmentCode = detailShipment.getShipment().getCode();
            currentShipmentObject = detailShipment.getShipment();
            koli_id = detailShipment.getShipment().getKoliId();

            destinationContact = detailShipment.getShipment().getDestination().getDestinationContact();
            destinationPhone = detailShipment.getShipment().getDestination().getDestinationPhone();

            originName = detailShipment.getShipment().getOrigin().getOrigin();
            destinationName = detailShipment.getShipment().getDestination().getDestination();

            originAddress = detailShipment.getShipment().getOrigin().getOriginAddress();
            destinationAddress = detailShipment.getShipment().getDestination().getDestinationAddress();

            // The company names are stored as the address detail values that the signature screen
            // receives.
            originAddressDetail = detailShipment.getShipment().getOrigin().getOriginCompany();
            destinationAddressDetail = detailShipment.getShipment().getDestination().getDestinationCompany();

        } else {
            Toast.makeText(this, "Shipment yang anda pilih sudah masuk status 'PENDING UPLOAD'", Toast.LENGTH_SHORT).show();
        }

        // Runs in both branches, so a pending shipment still has its cached items listed even
        // though the shipment fields were not updated.
        initializeListViewDetailShipment(detailShipment.getShipment().getCode());
    }

    private void initializeListViewDetailShipment(String shipmentCode) {
        Realm realm = Realm.getDefaultInstance();
        // Every cached row with the shipment code becomes one list entry. An empty result gives an
        // empty list and "Total Unit: 0".
        RealmResults<LocalDOShipment> localDOShipmentResults = realm.where(LocalDOShipment.class).equalTo("do_shipment_code", shipmentCode).findAll();
        System.out.println("FOUND " + localDOShipmentResults.size());
        rowPackingList = new ArrayList<>();
        for (int i = 0; i < localDOShipmentResults.size(); i++) {

            // dapatkan status kondisional koli
            boolean isKoliMatch = koli_id == localDOShipmentResults.get(i).getItemId();

            // Values are copied out of each Realm object into a plain RowPacking, so the adapter
            // does not depend on the Realm instance that is closed at the end of this method.
            rowPackingList.add(i, new RowPacking(
                    localDOShipmentResults.get(i).getItemId(),
                    localDOShipmentResults.get(i).getBoxCode(),
                    localDOShipmentResults.get(i).getItemCode(),
                    localDOShipmentResults.get(i).getItemName(),
                    localDOShipmentResults.get(i).getItemBarcode(),
                    localDOShipmentResults.get(i).getQty(),
                    localDOShipmentResults.get(i).getScanned_qty(),
                    localDOShipmentResults.get(i).getDelta_qty(),
                    localDOShipmentResults.get(i).isNon_item_packing(),
                    localDOShipmentResults.get(i).getPalletCode(),
                    isKoliMatch
            ));

        }

        // Counts cached rows, not quantities: three rows of quantity 5 each show "Total Unit: 3".
        textRecapUnit.setText("Total Unit: " + localDOShipmentResults.size());

        adapter = new ListPackingAdapter(getApplicationContext(), rowPackingList);
        lv_box.setAdapter(adapter);
        // The list sits inside a scrolling parent, so its height is set to fit all of its
        // children.
        ListViewUtils.setListViewHeightBasedOnChildren(lv_box);

        // Each call opens its own default Realm instance and closes it after the rows are copied.
        realm.close();
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLinkTransporterMessage(boolean isLinkedToTransport) {
        // Both branches wait 500 ms before building the dialog on this activity's thread.
        if (isLinkedToTransport) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(LoadTransportActivity.this)
                            .setTitle("Info")
                            .setMessage("Anda terhubung ke transport '" + Prefs.getString("vehicleNumber", "")
                                    + "'. Tekan 'Ganti' untuk ke halaman setting dan mengganti transport anda.")
                            .setPositiveButton("Ganti", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    // Both "change" buttons send the settings-page broadcast and
                                    // finish this screen, so the user leaves it in order to relink
                                    // the transport.
                                    intent.setAction("BROADCAST_CHANGE_PAGE_SETTING");
                                    sendBroadcast(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton("Sudah Benar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }, 500);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(LoadTransportActivity.this)
                            .setTitle("Info")
                            .setMessage("Anda tidak terhubung ke transport. Tekan 'Ok' untuk ke halaman setting dan menghubungkan handphone dengan transport.")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction("BROADCAST_CHANGE_PAGE_SETTING");
                                    sendBroadcast(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton("Nanti Saja", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }, 500);
        }
    }

    @Override
    public void onSuccessLoadItemList(final int customer_id) {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                String connectedMessage = "Anda terhubung ke transport '" + Prefs.getString("vehicleNumber", "") + "'";
                String notConnectedMessage = "Anda tidak terhubung ke transport namun akan melakukan load ke '" + tv_transport_code.getText() + "'";

                // With no vehicleNumber in Prefs, the message names whatever transport code is on
                // screen, which a scan or a lookup may have set.
                String pesan = Prefs.getString("vehicleNumber", "").equalsIgnoreCase("") ? notConnectedMessage : connectedMessage;

                new AlertDialog.Builder(LoadTransportActivity.this)
                        .setTitle("Info")
                        .setMessage(pesan + ". Tekan 'Ganti' untuk ke halaman setting dan mengganti transport anda atau 'Sudah Benar' untuk memulai proses loading.")
                        .setPositiveButton("Ganti", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction("BROADCAST_CHANGE_PAGE_SETTING");
                                sendBroadcast(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("Sudah Benar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("LOG", "onSuccessLoadItemList() called");

                                // set local shipment boxes to array
                                DetailShipmentModel.ShipmentBean.BoxesBean[] shipment_boxes = new DetailShipmentModel.ShipmentBean.BoxesBean[currentShipmentObject.getBoxes().size()];
                                shipment_boxes = currentShipmentObject.getBoxes()
                                        .toArray(shipment_boxes);

                                Intent intent = new Intent(LoadTransportActivity.this, AddVariantActivity.class);
                                // The shipment code is taken from the screen text, while the id
                                // comes from selectedShipmentId.
                                intent.putExtra("do_shipment_code", tv_code.getText().toString());
                                intent.putExtra("do_shipment_id", selectedShipmentId);
                                intent.putExtra("customer_id", String.valueOf(customer_id));
                                intent.putExtra("koli_id", koli_id);
                                intent.putExtra("shipment_box", shipment_boxes);

                                System.out.println("KOLI ID ADA : " + koli_id);

                                // Request code VARIANT is matched in onActivityResult to refresh
                                // the list from the local cache.
                                startActivityForResult(intent, Constanta.VARIANT);
                            }
                        })
                        .show();
            }
        }, 500);

    }

    @Override
    public void onFailedLoadItemList() {
        Log.d("LOG", "onFailedLoadItemList() called");
    }

    @Override
    public void setTransportData(RowTransport rowTransport) {
        // Writes all three transport values together so that the screen, the container code and
        // the vehicle id stay in step.
        tv_transport_code.setText(rowTransport.getTransport_code());

        selectedContainerCode = rowTransport.getContainer_code();
        selectedTransporterId = String.valueOf(rowTransport.getTransport_id());

    }

    @Override
    public void onTransportFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goToSignature(String shipmentCode, String shipmentId, String vehicleId, String toastMessage) {

        // Callers pass an empty string when no toast is wanted, as button_done does.
        if (!toastMessage.equalsIgnoreCase("")) {
            Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
        }

        Log.d("LOG", "Entering goToSignature()");
        Log.d("LOG", "ShipmentID: " + shipmentId);
        Log.d("LOG", "VehicleID: " + selectedTransporterId);
        Intent intent = new Intent(this, SignatureFormActivity.class);
        intent.putExtra("shipmentId", shipmentId);
        intent.putExtra("shipmentCode", shipmentCode);
        intent.putExtra("origin", originName);
        intent.putExtra("destination", destinationName);
        intent.putExtra("originAddress", originAddress);
        intent.putExtra("destinationAddress", destinationAddress);
        intent.putExtra("originAddressDetail", originAddressDetail);
        intent.putExtra("destinationAddressDetail", destinationAddressDetail);
        intent.putExtra("modeSignature", "POP");
        // The mode this activity was started with is passed through, with 1 used when none was
        // given.
        intent.putExtra("mode", getIntent().getIntExtra("mode", 1));
        intent.putExtra("vehicleNumber", tv_transport_code.getText().toString());
        // The vehicle id sent is the selectedTransporterId field, from Prefs, setTransportData or
        // the transport lookup.
        intent.putExtra("vehicleId", selectedTransporterId);
        intent.putExtra("containerCode", selectedContainerCode);
        intent.putExtra("destinationContact", destinationContact);
        intent.putExtra("destinationPhone", destinationPhone);
        startActivityForResult(intent, Constanta.REQUEST_SIGNATURE_POP);
    }

    @OnClick(value = {R.id.btn_scan_shipment, R.id.btn_scan_transport, R.id.btn_lookup_shipment, R.id.btn_lookup_transport, R.id.btn_variant, R.id.button_done})
    void onClick(View view) {
        if (view.getId() == R.id.btn_scan_shipment) {
            // Blanking every shipment field before scanning keeps details of an earlier shipment
            // from reaching the variant or signature screens if the new lookup fails.
            tv_code.setText("");
            tv_awb.setText("");
            tv_awb.setVisibility(View.GONE);
            selectedShipmentId = "";
            selectedShipmentCode = "";
            currentShipmentObject = null;
            koli_id = 0;

            destinationContact = "";
            destinationPhone = "";

            originName = "";
            destinationName = "";

            originAddress = "";
            destinationAddress = "";

            originAddressDetail = "";
            destinationAddressDetail = "";

            barcodeView.decodeSingle(new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult barcodeResult) {
                    // The shipment is looked up only when a network is active; otherwise an error
                    // toast is shown and the fields stay blank.
                    if (checkConnection()) {
                        getPresenter().getShipmentData(barcodeResult.getText());
                    } else {
                        Toast.makeText(LoadTransportActivity.this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void possibleResultPoints(List<ResultPoint> list) {

                }
            });
        }

        if (view.getId() == R.id.btn_scan_transport) {
            barcodeView.decodeSingle(new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult barcodeResult) {
                    // The transport scan goes to the presenter without a connection check.
                    getPresenter().checkTransport(barcodeResult.getText());
                }

                @Override
                public void possibleResultPoints(List<ResultPoint> list) {

                }
            });
        }

        if (view.getId() == R.id.btn_lookup_shipment) {
            Intent i = new Intent(this, DialogShipmentActivity.class);
            // Request SHIPMENT_DIALOG returns the chosen shipment. Request TRANSPORT_DIALOG below
            // returns the chosen transport.
            i.putExtra("mode", DialogShipmentActivity.DATA_MODE_ACCEPTED);
            startActivityForResult(i, Constanta.SHIPMENT_DIALOG);
        }

        if (view.getId() == R.id.btn_lookup_transport) {
            Intent i = new Intent(this, DialogTransportActivity.class);
            startActivityForResult(i, Constanta.TRANSPORT_DIALOG);
        }

        /**
         * Button on Click listener for LoadTransportActivity (add variant button)
         */
        if (view.getId() == R.id.btn_variant) {
            // Both a shown code and a loaded shipment object are needed. After a lookup the code
            // is set at once, but the object only arrives with setData.
            if (!tv_code.getText().toString().isEmpty() && currentShipmentObject != null) {
                if (!tv_transport_code.getText().toString().isEmpty()) { // jika transport
                    // With a transport code on screen, the item list for the shipment's customer
                    // is loaded into the local cache, leading to onSuccessLoadItemList or
                    // onFailedLoadItemList.
                    loadScreenInputVariant();
                } else { // jika tidak terhubung dengan transport
                    // Without a transport code, the "Ok" button only dismisses the dialog and does
                    // not start the item load.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            new AlertDialog.Builder(LoadTransportActivity.this)
                                    .setTitle("Info")
                                    .setMessage("Anda tidak terhubung ke transport. Tekan 'Ok' untuk tetap melakukan loading atau 'Ganti' untuk menghubungkan HP ke transport.")
                                    .setPositiveButton("Ganti", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setAction("BROADCAST_CHANGE_PAGE_SETTING");
                                            sendBroadcast(intent);
                                            finish();
                                        }
                                    })
                                    .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }, 500);
                }
            } else {
                Toast.makeText(this, "Harap scan/lookup Shipment terlebih dahulu!", Toast.LENGTH_LONG).show();
            }
        }

        if (view.getId() == R.id.button_done) {
            if (!tv_code.getText().toString().isEmpty()) {
                if (!tv_transport_code.getText().toString().isEmpty()) {

                    // check realm local DO Shipment if item aldready scanned
                    Realm realm = Realm.getDefaultInstance();
                    RealmResults<LocalDOShipment> dataDOShipments = realm.where(LocalDOShipment.class)
                            .equalTo("do_shipment_code", tv_code.getText().toString()).findAll();

                    if (dataDOShipments.size() != 0) {
                        if (checkConnection()) {
                            new AlertDialog.Builder(this)
                                    .setTitle("Peringatan")
                                    .setMessage("Apakah Anda yakin ingin lanjut ke proses PoP?")
                                    .setCancelable(false)
                                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The shown code is the one selectedShipmentId belongs
                                            // to, also before the details of a shipment chosen
                                            // through lookup have arrived.
                                            goToSignature(tv_code.getText().toString(), selectedShipmentId, "", "");
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            Toast.makeText(this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Harap melakukan scan barang sebelum melanjutkan proses POP", Toast.LENGTH_SHORT).show();
                    }
                    // The Realm is closed right after the dialog is shown, because the dialog only
                    // reads the screen text and the fields, not the query results.
                    realm.close();

                } else {
                    Toast.makeText(this, R.string.err_msg_no_transport, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.err_msg_save_shipment2, Toast.LENGTH_LONG).show();
            }

        }

    }

    private void loadScreenInputVariant() {
        // Needs currentShipmentObject and its customer to be loaded, which the variant button
        // checks before calling.
        getPresenter().loadItemsIntoLocalCache(currentShipmentObject.getCustomer().getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constanta.TRANSPORT_DIALOG && resultCode == RESULT_OK) {
            tv_transport_code.setText(data.getStringExtra("vehicleNumber"));
            selectedContainerCode = data.getStringExtra("containerCode");
            // A missing transporterId extra becomes "0".
            selectedTransporterId = String.valueOf(data.getIntExtra("transporterId", 0));
        }

        if (requestCode == Constanta.SHIPMENT_DIALOG && resultCode == RESULT_OK) {
            // A missing shipmentId extra checks id 0.
            boolean isShipmentPending = isShipmentIsPending(data.getIntExtra("shipmentId", 0), "POP");
            if (!isShipmentPending) {
                tv_code.setText(data.getStringExtra("shipmentCode"));
                selectedShipmentId = String.valueOf(data.getIntExtra("shipmentId", 0));
                // The object is cleared so the variant button stays blocked until getShipmentData
                // delivers the full shipment through setData.
                currentShipmentObject = null;

                destinationContact = data.getStringExtra("destinationContact");
                destinationPhone = data.getStringExtra("destinationPhone");

                originName = data.getStringExtra("originName");
                destinationName = data.getStringExtra("destinationName");

                originAddress = data.getStringExtra("originAddress");
                destinationAddress = data.getStringExtra("destinationAddress");

                originAddressDetail = data.getStringExtra("originAddressDetail");
                destinationAddressDetail = data.getStringExtra("destinationAddressDetail");

                // Set before getShipmentData so that the list rebuilt in setData flags rows
                // against the chosen koli.
                koli_id = data.getIntExtra("koli_id", 0);

                getPresenter().getShipmentData(data.getStringExtra("shipmentCode"));
            } else {
                Toast.makeText(this, "Shipment yang anda pilih sudah masuk status 'PENDING UPLOAD'", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == Constanta.REQUEST_SIGNATURE_POP && resultCode == RESULT_OK) {
            // On a successful signature, the transport id and code are passed back to this
            // activity's caller, and the screen closes.
            Intent intent = new Intent();
            intent.putExtra("transportId", data.getIntExtra("transportId", 0));
            intent.putExtra("transportCode", data.getStringExtra("transportCode"));
            setResult(RESULT_OK, intent);
            finish();
        }

        if (requestCode == Constanta.VARIANT && resultCode == RESULT_OK) {
            // reload item to listview
            initializeListViewDetailShipment(selectedShipmentCode);
        }
    }

    /**
     * Returns true when any pending proof matches both the id and the mode, such as "POP".
     */
    private boolean isShipmentIsPending(int id, String mode) {
        // Only the count of matches is used. Any number of matching pending proofs, one or more,
        // gives true.
        boolean result = false;

        Realm realm = Realm.getDefaultInstance();
        RealmResults<PendingProofShipment> pendingShipment = realm.where(PendingProofShipment.class)
                .equalTo("shipmentId", id)
                .equalTo("mode", mode)
                .findAll();

        if (pendingShipment.size() > 0) {
            result = true;
        }
        realm.close();

        return result;
    }
}

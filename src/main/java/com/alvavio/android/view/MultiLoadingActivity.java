/*
 * Collects several shipments into one loading batch tied to a transport, then passes the batch to
 * a signature form. A shipment arrives by barcode scan or lookup dialog, the presenter fetches its
 * details into setData, and the "Add Shipment" popup leads through the item-list load to
 * AddVariantActivity. An OK result appends it to listShipment and saves it as a MultiShipmentCache
 * row, from which initObjects rebuilds the list on the next start. The selected* fields and
 * currentShipment carry one shipment between these callbacks. Done turns the matching
 * LocalDOShipment rows into JSON for SignatureFormActivity, whose OK result clears the cache and
 * closes the screen.
 */
package com.alvavio.android.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.adapter.ListMultiShipmentAdapter;
import com.alvavio.android.model.DetailShipmentModel;
import com.alvavio.android.model.RowShipment;
import com.alvavio.android.model.RowTransport;
import com.alvavio.android.model.realm.LocalDOShipment;
import com.alvavio.android.model.realm.MultiShipmentCache;
import com.alvavio.android.model.realm.PendingProofShipment;
import com.alvavio.android.mvp.ifc.MultiLoadingView;
import com.alvavio.android.mvp.imp.MultiLoadingPresenter;
import com.alvavio.android.utility.Constanta;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pixplicity.easyprefs.library.Prefs;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MVP view for the multi-shipment loading screen; the presenter is built by createPresenter
 * and reached through getPresenter().
 */
public class MultiLoadingActivity extends MvpActivity<MultiLoadingView, MultiLoadingPresenter> implements MultiLoadingView {

    /**
     * Drives the camera behind barcodeView; it is created in onCreate and must get every pause,
     * resume and destroy call forwarded from this activity.
     */
    private CaptureManager captureManager;
    /**
     * Request codes of the sub-screens this activity starts itself; onActivityResult tells the
     * results apart by these values and by the Constanta dialog codes.
     */
    private final static int INTENT_CODE_LOAD_VARIANT = 1;
    private final static int INTENT_CODE_SIGNATURE = 2;
    /**
     * selectedContainerCode and selectedTransporterId describe the transport sent with Done. The
     * three shipment fields describe the shipment being added: they are cleared on a new shipment
     * scan, filled by setData and read when the shipment is finally appended.
     */
    private String selectedContainerCode = "", selectedTransporterId = "", selectedShipmentId = "",
            selectedShipmentCode = "", selectedShipmentAWB = "";

    @BindView(R.id.lv_box)
    ListView lv_box;
    @BindView(R.id.tv_my_transport)
    TextView tv_my_transport;
    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeView;
    @BindView(R.id.tv_transport_code)
    TextView tv_transport_code;
    @BindView(R.id.txtCurrentTransporter)
    TextView txtCurrentTransporter;

    /**
     * The adapter holds listShipment itself, so every add or remove on the list must be followed
     * by notifyDataSetChanged to show up.
     */
    ListMultiShipmentAdapter adapter;
    /**
     * In-memory batch of added shipments; it is kept in step with the MultiShipmentCache table,
     * which is its copy across restarts.
     */
    ArrayList<RowShipment> listShipment;
    /**
     * The "Add Shipment" popup from setData; it is hidden and set to null once its shipment has
     * been appended.
     */
    AlertDialog shipmentDialog;
    private ProgressDialog progressDialog;
    /**
     * Boxes of the pending shipment as an array, so they can be put into the AddVariantActivity
     * intent.
     */
    private DetailShipmentModel.ShipmentBean.BoxesBean[] selectedBox;
    /**
     * Full detail of the pending shipment; the append paths read its delivery order, origin and
     * destination, so it must be set by setData before them.
     */
    private DetailShipmentModel currentShipment;
    private int koli_id;
    /**
     * True when the starting intent has "is_pot"; it selects POT over POP for the signature and
     * changes which preferences and lookup mode are used.
     */
    private Boolean isTransferMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_loading);
        ButterKnife.bind(this);

        // Read before initObjects, because initObjects branches on this flag to choose which
        // preferences to load.
        isTransferMode = getIntent().getBooleanExtra("is_pot", false);
        Log.d("LOG", "isTransferMode: " + (isTransferMode ? "YES" : "NO"));

        // initObjects creates progressDialog, so hideProgress can only be called after it.
        initObjects();
        hideProgress();

        // Built after ButterKnife.bind, since barcodeView must already be bound.
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);

        // Asks the presenter to refresh the transporter link when the screen opens.
        getPresenter().refreshTransporter();
    }

    /**
     * Lets the user type a transport code by hand, prefilled with the code now shown; Submit hands
     * the typed text to the same checkTransport call the transport scan uses.
     */
    @OnClick(R.id.tv_transport_code)
    protected void onTransportCodeClick() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.popup_transport_code, null);
        TextView et_transport_code = alertLayout.findViewById(R.id.et_transport_code);
        et_transport_code.setText(tv_transport_code.getText().toString());
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        alert.setTitle("Input Transport Code");
        alert.setCancelable(true);
        alert.setMessage("Masukkan kode transport yang akan digunakan untuk mengirim barang.");
        alert.setView(alertLayout);
        alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The field is found again through the dialog, whose view is the inflated
                // alertLayout, so this reads what the user typed.
                android.app.AlertDialog alertDialog = (android.app.AlertDialog) dialog;
                TextView et_transport_code = alertDialog.findViewById(R.id.et_transport_code);
                getPresenter().checkTransport(et_transport_code.getText().toString());
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = alert.create();
        dialog.show();
    }

    /**
     * One handler for five buttons; the ifs are not chained, but each compares a different id, so
     * one branch runs per click.
     */
    @OnClick({R.id.btn_scan_shipment, R.id.btn_scan_transport, R.id.button_done,
            R.id.btn_lookup_transport, R.id.btn_lookup_shipment})
    protected void onButtonClick(View v) {
        if (v.getId() == R.id.btn_scan_shipment) {
            // Clears everything about the previous shipment so none of its values carry over into
            // the next one.
            selectedBox = null;
            selectedShipmentCode = "";
            selectedShipmentId = "";
            selectedShipmentAWB = "";
            koli_id = 0;
            currentShipment = null;
            // decodeSingle delivers only one result, so each press of the button scans one
            // barcode.
            barcodeView.decodeSingle(new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult result) {
                    // Only the shipment scan checks connectivity first; without a network it shows
                    // a toast and the fetch is skipped.
                    if (checkConnection()) {
                        showProgress();
                        getPresenter().getShipmentData(result.getText());
                    } else {
                        Toast.makeText(MultiLoadingActivity.this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void possibleResultPoints(List<ResultPoint> resultPoints) {
                }
            });
        }
        if (v.getId() == R.id.btn_scan_transport) {
            // A scanned transport code goes to the presenter unchecked for connectivity and with
            // no progress dialog.
            barcodeView.decodeSingle(new BarcodeCallback() {
                @Override
                public void barcodeResult(BarcodeResult result) {
                    getPresenter().checkTransport(result.getText());
                }

                @Override
                public void possibleResultPoints(List<ResultPoint> resultPoints) {
                }
            });
        }
        if (v.getId() == R.id.btn_lookup_shipment) {
            Intent dialogShipment = new Intent(MultiLoadingActivity.this, DialogShipmentActivity.class);
            // The lookup lists on-progress shipments in transfer mode and accepted shipments
            // otherwise.
            if (isTransferMode)
                dialogShipment.putExtra("mode", DialogShipmentActivity.DATA_MODE_ON_PROGRESS);
            else
                dialogShipment.putExtra("mode", DialogShipmentActivity.DATA_MODE_ACCEPTED);
            startActivityForResult(dialogShipment, Constanta.SHIPMENT_DIALOG);
        }
        if (v.getId() == R.id.btn_lookup_transport) {
            Intent intent = new Intent(MultiLoadingActivity.this, DialogTransportActivity.class);
            // The picked transport comes back in onActivityResult under TRANSPORT_DIALOG.
            startActivityForResult(intent, Constanta.TRANSPORT_DIALOG);
        }
        if (v.getId() == R.id.button_done) {
            Intent intent = new Intent(MultiLoadingActivity.this, SignatureFormActivity.class);

            // If building the JSON throws, the error is only logged and the signature form gets an
            // empty string.
            String jsonDetails = "";
            try {
                jsonDetails = generateJSONDetails();
            } catch (JSONException e) {
                Log.d("LOG", "ERROR: " + e.getMessage());
            }

            Log.d("LOG", "JSON Details: " + jsonDetails);

            intent.putExtra("isMulti", true);
            // For a batch there is no single shipment, so the per-shipment fields get "0" or empty
            // strings and the real content travels in jsonDetails.
            intent.putExtra("shipmentId", "0");
            intent.putExtra("shipmentCode", "");
            intent.putExtra("origin", "");
            intent.putExtra("destination", "");
            intent.putExtra("modeSignature", isTransferMode ? "POT" : "POP");
            // The "mode" extra this activity was started with is passed on, defaulting to 1.
            intent.putExtra("mode", getIntent().getIntExtra("mode", 1));
            intent.putExtra("vehicleNumber", tv_transport_code.getText().toString());
            // With no transporter id chosen, the shown transport code is sent as the vehicle id
            // too.
            intent.putExtra("vehicleId",
                    selectedTransporterId.isEmpty() ? tv_transport_code.getText().toString() : selectedTransporterId);
            intent.putExtra("containerCode", selectedContainerCode);
            intent.putExtra("destinationContact", "");
            intent.putExtra("destinationPhone", "");
            intent.putExtra("jsonDetails", jsonDetails);

            // An OK result clears the shipment cache and finishes this activity.
            startActivityForResult(intent, INTENT_CODE_SIGNATURE);
        }
    }

    @NonNull
    @Override
    public MultiLoadingPresenter createPresenter() {
        return new MultiLoadingPresenter();
    }

    /**
     * Builds one JSON array with an object per shipment, each holding its shipmentId, shipmentCode
     * and scanned items from LocalDOShipment. The query ORs one code condition per listed
     * shipment. Example: codes A and B give rows A/item1, A/item2, B/item3 after sorting, which
     * become [{A, items [1, 2]}, {B, items [3]}].
     */
    private String generateJSONDetails() throws JSONException {
        // An empty list would leave the query below without a condition, matching every stored row.
        if (listShipment.isEmpty()) {
            return new JSONArray().toString();
        }
        RealmQuery<LocalDOShipment> query = Realm.getDefaultInstance().where(LocalDOShipment.class);
        Map<String, String> shipmentIds = new HashMap<>();

        for (int i = 0; i < listShipment.size(); i++) {
            RowShipment shipment = listShipment.get(i);
            // Maps shipment code to its id string, since the local rows carry the code but the
            // JSON needs the numeric id.
            shipmentIds.put(shipment.getShipment_code(), shipment.getShipment_id());

            query.equalTo("do_shipment_code", shipment.getShipment_code());
            Log.d("LOG", "WHERE do_shipment_code = " + shipment.getShipment_code());

            // or() goes only between conditions, so the last code ends the query cleanly.
            if (i < listShipment.size() - 1) {
                query.or();
            }
        }

        ArrayList<String> processed = new ArrayList<>();
        query.sort("do_shipment_code", Sort.ASCENDING).findAll();

        Log.d("LOG", "Query: " + query.toString());

        // The grouping below needs rows of one shipment code to sit next to each other, which the
        // sort by do_shipment_code gives.
        RealmResults<LocalDOShipment> shipments = query.findAll();

        JSONObject currentShipment = new JSONObject();
        JSONArray items = new JSONArray();
        JSONArray shipmentArray = new JSONArray();

        for (int i = 0; i < shipments.size(); i++) {
            LocalDOShipment ds = shipments.get(i);
            Log.d("LOG", "Processing " + ds.getDo_shipment_code() + " || " +
                    ds.getItemCode() + " || " + ds.getItemId());

            // A code seen for the first time starts a new group; the group before it is closed
            // first, except on the first row, where none exists yet.
            if (!processed.contains(ds.getDo_shipment_code())) {
                if (i != 0) {
                    currentShipment.put("items", items);
                    shipmentArray.put(currentShipment);
                }

                currentShipment = new JSONObject();
                // shipmentId is parsed from the id string held in listShipment for this code.
                currentShipment.put("shipmentId", Integer.valueOf(shipmentIds.get(ds.getDo_shipment_code())));
                currentShipment.put("shipmentCode", ds.getDo_shipment_code());

                processed.add(ds.getDo_shipment_code());
                items = new JSONArray();
            }

            JSONObject item = new JSONObject();
            item.put("itemId", ds.getItemId());
            item.put("palletId", ds.getPalletId());
            item.put("description", ds.getItemName());
            // Only the quantity comes from the scanned row; every dimension and weight field below
            // is the string "1".
            item.put("qty", ds.getScanned_qty());
            item.put("length", "1");
            item.put("width", "1");
            item.put("height", "1");
            item.put("actualWeight", "1");
            item.put("volumetricWeight", "1");
            item.put("chargeableWeight", "1");
            items.put(item);

            // The last row has no following new code to trigger a flush, so the final group is
            // closed here.
            if (i == shipments.size() - 1) {
                currentShipment.put("items", items);
                shipmentArray.put(currentShipment);
            }
        }

        return shipmentArray.toString();
    }

    /**
     * Removes one shipment's scanned items and its cache entry in a single transaction; with the
     * cache row gone, initObjects will not restore the shipment on the next start.
     */
    private void deleteFromLocal(String shipmentCode) {
        Log.d("LOG", "Deleting cache for shipment: " + shipmentCode);

        Realm realm = Realm.getDefaultInstance();
        RealmResults<LocalDOShipment> localResult = realm.where(LocalDOShipment.class)
                .equalTo("do_shipment_code", shipmentCode)
                .findAll();

        RealmResults<MultiShipmentCache> cacheResult = realm.where(MultiShipmentCache.class)
                .equalTo("shipmentCode", shipmentCode)
                .findAll();

        // Realm allows deletes only inside a write transaction, so the results are gathered first
        // and deleted between begin and commit.
        realm.beginTransaction();
        localResult.deleteAllFromRealm();
        cacheResult.deleteAllFromRealm();
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Sets up the progress dialog, transport fields, list adapter and long-press delete, then
     * refills listShipment from MultiShipmentCache.
     */
    @Override
    public void initObjects() {
        progressDialog = new ProgressDialog(MultiLoadingActivity.this);
        progressDialog.setMessage("Silakan tunggu...");
        progressDialog.setCancelable(false);

        // In transfer mode only the vehicle number is shown, in tv_my_transport; otherwise the
        // transport code, transporter id and container code are preloaded from preferences for
        // Done to send.
        if (isTransferMode) {
            tv_my_transport.setText((Prefs.getString("vehicleNumber", "") != null) ? Prefs.getString("vehicleNumber", "") : "");
        } else {
            tv_transport_code.setText((Prefs.getString("vehicleNumber", "") == null) ? "" : Prefs.getString("vehicleNumber", ""));
            selectedTransporterId = Prefs.getString("linkedTransporterId", "");
            selectedContainerCode = (Prefs.getString("containerCode", "") != null) ? Prefs.getString("containerCode", "") : "";
        }

        listShipment = new ArrayList<>();
        adapter = new ListMultiShipmentAdapter(getApplicationContext(), listShipment);
        lv_box.setAdapter(adapter);

        // A long press asks for confirmation, then drops the shipment from local storage and from
        // the list; the code and position are taken when the dialog opens.
        lv_box.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final String shipmentCode = listShipment.get(position).getShipment_code();
                new AlertDialog.Builder(MultiLoadingActivity.this)
                        .setTitle("Info")
                        .setMessage("Anda ingin menghapus shipment ini?")
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteFromLocal(shipmentCode);
                                listShipment.remove(position);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                // Returning false reports the long click as not consumed.
                return false;
            }
        });

        // Restores the batch saved by earlier runs; restored rows carry code, id, DO code, origin
        // and destination, but no AWB or addresses.
        Realm realm = Realm.getDefaultInstance();

        final RealmResults<MultiShipmentCache> multiShipmentCaches = realm.where(MultiShipmentCache.class).findAll();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                for (int i = 0; i < multiShipmentCaches.size(); i++) {
                    MultiShipmentCache msc = multiShipmentCaches.get(i);
                    RowShipment rowShipment = new RowShipment();
                    rowShipment.setShipment_code(msc.getShipmentCode());
                    rowShipment.setShipment_id(msc.getShipmentId());
                    rowShipment.setDo_code(msc.getDoCode());
                    rowShipment.setOrigin_shipment(msc.getOrigin());
                    rowShipment.setDestination_shipment(msc.getDestination());

                    listShipment.add(rowShipment);
                }

            }
        });

        realm.close();
    }

    @Override
    public void showProgress() {
        // show and hide reuse the one dialog from initObjects, which hide keeps instead of
        // dismissing.
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.hide();
    }

    @Override
    public boolean checkConnection() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * The capture manager follows the activity lifecycle so the camera is paused, resumed and
     * released with the screen.
     */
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

    /**
     * Receives a fetched shipment, stores it as the pending shipment and, unless its code is
     * already in the batch, shows the "Add Shipment" popup. "Add Variant" loads the customer's
     * items and leads to AddVariantActivity.
     */
    @Override
    public void setData(final DetailShipmentModel dataShipment) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        final View holder = inflater.inflate(R.layout.popup_multi_shipment_selected, null);

        TextView lblShipment = holder.findViewById(R.id.lblShipment);
        TextView lblAwb = holder.findViewById(R.id.lblAwb);
        Button btnAddVariant = holder.findViewById(R.id.btnAddVariant);
        Button btnIncludeVariant = holder.findViewById(R.id.btnIncludeVariant);
        // The include button is hidden here, so the popup offers only the add-variant path.
        btnIncludeVariant.setVisibility(View.GONE);



        // These values are kept in fields because they are used later, in the item-list callback
        // and in onActivityResult, after this method has returned.
        selectedBox = dataShipment.getShipment().getBoxes().toArray(new DetailShipmentModel.ShipmentBean.BoxesBean[dataShipment.getShipment().getBoxes().size()]);
        selectedShipmentCode = dataShipment.getShipment().getCode();
        selectedShipmentId = String.valueOf(dataShipment.getShipment().getId());
        selectedShipmentAWB = dataShipment.getShipment().getAwb();
        koli_id = dataShipment.getShipment().getKoliId();
        currentShipment = dataShipment;

        btnAddVariant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                // The item list is loaded per customer, using the customer id of the fetched
                // shipment.
                getPresenter().loadItemsIntoLocalCache(dataShipment.getShipment().getCustomer().getId());
            }
        });

        btnIncludeVariant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                getPresenter().loadShipmentPackingToLocalCache(selectedShipmentId);
            }
        });

        // A code already in the batch (case ignored) gets a toast and no popup, though the
        // pending-shipment fields above are already overwritten.
        if (!isShipmentHasBeenScanned(dataShipment.getShipment().getCode())) {
            lblShipment.setText(dataShipment.getShipment().getCode());
            lblAwb.setText(dataShipment.getShipment().getAwb());

            // The AWB label is made visible only when the shipment has an AWB.
            if (!lblAwb.getText().equals("")) {
                lblAwb.setVisibility(View.VISIBLE);
            }

            shipmentDialog = new AlertDialog.Builder(MultiLoadingActivity.this)
                    .setTitle("Add Shipment")
                    .setView(holder)
                    .setCancelable(true)
                    .show();
        } else {
            Toast.makeText(getApplicationContext(), "Shipment '" + dataShipment.getShipment().getCode() + "' already scanned.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Linear search of the batch that ignores case, so "abc" matches a listed "ABC".
     */
    private boolean isShipmentHasBeenScanned(String shipmentCode) {
        boolean result = false;
        for (int i = 0; i < listShipment.size(); i++) {
            if (listShipment.get(i).getShipment_code().equalsIgnoreCase(shipmentCode)) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public void onLinkTransporterMessage(final boolean isLinking) {
        hideProgress();

        if (isLinking) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(MultiLoadingActivity.this)
                            .setTitle("Info")
                            .setMessage("Anda terhubung ke transport '" + Prefs.getString("vehicleNumber", "") + "'. Tekan 'Ganti' untuk ke halaman setting dan mengganti transport anda.")
                            .setPositiveButton("Ganti", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction("BROADCAST_CHANGE_PAGE_SETTING");
                                    sendBroadcast(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton("Sudah Benar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Keeping the link shows the saved vehicle number as the
                                    // current transporter.
                                    txtCurrentTransporter.setText(Prefs.getString("vehicleNumber", ""));
                                    dialog.dismiss();
                                    hideProgress();
                                }
                            })
                            .show();
                }
            }, 500);
        } else {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(MultiLoadingActivity.this)
                            .setTitle("Info")
                            .setMessage("Anda tidak terhubung ke transport. Tekan 'Ok' untuk ke halaman setting dan menghubungkan handphone dengan transport.")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction("BROADCAST_CHANGE_PAGE_SETTING");
                                    sendBroadcast(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton("Nanti Saja", new DialogInterface.OnClickListener() {
                                @Override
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
    public void setTransportData(RowTransport data) {
        tv_transport_code.setText(data.getTransport_code());
        selectedContainerCode = data.getContainer_code();
        selectedTransporterId = String.valueOf(data.getTransport_id());
    }

    @Override
    public void onTransportFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Boolean isTransferShipmentMode() {
        return isTransferMode;
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccessLoadItemList(int customer_id) {
        hideProgress();

        Intent loadItem = new Intent(MultiLoadingActivity.this, AddVariantActivity.class);
        loadItem.putExtra("do_shipment_code", selectedShipmentCode);
        loadItem.putExtra("shipment_awb", selectedShipmentAWB);
        loadItem.putExtra("do_shipment_id", selectedShipmentId);
        loadItem.putExtra("customer_id", String.valueOf(customer_id));
        loadItem.putExtra("koli_id", koli_id);
        loadItem.putExtra("shipment_box", selectedBox);
        startActivityForResult(loadItem, INTENT_CODE_LOAD_VARIANT);
    }

    @Override
    public void onFailedLoadItemList() {

    }

    @Override
    public void onSuccessLoadPackingItem() {
        if (shipmentDialog != null) {
            shipmentDialog.hide();
            shipmentDialog = null;
        }

        final RowShipment rowShipment = new RowShipment();
        rowShipment.setShipment_code(selectedShipmentCode);
        rowShipment.setShipment_id(selectedShipmentId);
        rowShipment.setAwb(selectedShipmentAWB);

        // Without a delivery order the DO code is stored as an empty string.
        if (currentShipment.getShipment().getDeliveryOrder() != null) {
            rowShipment.setDo_code(currentShipment.getShipment().getDeliveryOrder().getCustomerDoCode());
        } else {
            rowShipment.setDo_code("");
        }

        rowShipment.setOrigin_shipment(currentShipment.getShipment().getOrigin().getOrigin());
        rowShipment.setDestination_shipment(currentShipment.getShipment().getDestination().getDestination());
        rowShipment.setOrigin_address(currentShipment.getShipment().getOrigin().getOriginAddress());
        rowShipment.setDestination_address(currentShipment.getShipment().getDestination().getDestinationAddress());
        rowShipment.setOrigin_address_detail(currentShipment.getShipment().getOrigin().getOriginCompany());
        rowShipment.setDestination_address_detail(currentShipment.getShipment().getDestination().getDestinationCompany());


        // The cache keeps only code, id, DO code, origin and destination, which is all initObjects
        // restores.
        final MultiShipmentCache msc = new MultiShipmentCache(selectedShipmentCode);
        msc.setShipmentId(selectedShipmentId);

        if (currentShipment.getShipment().getDeliveryOrder() != null) {
            msc.setDoCode(currentShipment.getShipment().getDeliveryOrder().getCustomerDoCode());
        } else {
            msc.setDoCode("");
        }

        msc.setOrigin(currentShipment.getShipment().getOrigin().getOrigin());
        msc.setDestination(currentShipment.getShipment().getDestination().getDestination());

        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(msc);
            }
        });


        listShipment.add(rowShipment);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code TRANSPORT_DIALOG is the transport lookup. TRANSPORT_DIALOG and
        // SHIPMENT_DIALOG are kept apart from INTENT_CODE_LOAD_VARIANT (1) and
        // INTENT_CODE_SIGNATURE (2).
        if (requestCode == Constanta.TRANSPORT_DIALOG && resultCode == RESULT_OK) {
            tv_transport_code.setText(data.getStringExtra("vehicleNumber"));
            selectedContainerCode = data.getStringExtra("containerCode");
            selectedTransporterId = String.valueOf(data.getIntExtra("transporterId", 0));
        } else if (requestCode == INTENT_CODE_LOAD_VARIANT && resultCode == RESULT_OK) {
            // Same append as onSuccessLoadPackingItem: close the popup, add the pending shipment
            // to the list and save its cache row.
            if (shipmentDialog != null) {
                shipmentDialog.hide();
                shipmentDialog = null;
            }

            final RowShipment rowShipment = new RowShipment();
            rowShipment.setShipment_code(selectedShipmentCode);
            rowShipment.setAwb(selectedShipmentAWB);
            rowShipment.setShipment_id(selectedShipmentId);

            if (currentShipment.getShipment().getDeliveryOrder() != null) {
                rowShipment.setDo_code(currentShipment.getShipment().getDeliveryOrder().getCustomerDoCode());
            } else {
                rowShipment.setDo_code("");
            }

            rowShipment.setOrigin_shipment(currentShipment.getShipment().getOrigin().getOrigin());
            rowShipment.setDestination_shipment(currentShipment.getShipment().getDestination().getDestination());
            rowShipment.setOrigin_address(currentShipment.getShipment().getOrigin().getOriginAddress());
            rowShipment.setDestination_address(currentShipment.getShipment().getDestination().getDestinationAddress());
            rowShipment.setOrigin_address_detail(currentShipment.getShipment().getOrigin().getOriginCompany());
            rowShipment.setDestination_address_detail(currentShipment.getShipment().getDestination().getDestinationCompany());

            final MultiShipmentCache msc = new MultiShipmentCache(selectedShipmentCode);
            msc.setShipmentId(selectedShipmentId);

            if (currentShipment.getShipment().getDeliveryOrder() != null) {
                msc.setDoCode(currentShipment.getShipment().getDeliveryOrder().getCustomerDoCode());
            } else {
                msc.setDoCode("");
            }

            msc.setOrigin(currentShipment.getShipment().getOrigin().getOrigin());
            msc.setDestination(currentShipment.getShipment().getDestination().getDestination());

            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(msc);
                }
            });

            listShipment.add(rowShipment);
            adapter.notifyDataSetChanged();
        } else if (requestCode == INTENT_CODE_SIGNATURE && resultCode == RESULT_OK) {
            Log.d("LOG", "returned from code signature");
            // After signing, every MultiShipmentCache row is deleted, so the next start begins
            // with an empty batch; the LocalDOShipment rows are left in place.
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Log.d("LOG", "Deleting multi shipments cache");
                    realm.delete(MultiShipmentCache.class);
                }
            });

            finish();
        } else if (requestCode == Constanta.SHIPMENT_DIALOG && resultCode == RESULT_OK) {
            // A shipment already pending upload in POP mode is refused; otherwise it is fetched as
            // a scanned one is, and goes to setData.
            if (!isShipmentIsPending(data.getIntExtra("shipmentId", 0), "POP")) {
                getPresenter().getShipmentData(data.getStringExtra("shipmentCode"));
            } else {
                Toast.makeText(this, "Shipment yang anda pilih sudah masuk status 'PENDING UPLOAD'", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True when at least one PendingProofShipment row matches both the shipment id and the mode.
     */
    private boolean isShipmentIsPending(int id, String mode) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PendingProofShipment> pendingProofShipments = realm.where(PendingProofShipment.class)
                .equalTo("shipmentId", id)
                .equalTo("mode", mode)
                .findAll();

        return pendingProofShipments.size() > 0;
    }
}

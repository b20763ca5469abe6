/*
 * Collects one proof form (photo, sender, receiver, two signatures) for one shipment or for every
 * shipment in jsonDetails, then uploads it or stores it in Realm. initObjects fills the parallel
 * ids and codes lists from the intent. takePhoto with onActivityResult sets photo, and sign sets
 * signature1 and signature2. save checks these and the four text fields, then either sends one
 * multipart request or calls queue. A successful upload deletes the matching LocalDOShipment rows,
 * and for POD it also writes an ActualReceipt. A network error falls back to queue, and both paths
 * end in finishWithResult.
 */
package com.alvavio.android.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alvavio.android.R;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.realm.ActualReceipt;
import com.alvavio.android.model.realm.LocalDOShipment;
import com.alvavio.android.model.realm.PendingProofShipment;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.utility.Constanta;
import com.alvavio.android.utility.ImageBitmapUtils;
import com.alvavio.android.utility.RetrofitUtils;
import com.alvavio.android.utility.Utility;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Signs the proof (POP, POD or POT) of one shipment, or of the shipments in "jsonDetails" when
 * "isMulti": checklist photo, sender and receiver with their signatures. The proof is uploaded,
 * or queued as PendingProofShipment (one per shipment) when offline or unreachable; either way
 * RESULT_OK carries transportId and transportCode.
 */
public class SignatureFormActivity extends AppCompatActivity implements BaseView {

    private ImageView iv_proof_pickup, iv_signature, iv_signature_to;
    private EditText et_rcvd_from, et_phone, et_rcvd_to, et_phone_to;
    private ProgressDialog progressDialog;
    /**
     * camFile is the file handed to the camera app; photo is set to it only after a decodable
     * capture, so a cancelled or failed capture leaves photo unset and save refuses to continue.
     */
    private File camFile, photo, signature1, signature2;
    private boolean isMulti;
    private String mode, vehicleId, jsonDetails;
    /**
     * ids and codes are parallel: index i of each describes the same shipment, and queue and proof
     * rely on that pairing when they build one record per shipment.
     */
    private final List<Integer> ids = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_form);
        iv_proof_pickup = findViewById(R.id.iv_proof_pickup);
        iv_signature = findViewById(R.id.iv_signature);
        iv_signature_to = findViewById(R.id.iv_signature_to);
        et_rcvd_from = findViewById(R.id.et_rcvd_from);
        et_phone = findViewById(R.id.et_phone);
        et_rcvd_to = findViewById(R.id.et_rcvd_to);
        et_phone_to = findViewById(R.id.et_phone_to);
        // Must run after the views are found, because initObjects writes the receiver's contact
        // and phone into et_rcvd_to and et_phone_to.
        initObjects();

        iv_proof_pickup.setOnClickListener(v -> takePhoto());
        iv_signature.setOnClickListener(v -> sign(1));
        iv_signature_to.setOnClickListener(v -> sign(2));
        // The count label passes the raw jsonDetails string unchanged to MultiListShipmentActivity
        // under "details".
        findViewById(R.id.tv_multi_count).setOnClickListener(v ->
                startActivity(new Intent(this, MultiListShipmentActivity.class).putExtra("details", jsonDetails)));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    @Override
    public void initObjects() {
        Intent in = getIntent();
        isMulti = in.getBooleanExtra("isMulti", false);
        // Upper-casing makes the later "POD" comparison and the mode sent to the server
        // independent of the caller's casing, so "pod" behaves like "POD".
        mode = in.getStringExtra("modeSignature").toUpperCase();
        vehicleId = in.getStringExtra("vehicleId");
        jsonDetails = in.getStringExtra("jsonDetails");
        setTitle("Tanda Tangan " + mode);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");
        progressDialog.setCancelable(false);

        if (isMulti) {
            try {
                // Each array element is read for an int shipmentId and a string shipmentCode; a
                // parse error is only printed, and the lists keep the entries read before it.
                JSONArray details = new JSONArray(jsonDetails);
                for (int i = 0; i < details.length(); i++) {
                    ids.add(details.getJSONObject(i).getInt("shipmentId"));
                    codes.add(details.getJSONObject(i).getString("shipmentCode"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // num turns a missing or non-numeric shipmentId extra into 0.
            ids.add(num(in.getStringExtra("shipmentId")));
            codes.add(in.getStringExtra("shipmentCode"));
        }
        // Single mode shows the shipment, transport and container labels; multi mode hides them
        // and shows only the count link.
        findViewById(R.id.ll_shipment).setVisibility(isMulti ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_multi).setVisibility(isMulti ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_multi_count)).setText(codes.size() + " Shipment (lihat)");
        ((TextView) findViewById(R.id.tv_signature_shipment)).setText(in.getStringExtra("shipmentCode"));
        ((TextView) findViewById(R.id.tv_signature_transport)).setText(in.getStringExtra("vehicleNumber"));
        ((TextView) findViewById(R.id.tv_signature_container)).setText(in.getStringExtra("containerCode"));
        ((TextView) findViewById(R.id.tv_pickup_time)).setText(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date()));
        // Only the receiver fields are prefilled from the intent; the sender's name and phone
        // start empty and must be typed.
        et_rcvd_to.setText(in.getStringExtra("destinationContact"));
        et_phone_to.setText(in.getStringExtra("destinationPhone"));
    }

    private void takePhoto() {
        // Without permission this only requests CAMERA and returns, so the capture starts on a
        // later tap.
        if (!Utility.checkPermission(this)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constanta.REQUEST_CAMERA);
            return;
        }
        // A millisecond timestamp gives each capture a new file in app-internal storage, which the
        // camera app reaches through the FileProvider URI with write permission.
        camFile = new File(getFilesDir(), System.currentTimeMillis() + "-proof.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", camFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // When no app can handle the capture intent, the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, Constanta.REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constanta.REQUEST_CAMERA && resultCode == RESULT_OK) {
            Bitmap bitmap = BitmapFactory.decodeFile(camFile.getPath());
            // A result that cannot be decoded keeps the earlier photo, if any.
            if (bitmap == null) return;
            photo = camFile;
            // The preview keeps the aspect ratio at width 320: a 4000x3000 capture becomes 320x240
            // (320*3000/4000). The upload sends the full camera file, not this preview.
            iv_proof_pickup.setImageBitmap(ImageBitmapUtils.resizeBitmapScaled(bitmap, 320, 320 * bitmap.getHeight() / bitmap.getWidth()));
        }
    }

    /** Signature of the sender (1) or the receiver (2), drawn in the signature_pad dialog. */
    private void sign(int who) {
        View view = getLayoutInflater().inflate(R.layout.signature_pad, null);
        SignaturePadView pad = view.findViewById(R.id.signature_pad);
        // The dialog is built and shown first because the Done listener needs its reference to
        // dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(who == 1 ? "Tanda Tangan Pengirim" : "Tanda Tangan Penerima")
                .setView(view)
                .show();
        view.findViewById(R.id.btnClear).setOnClickListener(v -> pad.clear());
        view.findViewById(R.id.DoneButton).setOnClickListener(v -> {
            Bitmap bitmap = pad.getBitmap();
            // Each Done writes a new timestamped JPEG whose name includes who, so the sender's and
            // receiver's files never share a name.
            File file = new File(getFilesDir(), System.currentTimeMillis() + "-sign" + who + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // getBitmap paints the pad white first, so the JPEG shows black strokes on white
                // rather than on a black background.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                // On a write failure the message is shown and the dialog stays open, keeping any
                // earlier signature.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (who == 1) signature1 = file;
            else signature2 = file;
            (who == 1 ? iv_signature : iv_signature_to).setImageBitmap(bitmap);
            dialog.dismiss();
        });
    }

    private void save() {
        // All seven inputs are required; text trims, so a field holding only spaces counts as
        // empty.
        if (photo == null || signature1 == null || signature2 == null || text(et_rcvd_from).isEmpty() || text(et_phone).isEmpty()
                || text(et_rcvd_to).isEmpty() || text(et_phone_to).isEmpty()) {
            Toast.makeText(this, "Lengkapi foto, nama, telepon dan tanda tangan pengirim dan penerima!", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no connected network the request is not attempted and the proof goes straight to
        // the offline queue.
        if (!checkConnection()) {
            queue();
            return;
        }
        showProgress();
        ServiceApi api = ServiceGenerator.createService(ServiceApi.class);
        String token = Prefs.getString("accessToken", ""), version = Prefs.getString("apps_version", "");
        Observable<Response<ResponseBody>> call;
        if (isMulti) {
            // The multi call sends jsonDetails whole, with location values read from Prefs at this
            // moment and 0 when never stored; the parts are positional and must match the
            // ServiceApi method's order.
            call = api.multiLoadShipment(token, version, form(vehicleId), form(mode), file("MultiLoad[photo]", photo),
                    form(text(et_rcvd_from)), form(text(et_phone)), file("MultiLoad[signature1]", signature1),
                    form(text(et_rcvd_to)), form(text(et_phone_to)), file("MultiLoad[signature2]", signature2),
                    form(String.valueOf(Prefs.getDouble("latitude", 0))), form(String.valueOf(Prefs.getDouble("longitude", 0))),
                    form(String.valueOf(Prefs.getFloat("accuracy", 0))), form(jsonDetails));
        } else {
            // The single upload takes its values from the same PendingProofShipment that queue
            // would store, so the online and offline payloads match, including the per-row Details
            // lists.
            PendingProofShipment p = proof(ids.get(0), codes.get(0));
            call = api.loadShipmentToTransport(token, version, form(String.valueOf(p.getShipmentId())), form(vehicleId),
                    form(p.getDriverId() == 0 ? "" : String.valueOf(p.getDriverId())), form(mode), file("Pkg[photo]", photo),
                    form(p.getFromName()), form(p.getFromPhone()), file("Pkg[signature1]", signature1),
                    form(p.getToName()), form(p.getToPhone()), file("Pkg[signature2]", signature2),
                    form(String.valueOf(p.getLatitude())), form(String.valueOf(p.getLongitude())), form(String.valueOf(p.getAccuracy())),
                    RetrofitUtils.buildParameterFieldInteger(p.getPallets(), "Details", "palletId"),
                    RetrofitUtils.buildParameterFieldInteger(p.getItemIDs(), "Details", "itemId"),
                    RetrofitUtils.buildParameterFieldString(p.getDescriptions(), "Details", "description"),
                    RetrofitUtils.buildParameterFieldInteger(p.getQTYs(), "Details", "qty"));
        }
        // The request runs on a new thread, and the results come back to the main thread because
        // the handlers show toasts, touch the dialog and finish the activity.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    hideProgress();
                    // An HTTP error status shows the server's message and leaves the form open
                    // without queueing, so the user can retry.
                    if (!r.isSuccessful()) {
                        Toast.makeText(this, message(r.errorBody()), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(this, message(r.body()), Toast.LENGTH_SHORT).show();
                    Intent in = getIntent();
                    // One transaction deletes the local rows of every signed code and, for POD,
                    // records an ActualReceipt for the first shipment with the intent's origin and
                    // destination data.
                    Realm.getDefaultInstance().executeTransaction(realm -> {
                        for (String code : codes)
                            realm.where(LocalDOShipment.class).equalTo("do_shipment_code", code).findAll().deleteAllFromRealm();
                        if (mode.equals("POD")) {
                            realm.copyToRealm(new ActualReceipt(ids.get(0), codes.get(0), in.getStringExtra("origin"),
                                    in.getStringExtra("destination"), in.getStringExtra("originAddress"), in.getStringExtra("destinationAddress"),
                                    in.getStringExtra("originAddressDetail"), in.getStringExtra("destinationAddressDetail"), false));
                        }
                    });
                    finishWithResult();
                }, e -> {
                    hideProgress();
                    queue();
                });
    }

    /** Keeps the proof of every shipment for PengirimanPresenter.syncPendingShipment. */
    private void queue() {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            // Each record pairs ids[i] with codes[i], and all of them are written in one
            // transaction.
            for (int i = 0; i < ids.size(); i++) realm.copyToRealm(proof(ids.get(i), codes.get(i)));
        });
        Toast.makeText(this, "Upload gagal, bukti disimpan sebagai 'PENDING UPLOAD'.", Toast.LENGTH_LONG).show();
        // RESULT_OK is returned even when the proof is queued, so the caller handles it like a
        // finished upload.
        finishWithResult();
    }

    private PendingProofShipment proof(int shipmentId, String code) {
        PendingProofShipment p = new PendingProofShipment();
        p.setShipmentId(shipmentId);
        p.setTransporterId(vehicleId);
        p.setDriverId(num(getIntent().getStringExtra("driverId")));
        p.setMode(mode);
        // Only file paths are stored; the photo and signature files remain in app storage where
        // they were written.
        p.setFile1Location(photo.getPath());
        p.setFile2Location(signature1.getPath());
        p.setFile3Location(signature2.getPath());
        p.setFromName(text(et_rcvd_from));
        p.setFromPhone(text(et_phone));
        p.setToName(text(et_rcvd_to));
        p.setToPhone(text(et_phone_to));
        p.setLatitude(Prefs.getDouble("latitude", 0));
        p.setLongitude(Prefs.getDouble("longitude", 0));
        p.setAccuracy(Prefs.getFloat("accuracy", 0));
        p.setOrigin(getIntent().getStringExtra("origin"));
        p.setDestination(getIntent().getStringExtra("destination"));
        // The four lists grow in lockstep, one entry per LocalDOShipment row with this code, so
        // index j describes one row in all four; a code with no rows gives four empty lists.
        p.setPallets(new RealmList<>());
        p.setItemIDs(new RealmList<>());
        p.setDescriptions(new RealmList<>());
        p.setQTYs(new RealmList<>());
        for (LocalDOShipment row : Realm.getDefaultInstance().where(LocalDOShipment.class).equalTo("do_shipment_code", code).findAll()) {
            p.getPallets().add(row.getPalletId());
            p.getItemIDs().add(row.getItemId());
            p.getDescriptions().add(row.getItemName());
            p.getQTYs().add(row.getScanned_qty());
        }
        return p;
    }

    private void finishWithResult() {
        // transportId goes through num, so a non-numeric vehicleId is returned as 0.
        setResult(RESULT_OK, new Intent().putExtra("transportId", num(vehicleId))
                .putExtra("transportCode", getIntent().getStringExtra("vehicleNumber")));
        finish();
    }

    private static int num(String s) {
        // Only plain digit strings are parsed: "12" gives 12, while "-3", " 12" and null give 0. A
        // digit string too large for int, such as "9999999999", makes parseInt throw
        // NumberFormatException.
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private static RequestBody form(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }

    private static MultipartBody.Part file(String name, File file) {
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }

    private static String message(ResponseBody body) {
        try {
            // Any failure, such as a null body, non-JSON text or a missing "message" key, gives
            // the generic retry text instead.
            return new JSONObject(body.string()).getString("message");
        } catch (Exception e) {
            return "Upload gagal, coba lagi.";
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
    public boolean checkConnection() {
        // This checks only that an active network is connected, not that the server answers; an
        // unreachable server is handled by save's error callback.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}

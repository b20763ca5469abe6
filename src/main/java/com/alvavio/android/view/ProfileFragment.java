/*
 * Shows the signed-in user's profile from stored preferences and gives a driver controls to link
 * or unlink a transporter, claim tracking, push the last known location, view the tracking log,
 * pick a storage folder and log out. Each network action first passes checkConnection, then goes
 * to the presenter, which answers through the ProfileView callbacks such as onCheckTransporterIs0,
 * onCheckTransporterMoreThan0, onLinkTransporterMessage and onLogoutMessage. For users whose
 * userType is not "Driver", the driver-only buttons are hidden and two rows are relabelled to show
 * type and company. The manual location push skips the presenter and calls ServiceApi directly.
 */
package com.alvavio.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anggrayudi.storage.SimpleStorageHelper;
import com.anggrayudi.storage.file.DocumentFileUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.ResultPoint;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.alvavio.android.R;
import com.alvavio.android.mvp.ifc.ProfileView;
import com.alvavio.android.mvp.imp.ProfilePresenter;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.utility.Constanta;
import com.alvavio.android.utility.HyperLogHelper;
import com.alvavio.android.utility.NotificationUtility;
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

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the Mosby MVP view for ProfilePresenter. The presenter comes from createPresenter, and
 * the presenter calls the ProfileView methods below to report results.
 */
public class ProfileFragment extends MvpFragment<ProfileView, ProfilePresenter> implements ProfileView {

    @BindView(R.id.btn_link)
    Button btn_link;

    @BindView(R.id.btn_unlink)
    Button btn_unlink;

    @BindView(R.id.btn_refresh)
    Button btn_refresh;

    @BindView(R.id.btn_claim)
    Button btn_claim;

    @BindView(R.id.btn_log)
    Button btn_log;

    @BindView(R.id.btn_manual_location)
    Button btn_manual_location;

    @BindView(R.id.labelKendaraan)
    TextView labelKendaraan;

    @BindView(R.id.labelVendor)
    TextView labelVendor;

    @BindView(R.id.labelVersion)
    TextView labelVersion;

    /**
     * The order here fixes the indices used throughout: 0 name, 1 vendor, 2 phone, 3 email, 4
     * vehicle. Reordering these ids shifts the meaning of every data_driver.get(n) call.
     */
    @BindViews({R.id.tv_driver_name, R.id.tv_vendor, R.id.tv_telepon, R.id.tv_email, R.id.tv_kendaraan})
    List<TextView> data_driver;

    /**
     * Created in initObjects, so showProgress and hideProgress only work after onCreateView has
     * run.
     */
    private ProgressDialog progressDialog;
    /**
     * Written only by checkGPS, and only when a LocationManager is available. Otherwise it keeps
     * its previous value, which starts as false.
     */
    private boolean isGPSRunning = false;
    /**
     * Replaced each time the link popup opens, and released by that popup's dismiss listener.
     */
    private CaptureManager captureManager;
    /**
     * True from the camera tap until a barcode is decoded. The flash toggle only turns the torch
     * on while this is true.
     */
    boolean isCurrentlyScanning = false;
    private static int REQUEST_CODE_PICK_FILE = 1;
    /**
     * The only request code passed to the storage helper, through configureStorage.
     */
    private static int REQUEST_CODE_PICK_FOLDER = 2;
    private static int REQUEST_CODE_CREATE_FILE = 4;
    /**
     * Built with the fragment at field initialisation, so it exists before onCreateView registers
     * its folder callback.
     */
    private final SimpleStorageHelper storageHelper = new SimpleStorageHelper(this);


    @Override
    public ProfilePresenter createPresenter() {
        return new ProfilePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set in onCreateView. It decides both the layout and the logout path.
     */
    Boolean isDriver = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        ButterKnife.bind(this, view);

        // The comparison is case-sensitive, so any other spelling of the type gets the non-driver
        // layout.
        this.isDriver = Prefs.getString("userType", "").equals("Driver");

        // The stored base_url replaces the service base URL only when it is non-empty. An empty
        // value leaves ServiceGenerator's current URL as it is.
        if (!Prefs.getString("base_url", "").equalsIgnoreCase("")) {
            ServiceGenerator.changeApiBaseUrl(Prefs.getString("base_url", ""));
        }

        // This must run before applyLayout, because applyLayout overwrites rows 1 and 4 that
        // initObjects fills.
        initObjects();

        initStorageHelper();
        applyLayout(isDriver);

        return view;
    }

    private void initStorageHelper() {
        // On each folder pick, a toast shows the folder's absolute path and the path is saved
        // under storageFolder for other code to read.
        storageHelper.setOnFolderSelected((requestCode, folder) -> {
            String folderPath = DocumentFileUtils.getAbsolutePath(folder, getActivity().getBaseContext());

            Toast.makeText(getActivity().getBaseContext(), "Folder selected: " + folderPath, Toast.LENGTH_SHORT).show();
            Log.d("LOGLOG", "Folder: " + folderPath);
            Prefs.putString("storageFolder", folderPath);
            return null;
        });
    }

    /**
     * Changes the screen only for non-drivers. btn_unlink is left untouched, so it keeps whatever
     * visibility initObjects gave it from vehicleNumber.
     */
    private void applyLayout(boolean isDriver) {
        if (!isDriver) {
            btn_link.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.GONE);
            btn_claim.setVisibility(View.GONE);
            btn_log.setVisibility(View.GONE);
            btn_manual_location.setVisibility(View.GONE);

            // Reuses the vendor row for userType and the vehicle row for company, relabelling
            // both.
            labelVendor.setText("Type");
            data_driver.get(1).setText(Prefs.getString("userType", ""));

            labelKendaraan.setText("Company");
            data_driver.get(4).setText(Prefs.getString("company", ""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Lets the presenter release its resources when the fragment is destroyed.
        getPresenter().onDestroy();
    }

    @Override
    public void initObjects() {
        // Creates the dialog once per view; showProgress and hideProgress reuse it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Silahkan tunggu...");

        data_driver.get(0).setText(Prefs.getString("fullname", ""));
        data_driver.get(1).setText(Prefs.getString("vendorName", ""));
        // An empty stored phone is shown as "-" rather than left blank.
        data_driver.get(2).setText(Prefs.getString("phone", "").equals("") ? "-" : Prefs.getString("phone", ""));
        data_driver.get(3).setText(Prefs.getString("email", ""));
        // An empty vehicleNumber means no transporter is linked, so only the link button shows.
        // onLinkTransporterMessage applies the same rule after a link or unlink.
        if (Prefs.getString("vehicleNumber", "").equals("")) {
            btn_unlink.setVisibility(View.GONE);
            btn_link.setVisibility(View.VISIBLE);
            data_driver.get(4).setText("-");
        } else {
            btn_unlink.setVisibility(View.VISIBLE);
            btn_link.setVisibility(View.GONE);
            data_driver.get(4).setText(Prefs.getString("vehicleNumber", ""));
        }

        // labelVersion shows apps_version, the same value the manual push sends.
        labelVersion.setText(Prefs.getString("apps_version", ""));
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
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }

        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    private void checkGPS() {
        // Sets isGPSRunning right away. The settings dialog does not wait for the user, so
        // enabling GPS from it only counts on a later call.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null) {
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!gpsEnabled) {
                // notify user
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Aplikasi ini membutuhkan GPS.")
                        .setCancelable(false)
                        .setPositiveButton("Aktifkan sekarang", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();

                isGPSRunning = false;
            } else {
                isGPSRunning = true;
            }
        }
    }

    @Override
    public void onLogoutMessage(String message) {
        // Wipes every Realm object in one transaction and closes the instance before leaving the
        // screen.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        });
        realm.close();

        // LoginActivity is started before preferences are cleared, and this activity is finished
        // last.
        startActivity(new Intent(getActivity(), LoginActivity.class));

        // base_url is read before the clear and written back after it, so the chosen server
        // survives logout. All other keys, such as accessToken, are gone.
        String baseUrl = Prefs.getString("base_url", "");
        Prefs.clear().commit();
        Prefs.putString("base_url", baseUrl);

        // An empty message means no toast. logoutClicked passes "" for non-drivers.
        if (!message.isEmpty()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

        getActivity().finish();
    }

    @Override
    public void onLinkTransporterMessage(String message, boolean isHaveTransport) {
        // Only the "no transport" dialog waits 500 ms. The button swap and broadcast below run at
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isHaveTransport) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Info")
                            .setMessage(message)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("Buat Transporter", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // REQUEST_CREATE_TRANSPORTER is not handled in onActivityResult here.
                            Intent intent = new Intent(getActivity(), CreateTransporterActivity.class);
                            startActivityForResult(intent, Constanta.REQUEST_CREATE_TRANSPORTER);
                        }
                    }).show();
                }
            }
        }, 500);

        // The vehicle row is refilled from Prefs, which holds the newly stored vehicleNumber after
        // a successful link.
        if (isHaveTransport) {
            btn_unlink.setVisibility(View.VISIBLE);
            btn_link.setVisibility(View.GONE);
            data_driver.get(4).setText(Prefs.getString("vehicleNumber", ""));
        } else {
            btn_unlink.setVisibility(View.GONE);
            btn_link.setVisibility(View.VISIBLE);
            data_driver.get(4).setText("-");
        }

        // refresh shipment fragment
        Intent intent = new Intent();
        // Sent on both success and failure so receivers of this action can reload their shipment
        // list.
        intent.setAction("UPDATE_FRAG_PENGIRIMAN");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onCheckTransporterMoreThan0(String message, String transporterId, int driverCount) {
        if (driverCount > 1) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.button_link))
                    .setMessage("Terdapat driver yang terhubung ke transporter, anda ingin unlink terlebih dahulu?")
                    .setCancelable(false)
                    .setPositiveButton("Unlink", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (checkConnection()) {
                                // The two-argument unlink passes the transporter id, unlike the
                                // button handler.
                                getPresenter().unlinkTransporter(Prefs.getString("accessToken", ""), transporterId);
                            } else {
                                Toast.makeText(getActivity(), R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
                            }

                            dialog.dismiss();
                        }
                    }).setNegativeButton("Tetap Hubungkan", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Links even though another driver is already attached to the transporter.
                    getPresenter().linkToTransport(transporterId);

                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public void onCheckTransporterIs0(String message, String transporterId) {
        makeToast(message, Toast.LENGTH_SHORT);
        getPresenter().linkToTransport(transporterId);
    }

    @Override
    public void makeToast(String message, int length) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLogoutHasPendingShipment() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Peringatan")
                .setMessage("Terdapat Actual Receipt yang belum Anda selesaikan. Apakah Anda yakin ingin logout?")
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (checkConnection()) {
                            getPresenter().doLogoutProcess(Prefs.getString("accessToken", ""));

                            dialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void logout(String token) {
        // Lets the presenter run logout with the given access token.
        getPresenter().logout(token);
    }


    @OnClick(R.id.btn_claim)
    void claimShipmentTracking() {
        // Confirms the claim first. The dialog is cancelable, so back or an outside tap closes it
        // without calling claimTracking.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Operasi ini akan memindahkan tanggung jawab tracking ke anda terhadap shipment yang terdapat pada transport yang terhubung dengan anda.")
                .setCancelable(true)
                .setPositiveButton("Claim Tracking", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        presenter.claimTracking();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @OnClick(R.id.btn_link)
    void linkTransporter() {
        // Builds a link popup where the transporter value can be typed, scanned from a barcode, or
        // picked through the Lookup activity.
        View view = View.inflate(getActivity(), R.layout.popup_link_transport, null);
        ImageView camera = view.findViewById(R.id.btnCamera);
        ImageView flash = view.findViewById(R.id.rdbFlashState);
        TextInputEditText et_nopol = view.findViewById(R.id.et_transport);

        final DecoratedBarcodeView barcodeView = view.findViewById(R.id.zxing_barcode_scanner);
        // A new CaptureManager is made for each popup and resumed at once so the embedded scanner
        // preview runs while the dialog is open; it is released when the dialog closes.
        captureManager = new CaptureManager(getActivity(), barcodeView);
        captureManager.initializeFromIntent(getActivity().getIntent(), getActivity().getIntent().getExtras());
        captureManager.onResume();

        isCurrentlyScanning = false;

        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting defaults to true and is flipped on every tap. If the old value was
                // false, the torch is turned on, but only while a scan is running. If it was true,
                // the torch is turned off.
                boolean torchState = Prefs.getBoolean("torch-setting-status", true);
                Prefs.putBoolean("torch-setting-status", !torchState);

                if (!torchState) {
                    if (isCurrentlyScanning) {
                        barcodeView.setTorchOn();

                        flash.setImageResource(R.drawable.ic_torch_on);
                    }
                } else {
                    barcodeView.setTorchOff();

                    flash.setImageResource(R.drawable.ic_torch_off);
                }
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isCurrentlyScanning = true;
                // decodeSingle delivers one result and then stops. The callback clears the
                // scanning flag, puts the text into the field, turns the torch off and vibrates.
                barcodeView.decodeSingle(new BarcodeCallback() {
                    @Override
                    public void barcodeResult(BarcodeResult result) {
                        isCurrentlyScanning = false;

                        String barcodeValue = result.getText();
                        Log.d("😵", "Scanned: " + barcodeValue);

                        et_nopol.setText(barcodeValue);

                        barcodeView.setTorchOff();

                        NotificationUtility.vibrateThePhone(getActivity());
                    }

                    @Override
                    public void possibleResultPoints(List<ResultPoint> resultPoints) {

                    }
                });
            }
        });

        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.button_link))
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("Hubungkan", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Blank or whitespace-only input just closes the popup. Otherwise the
                        // trimmed text goes to checkTransport, whose result arrives through the
                        // onCheckTransporter callbacks.
                        if (et_nopol.getText().toString().trim().length() != 0) {
                            if (checkConnection()) {
                                getPresenter().checkTransport(et_nopol.getText().toString().trim());
                            } else {
                                Toast.makeText(getActivity(), R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
                            }
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).setNeutralButton("Lookup", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(getActivity(), DialogTransportActivity.class);
                // TRANSPORT_DIALOG is read in onActivityResult to link the picked transporter.
                startActivityForResult(intent, Constanta.TRANSPORT_DIALOG);

                dialog.dismiss();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Runs on every way the popup closes, including Lookup, so the camera is paused and
            // released each time.
            public void onDismiss(DialogInterface dialog) {
                captureManager.onPause();
                captureManager.onDestroy();
            }
        }).show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constanta.TRANSPORT_DIALOG) {
            if (resultCode == Activity.RESULT_OK) {
                getPresenter().checkTransport(String.valueOf(data.getIntExtra("transporterId", 0)));
            }
        }
    }

    @OnClick(R.id.btn_unlink)
    void unlinkTransporter() {
        if (checkConnection()) {
            getPresenter().unlinkTransporter(Prefs.getString("accessToken", ""));
        } else {
            Toast.makeText(getActivity(), R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_refresh)
    void refreshTransporter() {
        if (checkConnection()) {
            // Asks the presenter to refresh the linked transporter using the stored access token.
            getPresenter().refreshTransporter(Prefs.getString("accessToken", ""));
        } else {
            Toast.makeText(getActivity(), R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_logout)
    void logoutClicked() {
        if (isDriver) {
            presenter.checkOnGoingShipment();
        } else {
            this.onLogoutMessage("");
        }
    }

    @OnClick(R.id.btn_log)
    void showLog() {
        startActivity(new Intent(getActivity(), TrackingLogActivity.class));
    }

    @OnClick(R.id.btn_directory)
    void configureStorage() {
        // The picked folder is delivered to the callback set in initStorageHelper.
        storageHelper.openFolderPicker(REQUEST_CODE_PICK_FOLDER);
    }

    @OnClick(R.id.btn_manual_location)
    void uploadLatestLocation() {
        Log.d("LOG", "Manual Location Push");
        if (!checkConnection()) {
            Toast.makeText(getActivity(), R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        checkGPS();

        if (Prefs.getDouble("latitude", 0) != 0.0 &&
                !Prefs.getString("linkedTransporterId", "").equals("") &&
                isGPSRunning) {

            showProgress();

            System.out.println("ENTER HERE NOT 0.0");

            ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
            // linkedTransporterId goes through Integer.parseInt, so it must be numeric text.
            // Accuracy is cast from float to int, which truncates, e.g. 12.8 becomes 12.
            serviceApi.pushTrack(
                    Prefs.getString("accessToken", ""),
                    Prefs.getString("apps_version", ""),
                    Prefs.getDouble("latitude", 0),
                    Prefs.getDouble("longitude", 0),
                    (int) Prefs.getFloat("accuracy", 0),
                    Integer.parseInt(Prefs.getString("linkedTransporterId", ""))
            ).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> bodyResponse) {
                            hideProgress();


                            // Both success and failure bodies are read as JSON and their message
                            // field is logged through HyperLogHelper. Read or parse errors are
                            // only printed, and nothing is shown to the user.
                            if (bodyResponse.isSuccessful()) {
                                try {
                                    String jsonResponse = bodyResponse.body().string();
                                    HyperLogHelper.d("LocationListener", "Response: " + jsonResponse);

                                    JSONObject obj = new JSONObject(jsonResponse);
                                    System.out.println("SUCCESS " + obj.getString("message"));
                                    HyperLogHelper.d("LocationListener", "SUCCESS " + obj.getString("message"));

                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    String jsonResponse = bodyResponse.errorBody().string();
                                    HyperLogHelper.d("LocationListener", "Response: " + jsonResponse);

                                    JSONObject obj = new JSONObject(jsonResponse);
                                    System.out.println("FAIL " + obj.getString("message"));
                                    HyperLogHelper.d("LocationListener", "FAIL " + obj.getString("message"));

                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            // Reached when there is no usable fix, no linked transporter, or GPS is off. No
            // request is made and nothing is shown to the user.
            System.out.println("ENTER HERE 0.0");
        }
    }

    @OnClick(R.id.btn_popup_manual_location)
    void showPopupManualLocation() {
        startActivity(new Intent(getActivity(), TrackingLogActivity.class));
    }
}

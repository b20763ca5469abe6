/*
 * Lets the user choose a transport by scanning a barcode or by picking one in
 * DialogTransportActivity, then links to it through the presenter. Both paths fill the code and
 * container labels and set selectedTransporterId and selectedVehicleNumber. Save sends the id to
 * LinkTransportPresenterImp; onLinkSuccess stores the vehicle number and id in Prefs, returns
 * RESULT_OK and finishes. The CaptureManager created in onCreate follows the activity's pause,
 * resume and destroy to drive the camera view.
 */
package com.alvavio.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.alvavio.android.R;
import com.alvavio.android.mvp.LinkTransportPresenter;
import com.alvavio.android.mvp.LinkTransportPresenterImp;
import com.alvavio.android.mvp.LinkTransportView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.utility.Constanta;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LinkTransportActivity extends AppCompatActivity implements LinkTransportView {
  @BindView(R.id.tv_transport_code) TextView tv_transport_code;
  @BindView(R.id.zxing_barcode_scanner) DecoratedBarcodeView barcodeView;
  @BindView(R.id.label_container) TextView label_container;
  private ProgressDialog progressDialog;
  private CaptureManager captureManager;

  private LinkTransportPresenter linkTransportPresenter;
  private String selectedTransporterId;
  private String selectedVehicleNumber;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_link_transport);
    ButterKnife.bind(this);

    // initObjects needs barcodeView bound, and it arms the first decode before the CaptureManager
    // is created.
    initObjects();

    captureManager = new CaptureManager(this, barcodeView);
    // Scan settings come from the launching intent and any saved state.
    captureManager.initializeFromIntent(getIntent(), savedInstanceState);
  }

  @OnClick({R.id.btn_lookup, R.id.btn_scan_transport, R.id.btn_save})
  void onClick(View view) {
    // The ids are distinct, so exactly one of these three checks matches a click.
    if (view.getId() == R.id.btn_lookup) {
      // Request code TRANSPORT_DIALOG is matched in onActivityResult to read the chosen transport.
      startActivityForResult(new Intent(this, DialogTransportActivity.class), Constanta.TRANSPORT_DIALOG);
    }

    if (view.getId() == R.id.btn_scan_transport) {
      // Each press starts one decode; a result is looked up before it replaces the selection.
      barcodeView.decodeSingle(new BarcodeCallback() {
        @Override public void barcodeResult(BarcodeResult result) {
          checkTransport(result.getText());
        }

        @Override public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
      });
    }

    // When offline, save shows the connection toast without checking the selection.
    if (view.getId() == R.id.btn_save) {
      if (checkConnection()) {
        // Only the code text is checked; a scan or a lookup sets the transporter id along with it.
        if (tv_transport_code.getText().toString().isEmpty()) {
          Toast.makeText(LinkTransportActivity.this, "Scan transport atau tekan lookup untuk mencari transport.", Toast.LENGTH_SHORT).show();
        } else {
          linkTransportPresenter.linkToTransport(selectedTransporterId);
        }
      } else {
        Toast.makeText(this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override public void initObjects() {
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Silahkan tunggu...");
    progressDialog.setCancelable(false);

    // The presenter receives this activity as its LinkTransportView.
    linkTransportPresenter = new LinkTransportPresenterImp(this);

    // One decode is armed as soon as the screen opens; later scans need the scan button.
    barcodeView.decodeSingle(new BarcodeCallback() {
      @Override public void barcodeResult(BarcodeResult result) {
        checkTransport(result.getText());
      }

      @Override public void possibleResultPoints(List<ResultPoint> resultPoints) {

      }
    });
  }

  /**
   * Looks a scanned code up, so the transporter shown is the one sent on save and stored on
   * success; an unknown code only shows the server's message.
   */
  private void checkTransport(String code) {
    showProgress();
    // Non-alphanumeric characters are stripped before sending; for example "AB-12 3" becomes
    // "AB123". The call runs on a new thread and is observed on the main thread, so onNext may
    // update the views. Both Prefs values default to "" when unset.
    ServiceGenerator.createService(ServiceApi.class)
        .checkTransporter(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), code.replaceAll("[^a-zA-Z0-9]", ""))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Response<ResponseBody>>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(Response<ResponseBody> response) {
            try {
              if (response.isSuccessful()) {
                // A successful body must hold a "Transporter" object with code, containerCode and
                // id. A missing key throws JSONException, which is caught and printed, and fields
                // set before that point keep their new values.
                JSONObject transporter = new JSONObject(response.body().string()).getJSONObject("Transporter");
                tv_transport_code.setText(transporter.getString("code"));
                label_container.setText(transporter.getString("containerCode"));
                selectedTransporterId = transporter.getString("id");
                // The vehicle number is the same "code" value that is displayed.
                selectedVehicleNumber = transporter.getString("code");
              } else {
                // The error body is read as JSON, and its "message" is shown through
                // onLinkFailure.
                onLinkFailure(new JSONObject(response.errorBody().string()).getString("message"));
              }
            } catch (IOException | JSONException e) {
              e.printStackTrace();
            }
          }

          @Override public void onError(Throwable e) {
            // The progress dialog is not cancelable, so hiding it on both error and completion is
            // what closes it.
            hideProgress();
          }

          @Override public void onComplete() {
            hideProgress();
          }
        });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == Constanta.TRANSPORT_DIALOG) {
      // A cancelled dialog leaves the previous selection untouched.
      if (resultCode == RESULT_OK) {
        tv_transport_code.setText(data.getStringExtra("vehicleNumber"));
        label_container.setText(data.getStringExtra("containerCode"));
        // The dialog returns the id as an int; a missing extra gives 0, stored as "0".
        selectedTransporterId = String.valueOf(data.getIntExtra("transporterId", 0));
        selectedVehicleNumber = data.getStringExtra("vehicleNumber");
      }
    }
  }

  @Override public void onPause() {
    super.onPause();

    // The capture manager mirrors each lifecycle step so the camera pauses, resumes and is
    // released with the activity.
    captureManager.onPause();
  }

  @Override public void onResume() {
    super.onResume();

    captureManager.onResume();
  }

  @Override public void onDestroy() {
    super.onDestroy();

    captureManager.onDestroy();
  }

  @Override public void showProgress() {
    progressDialog.show();
  }

  @Override public void hideProgress() {
    progressDialog.dismiss();
  }

  @Override public boolean checkConnection() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo networkInfo = cm.getActiveNetworkInfo();

    return networkInfo != null && networkInfo.isConnected();
  }

  @Override public void onLinkSuccess(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    // The selection is saved only after the server confirms the link.
    Prefs.putString("vehicleNumber", selectedVehicleNumber);
    Prefs.putString("linkedTransporterId", selectedTransporterId);

    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override public void onLinkFailure(String errorMessage) {
    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
  }
}

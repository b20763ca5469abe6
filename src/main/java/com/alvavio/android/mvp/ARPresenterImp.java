/*
 * Uploads the photos of one shipment's actual receipt as a multipart request and reports the
 * outcome to an ARView. The shipment id and each photo file go to ServiceApi.actualReceipt, along
 * with the access token and app version read from Prefs. The call runs on a new thread, and its
 * callbacks run on the Android main thread. The JSON "status" string, not the HTTP code, picks
 * between onUploadSuccess and onUploadFailure. Progress is shown before the request and hidden
 * only in onError or onComplete.
 */
package com.alvavio.android.mvp;

import com.alvavio.android.model.RowPhotoAR;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ARPresenterImp implements ARPresenter {

    private ARView arView;

    public ARPresenterImp(ARView arView) {
        this.arView = arView;
    }

    @Override
    public void sendActualReceipt(int shipmentId, List<RowPhotoAR> rowPhotoARList) {
        arView.showProgress();

        ServiceApi service = ServiceGenerator.createService(ServiceApi.class);

        // The id is sent as a plain form-data text part, so shipment 42 travels as the text "42".
        RequestBody shipmentRequest = RequestBody.create(MultipartBody.FORM,
                String.valueOf(shipmentId));

        List<MultipartBody.Part> parts = new ArrayList<>();
        // Every photo is added under the same field name "AR[images][]", so the server receives
        // them as one array in list order. An empty list sends no image parts. Because i always
        // equals the current size, add(i, body) appends.
        for(int i=0;i<rowPhotoARList.size();i++){
            File file = new File(rowPhotoARList.get(i).getPath());
            RequestBody fileRequest = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("AR[images][]", file.getName(), fileRequest);
            parts.add(i,body);
        }

        // Missing preferences fall back to empty strings rather than failing before the request is
        // sent.
        service.actualReceipt(Prefs.getString("accessToken",""),Prefs.getString("apps_version",""), shipmentRequest, parts)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        // A 2xx response still counts as a failure unless its body's status field
                        // is "200".
                        if (responseBodyResponse.isSuccessful()){
                            try {
                                String response = responseBodyResponse.body().string();

                                JSONObject jsonResponseObject = new JSONObject(response);
                                if(jsonResponseObject.getString("status").equals("200")){
                                    arView.onUploadSuccess(jsonResponseObject.getString("message"));
                                }else{
                                    arView.onUploadFailure(jsonResponseObject.getString("message"));
                                }

                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                            return;
                        } else {
                            try {
                                String json = responseBodyResponse.errorBody().string();

                                JSONObject jsonObject = new JSONObject(json);
                                // A non-2xx response whose error body says status "200" is still
                                // reported as success.
                                if(jsonObject.getString("status").equals("200")) {
                                    arView.onUploadSuccess(jsonObject.getString("message"));
                                }else{
                                    String imageMessage = "";
                                    try{
                                        // Any missing level of Shipment.ActualReceipt.images[0]
                                        // throws here and is caught locally, which leaves
                                        // imageMessage empty.
                                        imageMessage = jsonObject.getJSONObject("Shipment").getJSONObject("ActualReceipt").getJSONArray("images").getString(0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // With message "M" and image text "I", the view gets "M I.".
                                    // With no image text it gets just "M".
                                    arView.onUploadFailure(jsonObject.getString("message") + (imageMessage.equalsIgnoreCase("")?"":" "+imageMessage+"."));
                                }

                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        arView.hideProgress();
                        // Transport errors give a fixed message asking the user to check for a
                        // stable connection, with no detail from the server.
                        arView.onUploadFailure("Pastikan kamu terhubung dengan koneksi yang stabil");
                    }

                    @Override
                    public void onComplete() {
                        // A successful emission is followed by onComplete, which is where progress
                        // is hidden on that path.
                        arView.hideProgress();
                    }
                });
    }
}

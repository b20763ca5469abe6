/*
 * Loads one truck inspection by id from the server and shows it on the view as a TruckInspection
 * with its checklist. The request runs on a new thread with the stored access token and app
 * version, and its callbacks run on the Android main thread. There the JSON "data" object is
 * mapped field by field into the model objects before a single showDetail call.
 */
package com.alvavio.android.mvp.imp;

import android.util.Log;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.TruckChecklist;
import com.alvavio.android.model.TruckInspection;
import com.alvavio.android.mvp.ifc.TruckInspectionDetailView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class TruckInspectionDetailPresenter extends MvpBasePresenter<TruckInspectionDetailView> {

    /**
     * Progress is shown first and hidden by whichever callback runs; the id is sent to the server
     * as a string.
     */
    public void loadDetail(int inspectionId){
        getView().showProgress();
        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> call =
                serviceApi.getDetailTruckInspection(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), String.valueOf(inspectionId));

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        Log.d("LOG", "onNext!!!");
                        // Progress is hidden as soon as any response arrives, before the status
                        // check, so a non-2xx response or a parse error still clears it and shows
                        // nothing else.
                        if (isViewAttached()) getView().hideProgress();
                        // Error bodies are ignored: only a 2xx response with an attached view is
                        // parsed.
                        if (value.isSuccessful() && isViewAttached()) {
                            try {
                                jsonObject = new JSONObject(value.body().string());
                                JSONObject jsonTrInspection = jsonObject.getJSONObject("data");
                                TruckInspection truckInspection = new TruckInspection(jsonTrInspection.getInt("id"),
                                        jsonTrInspection.getString("date"), jsonTrInspection.getString("status_pemeriksaan"),
                                        jsonTrInspection.getString("created_by"));
                                ArrayList<TruckChecklist> checklistArray = new ArrayList<>();
                                // Each element of vehicle_inspection becomes one TruckChecklist in
                                // array order; all five string fields are required, and a missing
                                // one aborts the whole detail with a logged JSONException.
                                JSONArray jsonInspection = jsonTrInspection.getJSONArray("vehicle_inspection");
                                for(int i = 0; i < jsonInspection.length(); i++){
                                    JSONObject inspection = jsonInspection.getJSONObject(i);
                                    Log.d("LOG", "Inspection: " + jsonTrInspection.getString("id"));
                                    checklistArray.add(new TruckChecklist(inspection.getString("id"), inspection.getString("item_pemeriksaan"),
                                            inspection.getString("kondisi_standar"), inspection.getString("hasil_inspeksi"), inspection.getString("notes")));
                                }
                                // The checklist is attached before showDetail, so the view
                                // receives the inspection with its items in one call.
                                truckInspection.setChecklist(checklistArray);
                                getView().showDetail(truckInspection);
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("LOG", "onError!!!");
                        e.printStackTrace();
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.d("LOG", "onCompleted!!!");
                        // On a normal response hideProgress runs both here and earlier in onNext.
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                });
    }
}

/*
 * Fetches the inspection list from the server off the main thread and turns the JSON reply into
 * TruckInspection rows for the view. The call runs on a new thread and its result is observed on
 * the main thread, so every view call happens on the UI thread. Progress is shown before the
 * request and hidden on the first reply, on error and on completion; a failed parse only prints
 * its stack trace, so the view keeps whatever it showed before.
 */
package com.alvavio.android.mvp;

import android.util.Log;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.TruckInspection;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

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

/**
 * Loads the truck inspections (page 1, up to 100) and hands each reply to the view as a new
 * list.
 */
public class TruckChecklistPresenter extends MvpBasePresenter<TruckChecklistView> {

    /**
     * Calls the view without checking that it is attached, so this must only be called while the
     * view is present.
     */
    public void refreshTruckChecklist() {
        getView().showProgress();
        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        // Missing Prefs entries fall back to empty strings, so the request is still sent without a
        // stored token or version.
        serviceApi.getListInspectionData(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), "", 1, 100)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        Log.d("LOG", "onNext!!!");
                        if (!isViewAttached()) return;
                        getView().hideProgress();
                        // Non-2xx replies leave the list as it is.
                        if (value.isSuccessful()) {
                            try {
                                // The body can be read only once; a reply without a data array
                                // throws JSONException, which is caught below.
                                JSONArray data = new JSONObject(value.body().string()).getJSONArray("data");
                                ArrayList<TruckInspection> inspections = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject row = data.getJSONObject(i);
                                    // One row missing any of the four keys aborts the whole parse,
                                    // and the view gets no list at all.
                                    inspections.add(new TruckInspection(row.getInt("id"), row.getString("date"),
                                            row.getString("status_pemeriksaan"), row.getString("created_by")));
                                }
                                getView().refreshList(inspections);
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("LOG", "onError!!!");
                        e.printStackTrace();
                        if (isViewAttached()) getView().hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        Log.d("LOG", "onCompleted!!!");
                        if (isViewAttached()) getView().hideProgress();
                    }
                });
    }
}

/*
 * Fetches truck checklist questions and submits checklist answers, both through ServiceApi with
 * the access token and app version read from Prefs. Each method shows progress, runs the request
 * on a new thread and delivers the result on the Android main thread. loadQuestions turns the
 * "data" array of the reply into TruckChecklist objects for buildQuestions. saveTruckChecklist
 * shows the server's "message" and then calls onSuccess or onFailed. Callbacks check
 * isViewAttached before touching the view, because a reply can arrive after the view is gone.
 */
package com.alvavio.android.mvp.imp;

import android.util.Log;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.TruckChecklist;
import com.alvavio.android.mvp.ifc.AddNewTruckChecklistView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.utility.RetrofitUtils;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddNewTruckChecklistPresenter extends MvpBasePresenter<AddNewTruckChecklistView> {
    /**
     * Needs an attached view when called, because showProgress is not guarded. Only a 2xx reply
     * that parses completely reaches buildQuestions. A non-2xx reply or a parse error leaves the
     * view with progress hidden and no questions.
     */
    public void loadQuestions() {
        getView().showProgress();

        final ServiceApi service = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> call =
                service.loadChecklistQuestions(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), "", 1, 100);

        // With the Retrofit RxJava adapter, a Response observable emits one onNext and then
        // onComplete for any HTTP status. It reaches onError only when no response is obtained, so
        // hideProgress runs in onNext and again in onComplete.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        Log.d("LOG", "onNext!!!");

                        if (isViewAttached()) getView().hideProgress();

                        if (value.isSuccessful() && isViewAttached()) {
                            try {
                                // body().string() consumes the stream, so the text is read and
                                // parsed once.
                                JSONObject jsonObject = new JSONObject(value.body().string());

                                JSONArray data = jsonObject.getJSONArray("data");

                                ArrayList<TruckChecklist> truckChecklists = new ArrayList<>();
                                // Each row must hold "id", "item_pemeriksaan" and
                                // "kondisi_standar" as strings. One missing key throws
                                // JSONException, which drops the whole list, not only that row.
                                // Example: with three rows where the second lacks "id",
                                // buildQuestions is never called.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject row = data.getJSONObject(i);

                                    Log.d("LOG", "Question: " + row.getString("item_pemeriksaan"));

                                    truckChecklists.add(new TruckChecklist(
                                            row.getString("id"),
                                            row.getString("item_pemeriksaan"),
                                            row.getString("kondisi_standar")
                                    ));
                                }

                                // Reached only after every row has parsed, so the view gets the
                                // full list once, in the server's order.
                                getView().buildQuestions(truckChecklists);
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Progress is hidden but nothing is shown, so a connection failure leaves the
                    // view with no questions and no message.
                    @Override
                    public void onError(Throwable e) {
                        Log.d("LOG", "onError!!!");

                        if (isViewAttached()) getView().hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        Log.d("LOG", "onCompleted!!!");

                        if (isViewAttached()) getView().hideProgress();
                    }
                });
    }

    /**
     * The three lists go as separate field maps built by RetrofitUtils. Each uses the "inspection"
     * prefix with its own key: "id", "result" or "notes". Needs an attached view when called.
     */
    public void saveTruckChecklist(List<String> ids, List<String> results, List<String> notes) {
        getView().showProgress();

        final ServiceApi service = ServiceGenerator.createService(ServiceApi.class);

        Observable<Response<ResponseBody>> call = service.createNewTruckInspectionData(
                Prefs.getString("accessToken", ""),
                Prefs.getString("apps_version", ""),
                RetrofitUtils.buildParameterFieldPartMapString(ids, "inspection", "id"),
                RetrofitUtils.buildParameterFieldPartMapString(results, "inspection", "result"),
                RetrofitUtils.buildParameterFieldPartMapString(notes, "inspection", "notes")
        );

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        // Progress is hidden only in onComplete or onError; a non-2xx response
                        // shows the server's message and is reported as a failure.
                        if (!isViewAttached()) return;
                        if (value.isSuccessful()) {
                            try {
                                String body = value.body().string();

                                JSONObject jsonObject = new JSONObject(body);

                                // A 2xx reply without a "message" key throws JSONException here,
                                // so the catch below reports onFailed even though the server
                                // answered with success.
                                String message = jsonObject.getString("message");

                                getView().showMessage(message);

                                getView().onSuccess();

                            } catch (IOException | JSONException e) {
                                Log.d("LOG", "onNext() is successful catch error!");

                                e.printStackTrace();

                                getView().showMessage("Exception: " + e.getMessage());
                                getView().onFailed();
                            }
                        } else {
                            try {
                                // The error text comes from the "message" key of the error body.
                                // If that body is not JSON, the exception text is shown instead.
                                // onFailed follows in both cases.
                                getView().showMessage(new JSONObject(value.errorBody().string()).getString("message"));
                            } catch (IOException | JSONException e) {
                                getView().showMessage("Exception: " + e.getMessage());
                            }
                            getView().onFailed();
                        }
                    }

                    // Reached when no HTTP response was obtained. onComplete does not run after
                    // this, so progress is hidden here together with the failure report.
                    @Override
                    public void onError(Throwable e) {
                        Log.d("LOG", "onError() is passed!");

                        if (isViewAttached()) {
                            getView().hideProgress();
                            getView().showMessage("Exception: " + e.getMessage());
                            getView().onFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.d("LOG", "onCompleted is passed!");

                        if (isViewAttached()) getView().hideProgress();
                    }
                });
    }
}

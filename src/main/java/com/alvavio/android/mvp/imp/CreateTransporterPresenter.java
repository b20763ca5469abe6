/*
 * Creates a transporter for a delivery order and reports the server's result to the view. The
 * reply text is read from the success or the error stream. A "status" field in that JSON then
 * decides success or failure. Progress is hidden in onError or onComplete.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.mvp.ifc.CreateTransporterView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class CreateTransporterPresenter extends MvpBasePresenter<CreateTransporterView> {
    /**
     * Needs an attached view when called, because showProgress is not guarded.
     */
    public void processCreateTransporter(int doID, String transportCode) {
        getView().showProgress();

        final ServiceApi service = ServiceGenerator.createService(ServiceApi.class);

        Observable<Response<ResponseBody>> call = service.createTransporter(
                Prefs.getString("accessToken", ""),
                Prefs.getString("apps_version", ""),
                doID,
                transportCode
        );

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //noinspection StatementWithEmptyBody
                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Starts empty, so a failed read leaves "", which new JSONObject rejects
                        // with JSONException. That case is only printed, and the view gets no
                        // result message.
                        String body = "";

                        if (value.isSuccessful()) {
                            try {
                                body = value.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                body = value.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(body);

                            // Success is decided by "status" equal to the string "200"; the HTTP
                            // status only chooses which stream is read. getString also turns a
                            // numeric 200 into "200". Example: an error body carrying "status":200
                            // still calls onSuccessCreateTransporter.
                            if (jsonObject.getString("status").equals("200")) {
                                getView().onSuccessCreateTransporter(
                                        jsonObject.getString("message")
                                );
                            } else {
                                // On failure, the first entry of the Transporter "code" array is
                                // appended after a blank line. A reply without that object or
                                // array throws JSONException, and no failure message reaches the
                                // view.
                                String msg = jsonObject.getString("message")
                                        + "\n\n" + jsonObject.getJSONObject("Transporter")
                                        .getJSONArray("code").get(0);

                                // When that first entry contains the vendor and code or vehicle
                                // number text, the appended part is replaced by a fixed message
                                // mentioning the "Lookup" option.
                                if (jsonObject.getJSONObject("Transporter")
                                        .getJSONArray("code").get(0)
                                        .toString().contains("of Vendor and Code / Vehicle Number")
                                ) {
                                    msg = jsonObject.getString("message") + "\n\nNomor Transport yang diinputkan sudah terdaftar. Silakan cek melalui opsi \"Lookup\".";
                                }

                                getView().onFailedCreateTransporter(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A connection failure shows no message; only progress is hidden and the stack
                    // trace printed.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                });
    }
}

/*
 * Links the current user to a transporter by sending a container code, together with the access
 * token and app version from Prefs, to ServiceApi.linkTransporter. The call runs on a new thread,
 * and its results arrive on the Android main thread. On a 2xx response, the server's
 * Transporter.containerCode is saved to Prefs before onLinkSuccess is called. A non-2xx response
 * passes the error body's message to onLinkFailure. Progress is shown first and hidden by
 * onComplete or onError.
 */
package com.alvavio.android.mvp;

import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LinkTransportPresenterImp implements LinkTransportPresenter{

    private LinkTransportView linkTransportView;

    public LinkTransportPresenterImp(LinkTransportView linkTransportView) {
        this.linkTransportView = linkTransportView;
    }

    @Override
    public void linkToTransport(String containerCode) {
        linkTransportView.showProgress();
        ServiceApi service = ServiceGenerator.createService(ServiceApi.class);

        // Empty-string defaults mean a missing token or version is still sent, not rejected
        // locally.
        service.linkTransporter(Prefs.getString("accessToken",""),Prefs.getString("apps_version",""), containerCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse.isSuccessful()){
                            try {
                                String response = responseBodyResponse.body().string();

                                JSONObject jsonObject = new JSONObject(response);
                                // The code is stored before the success callback, so the view can
                                // read the new value. If Transporter or containerCode is absent,
                                // the JSONException skips both the save and the callback.
                                Prefs.putString("containerCode",jsonObject.getJSONObject("Transporter").getString("containerCode"));
                                linkTransportView.onLinkSuccess(jsonObject.getString("message"));

                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                            return;
                        } else {
                            try {
                                String json = responseBodyResponse.errorBody().string();

                                JSONObject jsonObject = new JSONObject(json);
                                // A non-JSON error body, or one without "message", leaves the view
                                // with no failure callback.
                                linkTransportView.onLinkFailure(jsonObject.getString("message"));

                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors are only logged, and the view gets no onLinkFailure,
                        // just the hidden progress.
                        e.printStackTrace();
                        linkTransportView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        linkTransportView.hideProgress();
                    }
                });
    }
}

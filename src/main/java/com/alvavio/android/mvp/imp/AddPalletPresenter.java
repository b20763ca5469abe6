/*
 * Sends a scanned pallet code for a shipment to checkPallet and hands the found pallet, or a
 * failure message, to the view. The request runs on a new thread and its result is observed on the
 * main thread.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.mvp.ifc.AddPalletView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class AddPalletPresenter extends MvpBasePresenter<AddPalletView> {
    public void scanPallet(String shipmentId, String scanData) {
        getView().showProgress();

        final ServiceApi service = ServiceGenerator.createService(ServiceApi.class);
        service.checkPallet(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), shipmentId, scanData)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (!isViewAttached()) return;
                    getView().hideProgress();
                    // Success needs both a 2xx status and a non-null pallet. A 2xx reply without a
                    // pallet falls into the error-body branch. There, any exception, including a
                    // missing error body, gives the fallback message that contains scanData.
                    if (r.isSuccessful() && r.body().getPallete() != null) {
                        getView().onScanSuccess(r.body().getPallete());
                    } else {
                        try {
                            getView().onScanFailed(new JSONObject(r.errorBody().string()).getString("message"));
                        } catch (Exception e) {
                            getView().onScanFailed("Pallet " + scanData + " tidak ditemukan");
                        }
                    }
                }, e -> {
                    // Every transport error is reported with the same timeout text, whatever its
                    // cause.
                    if (isViewAttached()) {
                        getView().hideProgress();
                        getView().onScanFailed("Connection Timeout, try again later.");
                    }
                });
    }
}

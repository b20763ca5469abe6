package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.mvp.ifc.AddPalletView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;

/**
 * Presenter for adding a pallet from scanned data.
 */
public class AddPalletPresenter extends MvpBasePresenter<AddPalletView> {
    public void scanPallet(String scanData) {
        getView().showProgress();

        // The service is created but no request is made, so scanPallet only shows progress.
        final ServiceApi service = ServiceGenerator.createService(ServiceApi.class);
    }
}

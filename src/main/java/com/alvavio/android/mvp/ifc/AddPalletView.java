/*
 * Reports the result of scanning a pallet: the matched pallet bean on success, or a message on
 * failure.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.PalleteModel;

public interface AddPalletView extends MvpView, BaseView {
    void onScanSuccess(PalleteModel.PalleteBean palleteBean);
    void onScanFailed(String message);
}

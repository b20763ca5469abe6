/*
 * Single callback that passes the chosen pallet code back to the view.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;

public interface DialogPalletView extends MvpView, BaseView {
    void setSelectedPallet(String code);
}

package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;

/**
 * Mosby View
 */
public interface PengirimanView extends MvpView, BaseView {
    void onLinkTransporterMessage(boolean success);
    void syncMessage(String message, String mode);
    /**
     * total is the shipment count to show; mode names where the sync was started ("dashboard",
     * "sync" or "profile").
     */
    void syncShipmentMessage(int total, String message, String mode);
    void showToastLong(String msg);
    void onFinishSyncPendingShipment();

}

package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;

/**
 * Mosby View
 */
public interface PengirimanView extends MvpView, BaseView {
    void onLinkTransporterMessage(boolean success);
    void syncMessage(String title, String message);
    /**
     * mode tells the screen which kind of sync result it is showing.
     */
    void syncShipmentMessage(int mode, String title, String message);
    void showToastLong(String msg);
    void onFinishSyncPendingShipment();

}

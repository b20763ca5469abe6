package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;

/**
 * Mosby View
 */
public interface ProfileView extends MvpView, BaseView {

    void logout(String msg);
    /**
     * Called when the driver has no linked transporter.
     */
    void onCheckTransporterIs0(String title, String message);
    /**
     * Called when the driver has a linked transporter, passing the shipment id it is tied to.
     */
    void onCheckTransporterMoreThan0(String title, String message, int shipmentId);
    void onLinkTransporterMessage(String title, boolean success);
    void onLogoutMessage(String msg);

    /**
     * Logout is blocked while shipments are still waiting to sync.
     */
    void onLogoutHasPendingShipment();

    void makeToast(String msg, int length);
}

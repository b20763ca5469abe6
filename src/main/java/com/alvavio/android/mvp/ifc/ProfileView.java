package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;

/**
 * Mosby View
 */
public interface ProfileView extends MvpView, BaseView {

    void logout(String token);
    /**
     * Called when the checked transporter has no driver.
     */
    void onCheckTransporterIs0(String message, String transporterId);
    /**
     * Called when the checked transporter has drivers; driverCount is 1, or 2 for two or more.
     */
    void onCheckTransporterMoreThan0(String message, String transporterId, int driverCount);
    void onLinkTransporterMessage(String message, boolean linked);
    void onLogoutMessage(String msg);

    /**
     * Logout is blocked while shipments are still waiting to sync.
     */
    void onLogoutHasPendingShipment();

    void makeToast(String msg, int length);
}

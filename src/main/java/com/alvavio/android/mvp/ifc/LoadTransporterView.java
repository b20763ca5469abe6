package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.DetailShipmentModel;
import com.alvavio.android.model.RowTransport;

/**
 * Mosby View
 */
public interface LoadTransporterView extends MvpView, BaseView {

    void setTransportData(RowTransport row);

    void setData(DetailShipmentModel row);

    void onTransportFailed(String message);

    void onSuccessLoadItemList(int customerId);

    void onFailedLoadItemList();

    void onLinkTransporterMessage(boolean success);

    /**
     * Moves on to signature capture for the given shipment code and id, first showing
     * toastMessage when it is not empty.
     */
    void goToSignature(String shipmentCode, String shipmentId, String vehicleId, String toastMessage);

    void onFailure(String message);


}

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

    void onTransportFailed(String string);

    void onSuccessLoadItemList(int koliId);

    void onFailedLoadItemList();

    void onLinkTransporterMessage(boolean success);

    /**
     * Moves on to signature capture for the given shipment id and code, showing the given title
     * and message.
     */
    void goToSignature(String id, String code, String title, String message);

    void onFailure(String message);


}

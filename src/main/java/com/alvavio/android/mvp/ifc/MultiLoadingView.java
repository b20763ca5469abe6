/*
 * Loading screen contract: the presenter sends transport and shipment detail and reports failures
 * with messages. It passes the customer id once the item list loads and signals linking and
 * packing results. isTransferShipmentMode is asked of the view and returns a Boolean.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.DetailShipmentModel;
import com.alvavio.android.model.RowTransport;

public interface MultiLoadingView extends MvpView, BaseView {

    void setTransportData(RowTransport row);

    void setData(DetailShipmentModel row);

    void onTransportFailed(String message);

    void onSuccessLoadItemList(int customerId);

    void onFailedLoadItemList();

    void onLinkTransporterMessage(boolean success);
    void onFailure(String message);
    void onSuccessLoadPackingItem();
    Boolean isTransferShipmentMode();
}

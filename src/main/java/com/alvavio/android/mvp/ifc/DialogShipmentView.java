/*
 * Shipment picker contract: rows arrive through set and add calls with page info, and a separate
 * call carries rows for a query. Accepting a shipment ends in either onShipmentAccepted or
 * onShipmentAcceptError with a message.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.RowShipment;

import java.util.List;

public interface DialogShipmentView extends MvpView, BaseView {
    void setListShipment(List<RowShipment> rows);
    void addListShipment(List<RowShipment> rows);

    void setPage(int page, int total_pages);

    void onShipmentAccepted();

    void onShipmentAcceptError(String message);

    void setQueryShipmentList(List<RowShipment> rows);
}

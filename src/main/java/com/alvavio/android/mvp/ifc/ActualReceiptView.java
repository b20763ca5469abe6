/*
 * ActualReceiptPresenter drives this screen: it sends the shipment rows for page 1, then the page
 * numbers, and a long toast when the request times out.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.RowShipment;

import java.util.List;

public interface ActualReceiptView extends MvpView, BaseView {
    void setListShipment(List<RowShipment> tempRowShipmentList);

    void addListShipment(List<RowShipment> tempRowShipmentList);

    void setPage(int page, int total_pages);

    void makeToast(String msg, int length);
}

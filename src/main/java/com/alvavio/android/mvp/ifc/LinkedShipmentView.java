/*
 * Linked shipment screen contract: rows arrive via set and add calls with page info, and a search
 * returns a single shipment bean. makeToast takes a message and a toast length.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.ListShipmentModel;
import com.alvavio.android.model.RowShipment;

import java.util.List;

public interface LinkedShipmentView extends MvpView, BaseView {
    void setListShipment(List<RowShipment> items);

    void addListShipment(List<RowShipment> items);

    void setPage(int page, int total_pages);

    void searchShipmentResult(ListShipmentModel.ShipmentsBean shipmentModel);


    void makeToast(String msg, int length);
}

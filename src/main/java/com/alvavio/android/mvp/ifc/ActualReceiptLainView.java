/*
 * ActualReceiptLainPresenter calls setListShipment with the loaded rows, then setPage with the
 * response's page and page count.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.RowShipment;

import java.util.List;

public interface ActualReceiptLainView extends MvpView, BaseView {
    void setListShipment(List<RowShipment> items);

    void setPage(int page, int total_pages);
}

/*
 * Transport type picker callbacks: set or add lists of RowTransportType rows; no paging or error
 * callback is declared.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.RowTransportType;

import java.util.List;

public interface DialogTransportTypeView extends MvpView, BaseView {
    void setListTransportType(List<RowTransportType> rows);

    void addListTransportType(List<RowTransportType> rows);

}

/*
 * Region picker callbacks: one call sets the region rows and one adds rows; no paging callback is
 * declared here.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.RowRegion;

import java.util.List;

public interface DialogRegionView extends MvpView, BaseView {
    void setListRegion(List<RowRegion> rows);

    void addListRegion(List<RowRegion> rows);

}

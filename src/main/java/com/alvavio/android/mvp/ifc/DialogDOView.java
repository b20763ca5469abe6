/*
 * Fills a delivery-order picker through set and add calls for RowDO rows, plus a report of the
 * current page and total pages.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.RowDO;

import java.util.List;

public interface DialogDOView extends MvpView, BaseView {
    void setListDO(List<RowDO> rows);

    void addListDO(List<RowDO> rows);

    void setPage(int page, int total_pages);
}

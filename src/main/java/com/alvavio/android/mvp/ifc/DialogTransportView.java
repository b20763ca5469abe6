/*
 * Transport picker callbacks: rows come through set and add calls, and the current page and total
 * page count come through setPage.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.RowTransport;

import java.util.List;

public interface DialogTransportView extends MvpView, BaseView {
    void setListTransport(List<RowTransport> rows);
    void addListTransport(List<RowTransport> rows);

    void setPage(int page, int total_pages);
}

/*
 * Service type picker callbacks: set and add calls for RowServiceType lists, with no page
 * reporting, unlike the paged pickers.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.RowServiceType;

import java.util.List;

public interface DialogServiceTypeView extends MvpView, BaseView {
    void setListServiceType(List<RowServiceType> rows);

    void addListServiceType(List<RowServiceType> rows);

}

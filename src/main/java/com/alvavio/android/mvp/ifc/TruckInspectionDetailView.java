/*
 * One callback that hands a single TruckInspection item to the screen for display.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.TruckInspection;

public interface TruckInspectionDetailView extends MvpView, BaseView {
    void showDetail(TruckInspection item);
}

/*
 * Contract the inspection presenter talks to: refreshList gets a new list on each successful
 * reply, and the progress calls come from BaseView.
 */
package com.alvavio.android.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.TruckInspection;

import java.util.ArrayList;

/**
 * Mosby view that lists truck inspections.
 */
public interface TruckChecklistView extends MvpView, BaseView {
    void refreshList(ArrayList<TruckInspection> rowInspections);
}

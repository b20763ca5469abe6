/*
 * Callbacks for a truck checklist form: the presenter supplies checklist items to build questions
 * from, messages to show, and a success or failure signal.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.TruckChecklist;

import java.util.ArrayList;

public interface AddNewTruckChecklistView extends MvpView, BaseView {
    void buildQuestions(ArrayList<TruckChecklist> items);
    void showMessage(String msg);
    void onSuccess();
    void onFailed();
}

package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.CreateShipmentNoDoModel;

/**
 * Mosby View
 */
public interface CreateShipmentView extends MvpView, BaseView {

    /**
     * Reports the form validation result; the meaning of the arguments is set by the implementing
     * screen.
     */
    void validateForm(String s, String s1, boolean b);

    void setDO(int id, String code, int items);

    void getDOFailed(String message);

    void onCreateMessage(String title, String message, boolean state);
    /**
     * Overload that takes the whole create-shipment response instead of a plain title and message.
     */
    void onCreateMessage(CreateShipmentNoDoModel baseView, boolean info);
}

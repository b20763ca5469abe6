package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.CreateShipmentNoDoModel;

/**
 * Mosby View
 */
public interface CreateShipmentView extends MvpView, BaseView {

    /**
     * Reports the form validation result for one field.
     */
    void validateForm(String message, String fieldName, boolean valid);

    void setDO(int id, String code, int projectId);

    void getDOFailed(String message);

    void onCreateMessage(String message, String trackingCode, boolean success);
    /**
     * Overload that takes the whole create-shipment response instead of a plain message and tracking code.
     */
    void onCreateMessage(CreateShipmentNoDoModel model, boolean success);
}

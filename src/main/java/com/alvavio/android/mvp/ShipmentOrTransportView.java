/*
 * Callbacks for the shipment-or-transport screen. They deliver fetched data (an id, a serial
 * number and variants) or a failure message, start the signature step for a shipment, and report
 * general success or failure messages.
 */
package com.alvavio.android.mvp;

import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.Variant;

import java.util.ArrayList;

public interface ShipmentOrTransportView extends BaseView {
    void getDataSuccess(int id, String serialNumber, ArrayList<Variant> variantList);
    void getDataFailed(String message);

    void goToSignature(String shipmentId, String serialNumber, String createdDate, String variantName);

    void onSuccess(String message);
    void onFailure(String message);
}

/*
 * Declares the operations for loading to transport, fetching shipment or delivery-order data, and
 * creating shipments.
 */
package com.alvavio.android.mvp;

import com.alvavio.android.model.Variant;

import java.util.ArrayList;

public interface ShipmentOrTransportPresenter {
    void loadToTransport(int variantId, int shipmentId);
    void getShipmentData(String shipmentId);
    void getDOData(String doId);
    void newShipment(int variant_id, String lot_number, ArrayList<Variant> variantList);
}

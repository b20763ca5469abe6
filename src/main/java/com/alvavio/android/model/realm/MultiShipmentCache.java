/*
 * Realm row for one shipment in the multi-load list. The shipment code is given at construction;
 * the id, delivery-order code, origin and destination are filled through setters.
 */
package com.alvavio.android.model.realm;

import io.realm.RealmObject;

/**
 * A shipment picked for a multi-load, kept so the list survives the screen being recreated.
 */
public class MultiShipmentCache extends RealmObject {
    /**
     * There is no primary key and no setter, so the code is fixed once the row is built, and the
     * same code can be stored more than once unless callers check first.
     */
    private String shipmentCode;
    private String shipmentId;
    private String doCode;
    private String origin;
    private String destination;

    public MultiShipmentCache() {
    }

    public MultiShipmentCache(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getShipmentCode() { return shipmentCode; }
    public String getShipmentId() { return shipmentId; }
    public void setShipmentId(String shipmentId) { this.shipmentId = shipmentId; }
    public String getDoCode() { return doCode; }
    public void setDoCode(String doCode) { this.doCode = doCode; }
    public String getOrigin() { return origin; }
    public void setOrigin(String origin) { this.origin = origin; }
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }
}

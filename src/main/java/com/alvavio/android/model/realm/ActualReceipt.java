package com.alvavio.android.model.realm;

import io.realm.RealmObject;

/**
 * A delivered shipment awaiting its actual-receipt photos; id is the shipment id. Not a primary
 * key: the same shipment may be stored twice.
 */
public class ActualReceipt extends RealmObject {
    private int id;
    private String code;
    private String origin;
    private String destination;
    private String originAddress;
    private String destinationAddress;
    private String originAddressDetail;
    private String destinationAddressDetail;
    private boolean uploaded;

    public ActualReceipt() {
    }

    public ActualReceipt(int id, String code, String origin, String destination,
                         String originAddress, String destinationAddress,
                         String originAddressDetail, String destinationAddressDetail, boolean uploaded) {
        this.id = id;
        this.code = code;
        this.origin = origin;
        this.destination = destination;
        this.originAddress = originAddress;
        this.destinationAddress = destinationAddress;
        this.originAddressDetail = originAddressDetail;
        this.destinationAddressDetail = destinationAddressDetail;
        this.uploaded = uploaded;
    }
}

/*
 * Reply to creating a shipment: a message plus the new shipment's code.
 */
package com.alvavio.android.model;

import com.google.gson.annotations.SerializedName;

public class CreateShipmentNoDoModel {
    private String message;
    /**
     * Either key case fills this field.
     */
    @SerializedName(value = "Shipment", alternate = {"shipment"})
    private ShipmentBean shipment;

    public String getMessage() { return message; }
    public ShipmentBean getShipment() { return shipment; }

    public static class ShipmentBean {
        private String code;

        public String getCode() { return code; }
    }
}

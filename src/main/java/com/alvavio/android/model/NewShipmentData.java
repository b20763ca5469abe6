/*
 * Pairs a delivery order id with a list of Variant items, and uses Gson annotations to fix the
 * JSON key for each.
 */
package com.alvavio.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewShipmentData {

    /**
     * Gson uses the key Sh[deliveryOrderId] rather than the field name, so renaming the field
     * leaves the payload unchanged.
     */
    @SerializedName("Sh[deliveryOrderId]")
    private String doId;
    /**
     * The constructor and setter store the caller's list reference, so later changes to that list
     * show up when this object is serialized.
     */
    @SerializedName("Items")
    private ArrayList<Variant> variantArrayList;

    public NewShipmentData(String doId, ArrayList<Variant> variantArrayList) {
        this.doId = doId;
        this.variantArrayList = variantArrayList;
    }

    public String getDoId() {
        return doId;
    }

    public void setDoId(String doId) {
        this.doId = doId;
    }

    public ArrayList<Variant> getVariantArrayList() {
        return variantArrayList;
    }

    public void setVariantArrayList(ArrayList<Variant> variantArrayList) {
        this.variantArrayList = variantArrayList;
    }
}

/*
 * Reply listing items, each with a numeric id, code, name, barcode and owning customer id, under
 * "Items" or "items".
 */
package com.alvavio.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListItemModel {
    @SerializedName(value = "Items", alternate = {"items"})
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() { return items; }

    /**
     * The fields match CustomerItem one for one, so an entry can be copied into that Realm row
     * field by field.
     */
    public static class ItemsBean {
        private int id;
        private String code;
        private String name;
        private String barcode;
        private int customerId;

        public int getId() { return id; }
        public String getCode() { return code; }
        public String getName() { return name; }
        public String getBarcode() { return barcode; }
        public int getCustomerId() { return customerId; }
    }
}

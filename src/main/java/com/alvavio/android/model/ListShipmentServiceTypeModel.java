/*
 * Reply carrying service-type names as a "data" list, each entry holding one name string.
 */
package com.alvavio.android.model;

import java.util.List;

public class ListShipmentServiceTypeModel {
    private List<ShipmentServiceTypeBean> data;

    public List<ShipmentServiceTypeBean> getData() { return data; }

    public static class ShipmentServiceTypeBean {
        private String name;

        public String getName() { return name; }
    }
}

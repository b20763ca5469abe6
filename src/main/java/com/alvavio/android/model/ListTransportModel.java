/*
 * Paged reply of transporters. Each entry has its ids, codes, mode, type, linked and static flags,
 * and the drivers assigned to it. Unlike the shipment list, it carries no records count.
 */
package com.alvavio.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListTransportModel {
    @SerializedName(value = "Transporters", alternate = {"transporters"})
    private List<TransportersBean> transporters;
    private int page;
    private int pages;

    public List<TransportersBean> getTransporters() { return transporters; }
    public int getPage() { return page; }
    public int getPages() { return pages; }

    public static class TransportersBean {
        private String id;
        private String code;
        private String containerCode;
        private String mode;
        private String type;
        /**
         * Either key case fills the driver list; if the key is absent, the list stays null rather
         * than empty.
         */
        @SerializedName(value = "Drivers", alternate = {"drivers"})
        private List<DriversBean> drivers;
        /**
         * Both flags default to false when the reply omits them.
         */
        private boolean linked;
        private boolean staticTransport;

        public String getId() { return id; }
        public String getCode() { return code; }
        public String getContainerCode() { return containerCode; }
        public String getMode() { return mode; }
        public String getType() { return type; }
        public List<DriversBean> getDrivers() { return drivers; }
        public boolean isLinked() { return linked; }
        public boolean isStaticTransport() { return staticTransport; }

        public static class DriversBean {
            /**
             * The driver's user id is text, like the transporter id.
             */
            private String driverUserId;
            private String fullname;
            private String phone;

            public String getDriverUserId() { return driverUserId; }
            public String getFullname() { return fullname; }
            public String getPhone() { return phone; }
        }
    }
}

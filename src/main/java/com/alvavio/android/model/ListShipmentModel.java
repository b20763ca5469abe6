/*
 * Paged reply of shipments: the list plus page, pages and records counters. Each shipment nests
 * its delivery order, origin, destination, transporter, customer and boxes. DetailShipmentModel
 * reuses these nested shapes and extends the box type, so renaming or retyping a field here
 * changes both replies. Boxes is the only nested type with setters, because its parcelable
 * subclass rebuilds instances through them.
 */
package com.alvavio.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListShipmentModel {
    @SerializedName(value = "Shipments", alternate = {"shipments"})
    private List<ShipmentsBean> shipments;
    /**
     * Counters are taken as sent; a missing key leaves 0.
     */
    private int page;
    private int pages;
    private int records;

    public List<ShipmentsBean> getShipments() { return shipments; }
    public int getPage() { return page; }
    public int getPages() { return pages; }
    public int getRecords() { return records; }

    public static class ShipmentsBean {
        /**
         * The shipment id is a string here but an int in DetailShipmentModel, so code moving
         * between the two must parse it.
         */
        private String id;
        private String code;
        /**
         * Kept as raw text; nothing here parses dates.
         */
        private String etd;
        private String eta;
        private String awb;
        private int koliId;
        /**
         * An int, so a missing value reads as 0 and cannot be told apart from a real id of 0.
         */
        private int lastPackingId;
        @SerializedName(value = "DeliveryOrder", alternate = {"deliveryOrder"})
        private DeliveryOrderBean deliveryOrder;
        /**
         * For these four nested objects only the capitalized keys are recognized; lower-case keys
         * leave them null.
         */
        @SerializedName("Origin")
        private OriginBean origin;
        @SerializedName("Destination")
        private DestinationBean destination;
        @SerializedName("Transporter")
        private TransporterBean transporter;
        @SerializedName("Customer")
        private CustomerBean customer;
        @SerializedName(value = "Boxes", alternate = {"boxes"})
        private List<BoxesBean> boxes;

        public String getId() { return id; }
        public String getCode() { return code; }
        public String getEtd() { return etd; }
        public String getEta() { return eta; }
        public String getAwb() { return awb; }
        public int getKoliId() { return koliId; }
        public int getLastPackingId() { return lastPackingId; }
        public DeliveryOrderBean getDeliveryOrder() { return deliveryOrder; }
        public OriginBean getOrigin() { return origin; }
        public DestinationBean getDestination() { return destination; }
        public TransporterBean getTransporter() { return transporter; }
        public CustomerBean getCustomer() { return customer; }
        public List<BoxesBean> getBoxes() { return boxes; }

        /**
         * Holds only the customer's order code; the numeric id and project live in DetailDOModel's
         * type.
         */
        public static class DeliveryOrderBean {
            private String customerDoCode;

            public String getCustomerDoCode() { return customerDoCode; }
        }

        /**
         * The field names double as JSON keys, so the nested object must carry prefixed keys such
         * as "originAddress".
         */
        public static class OriginBean {
            private String origin;
            private String originAddress;
            private String originCompany;

            public String getOrigin() { return origin; }
            public String getOriginAddress() { return originAddress; }
            public String getOriginCompany() { return originCompany; }
        }

        /**
         * Unlike the origin, the destination also carries a contact name and phone.
         */
        public static class DestinationBean {
            private String destination;
            private String destinationAddress;
            private String destinationCompany;
            private String destinationContact;
            private String destinationPhone;

            public String getDestination() { return destination; }
            public String getDestinationAddress() { return destinationAddress; }
            public String getDestinationCompany() { return destinationCompany; }
            public String getDestinationContact() { return destinationContact; }
            public String getDestinationPhone() { return destinationPhone; }
        }

        /**
         * A subset of ListTransportModel's transporter entry, without mode, type, flags or
         * drivers.
         */
        public static class TransporterBean {
            private String id;
            private String code;
            private String containerCode;

            public String getId() { return id; }
            public String getCode() { return code; }
            public String getContainerCode() { return containerCode; }
        }

        /**
         * Only the customer's numeric id is read.
         */
        public static class CustomerBean {
            private int id;

            public int getId() { return id; }
        }

        /**
         * A field added here must also be added to the subclass's writeToParcel and
         * createFromParcel, in the same position on both sides, or it is lost when a box is
         * parceled.
         */
        public static class BoxesBean {
            private int id;
            private String code;
            private String description;
            private int itemId;
            private String itemCode;
            private int palletId;
            private String palletCode;
            private int qty;
            private String serialNumber;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getCode() { return code; }
            public void setCode(String code) { this.code = code; }
            public String getDescription() { return description; }
            public void setDescription(String description) { this.description = description; }
            public int getItemId() { return itemId; }
            public void setItemId(int itemId) { this.itemId = itemId; }
            public String getItemCode() { return itemCode; }
            public void setItemCode(String itemCode) { this.itemCode = itemCode; }
            public int getPalletId() { return palletId; }
            public void setPalletId(int palletId) { this.palletId = palletId; }
            public String getPalletCode() { return palletCode; }
            public void setPalletCode(String palletCode) { this.palletCode = palletCode; }
            public int getQty() { return qty; }
            public void setQty(int qty) { this.qty = qty; }
            public String getSerialNumber() { return serialNumber; }
            public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
        }
    }
}

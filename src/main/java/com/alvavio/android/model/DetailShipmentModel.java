/*
 * Reply for one shipment's detail. It reuses the origin, destination, customer and delivery-order
 * shapes from ListShipmentModel's list entries. Its box type extends the list box with Parcelable,
 * so box arrays can pass between Android components. The parcel round trip writes and reads the
 * nine inherited fields in one fixed order.
 */
package com.alvavio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailShipmentModel {
    @SerializedName(value = "Shipment", alternate = {"shipment"})
    private ShipmentBean shipment;

    public ShipmentBean getShipment() { return shipment; }

    public static class ShipmentBean {
        private int id;
        private String code;
        private String awb;
        private String status;
        private int koliId;
        /**
         * For these three objects only the capitalized key is matched; a lower-case key leaves the
         * field null.
         */
        @SerializedName("Origin")
        private ListShipmentModel.ShipmentsBean.OriginBean origin;
        @SerializedName("Destination")
        private ListShipmentModel.ShipmentsBean.DestinationBean destination;
        @SerializedName("Customer")
        private ListShipmentModel.ShipmentsBean.CustomerBean customer;
        /**
         * This uses the list's delivery-order type, which holds only customerDoCode, not
         * DetailDOModel's type with id and project.
         */
        @SerializedName(value = "DeliveryOrder", alternate = {"deliveryOrder"})
        private ListShipmentModel.ShipmentsBean.DeliveryOrderBean deliveryOrder;
        /**
         * The list is declared with this class's BoxesBean, so Gson builds parcelable boxes
         * directly.
         */
        @SerializedName(value = "Boxes", alternate = {"boxes"})
        private List<BoxesBean> boxes;

        public int getId() { return id; }
        public String getCode() { return code; }
        public String getAwb() { return awb; }
        public String getStatus() { return status; }
        public int getKoliId() { return koliId; }
        public ListShipmentModel.ShipmentsBean.OriginBean getOrigin() { return origin; }
        public ListShipmentModel.ShipmentsBean.DestinationBean getDestination() { return destination; }
        public ListShipmentModel.ShipmentsBean.CustomerBean getCustomer() { return customer; }
        public ListShipmentModel.ShipmentsBean.DeliveryOrderBean getDeliveryOrder() { return deliveryOrder; }
        public List<BoxesBean> getBoxes() { return boxes; }

        /**
         * Same fields as the list box; Parcelable so an array of them travels as the "shipment_box" extra.
         */
        public static class BoxesBean extends ListShipmentModel.ShipmentsBean.BoxesBean implements Parcelable {
            /**
             * Gson and CREATOR both use this empty constructor and then fill the box through the
             * inherited setters.
             */
            public BoxesBean() {
            }

            /**
             * The parcel holds no file descriptors, so this returns 0.
             */
            @Override
            public int describeContents() { return 0; }

            /**
             * The write order must match createFromParcel exactly: id, code, description, itemId,
             * itemCode, palletId, palletCode, qty, serialNumber. If a field is added or moved on
             * only one side, every later read shifts. Null strings go through writeString and come
             * back as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(getId());
                dest.writeString(getCode());
                dest.writeString(getDescription());
                dest.writeInt(getItemId());
                dest.writeString(getItemCode());
                dest.writeInt(getPalletId());
                dest.writeString(getPalletCode());
                dest.writeInt(getQty());
                dest.writeString(getSerialNumber());
            }

            /**
             * Android rebuilds boxes from a parcel only through a public static final field named
             * CREATOR.
             */
            public static final Creator<BoxesBean> CREATOR = new Creator<BoxesBean>() {
                @Override
                public BoxesBean createFromParcel(Parcel in) {
                    BoxesBean box = new BoxesBean();
                    box.setId(in.readInt());
                    box.setCode(in.readString());
                    box.setDescription(in.readString());
                    box.setItemId(in.readInt());
                    box.setItemCode(in.readString());
                    box.setPalletId(in.readInt());
                    box.setPalletCode(in.readString());
                    box.setQty(in.readInt());
                    box.setSerialNumber(in.readString());
                    return box;
                }

                // The framework calls this to allocate the BoxesBean[] when unparceling an array.
                @Override
                public BoxesBean[] newArray(int size) { return new BoxesBean[size]; }
            };
        }
    }
}

/*
 * Carries one shipment row: identifiers, origin and destination names and addresses, vehicle and
 * container, customer and transporter ids, dates and a list of boxes. Callers build it with one of
 * two positional constructors, or with the empty one plus setters. Fields left unset keep "" for
 * the address and contact strings, and null or 0 otherwise. getItemsAsBoxes turns the stored
 * ListShipmentModel boxes into a fresh array of DetailShipmentModel boxes by copying field by
 * field. toString gives a multi-line summary of the core fields.
 */
package com.alvavio.android.model;

import java.util.ArrayList;
import java.util.List;

public class RowShipment {
    private String shipment_id;
    private String shipment_code;
    private String do_code;
    /**
     * The address, contact and phone strings start as "" rather than null, so any that the chosen
     * constructor does not set still read as empty.
     */
    private String origin_shipment="";
    private String origin_address="";
    private String destination_shipment="";
    private String destination_address="";
    private String destination_contact="";
    private String destination_phone="";
    private String origin_address_detail="";
    private String destination_address_detail="";
    private String vehicle_number;
    private String container_code;
    private String eta;
    private String etd;
    /**
     * koli_id, lastPackingId, customerId and transporterId are ints, so an absent value shows up
     * as 0, not null.
     */
    private int koli_id;
    private int lastPackingId;
    private int customerId;
    private int transporterId;
    /**
     * Boxes typed by ListShipmentModel; getItemsAsBoxes copies them into DetailShipmentModel
     * boxes.
     */
    private List<ListShipmentModel.ShipmentsBean.BoxesBean> items;
    /**
     * Neither constructor takes this, so it stays null until setAwb is called.
     */
    private String awb;

    /**
     * The strings with "" defaults keep them, and every other field stays null or 0.
     */
    public RowShipment() {

    }

    /**
     * This shorter form leaves origin_address, destination_address and both address details at "".
     * Note the trailing etd-then-eta order, which is easy to swap.
     */
    public RowShipment(String shipment_id,
                       String shipment_code,
                       String do_code,
                       String origin_shipment,
                       String destination_shipment,
                       String vehicle_number,
                       String container_code,
                       int koli_id, int lastPackingId,
                       int customerId,
                       int transporterId,
                       List<ListShipmentModel.ShipmentsBean.BoxesBean> items,
                       String etd,
                       String eta)
    {
        // destination_contact, destination_phone and awb are not among these arguments, so they
        // keep their defaults.
        this.shipment_id = shipment_id;
        this.shipment_code = shipment_code;
        this.do_code = do_code;
        this.origin_shipment = origin_shipment;
        this.destination_shipment = destination_shipment;
        this.vehicle_number = vehicle_number;
        this.container_code = container_code;
        this.koli_id = koli_id;
        this.lastPackingId = lastPackingId;
        this.customerId = customerId;
        this.transporterId = transporterId;
        this.items = items;
        this.etd = etd;
        this.eta = eta;
    }

    /**
     * In this full form, the four address arguments sit between destination_shipment and
     * vehicle_number, in the order origin address, destination address, origin detail, destination
     * detail, and etd still comes before eta. Because these are all Strings, a call in the wrong
     * order compiles and stores values in the wrong fields.
     */
    public RowShipment(String shipment_id,
                       String shipment_code,
                       String do_code,
                       String origin_shipment,
                       String destination_shipment,
                       String origin_address,
                       String destination_address,
                       String origin_address_detail,
                       String destination_address_detail,
                       String vehicle_number,
                       String container_code,
                       int koli_id, int lastPackingId,
                       int customerId,
                       int transporterId,
                       List<ListShipmentModel.ShipmentsBean.BoxesBean> items,
                       String etd,
                       String eta)
    {
        this.shipment_id = shipment_id;
        this.shipment_code = shipment_code;
        this.do_code = do_code;
        this.origin_shipment = origin_shipment;
        this.destination_shipment = destination_shipment;
        this.origin_address = origin_address;
        this.destination_address = destination_address;
        this.origin_address_detail = origin_address_detail;
        this.destination_address_detail = destination_address_detail;
        this.vehicle_number = vehicle_number;
        this.container_code = container_code;
        this.koli_id = koli_id;
        this.lastPackingId = lastPackingId;
        this.customerId = customerId;
        this.transporterId = transporterId;
        this.items = items;
        this.etd = etd;
        this.eta = eta;
    }

    public int getTransporterId() {
        return transporterId;
    }

    public void setTransporterId(int transporterId) {
        this.transporterId = transporterId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getLastPackingId() {
        return lastPackingId;
    }

    public void setLastPackingId(int lastPackingId) {
        this.lastPackingId = lastPackingId;
    }

    public String getShipment_id() {
        return shipment_id;
    }

    public void setShipment_id(String shipment_id) {
        this.shipment_id = shipment_id;
    }

    public String getShipment_code() {
        return shipment_code;
    }

    public void setShipment_code(String shipment_code) {
        this.shipment_code = shipment_code;
    }

    public String getDo_code() {
        return do_code;
    }

    public void setDo_code(String do_code) {
        this.do_code = do_code;
    }

    public String getOrigin_shipment() {
        return origin_shipment;
    }

    public void setOrigin_shipment(String origin_shipment) {
        this.origin_shipment = origin_shipment;
    }

    public String getOrigin_address() {
        return origin_address;
    }

    public void setOrigin_address(String origin_address) {
        this.origin_address = origin_address;
    }

    public String getDestination_shipment() {
        return destination_shipment;
    }

    public void setDestination_shipment(String destination_shipment) {
        this.destination_shipment = destination_shipment;
    }

    public String getDestination_address() {
        return destination_address;
    }

    public void setDestination_address(String destination_address) {
        this.destination_address = destination_address;
    }

    public String getDestination_contact() {
        return destination_contact;
    }

    public void setDestination_contact(String destination_contact) {
        this.destination_contact = destination_contact;
    }

    public String getDestination_phone() {
        return destination_phone;
    }

    public void setDestination_phone(String destination_phone) {
        this.destination_phone = destination_phone;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getContainer_code() {
        return container_code;
    }

    public void setContainer_code(String container_code) {
        this.container_code = container_code;
    }

    public int getKoli_id() {
        return koli_id;
    }

    public void setKoli_id(int koli_id) {
        this.koli_id = koli_id;
    }

    public List<ListShipmentModel.ShipmentsBean.BoxesBean> getItems() {
        return items;
    }

    public void setItems(List<ListShipmentModel.ShipmentsBean.BoxesBean> items) {
        this.items = items;
    }

    public String getOrigin_address_detail() {
        return origin_address_detail;
    }

    public void setOrigin_address_detail(String origin_address_detail) {
        this.origin_address_detail = origin_address_detail;
    }

    public String getDestination_address_detail() {
        return destination_address_detail;
    }

    public void setDestination_address_detail(String destination_address_detail) {
        this.destination_address_detail = destination_address_detail;
    }

    public String getEtd() {
        return etd;
    }

    public void setEtd(String etd) {
        this.etd = etd;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    /**
     * Covers ids, codes, origin and destination names, vehicle, container, customer and
     * transporter ids and both dates. It leaves out the addresses, contact, phone, awb and items.
     * etd is printed under the label EDT.
     */
    @Override
    public String toString() {
        String result = "Shipment ID: "+ shipment_id + "\n";
        result += "Shipment Code: "+ shipment_code + "\n";
        result += "Do Code: "+ do_code + "\n";
        result += "Origin: "+ origin_shipment + "\n";
        result += "Destination: "+ destination_shipment + "\n";
        result += "Vehicle Number: "+ vehicle_number + "\n";
        // Transporter ID is printed right after Vehicle Number, not in the order the fields are
        // declared.
        result += "Transporter ID: "+ transporterId + "\n";
        result += "Container Code: "+ container_code + "\n";
        result += "Koli ID: "+ koli_id + "\n";
        result += "Last Packing ID: "+ lastPackingId + "\n";
        result += "Customer ID: "+ customerId + "\n";
        result += "EDT: "+ etd + "\n";
        result += "ETA: "+ eta + "\n";
        return result;
    }

    /**
     * Builds one new DetailShipmentModel box for each stored item, in list order, copying id,
     * code, description, item id, pallet code, pallet id, qty, serial number and item code. Three
     * items give a three-element array, and an empty list gives a zero-length array. items must
     * not be null, because size() is called on it before anything is copied. Each returned box is
     * a new object, so setting fields on it leaves the stored items unchanged.
     */
    public DetailShipmentModel.ShipmentBean.BoxesBean[] getItemsAsBoxes() {
        List<DetailShipmentModel.ShipmentBean.BoxesBean> boxes = new ArrayList<>();
        // getItems() is called again for each field read; it only returns the field, so every call
        // sees the same list.
        for(int i=0; i< getItems().size(); i++)
        {
            DetailShipmentModel.ShipmentBean.BoxesBean box = new DetailShipmentModel.ShipmentBean.BoxesBean();
            box.setId(getItems().get(i).getId());
            box.setCode(getItems().get(i).getCode());
            box.setDescription(getItems().get(i).getDescription());
            box.setItemId(getItems().get(i).getItemId());
            box.setPalletCode(getItems().get(i).getPalletCode());
            box.setPalletId(getItems().get(i).getPalletId());
            box.setQty(getItems().get(i).getQty());
            box.setSerialNumber(getItems().get(i).getSerialNumber());
            box.setItemCode(getItems().get(i).getItemCode());
            boxes.add(box);
        }

        // Passing toArray an array sized to the list makes it fill and return that array, typed as
        // DetailShipmentModel boxes rather than Object.
        return boxes.toArray(new DetailShipmentModel.ShipmentBean.BoxesBean[boxes.size()]);
    }

    public String getAwb() {
        return awb;
    }

    public void setAwb(String awb) {
        this.awb = awb;
    }
}

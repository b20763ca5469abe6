/*
 * Holds one shipment row: a shipment id and code, plus an origin and a destination, each with a
 * name, an address and an address detail. One positional constructor sets every field, and setters
 * can change them afterwards. toString renders every field on its own labelled line.
 */
package com.alvavio.android.model;

public class RowActual {
    private int shipment_id;
    private String shipment_code;
    private String origin;
    private String destination;
    private String originAddress;
    private String destinationAddress;
    private String originAddressDetail;
    private String destinationAddressDetail;

    /**
     * The arguments are positional and all but the first are Strings, so swapping, say,
     * originAddress with destinationAddress still compiles. In each pair of name, address and
     * detail, origin comes before destination.
     */
    public RowActual(int shipment_id, String shipment_code,
                     String origin, String destination,
                     String originAddress, String destinationAddress,
                     String originAddressDetail, String destinationAddressDetail)
    {
        this.shipment_id = shipment_id;
        this.shipment_code = shipment_code;
        this.origin = origin;
        this.destination = destination;
        this.originAddress = originAddress;
        this.destinationAddress = destinationAddress;
        this.originAddressDetail = originAddressDetail;
        this.destinationAddressDetail = destinationAddressDetail;
    }

    public int getShipment_id() {
        return shipment_id;
    }

    public void setShipment_id(int shipment_id) {
        this.shipment_id = shipment_id;
    }

    public String getShipment_code() {
        return shipment_code;
    }

    public void setShipment_code(String shipment_code) {
        this.shipment_code = shipment_code;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getOriginAddressDetail() {
        return originAddressDetail;
    }

    public void setOriginAddressDetail(String originAddressDetail) {
        this.originAddressDetail = originAddressDetail;
    }

    public String getDestinationAddressDetail() {
        return destinationAddressDetail;
    }

    public void setDestinationAddressDetail(String destinationAddressDetail) {
        this.destinationAddressDetail = destinationAddressDetail;
    }

    /**
     * Builds the text by string concatenation, one label and value per line, each line ending in a
     * newline; a null field prints as the word null. For id 7 and code S1, the result starts with
     * "ID : 7" and then "CODE : S1".
     */
    @Override
    public String toString() {
        String result = "ID : "+ shipment_id + "\n";
        result += "CODE : "+ shipment_code + "\n";
        result += "Origin : "+ origin + "\n";
        result += "Destination : "+ destination + "\n";
        result += "Or Address: "+ originAddress + "\n";
        result += "Dest Address: "+ destinationAddress + "\n";
        // The last two lines carry originAddressDetail and destinationAddressDetail under the
        // short labels Or Ad Detail and Desc Ad Detail.
        result += "Or Ad Detail: "+ originAddressDetail + "\n";
        result += "Desc Ad Detail: "+ destinationAddressDetail + "\n";
        return result;
    }
}

/*
 * Holds one delivery order for a list row: its numeric id, the customer's order code and date, and
 * the origin and destination, each with a contact name and phone. The constructor sets all nine
 * values in one call and only getters follow, so changing a row means building a new one.
 */
package com.alvavio.android.model;

public class RowDO {
    private int id;
    private String customerDoCode;
    private String customerDoDate;
    private String origin;
    private String originContact;
    private String originPhone;
    private String destination;
    private String destinationContact;
    private String destinationPhone;

    /**
     * The parameters are positional and eight of them are Strings, so swapping two, such as origin
     * and destination, still compiles; callers must keep this order.
     */
    public RowDO(int id, String customerDoCode, String customerDoDate,
                 String origin, String originContact, String originPhone,
                 String destination, String destinationContact, String destinationPhone) {
        this.id = id;
        this.customerDoCode = customerDoCode;
        this.customerDoDate = customerDoDate;
        this.origin = origin;
        this.originContact = originContact;
        this.originPhone = originPhone;
        this.destination = destination;
        this.destinationContact = destinationContact;
        this.destinationPhone = destinationPhone;
    }

    public int getId() { return id; }
    public String getCustomerDoCode() { return customerDoCode; }
    public String getCustomerDoDate() { return customerDoDate; }
    public String getOrigin() { return origin; }
    public String getOriginContact() { return originContact; }
    public String getOriginPhone() { return originPhone; }
    public String getDestination() { return destination; }
    public String getDestinationContact() { return destinationContact; }
    public String getDestinationPhone() { return destinationPhone; }
}

/*
 * Holds one saved address entry: a place name, street address, detail line, contact person and
 * phone, all fixed by the constructor and then only read.
 */
package com.alvavio.android.model;

public class AddressBook {
    private String name;
    private String address;
    private String detail;
    private String contact;
    private String phone;

    /**
     * Arguments are stored exactly as given, null included.
     */
    public AddressBook(String name, String address, String detail, String contact, String phone) {
        this.name = name;
        this.address = address;
        this.detail = detail;
        this.contact = contact;
        this.phone = phone;
    }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getDetail() { return detail; }
    public String getContact() { return contact; }
    public String getPhone() { return phone; }
}

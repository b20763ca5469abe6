/*
 * Realm row for one cached catalogue item, keyed by item id. Its fields mirror one ListItemModel
 * entry and are filled through setters.
 */
package com.alvavio.android.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The item catalogue of one customer, cached from the item list.
 */
public class CustomerItem extends RealmObject {
    /**
     * Primary key: copyToRealm of an id already stored throws, while copyToRealmOrUpdate replaces
     * the existing row.
     */
    @PrimaryKey
    private int id;
    private String code;
    private String name;
    private String barcode;
    private int customerId;

    /**
     * Realm needs a public no-arg constructor.
     */
    public CustomerItem() {
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
    public void setCustomerId(int customerId) { this.customerId = customerId; }
}

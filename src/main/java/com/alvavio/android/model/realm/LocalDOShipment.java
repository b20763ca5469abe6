/*
 * Realm row for one line of a shipment being scanned: the item and box, the expected and scanned
 * quantities and their difference, and the pallet it sits on. The constructor fills everything
 * except cid, so callers must set cid afterwards. Only cid, the item name, and the scanned and
 * delta quantities can change later through setters.
 */
package com.alvavio.android.model.realm;

import io.realm.RealmObject;

/**
 * One scanned line of a shipment, kept until its proof is uploaded; cid is set by the caller as
 * max("cid") + 1.
 */
public class LocalDOShipment extends RealmObject {
    /**
     * Not annotated as a primary key, so Realm itself does not keep two rows from sharing a value.
     */
    private int cid;
    private String do_shipment_code;
    private int itemId;
    private String boxCode;
    private String itemCode;
    private String itemBarcode;
    private String itemName;
    private int qty;
    private int scanned_qty;
    /**
     * Stored rather than computed: whoever updates scanned_qty must also update delta_qty, or the
     * two drift apart.
     */
    private int delta_qty;
    /**
     * Has a getter but no setter, so it is fixed at construction.
     */
    private boolean non_item_packing;
    private int palletId;
    private String palletCode;
    private boolean isUnit;

    /**
     * Realm requires this no-arg constructor; rows built with it hold zeros, false and nulls until
     * set.
     */
    public LocalDOShipment() {
    }

    public LocalDOShipment(String do_shipment_code, int itemId, String boxCode, String itemCode, String itemBarcode,
                           String itemName, int qty, int scanned_qty, int delta_qty, boolean non_item_packing,
                           int palletId, String palletCode, boolean isUnit) {
        this.do_shipment_code = do_shipment_code;
        this.itemId = itemId;
        this.boxCode = boxCode;
        this.itemCode = itemCode;
        this.itemBarcode = itemBarcode;
        this.itemName = itemName;
        this.qty = qty;
        this.scanned_qty = scanned_qty;
        this.delta_qty = delta_qty;
        this.non_item_packing = non_item_packing;
        this.palletId = palletId;
        this.palletCode = palletCode;
        this.isUnit = isUnit;
    }

    public int getCid() { return cid; }
    public void setCid(int cid) { this.cid = cid; }
    public String getDo_shipment_code() { return do_shipment_code; }
    public int getItemId() { return itemId; }
    public String getBoxCode() { return boxCode; }
    public String getItemCode() { return itemCode; }
    public String getItemBarcode() { return itemBarcode; }
    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public int getQty() { return qty; }
    public int getScanned_qty() { return scanned_qty; }
    public void setScanned_qty(int scanned_qty) { this.scanned_qty = scanned_qty; }
    public int getDelta_qty() { return delta_qty; }
    public void setDelta_qty(int delta_qty) { this.delta_qty = delta_qty; }
    public boolean isNon_item_packing() { return non_item_packing; }
    public int getPalletId() { return palletId; }
    public String getPalletCode() { return palletCode; }
}

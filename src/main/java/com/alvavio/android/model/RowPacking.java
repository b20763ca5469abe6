/*
 * Holds one packing line: a box code and an optional pallet code, an item's id, code, name and
 * barcode, three quantities, and flags for unit and non-item packing. A separate realmId sits
 * beside the item id and is set only through its setter. Getters return fields as stored, except
 * that a missing pallet code comes back as an empty string. toString lists every value through
 * those getters.
 */
package com.alvavio.android.model;

public class RowPacking {
    /**
     * Neither constructor sets this, so it stays 0 until setRealmId is called.
     */
    private int realmId;
    private int id;
    private String boxCode;
    private String palletCode;
    private String itemCode;
    private String itemName;
    private String itemBarcode;
    private int qty;
    private int scanned_qty;
    private int delta_qty;
    private boolean isUnit;
    private boolean non_item_packing;

    /**
     * Leaves every String null, every int 0 and both flags false until the setters fill them.
     */
    public RowPacking() {

    }

    /**
     * The last three arguments run non_item_packing, palletCode, isUnit. qty, scanned_qty and
     * delta_qty are stored as given, with no check that delta_qty agrees with the other two.
     */
    public RowPacking(int id, String boxCode, String itemCode, String itemName, String itemBarcode, int qty, int scanned_qty, int delta_qty, boolean non_item_packing, String palletCode, boolean isUnit)
    {
        this.id = id;
        this.boxCode = boxCode;
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.itemBarcode = itemBarcode;
        this.qty = qty;
        this.scanned_qty = scanned_qty;
        this.delta_qty = delta_qty;
        this.non_item_packing = non_item_packing;
        this.palletCode = palletCode;
        this.isUnit = isUnit;
    }

    @Override
    public String toString() {
        String result =  "";
        result += "RealmID: "+ getRealmId() + "\n";
        result += "ID: "+ getId() + "\n";
        result += "BoxCode: "+ getBoxCode() + "\n";
        result += "ItemCode: "+ getItemCode() + "\n";
        result += "ItemName: "+ getItemName() + "\n";
        result += "ItemBarCode: "+ getItemBarcode() + "\n";
        result += "QTY: "+ getQty() + "\n";
        result += "ScannedQTY: "+ getScanned_qty() + "\n";
        result += "DeltaQTY: "+ getDelta_qty() + "\n";
        result += "PalletCode: "+ getPalletCode() + "\n";
        // Booleans print as YES or NO, not true or false.
        result += "IsUnit: "+ (isUnit()?"YES":"NO") + "\n";
        result += "NonItemPacking: "+ (isNon_item_packing()?"YES":"NO") + "\n";

        return result;
    }

    public int getRealmId() {
        return realmId;
    }

    public void setRealmId(int realmId) {
        this.realmId = realmId;
    }

    public boolean isUnit() {
        return isUnit;
    }

    public void setUnit(boolean unit) {
        isUnit = unit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBoxCode() {
        return boxCode;
    }

    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    public String getPalletCode() {
        // A null pallet code is returned as "", so callers and toString see an empty value instead
        // of null.
        return palletCode==null?"":palletCode;
    }

    public void setPalletCode(String palletCode) {
        this.palletCode = palletCode;
    }

    /**
     * getItemId and setItemId read and write the same id field as getId and setId, so the two
     * pairs are interchangeable.
     */
    public int getItemId() {
        return id;
    }

    public void setItemId(int id) {
        this.id = id;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemBarcode() {
        return itemBarcode;
    }

    public void setItemBarcode(String itemBarcode) {
        this.itemBarcode = itemBarcode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getScanned_qty() {
        return scanned_qty;
    }

    public void setScanned_qty(int scanned_qty) {
        this.scanned_qty = scanned_qty;
    }

    public int getDelta_qty() {
        return delta_qty;
    }

    public void setDelta_qty(int delta_qty) {
        this.delta_qty = delta_qty;
    }

    public boolean isNon_item_packing() {
        return non_item_packing;
    }

    public void setNon_item_packing(boolean non_item_packing) {
        this.non_item_packing = non_item_packing;
    }
}

/*
 * Holds one product variant with its id, code, barcode, name and quantity, and can be written by
 * Java serialization.
 */
package com.alvavio.android.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing its
 * members makes earlier serialized Variants unreadable.
 */
public class Variant implements Serializable {
    private int variantId;
    private String variantCode;
    private String variantBarcode;
    private String variantName;
    private int qty;

    /**
     * The arguments run id, code, barcode, name, qty. The three Strings are adjacent, so swapping
     * code and barcode still compiles.
     */
    public Variant(int variantId, String variantCode, String variantBarcode, String variantName, int qty) {
        this.variantId = variantId;
        this.variantCode = variantCode;
        this.variantBarcode = variantBarcode;
        this.variantName = variantName;
        this.qty = qty;
    }

    public int getVariantId() {
        return variantId;
    }

    public void setVariantId(int variantId) {
        this.variantId = variantId;
    }

    public String getVariantCode() {
        return variantCode;
    }

    public void setVariantCode(String variantCode) {
        this.variantCode = variantCode;
    }

    public String getVariantBarcode() {
        return variantBarcode;
    }

    public void setVariantBarcode(String variantBarcode) {
        this.variantBarcode = variantBarcode;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}

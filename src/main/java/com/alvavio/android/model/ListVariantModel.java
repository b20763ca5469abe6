/*
 * Reply listing variants by numeric id, code, name and barcode, under "Variants" or "variants".
 * Unlike item entries, a variant carries no customer id, so callers cannot tell from this reply
 * which customer owns it.
 */
package com.alvavio.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListVariantModel {
    @SerializedName(value = "Variants", alternate = {"variants"})
    private List<VariantsBean> variants;

    public List<VariantsBean> getVariants() { return variants; }

    public static class VariantsBean {
        private int id;
        private String code;
        private String name;
        private String barcode;

        public int getId() { return id; }
        public String getCode() { return code; }
        public String getName() { return name; }
        public String getBarcode() { return barcode; }
    }
}

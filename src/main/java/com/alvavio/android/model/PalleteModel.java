/*
 * Reply for one pallet: its numeric id and code.
 */
package com.alvavio.android.model;

import com.google.gson.annotations.SerializedName;

public class PalleteModel {
    /**
     * Reads "Pallete", "Pallet" or "pallet"; Gson writes the first.
     */
    @SerializedName(value = "Pallete", alternate = {"Pallet", "pallet"})
    private PalleteBean pallete;

    public PalleteBean getPallete() { return pallete; }

    public static class PalleteBean {
        private int id;
        private String code;

        public int getId() { return id; }
        public String getCode() { return code; }
    }
}

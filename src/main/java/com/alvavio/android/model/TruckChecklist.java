package com.alvavio.android.model;

/**
 * One inspection item; nilai (the result, "iya" = pass) and catatan (notes) stay "" for a question
 * that has no answer yet.
 */
public class TruckChecklist {
    private String id;
    private String itemPeriksa;
    private String kondisiStandar;
    private String nilai = "";
    private String catatan = "";

    public TruckChecklist(String id, String itemPeriksa, String kondisiStandar) {
        this.id = id;
        this.itemPeriksa = itemPeriksa;
        this.kondisiStandar = kondisiStandar;
    }

    public TruckChecklist(String id, String itemPeriksa, String kondisiStandar, String nilai, String catatan) {
        this(id, itemPeriksa, kondisiStandar);
        this.nilai = nilai;
        this.catatan = catatan;
    }

    public String getId() { return id; }
    public String getItemPeriksa() { return itemPeriksa; }
    public String getKondisiStandar() { return kondisiStandar; }
    public String getNilai() { return nilai; }
    public String getCatatan() { return catatan; }
}

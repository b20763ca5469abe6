/*
 * Holds one truck inspection record: numeric id, date, status and creator, set at construction.
 * The TruckChecklist answers are attached later through the setter.
 */
package com.alvavio.android.model;

import java.util.ArrayList;

public class TruckInspection {
    private int id;
    private String date;
    private String status;
    private String createdBy;
    /**
     * Null until setChecklist is called; the constructor does not create it.
     */
    private ArrayList<TruckChecklist> checklist;

    public TruckInspection(int id, String date, String status, String createdBy) {
        this.id = id;
        this.date = date;
        this.status = status;
        this.createdBy = createdBy;
    }

    public int getId() { return id; }
    public String getDate() { return date; }
    public String getStatus() { return status; }
    public String getCreatedBy() { return createdBy; }
    public ArrayList<TruckChecklist> getChecklist() { return checklist; }
    public void setChecklist(ArrayList<TruckChecklist> checklist) { this.checklist = checklist; }
}

/*
 * Holds one region name for a list row, fixed at construction.
 */
package com.alvavio.android.model;

public class RowRegion {
    private String name;

    public RowRegion(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}

/*
 * Holds one service-type name for a list row, fixed at construction.
 */
package com.alvavio.android.model;

public class RowServiceType {
    private String name;

    public RowServiceType(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}

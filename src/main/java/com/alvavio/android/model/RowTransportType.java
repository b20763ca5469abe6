/*
 * Holds one transport-type name for a list row, fixed at construction.
 */
package com.alvavio.android.model;

public class RowTransportType {
    private String name;

    public RowTransportType(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}

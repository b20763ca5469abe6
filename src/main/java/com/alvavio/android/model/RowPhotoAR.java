/*
 * Holds one photo's file path for a list row, fixed at construction.
 */
package com.alvavio.android.model;

public class RowPhotoAR {
    private String path;

    public RowPhotoAR(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
}

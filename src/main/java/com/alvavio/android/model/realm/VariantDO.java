/*
 * Realm record of one variant, keyed by a unique id and holding its code, name and barcode; with
 * no setters, its fields are filled through the four-argument constructor.
 */
package com.alvavio.android.model.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class VariantDO extends RealmObject {
    @PrimaryKey
    private int id;
    private String code;
    private String name;
    private String barcode;

    public VariantDO() {
    }

    public VariantDO(int id, String code, String name, String barcode) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.barcode = barcode;
    }
}

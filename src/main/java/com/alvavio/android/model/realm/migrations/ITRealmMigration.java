package com.alvavio.android.model.realm.migrations;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

/**
 * Steps the Realm schema forward. Only a start at version 1 is handled; any other oldVersion
 * leaves the schema unchanged.
 */
public class ITRealmMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // From version 1: add driverId to PendingProofShipment
        if (oldVersion == 1) {
            schema.get("PendingProofShipment").addField("driverId", int.class);
        }
    }
}

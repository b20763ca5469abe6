/* Stand-in for Realm's RealmMigration (io.realm): Realm's native library can't load on a JVM; run by Realm.getDefaultInstance when the schema version rises. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

/* Stand-in for Realm's DynamicRealm (io.realm): Realm's native library can't load on a JVM; gives a migration the process's schema. */
package io.realm;

public class DynamicRealm {
    private static final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}

/* Stand-in for Realm's Sort (io.realm): Realm's native library can't load on a JVM; sort order of RealmQuery.sort. */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}

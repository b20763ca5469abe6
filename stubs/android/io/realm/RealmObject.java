/*
 * Stand-in for Realm's RealmObject (io.realm): Realm's native library can't load on a JVM. Base of
 * the stored models; a managed instance can remove itself from the in-memory store.
 */
package io.realm;

public abstract class RealmObject {
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}

/*
 * Stand-in for Realm's RealmResults (io.realm): Realm's native library can't load on a JVM. The
 * managed objects a query found, as a list that can delete them from the in-memory store.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    RealmResults() {
    }

    public boolean deleteAllFromRealm() {
        for (E o : this) Realm.remove(o);
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}

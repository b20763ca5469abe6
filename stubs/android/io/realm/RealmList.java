/*
 * Stand-in for Realm's RealmList (io.realm): Realm's native library can't load on a JVM. A list field
 * of a model, copied with its owner by the in-memory store.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}

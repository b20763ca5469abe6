/*
 * Stand-in for Realm's RealmQuery (io.realm): Realm's native library can't load on a JVM. Filters the
 * in-memory store of Realm by field values read through reflection; AND binds tighter than or().
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> v == null ? value == null : value != null && ((Number) v).longValue() == value);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return where(fieldName, v -> v != null && ((String) v).contains(value));
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field f = Realm.field(clazz, fieldName);
        order = (a, b) -> {
            Comparable x = (Comparable) Realm.get(f, a), y = (Comparable) Realm.get(f, b);
            int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            return sortOrder == Sort.ASCENDING ? c : -c;
        };
        return this;
    }

    public Number max(String fieldName) {
        Field f = Realm.field(clazz, fieldName);
        Number max = null;
        for (E o : findAll()) {
            Number v = (Number) Realm.get(f, o);
            if (v != null && (max == null || v.doubleValue() > max.doubleValue())) max = v;
        }
        return max;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // The results are a list copied from the store at this call, so later writes and deletions
        // don't change them, unlike Realm, whose RealmResults update live as the store changes on
        // a looper thread.
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject o : Realm.table(clazz))
            if (groups.stream().anyMatch(g -> g.stream().allMatch(p -> p.test(o)))) results.add((E) o);
        if (order != null) results.sort(order);
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        Field f = Realm.field(clazz, fieldName);
        groups.get(groups.size() - 1).add(o -> test.test(Realm.get(f, o)));
        return this;
    }
}

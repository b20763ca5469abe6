/*
 * Stand-in for Realm (io.realm): Realm's native library is built for Android devices only and can't
 * load on a JVM. An in-memory store of RealmObjects shared by every instance of the process, keyed by
 * class, with the transactions, copies and schema migration that the app calls.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    private static final Map<Class<?>, List<RealmObject>> store = new HashMap<>();
    private static Map<Class<?>, List<RealmObject>> savedTables;
    private static Map<RealmObject, RealmObject> savedValues;
    private static RealmConfiguration configuration;
    private static long schemaVersion;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        configuration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration config) {
        configuration = config;
    }

    public static Realm getDefaultInstance() {
        // If no configuration was ever set, this fails with a NullPointerException, whereas Realm
        // throws IllegalStateException asking for Realm.init first.
        if (schemaVersion < configuration.schemaVersion) {
            // The migration runs on the first call in each process, starting from version 0 even
            // when no data was stored before; Realm runs it only when an existing file has an
            // older version.
            if (configuration.migration != null)
                configuration.migration.migrate(new DynamicRealm(), schemaVersion, configuration.schemaVersion);
            schemaVersion = configuration.schemaVersion;
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * A second call just replaces the snapshot, whereas Realm throws IllegalStateException when it
     * is already in a write transaction.
     */
    public void beginTransaction() {
        savedTables = new HashMap<>();
        savedValues = new IdentityHashMap<>();
        store.forEach((c, table) -> {
            savedTables.put(c, new ArrayList<>(table));
            for (RealmObject o : table) savedValues.put(o, copy(o));
        });
    }

    public void commitTransaction() {
        savedTables = null;
        savedValues = null;
    }

    public void cancelTransaction() {
        store.clear();
        store.putAll(savedTables);
        savedValues.forEach((managed, old) -> copyFields(old, managed));
        commitTransaction();
    }

    public boolean isInTransaction() {
        return savedTables != null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    /**
     * Works outside a write transaction, unlike Realm, which throws IllegalStateException there;
     * linked RealmObjects inside the object are kept as the same references and not copied into
     * the store.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E o : objects) copies.add(copy(o));
        return copies;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        store.remove(clazz);
    }

    public void deleteAll() {
        store.clear();
    }

    public void close() {
        // nothing to release: the store lives in memory for the whole process
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E store(E object, boolean update) {
        List<RealmObject> table = table(object.getClass());
        for (Field f : fields(object.getClass())) {
            if (!f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) continue;
            for (RealmObject o : table) {
                if (!Objects.equals(get(f, o), get(f, object))) continue;
                if (!update) throw new IllegalArgumentException("Primary key value already exists: " + get(f, object));
                copyFields(object, o);
                return (E) o;
            }
        }
        E managed = copy(object);
        table.add(managed);
        return managed;
    }

    static List<RealmObject> table(Class<?> clazz) {
        return store.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    static void remove(RealmObject object) {
        table(object.getClass()).removeIf(o -> o == object);
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Field '" + name + "' not found in " + clazz.getSimpleName());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass())) {
                Object v = f.get(from);
                f.set(to, v instanceof RealmList ? ((RealmList<?>) v).clone() : v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            java.lang.reflect.Constructor<?> c = object.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            E copy = (E) c.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

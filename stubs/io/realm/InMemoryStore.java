/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The one store shared by every Realm instance of the process: a list of objects per class, kept
 * by reference. Also holds the change listeners and the live results, and reads fields by name.
 */
final class InMemoryStore {

    /**
     * The tables hold the same Java objects for every thread, guarded by this one lock, whereas
     * Realm gives each thread its own managed objects and rejects access from any other thread.
     */
    private static final Object LOCK = new Object();
    private static final Map<Class<?>, List<Object>> sTables = new HashMap<>();
    private static final Map<String, Field> sFields = new HashMap<>();
    private static final Map<Class<?>, List<Field>> sInstanceFields = new HashMap<>();
    private static final Map<Class<?>, Field> sPrimaryKeys = new HashMap<>();
    private static final Set<Class<?>> sWithoutPrimaryKey = new HashSet<>();
    private static final List<Registration> sRegistrations = new ArrayList<>();
    /** How often each stored object took new values from an update: as in Realm, that is a change even when they are the same. */
    private static final Map<Object, Integer> sUpdates = new IdentityHashMap<>();
    private static final List<WeakReference<RealmResults<?>>> sLiveResults = new ArrayList<>();
    private static final ThreadLocal<Boolean> sDispatching = new ThreadLocal<>();

    private InMemoryStore() {
    }

    // ---- objects ----

    /** A copy of the stored objects of one class, in insertion order. */
    static List<Object> snapshot(Class<?> clazz) {
        synchronized (LOCK) {
            List<Object> table = sTables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }
    }

    static boolean contains(Object object) {
        synchronized (LOCK) {
            return indexOf(sTables.get(object.getClass()), object) >= 0;
        }
    }

    /**
     * Stores the object; with {@code update}, one stored with the same primary key takes its
     * values instead. As in Realm, the objects it links to (its RealmObject fields and
     * RealmLists) are stored too, and its links then lead to the stored ones.
     */
    static <E> E store(E object, boolean update) {
        // Unlike Realm's copyToRealm, which returns a new managed copy and leaves the argument
        // unmanaged, this keeps the argument itself and returns it. On a primary-key update it
        // returns the object that was already stored.
        E stored = storeOne(object, update);
        synchronized (LOCK) {
            storeLinked(stored, Collections.newSetFromMap(new IdentityHashMap<>()));
        }
        return stored;
    }

    @SuppressWarnings("unchecked")
    private static void storeLinked(Object object, Set<Object> seen) {
        if (!seen.add(object)) {
            return;
        }
        for (Field f : fields(object.getClass())) {
            Object value = read(f, object);
            if (value instanceof RealmModel) {
                Object stored = storeOne(value, true);
                if (stored != value) {
                    assign(f, object, stored);
                }
                storeLinked(stored, seen);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = (RealmList<Object>) value;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof RealmModel) {
                        Object stored = storeOne(list.get(i), true);
                        list.set(i, stored);
                        storeLinked(stored, seen);
                    }
                }
            }
        }
    }

    private static <E> E storeOne(E object, boolean update) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (LOCK) {
            List<Object> table = table(object.getClass());
            if (indexOf(table, object) >= 0) {
                return object;
            }
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object value = read(key, object);
                for (int i = 0; i < table.size(); i++) {
                    if (valuesEqual(read(key, table.get(i)), value, false)) {
                        if (!update) {
                            throw new RealmException(
                                    "Primary key value already exists: " + value + " .");
                        }
                        // as in Realm, the stored object takes the new values, so whoever holds it sees them
                        @SuppressWarnings("unchecked")
                        E stored = (E) table.get(i);
                        for (Field f : fields(object.getClass())) {
                            assign(f, stored, read(f, object));
                        }
                        sUpdates.merge(stored, 1, Integer::sum);
                        return stored;
                    }
                }
            }
            table.add(object);
            setDeleted(object, false);
            return object;
        }
    }

    static <E> E create(Class<E> clazz, Object primaryKeyValue, boolean withKey) {
        Field key;
        synchronized (LOCK) {
            key = primaryKey(clazz);
        }
        if (withKey && key == null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has no primary key defined");
        }
        if (!withKey && key != null) {
            throw new RealmException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object;
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz.getName());
        }
        if (withKey) {
            write(key, object, primaryKeyValue);
        }
        return store(object, false);
    }

    static boolean remove(Object object) {
        synchronized (LOCK) {
            List<Object> table = sTables.get(object.getClass());
            int index = indexOf(table, object);
            if (index < 0) {
                return false;
            }
            table.remove(index);
            setDeleted(object, true);
            sUpdates.remove(object);
            Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
            deleted.add(object);
            unlink(deleted);
            return true;
        }
    }

    static void removeAll(Class<?> clazz) {
        synchronized (LOCK) {
            List<Object> table = sTables.remove(clazz);
            if (table != null) {
                Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
                for (Object object : table) {
                    setDeleted(object, true);
                    sUpdates.remove(object);
                    deleted.add(object);
                }
                unlink(deleted);
            }
        }
    }

    /** Forgets every object and listener. */
    static void reset() {
        synchronized (LOCK) {
            removeAll();
            sRegistrations.clear();
            sLiveResults.clear();
        }
    }

    static void removeAll() {
        synchronized (LOCK) {
            for (Class<?> clazz : new ArrayList<>(sTables.keySet())) {
                removeAll(clazz);
            }
        }
    }

    /** A copy of the object that the store doesn't hold, with copies of its linked objects and lists (each object copied once). */
    @SuppressWarnings("unchecked")
    static <E> E detachedCopy(E object, Map<Object, Object> copied) {
        if (!(object instanceof RealmModel) || copied.containsKey(object)) {
            return object instanceof RealmModel ? (E) copied.get(object) : object;
        }
        E copy;
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            copy = (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + object.getClass().getName());
        }
        copied.put(object, copy);
        for (Field f : fields(object.getClass())) {
            Object value = read(f, object);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(detachedCopy(item, copied));
                }
                value = list;
            }
            assign(f, copy, detachedCopy(value, copied));
        }
        return copy;
    }

    /** As in Realm, deleted objects leave every list that holds them, and links to them become null. */
    private static void unlink(Set<Object> deleted) {
        for (List<Object> table : sTables.values()) {
            for (Object holder : table) {
                for (Field f : fields(holder.getClass())) {
                    Object value = read(f, holder);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(deleted::contains);
                    } else if (value instanceof RealmModel && deleted.contains(value)) {
                        assign(f, holder, null);
                    }
                }
            }
        }
    }

    private static List<Object> table(Class<?> clazz) {
        List<Object> table = sTables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            sTables.put(clazz, table);
        }
        return table;
    }

    private static int indexOf(List<Object> table, Object object) {
        if (table != null) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static void setDeleted(Object object, boolean deleted) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).setDeleted(deleted);
        }
    }

    // ---- fields ----

    /**
     * The value of a Java field, looked up on the class and its superclasses. A dotted name
     * ("target.id", "speakers.assign_id") follows the link: through a list it gives the list of
     * the elements' values, whose text contains() searches.
     */
    static Object readField(Object object, String fieldName) {
        int dot = fieldName.indexOf('.');
        if (dot < 0) {
            return read(field(object.getClass(), fieldName), object);
        }
        Object link = readField(object, fieldName.substring(0, dot));
        String rest = fieldName.substring(dot + 1);
        if (link instanceof Iterable) {
            List<Object> values = new ArrayList<>();
            for (Object element : (Iterable<?>) link) {
                if (element != null) {
                    values.add(readField(element, rest));
                }
            }
            return values;
        }
        return link == null ? null : readField(link, rest);
    }

    private static Field field(Class<?> clazz, String name) {
        String cacheKey = clazz.getName() + '#' + name;
        synchronized (LOCK) {
            Field field = sFields.get(cacheKey);
            if (field != null) {
                return field;
            }
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class;
                    c = c.getSuperclass()) {
                try {
                    field = c.getDeclaredField(name);
                    field.setAccessible(true);
                    sFields.put(cacheKey, field);
                    return field;
                } catch (NoSuchFieldException e) {
                    // Try the superclass.
                }
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name
                + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    /** The instance fields of a model and its superclasses, readable. */
    private static List<Field> fields(Class<?> clazz) {
        synchronized (LOCK) {
            List<Field> fields = sInstanceFields.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        // As in Realm, an @Ignore field is neither stored nor copied.
                        if (!Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(Ignore.class)) {
                            f.setAccessible(true);
                            fields.add(f);
                        }
                    }
                }
                sInstanceFields.put(clazz, fields);
            }
            return fields;
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        Field key = sPrimaryKeys.get(clazz);
        if (key != null || sWithoutPrimaryKey.contains(clazz)) {
            return key;
        }
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class;
                c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    sPrimaryKeys.put(clazz, field);
                    return field;
                }
            }
        }
        sWithoutPrimaryKey.add(clazz);
        return null;
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read field '" + field.getName() + "'");
        }
    }

    /** Sets a field of a stored or copied object as it is. */
    private static void assign(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot write field '" + field.getName() + "'");
        }
    }

    private static void write(Field field, Object object, Object value) {
        Class<?> type = field.getType();
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                value = number.intValue();
            } else if (type == long.class || type == Long.class) {
                value = number.longValue();
            } else if (type == short.class || type == Short.class) {
                value = number.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                value = number.byteValue();
            } else if (type == String.class) {
                value = String.valueOf(value);
            }
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new IllegalArgumentException("Primary key field '" + field.getName()
                    + "' cannot be set to " + value);
        }
    }

    // ---- comparing ----

    /** Numbers by value, strings with equals (ignoring case if asked), others by equals. */
    static boolean valuesEqual(Object actual, Object expected, boolean ignoreCase) {
        if (actual == null || expected == null) {
            return actual == expected;
        }
        if (actual instanceof Number && expected instanceof Number) {
            return compareNumbers((Number) actual, (Number) expected) == 0;
        }
        if (actual instanceof String || expected instanceof String) {
            String a = String.valueOf(actual);
            String b = String.valueOf(expected);
            return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
        }
        return actual.equals(expected);
    }

    /** Nulls first, numbers by value, strings ignoring case first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            return compareNumbers((Number) a, (Number) b);
        }
        if (a instanceof String && b instanceof String) {
            int result = ((String) a).compareToIgnoreCase((String) b);
            return result != 0 ? result : ((String) a).compareTo((String) b);
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static int compareNumbers(Number a, Number b) {
        if (isIntegral(a) && isIntegral(b)) {
            return Long.compare(a.longValue(), b.longValue());
        }
        return Double.compare(a.doubleValue(), b.doubleValue());
    }

    private static boolean isIntegral(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short
                || n instanceof Byte;
    }

    // ---- live results and listeners ----

    static void addLiveResults(RealmResults<?> results) {
        synchronized (LOCK) {
            sLiveResults.add(new WeakReference<>(results));
        }
    }

    static void addListener(Object target, RealmChangeListener<?> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Registration registration = new Registration(target, listener);
        synchronized (LOCK) {
            // As in Realm, a listener already added to the same target is not added again.
            for (Registration added : sRegistrations) {
                if (added.mTarget == target && added.mListener == listener) {
                    return;
                }
            }
            sRegistrations.add(registration);
        }
    }

    static void removeListeners(Object target) {
        removeListener(target, null);
    }

    /** Removes one listener of the target, or all of them when listener is null. */
    static void removeListener(Object target, RealmChangeListener<?> listener) {
        synchronized (LOCK) {
            Iterator<Registration> it = sRegistrations.iterator();
            while (it.hasNext()) {
                Registration registration = it.next();
                if (registration.mTarget == target && (listener == null || registration.mListener == listener)) {
                    it.remove();
                }
            }
        }
    }

    /** Calls the listeners of one target (the first notice of async results). */
    static void notifyTarget(Object target) {
        for (Registration registration : registrations()) {
            if (registration.mTarget == target && isRegistered(registration)) {
                registration.deliver(true);
            }
        }
    }

    /**
     * After a commit: brings every live result up to date, then calls the listeners: a Realm's
     * always, a result's or an object's only when it changed, as Realm does. A commit made by a
     * listener updates the results but calls no listeners until the next commit.
     */
    static void afterCommit() {
        List<RealmResults<?>> live = new ArrayList<>();
        synchronized (LOCK) {
            Iterator<WeakReference<RealmResults<?>>> it = sLiveResults.iterator();
            while (it.hasNext()) {
                RealmResults<?> results = it.next().get();
                if (results == null) {
                    it.remove();
                } else {
                    live.add(results);
                }
            }
        }
        for (RealmResults<?> results : live) {
            results.reload();
        }
        if (Boolean.TRUE.equals(sDispatching.get())) {
            return;
        }
        sDispatching.set(Boolean.TRUE);
        try {
            for (Registration registration : registrations()) {
                if (registration.mTarget instanceof Realm
                        && ((Realm) registration.mTarget).isClosed()) {
                    continue;
                }
                if (isRegistered(registration)) {
                    registration.deliver(false);
                }
            }
        } finally {
            sDispatching.remove();
        }
    }

    private static boolean isRegistered(Registration registration) {
        synchronized (LOCK) {
            for (Registration r : sRegistrations) {
                if (r == registration) {
                    return true;
                }
            }
            return false;
        }
    }

    private static List<Registration> registrations() {
        synchronized (LOCK) {
            return new ArrayList<>(sRegistrations);
        }
    }

    /** What a listener compares: a result's objects, and each object's validity and field values. */
    private static List<Object> state(Object target) {
        List<Object> state = new ArrayList<>();
        if (target instanceof RealmResults) {
            for (Object object : (RealmResults<?>) target) {
                state.add(object);
                state.add(state(object));
            }
            return state;
        }
        state.add(!(target instanceof RealmObject) || ((RealmObject) target).isValid());
        synchronized (LOCK) {
            state.add(sUpdates.get(target));
        }
        for (Field f : fields(target.getClass())) {
            Object value = read(f, target);
            state.add(value instanceof RealmList ? new ArrayList<>((RealmList<?>) value) : value);
        }
        return state;
    }

    /** Stored objects are the same when they are one object; lists element by element. */
    private static boolean same(Object a, Object b) {
        if (a instanceof RealmModel || b instanceof RealmModel) {
            return a == b;
        }
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a;
            List<?> y = (List<?>) b;
            if (x.size() != y.size()) {
                return false;
            }
            for (int i = 0; i < x.size(); i++) {
                if (!same(x.get(i), y.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return a == null ? b == null : a.equals(b);
    }

    /**
     * A listener, its target, the looper of the thread that added it and, for a result or an
     * object, the state its listener last saw.
     */
    private static final class Registration {
        final Object mTarget;
        final RealmChangeListener<Object> mListener;
        final Looper mLooper;
        List<Object> mSeen;

        @SuppressWarnings("unchecked")
        Registration(Object target, RealmChangeListener<?> listener) {
            mTarget = target;
            mListener = (RealmChangeListener<Object>) listener;
            mLooper = Looper.myLooper();
            mSeen = target instanceof Realm ? null : state(target);
        }

        /** Calls the listener on its looper: always, or only when its target changed. */
        void deliver(boolean always) {
            Runnable call = () -> {
                if (mSeen != null) {
                    List<Object> now = state(mTarget);
                    if (!always && same(mSeen, now)) {
                        return;
                    }
                    mSeen = now;
                }
                mListener.onChange(mTarget);
            };
            if (mLooper != null && mLooper != Looper.myLooper()) {
                new Handler(mLooper).post(call);
            } else {
                // When mLooper is null, the listener runs on whichever thread committed, whereas
                // Realm does not accept change listeners on a thread without a looper.
                call.run();
            }
        }
    }
}

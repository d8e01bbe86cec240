/*
 * Stand-in for the Realm library: an in-memory object store, no persistence.
 */

package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/**
 * A query on the stored objects of one class, or on the objects of a result. Conditions are
 * joined with AND; or() joins the conditions on either side of it with OR (AND binds tighter);
 * beginGroup()/endGroup() bracket conditions. Sorts and limits apply in the order they are given.
 */
public class RealmQuery<E> {

    private final Class<E> mClass;
    private final RealmResults<E> mBase;
    private final Group mRoot;
    private final Deque<Group> mOpenGroups = new ArrayDeque<>();
    private final List<Ordering> mOrderings;

    RealmQuery(Class<E> clazz) {
        this(clazz, null);
    }

    RealmQuery(RealmResults<E> base) {
        this(null, base);
    }

    private RealmQuery(Class<E> clazz, RealmResults<E> base) {
        mClass = clazz;
        mBase = base;
        mRoot = new Group();
        mOpenGroups.push(mRoot);
        mOrderings = new ArrayList<>();
    }

    /** A copy of a query, which later changes to the original leave alone. */
    private RealmQuery(RealmQuery<E> other) {
        mClass = other.mClass;
        mBase = other.mBase;
        mRoot = other.mRoot.copy();
        mOpenGroups.push(mRoot);
        mOrderings = new ArrayList<>(other.mOrderings);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        boolean ignoreCase = casing == Case.INSENSITIVE;
        return add(item -> InMemoryStore.valuesEqual(
                InMemoryStore.readField(item, fieldName), value, ignoreCase));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return addEqualTo(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(item -> !InMemoryStore.valuesEqual(
                InMemoryStore.readField(item, fieldName), value, false));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        boolean ignoreCase = casing == Case.INSENSITIVE;
        return add(item -> {
            Object actual = InMemoryStore.readField(item, fieldName);
            if (actual == null || value == null) {
                return false;
            }
            // Any field value is turned into text here, so a number or boolean field can match
            // too; Realm accepts contains() only on String fields and throws
            // IllegalArgumentException for other field types.
            String text = String.valueOf(actual);
            if (ignoreCase) {
                return text.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return text.contains(value);
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(item -> InMemoryStore.readField(item, fieldName) != null);
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        mOpenGroups.peek().add(group);
        mOpenGroups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (mOpenGroups.size() <= 1) {
            throw new IllegalStateException("endGroup() without a matching beginGroup()");
        }
        mOpenGroups.pop();
        return this;
    }

    public RealmQuery<E> or() {
        mOpenGroups.peek().or();
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[] {fieldName}, new Sort[] {sortOrder});
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1,
            String fieldName2, Sort sortOrder2) {
        return sort(new String[] {fieldName1, fieldName2}, new Sort[] {sortOrder1, sortOrder2});
    }

    private RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        mOrderings.add(items -> {
            List<Object> sorted = new ArrayList<>(items);
            sorted.sort((a, b) -> {
                for (int i = 0; i < fieldNames.length; i++) {
                    int result = InMemoryStore.compareValues(
                            InMemoryStore.readField(a, fieldNames[i]),
                            InMemoryStore.readField(b, fieldNames[i]));
                    if (result != 0) {
                        return sortOrders[i] == Sort.DESCENDING ? -result : result;
                    }
                }
                return 0;
            });
            return sorted;
        });
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException(
                    "Only positive numbers above 0 is allowed. Yours was: " + limit);
        }
        mOrderings.add(items -> items.size() <= limit
                ? items : new ArrayList<>(items.subList(0, (int) limit)));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(new RealmQuery<>(this), false);
    }

    /** Loaded at once; listeners added to the result get a first call on the looper. */
    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(new RealmQuery<>(this), true);
    }

    public E findFirst() {
        List<E> items = evaluate();
        return items.isEmpty() ? null : items.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    /** The same query with an extra sort, for RealmResults.sort(). */
    RealmQuery<E> copyWithSort(String fieldName, Sort sortOrder) {
        return new RealmQuery<>(this).sort(fieldName, sortOrder);
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<Object> items = new ArrayList<>();
        List<?> source = mBase != null ? new ArrayList<>(mBase) : InMemoryStore.snapshot(mClass);
        for (Object item : source) {
            if (mRoot.test(item)) {
                items.add(item);
            }
        }
        for (Ordering ordering : mOrderings) {
            items = ordering.apply(items);
        }
        return (List<E>) items;
    }

    private RealmQuery<E> addEqualTo(String fieldName, Object value) {
        return add(item -> InMemoryStore.valuesEqual(
                InMemoryStore.readField(item, fieldName), value, false));
    }

    private RealmQuery<E> add(Condition condition) {
        mOpenGroups.peek().add(condition);
        return this;
    }

    private interface Condition {
        boolean test(Object item);
    }

    private interface Ordering {
        List<Object> apply(List<Object> items);
    }

    /** Conditions in OR-joined runs of AND-joined conditions. An empty group matches all. */
    private static final class Group implements Condition {
        private final List<List<Condition>> mRuns = new ArrayList<>();

        Group() {
            mRuns.add(new ArrayList<>());
        }

        void add(Condition condition) {
            mRuns.get(mRuns.size() - 1).add(condition);
        }

        void or() {
            mRuns.add(new ArrayList<>());
        }

        Group copy() {
            Group copy = new Group();
            copy.mRuns.clear();
            for (List<Condition> run : mRuns) {
                List<Condition> runCopy = new ArrayList<>();
                for (Condition condition : run) {
                    runCopy.add(condition instanceof Group
                            ? ((Group) condition).copy() : condition);
                }
                copy.mRuns.add(runCopy);
            }
            return copy;
        }

        @Override
        public boolean test(Object item) {
            boolean anyRun = false;
            for (List<Condition> run : mRuns) {
                if (run.isEmpty()) {
                    continue;
                }
                anyRun = true;
                boolean all = true;
                for (Condition condition : run) {
                    if (!condition.test(item)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return !anyRun;
        }
    }
}

/*
 * Realm proxy for SaveStateCallData that maps the event_id string primary key and the
 * stateCallResponse object link to table columns, reading and writing them through the row held in
 * a ProxyState. Static helpers build the table schema, copy unmanaged objects into a Realm (either
 * a new row or an existing row found by primary key), insert objects through native table calls,
 * and deep-copy managed objects into unmanaged ones. Each operation hands the linked
 * StateCallResponse to the matching p2 method. A shared cache map keeps any object already handled
 * in the same operation from being written twice. Proxies take their realm, row and column info
 * from the thread-local BaseRealm.i context, so that context must be filled before a proxy is
 * built and before a() runs.
 */
package io.realm;

import com.torritra.models.statecall.StateCallResponse;

import app.rsvp.model.SaveStateCallData;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class n5 extends SaveStateCallData
        implements RealmObjectProxy, o5 {

    /**
     * Column keys for the two persisted fields, looked up by name in the schema: f for event_id
     * and g for stateCallResponse. e keeps the value objectSchemaInfo.a() returns and is handed to
     * every OsObjectBuilder. The names must match those registered in u(), or the lookups will not
     * find the columns.
     */
    static final class a_2 extends ColumnInfo {
        long f;
        long g;
        long e;

        a_2(OsSchemaInfo schemaInfo) {
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("SaveStateCallData");
            this.f = a("event_id", "event_id", objectSchemaInfo);
            this.g = a("stateCallResponse", "stateCallResponse", objectSchemaInfo);
            this.e = objectSchemaInfo.a();
        }

        @Override
        protected final void a(ColumnInfo src, ColumnInfo dst) {
            final n5.a_2 src2 = (n5.a_2) src;
            final n5.a_2 dst2 = (n5.a_2) dst;
            dst2.f = src2.f;
            dst2.g = src2.g;
            dst2.e = src2.e;
        }
    }

    /**
     * Built once when the class loads, so every call to v() returns the same schema object.
     */
    private static final OsObjectSchemaInfo f = u();
    private ProxyState<SaveStateCallData> e;
    private n5.a_2 c;

    n5() {
        e.i();
    }

    @Override
    public void a() {
        if (e != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.i.get();
        c = (n5.a_2) context.c();
        e = new ProxyState<SaveStateCallData>(this);
        e.a(context.e());
        e.b(context.f());
        e.a(context.b());
        e.a(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$event_id() {
        e.c().D();
        return (java.lang.String) e.d().n(c.f);
    }

    @Override
    public void realmSet$event_id(String value) {
        // While e.f() is true the setter does nothing, so the key is only ever written by
        // OsObjectBuilder or createRowWithPrimaryKey. Outside that phase every call ends in a
        // RealmException after the realm check, even if the value is unchanged.
        if (e.f()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary key fields are not allowed to be changed after they have been set.
        e.c().D();
        throw new io.realm.exceptions.RealmException("Primary key field 'event_id' cannot be changed after object was created.");
    }

    @Override
    public StateCallResponse r() {
        e.c().D();
        // A row whose link column reports empty yields null. Otherwise the linked object is loaded
        // by the row key stored in column g.
        if (e.d().h(c.g)) {
            return null;
        }
        return e.c().a(StateCallResponse.class, e.d().l(c.g), false, Collections.<String>emptyList());
    }

    @Override
    public void a(StateCallResponse value) {
        // Under e.f() the link is written only if e.a() is true and "stateCallResponse" is not in
        // the list from e.b(). An unmanaged value is first copied into the Realm so that a row key
        // exists to link to. Outside that phase a null value clears the link, and a non-null value
        // is passed through e.a() before its row key is stored.
        if (e.f()) {
            if (!e.a()) {
                return;
            }
            if (e.b().contains("stateCallResponse")) {
                return;
            }
            StateCallResponse stateCallResponseObj = value;
            if (stateCallResponseObj != null && !RealmObject.isManaged(stateCallResponseObj)) {
                stateCallResponseObj = ((Realm) e.c()).a(value, new ImportFlag[0]);
            }
            final Row row = e.d();
            if (stateCallResponseObj == null) {
                row.g(c.g);
            } else {
                e.a(stateCallResponseObj);
                row.a().a(c.g, row.h(), ((RealmObjectProxy)stateCallResponseObj).c().d().h(), true);
            }
            return;
        }
        e.c().D();
        if (value == null) {
            e.d().g(c.g);
            return;
        }
        e.a(value);
        e.d().a(c.g, ((RealmObjectProxy)value).c().d().h());
    }

    @SuppressWarnings("cast")
    public static n5.a_2 a(OsSchemaInfo schemaInfo) {
        return new n5.a_2(schemaInfo);
    }

    private static OsObjectSchemaInfo u() {
        // Declares two persisted properties and no computed ones. event_id is a STRING column with
        // three flags, and stateCallResponse is an OBJECT link to the StateCallResponse table.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SaveStateCallData", 2, 0);
        builder.a("event_id", RealmFieldType.STRING, true, true, false);
        builder.a("stateCallResponse", RealmFieldType.OBJECT, "StateCallResponse");
        return builder.a();
    }

    public static OsObjectSchemaInfo v() {
        return f;
    }

    // Creates a proxy bound to the given row of this realm.
    private static n5 a(BaseRealm realm, Row row) {
        // Fills the thread-local context so that the constructor and a() can pick up the realm,
        // the row and the column info. The context is cleared right after the proxy is built.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.i.get();
        objectContext.a(realm, row, realm.K().a(SaveStateCallData.class), false, Collections.<String>emptyList());
        n5 obj = new n5();
        objectContext.a();
        return obj;
    }

    /**
     * Copy-or-update entry point. An object already managed by a Realm with the same path J() is
     * returned as is. One owned by a Realm whose a field differs is rejected. An object already in
     * cache returns its earlier copy. With update=true the row is looked up by event_id, and a
     * null key searches for a null cell. For example, event_id "x" with no matching row gives -1,
     * so canUpdate turns false and the create path a(realm, columnInfo, object, update, ...) runs
     * instead.
     */
    public static SaveStateCallData b(Realm realm, n5.a_2 columnInfo, SaveStateCallData object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).c().c() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).c().c();
            if (otherRealm.a != realm.a) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.J().equals(realm.J())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.i.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SaveStateCallData) cachedRealmObject;
        }

        n5 realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.b(SaveStateCallData.class);
            long pkColumnIndex = columnInfo.f;
            String value = object.realmGet$event_id();
            long rowIndex = -1L;
            if (value == null) {
                rowIndex = table.a(pkColumnIndex);
            } else {
                rowIndex = table.a(pkColumnIndex, value);
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The finally clears the context even if the constructor throws, so a stale
                    // row is not left for the next proxy on this thread.
                    objectContext.a(realm, table.f(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new n5();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? a(realm, columnInfo, realmObject, object, cache, flags) : a(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row that holds only the primary key. The proxy goes into cache before the link
     * is handled, so a link that leads back to newObject resolves to this proxy instead of
     * recursing. The link is then set through the normal setter path: a cached copy if there is
     * one, otherwise p2.b copies the target.
     */
    public static SaveStateCallData a(Realm realm, n5.a_2 columnInfo, SaveStateCallData newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SaveStateCallData) cachedRealmObject;
        }

        Table table = realm.b(SaveStateCallData.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
        builder.a(columnInfo.f, newObject.realmGet$event_id());

        n5 realmObject = a(realm, builder.a());
        cache.put(newObject, realmObject);

        StateCallResponse stateCallResponseObj = newObject.r();
        if (stateCallResponseObj == null) {
            realmObject.a(null);
        } else {
            StateCallResponse cachestateCallResponse = (StateCallResponse) cache.get(stateCallResponseObj);
            if (cachestateCallResponse != null) {
                realmObject.a(cachestateCallResponse);
            } else {
                realmObject.a(p2.b(realm, (p2.a_2) realm.K().a(StateCallResponse.class), stateCallResponseObj, update, cache, flags));
            }
        }
        return realmObject;
    }

    /**
     * Inserts without building proxies and returns the row key. A managed object from the same
     * Realm path returns its own row key. When a row with the key already exists, Table.a is
     * called with the key instead of reusing that row. A null link is skipped, so the new row
     * keeps whatever the column holds by default.
     */
    public static long a(Realm realm, SaveStateCallData object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).c().c() != null && ((RealmObjectProxy)object).c().c().J().equals(realm.J())) {
            return ((RealmObjectProxy)object).c().d().h();
        }
        Table table = realm.b(SaveStateCallData.class);
        long tableNativePtr = table.getNativePtr();
        n5.a_2 columnInfo = (n5.a_2) realm.K().a(SaveStateCallData.class);
        long pkColumnIndex = columnInfo.f;
        String primaryKeyValue = object.realmGet$event_id();
        long rowIndex = -1L;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // a row with this primary key already exists
            Table.a((Object) primaryKeyValue);
        }
        cache.put(object, rowIndex);

        StateCallResponse stateCallResponseObj = object.r();
        if (stateCallResponseObj != null) {
            Long cacheStateCallResponse = cache.get(stateCallResponseObj);
            if (cacheStateCallResponse == null) {
                cacheStateCallResponse = p2.a(realm, stateCallResponseObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.g, rowIndex, cacheStateCallResponse, false);
        }
        return rowIndex;
    }

    /**
     * Same as the insert above, except an existing row with the same event_id is reused. A null
     * link explicitly nullifies the column, so an existing row does not keep a stale link.
     */
    public static long b(Realm realm, SaveStateCallData object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).c().c() != null && ((RealmObjectProxy)object).c().c().J().equals(realm.J())) {
            return ((RealmObjectProxy)object).c().d().h();
        }
        Table table = realm.b(SaveStateCallData.class);
        long tableNativePtr = table.getNativePtr();
        n5.a_2 columnInfo = (n5.a_2) realm.K().a(SaveStateCallData.class);
        long pkColumnIndex = columnInfo.f;
        String primaryKeyValue = object.realmGet$event_id();
        long rowIndex = -1L;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);

        StateCallResponse stateCallResponseObj = object.r();
        if (stateCallResponseObj != null) {
            Long cacheStateCallResponse = cache.get(stateCallResponseObj);
            if (cacheStateCallResponse == null) {
                cacheStateCallResponse = p2.b(realm, stateCallResponseObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.g, rowIndex, cacheStateCallResponse, false);
        }
        else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.g, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert-or-update. Objects already in cache are skipped. Managed objects from
     * the same Realm path only record their row key, so their links are not rewritten. Every
     * element must be a SaveStateCallData, or the cast throws.
     */
    public static void a(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.b(SaveStateCallData.class);
        long tableNativePtr = table.getNativePtr();
        n5.a_2 columnInfo = (n5.a_2) realm.K().a(SaveStateCallData.class);
        long pkColumnIndex = columnInfo.f;
        SaveStateCallData object = null;
        while (objects.hasNext()) {
            object = (SaveStateCallData) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).c().c() != null && ((RealmObjectProxy)object).c().c().J().equals(realm.J())) {
                    cache.put(object, ((RealmObjectProxy)object).c().d().h());
                    continue;
                }
                String primaryKeyValue = object.realmGet$event_id();
                long rowIndex = -1L;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);

                StateCallResponse stateCallResponseObj = object.r();
                if (stateCallResponseObj != null) {
                    Long cacheStateCallResponse = cache.get(stateCallResponseObj);
                    if (cacheStateCallResponse == null) {
                        cacheStateCallResponse = p2.b(realm, stateCallResponseObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.g, rowIndex, cacheStateCallResponse, false);
                }
                else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.g, rowIndex);
                }
            }
        }
    }

    public static SaveStateCallData a(SaveStateCallData realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Returns null past maxDepth. For example, with maxDepth 1 the top object is copied at
        // depth 0 and its stateCallResponse at depth 1, while links inside that response, at depth
        // 2, become null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SaveStateCallData unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SaveStateCallData();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (SaveStateCallData)cachedObject.b;
            }
            unmanagedObject = (SaveStateCallData)cachedObject.b;
            cachedObject.a = currentDepth;
        }
        unmanagedObject.realmSet$event_id(realmObject.realmGet$event_id());

        // Deep copy of stateCallResponse
        unmanagedObject.a(p2.a(realmObject.r(), currentDepth + 1, maxDepth, cache));

        return unmanagedObject;
    }

    /**
     * Update path. It writes the primary key and the link column into the row already bound to
     * realmObject through a single builder.C() call, then returns realmObject itself. Unlike the
     * create path, a missing link is cleared with builder.i, and a linked object that is not
     * cached is copied with update forced to true.
     */
    static SaveStateCallData a(Realm realm, n5.a_2 columnInfo, SaveStateCallData realmObject, SaveStateCallData newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.b(SaveStateCallData.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
        builder.a(columnInfo.f, newObject.realmGet$event_id());

        StateCallResponse stateCallResponseObj = newObject.r();
        if (stateCallResponseObj == null) {
            builder.i(columnInfo.g);
        } else {
            StateCallResponse cachestateCallResponse = (StateCallResponse) cache.get(stateCallResponseObj);
            if (cachestateCallResponse != null) {
                builder.a(columnInfo.g, cachestateCallResponse);
            } else {
                builder.a(columnInfo.g, p2.b(realm, (p2.a_2) realm.K().a(StateCallResponse.class), stateCallResponseObj, true, cache, flags));
            }
        }

        builder.C();
        return realmObject;
    }

    @Override
    public String toString() {
        // A deleted or closed object prints "Invalid object". Otherwise the link shows only as its
        // type name, for example "SaveStateCallData =
        // proxy[{event_id:abc},{stateCallResponse:null}]".
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SaveStateCallData = proxy[");
        stringBuilder.append("{event_id:");
        stringBuilder.append(realmGet$event_id() != null ? realmGet$event_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stateCallResponse:");
        stringBuilder.append(r() != null ? "StateCallResponse" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> c() {
        return e;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || n5.class != o.getClass()) return false;

        n5 aSaveStateCallData = (n5)o;

        String path = e.c().J();
        String otherPath = aSaveStateCallData.e.c().J();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = e.d().a().d();
        String otherTableName = aSaveStateCallData.e.d().a().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (e.d().h() != aSaveStateCallData.e.d().h()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal proxies hash alike. The
        // 64-bit row key is folded to an int by XOR-ing its high and low halves, so row 1 adds 1
        // to the result.
        String realmName = e.c().J();
        String tableName = e.d().a().d();
        long rowIndex = e.d().h();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}

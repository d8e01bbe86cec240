/*
 * Backs the StateCallResponse model with one row of a Realm table: every getter reads and every
 * setter writes a column through the ProxyState held in b, addressing columns by the indices kept
 * in a. The nested column-info class resolves those indices by name from the schema, which u
 * declares once and c keeps. Static helpers move objects across the managed boundary: b and the
 * builder-based a copy an object into a Realm as a new proxy, the long-returning a and b and the
 * iterator a write rows directly with native table calls, and the depth-limited a builds a
 * detached copy. Each of these paths takes a cache keyed by source object, so a reference met
 * twice maps to one row or one copy. The private row factory fills the thread-local object context
 * around construction, which is where realm$injectObjectContext binds a and b.
 */
package io.realm;

import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.StateCallResponse;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Instances exist only bound to a row; the detached form produced by the depth-limited copy is a
 * plain StateCallResponse, not a p2.
 */
public class p2 extends StateCallResponse
    implements RealmObjectProxy, q2 {

  // Column indices of the "StateCallResponse" table, in schema order.
  static final class a_2 extends ColumnInfo {
    /**
     * f through o hold the column indices of status, data, message, flag, title, buttonTitle,
     * link, eventLastUpdatedAt, event_id and is_moderated, in that order; no accessor or writer
     * below uses a column number directly, only these fields.
     */
    long f;
    long g;
    long h;
    long i;
    long j;
    long k;
    long l;
    long m;
    long n;
    long o;
    // Highest column index of the table
    long e;

    /**
     * Looks up each column by its stored name in the StateCallResponse schema and keeps the index
     * returned; super(10) matches the ten columns. The call order follows the property order
     * declared in u.
     */
    a_2(OsSchemaInfo schemaInfo) {
      super(10);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("StateCallResponse");
      this.f = addColumnDetails("status", "status", objectSchemaInfo);
      this.g = addColumnDetails("data", "data", objectSchemaInfo);
      this.h = addColumnDetails("message", "message", objectSchemaInfo);
      this.i = addColumnDetails("flag", "flag", objectSchemaInfo);
      this.j = addColumnDetails("title", "title", objectSchemaInfo);
      this.k = addColumnDetails("buttonTitle", "buttonTitle", objectSchemaInfo);
      this.l = addColumnDetails("link", "link", objectSchemaInfo);
      this.m = addColumnDetails("eventLastUpdatedAt", "eventLastUpdatedAt", objectSchemaInfo);
      this.n = addColumnDetails("event_id", "event_id", objectSchemaInfo);
      this.o = addColumnDetails("is_moderated", "is_moderated", objectSchemaInfo);
      // e is later handed to OsObjectBuilder in the builder copy as the column bound for the row
      // it creates.
      this.e = objectSchemaInfo.getMaxColumnIndex();
    }

    @Override
    protected final void copy(ColumnInfo other, ColumnInfo self) {
      // Overwrites self's indices with other's, e included; both arguments must be a_2, or the
      // casts throw ClassCastException. A column added to this class must also be copied here, or
      // the destination keeps a stale index.
      final a_2 src = (a_2) other;
      final a_2 dst = (a_2) self;
      dst.f = src.f;
      dst.g = src.g;
      dst.h = src.h;
      dst.i = src.i;
      dst.j = src.j;
      dst.k = src.k;
      dst.l = src.l;
      dst.m = src.m;
      dst.n = src.n;
      dst.o = src.o;
      dst.e = src.e;
    }
  }

  /**
   * a and b stay null until realm$injectObjectContext runs, and every accessor, toString, hashCode
   * and equals dereferences them.
   */
  private a_2 a;
  private ProxyState<StateCallResponse> b;

  /**
   * Ends the construction phase; from then on the setters skip the default-value branch and write
   * through the checked row path. b must already be set when this line runs, since it is
   * dereferenced here.
   */
  p2() {
    b.setConstructionFinished();
  }

  @Override
  public void realm$injectObjectContext() {
    // Returns early once bound, so a second call never replaces the realm, row or column info.
    if (this.b != null) {
      return;
    }
    // The context is thread-local and the row factory fills it only around new p2() and clears it
    // right after, so the binding is only possible during that construction on the same thread.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.a = (a_2) context.getColumnInfo();
    this.b = new ProxyState<StateCallResponse>(this);
    b.setRealm$realm(context.getRealm());
    b.setRow$realm(context.getRow());
    // The default-value flag and the excluded fields govern how the setters behave while
    // construction is unfinished.
    b.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    b.setExcludeFields$realm(context.getExcludeFields());
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$status() {
    // checkIfValid throws if the Realm is closed or used from another thread; an unset status
    // comes back as null.
    b.getRealm$realm().checkIfValid();
    return (java.lang.String) b.getRow$realm().getString(a.f);
  }

  @Override
  public void realmSet$status(String value) {
    // Construction path: values go straight to the table with the default flag set, not through
    // the row's checked setters.
    if (b.isUnderConstruction()) {
      // default value of the field is used
      if (!b.getAcceptDefaultValue$realm()) {
        // Dropped here: the row factory passes false, so a value a field initializer assigns
        // during construction cannot overwrite the status already stored in the row.
        return;
      }

      final Row row = b.getRow$realm();
      if (value == null) {
        // Null is accepted because u declares status as not required.
        row.getTable().setNull(a.f, row.getIndex(), true);
      } else {
        row.getTable().setString(a.f, row.getIndex(), value, true);
      }
      return;
    }

    // Finished proxy: the realm is validated first, then the row is written, with null clearing
    // the column.
    b.getRealm$realm().checkIfValid();
    if (value == null) {
      b.getRow$realm().setNull(a.f);
      return;
    }
    b.getRow$realm().setString(a.f, value);
  }

  @Override
  @SuppressWarnings("cast")
  public Data realmGet$data() {
    b.getRealm$realm().checkIfValid();
    // An empty link returns null without reading Data's table.
    if (b.getRow$realm().isNullLink(a.g)) {
      return null;
    }
    // Turns the stored row index into a Data object through the Realm's get, with no excluded
    // fields.
    return (Data) b.getRealm$realm().get(Data.class, b.getRow$realm().getLink(a.g), false, Collections.<String>emptyList());
  }

  @Override
  public void realmSet$data(Data value) {
    if (b.isUnderConstruction()) {
      // default value of the field is used
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }
      // Fields excluded from default values are left untouched.
      if (b.getExcludeFields$realm().contains("data")) {
        return;
      }
      // A link can only target a row, so an unmanaged Data is first copied into the Realm and the
      // link points at the returned managed copy.
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) b.getRealm$realm()).copyToRealm(value);
      }

      final Row row = b.getRow$realm();
      if (value == null) {
        // A null value clears the link.
        row.nullifyLink(a.g);
        return;
      }
      // The value is checked before its proxy state is read for the target row index.
      b.checkValidObject(value);
      // Only the target's row index is stored, flagged as a default value.
      row.getTable().setLink(a.g, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
      return;
    }

    // Finished proxy: same null handling, but there is no copyToRealm on this path, so the value
    // reaches checkValidObject exactly as given.
    b.getRealm$realm().checkIfValid();
    if (value == null) {
      b.getRow$realm().nullifyLink(a.g);
      return;
    }
    b.checkValidObject(value);
    b.getRow$realm().setLink(a.g, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$message() {
    b.getRealm$realm().checkIfValid();
    // message lives in column h; its setter below follows the same construction and finished split
    // as status.
    return (java.lang.String) b.getRow$realm().getString(a.h);
  }

  @Override
  public void realmSet$message(String value) {
    // Same three outcomes as realmSet$status, for column h: dropped when defaults are refused, a
    // default-flagged table write while constructing, otherwise a validated row write.
    if (b.isUnderConstruction()) {
      // default value of the field is used
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }

      final Row row = b.getRow$realm();
      if (value == null) {
        row.getTable().setNull(a.h, row.getIndex(), true);
      } else {
        row.getTable().setString(a.h, row.getIndex(), value, true);
      }
      return;
    }

    b.getRealm$realm().checkIfValid();
    if (value == null) {
      b.getRow$realm().setNull(a.h);
      return;
    }
    b.getRow$realm().setString(a.h, value);
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$flag() {
    b.getRealm$realm().checkIfValid();
    // flag is stored as a string in column i, so any value reaches the caller as text or null.
    return (java.lang.String) b.getRow$realm().getString(a.i);
  }

  @Override
  public void realmSet$flag(String value) {
    // Same construction and finished handling as status, writing column i.
    if (b.isUnderConstruction()) {
      // default value of the field is used
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }

      final Row row = b.getRow$realm();
      if (value == null) {
        row.getTable().setNull(a.i, row.getIndex(), true);
      } else {
        row.getTable().setString(a.i, row.getIndex(), value, true);
      }
      return;
    }

    b.getRealm$realm().checkIfValid();
    if (value == null) {
      b.getRow$realm().setNull(a.i);
      return;
    }
    b.getRow$realm().setString(a.i, value);
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$title() {
    b.getRealm$realm().checkIfValid();
    // title is read from column j after the realm validity check.
    return (java.lang.String) b.getRow$realm().getString(a.j);
  }

  @Override
  public void realmSet$title(String value) {
    // Same pattern as status, writing column j; a null clears it.
    if (b.isUnderConstruction()) {
      // default value of the field is used
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }

      final Row row = b.getRow$realm();
      if (value == null) {
        row.getTable().setNull(a.j, row.getIndex(), true);
      } else {
        row.getTable().setString(a.j, row.getIndex(), value, true);
      }
      return;
    }

    b.getRealm$realm().checkIfValid();
    if (value == null) {
      b.getRow$realm().setNull(a.j);
      return;
    }
    b.getRow$realm().setString(a.j, value);
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$buttonTitle() {
    b.getRealm$realm().checkIfValid();
    // buttonTitle is read from column k.
    return (java.lang.String) b.getRow$realm().getString(a.k);
  }

  @Override
  public void realmSet$buttonTitle(String value) {
    // Same pattern as status, writing column k.
    if (b.isUnderConstruction()) {
      // default value of the field is used
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }

      final Row row = b.getRow$realm();
      if (value == null) {
        row.getTable().setNull(a.k, row.getIndex(), true);
      } else {
        row.getTable().setString(a.k, row.getIndex(), value, true);
      }
      return;
    }

    b.getRealm$realm().checkIfValid();
    if (value == null) {
      b.getRow$realm().setNull(a.k);
      return;
    }
    b.getRow$realm().setString(a.k, value);
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$link() {
    b.getRealm$realm().checkIfValid();
    // link is an ordinary string column l here, unrelated to the data object link in g.
    return (java.lang.String) b.getRow$realm().getString(a.l);
  }

  @Override
  public void realmSet$link(String value) {
    // Same pattern as status, writing column l.
    if (b.isUnderConstruction()) {
      // default value of the field is used
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }

      final Row row = b.getRow$realm();
      if (value == null) {
        row.getTable().setNull(a.l, row.getIndex(), true);
      } else {
        row.getTable().setString(a.l, row.getIndex(), value, true);
      }
      return;
    }

    b.getRealm$realm().checkIfValid();
    if (value == null) {
      b.getRow$realm().setNull(a.l);
      return;
    }
    b.getRow$realm().setString(a.l, value);
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$eventLastUpdatedAt() {
    b.getRealm$realm().checkIfValid();
    // eventLastUpdatedAt is kept as a plain string in column m; no date parsing happens here.
    return (java.lang.String) b.getRow$realm().getString(a.m);
  }

  @Override
  public void realmSet$eventLastUpdatedAt(String value) {
    // Same pattern as status, writing column m.
    if (b.isUnderConstruction()) {
      // default value of the field is used
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }

      final Row row = b.getRow$realm();
      if (value == null) {
        row.getTable().setNull(a.m, row.getIndex(), true);
      } else {
        row.getTable().setString(a.m, row.getIndex(), value, true);
      }
      return;
    }

    b.getRealm$realm().checkIfValid();
    if (value == null) {
      b.getRow$realm().setNull(a.m);
      return;
    }
    b.getRow$realm().setString(a.m, value);
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$event_id() {
    b.getRealm$realm().checkIfValid();
    // event_id is read from column n.
    return (java.lang.String) b.getRow$realm().getString(a.n);
  }

  @Override
  public void realmSet$event_id(String value) {
    // Same pattern as status, writing column n.
    if (b.isUnderConstruction()) {
      // default value of the field is used
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }

      final Row row = b.getRow$realm();
      if (value == null) {
        row.getTable().setNull(a.n, row.getIndex(), true);
      } else {
        row.getTable().setString(a.n, row.getIndex(), value, true);
      }
      return;
    }

    b.getRealm$realm().checkIfValid();
    if (value == null) {
      b.getRow$realm().setNull(a.n);
      return;
    }
    b.getRow$realm().setString(a.n, value);
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$is_moderated() {
    b.getRealm$realm().checkIfValid();
    // is_moderated is stored as a string in column o, not as a boolean column.
    return (java.lang.String) b.getRow$realm().getString(a.o);
  }

  @Override
  public void realmSet$is_moderated(String value) {
    // Same pattern as status, writing column o.
    if (b.isUnderConstruction()) {
      // default value of the field is used
      if (!b.getAcceptDefaultValue$realm()) {
        return;
      }

      final Row row = b.getRow$realm();
      if (value == null) {
        row.getTable().setNull(a.o, row.getIndex(), true);
      } else {
        row.getTable().setString(a.o, row.getIndex(), value, true);
      }
      return;
    }

    b.getRealm$realm().checkIfValid();
    if (value == null) {
      b.getRow$realm().setNull(a.o);
      return;
    }
    b.getRow$realm().setString(a.o, value);
  }

  /**
   * Returns the single schema instance built by u when the class is initialized.
   */
  public static OsObjectSchemaInfo v() {
    return c;
  }

  /**
   * Declares ten persisted properties and no computed ones, in the same order the column info
   * reads them: nine strings flagged not primary key, not indexed and not required, so each
   * accepts null, plus a data link to the Data class.
   */
  private static OsObjectSchemaInfo u() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("StateCallResponse", 10, 0);
    builder.addPersistedProperty("status", RealmFieldType.STRING, false, false, false);
    builder.addPersistedLinkProperty("data", RealmFieldType.OBJECT, "Data");
    builder.addPersistedProperty("message", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("flag", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("buttonTitle", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("link", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("eventLastUpdatedAt", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("event_id", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("is_moderated", RealmFieldType.STRING, false, false, false);
    return builder.build();
  }

  /**
   * Assigned during static initialization by calling u, so v hands out an already-built schema
   * once the class is loaded.
   */
  private static final OsObjectSchemaInfo c = u();

  /**
   * Resolves a fresh set of column indices against the given schema by running the a_2
   * constructor.
   */
  public static a_2 a(OsSchemaInfo schemaInfo) {
    return new a_2(schemaInfo);
  }

  /**
   * Entry point for bringing an object into a Realm: a proxy already managed by a Realm on the
   * same path is returned unchanged, one managed on another thread is rejected, and anything else
   * is copied after a cache check.
   */
  public static StateCallResponse b(Realm realm, a_2 columnInfo, StateCallResponse object,
      boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
      final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
      // Compared before the path, so an object from the same file but another thread still throws
      // IllegalArgumentException.
      if (otherRealm.threadId != realm.threadId) {
        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
      }
      // Same file and thread: the object is already stored there, so no copy is made.
      if (otherRealm.getPath().equals(realm.getPath())) {
        return object;
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // A source already copied in this operation returns that copy, so two references to one source
    // share one row.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (StateCallResponse) cachedRealmObject;
    }
    // update and flags are passed on; in the copy below update only reaches the Data copy.
    return a(realm, columnInfo, object, update, cache, flags);
  }

  public static StateCallResponse a(Realm realm, a_2 columnInfo, StateCallResponse newObject,
      boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // Checked again because this public method can also be called directly rather than through b.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (StateCallResponse) cachedRealmObject;
    }

    q2 realmObjectSource = (q2) newObject;

    Table table = realm.getTable(StateCallResponse.class);
    // e bounds the builder's column range; flags go to the builder unchanged.
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);

    // String columns go through the builder; the data link is set once the row exists
    builder.addString(columnInfo.f, realmObjectSource.realmGet$status());
    builder.addString(columnInfo.h, realmObjectSource.realmGet$message());
    builder.addString(columnInfo.i, realmObjectSource.realmGet$flag());
    builder.addString(columnInfo.j, realmObjectSource.realmGet$title());
    builder.addString(columnInfo.k, realmObjectSource.realmGet$buttonTitle());
    builder.addString(columnInfo.l, realmObjectSource.realmGet$link());
    builder.addString(columnInfo.m, realmObjectSource.realmGet$eventLastUpdatedAt());
    builder.addString(columnInfo.n, realmObjectSource.realmGet$event_id());
    builder.addString(columnInfo.o, realmObjectSource.realmGet$is_moderated());

    // createNewObject inserts the row holding the nine strings, and the factory wraps it in a
    // bound proxy.
    p2 realmObjectCopy = a(realm, builder.createNewObject());
    // Registered before the data link is resolved, so if the Data graph leads back to newObject
    // the cache returns this copy rather than copying it a second time.
    cache.put(newObject, realmObjectCopy);

    Data dataObj = realmObjectSource.realmGet$data();
    if (dataObj != null) {
      // A Data already copied in this operation is linked as is; otherwise n1.b receives Data's
      // column info from the schema plus the same update flag, cache and flags.
      Data cachedeventActions = (Data) cache.get(dataObj);
      if (cachedeventActions != null) {
        realmObjectCopy.realmSet$data(cachedeventActions);
      } else {
        realmObjectCopy.realmSet$data(n1.b(realm, (n1.a_2) realm.getSchema().getColumnInfo(Data.class), dataObj, update, cache, flags));
      }
    } else {
      // Null data is written explicitly, clearing the link on the new row.
      realmObjectCopy.realmSet$data(null);
    }
    return realmObjectCopy;
  }

  // Creates a managed proxy bound to the given row.
  private static p2 a(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The context carries the realm, the row, this class's column info, false for accepting
    // default values and no excluded fields, for realm$injectObjectContext to read.
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(StateCallResponse.class), false, Collections.<String>emptyList());
    p2 obj = new p2();
    // Cleared immediately after construction so a later proxy on this thread cannot pick up this
    // row.
    objectContext.clear();
    return obj;
  }

  /**
   * Writes the object as a new row and returns its index without creating a proxy; an object
   * already managed by a Realm on this path returns its own row index and nothing is written.
   */
  public static long a(Realm realm, StateCallResponse object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(StateCallResponse.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(StateCallResponse.class);
    long rowIndex = OsObject.createRow(table);
    // Cached before any field is written, so a Data reference that leads back here finds this row
    // index.
    cache.put(object, rowIndex);
    String realmGet$status = ((q2)object).realmGet$status();
    // Null strings are skipped, leaving that column as the fresh row created it.
    if (realmGet$status != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$status, false);
    }

    Data datObj = ((q2)object).realmGet$data();
    if (datObj != null) {
      // Reuses a Data row index already inserted in this operation; otherwise n1.a supplies one.
      // This path pairs with n1.a, while b and the iterator version use n1.b.
      Long cacheeventActions = cache.get(datObj);
      if (cacheeventActions == null) {
        cacheeventActions = n1.a(realm, datObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.g, rowIndex, cacheeventActions, false);
    }
    String realmGet$message = ((q2)object).realmGet$message();
    if (realmGet$message != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$message, false);
    }
    String realmGet$flag = ((q2)object).realmGet$flag();
    if (realmGet$flag != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$flag, false);
    }
    String realmGet$title = ((q2)object).realmGet$title();
    if (realmGet$title != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$title, false);
    }
    String realmGet$buttonTitle = ((q2)object).realmGet$buttonTitle();
    if (realmGet$buttonTitle != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.k, rowIndex, realmGet$buttonTitle, false);
    }
    String realmGet$link = ((q2)object).realmGet$link();
    if (realmGet$link != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.l, rowIndex, realmGet$link, false);
    }
    String realmGet$eventLastUpdatedAt = ((q2)object).realmGet$eventLastUpdatedAt();
    if (realmGet$eventLastUpdatedAt != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.m, rowIndex, realmGet$eventLastUpdatedAt, false);
    }
    String realmGet$event_id = ((q2)object).realmGet$event_id();
    if (realmGet$event_id != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.n, rowIndex, realmGet$event_id, false);
    }
    String realmGet$is_moderated = ((q2)object).realmGet$is_moderated();
    if (realmGet$is_moderated != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.o, rowIndex, realmGet$is_moderated, false);
    }
    return rowIndex;
  }

  /**
   * Same flow as the insert above, except every column is written: a null string sets null, a null
   * data nullifies the link, and the Data branch calls n1.b.
   */
  public static long b(Realm realm, StateCallResponse object,
      Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(StateCallResponse.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(StateCallResponse.class);
    long rowIndex = OsObject.createRow(table);
    cache.put(object, rowIndex);
    String realmGet$status = ((q2)object).realmGet$status();
    if (realmGet$status != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$status, false);
    } else {
      // The explicit null write keeps each column's final state independent of what the created
      // row held.
      Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
    }

    Data datObj = ((q2)object).realmGet$data();
    if (datObj != null) {
      Long cacheeventActions = cache.get(datObj);
      if (cacheeventActions == null) {
        cacheeventActions = n1.b(realm, datObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.g, rowIndex, cacheeventActions, false);
    } else {
      // Without Data the link is nullified explicitly rather than left as created.
      Table.nativeNullifyLink(tableNativePtr, columnInfo.g, rowIndex);
    }
    String realmGet$message = ((q2)object).realmGet$message();
    if (realmGet$message != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$message, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
    }
    String realmGet$flag = ((q2)object).realmGet$flag();
    if (realmGet$flag != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$flag, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
    }
    String realmGet$title = ((q2)object).realmGet$title();
    if (realmGet$title != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$title, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.j, rowIndex, false);
    }
    String realmGet$buttonTitle = ((q2)object).realmGet$buttonTitle();
    if (realmGet$buttonTitle != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.k, rowIndex, realmGet$buttonTitle, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.k, rowIndex, false);
    }
    String realmGet$link = ((q2)object).realmGet$link();
    if (realmGet$link != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.l, rowIndex, realmGet$link, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.l, rowIndex, false);
    }
    String realmGet$eventLastUpdatedAt = ((q2)object).realmGet$eventLastUpdatedAt();
    if (realmGet$eventLastUpdatedAt != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.m, rowIndex, realmGet$eventLastUpdatedAt, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.m, rowIndex, false);
    }
    String realmGet$event_id = ((q2)object).realmGet$event_id();
    if (realmGet$event_id != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.n, rowIndex, realmGet$event_id, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.n, rowIndex, false);
    }
    String realmGet$is_moderated = ((q2)object).realmGet$is_moderated();
    if (realmGet$is_moderated != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.o, rowIndex, realmGet$is_moderated, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.o, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Applies the per-field writes of b to each object of the iterator, fetching the table, native
   * pointer and column info once for the whole batch.
   */
  public static void a(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel,Long> cache) {
    Table table = realm.getTable(StateCallResponse.class);
    long tableNativePtr = table.getNativePtr();
    a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(StateCallResponse.class);
    StateCallResponse object = null;
    while (objects.hasNext()) {
      // The cast throws ClassCastException if the iterator yields a different model type.
      object = (StateCallResponse) objects.next();
      // Objects already in the cache are skipped, so a duplicate in the iterator produces only one
      // row.
      if (cache.containsKey(object)) {
        continue;
      }
      // Objects already stored in this Realm get their own row index cached instead of a new row,
      // so later links to them resolve without an insert.
      if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
        continue;
      }
      long rowIndex = OsObject.createRow(table);
      // Cached before writing fields so a Data reference back to this object resolves to this row.
      cache.put(object, rowIndex);
      String realmGet$status = ((q2)object).realmGet$status();
      if (realmGet$status != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.f, rowIndex, realmGet$status, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.f, rowIndex, false);
      }
      Data datObj = ((q2)object).realmGet$data();
      if (datObj != null) {
        Long cacheeventActions = cache.get(datObj);
        if (cacheeventActions == null) {
          cacheeventActions = n1.b(realm, datObj, cache);
        }
        Table.nativeSetLink(tableNativePtr, columnInfo.g, rowIndex, cacheeventActions, false);
      } else {
        Table.nativeNullifyLink(tableNativePtr, columnInfo.g, rowIndex);
      }
      String realmGet$message = ((q2)object).realmGet$message();
      if (realmGet$message != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$message, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
      }
      String realmGet$flag = ((q2)object).realmGet$flag();
      if (realmGet$flag != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$flag, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
      }
      String realmGet$title = ((q2)object).realmGet$title();
      if (realmGet$title != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$title, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.j, rowIndex, false);
      }
      String realmGet$buttonTitle = ((q2)object).realmGet$buttonTitle();
      if (realmGet$buttonTitle != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.k, rowIndex, realmGet$buttonTitle, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.k, rowIndex, false);
      }
      String realmGet$link = ((q2)object).realmGet$link();
      if (realmGet$link != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.l, rowIndex, realmGet$link, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.l, rowIndex, false);
      }
      String realmGet$eventLastUpdatedAt = ((q2)object).realmGet$eventLastUpdatedAt();
      if (realmGet$eventLastUpdatedAt != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.m, rowIndex, realmGet$eventLastUpdatedAt, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.m, rowIndex, false);
      }
      String realmGet$event_id = ((q2)object).realmGet$event_id();
      if (realmGet$event_id != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.n, rowIndex, realmGet$event_id, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.n, rowIndex, false);
      }
      String realmGet$is_moderated = ((q2)object).realmGet$is_moderated();
      if (realmGet$is_moderated != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.o, rowIndex, realmGet$is_moderated, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.o, rowIndex, false);
      }
    }
  }

  /**
   * Builds a detached StateCallResponse holding the source's values, descending into data with the
   * depth increased by one.
   */
  public static StateCallResponse a(StateCallResponse realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // Example: currentDepth 3 with maxDepth 2 returns null, and a null source returns null at any
    // depth.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    StateCallResponse unmanagedObject;
    // First visit: a new object is registered at this depth before its fields are filled, so a
    // reference back to the source during the data copy returns it.
    if (cachedObject == null) {
      unmanagedObject = new StateCallResponse();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        // Example: first reached at depth 2 and met again at depth 3, 3 >= 2 returns the cached
        // copy unchanged.
        return (StateCallResponse)cachedObject.object;
      }
      // Example: first reached at depth 2 and met again at depth 1, the cached object is refilled
      // and minDepth becomes 1, so data is copied again with one more level of room before
      // maxDepth.
      unmanagedObject = (StateCallResponse)cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    // Values move through the q2 getters of the source and the q2 setters of the copy.
    q2 unmanagedCopy = (q2) unmanagedObject;
    q2 realmSource = (q2) realmObject;
    unmanagedCopy.realmSet$status(realmSource.realmGet$status());

    // Deep copy of data
    unmanagedCopy.realmSet$data(n1.a(realmSource.realmGet$data(), currentDepth + 1, maxDepth, cache));
    unmanagedCopy.realmSet$message(realmSource.realmGet$message());
    unmanagedCopy.realmSet$flag(realmSource.realmGet$flag());
    unmanagedCopy.realmSet$title(realmSource.realmGet$title());
    unmanagedCopy.realmSet$buttonTitle(realmSource.realmGet$buttonTitle());
    unmanagedCopy.realmSet$link(realmSource.realmGet$link());
    unmanagedCopy.realmSet$eventLastUpdatedAt(realmSource.realmGet$eventLastUpdatedAt());
    unmanagedCopy.realmSet$event_id(realmSource.realmGet$event_id());
    unmanagedCopy.realmSet$is_moderated(realmSource.realmGet$is_moderated());

    return unmanagedObject;
  }

  @Override
  public String toString() {
    // A deleted or closed proxy prints a fixed marker instead of reading its row.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("StateCallResponse = proxy[");
    stringBuilder.append("{status:");
    stringBuilder.append(realmGet$status() != null ? realmGet$status() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{data:");
    // Linked data shows only as Data or null, so printing never walks into the linked object.
    stringBuilder.append(realmGet$data() != null ? "Data" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{message:");
    stringBuilder.append(realmGet$message() != null ? realmGet$message() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{flag:");
    stringBuilder.append(realmGet$flag() != null ? realmGet$flag() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{title:");
    stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{buttonTitle:");
    stringBuilder.append(realmGet$buttonTitle() != null ? realmGet$buttonTitle() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{link:");
    stringBuilder.append(realmGet$link() != null ? realmGet$link() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{eventLastUpdatedAt:");
    stringBuilder.append(realmGet$eventLastUpdatedAt() != null ? realmGet$eventLastUpdatedAt() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{event_id:");
    stringBuilder.append(realmGet$event_id() != null ? realmGet$event_id() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{is_moderated:");
    stringBuilder.append(realmGet$is_moderated() != null ? realmGet$is_moderated() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Exposes b so the static helpers can read the realm and row of a managed instance.
   */
  @Override
  public ProxyState<?> realmGet$proxyState() {
    return b;
  }

  @Override
  public int hashCode() {
    // Identity comes from the Realm file path, table name and row index, the same parts equals
    // compares; field values play no part, so editing a field does not change the hash.
    String realmName = b.getRealm$realm().getPath();
    String tableName = b.getRow$realm().getTable().getName();
    long rowIndex = b.getRow$realm().getIndex();

    // Standard 17 and 31 combination, with a null path or table name contributing 0.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the long into an int: row index 2^32+3 gives (2^32+3) ^ 1 = 2^32+2, and the int cast
    // keeps 2.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    // Requires the exact class, so a p2 never equals a plain StateCallResponse even with identical
    // values.
    if (p2.class != o.getClass()) return false;

p2 other=(p2)o;
    String path = b.getRealm$realm().getPath();
String otherPath = other.b.getRealm$realm().getPath();
// A null path equals only a null path; proxies from different Realm files differ even at the same
// row index.
if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

String tableName = b.getRow$realm().getTable().getName();
String otherTableName = other.b.getRow$realm().getTable().getName();

if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

// Same file and table: equal exactly when both point at the same row index.
return b.getRow$realm().getIndex() == other.b.getRow$realm().getIndex();
  }
}

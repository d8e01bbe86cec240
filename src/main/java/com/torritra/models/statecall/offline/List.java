/*
 * Stores a named, typed entry tied to an event and an organiser and keyed by an integer id, as a
 * Realm object that Gson fills from JSON. The class name shadows java.util.List inside this
 * package, so code here needs the fully qualified name to reach the collection type. The accessors
 * delegate to realmGet$/realmSet$ so a managed proxy can redirect them.
 */
package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.com_torritra_models_statecall_offline_ListRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class List extends RealmObject implements com_torritra_models_statecall_offline_ListRealmProxyInterface {

    /**
     * The Java field keeps the snake_case JSON name, which is why its accessors are getEvent_id
     * and setEvent_id.
     */
    @SerializedName("event_id")
    @Expose
    private String event_id;
    /**
     * As the primary key, it lets Realm hold at most one stored row per id, so inserting a second
     * object with the same id fails unless an update-style copy replaces the existing row.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("organiser_id")
    @Expose
    private String organiserId;
    @SerializedName("type")
    @Expose
    private String type;

    public List() {
        // Realm proxy instances set up their internal state here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getEvent_id() {
        return realmGet$event_id();
    }

    public void setEvent_id(String eventId) {
        realmSet$event_id(eventId);
    }

    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getOrganiserId() {
        return realmGet$organiserId();
    }

    public void setOrganiserId(String organiserId) {
        realmSet$organiserId(organiserId);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }


    @Override
    public String realmGet$event_id() {
        return event_id;
    }

    @Override
    public void realmSet$event_id(String s) {
        event_id = s;
    }

    /**
     * Returns the boxed Integer, so an object built without an id gives null here, and unboxing
     * that to int would throw.
     */
    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(Integer s) {
        id = s;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String s) {
        name = s;
    }

    @Override
    public String realmGet$organiserId() {
        return organiserId;
    }

    @Override
    public void realmSet$organiserId(String s) {
        organiserId = s;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String s) {
        type = s;
    }
}

package com.torritra.models.statecall.offline;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

import io.realm.e4;
import io.realm.internal.o;
import io.realm.o0;

/**
 * Shares its simple name with java.util.List. Wherever this class is in scope, an unqualified List
 * means this class, so code that also needs the collection type has to qualify one of them. Unlike
 * its siblings, it does not implement Serializable.
 */
public class List extends o0 implements e4 {

    @c_2("event_id")
    @a_2
    private String event_id;
    @c_2("id")
    @a_2
    private Integer id;
    @c_2("name")
    @a_2
    private String name;
    @c_2("organiser_id")
    @a_2
    private String organiserId;
    @c_2("type")
    @a_2
    private String type;

    public List() {
        // Realm proxy instances set up their internal state here
        if (this instanceof o) {
            ((o) this).a();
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

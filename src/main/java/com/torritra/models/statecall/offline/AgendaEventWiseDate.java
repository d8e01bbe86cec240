/*
 * Realm record of the date strings that can be picked for one event, tied to its organiser. The
 * list starts null, so getSelectableDates returns null until setSelectableDates is called.
 */
package com.torritra.models.statecall.offline;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AgendaEventWiseDate extends RealmObject {
    private String organiser_id;
    /**
     * As primary key, the event id allows at most one record per event in a Realm.
     */
    @PrimaryKey
    private String event_id;
    private RealmList<String> selectableDates;

    public AgendaEventWiseDate() {
        selectableDates = null;
    }

    public void setOrganiser_id(String organiser_id) {
        this.organiser_id = organiser_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setSelectableDates(RealmList<String> selectableDates) {
        this.selectableDates = selectableDates;
    }

    public String getOrganiser_id() {
        return organiser_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public RealmList<String> getSelectableDates() {
        return selectableDates;
    }
}

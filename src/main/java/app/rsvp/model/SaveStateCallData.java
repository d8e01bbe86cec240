/*
 * Holds one Realm row that pairs an event id with its cached state-call response. EventStateCache
 * looks rows up by this id ignoring case and swaps the response in place.
 */
package app.rsvp.model;

import com.torritra.models.statecall.StateCallResponse;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One cached state call: the event's id and its StateCallResponse.
 */
public class SaveStateCallData extends RealmObject {
    /**
     * As the primary key, the id must be unique among stored rows; Realm also needs the
     * no-argument constructor below.
     */
    @PrimaryKey
    private String event_id;

    private StateCallResponse stateCallResponse;

    public SaveStateCallData() {
    }

    public SaveStateCallData(String event_id, StateCallResponse stateCallResponse) {
        this.event_id = event_id;
        this.stateCallResponse = stateCallResponse;
    }

    public String getEvent_id() {
        return event_id;
    }

    public StateCallResponse getStateCallResponse() {
        return stateCallResponse;
    }

    public void setStateCallResponse(StateCallResponse stateCallResponse) {
        this.stateCallResponse = stateCallResponse;
    }
}

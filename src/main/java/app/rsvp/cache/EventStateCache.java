package app.rsvp.cache;

import app.rsvp.model.SaveStateCallData;

import com.torritra.models.statecall.StateCallResponse;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The cached state calls, one StateCallResponse per event id.
 */
public class EventStateCache extends RealmObject {
    private RealmList<SaveStateCallData> stateCalls = new RealmList<>();

    public StateCallResponse getStateResponse(String eventId) {
        for (SaveStateCallData saved : stateCalls) {
            if (saved.getEvent_id().equalsIgnoreCase(eventId)) {
                return saved.getStateCallResponse();
            }
        }
        return null;
    }

    /** Stores the response under its event id, in place of the one stored for that event before. */
    public void addStateResponse(StateCallResponse response) {
        for (SaveStateCallData saved : stateCalls) {
            if (saved.getEvent_id().equalsIgnoreCase(response.getEvent_id())) {
                saved.setStateCallResponse(response);
                return;
            }
        }
        stateCalls.add(new SaveStateCallData(response.getEvent_id(), response));
    }
}

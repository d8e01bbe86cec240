/*
 * Checks that the state_call.json test resource parses with Gson into StateCallResponse and its
 * nested models, and that EventStateCache keeps one response per event id. read parses the
 * resource afresh on each call, so each response can be edited without touching the others. The
 * cache test deletes old caches, adds three responses in one write transaction, stores the cache
 * and reads it back through a new Realm instance.
 */
package com.torritra.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.rsvp.cache.EventStateCache;

import com.google.gson.Gson;
import com.torritra.models.statecall.StateCallResponse;

import io.realm.Realm;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class StateCallModelTest {

    /**
     * getResourceAsStream returns null when the resource is absent, and the reader then fails
     * before Gson runs.
     */
    private static StateCallResponse read() throws Exception {
        try (Reader reader = new InputStreamReader(
                StateCallModelTest.class.getResourceAsStream("/state_call.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, StateCallResponse.class);
        }
    }

    @Test
    public void stateCallReplyReadsIntoTheModels() throws Exception {
        StateCallResponse response = read();

        // The checks cover the nested paths: event settings, both side-menu groups, the second
        // bottom tab and the second language.
        assertEquals("200", response.getStatus());
        assertEquals("Europe/Paris", response.getData().getEventSetting().getTimezoneName());
        assertEquals("#1565C0", response.getData().getEventSetting().getAppColor());
        assertEquals(2, response.getData().getSideMenu().size());
        assertEquals("Venue", response.getData().getSideMenu().get(0).getHeaders().get(0).getName());
        assertEquals("4", response.getData().getSideMenu().get(1).getAppDefaultSectionId());
        assertEquals("2", response.getData().getBottom().get(1).getBottomPosition());
        assertEquals("fr", response.getData().getEventLanguage().get(1).getShort_code());
    }

    @Test
    public void eventStateCacheKeepsOneResponsePerEvent() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Old caches are deleted first, so findFirst below returns the cache stored here.
        realm.delete(EventStateCache.class);
        EventStateCache cache = new EventStateCache();
        StateCallResponse first = read();
        first.setEvent_id("1");
        cache.addStateResponse(first);
        StateCallResponse second = read();
        second.setEvent_id("2");
        second.setMessage("second");
        cache.addStateResponse(second);
        StateCallResponse replaced = read();
        replaced.setEvent_id("1");
        replaced.setMessage("replaced");
        // The third response reuses event id 1, so looking up "1" must give "replaced", not the
        // first response. Event "2" keeps "second", and event "3", never added, gives null.
        cache.addStateResponse(replaced);
        realm.copyToRealmOrUpdate(cache);
        realm.commitTransaction();

        EventStateCache found = Realm.getDefaultInstance().where(EventStateCache.class).findFirst();
        assertEquals("replaced", found.getStateResponse("1").getMessage());
        assertEquals("second", found.getStateResponse("2").getMessage());
        assertNull(found.getStateResponse("3"));
    }
}

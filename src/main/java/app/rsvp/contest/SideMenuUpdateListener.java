package app.rsvp.contest;

import com.torritra.models.statecall.StateCallResponse;

/**
 * The side drawer, rebuilt from a new state-call response.
 */
public interface SideMenuUpdateListener {
    void refreshSideMenu(StateCallResponse data);
}

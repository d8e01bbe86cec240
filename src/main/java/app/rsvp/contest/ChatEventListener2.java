package app.rsvp.contest;

/**
 * Told when the session changes to another event (state "YES"), with whether the user is online
 * and the notification type to open once the event is loaded.
 */
public interface ChatEventListener2 {
    void onSessionChanged(String state, boolean isOnline, String typeId);
}

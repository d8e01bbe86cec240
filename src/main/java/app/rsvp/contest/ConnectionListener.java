package app.rsvp.contest;

/**
 * Told when the network connection changes, so the event state can be loaded again.
 */
public interface ConnectionListener {
    void refreshStateIfConnected(boolean isConnected, String from);
}

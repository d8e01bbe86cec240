package app.rsvp.contest;

/**
 * The side drawer's profile header and powered-by row, redrawn when the profile or the event
 * state changes.
 */
public interface ProfileUpdateListener {
    void onProfileNameChanged(String profileName);

    void refreshPoweredBy();
}

package app.rsvp.contest;

/**
 * Hears the file name of the event's meeting-venue map, once a meeting list brings it.
 */
public interface VenueListener {
    void showVenue(String mapUrl);
}

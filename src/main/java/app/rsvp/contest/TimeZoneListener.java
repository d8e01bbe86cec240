package app.rsvp.contest;

/**
 * Told the time zone chosen in TimeZoneSelectionActivity (a TimeZone id such as "Asia/Kolkata").
 */
public interface TimeZoneListener {
    void onTimeZoneSelected(String zoneId);
}

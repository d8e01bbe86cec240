package app.profile.contest;

/**
 * Hears that the value chosen for one of the attendee list's profile-field filters changed: the
 * value (empty when the filter is cleared), the field's id and the field's default name
 * ("designation", "organisation_name", "country", "state", "city"; empty for a custom field).
 */
public interface FilterSelectionListener {
    void onAttendeeFilterChanged(String name, String id, String type);
}

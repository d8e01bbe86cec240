package app.rsvp.listener;

/**
 * Told the value picked for an RSVP form field: the picker's type ("country", "state",
 * "rsvpDropDown"), the value, and the tag of the field it is for.
 */
public interface RsvpFieldListener {
    void onFormFieldSelected(String type, String value, String tag);
}

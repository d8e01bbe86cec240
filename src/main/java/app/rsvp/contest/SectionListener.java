package app.rsvp.contest;

/**
 * Tells the interactive map which of its layers to flash: "Third" (the highlighted location) or
 * any other name (the layer with all the markers).
 */
public interface SectionListener {
    void onSectionChanged(String currentSection);
}

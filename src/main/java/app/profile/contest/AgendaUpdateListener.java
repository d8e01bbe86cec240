package app.profile.contest;

/**
 * Hears that a note was saved or deleted in the note dialog, so a screen that shows the noted
 * item or the note can update it: the row's position (-1 when unknown), the noted item's id, the
 * note type (AGENDA, SPEAKER, ATTENDEE, PERSONAL) and the note's text, empty once deleted.
 */
public interface AgendaUpdateListener {
    void updateNote(int position, String id, String noteType, String noteDescription);
}

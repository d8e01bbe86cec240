package app.profile.contest;

/**
 * Hears that a new note was saved in the note dialog, so the notes list can put it on top: its
 * creation time, the note's id, the note type and its text.
 */
public interface NoteAddListener {
    void addNote(String notesDate, String notedId, String noteType, String noteDescription);
}

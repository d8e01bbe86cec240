package app.profile.contest;

/**
 * Hears that a speaker, exhibitor, sponsor, attendee or session was bookmarked or un-bookmarked on
 * another screen, so a list that shows it can update its row.
 */
public interface BookmarkListener {
    /**
     * @param userType the kind of item ("SPEAKER", "EXHIBITOR", "SPONSER", "ATTENDEE", "AGENDA", ...)
     * @param screen   which screen or key prefix sent the change
     * @param position the item's row on the screen that sent it, or -1
     * @param id       the item's id
     * @param isFav    the new state ("YES" / "NO")
     */
    void onBookmarkChanged(String userType, String screen, int position, String id, String isFav);
}

package app.rsvp.contest;

/**
 * Hears how many rows a tab of a contest screen holds after its first page: the tab's title
 * (or status) and the count, 0 for an empty tab. The host shows its sort item by it.
 */
public interface ContestFilterListener {
    void onFilterChanged(String tab, int count);
}

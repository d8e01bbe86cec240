package app.profile.contest;

/**
 * A list screen that can be asked to bring one of its rows into view (FaqFragment.instance).
 */
public interface RefreshListener {
    void scrollToPosition(int index);
}

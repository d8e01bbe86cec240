package app.profile.contest;

/**
 * Hears that the rows a screen shows are out of date, so it loads them again when it returns.
 */
public interface RefreshRequiredListener {
    void setRefreshRequired(boolean required);
}

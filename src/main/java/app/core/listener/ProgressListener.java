package app.core.listener;

/**
 * A screen whose progress bar a list adapter hides once the rows it waits for are shown.
 */
public interface ProgressListener {
    void hideProgress();
}

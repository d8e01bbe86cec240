package app.ui.listener;

/**
 * The scratch-card screen as the single card sees it: a card is being scratched and its result
 * saved (showLoading), the save failed (hideLoading), or the saved result is to be shown.
 */
public interface ScratchCardListener {
    void showScratchResult(boolean isWinner, String message);

    void showLoading();

    void hideLoading();
}

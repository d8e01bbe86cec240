package com.torritra.helper.scrolling;

/**
 * What an ObservableScrollView tells its screen.
 */
public final class ScrollEvents {
    private ScrollEvents() {
    }

    public interface ScrollListener {
        /**
         * The view scrolled to scrollY (pixels from the top).
         *
         * @param firstScroll whether this is the first scroll of the current touch
         * @param dragging    whether a finger is moving it
         */
        void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

        /** A finger touched the view. */
        void onDownMotionEvent();

        /** The finger lifted (or the touch was cancelled); state tells which way it scrolled. */
        void onScrollStateChanged(ScrollCallback state);
    }
}

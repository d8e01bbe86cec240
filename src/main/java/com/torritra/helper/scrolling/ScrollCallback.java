package com.torritra.helper.scrolling;

/**
 * The way the last touch scrolled an ObservableScrollView: not at all, up or down.
 */
public enum ScrollCallback {
    STOP,
    UP,
    DOWN
}

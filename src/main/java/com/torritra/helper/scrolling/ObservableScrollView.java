/*
 * Reports a scroll view's scrolling and touches to a single ScrollEvents.ScrollListener. A
 * touch-down in onInterceptTouchEvent marks the start of a gesture and resets the direction to
 * STOP. Each onScrollChanged then reports the position and updates the direction from the change
 * in scrollY. Lifting or cancelling the touch in onTouchEvent reports the last direction. With no
 * listener set, it behaves as a plain ScrollView.
 */
package com.torritra.helper.scrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a ScrollEvents.ScrollListener where it scrolled, when a touch starts
 * and which way the touch scrolled when it ends: screens fade their toolbar with it.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollEvents.ScrollListener callbacks;
    private int prevScrollY;
    /**
     * True from a touch-down until the first scroll change after it.
     */
    private boolean firstScroll;
    /**
     * Stays false after the finger lifts, so scrolling from a fling is reported with dragging
     * false.
     */
    private boolean dragging;
    private ScrollCallback scrollState = ScrollCallback.STOP;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ScrollEvents.ScrollListener listener) {
        callbacks = listener;
    }

    public int getCurrentScrollY() {
        return getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // The listener is told before firstScroll is cleared, so it sees true for the first
            // change of a touch.
            callbacks.onScrollChanged(t, firstScroll, dragging);
            firstScroll = false;
            // A growing scrollY is reported as UP and a shrinking one as DOWN; an unchanged value
            // keeps the previous direction.
            if (t > prevScrollY) {
                scrollState = ScrollCallback.UP;
            } else if (t < prevScrollY) {
                scrollState = ScrollCallback.DOWN;
            }
            // Updated only while a listener is set, so directions are measured from the last
            // change that was reported.
            prevScrollY = t;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The touch-down is caught while intercepting, because a ViewGroup sees every down there,
        // even one that a child then handles.
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = dragging = true;
            scrollState = ScrollCallback.STOP;
            callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // Reports the direction of the last scroll change, or STOP if nothing scrolled
                    // since the touch-down.
                    callbacks.onScrollStateChanged(scrollState);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}

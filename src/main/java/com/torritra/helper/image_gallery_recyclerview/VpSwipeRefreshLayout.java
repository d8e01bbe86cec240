/*
 * Lets a horizontally scrolling child keep sideways drags inside a pull-to-refresh layout.
 * onInterceptTouchEvent records where each gesture starts. It declines every move of a gesture
 * once that gesture has gone sideways past the touch slop. Every other event goes to
 * SwipeRefreshLayout's own interception.
 */
package com.torritra.helper.image_gallery_recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout around a horizontal strip or pager: a gesture that moves more sideways than
 * down is left to the strip instead of starting a refresh.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The platform's scaled distance a finger must move before it counts as a drag, in pixels for
     * this screen.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                // Each new gesture starts undecided.
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture has been judged sideways, it stays that way until the finger
                // lifts, even if it later moves downward.
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(event.getX() - startX);
                float dy = Math.abs(event.getY() - startY);
                // For example, with a slop of 24 px, a move of 30 px sideways and 10 px down is
                // sideways; a move of 20 px sideways is under the slop and is left to the
                // superclass.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}

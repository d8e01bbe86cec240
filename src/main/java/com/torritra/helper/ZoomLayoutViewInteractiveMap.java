package com.torritra.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame of the interactive map's stacked image layers: two fingers zoom all layers together
 * (1x to 4x), one finger pans them while zoomed in, and a single tap is a click on this layout.
 * Taps still reach the layers too, transformed to their own coordinates, so the map's tap areas
 * keep working at any zoom.
 */
public class ZoomLayoutViewInteractiveMap extends FrameLayout {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private float scale = MIN_SCALE;
    private float translateX = 0f;
    private float translateY = 0f;
    private boolean childrenCancelled = false;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomLayoutViewInteractiveMap(Context context) {
        super(context);
        init(context);
    }

    public ZoomLayoutViewInteractiveMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomLayoutViewInteractiveMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                // Zooms about the fingers' focus point.
                translateX = detector.getFocusX() - (detector.getFocusX() - translateX) * factor;
                translateY = detector.getFocusY() - (detector.getFocusY() - translateY) * factor;
                scale = newScale;
                applyTransform();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > MIN_SCALE && !scaleDetector.isInProgress()) {
                    translateX -= distanceX;
                    translateY -= distanceY;
                    applyTransform();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap goes back to the whole map.
                scale = MIN_SCALE;
                translateX = 0f;
                translateY = 0f;
                applyTransform();
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            childrenCancelled = false;
        }
        // Two fingers, or a pan of the zoomed map, are this layout's: the layers get a cancel.
        boolean zooming = event.getPointerCount() > 1 || scaleDetector.isInProgress();
        if (zooming && !childrenCancelled) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            childrenCancelled = true;
        }
        if (!childrenCancelled) {
            super.dispatchTouchEvent(event);
        }
        return true;
    }

    /** Keeps the zoomed layers covering this layout, then moves and scales every layer. */
    private void applyTransform() {
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        translateX = Math.max(minX, Math.min(0f, translateX));
        translateY = Math.max(minY, Math.min(0f, translateY));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(0f);
            child.setPivotY(0f);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(translateX + child.getLeft() * (scale - 1f));
            child.setTranslationY(translateY + child.getTop() * (scale - 1f));
        }
    }
}

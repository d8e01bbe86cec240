/*
 * Keeps the two handle positions in pixels, measured over the usable width (the view's width less
 * the first handle's width), and reports them to the listener as shares of that width after every
 * change, set in code or by touch. setMaxShare puts the handles back at the start and at the
 * longest allowed span, and it runs again on size changes because the pixel limit depends on the
 * width. A touch picks the nearer handle, and move keeps the two handles in order and no further
 * apart than the allowed span, pushing the other handle when it has to.
 */
package com.torritra.VideoTrimmer.VideoTrimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * The two drag handles over the frame strip that choose the part of the video to keep; the
 * parts outside them are shaded. Positions are told as a share (0 to 1) of the width.
 */
public class RangeSeekBarView extends View {
    /** Hears the handles move. */
    public interface OnRangeChangeListener {
        void onRangeChanged(float start, float end);
    }

    private final List<SelectionHandle> handles;
    private final Paint shade = new Paint();
    private OnRangeChangeListener listener;
    /**
     * Index of the handle being dragged, or -1 between gestures.
     */
    private int dragged = -1;
    /**
     * The largest share of the usable width that the two handles may span.
     */
    private float maxShare = 1f;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handles = SelectionHandle.loadHandles(getResources());
        shade.setColor(Color.argb(150, 0, 0, 0));
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    /** The longest part that may be kept, as a share of the whole video. */
    public void setMaxShare(float maxShare) {
        // Clamped to 0.01..1, so the span is never zero and never runs past the strip.
        this.maxShare = Math.max(0.01f, Math.min(1f, maxShare));
        float usable = usableWidth();
        handles.get(0).setPositionX(0);
        handles.get(1).setPositionX(usable * this.maxShare);
        invalidate();
        notifyRange();
    }

    private float usableWidth() {
        // At least 1, so the shares in notifyRange never divide by zero before layout, when the
        // width is still 0.
        return Math.max(1, getWidth() - SelectionHandle.getFirstWidth(handles));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width changes the pixel span, so the handles go back to their starting span and
        // are reported again.
        setMaxShare(maxShare);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom() + SelectionHandle.getFirstHeight(handles);
        setMeasuredDimension(resolveSizeAndState(getSuggestedMinimumWidth(), widthMeasureSpec, 1),
                resolveSizeAndState(height, heightMeasureSpec, 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = handles.get(0).getPositionX();
        // The right shade starts at the second handle's right edge, so the handle itself is not
        // shaded.
        float right = handles.get(1).getPositionX() + handles.get(1).getWidth();
        canvas.drawRect(0, 0, left, getHeight(), shade);
        canvas.drawRect(right, 0, getWidth(), getHeight(), shade);
        for (SelectionHandle handle : handles) {
            canvas.drawBitmap(handle.getBitmap(), handle.getPositionX(), getPaddingTop(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A tie goes to the first handle, so when both handles sit together a drag moves
                // the start.
                dragged = Math.abs(x - handles.get(0).getPositionX()) <= Math.abs(x - handles.get(1).getPositionX()) ? 0 : 1;
                // Keeping the finger's offset from the handle's left edge stops the handle from
                // jumping under the finger.
                handles.get(dragged).setOffsetX(x - handles.get(dragged).getPositionX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    move(dragged, x - handles.get(dragged).getOffsetX());
                }
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragged = -1;
                return true;
        }
    }

    /** Moves one handle, keeping the kept part within the longest allowed. */
    private void move(int index, float position) {
        float usable = usableWidth();
        float maxGap = usable * maxShare;
        // Example: a usable width of 1000 and a share of 0.25 give a maxGap of 250; dragging the
        // second handle to 600 while the first sits at 200 moves the first to 350.
        float pos = Math.max(0, Math.min(usable, position));
        SelectionHandle other = handles.get(1 - index);
        if (index == 0) {
            // The first handle cannot pass the second, and the second cannot pass the first.
            pos = Math.min(pos, other.getPositionX());
            if (other.getPositionX() - pos > maxGap) {
                other.setPositionX(pos + maxGap);
            }
        } else {
            pos = Math.max(pos, other.getPositionX());
            if (pos - other.getPositionX() > maxGap) {
                other.setPositionX(pos - maxGap);
            }
        }
        handles.get(index).setPositionX(pos);
        invalidate();
        notifyRange();
    }

    private void notifyRange() {
        if (listener != null) {
            float usable = usableWidth();
            // Each share is a handle's left edge over the usable width, so the end share reaches 1
            // when the second handle's left edge is at the usable width.
            listener.onRangeChanged(handles.get(0).getPositionX() / usable, handles.get(1).getPositionX() / usable);
        }
    }
}

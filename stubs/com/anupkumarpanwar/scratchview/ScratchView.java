/*
 * Stand-in for the ScratchView library (com.anupkumarpanwar.scratchview), which is not served
 * here: a view that covers what lies under it, clears the cover where a finger drags, and reports
 * the share revealed (0 to 1) and the reveal, under the library's names.
 */
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {

    /** Hears the reveal and each change of the share revealed. */
    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    /** The cover is a grid of cells; a cell the finger passes over is cleared. */
    private static final int CELLS = 20;
    /** The share cleared at which the whole card counts as revealed. */
    private static final float REVEAL_AT = 0.5f;

    private final boolean[][] cleared = new boolean[CELLS][CELLS];
    private final Paint cover = new Paint();
    private IRevealListener listener;
    private int clearedCount;
    private boolean revealed;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cover.setColor(Color.parseColor("#B0B0B0"));
        setClickable(true);
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    public boolean isRevealed() {
        return revealed;
    }

    /** Clears the whole cover. */
    public void reveal() {
        for (boolean[] row : cleared) {
            java.util.Arrays.fill(row, true);
        }
        clearedCount = CELLS * CELLS;
        markRevealed();
        invalidate();
    }

    /** Covers the view again. */
    public void mask() {
        for (boolean[] row : cleared) {
            java.util.Arrays.fill(row, false);
        }
        clearedCount = 0;
        revealed = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                scratch(event.getX(), event.getY());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Clears the cells under the finger (and their neighbours), then reports the new share. */
    private void scratch(float x, float y) {
        int column = (int) (x * CELLS / getWidth());
        int row = (int) (y * CELLS / getHeight());
        int before = clearedCount;
        for (int r = row - 1; r <= row + 1; r++) {
            for (int c = column - 1; c <= column + 1; c++) {
                if (r >= 0 && r < CELLS && c >= 0 && c < CELLS && !cleared[r][c]) {
                    cleared[r][c] = true;
                    clearedCount++;
                }
            }
        }
        if (clearedCount == before) {
            return;
        }
        invalidate();
        float percent = clearedCount / (float) (CELLS * CELLS);
        if (listener != null) {
            listener.onRevealPercentChangedListener(this, percent);
        }
        if (percent >= REVEAL_AT) {
            markRevealed();
        }
    }

    private void markRevealed() {
        if (!revealed) {
            revealed = true;
            if (listener != null) {
                listener.onRevealed(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (revealed) {
            return;
        }
        float cellWidth = getWidth() / (float) CELLS, cellHeight = getHeight() / (float) CELLS;
        for (int r = 0; r < CELLS; r++) {
            for (int c = 0; c < CELLS; c++) {
                if (!cleared[r][c]) {
                    canvas.drawRect(c * cellWidth, r * cellHeight, (c + 1) * cellWidth, (r + 1) * cellHeight, cover);
                }
            }
        }
    }
}

package com.torritra.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the rows of a list: orientation 0 (RecyclerView.HORIZONTAL) puts it after each
 * item but the last, 1 (RecyclerView.VERTICAL) below each item but the last, and 2 (a grid) on
 * every side of each item, half the spacing each, so two neighbours are a full spacing apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0, VERTICAL = 1, GRID = 2;

    private final int spacing;
    private final int orientation;

    public SpacingItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        if (orientation == HORIZONTAL) {
            outRect.right = last ? 0 : spacing;
        } else if (orientation == VERTICAL) {
            outRect.bottom = last ? 0 : spacing;
        } else {
            outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
        }
    }
}

package com.torritra.helper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical grid of the given number of columns whose layout pass survives an adapter that
 * changed between notify calls (a list refilled from Realm while it scrolls).
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the adapter's rows changed without a matching notify; the next layout catches up
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}

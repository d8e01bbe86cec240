package com.torritra.helper.image_gallery_recyclerview;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a gallery strip to the image nearest its centre. The strip starts at the position set with
 * setFirstPosition once the helper is attached.
 */
public class GallerySnapHelper extends LinearSnapHelper {

    private int firstPosition = 0;

    public void setFirstPosition(int position) {
        firstPosition = position;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null && recyclerView.getAdapter() != null
                && firstPosition >= 0 && firstPosition < recyclerView.getAdapter().getItemCount()) {
            recyclerView.scrollToPosition(firstPosition);
        }
    }
}

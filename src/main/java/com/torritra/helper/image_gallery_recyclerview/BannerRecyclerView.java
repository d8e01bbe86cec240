package com.torritra.helper.image_gallery_recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal strip of a custom-section gallery: a RecyclerView whose flings are slowed down,
 * so that with GallerySnapHelper a swipe moves on by about one image.
 */
public class BannerRecyclerView extends RecyclerView {

    private static final float FLING_SCALE = 0.4f;

    public BannerRecyclerView(Context context) {
        super(context);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * FLING_SCALE), (int) (velocityY * FLING_SCALE));
    }
}

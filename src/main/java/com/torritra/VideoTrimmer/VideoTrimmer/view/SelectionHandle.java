/*
 * Loads the two drag handles of a range selection: the left one at index 0 and the right one at
 * index 1. Each handle holds its decoded bitmap and that bitmap's size. Callers keep the returned
 * list and move each handle by setting its x position and touch offsets. The static helpers read
 * the size from the first handle, so they serve for both only when the two bitmaps match.
 */
package com.torritra.VideoTrimmer.VideoTrimmer.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torritra.maicci.R;

import java.util.List;
import java.util.Vector;

public class SelectionHandle {
    private Bitmap bitmap;
    private int index;
    private int width, height;
    private float positionX;

    private SelectionHandle() {}

    public static int getFirstHeight(List<SelectionHandle> list) {
        // Throws if the list is empty; loadHandles always returns two entries.
        return list.get(0).getHeight();
    }

    public static List<SelectionHandle> loadHandles(Resources resources) {
        List<SelectionHandle> list = new Vector<>();

        for (int i = 0; i < 2; ++i) {
            SelectionHandle selectionHandle = new SelectionHandle();
            selectionHandle.setIndex(i);
            // Width and height are taken from the decoded bitmap here, so they stay zero until
            // this runs.
            selectionHandle.setBitmap(BitmapFactory.decodeResource(resources, i == 0 ? R.drawable.apptheme_text_select_handle_left : R.drawable.apptheme_text_select_handle_right));

            list.add(selectionHandle);
        }

        return list;
    }

    private int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }


    public int getIndex() {
        return index;
    }

    private void setIndex(final int i) {
        index = i;
    }

    private void setBitmap(Bitmap b) {
        bitmap = b;
        width = b.getWidth();
        height = b.getHeight();
    }

    /**
     * Stay zero until a caller sets them; nothing in this class reads them.
     */
    private float offsetX = 0, offsetY = 0;

    public void setPositionX(final float positionX) {
        this.positionX = positionX;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetX(final float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(final float offsetY) {
        this.offsetY = offsetY;
    }

    public int getWidth() {
        return width;
    }

    public static int getFirstWidth(List<SelectionHandle> list) {
        return list.get(0).getWidth();
    }
}

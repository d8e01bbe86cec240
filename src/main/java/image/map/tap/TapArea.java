package image.map.tap;

import android.graphics.Rect;

/**
 * A rectangle of an image that answers taps, and the item it stands for. Its left, top, width and
 * height are in the image's density-independent pixels (its pixels divided by the screen's
 * density / 160), the unit ImageAttacher measures taps in.
 */
public class TapArea {

    /** What a tap area stands for; subclasses carry the caller's data. */
    public static class Item {
    }

    private final Rect bounds;
    private final Item item;

    public TapArea(int left, int top, int width, int height, Item item) {
        this.bounds = new Rect(left, top, left + width, top + height);
        this.item = item;
    }

    public Rect getBounds() {
        return bounds;
    }

    public Item getItem() {
        return item;
    }

    public boolean contains(float x, float y) {
        return x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom;
    }
}

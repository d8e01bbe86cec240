package image.map.tap;

/**
 * Hears a tap inside one of the tap areas of an image: its item, and where the tap fell (x, y in
 * the image's density-independent pixels) within an image of that width and height.
 */
public interface OnItemTapListener {
    void onItemTap(TapArea.Item item, float x, float y, float width, float height);
}

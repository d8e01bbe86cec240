/*
 * Turns taps on an ImageView into taps on rectangles of its image. The constructor sends the
 * view's touches to a GestureDetector, whose single-tap callback calls onTap. setItems fills the
 * list that onTap searches and that the AreaOutline overlay draws. Taps and outlines use one
 * mapping in opposite directions: padding, then the image matrix, then unitScale.
 */
package image.map.tap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the tap areas of the image shown in an ImageView answer taps: a single tap is turned into
 * image coordinates (undoing the view's image matrix, then dividing by the screen's
 * density / 160) and handed to the listener with the first area that contains it. With debug on,
 * the areas are outlined over the image.
 */
public class ImageAttacher {

    private static final String TAG = "ImageAttacher";

    private final ImageView imageView;
    private final OnItemTapListener listener;
    private final List<TapArea> items = new ArrayList<>();
    private boolean debug = false;

    public ImageAttacher(ImageView imageView, OnItemTapListener listener) {
        this.imageView = imageView;
        this.listener = listener;
        final GestureDetector detector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture; returning
                // false here would mean onSingleTapUp is never called.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }
        });
        // This takes the place of any touch listener set on the view before.
        imageView.setOnTouchListener((View v, MotionEvent event) -> detector.onTouchEvent(event));
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        if (debug) {
            imageView.getOverlay().add(new AreaOutline());
        }
        imageView.invalidate();
    }

    /**
     * A null list clears all areas; the areas are copied into the attacher's own list, so later
     * changes to the caller's list don't reach it.
     */
    public void setItems(List<TapArea> areas) {
        items.clear();
        if (areas != null) {
            items.addAll(areas);
        }
        imageView.invalidate();
    }

    /** The scale from image pixels to the unit of the tap areas. */
    private float unitScale() {
        // For example, at 480 dpi the scale is 3, so image pixel 300 becomes unit 100.
        return imageView.getResources().getDisplayMetrics().densityDpi / 160f;
    }

    private boolean onTap(float viewX, float viewY) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        if (!imageView.getImageMatrix().invert(inverse)) {
            return false;
        }
        // Padding comes off first because the image matrix maps from inside the padding; with
        // padding 10, matrix scale 2 and 320 dpi, view x 110 gives 100, then image pixel 50, then
        // unit 25.
        float[] point = {viewX - imageView.getPaddingLeft(), viewY - imageView.getPaddingTop()};
        inverse.mapPoints(point);
        float scale = unitScale();
        float x = point[0] / scale;
        float y = point[1] / scale;
        // Areas are tried in list order and the first one holding the point wins; contains
        // includes the edges, so a tap on a shared edge goes to the earlier area.
        for (TapArea area : items) {
            if (area.contains(x, y)) {
                if (debug) {
                    Log.d(TAG, "tap at " + x + "," + y + " in " + area.getBounds());
                }
                if (listener != null) {
                    listener.onItemTap(area.getItem(), x, y,
                            drawable.getIntrinsicWidth() / scale, drawable.getIntrinsicHeight() / scale);
                }
                return true;
            }
        }
        return false;
    }

    /** Outlines the tap areas over the image, for debugging. */
    private class AreaOutline extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        AreaOutline() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            paint.setColor(Color.RED);
            setBounds(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        @Override
        public void draw(Canvas canvas) {
            // debug is checked on each draw, so setDebug(false) hides the outline while the
            // drawable stays in the overlay.
            if (!debug) {
                return;
            }
            // The reverse of onTap: units times scale give image pixels, the image matrix places
            // them, and the padding is added last, since the translate comes before the concat.
            float scale = unitScale();
            canvas.save();
            canvas.translate(imageView.getPaddingLeft(), imageView.getPaddingTop());
            canvas.concat(imageView.getImageMatrix());
            for (TapArea area : items) {
                canvas.drawRect(area.getBounds().left * scale, area.getBounds().top * scale,
                        area.getBounds().right * scale, area.getBounds().bottom * scale, paint);
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}

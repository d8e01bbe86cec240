package app.rsvp.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.reponsemodels.MapLocation;

import java.util.ArrayList;

/**
 * Marks locations on the map image an ImageView shows: each location's rectangle
 * ("x1,y1,x2,y2" in the image's pixels) is filled in the event colour, half transparent, and
 * outlined. draw() paints the marks onto a copy of the image and shows the copy.
 */
public class LocationMarkerOverlay {

    private final Activity activity;
    private final Context context;
    private final ImageView imageView;
    private final ArrayList<MapLocation> locations;

    public LocationMarkerOverlay(Activity activity, Context context, ImageView imageView, ArrayList<MapLocation> locations) {
        this.activity = activity;
        this.context = context;
        this.imageView = imageView;
        this.locations = locations;
    }

    public void draw() {
        Drawable image = imageView.getDrawable();
        if (image == null || image.getIntrinsicWidth() <= 0 || image.getIntrinsicHeight() <= 0) {
            return;
        }
        Bitmap marked = Bitmap.createBitmap(image.getIntrinsicWidth(), image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(marked);
        if (image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null) {
            canvas.drawBitmap(((BitmapDrawable) image).getBitmap(), null,
                    new android.graphics.Rect(0, 0, marked.getWidth(), marked.getHeight()), null);
        } else {
            // A copy is drawn, so the bounds of the drawable the view (or another view) shows stay.
            Drawable copy = image.getConstantState() != null ? image.getConstantState().newDrawable().mutate() : image;
            copy.setBounds(0, 0, marked.getWidth(), marked.getHeight());
            copy.draw(canvas);
        }

        int color = Color.parseColor(new GeneralHelper(context).getSavedString(AppConstants.eventColor));
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(color);
        fill.setAlpha(110);
        Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(Math.max(2f, marked.getWidth() / 300f));
        outline.setColor(color);

        for (MapLocation location : locations) {
            int[] rect = rectangleOf(location);
            if (rect == null) {
                continue;
            }
            float left = Math.min(rect[0], rect[2]);
            float top = Math.min(rect[1], rect[3]);
            float right = Math.max(rect[0], rect[2]);
            float bottom = Math.max(rect[1], rect[3]);
            canvas.drawRect(left, top, right, bottom, fill);
            canvas.drawRect(left, top, right, bottom, outline);
        }
        imageView.setImageDrawable(new BitmapDrawable(context.getResources(), marked));
    }

    /** The four numbers of the location's coordinates, or null when they are missing or malformed. */
    private static int[] rectangleOf(MapLocation location) {
        if (location == null || location.getCoordinates() == null) {
            return null;
        }
        String[] parts = location.getCoordinates().split(",");
        if (parts.length < 4) {
            return null;
        }
        try {
            int[] rect = new int[4];
            for (int i = 0; i < 4; i++) {
                rect[i] = Integer.parseInt(parts[i].trim());
            }
            return rect;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

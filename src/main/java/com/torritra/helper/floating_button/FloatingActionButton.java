/*
 * A horizontal row, built in code, that holds a text label followed by a 48dp round icon. The row
 * itself is clickable, so a tap anywhere on it counts. The icon's background is a single oval
 * drawable whose fill swaps between the normal and pressed colors as the row's pressed state
 * changes. The label stays hidden until it is given non-empty text.
 */
package com.torritra.helper.floating_button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One action of a {@link FloatingActionMenu}: a round icon button with a label beside it. The
 * whole row takes the click.
 */
public class FloatingActionButton extends LinearLayout {

    private final ImageView icon;
    private final TextView label;
    private final GradientDrawable circle = new GradientDrawable();
    private int colorNormal = Color.WHITE;
    private int colorPressed = Color.LTGRAY;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        setClickable(true);

        label = new TextView(context);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.WHITE);
        int pad = dp(6);
        label.setPadding(pad, pad / 2, pad, pad / 2);
        // Hidden at first, so a button with no label gives it no space.
        label.setVisibility(View.GONE);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.setMarginEnd(dp(12));
        addView(label, labelParams);

        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(colorNormal);
        icon = new ImageView(context);
        icon.setBackground(circle);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setPadding(dp(10), dp(10), dp(10), dp(10));
        addView(icon, new LayoutParams(dp(48), dp(48)));
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        // While the row is pressed the circle keeps the pressed color, and the new normal color
        // shows on release.
        circle.setColor(isPressed() ? colorPressed : colorNormal);
    }

    public void setColorPressed(int color) {
        // Not painted here; it shows at the next press.
        colorPressed = color;
    }

    public void setLabelText(String text) {
        label.setText(text);
        // Null or empty text hides the label again.
        label.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public String getLabelText() {
        return label.getText().toString();
    }

    public void setImageDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Keeps the circle's fill in step with the row's touch state, for presses anywhere on the
        // row.
        circle.setColor(pressed ? colorPressed : colorNormal);
    }

    private int dp(int value) {
        // Converts dp to whole pixels, truncating the fraction: 48 at density 2 gives 96.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

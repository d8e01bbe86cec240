/*
 * A vertical column, aligned to the bottom end, whose inflated children are the action buttons.
 * Its own round "+" button is appended after them once inflation ends, so it sits last, at the
 * bottom. A click on that button flips the state through setCollapsed, which shows or hides every
 * other child, swaps the button's fill between the normal and pressed colors, turns the plus by 45
 * degrees and notifies the listener. The menu starts collapsed, with all actions hidden.
 */
package com.torritra.helper.floating_button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A round menu button at the bottom end that shows its {@link FloatingActionButton} children
 * above it while expanded and hides them while collapsed (the start state).
 */
public class FloatingActionMenu extends LinearLayout {

    /** Hears the menu open and close. */
    public interface MenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    private final TextView menuButton;
    private final GradientDrawable circle = new GradientDrawable();
    private int colorNormal = Color.DKGRAY;
    private int colorPressed = Color.GRAY;
    private boolean expanded;
    private MenuUpdateListener listener;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.END);

        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(colorNormal);
        menuButton = new TextView(context);
        menuButton.setText("+");
        menuButton.setTextColor(Color.WHITE);
        menuButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        menuButton.setGravity(Gravity.CENTER);
        menuButton.setBackground(circle);
        // Passing the current expanded flag as the collapsed argument flips the state: when
        // expanded, the menu collapses, and otherwise it expands.
        menuButton.setOnClickListener(v -> setCollapsed(expanded));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 56dp in pixels. The button is square, with a quarter of that size as its top gap, so
        // 14dp.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(size, size);
        params.topMargin = size / 4;
        addView(menuButton, params);
        // Children inflated from XML start hidden, and showActions skips the menu button.
        showActions(false);
    }

    public void setMenuButtonColorNormal(int color) {
        colorNormal = color;
        circle.setColor(color);
    }

    public void setMenuButtonColorPressed(int color) {
        // Used as the fill while the menu is expanded, once it next opens.
        colorPressed = color;
    }

    public void setOnFloatingActionsMenuUpdateListener(MenuUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Collapses or expands the menu; the listener hears only a real change. */
    public void setCollapsed(boolean collapsed) {
        // The state already matches the request, for example collapsed true while not expanded, so
        // nothing changes and the listener is not called.
        if (expanded != collapsed) {
            return;
        }
        expanded = !collapsed;
        showActions(expanded);
        circle.setColor(expanded ? colorPressed : colorNormal);
        menuButton.setRotation(expanded ? 45 : 0);
        // With no listener set, the state and visuals still change.
        if (listener != null) {
            if (expanded) {
                listener.onMenuExpanded();
            } else {
                listener.onMenuCollapsed();
            }
        }
    }

    private void showActions(boolean show) {
        // Every child other than the menu button counts as an action.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton) {
                child.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }
}

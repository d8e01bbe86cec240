package com.torritra.notificationToast;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * An in-app notice: a layout shown over a screen's container for a while, at its top or bottom,
 * then taken away. make(container, layout) inflates it; getView() gives its views to fill.
 */
public class CustomToast {
    /** setPosition: at the top of the container, or at its bottom. */
    public static final int POSITION_TOP = 1;
    public static final int POSITION_BOTTOM = 2;
    /** setStyle: a light card with rounded corners, or the layout's own background. */
    public static final int STYLE_CARD = 1;

    private final ViewGroup container;
    private final View view;
    private int duration = 2000;
    private int position = POSITION_BOTTOM;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = this::dismiss;

    private CustomToast(ViewGroup container, View view) {
        this.container = container;
        this.view = view;
    }

    /** Inflates the layout for the container (a ViewGroup, or the screen's root around a view). */
    public static CustomToast make(View parent, int layoutResId) {
        ViewGroup container = parent instanceof ViewGroup ? (ViewGroup) parent : (ViewGroup) parent.getRootView();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, container, false);
        return new CustomToast(container, view);
    }

    public View getView() {
        return view;
    }

    /** How long it stays, in milliseconds. */
    public void setDuration(int durationMillis) {
        this.duration = durationMillis;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStyle(int style) {
        if (style == STYLE_CARD) {
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setCornerRadius(12 * view.getResources().getDisplayMetrics().density);
            view.setBackground(card);
        }
    }

    public void show() {
        if (view.getParent() != null) {
            return;
        }
        ViewGroup.LayoutParams params;
        boolean top = position == POSITION_TOP;
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relative.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            params = relative;
        } else if (container instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    top ? Gravity.TOP : Gravity.BOTTOM);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        container.addView(view, params);
        view.bringToFront();
        handler.postDelayed(dismiss, duration);
    }

    public void dismiss() {
        handler.removeCallbacks(dismiss);
        if (view.getParent() == container) {
            container.removeView(view);
        }
    }
}

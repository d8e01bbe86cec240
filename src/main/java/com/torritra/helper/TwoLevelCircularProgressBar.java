/*
 * A plain ProgressBar that each of its three constructors switches to indeterminate mode, so it
 * spins with no progress value to set, whether it is built in code or inflated from XML.
 */
package com.torritra.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round spinner laid over a picture while it loads (see ImageLoader).
 */
public class TwoLevelCircularProgressBar extends ProgressBar {

    public TwoLevelCircularProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public TwoLevelCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public TwoLevelCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}

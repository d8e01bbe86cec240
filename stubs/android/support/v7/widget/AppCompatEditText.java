/*
 * Stand-in for the support library's AppCompatEditText, the superclass of materialedittext's
 * MaterialEditText (a pre-androidx library): what the jetifier would do, it hands on to androidx's
 * AppCompatEditText, so the real MaterialEditText runs on the app's androidx AppCompat.
 */

package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatEditText extends androidx.appcompat.widget.AppCompatEditText {

    public AppCompatEditText(Context context) {
        super(context);
    }

    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

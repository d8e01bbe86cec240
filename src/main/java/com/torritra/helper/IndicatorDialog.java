/*
 * Shows a small spinner dialog whose image is tinted with the saved event colour and turns once
 * per second until stopped, with an optional message line. Unlike a full-screen loader, it uses
 * the default dialog theme, wraps its content, and reads the colour from saved preferences instead
 * of taking it as an argument. Views are bound only in onCreate on first show, so setMessage and
 * stopSpinner do nothing before then.
 */
package com.torritra.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.maicci.R;

public class IndicatorDialog extends Dialog {
    private ImageView imgView;
    private Context context;
    private RotateAnimation rotateAnimation, reverseRotateAnimation;
    private TextView txtMessage;
    /**
     * When true, onCreate asks for the soft keyboard to be shown along with the dialog.
     */
    private boolean adjustKeyboard = false;

    public IndicatorDialog(Context context, boolean adjustKeyboard) {
        super(context);
        this.context = context;
        this.adjustKeyboard = adjustKeyboard;
    }

    /**
     * Exceptions from the base cancel are swallowed, so stopSpinner still runs after it.
     */
    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {

        }
        stopSpinner();
    }

    public void stopSpinner() {
        if (imgView != null) {
            imgView.clearAnimation();
        }
    }

    /**
     * Text set before onCreate is not stored anywhere, so a message for the first show has to be
     * set after show().
     */
    public void setMessage(String msg) {
        if (txtMessage != null) {
            txtMessage.setText(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.prrogress_dialog_indicator);

        Window window = getWindow();
        // The status bar is handled as in a full-screen loader but without FLAG_FULLSCREEN. On API
        // 21 and 22 the bar keeps the login primary colour; from Marshmallow it is white with dark
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryLogin));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.WHITE);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

        }

        WindowManager.LayoutParams wlmp = window.getAttributes();
        // Only the state-visible mode is set here; there is no adjust-resize.
        if (adjustKeyboard) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        wlmp.gravity = Gravity.CENTER;
        wlmp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlmp);
        // Wrap-content sizing plus centre gravity keeps the dialog a small box in the middle of
        // the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgView = (ImageView) findViewById(R.id.imgView5);
        RelativeLayout linLayoutMain = findViewById(R.id.DialoglinLayMain);
        txtMessage = findViewById(R.id.txtMessage);
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseRotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE); //Repeat animation indefinitely
        rotateAnimation.setDuration(1000);

        // The saved event colour must be a string Color.parseColor accepts; otherwise this throws
        // and onCreate does not finish.
        imgView.setColorFilter(Color.parseColor(new GeneralHelper(getContext()).getSavedString(AppConstants.eventColor)));
        imgView.setAnimation(rotateAnimation);

        reverseRotateAnimation.setInterpolator(new LinearInterpolator());
        reverseRotateAnimation.setRepeatCount(Animation.INFINITE); //Repeat animation indefinitely
        reverseRotateAnimation.setDuration(1000);

        // The rotation repeats without end until stopSpinner clears it.
        imgView.startAnimation(rotateAnimation);
    }
}

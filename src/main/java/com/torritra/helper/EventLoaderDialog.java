/*
 * Shows a full-screen loading overlay for an event: a spinner and a message tinted with the
 * event's theme colour over a faint wash of that colour, plus the event's logo and name when a
 * logo file name is known. The constructor only stores its inputs. All views are found and styled
 * in onCreate, which the dialog runs on first show, so stopSpinner and cancel must cope with views
 * that are still null. The logo is fetched with Glide from a URL built from the event id and the
 * file name.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.maicci.R;

public class EventLoaderDialog extends Dialog {
    private ImageView loaderImage, ivEventLogo, ivBackgroundImage;
    private View viewEventLogo;
    private Context context;
    private RotateAnimation rotateAnimation, reverseRotateAnimation;
    private TextView messageText, tvEventName;
    private RelativeLayout mainLayout;
    private GeneralHelper generalHelper;
    private boolean adjustKeyboard = false;
    /**
     * themeColor is parsed with Color.parseColor several times in onCreate, so it must be a string
     * that method accepts, such as "#RRGGBB" or "#AARRGGBB"; anything else throws there.
     */
    private String themeColor, logoFileName, eventId, eventName;

    public EventLoaderDialog(Context context, boolean adjustKeyboard, boolean showLogo,
                             String eventId, String eventName, String logoFileName, String themeColor) {
        // The fullscreen no-title theme makes the dialog cover the whole screen, and setLayout
        // with MATCH_PARENT in onCreate keeps the window at that size.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.adjustKeyboard = adjustKeyboard;
        this.eventName = eventName;
        this.logoFileName = logoFileName;
        this.eventId = eventId;
        this.themeColor = themeColor;
    }

    /**
     * Any exception from the base cancel is caught and dropped, so stopSpinner still runs
     * afterwards.
     */
    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {

        }
        stopSpinner();
    }

    /**
     * loaderImage is bound only in onCreate, so on a dialog that was never shown this does
     * nothing; clearing the animation ends the endless rotation.
     */
    public void stopSpinner() {
        if (loaderImage != null) {
            loaderImage.clearAnimation();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.prrogress_dialog_indicator2);

        Window window = getWindow();
        // From Lollipop the status bar draws its own background and the layout extends under it.
        // The colour set here holds only on API 21 and 22, because the Marshmallow branch below
        // repeats the flags and then replaces it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryLogin));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // From Marshmallow the bar is white, and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives it dark
            // icons so they stay visible on white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.WHITE);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

        }

        WindowManager.LayoutParams wlmp = window.getAttributes();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // setSoftInputMode replaces the whole mode, so when adjustKeyboard is true the
        // adjust-resize mode set above is replaced by state-visible rather than combined with it.
        if (adjustKeyboard) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        wlmp.gravity = Gravity.CENTER;
        // The mask clears only FLAG_BLUR_BEHIND and leaves the other flags as they were; the
        // change takes effect when the attributes go back through setAttributes.
        wlmp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlmp);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (context != null) {
            generalHelper = new GeneralHelper(context);
            RelativeLayout relMain = findViewById(R.id.relMain);
            // This cast holds only when relMain's parent in the layout is a FrameLayout; otherwise
            // it throws.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relMain.getLayoutParams();
            // Pull the layout up under the status bar
            params.setMargins(0, -generalHelper.getStatusBarHeight(context), 0, 0);
        }

        loaderImage = findViewById(R.id.imgView5);
        ivBackgroundImage = findViewById(R.id.ivBackgroundImage);
        RelativeLayout linLayoutMain = findViewById(R.id.DialoglinLayMain);
        messageText = findViewById(R.id.txtMessage);
        // A pivot of 0.5, 0.5 relative to the view spins the image about its own centre. With a
        // linear interpolator, 1000 ms per turn and infinite repeats, it turns at a steady one
        // revolution per second until cleared.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseRotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A transparent window background with no dimming lets only the layout's own colours show,
        // including the theme wash set below.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE); //Repeat animation indefinitely
        rotateAnimation.setDuration(1000);

        loaderImage.setColorFilter(Color.parseColor(themeColor));
        loaderImage.setAnimation(rotateAnimation);

        reverseRotateAnimation.setInterpolator(new LinearInterpolator());
        reverseRotateAnimation.setRepeatCount(Animation.INFINITE); //Repeat animation indefinitely
        reverseRotateAnimation.setDuration(1000);

        loaderImage.startAnimation(rotateAnimation);
        ivEventLogo = findViewById(R.id.ivEventLogo);
        viewEventLogo = findViewById(R.id.viewEventLogo);
        tvEventName = findViewById(R.id.tvEventName);
        tvEventName.setTextColor(Color.parseColor(themeColor));
        messageText.setTextColor(Color.parseColor(themeColor));
        ivBackgroundImage.setColorFilter(Color.parseColor(themeColor));
        // The message wording depends on whether AppConstants.codeSecond matches a fixed code,
        // ignoring case.
        messageText.setText(AppConstants.codeSecond.equalsIgnoreCase("119952")
                ? "Loading group for you" : "Loading event for you");
        mainLayout = findViewById(R.id.linearMain);
        // Background is the theme colour at about 10% opacity
        if (themeColor.split("#") != null && themeColor.split("#")[1] != null) {
            // For example, "#FF5722" becomes "#1AFF5722". 0x1A is 26 of 255, about 10% alpha. A
            // colour that already has an alpha byte gives its last six hex digits.
            String color = "#" + "1A" + themeColor.substring(themeColor.length() - 6);
            mainLayout.setBackgroundColor(Color.parseColor(color));
        }
        // When the saved event id matches AppConstants.codeFirst, the logo file name passed in is
        // replaced by the saved main event logo before the URL is built.
        if (new GeneralHelper(context).getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
            logoFileName = new GeneralHelper(context).getSavedString(AppConstants.eventLogoMain);
        }
        // For example, eventId "12" and logoFileName "logo.png" give AppConstants.logoUrl followed
        // by "12/300/logo.png".
        String url = AppConstants.logoUrl + eventId + "/300/" + logoFileName;
        System.out.println("Something with event logo on loader -- " + url);

        // An empty file name hides both the logo and its companion view. The event name is set
        // only in the other branch, so with no logo it keeps whatever the layout gives it.
        if (logoFileName.equalsIgnoreCase("")) {
            ivEventLogo.setVisibility(View.GONE);
            viewEventLogo.setVisibility(View.GONE);
        } else {
            ivEventLogo.setVisibility(View.VISIBLE);
            viewEventLogo.setVisibility(View.VISIBLE);
            // Corners are rounded by one pixel, and the launcher icon shows until the image
            // arrives. Skipping the memory cache while keeping the disk cache means each load
            // decodes again from disk rather than reusing a bitmap held in memory.
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new RoundedCorners(1))
                    .placeholder(R.mipmap.ic_launcher)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // Glide.with(context) ties the request to that context's lifecycle.
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(ivEventLogo);

            tvEventName.setText(eventName);
        }
    }
}

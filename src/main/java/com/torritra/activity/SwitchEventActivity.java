/*
 * Displays a full-screen loading screen with a spinning image, the event logo, the event name text
 * and a loading message, all tinted with the event colour. onCreate reads the optional "logo" and
 * "eventColor" extras, styles the window and status bar, then calls setupViews, which can replace
 * both values with saved settings before drawing. A static reference to the live instance lets
 * other screens call finishIfRunning to close it once loading ends. That call only finishes the
 * screen when a running task's base activity is this class, and onDestroy clears the reference.
 */
package com.torritra.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;

/**
 * Shows a loading indicator while an event or group is being loaded.
 */
public class SwitchEventActivity extends AppCompatActivity {
    /**
     * Application context, not the activity; it is shared by the helper, resource lookups and
     * Glide.
     */
    private Context context;
    private GeneralHelper helper;
    /**
     * Built in setupViews: rotateAnimation turns from 0 to 360 degrees about the view centre, once
     * per second, without end.
     */
    private RotateAnimation rotateAnimation, reverseRotateAnimation;

    private RelativeLayout mainLayout;
    private ImageView backgroundImage, eventLogo, spinnerImage;
    private TextView eventNameText, messageText;

    /**
     * These default to empty strings. An empty eventColor later skips every tint step, and an
     * empty logoUrl hides the logo view.
     */
    private String eventName = "", logoUrl = "", imageBase = "", eventColor = "";

    /**
     * Holds the most recently created instance so finishIfRunning can close this screen from
     * elsewhere. onCreate sets it, and finishIfRunning or onDestroy clears it.
     */
    private static Activity activityInstance = null;
    /**
     * Set in every onCreate. While it is null, isActivityRunning returns false, so finishIfRunning
     * does nothing before the first creation.
     */
    private static ActivityManager activityManager = null;

    /**
     * @param activityClass Pass the activity which you want to check running status
     * @return whether a running task has that activity as its base activity
     */
    private static Boolean isActivityRunning(Class activityClass) {
        if (activityManager != null) {
            // Walks every running task and compares this class's canonical name with the class
            // name of the task's base activity, ignoring case. Only base activities are compared,
            // so an instance stacked above another activity in the same task does not match.
            for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(Integer.MAX_VALUE))
                if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                    return true;
        }
        return false;
    }

    // Finishes the last created instance of this screen if it is still running
    public static void finishIfRunning() {
        // Both conditions must hold: an instance was created and not yet cleared, and some running
        // task is based on this screen.
        if (activityInstance != null && isActivityRunning(SwitchEventActivity.class)) {
            activityInstance.finish();
            // Cleared so that a repeated call does nothing.
            activityInstance = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prrogress_dialog_indicator2);
        // Published first, so finishIfRunning can reach this instance as soon as creation starts.
        activityInstance = SwitchEventActivity.this;
        context = getApplicationContext();
        helper = new GeneralHelper(context);
        activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        Bundle bd = getIntent().getExtras();

        if (bd != null) {
            // Extras replace the defaults only when present and non-empty. setupViews may still
            // override them with saved values for the codeFirst event.
            if (bd.get("logo") != null && !bd.getString("logo", "").isEmpty()) {
                logoUrl = bd.getString("logo", "");
            }

            if (bd.get("eventColor") != null && !bd.getString("eventColor", "").isEmpty()) {
                eventColor = bd.getString("eventColor", "");
            }
        }
        Window window = this.getWindow();
        // From Lollipop on, the window goes full screen with a coloured status bar. From M on, the
        // same flags are applied again with a white bar and dark status icons, so the white
        // setting is what shows there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryLogin));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.WHITE);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        RelativeLayout relMain = (RelativeLayout) findViewById(R.id.relMain);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) relMain.getLayoutParams();
        // A negative top margin equal to the status bar height pulls the layout up under the bar.
        // For example, a 24 px bar gives a margin of -24 px.
        params.setMargins(0, -helper.getStatusBarHeight(context), 0, 0);
        setupViews();
    }

    public void setupViews() {
        // The saved organizer id becomes a path segment of the logo URL, and the saved event id is
        // what the event name text shows.
        imageBase = helper.getSavedString(AppConstants.organizerId);
        eventName = helper.getSavedString(AppConstants.eventId);

        // When the saved event id equals AppConstants.codeFirst, the saved main colour and logo
        // replace whatever the intent extras supplied.
        if (new GeneralHelper(context).getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
            eventColor = helper.getSavedString(AppConstants.eventColorMain);
        }
        if (new GeneralHelper(context).getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
            logoUrl = helper.getSavedString(AppConstants.eventLogoMain);
        }

        spinnerImage = (ImageView) findViewById(R.id.imgView5);
        backgroundImage = (ImageView) findViewById(R.id.ivBackgroundImage);
        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.DialoglinLayMain);
        messageText = (TextView) findViewById(R.id.txtMessage);
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseRotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // The message depends only on the constant codeSecond, not on the extras or the saved ids.
        if (AppConstants.codeSecond.equalsIgnoreCase("119952")) {
            messageText.setText("Loading group for you");
        } else {
            messageText.setText("Loading event for you");
        }

        // With a transparent background and no dimming, the window shows nothing behind the layout
        // except what lies underneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        // A non-empty eventColor must parse as a colour string at this point. An empty one
        // leaves the default colours in place.
        if (eventColor != null && !eventColor.isEmpty()) {
            spinnerImage.setColorFilter(Color.parseColor(eventColor));
        }
        spinnerImage.setAnimation(rotateAnimation);
        reverseRotateAnimation.setInterpolator(new LinearInterpolator());
        reverseRotateAnimation.setRepeatCount(Animation.INFINITE);
        reverseRotateAnimation.setDuration(1000);
        spinnerImage.startAnimation(rotateAnimation);

        eventLogo = (ImageView) findViewById(R.id.ivEventLogo);
        eventNameText = (TextView) findViewById(R.id.tvEventName);
        if (eventColor != null && !eventColor.isEmpty()) {
            eventNameText.setTextColor(Color.parseColor(eventColor));

            messageText.setTextColor(Color.parseColor(eventColor));
            backgroundImage.setColorFilter(Color.parseColor(eventColor));
        }

        mainLayout = (RelativeLayout) findViewById(R.id.linearMain);
        // The tint keeps only the last six characters as RRGGBB. For example, '#FF3366' and
        // '#80FF3366' both become '#1AFF3366'.
        if (eventColor != null && !eventColor.isEmpty() && eventColor.split("#") != null && eventColor.split("#")[1] != null) {
            // event colour with a 0x1A alpha as a light background tint
            String tintColor = "#1A" + eventColor.substring(eventColor.length() - 6);
            mainLayout.setBackgroundColor(Color.parseColor(tintColor));
        }

        String logoThumb;
        // The same codeFirst override as at the top of setupViews, so the saved main logo wins
        // here too.
        if (new GeneralHelper(context).getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
            logoUrl = new GeneralHelper(context).getSavedString(AppConstants.eventLogoMain);
        }
        if (logoUrl != null && !logoUrl.isEmpty()) {
            // Joins the logo base, the organizer id, a fixed '300' segment and the file name. For
            // example, organizer 42 with logo 'a.png' gives base + '42/300/a.png'.
            logoThumb = AppConstants.logoUrl + imageBase + "/" + "300" + "/" + logoUrl;
        } else {
            logoThumb = "";
        }
        // An empty URL hides the logo view entirely instead of showing the placeholder.
        if (logoThumb != null && logoThumb.equalsIgnoreCase("")) {
            eventLogo.setVisibility(View.GONE);
        } else {
            eventLogo.setVisibility(View.VISIBLE);
            // Glide bypasses the memory cache but caches both source and transformed images on
            // disk, and it shows the launcher icon until the image loads.
            Glide.with(context).load(logoThumb)
                    .apply(new RequestOptions()
                            .transform(new RoundedCorners(1)).placeholder(R.mipmap.ic_launcher)
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(eventLogo);
        }
        eventNameText.setText(eventName);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points at this instance, so destroying an older instance does
        // not drop a newer one created since.
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

}

/*
 * Shows one scratch card whose hidden side, a winner or lost image plus a message, is set from the
 * intent extras "willwin" and "message" before any scratching. The first touch made while the
 * network is available removes the touch listener and installs a reveal listener on the
 * ScratchView. The first positive scratch percentage hides the title, asks the static
 * ScratchCardFragment.currentInstance to show loading, and calls saveScratchCard. A full reveal
 * fades the overlay and then reveals it. saveScratchCard either forwards the result to the
 * fragment or hides loading and clears revealHandled, so a later percent change saves again.
 */
package com.torritra.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.fragment.ScratchCardFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

public class ScratchCardSingleActivity extends AppCompatActivity {

    private GeneralHelper helper;
    private Context context;
    private Activity activity;
    private Toolbar toolbar;
    private String themeColor;
    private TextView tvToolbarTitle, scratchCard_title, message_text;
    private Typeface typeface;
    private CardView card_view;

    private ScratchView scratch_view;


    /**
     * Stays false unless the "willwin" key is present, so a missing extra shows the lost image.
     */
    private boolean willWin = false ;
    /**
     * Replaced only by a non-empty "message" extra; the same text is shown in tvMessage and later
     * passed to the fragment.
     */
    private String message = "" ;

    private ImageView imgWinner ;
    // Set once scratching starts so the result is saved only once
    private boolean revealHandled = false;
    private ApiClient2 apiClient2 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The application context feeds the helper, the network checks and ApiClient2, while
        // activity is kept for view lookups, toasts and the post request.
        context = this.getApplicationContext();
        helper = new GeneralHelper(context);

        // Runs before setContentView, so the layout is inflated after the locale call.
        helper.applyLanguageLocale(this, this);

        setContentView(R.layout.activity_scratch_card_single);


        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);

        apiClient2 = new ApiClient2(context);
        Bundle b = getIntent().getExtras();
        if(b!=null)
        {
            // b.get(...) tests only that the key exists; getBoolean still falls back to false if
            // the stored value is not a boolean.
            if(b.get("willwin")!=null)
            {
                willWin = b.getBoolean("willwin", false);
            }

            // An empty string is treated like a missing extra, so message keeps its empty default.
            if(b.get("message")!=null && !b.getString("message", "").isEmpty())
            {
                message = b.getString("message", "");
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Status bar takes the event color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for other strings.
                window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

        themeColor = helper.getSavedString(AppConstants.eventColor);
        toolbar = (Toolbar) findViewById(R.id.toolbar_filter);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));

        tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tvToolbarTitle.setText(getResources().getString(R.string.scratch_card));
        tvToolbarTitle.setTypeface(typeface);

        LinearLayout linearScratchReveal = findViewById(R.id.linearScratchReveal);

        scratchCard_title = findViewById(R.id.tvScratchCardTitle);
        card_view = findViewById(R.id.card_view);
        message_text = findViewById(R.id.tvMessage);
        imgWinner = findViewById(R.id.imgWinner);

        scratch_view = findViewById(R.id.scratch_view);

        scratchCard_title.setTypeface(typeface);
        message_text.setTypeface(typeface);
        tvToolbarTitle.setTypeface(typeface);

        // The getSupportActionBar() calls below depend on this toolbar being installed first.
        this.setSupportActionBar(toolbar);


        // The image is chosen now, so it already lies under the scratch overlay before the user
        // scratches.
        if(willWin )
        {
            imgWinner.setImageResource(R.drawable.scratch_card_winner);
        }
        else
        {
            imgWinner.setImageResource(R.drawable.scratch_card_lost);
        }

        message_text.setText(message);

        Drawable arrow = this.getResources().getDrawable(R.drawable.ic_arrow_back);
        // SRC_IN keeps the arrow's shape and replaces its colour with white.
        arrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(arrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish() so the closing uses the slide_close animation
                // instead of the default one.
                ScratchCardSingleActivity.this.overridePendingTransition(R.anim.still, R.anim.slide_close);

            }
        });

        card_view.setClickable(true);
        card_view.setFocusable(true);
        card_view.setFocusableInTouchMode(true);
        // This listener gates scratching on connectivity; until a touch happens with the network
        // available, the reveal listener is never attached.
        scratch_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {



                // With no network, a toast is shown and this listener stays in place, so every
                // later touch checks the network again.
                if (NetworkUtils.isNetworkAvailable(context))
                {

                    // Clearing the listener makes this block run once, so only one reveal listener
                    // is ever installed.
                    scratch_view.setOnTouchListener(null);

                    scratch_view.setRevealListener(new ScratchView.IRevealListener() {
                        @Override
                        public void onRevealed(ScratchView scratchView) {
                            // Animates alpha from 1 (opaque) to 0 (invisible) over 750 ms,
                            // uncovering the result underneath.
                            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(scratchView, "alpha", 1f, 0f);
                            fadeOut.setDuration(750);
                            fadeOut.start();

                            final Handler handler = new Handler();
                            // The 800 ms delay starts together with the 750 ms fade, so
                            // scratchView.reveal() runs just after the fade ends.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scratchView.reveal();

                                }
                            }, 800);



                        }


                        @Override
                        public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
                            // Any scratch at all, even a tiny first stroke, counts, so the save
                            // starts as soon as scratching begins rather than at full reveal.
                            if(percent>0) {


                                scratchCard_title.setVisibility(View.GONE);

                                if(!revealHandled)
                                {
                                    revealHandled = true;
                                    // If no fragment instance exists, no loading indicator is
                                    // shown but the save still runs.
                                    if(ScratchCardFragment.currentInstance!=null)
                                    {
                                        ScratchCardFragment.currentInstance.showLoading();
                                    }
                                    saveScratchCard();
                                }



                            }


                        }
                    });
                }
                else
                {
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showToast(viewGroup, "No internet connection");
                }

                // Returning true consumes this first event, so it never reaches the ScratchView's
                // own touch handling; later events do, because the listener has been removed.
                return true;
            }
        });




    }

    /**
     * Posts the scratch result if the network is available. On a status-200 response the fragment
     * receives willWin and message. Any other response, an error, or no network reports
     * hideLoading instead.
     */
    public void saveScratchCard()
    {
        // Checked again because time may pass between the first touch and the first scratch.
        if (NetworkUtils.isNetworkAvailable(context))
        {
            // The body is built from the helper alone; willWin and message are not sent in this
            // request.
            apiClient2.postRequest(activity, "save_scratch_card_response",
                    new BodyParameterClass(helper), new ApiCallback() {
                        @Override
                        public void onSuccess(MainResponse mainResponse) {
                            // A null response or any status other than 200 takes the failure path
                            // below.
                            if (mainResponse != null && mainResponse.getStatus() == 200)
                            {
                                if(ScratchCardFragment.currentInstance!=null)
                                {
                                    // The values passed on are the intent extras read in onCreate,
                                    // not data from the response.
                                    ScratchCardFragment.currentInstance.showScratchResult(willWin, message);
                                }
                            }
                            else
                            {
                                // Resetting the flag lets the next percent change call
                                // saveScratchCard again, which acts as a retry.
                                revealHandled = false;
                                if(ScratchCardFragment.currentInstance!=null)
                                {
                                    ScratchCardFragment.currentInstance.hideLoading();
                                }
                            }
                        }


                        @Override
                        public void onFailure(String error) {
                            revealHandled = false;
                            if(ScratchCardFragment.currentInstance!=null)
                            {
                                ScratchCardFragment.currentInstance.hideLoading();
                            }
                            // The toast is anchored to the first child of the content view, which
                            // is the root of the inflated layout.
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            helper.showToast(viewGroup, "Something went wrong");

                        }
                    });
        }
        else
        {
            // Same reset and hideLoading as on an API failure, so a scratch made after the
            // connection returns can save again.
            revealHandled = false;
            if(ScratchCardFragment.currentInstance!=null)
            {
                ScratchCardFragment.currentInstance.hideLoading();
            }
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showToast(viewGroup, "No internet connection");
        }

    }

}

/*
 * Shows a searchable list of time zones and reports the chosen one to ArrivalDetailForm's current
 * instance when Done is pressed. onCreate reads the accent colour and any preselected zone from
 * the intent, then initViews sets up the toolbar and starts a background task that builds the
 * deduplicated zone list. The TimeZoneAdapter is created only when that task finishes, so search
 * text typed earlier is ignored by the adapter null checks. Expanding the search item turns the
 * toolbar white with a reveal animation, and collapsing it animates back to the accent colour.
 */
package com.torritra.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.profile.fields.TimeZoneAdapter;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;

import java.util.ArrayList;
import java.util.TimeZone;

import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

public class TimeZoneSelectionActivity extends AppCompatActivity implements View.OnClickListener, SearchView.OnQueryTextListener{

    private GeneralHelper helper;
    private Toolbar toolbar;
    private Typeface typeface;
    private Button doneButton;
    private RelativeLayout filterDetailLayout;
    private TextView titleView;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;
    private TimeZoneAdapter adapter;
    private LinearLayout noResultLayout;
    private MenuItem searchMenuItem;
    /**
     * Public, so code holding this activity can change it. It starts empty, is overwritten by the
     * "selectedTimeZone" extra, is given to the adapter as the initial choice, and is the value
     * onClick reports.
     */
    public String selectedTimeZone = "";
    private int accentColor;
    private String title = "";
    /**
     * Replaced on the background thread in doInBackground and read on the main thread in
     * onPostExecute, which AsyncTask runs after the background work completes.
     */
    private ArrayList<String> timeZones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(getApplicationContext());
        helper.applyLanguageLocale(this,this);
        setContentView(R.layout.activity_filter_detail);
        // Reset before the extras are read, so an intent without the key leaves an empty selection
        // rather than a value from earlier.
        selectedTimeZone = "";
        typeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        // Color.parseColor throws IllegalArgumentException if the saved string is not a colour it
        // can parse, such as "#RRGGBB", so the saved value must be set before this screen opens.
        accentColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        int primaryClrInt = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        System.out.println("Activity Created");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // A transparent status bar with layout-fullscreen flags lets the accent toolbar
                // draw behind the status bar.
                window.setStatusBarColor(getApplicationContext().getResources().getColor(android.R.color.transparent));
                window.getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        filterDetailLayout = (RelativeLayout) findViewById(R.id.relFilterDetail);
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) filterDetailLayout.getLayoutParams());
        // Shifts the whole layout up by the status bar height through a negative top margin on its
        // FrameLayout params.
        layoutParams.setMargins(0, -helper.getStatusBarHeight(getApplicationContext()), 0, 0);
        // Both null checks let the screen open with no extras, keeping the empty selection.
        if (getIntent()!=null &&getIntent().getExtras()!=null){
            if (getIntent().getExtras().containsKey("selectedTimeZone")){
                selectedTimeZone = getIntent().getExtras().getString("selectedTimeZone");
            }
        }
        title = "Select Timezone";
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_filter);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText(title);
        titleView.setTypeface(typeface);
        recyclerView = (RecyclerView) findViewById(R.id.rvFilterList);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeFilter);
        doneButton = (Button) findViewById(R.id.btnDoneAdvanceFilter);
        noResultLayout = (LinearLayout) findViewById(R.id.lin_no_search_result_found);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        doneButton.setOnClickListener(this);
        doneButton.setBackgroundColor(accentColor);
        setSupportActionBar(toolbar);
        // Disabled so the pull gesture never triggers a refresh; the list is loaded once below.
        swipeRefresh.setEnabled(false);
        toolbar.setBackgroundColor(accentColor);
        Drawable resDrawable = getResources().getDrawable(R.drawable.ic_arrow_back);
        // SRC_IN with opaque white repaints the arrow's opaque pixels white so it stands out on
        // the accent toolbar.
        resDrawable.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(resDrawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeZoneSelectionActivity.this.finish();
                // Same exit transition that the Done button uses.
                overridePendingTransition(R.anim.still,R.anim.slide_close);
            }
        });
        progressBar.getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        recyclerView.setHasFixedSize(true);
        // A grid with a span count of 1 lays items out as a single vertical column.
        layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        (new AsyncTask()
        {
            // Runs off the main thread, so the list building in getAvailableTimeZones does not
            // block the UI.
            protected Object doInBackground(Object aobj[])
            {
                timeZones = getAvailableTimeZones();
                return null;
            }

            // Runs on the main thread once loading ends. The adapter also receives the
            // empty-result layout and the Done button.
            protected void onPostExecute(Object obj)
            {
                super.onPostExecute(obj);
                adapter = new TimeZoneAdapter(TimeZoneSelectionActivity.this, TimeZoneSelectionActivity.this, noResultLayout, doneButton, timeZones, selectedTimeZone);
                recyclerView.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);
            }

            // Shows the spinner before the background work starts; onPostExecute hides it again.
            protected void onPreExecute()
            {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }
        }).execute();
    }

    /**
     * Layout direction 1 is View.LAYOUT_DIRECTION_RTL. Before API 17 there is no layout direction,
     * so left-to-right is assumed.
     */
    private boolean isLayoutRtl(Resources resources) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return resources.getConfiguration().getLayoutDirection() == 1;
        return false;
    }

    /**
     * Items are compared by reference, so only that exact MenuItem keeps its visibility.
     */
    private void setOtherMenuItemsVisible(Menu menu, MenuItem exception, boolean visibility) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem != exception) {
                menuItem.setVisible(visibility);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_detail, menu);
        searchMenuItem = menu.findItem(R.id.filter_attendee_search);
        SearchView s = (SearchView) searchMenuItem.getActionView();
        Drawable changeDrawable = searchMenuItem.getIcon();
        // Tinted white to match the back arrow on the coloured toolbar.
        changeDrawable.setColorFilter(0xffffffff,PorterDuff.Mode.SRC_IN);
        s.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While search is open the indicator becomes a forward arrow, left untinted,
                // unlike the back arrow.
                Drawable resDrawable = getResources().getDrawable(R.drawable.ic_arrow_forward);
                getSupportActionBar().setHomeAsUpIndicator(resDrawable);
            }
        });

        s.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Drawable resDrawable = getResources().getDrawable(R.drawable.ic_arrow_back);
                resDrawable.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
                getSupportActionBar().setHomeAsUpIndicator(resDrawable);
                // Returning false lets SearchView carry out its own close handling.
                return false;
            }
        });

        s.setOnQueryTextListener(this);
        s.setQueryHint("Search Timezone");
        // The inner text field of the appcompat SearchView, found by appcompat's own view id;
        // setTextSize(17) is in sp units.
        final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) s.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(getResources().getColor(R.color.textPrimaryDark));
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.textLight1));
        searchAutoComplete.setTextSize(17);

        // On expand, every other menu item is hidden and the white toolbar is revealed, accounting
        // for one icon plus the overflow width.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                setOtherMenuItemsVisible(menu, searchMenuItem, false);
                animateToolbar(1, true, true);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // The back arrow is restored and the toolbar animated back only while the item
                // still reports itself expanded.
                if (searchMenuItem.isActionViewExpanded()) {
                    Drawable resDrawable = getResources().getDrawable(R.drawable.ic_arrow_back);
                    resDrawable.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
                    getSupportActionBar().setHomeAsUpIndicator(resDrawable);
                    animateToolbar(1, false, false);
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Resolves every ID from TimeZone.getAvailableIDs through getTimeZone and keeps only the first
     * occurrence of each resulting ID. For example, if two entries resolve to the same ID, only
     * the first is added. The contains check is a linear scan, so the loop costs roughly n²
     * comparisons.
     */
    public ArrayList<String> getAvailableTimeZones() {
        String[] aszTimeZones = TimeZone.getAvailableIDs();
        ArrayList<String> newTimeZones = new ArrayList<>();
        for (int i = 0; i < aszTimeZones.length; i++) {
            if (!newTimeZones.contains(TimeZone.getTimeZone(aszTimeZones[i]).getID())) {
                newTimeZones.add(TimeZone.getTimeZone(aszTimeZones[i]).getID());
                // Prints each ID that is kept, together with its index in the source array.
                System.out.println("Time zone " + i + " = " + TimeZone.getTimeZone(aszTimeZones[i]).getID());
            }
        }
        return newTimeZones;
    }

    /**
     * Turns the toolbar white at once. isAnimate true reveals it; false hides it and puts the
     * accent colour back at the end. hasOverflow only decides whether the overflow width is
     * subtracted from the centre.
     */
    public void animateToolbar(final int numberOfMenuIcon, boolean hasOverflow, boolean isAnimate) {

        // Set before either branch, so the toolbar is white during both the reveal and the hide
        // animations.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));

        // Horizontal centre of the circular reveal, measured from the toolbar's start edge
        int width = toolbar.getWidth() - (hasOverflow ? getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) - getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon / 2;

        // Multiplication and division bind tighter than subtraction, so only the icon width is
        // halved. Example with a 1080 px toolbar, 108 px overflow and 144 px icon, one icon and
        // overflow: 1080 - 108 - 144*1/2 = 900.
        if(isAnimate) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before Lollipop there is no circular reveal, so the toolbar slides down from one
                // toolbar height above over 220 ms.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -toolbar.getHeight(), 0);
                translateAnimation.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(translateAnimation);
            } else {
                int cx = width;
                int cy = toolbar.getHeight() / 2;
                // In RTL the centre is mirrored from the other edge. The circle grows from radius
                // 0 to cx, the centre's distance from the start edge.
                Animator anim = ViewAnimationUtils.createCircularReveal(toolbar, isLayoutRtl(getResources()) ? toolbar.getWidth() - cx : cx, cy, 0, cx);
                anim.setDuration(250);
                anim.start();
            }
        }
        else
        {
            // Pre-Lollipop hide: fade out and slide up together. The set shares one interpolator
            // and applies its 220 ms duration to both children.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -toolbar.getHeight());
                AnimationSet a = new AnimationSet(true);
                a.addAnimation(alphaAnimation);
                a.addAnimation(translateAnimation);

                a.setDuration(220);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The accent colour returns only when the animation ends, so the toolbar
                        // stays white while it plays.
                        toolbar.setBackgroundColor(accentColor);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                toolbar.startAnimation(a);
            } else {
                int cx = width;
                int cy = toolbar.getHeight() / 2;
                // The reverse reveal shrinks the circle from radius cx to 0 at the same centre.
                Animator anim = ViewAnimationUtils.createCircularReveal(toolbar, isLayoutRtl(getResources()) ? toolbar.getWidth() - cx : cx, cy, cx, 0);

                anim.setDuration(250);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        toolbar.setBackgroundColor(accentColor);

                    }
                });

                anim.start();
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (adapter != null){
            // The adapter's Filter runs asynchronously and updates the list when filtering
            // completes.
            adapter.getFilter().filter(query);
        }
        // Returning false leaves SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (adapter != null){
            // Filters on every keystroke, so the list tracks the query as it is typed.
            adapter.getFilter().filter(newText);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnDoneAdvanceFilter:
                // super.onBackPressed finishes the activity, and the code after it still runs in
                // this call because finishing is only scheduled.
                super.onBackPressed();
                overridePendingTransition(R.anim.still,R.anim.slide_close);
                System.out.println("selected screen -- "+title);
                System.out.println("Something with country data -- "+selectedTimeZone);
                // currentInstance is a static reference; when it is null the choice is dropped
                // without notice.
                if (ArrivalDetailForm.currentInstance!=null)
                    ArrivalDetailForm.currentInstance.onTimeZoneSelected(selectedTimeZone);
                break;
        }
    }
}

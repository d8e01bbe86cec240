/*
 * Shows a list screen titled by the "type" extra and gives it a search action in the toolbar.
 * onCreate reads the country names from the country_code.json asset, through readCountryJson and
 * loadCountries, into both a list and an array. Expanding or collapsing the search item hides or
 * shows the other menu items and calls animateToolbar. On API 21 and up, animateToolbar plays a
 * circular reveal or conceal; on older versions it plays a slide or a fade. The toolbar turns
 * white for the animation and goes back to the saved event color, cached in toolbarColor during
 * onCreate, when the hide animation ends.
 */
package com.torritra.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import com.torritra.helper.CustomGridLayoutManager;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditProfileDetails extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView titleView;

    private GeneralHelper helper;

    private MenuItem searchItem;
    private RecyclerView recyclerView;
    private CustomGridLayoutManager layoutManager;

    private ArrayList<String> countries;
    private String[] countryArray;
    private String dataType;

    /**
     * Cached once in onCreate; both hide-animation end listeners read it to undo the white
     * background that animateToolbar sets.
     */
    private String toolbarColor;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    /**
     * Sets the toolbar white, then animates it in when show is true or out when it is false;
     * itemCount and hasSearchItem only shape the circle on API 21 and up.
     */
    public void animateToolbar(int itemCount, boolean hasSearchItem, boolean show) {
        toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));

        if (show) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                // Before API 21 the toolbar slides down from one toolbar height above its place to
                // its place over 220 ms.
                TranslateAnimation slideInAnimation = new TranslateAnimation(0, 0, -toolbar.getHeight(), 0);
                slideInAnimation.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(slideInAnimation);
            } else {
                int radius = toolbar.getWidth();

                int iconWidth = hasSearchItem ? getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0;
                // Only the action-button term is halved: with width 1080, iconWidth 36, action
                // width 48 and itemCount 1, radius is 1080 - 36 - 24 = 1020.
                radius = radius - iconWidth - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * itemCount) / 2;
                // In right-to-left layouts the center is mirrored; with the numbers above, cx
                // becomes 1080 - 1020 = 60.
                int cx = isLayoutRtl(getResources()) ? toolbar.getWidth() - radius : radius;

                // Circular reveal whose radius grows from 0
                Animator viewAnimator = ViewAnimationUtils.createCircularReveal(toolbar, cx, toolbar.getHeight() / 2, 0, radius);

                viewAnimator.setDuration(250);
                viewAnimator.start();
            }

        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                // AnimationSet(true) makes the fade to transparent and the upward slide share one
                // interpolator and one 220 ms duration.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                TranslateAnimation slideOutAnimation = new TranslateAnimation(0, 0, 0, -toolbar.getHeight());

                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(slideOutAnimation);

                animationSet.setDuration(220);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Restores the event color only after the hide finishes, so the white
                        // background is visible for the whole animation.
                        toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                toolbar.startAnimation(animationSet);

            } else {
                // Reverse approach: a circular conceal whose radius shrinks back to 0

                int radius = toolbar.getWidth();

                // Same radius formula as the reveal; the collapse caller passes hasSearchItem
                // false, so this circle is larger than the reveal by the overflow width.
                int iconWidth = hasSearchItem ? getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0;
                radius = radius - iconWidth - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * itemCount) / 2;
                int cx = isLayoutRtl(getResources()) ? toolbar.getWidth() - radius : radius;
                // Start and end radii are swapped compared with the reveal, so the circle shrinks
                // to nothing.
                Animator viewAnimator = ViewAnimationUtils.createCircularReveal(toolbar, cx, toolbar.getHeight() / 2, radius, 0);
                viewAnimator.setDuration(250);
                viewAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // Puts the saved event color back once the conceal has finished.
                        toolbar.setBackgroundColor(Color.parseColor(toolbarColor));

                    }
                });
                viewAnimator.start();
            }
        }
    }

    /**
     * Layout direction can only be queried from API 17; on older versions this always reports
     * left-to-right.
     */
    private boolean isLayoutRtl(Resources resources) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return resources.getConfiguration().getLayoutDirection() ==
                    View.LAYOUT_DIRECTION_RTL;
        } else
            return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        helper = new GeneralHelper(EditProfileDetails.this);
        helper.applyLanguageLocale(this, EditProfileDetails.this);

        setContentView(R.layout.activity_edit_profile_details);

        // Read before any menu callback can run, so the animation listeners always find a value
        // here.
        toolbarColor = helper.getSavedString(AppConstants.eventColor);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Unlike the edit-profile host screen, this one makes the status bar transparent
                // rather than using the event color.
                w.setStatusBarColor(getResources().getColor(android.R.color.transparent));

                View decorViews = getWindow().getDecorView();
                int uiOptionss = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorViews.setSystemUiVisibility(uiOptionss);
            }

        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back arrow is swapped for a forward arrow while search is open, and the toolbar
        // navigation click below always calls onBackPressed.
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titleView = toolbar.findViewById(R.id.toolbar_title);
        recyclerView = findViewById(R.id.rvIntrests);
        // A single-column grid, which makes the list read as a vertical list.
        layoutManager = new CustomGridLayoutManager(this, 1);

        countries = loadCountries();
        // The array copy keeps the list's order and size; an empty list gives a zero-length array.
        countryArray = new String[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            countryArray[i] = countries.get(i);
        }

        // The title and layout manager are set only when a "type" extra is present; the title
        // shows the raw extra text.
        if (getIntent().getExtras() != null) {

            if (getIntent().hasExtra("type")) {
                dataType = getIntent().getStringExtra("type");
                System.out.println("Data Type: " + dataType);
                titleView.setText(dataType);

                if (dataType.equalsIgnoreCase("Country")) {
                } else if (dataType.equalsIgnoreCase("Looking For")) {
                } else if (dataType.equalsIgnoreCase("Offering")) {
                } else if (dataType.equalsIgnoreCase("Industry")) {
                } else if (dataType.equalsIgnoreCase("Interests")) {
                }

                recyclerView.setLayoutManager(layoutManager);

            }
        }



    }

    /**
     * Compares items by reference, so only that exact search item keeps its visibility.
     */
    private void setOtherItemsVisible(Menu menu, MenuItem excludedItem, boolean isVisible) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item != excludedItem)
                item.setVisible(isVisible);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_attendee, menu);

        searchItem = menu.findItem(R.id.search_attendee);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // Tints the search icon white so it stands out on the colored toolbar.
        searchItem.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_forward));
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));
                // Returning false lets SearchView carry out its own close behavior after the
                // indicator is reset.
                return false;
            }
        });

        searchView.setQueryHint(getResources().getString(R.string.search) + "... ");
        SearchView.SearchAutoComplete searchTextView = searchView.findViewById(R.id.search_src_text);
        searchTextView.setTextColor(getResources().getColor(R.color.textPrimaryDark));
        searchTextView.setHintTextColor(getResources().getColor(R.color.textLight1));
        searchTextView.setTextSize(17);

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            // Called when SearchView is collapsing
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Runs the hide only while the action view still counts as expanded, so a collapse
                // that repeats does not animate again.
                if (searchItem.isActionViewExpanded()) {
                    setOtherItemsVisible(menu, searchItem, true);
                    animateToolbar(1, false, false);
                }
                // Returning true allows the collapse to go ahead.
                return true;
            }

            // Called when SearchView is expanding
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Other items are hidden before the reveal so the toolbar shows only the search
                // field while it animates.
                setOtherItemsVisible(menu, searchItem, false);
                animateToolbar(1, true, true);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applySavedLanguage(this);

    }

    /**
     * Builds one entry per JSON element, using "" when an element has no "name"; a null asset
     * gives an empty list, and a parse error keeps only the entries read before it.
     */
    public ArrayList<String> loadCountries() {
        ArrayList<String> temp = new ArrayList<>();
        String countriesJson = readCountryJson();
        if (countriesJson != null) {
            try {
                JSONArray jsonArray = new JSONArray(countriesJson);
                for (int st = 0; st < jsonArray.length(); st++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(st);
                    String countryName = "";
                    if (jsonObject.has("name")) {
                        countryName = jsonObject.getString("name");
                    }
                    // st always equals the current list size here, so this insert acts as an
                    // append.
                    temp.add(st, countryName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.out.println("Country  Array size : " + temp.size());
        return temp;
    }

    /**
     * Reads the whole asset in one read call into a buffer sized by available(), decodes it as
     * UTF-8, and returns null if any IOException occurs.
     */
    public String readCountryJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("country_code.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}

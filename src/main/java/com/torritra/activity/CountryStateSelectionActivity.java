/*
 * Shows a searchable one-column picker for a country, a state, a city or an RSVP form drop-down
 * option, chosen by the selectedFilter intent extra, and passes the chosen value back through
 * static hooks on other screens. onCreate reads the intent extras and the saved theme colour, then
 * setupViews builds the toolbar and the list. Country and state lists come from a bundled asset.
 * City lists come either from a saved URL fetched with OkHttp or from a bundled asset, and
 * drop-down options arrive ready-made in the intent. Text typed in the toolbar SearchView goes to
 * the adapter's filter, and animateToolbar plays a reveal effect as search opens and closes.
 */
package com.torritra.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.MenuItemCompat;

import com.torritra.fragment.EditProfileFragment;
import com.torritra.fragment.SessionFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CustomGridLayoutManager;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.models.rspvmodel.Option;
import com.torritra.reponsemodels.City;
import com.torritra.reponsemodels.Country;
import com.torritra.reponsemodels.Region;
import com.torritra.reponsemodels.States;

import app.rsvp.RsvpFormAdapter;
import app.profile.fields.FilterDropdownAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and query listener: setupViews wires the done button to onClick,
 * and onCreateOptionsMenu wires the SearchView to the two query callbacks.
 */
public class CountryStateSelectionActivity extends AppCompatActivity implements
        View.OnClickListener, SearchView.OnQueryTextListener {
    /**
     * The selected* strings are public, so any code holding this activity can read or write them,
     * including the FilterDropdownAdapter that receives it in setupViews; onClick reads the one
     * that matches filterType when the done button is pressed.
     */
    public String selectedCountry = "";
    public String selectedState = "";
    /**
     * Filled from the selectedRSVPFDropDown extra and reset to an empty string by onCreate if that
     * extra was null.
     */
    public String selectedRsvpDropDown = "";
    /**
     * Passed back unchanged, next to the chosen value, to RsvpFormAdapter.onFormFieldSelected.
     */
    public String selectedEditTextId = "";
    public String selectedValue = "";
    public String selectedCity = "";
    private GeneralHelper generalHelper;
    private FilterDropdownAdapter adapter;
    private RecyclerView recyclerView;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private Button doneButton;
    private LinearLayout noResultLayout;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomGridLayoutManager layoutManager;
    /**
     * Passed to Color.parseColor in setupViews, so the saved eventColor must be a colour string
     * that parseColor accepts, or setupViews throws IllegalArgumentException.
     */
    private String themeColor;
    /**
     * One of country, state, city or rsvpDropDown, compared ignoring case; onCreate and setupViews
     * call equalsIgnoreCase on it with no null check, so the selectedFilter extra must be
     * supplied.
     */
    private String filterType;
    /**
     * The lists start empty so the adapter always gets non-null lists when nothing loads. The
     * loaders assign new lists instead of filling these, so an adapter must be built after loading
     * to see the results.
     */
    private List<Country> countries = new ArrayList<>();
    private List<Region> regions = new ArrayList<>();
    private List<States> states = new ArrayList<>();
    private RelativeLayout filterDetailLayout;
    private Typeface typeface;
    private List<City> cities = new ArrayList<>();
    private String screenTitle = "";
    private List<Option> dropDownOptions = new ArrayList<>();
    /**
     * Stays -1 when the intent has no position extra; onClick forwards it to every position
     * listener.
     */
    private int selectedPosition = -1;
    private MenuItem searchMenuItem;

    /**
     * Built in onCreate with a 30 second connect timeout and used only by fetchBody.
     */
    private OkHttpClient httpClient;


    /**
     * Layout direction exists only from API 17, so older devices always count as left-to-right.
     */
    private boolean isRtl(Resources resources) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return false;
    }

    /**
     * Makes a blocking GET and returns the body as text, so it must run off the main thread. It
     * returns an empty string when the call throws IOException, or when building the request or
     * reading the body throws any other exception, such as the IllegalArgumentException from
     * Request.Builder.url for a malformed URL.
     */
    private String fetchBody(String urlToFetch) {
        try {
            String result = "";
            Request.Builder builder = new Request.Builder();
            builder.url(urlToFetch);
            Request request = builder.build();
            try {
                result = httpClient.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }


    /**
     * Needs themeColor, typeface, screenTitle, filterType and generalHelper set first, so onCreate
     * calls it only after reading the intent extras.
     */
    private void setupViews() {
        toolbar = findViewById(R.id.toolbar_filter);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(screenTitle);
        toolbarTitle.setTypeface(typeface);
        swipeRefreshLayout = findViewById(R.id.swipeFilter);
        filterDetailLayout = findViewById(R.id.relFilterDetail);
        recyclerView = findViewById(R.id.rvFilterList);
        doneButton = findViewById(R.id.btnDoneAdvanceFilter);
        doneButton.setOnClickListener(this);
        doneButton.setBackgroundColor(Color.parseColor(themeColor));
        setSupportActionBar(toolbar);
        // The refresh layout only wraps the list; disabling it keeps a pull-down gesture from
        // showing a refresh spinner.
        swipeRefreshLayout.setEnabled(false);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        // The back arrow is tinted white here, and the search close listener tints it again when
        // it restores this icon.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Leaving through the toolbar arrow closes the screen without calling any selection hook.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.still, R.anim.slide_close);
            }
        });
        progressBar = findViewById(R.id.progressBar);
        noResultLayout = findViewById(R.id.lin_no_search_result_found);
        TextView emptyTextView = findViewById(R.id.txtEmpty);
        // Tints the spinner with the same saved eventColor that themeColor holds.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), android.graphics.PorterDuff.Mode.SRC_IN);
        recyclerView.setHasFixedSize(true);
        layoutManager = new CustomGridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        // Drop-down options already came in the intent, so the rsvpDropDown case builds the
        // adapter at once. Every other type loads data in the background first.
        if (!filterType.equalsIgnoreCase("rsvpDropDown")) {
            // doInBackground runs the loaders off the UI thread. onPreExecute and onPostExecute
            // run on the UI thread, which shows the spinner and then builds the adapter from the
            // lists as they stand after loading.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // The city type fills cities. Any other type, in practice country or state,
                    // calls loadCountries, which fills countries and the regions of the selected
                    // country.
                    if (filterType.equalsIgnoreCase("city")) {
                        loadCities();
                    } else {
                        loadCountries();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // If loadCities started a CityJsonLoader, this can run before the download
                    // ends; the adapter then gets the current city list, and the loader's
                    // onPostExecute later replaces it with a new adapter.
                    adapter = new FilterDropdownAdapter(CountryStateSelectionActivity.this,
                            CountryStateSelectionActivity.this,
                            noResultLayout, filterType, countries, regions, cities, dropDownOptions,
                            selectedValue, doneButton);
                    recyclerView.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressBar.setVisibility(View.VISIBLE);
                }
            }.execute();
        } else {
            adapter = new FilterDropdownAdapter(CountryStateSelectionActivity.this,
                    CountryStateSelectionActivity.this,
                    noResultLayout, filterType, countries, regions, cities, dropDownOptions,
                    selectedValue, doneButton);
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }


    }


    /**
     * Filters the list by the submitted text when the adapter exists; calls made while data is
     * still loading do nothing. Both branches return false, so the SearchView still runs its
     * default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (adapter != null) {
            if (query != null && adapter.getFilter() != null) {
                adapter.getFilter().filter(query);
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the saved language before any resource is read, so strings
        // such as the screen title come out in that language.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    /**
     * Works out a centre point near the search icon: x is the toolbar width, minus the overflow
     * button width when search is opening, minus half of one action button width per menu icon.
     * With example widths of 1080, 108 and 96 px and one icon, x = 1080 - 108 - 48 = 924. y is
     * half the toolbar height.
     */
    public void animateToolbar(int numberOfMenuIcon, boolean isSearchOpened, boolean animate) {
        //this function is to change toolbar color when search view is expanded and when its in closed state
        int x = toolbar.getWidth() - (isSearchOpened ? getResources().getDimensionPixelSize(com.torritra.maicci.R.dimen.abc_action_button_min_width_overflow_material) : 0)
                - (getResources().getDimensionPixelSize(com.torritra.maicci.R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon) / 2;
        int y = toolbar.getHeight() / 2;

        // The toolbar turns white at the start in both directions, so the white search bar is what
        // the reveal exposes or hides.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        if (animate) {
            // Circular reveal needs API 21, so older devices slide the toolbar down from one
            // toolbar height above instead.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -toolbar.getHeight(), 0);
                translateAnimation.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(translateAnimation);
            } else {
                Animator animator;
                // Grows a circle from radius 0 to x around the icon point; in right-to-left
                // layouts x is mirrored as width - x so the circle starts at the icon on the left.
                animator = ViewAnimationUtils.createCircularReveal(toolbar,                     //View
                        isRtl(getResources()) ? toolbar.getWidth() - x : x,     //x
                        y, //y
                        0,                                                               //startRadius
                        x);
                animator.setDuration(250);
                animator.start();
            }
        } else {
            // On close, older devices fade the toolbar and slide it up, then restore the saved
            // eventColor once the animation ends.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -toolbar.getHeight());
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAnimation);
                animationSet.setDuration(220);

                animationSet.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                    }
                });

                toolbar.startAnimation(animationSet);
            } else {
                Animator animator;
                // On close, the circle shrinks from radius x to 0 around the same point, and the
                // listener restores the saved eventColor only when the animation ends, so the
                // toolbar stays white during the shrink.
                animator = ViewAnimationUtils.createCircularReveal(toolbar, isRtl(getResources()) ? toolbar.getWidth() - x : x,
                        y, x, 0f);

                animator.setDuration(250);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Filters on every text change, including the empty string after the text is cleared; a null
     * query or an adapter that is not yet built is ignored.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        if (query != null) {
            if (adapter != null) {
                if (adapter.getFilter() != null) {
                    adapter.getFilter().filter(query);
                }
            }

        }
        return false;
    }

    /**
     * Leaves without calling any selection hook; enter animation 0 means only the closing slide
     * plays.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.slide_close);
    }

    /**
     * Only the done button is handled, and it is the one path that reports a choice.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnDoneAdvanceFilter:
            // The activity is asked to finish before the hooks run; they are static fields on
            // other classes, so they still receive the values this instance holds.
            super.onBackPressed();
                overridePendingTransition(R.anim.still, R.anim.slide_close);
                System.out.println("selected screen -- "+ screenTitle);
                // For a country, the three field listeners get key country, then RsvpFormAdapter
                // gets it together with the edit text id, then the three position listeners get
                // selectedPosition. Each hook is null-checked on its own, so any mix of live
                // screens receives the value.
                if (filterType.equalsIgnoreCase("country")) {
                    System.out.println("Something with interest data -- " + selectedCountry);
                    if (OnBoardingActivity.fieldSelectionListener != null) {
                        OnBoardingActivity.fieldSelectionListener.onFieldSelected("country", selectedCountry);
                    }
                    if (EditProfileFragment.fieldSelectionListener != null) {
                        EditProfileFragment.fieldSelectionListener.onFieldSelected("country", selectedCountry);
                    }
                    if (SessionFragment.fieldSelectionListener != null) {
                        SessionFragment.fieldSelectionListener.onFieldSelected("country", selectedCountry);
                    }
                    if (RsvpFormAdapter.instance != null) {
                        RsvpFormAdapter.instance.onFormFieldSelected("country", selectedCountry, selectedEditTextId);
                    }

                    if (EditProfileFragment.positionSelectionListener != null) {
                        EditProfileFragment.positionSelectionListener.onPositionSelected(selectedPosition, selectedCountry);
                    }
                    if (SessionFragment.positionSelectionListener != null) {
                        SessionFragment.positionSelectionListener.onPositionSelected(selectedPosition, selectedCountry);
                    }
                    if (OnBoardingActivity.positionSelectionListener != null) {
                        OnBoardingActivity.positionSelectionListener.onPositionSelected(selectedPosition, selectedCountry);
                    }
                } else if (filterType.equalsIgnoreCase("state")) {
                    System.out.println("Something with interest data -- " + selectedState);
                    if (OnBoardingActivity.fieldSelectionListener != null) {
                        OnBoardingActivity.fieldSelectionListener.onFieldSelected("state", selectedState);
                    }
                    if (EditProfileFragment.fieldSelectionListener != null) {
                        EditProfileFragment.fieldSelectionListener.onFieldSelected("state", selectedState);
                    }
                    if (SessionFragment.fieldSelectionListener != null) {
                        SessionFragment.fieldSelectionListener.onFieldSelected("state", selectedState);
                    }

                    if (RsvpFormAdapter.instance != null) {
                        RsvpFormAdapter.instance.onFormFieldSelected("state", selectedState, selectedEditTextId);
                    }

                    if (EditProfileFragment.positionSelectionListener != null) {
                        EditProfileFragment.positionSelectionListener.onPositionSelected(selectedPosition, selectedState);
                    }
                    if (SessionFragment.positionSelectionListener != null) {
                        SessionFragment.positionSelectionListener.onPositionSelected(selectedPosition, selectedState);
                    }

                    if (OnBoardingActivity.positionSelectionListener != null) {
                        OnBoardingActivity.positionSelectionListener.onPositionSelected(selectedPosition, selectedState);
                    }

                } else if (filterType.equalsIgnoreCase("rsvpDropDown")) {
                    if (RsvpFormAdapter.instance != null) {
                        RsvpFormAdapter.instance.onFormFieldSelected("rsvpDropDown", selectedRsvpDropDown, selectedEditTextId);
                    }
                } else if (filterType.equalsIgnoreCase("city")) {
                    System.out.println("Something with interest data -- " + selectedCity);
                    if (EditProfileFragment.positionSelectionListener != null) {
                        EditProfileFragment.positionSelectionListener.onPositionSelected(selectedPosition, selectedCity);
                    }
                    if (SessionFragment.positionSelectionListener != null) {
                        SessionFragment.positionSelectionListener.onPositionSelected(selectedPosition, selectedCity);
                    }

                    if (OnBoardingActivity.positionSelectionListener != null) {
                        OnBoardingActivity.positionSelectionListener.onPositionSelected(selectedPosition, selectedCity);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // generalHelper has to exist first, because the typeface, the theme colour and the
        // language setup all read through it.
        generalHelper = new GeneralHelper(getApplicationContext());
        generalHelper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_filter_detail);
        selectedState = "";
        selectedCountry = "";
        typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        themeColor = generalHelper.getSavedString(AppConstants.eventColor);
        generalHelper.getSavedString(AppConstants.statusBarColor);
        System.out.println("Activity Created");
        // Lets the window draw under the status bar. From API 21 the status bar is also made
        // transparent, and together with the negative margin set at the end of onCreate the layout
        // reaches the top edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getApplicationContext().getResources().getColor(android.R.color.transparent));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        selectedState = "";
        selectedCountry = "";
        selectedRsvpDropDown = "";
        // newBuilder copies the default client's settings and changes only the connect timeout.
        httpClient = new OkHttpClient();
        httpClient = httpClient.newBuilder().connectTimeout(30, TimeUnit.SECONDS).build();

        // Every extra is optional on its own, except that onCreate relies on selectedFilter as
        // described at filterType.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().containsKey("selectedFilter")) {
                filterType = this.getIntent().getExtras().getString("selectedFilter");
                System.out.println("Something with selected filter - " + filterType);
            }

            if (this.getIntent().getExtras().containsKey("selectedCountry")) {
                selectedCountry = this.getIntent().getExtras().getString("selectedCountry");
            }

            if (this.getIntent().getExtras().containsKey("selectedState")) {
                selectedState = this.getIntent().getExtras().getString("selectedState");
            }

            if (this.getIntent().getExtras().containsKey("selectedEdittextId")) {
                selectedEditTextId = this.getIntent().getExtras().getString("selectedEdittextId");
            }

            if (this.getIntent().getExtras().containsKey("selectedRSVPFDropDown")) {
                selectedRsvpDropDown = this.getIntent().getExtras().getString("selectedRSVPFDropDown");
            }

            if (this.getIntent().getExtras().containsKey("formLabel")) {
                this.getIntent().getExtras().getString("formLabel");
            }

            if (this.getIntent().getExtras().containsKey("dropDownOptions")) {
                // Unchecked cast: the caller must store a serializable List of Option under
                // dropDownOptions.
                dropDownOptions = (List<Option>) this.getIntent().getExtras().getSerializable("dropDownOptions");
            }

            if (this.getIntent().getExtras().containsKey("selectedCity")) {
                selectedCity = this.getIntent().getExtras().getString("selectedCity");
            }


            if (this.getIntent().getExtras().containsKey("position")) {
                selectedPosition = this.getIntent().getExtras().getInt("position");
            }
        }

        // Bundle.getString returns null when the key maps to null, and onClick passes this value
        // to RsvpFormAdapter, so null is turned into an empty string here.
        if(selectedRsvpDropDown==null){
            selectedRsvpDropDown = "";
        }

        // The rsvpDropDown type matches none of these branches, so its toolbar title stays an
        // empty string.
        if (filterType.equalsIgnoreCase("country")) {
            screenTitle = getResources().getString(R.string.select_country);
        } else if (filterType.equalsIgnoreCase("state")) {
            screenTitle = getResources().getString(R.string.select_state);
        } else if (filterType.equalsIgnoreCase("city")) {
            screenTitle = getResources().getString(R.string.select_city);
        }

        if (dropDownOptions != null) {
            System.out.println("Something with drop down list size in country adapter - " + dropDownOptions.size());
        }

        // setupViews must run before filterDetailLayout is read on the next line, because that is
        // where it is looked up.
        setupViews();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) filterDetailLayout.getLayoutParams();

        // Shifts the root layout up by the status bar height so its content sits under the
        // transparent status bar; the margin is set on the view's own layout params object.
        lp.setMargins(0, -generalHelper.getStatusBarHeight(getApplicationContext()), 0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter_detail, menu);
        // Needs the menu to hold filter_attendee_search with a SearchView action view; the cast
        // and the icon tint fail otherwise.
        searchMenuItem = menu.findItem(R.id.filter_attendee_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchMenuItem.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // While search is open the navigation icon becomes the forward arrow, which is not tinted
        // white.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_forward);
                getSupportActionBar().setHomeAsUpIndicator(upArrow);
            }
        });
        // Restores the white back arrow; returning false lets the SearchView clear and collapse
        // itself as usual.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
                upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                getSupportActionBar().setHomeAsUpIndicator(upArrow);
                return false;
            }
        });
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getResources().getString(R.string.search) + "...");

        SearchView.SearchAutoComplete searchTextEdit = searchView.findViewById(R.id.search_src_text);
        searchTextEdit.setTextColor(getResources().getColor(R.color.textPrimaryDark));
        searchTextEdit.setHintTextColor(getResources().getColor(R.color.textLight1));
        searchTextEdit.setTextSize(17);
        // Expanding plays the reveal for one menu icon. Returning true from either callback lets
        // the action view expand or collapse.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                animateToolbar(1, true, true);
                return true; // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // The close animation and arrow reset run only if the item still reports itself
                // expanded when this callback fires.
                if (searchMenuItem.isActionViewExpanded()) {
                    Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
                    upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    getSupportActionBar().setHomeAsUpIndicator(upArrow);
                    animateToolbar(1, false, false);
                }
                return true; // Return true to collapse action view
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The result of getItemId is unused; every item goes to the superclass, and the toolbar arrow
     * has its own listener in setupViews.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Applies the saved language again each time the screen returns to the front.
        LocaleHelper.applySavedLanguage(this);
    }

    /**
     * Runs on the background thread of setupViews's AsyncTask. A non-empty saved city_json string
     * is used as a URL and fetched by CityJsonLoader on the thread pool; otherwise the bundled
     * city.json asset is read right away.
     */
    public void loadCities() {
        if (!generalHelper.getSavedString("city_json").isEmpty()) {
            new CityJsonLoader(generalHelper.getSavedString("city_json")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            try {
                InputStream is = getAssets().open("city.json");
                // city.json is parsed as a list of States, each giving a state name and its
                // cities.
                Type listType = new TypeToken<List<States>>() {
                }.getType();
                try {
                    states = new Gson().fromJson(new InputStreamReader(is), listType);
                } finally {
                    is.close();
                }

                // The first state whose name matches selectedState, ignoring case, supplies the
                // cities; with no match, cities keeps its earlier value.
                for (int i = 0; i < states.size(); i++) {
                    if (selectedState.equalsIgnoreCase(states.get(i).getStateName())) {
                        cities = states.get(i).getCities();
                        break;
                    }
                }
                generalHelper.logDebug("json_parsing_", "" + countries.size());
                generalHelper.logDebug("json_parsing_region_", "" + regions.size());
            } catch (IOException e) {
                e.printStackTrace();
                generalHelper.logDebug("json_parsing_err", "" + e.getMessage());
            }
        }


    }

    /**
     * Parses country_state_name.json into countries, then takes the regions of the first country
     * whose name matches selectedCountry, ignoring case. With no match, regions keeps its earlier
     * value.
     */
    public void loadCountries() {
        try {
            InputStream is = getAssets().open("country_state_name.json");
            Type listType = new TypeToken<List<Country>>() {
            }.getType();
            try {
                countries = new Gson().fromJson(new InputStreamReader(is), listType);
            } finally {
                is.close();
            }

            for (int i = 0; i < countries.size(); i++) {
                if (selectedCountry.equalsIgnoreCase(countries.get(i).getCountryName())) {
                    regions = countries.get(i).getRegions();
                    break;
                }
            }
            generalHelper.logDebug("json_parsing_", "" + countries.size());
            generalHelper.logDebug("json_parsing_region_", "" + regions.size());
        } catch (IOException e) {
            e.printStackTrace();
            generalHelper.logDebug("json_parsing_err", "" + e.getMessage());
        }

    }

    /**
     * Downloads the city data in doInBackground through fetchBody. On the UI thread it then picks
     * the selected state's cities and swaps in a new adapter.
     */
    class CityJsonLoader extends AsyncTask<String, String, String> {

        private String cityJson;

        public CityJsonLoader(String cityJson) {
            this.cityJson = cityJson;
            // Runs in the constructor, which loadCities calls, so the spinner is shown as soon as
            // the task is created.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // The stored city_json value is the URL to fetch, not the JSON itself.
            return fetchBody(cityJson);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Expects a JSON array of objects with stateName and cities. An empty body from a
                // failed fetch makes this constructor throw JSONException, so the catch runs, the
                // spinner stays visible, and the adapter from setupViews stays in place.
                JSONArray jsonArray = new JSONArray(s);
                JSONObject stateObj;
                String stateName;
                for (int i = 0; i < jsonArray.length(); i++) {
                    stateObj = jsonArray.getJSONObject(i);
                    // Objects with no stateName are skipped, and the loop stops at the first
                    // case-insensitive match with selectedState.
                    if (stateObj.has("stateName")) {
                        stateName = stateObj.getString("stateName");
                        if (selectedState.equalsIgnoreCase(stateName)) {
                            JSONArray cityArray = stateObj.getJSONArray("cities");
                            // Gson maps the matched cities array to a new List of City, replacing
                            // the earlier list.
                            cities = new Gson().fromJson(cityArray.toString(), new TypeToken<List<City>>() {
                            }.getType());
                            break;
                        }
                    }
                }
                // A new adapter is built because the old one still holds the replaced city list.
                adapter = null;
                adapter = new FilterDropdownAdapter(CountryStateSelectionActivity.this,
                        CountryStateSelectionActivity.this,
                        noResultLayout, filterType, countries, regions, cities, dropDownOptions,
                        selectedValue, doneButton);
                recyclerView.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Lets the user pick a display language for the current event, then reloads event state in that
 * language. onCreate reads the cached StateCallResponse from Realm into a detached languageList.
 * It then works out the preselected language: the LanguageData saved for the event, else the
 * response's base language, else the LanguageData row keyed by AppConstants.codeFirst. Both go to
 * LanguageAdapter. selectLanguage updates the selection, and the proceed button persists it,
 * switches the locale and starts a StateCallHandler request whose answer arrives in
 * stateCallListener. The intent's "from" extra decides whether a confirm dialog appears and where
 * the user goes once the request returns.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.torritra.api.StateCallHandler;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.statecall.EventLanguage;
import com.torritra.models.statecall.LanguageData;
import com.torritra.models.statecall.StateCallResponse;

import app.profile.fields.LanguageAdapter;
import app.profile.contest.ConfirmDialogListener;
import app.rsvp.contest.ChatEventListener2;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseLanguageActivity extends AppCompatActivity
{
    private Activity activity;
    private Context context;
    private GeneralHelper generalHelper;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private ImageView logoImage;
    private RelativeLayout logoLayout;
    private Button proceedButton;
    private RecyclerView languageRecyclerView;
    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;
    private LanguageAdapter adapter;
    /**
     * Value of the intent's "from" extra. "Settings" and "change_event" (compared ignoring case)
     * pick their own flows; anything else, including the empty default, takes the first-run flow.
     */
    private String source = "";
    /**
     * selectedLanguage is compared as an integer against entry ids on proceed, so it holds a
     * numeric id string. selectedLanguageCode is the short code used to build the Locale.
     */
    private String selectedLanguage = "", selectedLanguageCode = "";
    /**
     * Event colour read from saved settings and passed to Color.parseColor, so it must be a
     * parseable colour string such as "#1A2B3C" or parsing throws.
     */
    private String primaryColor;

    /**
     * Staging list filled from the Realm response and then copied out into languageList.
     */
    private List<EventLanguage> eventLanguages = new ArrayList<>();
    /**
     * Unmanaged copies of the event languages, usable after the Realm closes. The adapter shows
     * this list, and proceed looks entries up in it by selectedIndex.
     */
    private List<EventLanguage> languageList = new ArrayList<>();
    /**
     * Stays -1 until selectLanguage records a position.
     */
    private int selectedIndex = -1;

    /**
     * Records the chosen language and its list position; it is public so code holding this
     * activity can report a pick. On proceed the short code is taken from the row at pos only when
     * that row's id matches language, so both values must describe the same row.
     */
    public void selectLanguage(String language, int pos)
    {
        selectedLanguage = language;
        selectedIndex = pos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activity = this;
        context = getApplicationContext();
        generalHelper = new GeneralHelper(context);
        // Runs before setContentView, so any resource change it makes is already in place when the
        // layout inflates.
        generalHelper.applyLanguageLocale(this, this);

        setContentView(R.layout.activity_choose_language);
        primaryColor = generalHelper.getSavedString(AppConstants.eventColor);

        Bundle b = getIntent().getExtras();
        // Reads "from" only when it is present; otherwise source stays empty and the first-run
        // flow applies.
        if (b != null && b.get("from") != null)
        {
            source = b.getString("from", "");
        }

        // Draw behind the status bar and tint it with the event colour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // These layout flags let content extend under the status bar. The Lollipop block then
            // clears translucency and paints the bar with primaryColor.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(primaryColor));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        initViews();

        eventLanguages.clear();

        StateCallResponse stateCallResponse = null;

        // Load the cached state call response and its event languages
        Realm realm = Realm.getDefaultInstance();
        // beginTransaction throws if this thread's Realm is already in a transaction, so any open
        // one is cancelled first, which drops its uncommitted writes.
        boolean isInsideTransaction = realm.isInTransaction();

        if (isInsideTransaction)
            realm.cancelTransaction();

        realm.beginTransaction();
        stateCallResponse = realm.where(StateCallResponse.class).findFirst();
        if (stateCallResponse != null && stateCallResponse.getData() != null)
        {
            if (stateCallResponse.getData().getBase_language() != null)
            {
                // Stores the base language so the non-Settings branch below can copy it into
                // selected_language.
                generalHelper.saveString("base_language", stateCallResponse.getData().getBase_language());
            }

            if (stateCallResponse.getData().getEventLanguage() != null && stateCallResponse.getData().getEventLanguage().size() > 0)
            {
                eventLanguages.addAll(stateCallResponse.getData().getEventLanguage());
            }
        }

        if (eventLanguages != null)
        {
            // copyFromRealm returns unmanaged objects, so languageList stays valid after the Realm
            // is closed at the end of onCreate.
            languageList = realm.copyFromRealm(eventLanguages);
        }
        realm.commitTransaction();

        // initViews may have shown the logo, so Settings mode swaps it for the app bar with its
        // back arrow. Every other source first resets the saved selection to the saved base
        // language and code.
        if (source.equalsIgnoreCase("Settings"))
        {
            appBar.setVisibility(View.VISIBLE);
            logoLayout.setVisibility(View.GONE);
        }
        else
        {
            generalHelper.saveString("selected_language", generalHelper.getSavedString("base_language"));
            generalHelper.saveString("selected_language_code", generalHelper.getSavedString("base_language_code"));
        }

        // Preselect the language stored for this event, else the base language, else the default entry
        Realm previousRealm = realm;
        // The new instance is opened before the old one closes, so this thread's Realm never
        // reaches a zero open count. That keeps the managed stateCallResponse read in the fallback
        // below usable.
        realm = Realm.getDefaultInstance();
        previousRealm.close();
        boolean isInsideTransaction1 = realm.isInTransaction();

        if (isInsideTransaction1)
            realm.cancelTransaction();

        realm.beginTransaction();
        RealmQuery<LanguageData> languageDataQuery = realm.where(LanguageData.class);
        // Looks up the language already saved for the event id held in settings.
        languageDataQuery.equalTo("eventId", generalHelper.getSavedString(AppConstants.eventId));
        LanguageData languageData = languageDataQuery.findFirst();
        realm.commitTransaction();

        if (languageData != null)
        {
            selectedLanguage = languageData.getLanguage();
            selectedLanguageCode = languageData.getLanguage_code();
        }
        else if (stateCallResponse != null && stateCallResponse.getData() != null &&
                stateCallResponse.getData().getBase_language() != null &&
                !stateCallResponse.getData().getBase_language().trim().isEmpty())
        {
            // Fallback to the response's base language. Its short code is copied only when it is
            // non-blank; otherwise selectedLanguageCode stays empty.
            selectedLanguage = stateCallResponse.getData().getBase_language();
            if (stateCallResponse != null && stateCallResponse.getData() != null &&
                    stateCallResponse.getData().getBase_language_short_code() != null &&
                    !stateCallResponse.getData().getBase_language_short_code().trim().isEmpty())
            {
                selectedLanguageCode = stateCallResponse.getData().getBase_language_short_code();
            }
        }
        else
        {
            // Last fallback: the LanguageData row keyed by AppConstants.codeFirst, opened with the
            // same keep-open swap. If that row is missing too, both selections stay empty strings.
            Realm previousRealm1 = realm;
            realm = Realm.getDefaultInstance();
            previousRealm1.close();
            boolean isInsideTransaction2 = realm.isInTransaction();

            if (isInsideTransaction2)
                realm.cancelTransaction();

            realm.beginTransaction();
            RealmQuery<LanguageData> languageDataQuery1 = realm.where(LanguageData.class);
            languageDataQuery1.equalTo("eventId", AppConstants.codeFirst);
            LanguageData languageData1 = languageDataQuery1.findFirst();
            realm.commitTransaction();

            if (languageData1 != null)
            {
                selectedLanguage = languageData1.getLanguage();
                selectedLanguageCode = languageData1.getLanguage_code();
            }
        }

        // Closes the remaining instance. After this point only the detached languageList and plain
        // strings are used.
        realm.close();

        // The back arrow finishes the screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The adapter starts with selectedLanguage marked. selectedIndex remains -1 until
        // selectLanguage runs.
        adapter = new LanguageAdapter(activity, context, selectedLanguage, languageList);
        languageRecyclerView.setAdapter(adapter);
    }

    /**
     * Binds the views and tints them with the saved event colour. It needs setContentView and
     * generalHelper to be done first, which is the order onCreate uses.
     */
    public void initViews()
    {
        toolbar = findViewById(R.id.toolbar);
        appBar = findViewById(R.id.appBar);
        logoImage = findViewById(R.id.ivLogo);
        logoLayout = findViewById(R.id.relLogo);
        proceedButton = findViewById(R.id.btnProceed);
        progressBar = findViewById(R.id.progressBar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        proceedButton.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

        setSupportActionBar(toolbar);

        languageRecyclerView = findViewById(R.id.languageRecyclerView);
        layoutManager = new LinearLayoutManager(context);
        languageRecyclerView.setLayoutManager(layoutManager);
        // With change animations off, a row rebound after a selection change redraws at once
        // instead of cross-fading.
        RecyclerView.ItemAnimator itemAnimator = languageRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator)
        {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);

        // The URL is the logo base, then the organiser id, a "/300/" segment and the logo name;
        // for organiser "12" and logo "a.png" it ends in "12/300/a.png". An empty logo name hides
        // the logo block instead of loading anything.
        String logoUrl = AppConstants.logoUrl + generalHelper.getSavedString(AppConstants.organizerId) + "/300/" + generalHelper.getSavedString(AppConstants.EVENT_LOGO);
        if (TextUtils.isEmpty(generalHelper.getSavedString(AppConstants.EVENT_LOGO)))
        {
            logoLayout.setVisibility(View.GONE);
        }
        else
        {
            logoLayout.setVisibility(View.VISIBLE);

            Glide
                    .with(this)
                    .load(logoUrl)
                    .into(logoImage);
        }

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Every branch ends by requesting fresh state, so all of them need a connection;
                // offline, only a toast is shown.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext()))
                {
                    if (source.equalsIgnoreCase("Settings"))
                    {
                        // Settings asks for confirmation before changing anything. Cancelling
                        // leaves every saved value untouched.
                        generalHelper.showConfirmDialog(activity, context,
                                getResources().getString(R.string.change_lang_alert_title),
                                getResources().getString(R.string.change_lang_alert_msg),
                                getResources().getString(R.string.yes).toUpperCase(),
                                getResources().getString(R.string.no).toUpperCase(),
                                new ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm()
                                    {
                                        generalHelper.saveString("selected_language", selectedLanguage);
                                        // The entry's short code is used only when its id and
                                        // selectedLanguage, both parsed as integers, are equal;
                                        // both must be numeric strings or parseInt throws. On a
                                        // mismatch the code becomes "en", and the saved
                                        // selected_language_code keeps its earlier value.
                                        if (languageList != null && languageList.size() > 0 && Integer.parseInt(languageList.get(selectedIndex).getId()) == Integer.parseInt(selectedLanguage))
                                        {
                                            selectedLanguageCode = languageList.get(selectedIndex).getShort_code();
                                            generalHelper.saveString("selected_language_code", languageList.get(selectedIndex).getShort_code());
                                        }
                                        else
                                        {
                                            selectedLanguageCode = "en";
                                        }

                                        // Keeps the base language pair from the existing
                                        // LanguageData. Without one, "0" and an empty code are
                                        // stored as the base.
                                        LanguageData languageData = generalHelper.getLanguageData();
                                        if (languageData != null)
                                        {
                                            generalHelper.saveLanguage(languageData.getBase_language(), languageData.getBase_language_code(), selectedLanguage, selectedLanguageCode);
                                        }
                                        else
                                        {
                                            generalHelper.saveLanguage("0", "", selectedLanguage, selectedLanguageCode);
                                        }

                                        // The change is sent on only for a logged-in user whose
                                        // community exists.
                                        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))
                                        {
                                            generalHelper.sendLanguageChange(ChooseLanguageActivity.this);
                                        }

                                        // Sets the default locale and a configuration built from
                                        // the short code. An empty selection forces English
                                        // instead.
                                        if (selectedLanguage != null && !selectedLanguage.equals(""))
                                        {
                                            String languageToLoad = selectedLanguageCode;

                                            LocaleHelper.applyLanguage(ChooseLanguageActivity.this, languageToLoad);

                                            Locale locale = new Locale(languageToLoad);
                                            Locale.setDefault(locale);
                                            Configuration config = new Configuration();
                                            config.locale = locale;

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                            {
                                                getApplicationContext().createConfigurationContext(config);
                                            }
                                            else
                                            {
                                                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                                            }
                                        }
                                        else
                                        {
                                            LocaleHelper.applyLanguage(ChooseLanguageActivity.this, "en");
                                            Locale locale = new Locale("en");
                                            Locale.setDefault(locale);
                                            Configuration config = new Configuration();
                                            config.locale = locale;
                                            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                                        }

                                        // Reapplies whatever language is now saved, to this
                                        // activity.
                                        LocaleHelper.applySavedLanguage(activity);

                                        // The progress bar stays visible until stateCallListener
                                        // hides it. The request is made with "SplashActivity" as
                                        // its caller tag and the saved event id.
                                        progressBar.setVisibility(View.VISIBLE);
                                        new StateCallHandler(activity,
                                                "SplashActivity", false, stateCallListener, generalHelper.getSavedString(AppConstants.eventId));
                                    }

                                    @Override
                                    public void onCancel() {}
                                });
                    }
                    else if (source.equalsIgnoreCase("change_event"))
                    {
                        // Same persistence and locale steps as the confirmed Settings path, but
                        // without the dialog and without the closing applySavedLanguage call.
                        generalHelper.saveString("selected_language", selectedLanguage);
                        if (languageList != null && languageList.size() > 0 && Integer.parseInt(languageList.get(selectedIndex).getId()) == Integer.parseInt(selectedLanguage))
                        {
                            selectedLanguageCode = languageList.get(selectedIndex).getShort_code();
                            generalHelper.saveString("selected_language_code", languageList.get(selectedIndex).getShort_code());
                        }
                        else
                        {
                            selectedLanguageCode = "en";
                        }

                        LanguageData languageData = generalHelper.getLanguageData();
                        if (languageData != null)
                        {
                            generalHelper.saveLanguage(languageData.getBase_language(), languageData.getBase_language_code(), selectedLanguage, selectedLanguageCode);
                        }
                        else
                        {
                            generalHelper.saveLanguage("0", "", selectedLanguage, selectedLanguageCode);
                        }

                        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))
                        {
                            generalHelper.sendLanguageChange(ChooseLanguageActivity.this);
                        }

                        if (selectedLanguage != null && !selectedLanguage.equals(""))
                        {
                            String languageToLoad = selectedLanguageCode;

                            LocaleHelper.applyLanguage(ChooseLanguageActivity.this, languageToLoad);

                            Locale locale = new Locale(languageToLoad);
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            {
                                getApplicationContext().createConfigurationContext(config);
                            }
                            else
                            {
                                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                            }
                        }
                        else
                        {
                            LocaleHelper.applyLanguage(ChooseLanguageActivity.this, "en");
                            Locale locale = new Locale("en");
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                        }

                        progressBar.setVisibility(View.VISIBLE);
                        new StateCallHandler(activity,
                                "SplashActivity", false, stateCallListener, generalHelper.getSavedString(AppConstants.eventId));
                    }
                    else
                    {
                        // First-run path: same persistence, but without
                        // LocaleHelper.applyLanguage. The locale is set only through
                        // Locale.setDefault and the configuration, followed by applySavedLanguage.
                        generalHelper.saveString("selected_language", selectedLanguage);
                        if (languageList != null && languageList.size() > 0 && Integer.parseInt(languageList.get(selectedIndex).getId()) == Integer.parseInt(selectedLanguage))
                        {
                            selectedLanguageCode = languageList.get(selectedIndex).getShort_code();
                            generalHelper.saveString("selected_language_code", languageList.get(selectedIndex).getShort_code());
                        }
                        else
                        {
                            selectedLanguageCode = "en";
                        }

                        LanguageData languageData = generalHelper.getLanguageData();
                        if (languageData != null)
                        {
                            generalHelper.saveLanguage(languageData.getBase_language(), languageData.getBase_language_code(), selectedLanguage, selectedLanguageCode);
                        }
                        else
                        {
                            generalHelper.saveLanguage("0", "", selectedLanguage, selectedLanguageCode);
                        }

                        if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn) && generalHelper.getSavedBoolean(AppConstants.isUserCommunityExists))
                        {
                            generalHelper.sendLanguageChange(ChooseLanguageActivity.this);
                        }

                        if (selectedLanguage != null && !selectedLanguage.equals(""))
                        {
                            String languageToLoad = selectedLanguageCode;
                            Locale locale = new Locale(languageToLoad);
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            {
                                getApplicationContext().createConfigurationContext(config);
                            }
                            else
                            {
                                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                            }
                        }
                        else
                        {
                            Locale locale = new Locale("en");
                            Locale.setDefault(locale);
                            Configuration config = new Configuration();
                            config.locale = locale;
                            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                        }

                        LocaleHelper.applySavedLanguage(ChooseLanguageActivity.this);

                        progressBar.setVisibility(View.VISIBLE);
                        new StateCallHandler(activity,
                                "SplashActivity", false, stateCallListener, generalHelper.getSavedString(AppConstants.eventId));
                    }
                }
                else
                {
                    progressBar.setVisibility(View.GONE);
                    // The toast is attached to the first child of the activity's content view.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToast(viewGroup, getResources().getString(R.string.internet_err));
                }
            }
        });

    }

    /**
     * Never reads error or response, so a failed request routes the user exactly like a successful
     * one.
     */
    private StateCallHandler.StateCallListener stateCallListener = new StateCallHandler.StateCallListener() {

        @Override
        public void onStateResult(String from, String error, StateCallResponse response)
        {
            progressBar.setVisibility(View.GONE);

            if (source.equalsIgnoreCase("change_event"))
            {
                // finishAffinity closes this activity and those below it in the task before the
                // main screen starts, so Back cannot return here.
                finishAffinity();
                Intent i = new Intent(ChooseLanguageActivity.this, MainActivityWithSidePanel.class);
                startActivity(i);
            }
            else
            {
                if (source.equalsIgnoreCase("Settings"))
                {
                    // Settings: tells the main screen through its static callbacks field, and
                    // skips this when that field is null.
                    ChatEventListener2 callbacks = MainActivityWithSidePanel.callbacks;
                    if (callbacks != null)
                    {
                        callbacks.onSessionChanged("YES", false, "");
                    }
                }
                else
                {
                    // First run: writes firstTimeIntroScreen as false with a synchronous commit,
                    // so the value is stored before IntroductionActivity starts.
                    SharedPreferences shp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor shEdt = shp.edit();
                    shEdt.putBoolean("firstTimeIntroScreen", false);
                    shEdt.commit();

                    Intent i = new Intent(activity, IntroductionActivity.class);
                    startActivity(i);
                }

                // Both routes other than change_event close this screen after acting.
                finish();
            }
        }
    };

}

/*
 * Shows an event's schedule as a horizontal date strip, a month label and one pager tab per track,
 * all read from a Realm cache that the "agenda_list_v2" API refills. bindViews sets up the views
 * and two Realm change listeners, then calls selectDate for today. selectDate reads the cached
 * date row, applyDateData rebuilds the strip, and loadAgendasForDate starts an async agenda query
 * whose listener either calls populateTabs or, while nothing has synced yet, calls fetchAgendas.
 * fetchAgendas writes agendas and speaker links, then saves the selectable dates, which loops back
 * through applyDateData. The shared flags refreshFromServer, serverSynced, firstLoad,
 * dateFilterPending and filterApplied, together with selectedDate and pendingDate, decide which
 * query, which listener and which branch each pass takes.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.SpeakerFilterActivity;
import com.torritra.api.ApiCallback3;
import com.torritra.api.ApiClient3;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.models.statecall.offline.AgendaEventWiseDate;
import com.torritra.models.statecall.offline.ScheduleDate;
import com.torritra.models.statecall.offline.SpeakerAgendaModel;

import app.ui.adapters.DateAdapter;
import app.profile.contest.BookmarkListener;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The fragment is its own click, date, page, bookmark and filter listener, so date taps arrive in
 * onDateSelected and filter results in onFilterApplied, and both re-enter the same selectDate
 * path.
 */
public class ScheduleFragment extends Fragment implements View.OnClickListener, DateAdapter.DateListener, ViewPager.OnPageChangeListener, BookmarkListener, SpeakerFilterActivity.FilterListener {

    /**
     * Static hooks through which code outside this fragment reaches the live instance;
     * onCreateView sets them to this, and onDestroyView clears them only if they still point here.
     */
    public static DateAdapter.DateListener dateListener;
    /**
     * Replaced by a new adapter on every populateTabs call, and set to null by both listeners
     * before a rebuild and by onDestroyView.
     */
    public static ScheduleFragment.TrackPagerAdapter trackPagerAdapter;
    public static SpeakerFilterActivity.FilterListener filterListener;
    private RecyclerView dateRecycler;
    private ApiClient3 apiService;
    private View rootView;
    private Context context;
    private Activity activity;
    private DateAdapter dateAdapter;
    private ImageView sideBarIcon, scheduleEmptyImage, emptyResultImage;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private WrapContentLinearLayoutManager layoutManager;
    private GeneralHelper generalHelper;
    private LinearLayout clearFilterLayout;
    private boolean filterApplied = false;
    private Typeface typeface;
    /**
     * title and cameFrom come from the arguments with "" as default; primaryColor must be a colour
     * string that Color.parseColor accepts; selectedDate is always a yyyy-MM-dd day in the event
     * time zone.
     */
    private String title = "", cameFrom = "", primaryColor, selectedDate;
    private TextView toolbarTitle, emptyText, monthText;
    private Toolbar toolbar;
    private TimeZone timeZone;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout emptyLayout;
    /**
     * An unmanaged scratch list that is cleared and refilled from the live results before each
     * populateTabs call.
     */
    private RealmList<Agenda> selectedAgendas = new RealmList<>();
    /**
     * True means the next server reply also saves the selectable dates and rebuilds the strip; a
     * date tap sets it to false so that only the agendas reload.
     */
    private boolean refreshFromServer = true;
    /**
     * Set true once a reply or failure arrives; both listeners call fetchAgendas only while it is
     * false, so each load cycle makes one request.
     */
    private boolean serverSynced = false;
    /**
     * The first successful reply deletes this event's cached agendas before writing the new ones;
     * every later reply only upserts.
     */
    private boolean firstLoad = true;
    /**
     * While true, agenda queries are also limited to the chosen day, applyDateData leaves the date
     * strip unchanged, and the filtered listener reloads one day instead of collecting dates.
     */
    private boolean dateFilterPending = false;
    /**
     * The day the filtered listener reloads when dateFilterPending is set; onDateSelected resets
     * it to "" so selectedDate is used instead.
     */
    private String pendingDate = "";
    private Realm realm;
    private RealmChangeListener mainAgendaListener, filteredAgendaListener;
    /**
     * Two separate async result sets: mainAgendas for the normal view and filteredAgendas while a
     * tag filter is applied, each paired with its own listener below.
     */
    private RealmResults<Agenda> mainAgendas, filteredAgendas;
    private AgendaEventWiseDate eventWiseDate;
    /**
     * Reused for each agenda–speaker link that fetchAgendas looks up or creates.
     */
    private SpeakerAgendaModel speakerAgenda;

    /**
     * Stores title and cameFrom in the arguments, where onCreateView reads them back with "" as
     * the default.
     */
    public static ScheduleFragment newInstance(String title, String cameFrom) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cameFrom", cameFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Title and cameFrom must be read before bindViews, because bindViews uses them for the
     * toolbar text and the navigation icon and also opens Realm and starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();
        dateListener = (DateAdapter.DateListener) this;
        filterListener = (SpeakerFilterActivity.FilterListener) this;
        generalHelper = new GeneralHelper(context);
        // Every yyyy-MM-dd format in the fragment uses this zone, so "today" and the day borders
        // follow the saved event zone, not the device zone.
        timeZone = TimeZone.getTimeZone(generalHelper.getSavedString(AppConstants.timezoneName));
        generalHelper.clearFilterSelections();
        final Bundle b = getArguments();
        if (b != null) {
            title = b.getString("title", "");
            cameFrom = b.getString("cameFrom", "");
        }

        apiService = ApiClient3.getInstance(context);
        typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        generalHelper.loadTypeface(AppConstants.robotoLightMediumFont);

        primaryColor = generalHelper.getSavedString(AppConstants.eventColor);

        // Needed so that onCreateOptionsMenu is called and the schedule filter item appears.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Groups agendas by track name in the order the tracks first appear; agendas with no track go
     * under the "general" string. Example: tracks A, null, A, B give {A:[1,3], general:[2], B:[4]}
     * and the tabs A, general, B. Each track becomes one ScheduleDataFragment page that gets the
     * track name and the whole map.
     */
    private void populateTabs(final ViewPager viewPager, List<Agenda> agenda) {
        // Listener callbacks can arrive after the fragment is detached, when
        // getChildFragmentManager and the resources are no longer usable.
        if (!isAdded()) {
            return;
        }
        // An empty list leaves the current adapter and its pages as they are.
        if (agenda.size() > 0) {
            // copyFromRealm yields unmanaged copies, so the lists handed to the pages no longer
            // follow the live Realm results.
            List<Agenda> sortAgenda = realm.copyFromRealm(agenda);
            trackPagerAdapter = new TrackPagerAdapter(getChildFragmentManager());
            HashMap<String, List<Agenda>> listHashMap = new HashMap<>();
            List<String> trackName = new ArrayList<>();
            for (int i = 0; i < sortAgenda.size(); i++) {
                List<Agenda> sortedTracks = new ArrayList<>();
                if (sortAgenda.get(i).getTrackName() != null) {
                    if (listHashMap.containsKey(sortAgenda.get(i).getTrackName())) {
                        if (listHashMap.get(sortAgenda.get(i).getTrackName()) == null) {
                            continue;
                        } else {
                            listHashMap.get(sortAgenda.get(i).getTrackName()).add(sortAgenda.get(i));
                        }
                    } else {
                        sortedTracks.add(sortAgenda.get(i));
                        listHashMap.put(sortAgenda.get(i).getTrackName(), sortedTracks);
                        trackName.add(sortAgenda.get(i).getTrackName());
                    }
                } else {
                    if (listHashMap.containsKey(activity.getResources().getString(R.string.general))) {
                        if (listHashMap.get(activity.getResources().getString(R.string.general)) == null) {
                            continue;
                        } else {
                            listHashMap.get(activity.getResources().getString(R.string.general)).add(sortAgenda.get(i));
                        }
                    } else {
                        sortedTracks.add(sortAgenda.get(i));
                        listHashMap.put(activity.getResources().getString(R.string.general), sortedTracks);
                        trackName.add(activity.getResources().getString(R.string.general));
                    }
                }
            }
            System.out.println("Something with listHashMap agenda - " + listHashMap);
            // Up to three tracks share the width in fixed mode; four or more make the tab strip
            // scroll.
            if (listHashMap.size() <= 3) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            for (int i = 0; i < trackName.size(); i++) {

                String trackTypeName;
                // When "general" is the only track, the tab strip is hidden and one page is shown.
                if (trackName.size() == 1 && trackName.get(i).equalsIgnoreCase(activity.getResources().getString(R.string.general))) {
                    tabLayout.setVisibility(View.GONE);
                    ScheduleDataFragment scheduleDataFragment = new ScheduleDataFragment();
                    scheduleDataFragment = scheduleDataFragment.newInstance(activity.getResources().getString(R.string.general), listHashMap);
                    trackPagerAdapter.addFragment(scheduleDataFragment, activity.getResources().getString(R.string.general));

                } else {
                    if (listHashMap.containsKey(trackName.get(i))) {
                        tabLayout.setVisibility(View.VISIBLE);
                        trackTypeName = trackName.get(i);
                        ScheduleDataFragment scheduleDataFragment = new ScheduleDataFragment();
                        scheduleDataFragment = scheduleDataFragment.newInstance(trackName.get(i), listHashMap);
                        trackPagerAdapter.addFragment(scheduleDataFragment, trackTypeName);
                    }
                }

            }
            // Setting the adapter after every page is added makes the pager read the full list and
            // its titles.
            viewPager.setAdapter(trackPagerAdapter);
        }

    }


    /**
     * With no usable cached row, it fetches from the server if online and otherwise shows the
     * offline message. With null selectable dates, it shows the offline message. Otherwise it
     * rebuilds the strip unless dateFilterPending is set, then, when loadAgendas is true, picks a
     * day and queries its agendas.
     */
    private void applyDateData(AgendaEventWiseDate eventWiseDate, boolean loadAgendas, boolean transientFilter, boolean allowReplace) {
        // Realm treats an unmanaged object, such as the transient one from saveSelectableDates, as
        // valid and loaded, so only a missing or deleted managed row takes this branch.
        if (eventWiseDate == null || !eventWiseDate.isValid() || !eventWiseDate.isLoaded()) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                fetchAgendas(selectedDate, refreshFromServer, transientFilter);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyResultImage.setImageResource(R.drawable.internet);
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
            }
            return;
        }
        if (eventWiseDate.getSelectableDates() == null) {
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            scheduleEmptyImage.setImageResource(R.drawable.internet);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (!dateFilterPending) {
            List<ScheduleDate> scheduleDates = new ArrayList<>();
            for (int i = 0; i < eventWiseDate.getSelectableDates().size(); i++) {
                ScheduleDate scheduleDate = new ScheduleDate();
                scheduleDate.setDate(eventWiseDate.getSelectableDates().get(i));
                // The matching day is marked YES; if selectedDate is not among the dates, the
                // first entry is marked instead. Example: dates [d1,d2,d3] with selectedDate d5
                // mark d1.
                boolean selectedExists = eventWiseDate.getSelectableDates().contains(selectedDate);
                if (selectedDate.equalsIgnoreCase(eventWiseDate.getSelectableDates().get(i)) || (i == 0 && !selectedExists)) {
                    scheduleDate.setDateSelected("YES");
                } else {
                    scheduleDate.setDateSelected("NO");
                }
                scheduleDates.add(scheduleDate);
            }
            // Pad the date strip with following days so that it shows at least seven entries
            if (eventWiseDate.getSelectableDates().size() < 7 && !eventWiseDate.getSelectableDates().isEmpty()) {
                // Example: three selectable dates add four padding entries, each one day
                // (86,400,000 ms) after the last selectable date. These entries hold epoch
                // milliseconds as text, not yyyy-MM-dd, and are never selected.
                int paddingDays = 7 - eventWiseDate.getSelectableDates().size();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sdf.setTimeZone(timeZone);
                Date date = null;
                try {
                    date = sdf.parse(eventWiseDate.getSelectableDates().get(eventWiseDate.getSelectableDates().size() - 1));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long date1 = date.getTime();
                for (int i = 0; i < paddingDays; i++) {
                    date1 = date1 + 24 * 3600000;
                    ScheduleDate scheduleDate = new ScheduleDate();
                    scheduleDate.setDate(String.valueOf(date1));
                    scheduleDate.setDateSelected("NO");
                    scheduleDates.add(scheduleDate);
                }
            }
            // The adapter receives both the real selectable dates and the padded list that is
            // shown.
            dateAdapter = new DateAdapter(context, eventWiseDate.getSelectableDates(), scheduleDates);
            dateRecycler.setAdapter(dateAdapter);
        }
        // The filtered listener passes false, so only the strip is rebuilt and no new query
        // starts.
        if (!loadAgendas) {
            return;
        }
        String dateToLoad;
        // If selectedDate is not one of the selectable dates, agendas load for the first one. With
        // no selectable dates, selectedDate is used.
        if (eventWiseDate.getSelectableDates().isEmpty() || eventWiseDate.getSelectableDates().contains(selectedDate)) {
            dateToLoad = selectedDate;
        } else {
            dateToLoad = eventWiseDate.getSelectableDates().get(0);
        }
        System.out.println("Something with date to pass 3 - " + dateToLoad);
        loadAgendasForDate(dateToLoad, transientFilter, allowReplace);
    }

    /**
     * Without a transient filter, it upserts this event's date row (primary key is the event id)
     * with the organiser id and the dates, then re-reads it as a managed object. With a transient
     * filter, the dates stay in an unmanaged object, so the dates from filtered results never
     * overwrite the cached full date list.
     */
    private void saveSelectableDates(RealmList<String> selectableDates, boolean loadAgendas, boolean transientFilter) {
        if (selectableDates == null) {
            return;
        }
        AgendaEventWiseDate eventWiseDate;
        if (!transientFilter) {
            // Realm throws when beginTransaction is called while a transaction is already open on
            // this thread, so any leftover one is discarded first.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            RealmQuery<AgendaEventWiseDate> q = realm.where(AgendaEventWiseDate.class);
            q.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
            q.equalTo("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
            AgendaEventWiseDate existingDate = q.findFirst();
            if (existingDate == null) {
                existingDate = realm.createObject(AgendaEventWiseDate.class, generalHelper.getSavedString(AppConstants.eventId));
            }
            existingDate.setOrganiser_id(generalHelper.getSavedString(AppConstants.organizerId));
            existingDate.setSelectableDates(selectableDates);
            realm.copyToRealmOrUpdate(existingDate);
            realm.commitTransaction();

            // After the commit, the row is read again so that applyDateData gets the current
            // managed object.
            q = realm.where(AgendaEventWiseDate.class);
            q.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
            q.equalTo("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
            eventWiseDate = q.findFirst();
        } else {
            eventWiseDate = new AgendaEventWiseDate();
            eventWiseDate.setSelectableDates(selectableDates);
        }
        applyDateData(eventWiseDate, loadAgendas, transientFilter, false);
    }

    /**
     * Updates the month label from the day, then builds the agenda query and attaches a listener:
     * filteredAgendaListener on a transient filter, mainAgendaListener otherwise. The results
     * arrive later on the listener, not as a return value.
     */
    private void loadAgendasForDate(String date, boolean transientFilter, boolean allowReplace) {
        try {
            // For Japanese the default locale is switched to English while formatter2, which uses
            // the default locale, is built, so the month name is shown in English; the saved
            // language is restored afterwards.
            if (generalHelper.getSavedString("selected_language_code").equalsIgnoreCase("ja")) {
                Locale.setDefault(new Locale("en"));
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            formatter.setTimeZone(timeZone);
            // If the day cannot be parsed, the ParseException is caught, the label keeps its old
            // text, and the query below still runs.
            Date dates = formatter.parse(date);
            long when = dates.getTime();
            SimpleDateFormat formatter2 = new SimpleDateFormat("MMMM yyyy");
            formatter2.setTimeZone(timeZone);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTimeInMillis(when);
            String date2 = formatter2.format(cal2.getTime());
            System.out.println("Something with wrong month 2 - " + date2);
            monthText.setText(date2);
            if (generalHelper.getSavedString("selected_language_code").equalsIgnoreCase("ja")) {
                Locale.setDefault(new Locale(generalHelper.getSavedString("selected_language_code")));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        RealmQuery<Agenda> agendaQuery = realm.where(Agenda.class);
        agendaQuery.equalTo("eventId", generalHelper.getSavedString(AppConstants.eventId));
        agendaQuery.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
        // Saved tags are comma-separated and joined with OR inside one group. Example: "a,b"
        // matches tags containing a or b, case-insensitive. With tags, the day condition is added
        // only when dateFilterPending is set.
        if (!generalHelper.getSavedString("selected_schedule_custom_tag").isEmpty()) {
            String tagss[] = generalHelper.getSavedString("selected_schedule_custom_tag").split(",");
            agendaQuery.beginGroup();
            for (int i = 0; i < tagss.length; i++) {
                agendaQuery.contains("tags", tagss[i], Case.INSENSITIVE);
                if (i + 1 != tagss.length) {
                    agendaQuery.or();
                }
            }
            agendaQuery.endGroup();
        } else {
            // A substring match lets a yyyy-MM-dd day match an agendaDate that carries a time
            // after it, such as "dT10:00", which the filtered listener splits on "T".
            agendaQuery.contains("agendaDate", date, Case.INSENSITIVE);
        }
        if (dateFilterPending) {
            agendaQuery.contains("agendaDate", date, Case.INSENSITIVE);
        }
        // Within the result, agendas are sorted by start time, with agendaTrackDate breaking ties.
        agendaQuery.sort("startTimeMilli", Sort.ASCENDING, "agendaTrackDate", Sort.ASCENDING);
        RealmResults<Agenda> results;
        RealmChangeListener listener;
        // findAllAsync returns at once; the listener fires when the results load and again
        // whenever matching rows change, for example after fetchAgendas writes. Detaching the
        // other set's listeners first keeps two renderers from competing for the same pager.
        if (transientFilter) {
            if (mainAgendas != null) {
                mainAgendas.removeAllChangeListeners();
            }
            filteredAgendas = agendaQuery.findAllAsync();
            results = filteredAgendas;
            listener = filteredAgendaListener;
        } else {
            if (filteredAgendas != null) {
                filteredAgendas.removeAllChangeListeners();
            }
            if (mainAgendas != null) {
                mainAgendas.removeAllChangeListeners();
            }
            mainAgendas = agendaQuery.findAllAsync();
            results = mainAgendas;
            listener = mainAgendaListener;
        }
        results.addChangeListener(listener);
    }

    /**
     * Without a transient filter and without a server refresh (a plain date tap), it skips the
     * date row and queries the chosen day directly. In every other case it reads this event's
     * cached date row and lets applyDateData rebuild the strip and load agendas. The transient
     * path keeps dateFilterPending as it is.
     */
    private void selectDate(String date, boolean refreshFromServer, boolean transientFilter, boolean allowReplace) {
        if (!transientFilter) {
            if (!refreshFromServer) {
                dateFilterPending = true;
                System.out.println("Something with date to pass 2 - " + date);
                loadAgendasForDate(date, false, allowReplace);
                return;
            }
            dateFilterPending = false;
        }
        RealmQuery<AgendaEventWiseDate> q = realm.where(AgendaEventWiseDate.class);
        q.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
        q.equalTo("organiser_id", generalHelper.getSavedString(AppConstants.organizerId));
        eventWiseDate = q.findFirst();
        applyDateData(eventWiseDate, true, transientFilter, allowReplace);
    }

    /**
     * Wires the toolbar, colours and date strip, opens Realm, creates both listeners and then
     * starts the first load. The listeners must exist before selectDate, because
     * loadAgendasForDate attaches them.
     */
    private void bindViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        emptyLayout = view.findViewById(R.id.lin_no_search_result_found);
        scheduleEmptyImage = view.findViewById(R.id.imgEmpty);
        emptyResultImage = emptyLayout.findViewById(R.id.imgEmpty);
        emptyText = emptyLayout.findViewById(R.id.txtEmpty);

        ((AppCompatActivity) activity).getSupportActionBar().show();
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Opened from the side-panel activity, the icon toggles the drawer; from anywhere else it
        // acts as back.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSlidePanel")) {
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        }
        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(typeface);
        sideBarIcon = view.findViewById(R.id.ivSideBar);
        clearFilterLayout = view.findViewById(R.id.linearClearFilter);
        sideBarIcon.setOnClickListener((View.OnClickListener) this);
        generalHelper.clearFilterSelections();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameFrom.equalsIgnoreCase("MainActivityWithSlidePanel")) {
                    // In right-to-left locales the drawer sits on the right edge, so the gravity
                    // is flipped. Below API 17 a tap does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        if (TextUtils.
                                getLayoutDirectionFromLocale(Locale.
                                        getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                            }
                        } else {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                            }
                        }
                    }
                } else {
                    activity.onBackPressed();
                }
            }
        });
        // region Date
        dateRecycler = view.findViewById(R.id.recycleSelectDate);
        monthText = view.findViewById(R.id.tvMonthInfo);
        swipeRefresh = view.findViewById(R.id.swipeSchedule);
        // The saved event colour must be parseable, such as "#RRGGBB", or Color.parseColor throws
        // IllegalArgumentException.
        final int color = Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor));
        swipeRefresh.setColorSchemeColors(color);
        //endregion
        tabLayout = view.findViewById(R.id.tabLayoutScheduleTrack);
        viewPager = view.findViewById(R.id.viewPagerSchedule);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        tabLayout.setTabTextColors(context.getResources().getColor(R.color.textLight1), Color.parseColor(primaryColor));
        toolbar.setBackgroundColor(Color.parseColor(primaryColor));
        typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        generalHelper.loadTypeface(AppConstants.robotoLightMediumFont);
        //region Date

        dateRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        dateRecycler.setLayoutManager(layoutManager);
        // Today in the event zone, formatted with an English locale so the digits stay ASCII; a
        // device whose own zone is behind the event's can already get the next day here.
        long timestamp = generalHelper.getCurrentTime();
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        formatter.setTimeZone(timeZone);
        selectedDate = formatter.format(date);
        refreshFromServer = true;
        firstLoad = true;
        // One Realm instance is held per view; onDestroyView closes it, and late API replies check
        // isClosed before using it.
        realm = Realm.getDefaultInstance();
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        // Empty results show the offline message when there is no network and otherwise clear the
        // text; non-empty results are copied and rebuilt into tabs. Either way, one server sync is
        // started while serverSynced is false.
        mainAgendaListener = new RealmChangeListener() {
            @Override
            public void onChange(Object element) {
                if (mainAgendas == null || !mainAgendas.isValid() || !mainAgendas.isLoaded() || mainAgendas.size() <= 0) {
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        tabLayout.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        scheduleEmptyImage.setImageResource(R.drawable.internet);
                        emptyText.setText(activity.getResources().getString(R.string.internet_err));
                        scheduleEmptyImage.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setText("");
                    }

                } else {
                    selectedAgendas.clear();
                    selectedAgendas.addAll(mainAgendas);
                    // Cleared so that populateTabs builds a fresh adapter and the pager does not
                    // show stale pages.
                    trackPagerAdapter = null;
                    populateTabs(viewPager, selectedAgendas);
                    // ViewPager raises any limit below 1 to 1, so one page on each side stays
                    // alive.
                    viewPager.setOffscreenPageLimit(0);
                    // Rebuilds the tabs from the adapter's page titles.
                    tabLayout.setupWithViewPager(viewPager);
                    viewPager.setVisibility(View.VISIBLE);
                    scheduleEmptyImage.setVisibility(View.GONE);
                    emptyText.setText("");
                }
                // fetchAgendas sets serverSynced before it writes, so the change its own writes
                // cause does not start another request.
                if (!serverSynced && NetworkUtils.isNetworkAvailable(context)) {
                    fetchAgendas(selectedDate, refreshFromServer, false);
                }
            }
        };
        // Non-empty filtered results either reload one day through the main query (when
        // dateFilterPending is set) or collect the distinct days of the results, show the first
        // day's agendas and rebuild the strip from those days. Empty results hide the tabs and the
        // pager.
        filteredAgendaListener = new RealmChangeListener() {
            @Override
            public void onChange(Object element) {
                if (filteredAgendas == null || !filteredAgendas.isValid() || !filteredAgendas.isLoaded() || filteredAgendas.size() <= 0) {
                    tabLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    scheduleEmptyImage.setVisibility(View.VISIBLE);
                } else {
                    selectedAgendas.clear();
                    // Cleared so that the isEmpty check below passes and the first day is filled
                    // in.
                    System.out.println("Something with realm result filter - " + filteredAgendas.where().contains("agendaDate", selectedDate).findAll());
                    trackPagerAdapter = null;
                    viewPager.setOffscreenPageLimit(0);
                    tabLayout.setupWithViewPager(viewPager);
                    viewPager.setVisibility(View.VISIBLE);
                    scheduleEmptyImage.setVisibility(View.GONE);
                    if (dateFilterPending) {
                        if (pendingDate.isEmpty()) {
                            pendingDate = selectedDate;
                        }
                        System.out.println("Something with date to pass 1 - " + pendingDate);
                        // Passing false switches to the main query with the tag and day
                        // conditions; mainAgendaListener then renders the tabs.
                        loadAgendasForDate(pendingDate, false, true);
                    } else {
                        RealmList<String> filterDate = new RealmList<>();
                        if (filteredAgendas != null) {
                            for (int j = 0; j < filteredAgendas.size(); j++) {
                                // The day is the text before "T": "dT10:00" gives "d". The days
                                // are kept once each, in result order, which follows start time.
                                if (filteredAgendas.get(j) != null && filteredAgendas.get(j).getAgendaDate() != null && !filteredAgendas.get(j).getAgendaDate().isEmpty() && filteredAgendas.get(j).getAgendaDate().split("T").length > 0) {
                                    if (!filterDate.contains(filteredAgendas.get(j).getAgendaDate().split("T")[0])) {
                                        filterDate.add(filteredAgendas.get(j).getAgendaDate().split("T")[0]);
                                    }
                                }
                            }
                        }
                        // Only the first collected day is shown, and it becomes pendingDate for
                        // the next reload.
                        if (selectedAgendas.isEmpty() && !filterDate.isEmpty() && filterDate.get(0) != null) {
                            selectedAgendas.addAll(filteredAgendas.where().contains("agendaDate", filterDate.get(0)).findAll());
                            pendingDate = filterDate.get(0);
                            viewPager.removeAllViews();
                            populateTabs(viewPager, selectedAgendas);
                        }
                        // Transient and with loadAgendas false, so these dates are not written to
                        // Realm and only the strip changes.
                        saveSelectableDates(filterDate, false, true);
                    }
                }
                // One sync with the server for the filtered day, whether or not agendas were found.
                if (!serverSynced && NetworkUtils.isNetworkAvailable(context)) {
                    fetchAgendas(selectedDate, refreshFromServer, true);
                }
            }
        };
        // default select date and launch API when data these data is fetched
        selectDate(selectedDate, refreshFromServer, false, false);
        //endregion

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                long timestamp = generalHelper.getCurrentTime();
                Date date = new Date(timestamp);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
                formatter.setTimeZone(timeZone);
                serverSynced = false;
                selectedDate = formatter.format(date);
                ViewGroup v1 = ((ViewGroup) ((ViewGroup) activity
                        .findViewById(android.R.id.content))
                        .getChildAt(0));
                generalHelper.showToast(v1, "" + context.getResources().getString(R.string.syncing));
                refreshFromServer = true;
                selectDate(selectedDate, refreshFromServer, false, false);
            }
        });

        // Clears the saved filter selections and every filter flag, cancels pending calls and
        // detaches both listeners before reloading today from the server, so stale filtered
        // results and replies cannot redraw afterwards.
        clearFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalHelper.clearFilterSelections();
                filterApplied = false;
                dateFilterPending = false;
                serverSynced = false;
                apiService.cancelAll();
                clearFilterLayout.setVisibility(View.GONE);
                if (filteredAgendas != null) {
                    filteredAgendas.removeAllChangeListeners();
                }
                if (mainAgendas != null) {
                    mainAgendas.removeAllChangeListeners();
                }
                long timestamp = generalHelper.getCurrentTime();
                Date date = new Date(timestamp);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
                formatter.setTimeZone(timeZone);
                selectedDate = formatter.format(date);
                refreshFromServer = true;
                selectDate(selectedDate, refreshFromServer, false, false);
            }
        });
    }

    /**
     * notifyDataSetChanged, together with getItemPosition returning POSITION_NONE, makes the pager
     * rebuild all its pages.
     */
    @Override
    public void onPageSelected(int i) {
        if (trackPagerAdapter != null) {
            trackPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

    }

    /**
     * Clearing first removes menu items added by the host or other fragments, so only the schedule
     * menu is shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_schedule, menu);
    }

    /**
     * The filter screen is opened with the SCHEDULE type; a result comes back through
     * onFilterApplied, which is registered in the static filterListener field.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.schedule_filter) {
            Intent intent = new Intent(context, SpeakerFilterActivity.class);
            intent.putExtra("camefrom", "schedule_filter");
            intent.putExtra("title", title);
            intent.putExtra("type", "SCHEDULE");
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Online, it shows a blocking dialog and posts track_date plus any saved custom tag. On
     * success it wipes the cache on the first load, upserts agendas and agenda–speaker links, and,
     * when refreshFromServer is true, saves the selectable dates, which rebuilds the strip and
     * queries again. On failure it only marks the view as synced.
     */
    private void fetchAgendas(final String trackDate, final boolean refreshFromServer, final boolean transientFilter) {
        swipeRefresh.setRefreshing(false);
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            final IndicatorDialog indicatorDialog;
            indicatorDialog = new IndicatorDialog(context, false);
            // Showing the dialog can throw when the window is gone; the error is ignored and the
            // request still goes out.
            try {
                indicatorDialog.show();
                indicatorDialog.setCancelable(false);
            } catch (Exception e) {
            }
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.track_date = trackDate;
            // A saved custom tag is sent with the request and the clear-filter bar is shown.
            if (!generalHelper.getSavedString("selected_schedule_custom_tag").equalsIgnoreCase("")) {
                bodyParameterClass.custom_tag = generalHelper.getSavedString("selected_schedule_custom_tag");
                clearFilterLayout.setVisibility(View.VISIBLE);

            } else {
                clearFilterLayout.setVisibility(View.GONE);
            }

            apiService.callApi("agenda_list_v2", bodyParameterClass, new ApiCallback3() {
                @Override
                public void onSuccess(StateCallResponse mStateCallResponse) {
                    // A reply after onDestroyView finds no view; the Realm may still be open
                    // through other holders.
                    if (getView() == null || realm == null || realm.isClosed()) {
                        try {
                            if (indicatorDialog.isShowing()) {
                                indicatorDialog.dismiss();
                            }
                        } catch (Exception ignored) {
                        }
                        return;
                    }
                    System.out.println("Something with schedule custom - " + generalHelper.getSavedString("selected_schedule_custom_tag"));
                    if (!generalHelper.getSavedString("selected_schedule_custom_tag").equalsIgnoreCase("")) {
                        clearFilterLayout.setVisibility(View.VISIBLE);
                    } else {
                        clearFilterLayout.setVisibility(View.GONE);
                    }
                    // Listeners are detached before the delete so that the empty interim results
                    // do not redraw the tabs; they are attached again below only when the reply
                    // carries an agenda list.
                    if (firstLoad) {
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        if (mainAgendas != null) {
                            mainAgendas.removeAllChangeListeners();
                        }
                        if (filteredAgendas != null) {
                            filteredAgendas.removeAllChangeListeners();
                        }
                        RealmQuery<Agenda> q = realm.where(Agenda.class);
                        q.equalTo("eventId", generalHelper.getSavedString(AppConstants.eventId));
                        q.equalTo("organiserId", generalHelper.getSavedString(AppConstants.organizerId));
                        q.findAll().deleteAllFromRealm();
                        realm.commitTransaction();
                    }
                    firstLoad = false;
                    // Set before the writes below, so the change events they cause do not start a
                    // second request.
                    serverSynced = true;
                    if (mStateCallResponse != null && mStateCallResponse.getData() != null) {
                        if (mStateCallResponse.getData().getAgendaList() != null) {
                            // Attaches the listener that matches the request type, so the writes
                            // below trigger exactly that render path.
                            if (transientFilter) {
                                if (filteredAgendas != null && filteredAgendaListener != null) {
                                    filteredAgendas.addChangeListener(filteredAgendaListener);
                                }
                            } else {
                                if (mainAgendas != null && mainAgendaListener != null) {
                                    mainAgendas.addChangeListener(mainAgendaListener);
                                }
                            }
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();
                            // Each list entry's agenda collection is upserted by primary key
                            // inside one transaction; null entries are skipped.
                            for (int i = 0; i < mStateCallResponse.getData().getAgendaList().size(); i++) {
                                if (mStateCallResponse.getData().getAgendaList().get(i) != null && mStateCallResponse.getData().getAgendaList().get(i).getAgenda() != null) {
                                    realm.copyToRealmOrUpdate(mStateCallResponse.getData().getAgendaList().get(i).getAgenda());
                                }
                            }
                            realm.commitTransaction();
                            // Creates or updates one link row per agenda and speaker, found by the
                            // combined key together with the event and organiser ids. Each link is
                            // written in its own transaction: a new one is copied in, an existing
                            // managed one is edited in place.
                            for (int i = 0; mStateCallResponse.getData().getAgendaList() != null && i < mStateCallResponse.getData().getAgendaList().size(); i++) {
                                if (mStateCallResponse.getData().getAgendaList().get(i) != null && mStateCallResponse.getData().getAgendaList().get(i).getAgenda() != null) {
                                    for (int j = 0; j < mStateCallResponse.getData().getAgendaList().get(i).getAgenda().size(); j++) {
                                        if (mStateCallResponse.getData().getAgendaList().get(i).getAgenda().get(j) != null && mStateCallResponse.getData().getAgendaList().get(i).getAgenda().get(j).getSpeakers() != null) {
                                            for (int k = 0; k < mStateCallResponse.getData().getAgendaList().get(i).getAgenda().get(j).getSpeakers().size(); k++) {
                                                if (mStateCallResponse.getData().getAgendaList().get(i).getAgenda().get(j).getSpeakers().get(k) != null && mStateCallResponse.getData().getAgendaList().get(i).getAgenda().get(j).get_id() != null && mStateCallResponse.getData().getAgendaList().get(i).getAgenda().get(j).getSpeakers().get(k).getAssign_id() != null) {
                                                    // The key joins the agenda _id and the speaker
                                                    // assign_id with a comma between: "a1" and "s9" give
                                                    // "a1,s9".
                                                    String speakerIdCommaSeperated = mStateCallResponse.getData().getAgendaList().get(i).getAgenda().get(j).get_id() + "," + mStateCallResponse.getData().getAgendaList().get(i).getAgenda().get(j).getSpeakers().get(k).getAssign_id();
                                                    RealmQuery<SpeakerAgendaModel> query2 = realm.where(SpeakerAgendaModel.class);
                                                    query2.equalTo("agenda_speaker_id", speakerIdCommaSeperated);
                                                    query2.equalTo("event_id", generalHelper.getSavedString(AppConstants.eventId));
                                                    query2.equalTo("organizer_id", generalHelper.getSavedString(AppConstants.organizerId));
                                                    speakerAgenda = query2.findFirst();
                                                    System.out.println("Something with speakerIdCommaSeperated -- " + speakerIdCommaSeperated);
                                                    if (speakerAgenda == null || !speakerAgenda.isValid()) {
                                                        speakerAgenda = new SpeakerAgendaModel();
                                                        speakerAgenda.setAgenda_speaker_id(speakerIdCommaSeperated);
                                                        speakerAgenda.setEvent_id(generalHelper.getSavedString(AppConstants.eventId));
                                                        speakerAgenda.setOrganizer_id(generalHelper.getSavedString(AppConstants.organizerId));
                                                        speakerAgenda.setAgenda_id(mStateCallResponse.getData().getAgendaList().get(i).getAgenda().get(j).getId());
                                                        speakerAgenda.setSpeaker_assign_id(mStateCallResponse.getData().getAgendaList().get(i).getAgenda().get(j).getSpeakers().get(k).getAssign_id());
                                                        if (realm.isInTransaction()) {
                                                            realm.cancelTransaction();
                                                        }
                                                        realm.beginTransaction();
                                                        realm.copyToRealm(speakerAgenda);
                                                    } else {
                                                        if (realm.isInTransaction()) {
                                                            realm.cancelTransaction();
                                                        }
                                                        realm.beginTransaction();
                                                        speakerAgenda.setEvent_id(generalHelper.getSavedString(AppConstants.eventId));
                                                        speakerAgenda.setOrganizer_id(generalHelper.getSavedString(AppConstants.organizerId));
                                                        speakerAgenda.setAgenda_id(mStateCallResponse.getData().getAgendaList().get(i).getAgenda().get(j).getId());
                                                        speakerAgenda.setSpeaker_assign_id(mStateCallResponse.getData().getAgendaList().get(i).getAgenda().get(j).getSpeakers().get(k).getAssign_id());
                                                    }
                                                    realm.commitTransaction();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // applyDateData runs here while dateFilterPending is still false, so the
                        // strip is rebuilt. The flag is set afterwards, so later filtered results
                        // reload a single day instead of collecting dates again.
                        if (refreshFromServer) {
                            saveSelectableDates(mStateCallResponse.getData().getSelectableDates(), true, transientFilter);
                            dateFilterPending = true;
                        }
                    }

                    try {
                        if (indicatorDialog.isShowing()) {
                            indicatorDialog.dismiss();
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                // Marking the view as synced stops the listeners from retrying on every change;
                // the screen keeps whatever the cache showed.
                @Override
                public void onFailure(String error) {
                    try {
                        serverSynced = true;
                        if (indicatorDialog.isShowing()) {
                            indicatorDialog.dismiss();
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            });
        } else {
            // Offline, no request is made and the offline message is shown.
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            scheduleEmptyImage.setImageResource(R.drawable.internet);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * cardSchedule does nothing; ivSideBar toggles the drawer or goes back, in the same way as the
     * toolbar navigation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardSchedule:
                break;


            case R.id.ivSideBar:
                if (cameFrom.equalsIgnoreCase("MainActivityWithSlidePanel")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        if (TextUtils.
                                getLayoutDirectionFromLocale(Locale.
                                        getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                            }
                        } else {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                            }
                        }
                    }
                } else {
                    activity.onBackPressed();
                }
                break;
        }
    }

    /**
     * Without a filter, selectDate takes the direct path and queries the main set for the tapped
     * day. With a filter, it reads the cached dates, leaves the strip as it is (the pending flag
     * is set), and the filtered listener then reloads the day through the main query with the tag
     * and day conditions.
     */
    @Override
    public void onDateSelected(boolean addBookmark, String date) {
        try {
            pendingDate = "";
            if (generalHelper.getSavedString("selected_language_code").equalsIgnoreCase("ja")) {
                Locale.setDefault(new Locale("en"));
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
            formatter.setTimeZone(timeZone);
            // If the tapped day cannot be parsed, everything after this is skipped, so only
            // pendingDate has changed.
            Date dates = formatter.parse(date);
            long when = dates.getTime();
            SimpleDateFormat formatter2 = new SimpleDateFormat("MMMM yyyy");
            formatter2.setTimeZone(timeZone);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTimeInMillis(when);
            String date2 = formatter2.format(cal2.getTime());
            System.out.println("Something with wrong month - " + date2);
            monthText.setText(date2);
            if (generalHelper.getSavedString("selected_language_code").equalsIgnoreCase("ja")) {
                Locale.setDefault(new Locale(generalHelper.getSavedString("selected_language_code")));
            }
            // These flags make the next listener pass sync once with the server without rebuilding
            // the strip, and cancelling pending calls keeps an older reply from redrawing another
            // day.
            refreshFromServer = false;
            serverSynced = false;
            selectedDate = date;
            apiService.cancelAll();
            dateFilterPending = true;
            if (realm != null && !realm.isClosed()) {
                if (mainAgendas != null) {
                    mainAgendas.removeAllChangeListeners();
                }
                if (filteredAgendas != null) {
                    filteredAgendas.removeAllChangeListeners();
                }
            }
            selectDate(date, refreshFromServer, filterApplied, true);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any result resets the view to today and marks it unsynced. "YES", in any case, turns the
     * filter on and reloads through the transient path with a server refresh; any other value
     * reloads the main path with the current refreshFromServer value.
     */
    @Override
    public void onFilterApplied(String applied) {
        apiService.cancelAll();
        long timestamp = generalHelper.getCurrentTime();
        Date currentLocalTime = new Date(timestamp);
        SimpleDateFormat formatterLocal = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        formatterLocal.setTimeZone(timeZone);
        selectedDate = formatterLocal.format(currentLocalTime);
        serverSynced = false;
        if (applied.equalsIgnoreCase("YES")) {
            filterApplied = true;
            dateFilterPending = false;
            ViewGroup v1 = ((ViewGroup) ((ViewGroup) activity
                    .findViewById(android.R.id.content))
                    .getChildAt(0));
            generalHelper.showToast(v1, "" + context.getResources().getString(R.string.applied_filter));
            clearFilterLayout.setVisibility(View.VISIBLE);
            refreshFromServer = true;
            selectDate(selectedDate, refreshFromServer, true, false);
        } else {
            filterApplied = false;
            dateFilterPending = false;
            selectDate(selectedDate, refreshFromServer, false, false);
        }
    }

    @Override
    public void onBookmarkChanged(String isWsIdCheck, String wsIdCheckInSession, int ids, String partnerStatus, String agnedaId) {

    }

    /**
     * The static fields are cleared only if they still point to this instance, so a newer
     * fragment's registration survives. Listeners are removed before Realm is closed so that no
     * callback touches a closed instance.
     */
    @Override
    public void onDestroyView() {
        if (dateListener == this) {
            dateListener = null;
            trackPagerAdapter = null;
        }
        if (filterListener == this) {
            filterListener = null;
        }
        if (realm != null && !realm.isClosed()) {
            if (mainAgendas != null) {
                mainAgendas.removeAllChangeListeners();
            }
            if (filteredAgendas != null) {
                filteredAgendas.removeAllChangeListeners();
            }
            realm.close();
        }
        super.onDestroyView();
    }

    /**
     * After onDestroyView has closed Realm this finds it closed and skips the listener removal.
     */
    @Override
    public void onDestroy() {
        if (realm != null && !realm.isClosed()) {
            if (mainAgendas != null) {
                mainAgendas.removeAllChangeListeners();
            }
            if (filteredAgendas != null) {
                filteredAgendas.removeAllChangeListeners();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds the pages and titles in matching order and returns the stored instances. Because
     * getItemPosition always returns POSITION_NONE, every notifyDataSetChanged destroys and
     * rebuilds all pages.
     */
    class TrackPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private final List<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        private java.util.Map<Integer, String> fragmentTags = new java.util.HashMap<>();

        public TrackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        /**
         * Must be called before the adapter is set on the pager; the order of the calls is the tab
         * order, and titles stay index-aligned with the pages.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * Records the tag of each instantiated page by its position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object instanceof androidx.fragment.app.Fragment) {
                androidx.fragment.app.Fragment frontFragment = (androidx.fragment.app.Fragment) object;
                String fragmentTag = frontFragment.getTag();
                fragmentTags.put(position, fragmentTag);
            }
            return object;
        }

    }
}

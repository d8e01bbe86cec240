/*
 * Shows one day of an event schedule as a list of agenda items, taken from a map keyed by day that
 * arrives in the arguments. onCreate reads the day key and the map, and onCreateView binds that
 * day's list to a ScheduleAdapter. Each created view registers the fragment in two static listener
 * fields, and onDestroyView clears them only if they still point to it. trackEvent applies
 * registration, session, favourite and reminder changes inside Realm write transactions, then
 * refreshes this list and the schedule's track pager.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.kotlin.activity.NotificationMainActivity;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Agenda;

import app.profile.contest.AgendaUpdateListener;
import app.profile.contest.ScheduleCallback;
import app.profile.fields.ScheduleAdapter;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleDataFragment extends Fragment implements ScheduleCallback, AgendaUpdateListener {
    private Activity activity;
    /**
     * Hold the instance whose view was created most recently. With several day pages alive, only
     * the last one created is reached through these fields.
     */
    public static AgendaUpdateListener updateListener;
    public static ScheduleCallback scheduleListener;

    /**
     * Serves as the heading text, the key into agendaMap and the list's tag.
     */
    private String dayKey;
    private RecyclerView recyclerView;
    private ScheduleAdapter agendaAdapter;
    private List<Agenda> agendas;
    private Context context;

    /**
     * All days' agenda lists, keyed by day label. trackEvent also uses it to switch to another
     * day's list.
     */
    private HashMap<String, List<Agenda>> agendaMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        context = getContext();
        scheduleListener = this;
        updateListener = this;
        View view = inflater.inflate(R.layout.fragment_schedule_data, container, false);
        TextView dateTextView = view.findViewById(R.id.tvScheduleData);
        dateTextView.setText(dayKey);

        recyclerView = view.findViewById(R.id.rvScheduleData);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.setTag(dayKey);
        // agendaMap comes from the arguments read in onCreate, and without them it is null and
        // this line throws. A day with no entry leaves the list without an adapter.
        agendas = agendaMap.get(dayKey);

        System.out.println("Something with agendaList - " + agendas);

        if (agendas != null) {
            agendaAdapter = new ScheduleAdapter(context, activity, agendas, this);
            recyclerView.setAdapter(agendaAdapter);
        }

        return view;
    }

    /**
     * Stores the day under "param1" and the map under "param3", which onCreate reads back. It is
     * called on an existing instance and also resets that instance's agendas and adapter fields.
     */
    public ScheduleDataFragment newInstance(String dayKey, HashMap<String, List<Agenda>> agendaMap) {
        ScheduleDataFragment fragment = new ScheduleDataFragment();
        Bundle args = new Bundle();
        args.putString("param1", dayKey);
        args.putSerializable("param3", agendaMap);
        fragment.setArguments(args);
        agendas = new ArrayList<>();
        agendaAdapter = null;
        return fragment;
    }

    @Override
    public void updateNote(int position, String name, String value, String type) {

    }

    /**
     * Passes the item to the calendar method of whichever of the two known host activities is
     * attached. Any other host, or no host, does nothing.
     */
    public void forwardAgendaUpdate(Agenda list, String day, String time) {
        if (activity != null && activity instanceof NotificationMainActivity) {
            ((NotificationMainActivity) activity).addAgendaToCalendar(list, day, time);
        } else if (activity != null && activity instanceof MainActivityWithSidePanel) {
            ((MainActivityWithSidePanel) activity).addAgendaToCalendar(list, day, time);
        }
    }

    @Override
    public void trackEvent(String day, int pos, String value, String duration, String category, Agenda list, Agenda agenda) {
        Realm mRealm = null;
        try {
            if (day == null)
                day = context.getResources().getString(R.string.general);

            if (agendaMap.get(day) != null)
                agendas = agendaMap.get(day);

            // "register" copies three registration fields onto the item at pos. The setters sit
            // between mRealm.beginTransaction() and mRealm.commitTransaction().
            if (category.equalsIgnoreCase("register")) {
                if (agendas == null)
                    return;
                // pos must be a valid index. Otherwise get throws, and the catch ends the call.
                if (agendas.get(pos) == null)
                    return;

                mRealm = Realm.getDefaultInstance();
                // A transaction left open on this thread's instance is cancelled first, because
                // Realm's beginTransaction throws when one is already open.
                if (mRealm.isInTransaction()) {
                    mRealm.cancelTransaction();
                }
                mRealm.beginTransaction();

                agendas.get(pos).setRegistration_status(list.getRegistration_status());
                agendas.get(pos).setIs_registered(list.getIs_registered());
                agendas.get(pos).setRegistration_limit(list.getRegistration_limit());
                mRealm.commitTransaction();

                if (recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyItemChanged(pos);
                if (ScheduleFragment.trackPagerAdapter != null)
                    ScheduleFragment.trackPagerAdapter.notifyDataSetChanged();

            } else if (category.equalsIgnoreCase("mysession")) {
                if (agendas == null)
                    return;
                mRealm = Realm.getDefaultInstance();
                if (mRealm.isInTransaction()) {
                    mRealm.cancelTransaction();
                }
                mRealm.beginTransaction();

                // The stored row is matched on id together with the saved event and organiser ids,
                // so the same id under another event is not picked up.
                RealmQuery<Agenda> query = mRealm.where(Agenda.class);
                query.equalTo("id", agenda.getId());
                query.equalTo("eventId", new GeneralHelper(activity).getSavedString(AppConstants.eventId));
                query.equalTo("organiserId", new GeneralHelper(activity).getSavedString(AppConstants.organizerId));
                Agenda agenda1 = query.findFirst();

                if (agenda1 != null) {
                    agenda1.setRegistration_status(agenda.getRegistration_status());
                    agenda1.setIs_registered(agenda.getIs_registered());
                    agenda1.setRegistration_limit(agenda.getRegistration_limit());
                    agenda1.setIs_attendee_registration(agenda.getIs_attendee_registration());
                    agenda1.setRegistration_start_time_milli(agenda.getRegistration_start_time_milli());
                    agenda1.setRegistration_end_time_milli(agenda.getRegistration_end_time_milli());
                    agenda1.setIs_waitlist_registration(agenda.getIs_waitlist_registration());
                    agenda1.setIs_waitlist_after_limit(agenda.getIs_waitlist_after_limit());
                    // Refreshes the whole list, since this branch does not know which row holds
                    // the matched item.
                    if (recyclerView.getAdapter() != null)
                        recyclerView.getAdapter().notifyDataSetChanged();
                    if (ScheduleFragment.trackPagerAdapter != null)
                        ScheduleFragment.trackPagerAdapter.notifyDataSetChanged();

                }
                // Commits even when no row matched, which writes nothing.
                mRealm.commitTransaction();
            } else {
                if (agendas == null || agendas.size() <= 0)
                    return;

                for (int i = 0; i < agendas.size(); i++) {
                    if (list.get_id() != null) {
                        if (agendas.get(i) != null && agendas.get(i).get_id() != null &&
                                agendas.get(i).get_id().equals(list.get_id())) {
                            mRealm = Realm.getDefaultInstance();
                            if (mRealm.isInTransaction()) {
                                mRealm.cancelTransaction();
                            }
                            mRealm.beginTransaction();
                            // An empty duration means a favourite change, so value goes to isFav.
                            // Otherwise value is the reminder and is stored together with
                            // duration. Only the first matching item is changed before the loop
                            // breaks.
                            if (duration.equalsIgnoreCase(""))
                                agendas.get(i).setIsFav(value);
                            else {
                                agendas.get(i).setReminder(value);
                                agendas.get(i).setDuration(duration);
                            }
                            mRealm.commitTransaction();
                            if (recyclerView.getAdapter() != null)
                                recyclerView.getAdapter().notifyItemChanged(i);
                            if (ScheduleFragment.trackPagerAdapter != null)
                                ScheduleFragment.trackPagerAdapter.notifyDataSetChanged();

                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            // Runs on every exit, including the early returns. A transaction still open after an
            // exception is cancelled, so no partial write is committed, and the Realm instance is
            // closed.
            if (mRealm != null) {
                if (mRealm.isInTransaction()) {
                    mRealm.cancelTransaction();
                }
                mRealm.close();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here so dayKey and agendaMap are set before onCreateView uses
        // them.
        if (getArguments() != null) {
            dayKey = getArguments().getString("param1");
            agendaMap = (HashMap<String, List<Agenda>>) getArguments().getSerializable("param3");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only when still pointing here, so a newer page's registration survives this view
        // being destroyed.
        if (scheduleListener == this)
            scheduleListener = null;
        if (updateListener == this)
            updateListener = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}

package app.rsvp.contest;

import com.torritra.models.statecall.offline.Agenda;

/**
 * A screen that can add a session to the device calendar (asking for the calendar permission
 * first).
 */
public interface OnAgendaListener {
    void addAgendaToCalendar(Agenda agenda, String startTime, String endTime);
}

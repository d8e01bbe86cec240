package app.profile.contest;

import com.torritra.models.statecall.offline.Agenda;

/**
 * Hears that a session changed on its detail screen, so the schedule list can redraw it: the
 * session's track (its list), row position, the new value and reminder duration, the kind of
 * change ("register", "bookmark", "reminder", "mysession"), the changed session and, for
 * "mysession", the stored one to update.
 */
public interface ScheduleCallback {
    void trackEvent(String day, int position, String value, String duration, String category, Agenda list, Agenda agenda);
}

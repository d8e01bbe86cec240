package app.rsvp.contest;

/**
 * Hears that a meeting changed (accepted, declined, cancelled or rescheduled), so that the
 * meeting lists can update the row. MyMeetingsFragment passes a reschedule on to its pages.
 */
public interface MeetingEventListener {
    /**
     * @param position the row of the meeting in the list it was opened from (a hint: it may be -1)
     * @param meetingId the meeting's "_id"
     * @param from the list (tab) or status the change came from
     */
    void onMeetingChanged(int position, String meetingId, String from);
}

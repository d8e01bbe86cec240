package app.profile.fields;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.SetMeetingActivity;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.fragment.MeetingTimelineFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.MeetingList;
import com.torritra.models.statecall.offline.ProfilePictures;

import app.rsvp.contest.MeetingEventListener;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * The rows of one My Meetings page ("timeline", "requests" or "sent_meetings"): the other
 * person, the day, the time, the venue, the message and the status, with the actions the page
 * allows: accept or decline a request, cancel or reschedule a meeting, add an accepted one to the
 * calendar. A status change is sent as "update_meeting_status" and then written to the meeting's
 * Realm row, whose change moves it to the page it now belongs to. A loading footer shows while the
 * next page loads. Once the event has ended, no action is offered.
 */
public class MeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MEETING = 0, TYPE_LOADING = 1;

    /** Whether the loading footer is shown after the rows. */
    public boolean isLoadingAdded = false;

    private final Activity activity;
    private final Context context;
    private final List<MeetingList> meetings;
    private final String tab;
    private final MeetingEventListener listener;
    private final GeneralHelper helper;
    private boolean eventEnded;

    public MeetingAdapter(Activity activity, Context context, List<MeetingList> meetings, String tab, MeetingEventListener listener,
                          RealmResults<MeetingList> timeline, RealmResults<MeetingList> requests, RealmResults<MeetingList> sentMeetings) {
        this.activity = activity;
        this.context = context;
        this.meetings = meetings;
        this.tab = tab;
        this.listener = listener;
        this.helper = new GeneralHelper(context);
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        notifyItemInserted(meetings.size());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        notifyItemRemoved(meetings.size());
    }

    /** Whether the event is over: then the rows offer no action. */
    public void setEventEnded(boolean ended) {
        if (eventEnded != ended) {
            eventEnded = ended;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position >= meetings.size() ? TYPE_LOADING : TYPE_MEETING;
    }

    @Override
    public int getItemCount() {
        return meetings.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING) {
            return new LoadingHolder(inflater.inflate(R.layout.item_list_loading, parent, false));
        }
        return new MeetingHolder(inflater.inflate(R.layout.item_meeting, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int eventColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        if (viewHolder instanceof LoadingHolder) {
            ((LoadingHolder) viewHolder).progressBar.getIndeterminateDrawable().setColorFilter(eventColor, PorterDuff.Mode.SRC_IN);
            return;
        }
        MeetingHolder holder = (MeetingHolder) viewHolder;
        MeetingList meeting = meetings.get(position);
        String me = helper.getSavedString(AppConstants.loggedInUserId);
        boolean iAmTarget = meeting.getTarget() != null && me.equalsIgnoreCase(meeting.getTarget().getId());

        // The other person of the meeting
        String otherId, firstName, lastName, designation, organisation;
        ProfilePictures pictures;
        if (iAmTarget && meeting.getRequestedBy() != null) {
            otherId = meeting.getRequestedBy().getId();
            firstName = meeting.getRequestedBy().getFirstName();
            lastName = meeting.getRequestedBy().getLastName();
            designation = meeting.getRequestedBy().getDesignation();
            organisation = meeting.getRequestedBy().getOrganisationName();
            pictures = meeting.getRequestedBy().getProfilePictures();
        } else if (meeting.getTarget() != null) {
            otherId = meeting.getTarget().getId();
            firstName = meeting.getTarget().getFirstName();
            lastName = meeting.getTarget().getLastName();
            designation = meeting.getTarget().getDesignation();
            organisation = meeting.getTarget().getOrganisationName();
            pictures = meeting.getTarget().getProfilePictures();
        } else {
            otherId = firstName = lastName = designation = organisation = null;
            pictures = null;
        }
        String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        holder.nameText.setText(name);
        String role = designation == null ? "" : designation;
        if (organisation != null && !organisation.isEmpty()) {
            role = role.isEmpty() ? organisation : role + ", " + organisation;
        }
        holder.designationText.setText(role);
        holder.designationText.setVisibility(role.isEmpty() ? View.GONE : View.VISIBLE);
        String thumb = pictures == null ? null : pictures.getThumb();
        if (thumb != null && !thumb.isEmpty()) {
            Glide.with(context).load(ApiClient.IMAGE_BASE_URL + "profile/thumb/" + thumb).into(holder.profileImage);
        } else {
            holder.profileImage.setImageResource(R.drawable.profile_placeholder);
        }

        // When, where and why
        holder.dateText.setText(meeting.getMeetingDate() == null ? "" : meeting.getMeetingDate());
        if (meeting.getMeetingStartTimeMilli() != null && meeting.getMeetingEndTimeMilli() != null) {
            holder.timeText.setText(helper.formatTime(meeting.getMeetingStartTimeMilli()) + " - " + helper.formatTime(meeting.getMeetingEndTimeMilli()));
        } else {
            holder.timeText.setText("");
        }
        String venue = meeting.getVenue() == null ? null : meeting.getVenue().getName();
        holder.venueText.setText(venue == null ? "" : venue);
        holder.venueText.setVisibility(venue == null || venue.isEmpty() ? View.GONE : View.VISIBLE);
        holder.messageText.setText(meeting.getMessage() == null ? "" : meeting.getMessage().trim());
        String status = meeting.getMeetingStatus() == null ? "" : meeting.getMeetingStatus();
        holder.statusText.setText(status);
        holder.statusText.setTextColor(eventColor);

        // What this page allows
        boolean pending = status.equalsIgnoreCase("PENDING");
        boolean approved = status.equalsIgnoreCase("APPROVED");
        holder.acceptButton.setVisibility(!eventEnded && pending && iAmTarget ? View.VISIBLE : View.GONE);
        holder.declineButton.setVisibility(!eventEnded && pending && iAmTarget ? View.VISIBLE : View.GONE);
        holder.cancelButton.setVisibility(!eventEnded && (approved || (pending && !iAmTarget)) ? View.VISIBLE : View.GONE);
        holder.rescheduleButton.setVisibility(!eventEnded && (approved || pending) ? View.VISIBLE : View.GONE);
        holder.calendarButton.setVisibility(approved ? View.VISIBLE : View.GONE);
        holder.acceptButton.setTextColor(eventColor);
        holder.rescheduleButton.setTextColor(eventColor);
        holder.calendarButton.setTextColor(eventColor);

        holder.acceptButton.setOnClickListener(v -> changeStatus(holder.getAdapterPosition(), "APPROVED", null));
        holder.declineButton.setOnClickListener(v -> changeStatus(holder.getAdapterPosition(), "DECLINED", null));
        holder.cancelButton.setOnClickListener(v -> askCancelReason(holder.getAdapterPosition()));
        holder.calendarButton.setOnClickListener(v -> {
            if (listener instanceof MeetingTimelineFragment) {
                ((MeetingTimelineFragment) listener).addMeetingToCalendar(meeting);
            }
        });
        final String targetId = otherId, first = firstName, last = lastName, fullName = name;
        holder.rescheduleButton.setOnClickListener(v -> {
            Intent intent = new Intent(activity, SetMeetingActivity.class);
            intent.putExtra("cameFrom", "setMeeting");
            intent.putExtra("reschedule", "YES");
            intent.putExtra("meeting_id", meeting.get_id());
            intent.putExtra("meetingTab", tab);
            intent.putExtra("position", holder.getAdapterPosition());
            intent.putExtra("targetId", targetId);
            intent.putExtra("name", fullName);
            intent.putExtra("firstname", first == null ? "" : first);
            intent.putExtra("lastname", last == null ? "" : last);
            activity.startActivity(intent);
        });
    }

    private void askCancelReason(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        EditText reasonInput = new EditText(activity);
        reasonInput.setHint(R.string.meeting_cancel_reason);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.meeting_cancel)
                .setView(reasonInput)
                .setPositiveButton(R.string.ok, (dialog, which) -> changeStatus(position, "CANCELLED", reasonInput.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Sends the new status; on success the meeting's Realm row takes it and the listener hears of it. */
    private void changeStatus(int position, String status, String reason) {
        if (position == RecyclerView.NO_POSITION || position >= meetings.size()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            helper.showToast(null, context.getResources().getString(R.string.internet_err));
            return;
        }
        final MeetingList meeting = meetings.get(position);
        final String meetingId = meeting.get_id();
        final IndicatorDialog dialog = new IndicatorDialog(activity, false);
        dialog.setCancelable(false);
        dialog.show();
        BodyParameterClass body = new BodyParameterClass(helper);
        body.meetingId = meetingId;
        body.status = status;
        body.reason = reason;
        ApiClient2.getInstance(context).postRequest(activity, "update_meeting_status", body, mainResponse -> {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mainResponse == null) {
                return;
            }
            if (mainResponse.getStatus() != null && mainResponse.getStatus() == 200) {
                Realm realm = Realm.getDefaultInstance();
                MeetingList stored = realm.where(MeetingList.class).equalTo("_id", meetingId).findFirst();
                realm.beginTransaction();
                if (stored != null) {
                    stored.setMeetingStatus(status);
                    stored.setReasonForCancelation(reason);
                }
                meeting.setMeetingStatus(status);
                realm.commitTransaction();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onMeetingChanged(position, meetingId, status);
                }
            }
            helper.showToast(null, mainResponse.getMessage());
        });
    }

    static class MeetingHolder extends RecyclerView.ViewHolder {
        final ImageView profileImage;
        final TextView nameText, designationText, dateText, timeText, venueText, messageText, statusText;
        final TextView acceptButton, declineButton, cancelButton, rescheduleButton, calendarButton;

        MeetingHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.ivMeetingProfile);
            nameText = itemView.findViewById(R.id.tvMeetingName);
            designationText = itemView.findViewById(R.id.tvMeetingDesignation);
            dateText = itemView.findViewById(R.id.tvMeetingDate);
            timeText = itemView.findViewById(R.id.tvMeetingTime);
            venueText = itemView.findViewById(R.id.tvMeetingVenue);
            messageText = itemView.findViewById(R.id.tvMeetingMessage);
            statusText = itemView.findViewById(R.id.tvMeetingStatus);
            acceptButton = itemView.findViewById(R.id.btnMeetingAccept);
            declineButton = itemView.findViewById(R.id.btnMeetingDecline);
            cancelButton = itemView.findViewById(R.id.btnMeetingCancel);
            rescheduleButton = itemView.findViewById(R.id.btnMeetingReschedule);
            calendarButton = itemView.findViewById(R.id.btnMeetingCalendar);
        }
    }

    static class LoadingHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;

        LoadingHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressLoadMore);
        }
    }
}

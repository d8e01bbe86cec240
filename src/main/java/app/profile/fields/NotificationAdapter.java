/*
 * Shows notification rows from a list held by reference, with an optional loader row after them,
 * and sends a tapped row to a screen chosen by its type string. Binding and routing read the
 * model's nullable strings through text(), which maps null to "", so later checks and intent
 * extras see "" rather than null. open() builds one Intent for the row's type and then adds the
 * type and the saved event id to every intent it starts. Types "" and "4" return before any intent
 * is made.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.AttendeeProfileActivity;
import com.torritra.activity.ContestFeedPostActivity;
import com.torritra.activity.ContestResponseActivity;
import com.torritra.activity.FeedPostInfoActivity;
import com.torritra.activity.LeaderBoardActivity;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.activity.QuizContestsActivity;
import com.torritra.activity.ScheduleInfoActivity;
import com.torritra.activity.SingleUserChatActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiClient;
import com.torritra.fragment.NotificationFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.kotlin.activity.NotificationMainActivity;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.Notification;

import java.util.List;

/**
 * The rows of the notification centre (NotificationFragment): sender picture or bell, title, text
 * and how long ago. A tap opens the notification's item by its type, with the extras its push
 * would carry, for the event shown; a business-card notification (type "4") goes to the screen's
 * BusinessCardListener. A loader row follows the rows while the next page loads.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: a notification row, or the loader row placed after the last one.
     */
    private static final int TYPE_ROW = 0, TYPE_LOADER = 1;

    /** A screen that lists notifications (NotificationFragment). */
    public interface NotificationListener {
    }

    /** Opens the business cards when a business-card notification is tapped. */
    public interface BusinessCardListener {
        /**
         * Called through NotificationFragment.instance when a type "4" row is tapped.
         */
        void onBusinessCardClick();
    }

    private final Activity activity;
    private final Context context;
    private final List<Notification> notifications;
    private final GeneralHelper helper;
    /**
     * Neither footer method checks this flag, so calls must alternate. Two adds in a row announce
     * two inserted rows while getItemCount grows by only one.
     */
    public boolean isLoading = false;

    public NotificationAdapter(Activity activity, String cameFrom, Context context, List<Notification> notifications) {
        this.activity = activity;
        this.context = context;
        this.notifications = notifications;
        this.helper = new GeneralHelper(context);
    }

    static class NotificationHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, body, time;

        NotificationHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgNotification);
            title = view.findViewById(R.id.tvNotificationTitle);
            body = view.findViewById(R.id.tvNotificationBody);
            time = view.findViewById(R.id.tvNotificationTime);
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {
        LoaderHolder(View view) {
            super(view);
        }
    }

    public void addLoadingFooter() {
        isLoading = true;
        notifyItemInserted(notifications.size());
    }

    /**
     * Call this before the next page is appended, while notifications.size() still equals the
     * loader's index.
     */
    public void removeLoadingFooter() {
        isLoading = false;
        notifyItemRemoved(notifications.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Uses >= rather than ==, so any position past the last row is treated as the loader.
        return position >= notifications.size() ? TYPE_LOADER : TYPE_ROW;
    }

    @Override
    public int getItemCount() {
        return notifications.size() + (isLoading ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADER) {
            View view = inflater.inflate(R.layout.layout_bottom_loader, parent, false);
            ProgressBar bar = view.findViewById(R.id.progressBar);
            // The spinner takes the saved event color; Color.parseColor throws if that string is
            // not a valid color.
            bar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
            return new LoaderHolder(view);
        }
        return new NotificationHolder(inflater.inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof NotificationHolder)) {
            return;
        }
        NotificationHolder holder = (NotificationHolder) viewHolder;
        final Notification notification = notifications.get(position);
        // Title and body may hold HTML markup; null becomes "" before parsing.
        holder.title.setText(Html.fromHtml(text(notification.getTitle())));
        holder.body.setText(Html.fromHtml(text(notification.getBody())));
        // createdAt is read as epoch milliseconds in text. Empty or non-numeric text gives 0, and
        // any value of 0 or below leaves the time blank.
        long sent = 0;
        try {
            sent = Long.parseLong(text(notification.getCreatedAt()));
        } catch (NumberFormatException e) {
            sent = 0;
        }
        holder.time.setText(sent > 0 ? helper.getTimeAgo(context, sent) : "");
        if (!text(notification.getThumb()).isEmpty()) {
            // The picture URL is IMAGE_BASE_URL + "profile/thumb/" + the thumb value; the bell
            // drawable shows while it loads and stands in if it fails.
            Glide.with(context).load(ApiClient.IMAGE_BASE_URL + "profile/thumb/" + notification.getThumb())
                    .placeholder(R.drawable.notification).into(holder.image);
        } else {
            // Setting the bell explicitly matters because holders are recycled, and a reused row
            // would otherwise keep the previous sender's picture.
            holder.image.setImageResource(R.drawable.notification);
        }
        // The lambda captures the notification object itself, not the position, so it opens the
        // row that was bound.
        holder.itemView.setOnClickListener(v -> open(notification));
    }

    /** Opens the notification's item, as its push would, for the event shown. */
    private void open(Notification notification) {
        String type = text(notification.getType());
        String id = text(notification.getId());
        Intent intent;
        switch (type) {
            // A row with no type opens nothing.
            case "":
                return;
            case "4":
                // Business cards are reached only through the fragment's static instance; if that
                // instance is null, the tap does nothing.
                if (NotificationFragment.instance != null) {
                    NotificationFragment.instance.onBusinessCardClick();
                }
                return;
            case "1":
                intent = new Intent(activity, FeedPostInfoActivity.class);
                intent.putExtra("screen_from", "notification_list");
                intent.putExtra("posttype", text(notification.getFeedType()));
                intent.putExtra("feedId", id);
                break;
            case "2":
                intent = new Intent(activity, AttendeeProfileActivity.class);
                intent.putExtra("cameFrom", "notificationMsg");
                intent.putExtra("targetId", id);
                break;
            case "5":
                // The chat screen receives the chat id together with the other person's id, names
                // and thumb.
                intent = new Intent(activity, SingleUserChatActivity.class);
                intent.putExtra("cameFrom", "NotificationScreen");
                intent.putExtra("chat_id", id);
                intent.putExtra("targetId", text(notification.getTargetId()));
                intent.putExtra("firstName", text(notification.getFirstName()));
                intent.putExtra("lastName", text(notification.getLastName()));
                intent.putExtra("thumb", text(notification.getThumb()));
                break;
            case "7":
                intent = new Intent(activity, ScheduleInfoActivity.class);
                intent.putExtra("cameFrom", "NotificationScreen");
                intent.putExtra("id", id);
                break;
            case "8":
            case "9":
            case "12":
                // Types "8", "9" and "12" share one set of contest extras; only the target screen
                // differs, picked by type.
                intent = new Intent(activity, type.equals("8") ? ContestFeedPostActivity.class
                        : type.equals("9") ? ContestResponseActivity.class : QuizContestsActivity.class);
                intent.putExtra("cameFrom", "NotificationScreen");
                intent.putExtra("id", id);
                intent.putExtra("tab", text(notification.getTab()));
                intent.putExtra("contest_type", text(notification.getContestType()));
                intent.putExtra("contest_name", text(notification.getTitleToDisplay()));
                intent.putExtra("title", text(notification.getTitleToDisplay()));
                intent.putExtra("start_milli", text(notification.getStartMilli()));
                intent.putExtra("end_milli", text(notification.getEndMilli()));
                intent.putExtra("show_winner_animation", text(notification.getShowWinnerAnimation()));
                break;
            case "10":
                intent = new Intent(activity, LeaderBoardActivity.class);
                // Extra keys are case-sensitive. This screen, the speaker screen and the default
                // screen get "camefrom", while the others get "cameFrom", so each key must match
                // what its screen reads.
                intent.putExtra("camefrom", "NotificationScreen");
                intent.putExtra("id", id);
                intent.putExtra("contest_type", text(notification.getContestType()));
                intent.putExtra("show_winner_animation", text(notification.getShowWinnerAnimation()));
                break;
            case "19":
            case "21":
            case "23":
                intent = new Intent(activity, SpeakerProfileActivity.class);
                intent.putExtra("camefrom", "NotificationScreen");
                intent.putExtra("id", id);
                break;
            case "3":
            case "6":
            case "13":
                // Types "3", "6" and "13" open the main screen, passing the tab to show.
                intent = new Intent(activity, MainActivityWithSidePanel.class);
                intent.putExtra("tab", text(notification.getTab()));
                break;
            default:
                // Every other type, including unknown ones, goes to the general notification
                // screen. logged_in falls back to "1" when the field is null or empty.
                intent = new Intent(activity, NotificationMainActivity.class);
                intent.putExtra("camefrom", "NotificationList");
                intent.putExtra("id", id);
                intent.putExtra("typeid", text(notification.getTypeid()));
                intent.putExtra("tab", text(notification.getTab()));
                intent.putExtra("title", text(notification.getTitleToDisplay()));
                intent.putExtra("logged_in", text(notification.getLoggedIn()).isEmpty() ? "1" : notification.getLoggedIn());
                break;
        }
        // Every intent that reaches here carries the raw type and the current event id from
        // preferences.
        intent.putExtra("type", type);
        intent.putExtra("event_id", helper.getSavedString(AppConstants.eventId));
        activity.startActivity(intent);
    }

    /**
     * Maps null to "" so callers can chain isEmpty and string extras without null checks.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}

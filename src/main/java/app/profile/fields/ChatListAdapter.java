/*
 * Each row wraps a chat, and the first participant of that chat is taken as the other person. The
 * item count is the rows plus one while isLoaderShown is set, and the loader always sits at index
 * chats.size(). Binding reads the event color on each call, both to tint the loader's bar and the
 * unread badge. The tap handler uses values captured at bind time, but looks up the row's adapter
 * position only when tapped.
 */
package app.profile.fields;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.SingleUserChatActivity;
import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.Chat;
import com.torritra.reponsemodels.Participant;

import java.util.List;

/**
 * The rows of the chat list: the other person, the last message and when it came, the count of
 * unread messages, and whether the chat is blocked. A tap opens the chat. A loader row shows after
 * the rows while the next page loads.
 */
public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any position at or past chats.size() is the loader row.
     */
    private static final int TYPE_CHAT = 0, TYPE_LOADER = 1;

    /** Whether the loader row is shown after the rows. */
    public boolean isLoaderShown = false;

    private final Context context;
    /**
     * The element type is the response model named List, written out in full because
     * java.util.List is imported under the same simple name.
     */
    private final List<com.torritra.reponsemodels.List> chats;
    private final GeneralHelper helper;

    public ChatListAdapter(Context context, List<com.torritra.reponsemodels.List> chats) {
        this.context = context;
        this.chats = chats;
        this.helper = new GeneralHelper(context);
    }

    public void showLoader() {
        isLoaderShown = true;
        // Reported at chats.size(), one past the last row. There is no guard, so call it only
        // while the loader is hidden.
        notifyItemInserted(chats.size());
    }

    public void hideLoader() {
        isLoaderShown = false;
        // Call before appending the next page, so chats.size() still points at the loader.
        notifyItemRemoved(chats.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position >= chats.size() ? TYPE_LOADER : TYPE_CHAT;
    }

    @Override
    public int getItemCount() {
        return chats.size() + (isLoaderShown ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADER) {
            // Uses its own loader layout, whose bar is looked up as progressLoadMore and tinted at
            // bind time, not at creation.
            return new LoaderHolder(inflater.inflate(R.layout.item_list_loading, parent, false));
        }
        return new ChatHolder(inflater.inflate(R.layout.item_chat_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Parsed on every bind. Color.parseColor throws IllegalArgumentException if the saved
        // value is not a color string.
        int eventColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        if (viewHolder instanceof LoaderHolder) {
            ((LoaderHolder) viewHolder).progressBar.getIndeterminateDrawable().setColorFilter(eventColor, PorterDuff.Mode.SRC_IN);
            return;
        }
        ChatHolder holder = (ChatHolder) viewHolder;
        com.torritra.reponsemodels.List row = chats.get(position);
        Chat chat = row.getChat();
        // The first participant stands for the other person. It is null if the chat, its
        // participant list or the list's first entry is missing.
        Participant other = chat != null && chat.getParticipants() != null && !chat.getParticipants().isEmpty() ? chat.getParticipants().get(0) : null;

        String firstName = other == null || other.getFirstName() == null ? "" : other.getFirstName();
        String lastName = other == null || other.getLastName() == null ? "" : other.getLastName();
        holder.nameText.setText((firstName + " " + lastName).trim());
        String thumb = other == null || other.getProfilePictures() == null ? null : other.getProfilePictures().getThumb();
        // Without a thumb the placeholder drawable is set explicitly, so a recycled row never
        // keeps the previous person's picture.
        if (thumb != null && !thumb.isEmpty()) {
            Glide.with(context).load(ApiClient.IMAGE_BASE_URL + "profile/thumb/" + thumb).into(holder.profileImage);
        } else {
            holder.profileImage.setImageResource(R.drawable.profile_placeholder);
        }

        // "YES" in any case marks the chat blocked, and the blocked notice replaces the last
        // message.
        boolean blocked = "YES".equalsIgnoreCase(row.getIs_blocked());
        holder.messageText.setText(blocked ? context.getString(R.string.chat_blocked)
                : chat == null || chat.getMessage() == null ? "" : chat.getMessage());
        // The row's own last-message time is preferred. The chat's is used when the row's is null
        // or empty, and "" shows when neither parses.
        holder.timeText.setText(relativeTime(row.getLastMessageAt() != null && !row.getLastMessageAt().isEmpty() ? row.getLastMessageAt()
                : chat == null ? null : chat.getLastMessageAt()));

        String unread = row.getUnRead();
        // A null, empty or "0" count hides the badge. Any other text, such as "00", still shows.
        boolean hasUnread = unread != null && !unread.isEmpty() && !unread.equals("0");
        holder.unreadText.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        holder.unreadText.setText(hasUnread ? helper.formatTwoDigits(unread) : "");
        // mutate gives this view its own copy of the drawable's state, so tinting it does not
        // change other views built from the same background resource.
        holder.unreadText.getBackground().mutate().setColorFilter(eventColor, PorterDuff.Mode.SRC_IN);

        holder.itemView.setOnClickListener(v -> {
            // Looked up at tap time, not at bind time. It is NO_POSITION while the row is being
            // removed, and the tap is then ignored.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION || chat == null) {
                return;
            }
            Intent intent = new Intent(context, SingleUserChatActivity.class);
            // Needed because the stored context need not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("cameFrom", "ChatListFragment");
            intent.putExtra("chat_id", chat.getId());
            // The loader only ever sits after the rows, so this index is also the chat's index in
            // the list.
            intent.putExtra("position", index);
            intent.putExtra("targetId", other == null ? "" : other.getId());
            intent.putExtra("firstname", firstName);
            intent.putExtra("lastname", lastName);
            intent.putExtra("name", (firstName + " " + lastName).trim());
            intent.putExtra("profileImg", thumb == null ? "" : thumb);
            // A missing blocked flag is sent as "NO".
            intent.putExtra("is_blocked", row.getIs_blocked() == null ? "NO" : row.getIs_blocked());
            context.startActivity(intent);
        });
    }

    /** "5 min. ago" and the like, from epoch milliseconds as text; "" when there is none. */
    private String relativeTime(String millis) {
        try {
            // Resolution is one minute, so the span is shown in minutes at the finest.
            // Long.parseLong throws NumberFormatException for null or non-numeric text, which
            // yields "".
            return DateUtils.getRelativeTimeSpanString(Long.parseLong(millis), helper.getCurrentTime(), DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        final ImageView profileImage;
        final TextView nameText, messageText, timeText, unreadText;

        ChatHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.ivChatProfile);
            nameText = itemView.findViewById(R.id.tvChatName);
            messageText = itemView.findViewById(R.id.tvChatMessage);
            timeText = itemView.findViewById(R.id.tvChatTime);
            unreadText = itemView.findViewById(R.id.tvChatUnread);
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;

        LoaderHolder(View itemView) {
            super(itemView);
            // The bar is looked up once here and tinted each time the loader row is bound.
            progressBar = itemView.findViewById(R.id.progressLoadMore);
        }
    }
}

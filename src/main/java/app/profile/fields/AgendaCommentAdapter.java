/*
 * Binds each comment to a row showing its author, relative time, text and like count, with an
 * optional trailing loader row that exists while the public isLoading flag is true. The author
 * shows as anonymous when the commenter's id equals the saved anonymous id; otherwise first and
 * last names are joined. The avatar loads the user's thumbnail and falls back to a letter
 * placeholder built from the shown name. Only removeLoader exists here, so setting isLoading true
 * and announcing the insert is left to whoever shows the loader.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.api.ApiClient;
import com.torritra.helper.AppConstants;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.User;
import com.torritra.reponsemodels.Comment;

import java.util.List;

/**
 * The questions asked in a session (the comments of its feed, type "AGENDA_COMMENT"): each row
 * shows who asked (or "Anonymous"), when, the question and its likes. A loader row shows while the
 * next page loads.
 */
public class AgendaCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_LOADER = 1;

    /**
     * Counted by getItemCount as one extra row; it is only set true from outside this class and is
     * cleared by removeLoader.
     */
    public boolean isLoading = false;

    private final Activity activity;
    private final Context context;
    private final List<Comment> comments;
    private final String listType;
    private final GeneralHelper helper;

    public AgendaCommentAdapter(Activity activity, Context context, List<Comment> comments, String listType) {
        this.activity = activity;
        this.context = context;
        this.comments = comments;
        this.listType = listType;
        this.helper = new GeneralHelper(context);
    }

    class CommentHolder extends RecyclerView.ViewHolder {
        final CircularImageView userImage;
        final TextView nameText, timeText, commentText, likesText;

        CommentHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.ivQuestionUser);
            nameText = itemView.findViewById(R.id.tvQuestionUser);
            timeText = itemView.findViewById(R.id.tvQuestionTime);
            commentText = itemView.findViewById(R.id.tvQuestion);
            likesText = itemView.findViewById(R.id.tvQuestionLikes);
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {
        LoaderHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Index comments.size() is the loader slot, which exists only while isLoading is true.
        return position == comments.size() ? TYPE_LOADER : TYPE_COMMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADER) {
            return new LoaderHolder(inflater.inflate(R.layout.layout_bottom_loader, parent, false));
        }
        return new CommentHolder(inflater.inflate(R.layout.row_agenda_question, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof CommentHolder)) {
            return;
        }
        CommentHolder holder = (CommentHolder) viewHolder;
        Comment comment = comments.get(position);
        User user = comment.getUser();
        String anonymousId = helper.getSavedString(AppConstants.anonymousId);
        String name = "";
        // The saved anonymous id must be non-empty to match, so an unset saved value never turns a
        // real name into the anonymous label.
        if (user != null && user.getId() != null && !anonymousId.isEmpty() && anonymousId.equals(user.getId())) {
            name = context.getString(R.string.anonymous);
        } else if (user != null) {
            // Null name parts read as empty and the result is trimmed; a null user leaves the name
            // empty.
            name = ((user.getFirstName() == null ? "" : user.getFirstName()) + " " + (user.getLastName() == null ? "" : user.getLastName())).trim();
        }
        holder.nameText.setText(name);
        // The placeholder takes the shown name's first letter in upper case, or nothing for an
        // empty name, together with GeneralHelper.isLetter's result for the name.
        String placeholder = GeneralHelper.getProfileImageUrl(ApiClient.baseUrl,
                name.isEmpty() ? "" : ("" + name.charAt(0)).toUpperCase(), GeneralHelper.isLetter(name));
        String thumb = user == null || user.getProfilePictures() == null ? null : user.getProfilePictures().getThumb();
        if (thumb != null && !thumb.isEmpty()) {
            // A failed thumbnail load falls back to the placeholder through error(); with no
            // thumbnail, the placeholder loads directly.
            Glide.with(context).asBitmap().load(ApiClient.baseUrl + "profile/thumb/" + thumb)
                    .error(Glide.with(context).asBitmap().load(placeholder)).into(holder.userImage);
        } else {
            Glide.with(context).asBitmap().load(placeholder).into(holder.userImage);
        }
        String time = "";
        if (comment.getLocalCreatedAt() != null && !comment.getLocalCreatedAt().isEmpty()) {
            // The creation time is trimmed, read as a whole number and turned into a relative
            // time; text that is not a whole number is shown as it is.
            try {
                time = helper.getTimeAgo(context, Long.parseLong(comment.getLocalCreatedAt().trim()));
            } catch (NumberFormatException e) {
                time = comment.getLocalCreatedAt();
            }
        }
        holder.timeText.setText(time);
        holder.commentText.setText(comment.getComment());
        // A null like count shows as zero, and only a count of exactly one takes the singular
        // word.
        int likes = comment.getLikes() == null ? 0 : comment.getLikes();
        holder.likesText.setText(helper.formatTwoDigits("" + likes) + " " + context.getString(likes == 1 ? R.string.like : R.string.likes));
    }

    @Override
    public int getItemCount() {
        return comments.size() + (isLoading ? 1 : 0);
    }

    /** Takes the loader row away once the page has come. */
    public void removeLoader() {
        if (isLoading) {
            isLoading = false;
            // Uses the current list size as the loader's position, so this must run before newly
            // loaded comments are added to the list.
            notifyItemRemoved(comments.size());
        }
    }
}

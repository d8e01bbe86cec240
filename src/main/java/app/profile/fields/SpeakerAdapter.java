/*
 * Rows are typed by position: while isLoadingAdded is set, the last entry is the loader row and
 * every other entry binds as a speaker. Binding fills the name, category and photo, and it wires
 * the bookmark icon only when withBookmark is set. toggleBookmark checks network and login, then
 * flips the icon at once and posts the new state through ApiClient2. On success it writes the
 * returned isFav into Realm; on failure it redraws the icon from isFav. The icon's selected state
 * decides which way the next request goes. The loader methods change the list the caller passed in
 * and notify the one position that changed.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torritra.activity.LoginActivity;
import com.torritra.activity.SpeakerProfileActivity;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Speaker;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;

import java.util.List;

/**
 * Speaker rows: photo (or the letter placeholder), name, category and a bookmark icon; a row opens
 * the speaker's profile. The speaker list adds a loader row at the end while a page loads (a blank
 * Speaker in the same list); a session's speaker strip shows the rows without bookmark.
 */
public class SpeakerAdapter extends RecyclerView.Adapter<SpeakerAdapter.SpeakerViewHolder> {
    /**
     * Used to hide the keyboard, to find the content root for toasts, to show the join popup and
     * as the host of the bookmark request.
     */
    private final Activity activity;
    /**
     * The session constructor stores the application context here, so activities started through
     * it need FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;
    private final List<Speaker> speakers;
    private final GeneralHelper helper;
    /**
     * True only with the four-argument constructor. It decides whether the icon shows and gets a
     * click listener.
     */
    private final boolean withBookmark;
    /**
     * Read by getItemViewType, so the last row counts as the loader only between addLoadingFooter
     * and removeLoadingFooter.
     */
    public boolean isLoadingAdded = false;

    /** The speaker list of the speakers section, with bookmarks and the loader row. */
    public SpeakerAdapter(Activity activity, View parentLayout, Context context, List<Speaker> speakers) {
        this.activity = activity;
        this.context = context;
        this.speakers = speakers;
        this.helper = new GeneralHelper(context);
        this.withBookmark = true;
    }

    /** The speakers of one session. */
    public SpeakerAdapter(Activity activity, List<Speaker> speakers) {
        this.activity = activity;
        // The application context is kept rather than the activity; images and profile starts go
        // through it.
        this.context = activity.getApplicationContext();
        this.speakers = speakers;
        this.helper = new GeneralHelper(context);
        this.withBookmark = false;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return speakers == null ? 0 : speakers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 entries and the flag set, position 4 is type 1 and positions 0–3 are
        // type 0. Without the flag, the last entry binds as a speaker.
        return (position == speakers.size() - 1 && isLoadingAdded) ? 1 : 0;
    }

    @Override
    public SpeakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder looks up every id on either layout, so the fields missing from the inflated
        // layout stay null. For type 1, binding touches only progressBar.
        int layout = viewType == 1 ? R.layout.layout_bottom_loader : R.layout.single_layout_people_list;
        return new SpeakerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final SpeakerViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // Tints the spinner with the saved event colour.
            holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
            // Returns early because the loader entry is a blank Speaker with nothing to show.
            return;
        }
        final Speaker speaker = speakers.get(position);
        // A null name becomes the empty string, and the name is trimmed before display and before
        // its first letter is taken.
        String name = speaker.getName() == null ? "" : speaker.getName().trim();
        holder.nameText.setText(name);
        holder.nameText.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
        // Both branches set visibility because holders are recycled. A blank or null category
        // hides the line.
        if (speaker.getCategoryName() != null && !speaker.getCategoryName().trim().isEmpty()) {
            holder.subtitleText.setText(speaker.getCategoryName().trim());
            holder.subtitleText.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleText.setVisibility(View.GONE);
        }

        // The letter placeholder stands in until (or instead of) the photo.
        String placeholder = !name.isEmpty() && GeneralHelper.isLetter("" + name.charAt(0))
                ? GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, ("" + name.charAt(0)).toUpperCase(), true)
                : GeneralHelper.getProfileImageUrl(ApiClient.baseUrl, "", false);
        // The same drawable shows while an image loads and when it fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.exhibitor_placeholder).error(R.drawable.exhibitor_placeholder);
        // Example: organizer id "12" and file "a.jpg" load baseUrl + "speaker/12/350/a.jpg". The
        // letter image loads as a thumbnail, so it shows until the photo arrives.
        if (speaker.getProfileImg() != null && !speaker.getProfileImg().isEmpty()) {
            Glide.with(context).load(ApiClient.baseUrl + "speaker/" + helper.getSavedString(AppConstants.organizerId) + "/350/" + speaker.getProfileImg())
                    .thumbnail(Glide.with(context).load(placeholder)).apply(options).into(holder.profileImage);
        } else {
            // With no photo file, only the letter image (or the generic one) loads.
            Glide.with(context).load(placeholder).apply(options).into(holder.profileImage);
        }

        // Visibility is set in both branches, so a recycled holder from the other mode shows
        // correctly.
        if (withBookmark) {
            holder.bookmarkIcon.setVisibility(View.VISIBLE);
            // Only "YES", in any case, counts as bookmarked; null or any other value draws the
            // hollow icon.
            showBookmark(holder, speaker.getIsFav() != null && speaker.getIsFav().equalsIgnoreCase("YES"));
            holder.bookmarkIcon.setOnClickListener(v -> toggleBookmark(holder, speaker));
        } else {
            holder.bookmarkIcon.setVisibility(View.GONE);
        }

        // Captured for the lambda; the profile screen receives the position as it was at bind
        // time.
        final int rowPosition = position;
        holder.rowLayout.setOnClickListener(v -> {
            helper.hideKeyboard(activity);
            Intent intent = new Intent(context, SpeakerProfileActivity.class);
            // NEW_TASK is needed because context may be the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("cameFrom", "SpeakerListFragmentAdapter");
            intent.putExtra("speaker", (Parcelable) speaker);
            intent.putExtra("position", rowPosition);
            intent.putExtra("type", "speaker");
            context.startActivity(intent);
        });
    }

    /**
     * Selected state doubles as the record of what the icon shows; toggleBookmark reads it to
     * choose the next request.
     */
    private void showBookmark(SpeakerViewHolder holder, boolean bookmarked) {
        holder.bookmarkIcon.setSelected(bookmarked);
        holder.bookmarkIcon.setImageResource(bookmarked ? R.drawable.bookmark_filled : R.drawable.bookmark_hollow);
        holder.bookmarkIcon.setColorFilter(bookmarked ? Color.parseColor(helper.getSavedString(AppConstants.eventColor))
                : ContextCompat.getColor(context, R.color.unbookmark));
    }

    /**
     * Flips the icon at once and sends the new state ("YES" / "No"); the server's isFav is stored
     * on success, and a failure puts the icon back to the stored state.
     */
    private void toggleBookmark(final SpeakerViewHolder holder, final Speaker speaker) {
        // The root is looked up first so the toasts here and in the callback share it.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // When offline, only the toast shows and the icon stays as it is.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            helper.showToast(root, context.getResources().getString(R.string.internet_err));
            return;
        }
        // For a user who is logged out or has no community: if the event id equals codeFirst, the
        // login screen opens; otherwise the join popup shows. No request is sent.
        if (!helper.getSavedBoolean(AppConstants.isUserLoggedIn) || !helper.getSavedBoolean(AppConstants.isUserCommunityExists)) {
            if (helper.getSavedString(AppConstants.eventId).equalsIgnoreCase(AppConstants.codeFirst)) {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("camefrom", "HeaderTabSingleFragment");
                context.startActivity(intent);
            } else {
                helper.showJoinPopup(activity, true);
            }
            return;
        }
        // A speaker without an id returns silently and the icon stays unchanged.
        if (speaker.getId() == null) {
            return;
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.user_id = "" + speaker.getId();
        body.user_type = "SPEAKER";
        // Example: a filled icon (selected) sends "No" and turns hollow on the next line; a hollow
        // one sends "YES".
        body.bookmark = holder.bookmarkIcon.isSelected() ? "No" : "YES";
        // Flipped before the reply for instant feedback. The rollback paths redraw from
        // speaker.getIsFav(), not from the pre-tap icon.
        showBookmark(holder, !holder.bookmarkIcon.isSelected());
        ApiClient2.getInstance(context).postRequest(activity, "bookmark", body, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                if (response == null) {
                    return;
                }
                // Only status 200 counts as success. Any other status, including null, goes to the
                // else branch.
                if (response.getStatus() != null && response.getStatus() == 200) {
                    if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                        helper.showToast(root, response.getMessage());
                    }
                    // isFav is stored only when the reply carries it. The icon is not redrawn from
                    // the reply.
                    if (response.getData() != null && response.getData().getIsFav() != null) {
                        Realm realm = Realm.getDefaultInstance();
                        // An open transaction is cancelled first because Realm throws when
                        // beginTransaction is called while one is already open on the thread.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        // The write sits inside the transaction because Realm allows changes to
                        // managed objects only there.
                        speaker.setIsFav(response.getData().getIsFav());
                        realm.commitTransaction();
                        realm.close();
                    }
                } else {
                    // The icon goes back to the stored state before the helper handles the status
                    // and message. The "" + concatenation turns a null value into "null".
                    showBookmark(holder, speaker.getIsFav() != null && speaker.getIsFav().equalsIgnoreCase("YES"));
                    helper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                // A transport failure restores the icon and shows no message.
                showBookmark(holder, speaker.getIsFav() != null && speaker.getIsFav().equalsIgnoreCase("YES"));
            }
        });
    }

    /*-----------LOADER---------------*/
    public void addLoadingFooter() {
        // The flag is set before the insert, so the bind triggered by the notify sees the new last
        // row as type 1.
        isLoadingAdded = true;
        speakers.add(new Speaker());
        // Example: 10 speakers put the loader at index 10, and index 10 is the one notified.
        notifyItemInserted(speakers.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // The last entry is taken to be the loader, so this must run before the next page's
        // speakers are appended.
        if (speakers != null && speakers.size() > 0) {
            int position = speakers.size() - 1;
            speakers.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The ids of both layouts are looked up here; each layout fills only its own fields.
     */
    public class SpeakerViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rowLayout;
        ImageView profileImage, bookmarkIcon;
        TextView nameText, subtitleText;
        ProgressBar progressBar;

        public SpeakerViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.frmPeople);
            profileImage = view.findViewById(R.id.ivPeopleImage);
            bookmarkIcon = view.findViewById(R.id.ivPeopleBookmark);
            nameText = view.findViewById(R.id.tvPeopleName);
            subtitleText = view.findViewById(R.id.tvPeopleSubtitle);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}

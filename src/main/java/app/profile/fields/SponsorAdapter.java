/*
 * Binds a list of Sponsor records into RecyclerView rows and decides, from each row's neighbours,
 * whether it shows the group header, the in-group line or the bottom divider. Tapping a row opens
 * SpeakerProfileActivity with the sponsor parceled into the intent. Tapping the bookmark runs
 * toggleBookmark, which flips the icon at once, posts to the "bookmark" endpoint and writes the
 * returned isFav into Realm. The caller's list is shared: addLoadingItem appends to it and
 * removeLoadingItem drops its last element, so the loader has to come off before the next page is
 * appended.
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
import android.widget.LinearLayout;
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
import com.torritra.models.statecall.offline.Sponsor;
import com.torritra.reponsemodels.MainResponse;

import io.realm.Realm;

import java.util.List;

/**
 * The sponsors, grouped under their level (sponsor_title, "Gold", ...): the level is shown above
 * the first sponsor of each group. Each row has the logo, the name and a bookmark icon, and opens
 * the sponsor's profile. A loader row (a blank Sponsor in the same list) shows while a page loads.
 */
public class SponsorAdapter extends RecyclerView.Adapter<SponsorAdapter.SponsorViewHolder> {
    /**
     * When true, the last element of sponsors is treated as the loader row (view type 1) and not
     * as a sponsor. addLoadingItem and removeLoadingItem keep this flag in step with the blank
     * Sponsor they add and remove.
     */
    public boolean showBottomLoader = false;
    private final Activity activity;
    private final Context context;
    /**
     * Held by reference, not copied: this is the caller's own list, which addLoadingItem and
     * removeLoadingItem change. Any change made elsewhere needs a matching notify call.
     */
    private final List<Sponsor> sponsors;
    private final GeneralHelper helper;

    public SponsorAdapter(Activity activity, View parentLayout, Context context, List<Sponsor> sponsors) {
        this.activity = activity;
        this.context = context;
        this.sponsors = sponsors;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return sponsors == null ? 0 : sponsors.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the loader, and only while showBottomLoader is set. For
        // example, with 5 elements and the flag on, position 4 is type 1 and positions 0 to 3 are
        // type 0.
        return (position == sponsors.size() - 1 && showBottomLoader) ? 1 : 0;
    }

    @Override
    public SponsorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the loader layout, and onBindViewHolder then uses only progressBar from
        // that holder.
        int layout = viewType == 1 ? R.layout.layout_bottom_loader : R.layout.single_layout_sponsor_list;
        return new SponsorViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /**
     * A bounds-checked lookup of a row's level for comparing neighbours. Out-of-range positions,
     * null sponsors and null titles all give "", so callers can pass position - 1 and position + 1
     * without checking bounds first.
     */
    private String titleAt(int position) {
        if (position < 0 || position >= sponsors.size() || sponsors.get(position) == null
                || sponsors.get(position).getSponsorTitle() == null) {
            return "";
        }
        return sponsors.get(position).getSponsorTitle();
    }

    @Override
    public void onBindViewHolder(final SponsorViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // The spinner is tinted with the saved event colour string, which Color.parseColor
            // must be able to read.
            holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
            return;
        }
        final Sponsor sponsor = sponsors.get(position);
        // Titles compare ignoring case. With levels Gold, gold, Silver the header shows on rows 0
        // and 2 only. A sponsor without a level never gets a header.
        String title = titleAt(position);
        // The level heads its group: shown on the first sponsor of a run of equal levels.
        if (!title.isEmpty() && (position == 0 || !title.equalsIgnoreCase(titleAt(position - 1)))) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
            // The text is cleared because holders are recycled and could still carry a previous
            // row's level.
            holder.titleView.setText("");
        }
        // A thin line inside a group, the bottom divider after its last sponsor.
        boolean sameAsNext = position + 1 < sponsors.size() && title.equalsIgnoreCase(titleAt(position + 1));
        // With the same Gold, gold, Silver example, row 0 gets the line and rows 1 and 2 get the
        // bottom divider. The last row always gets the divider because position + 1 is out of
        // range. Two neighbours without a level compare "" to "" and so count as one group.
        holder.lineView.setVisibility(sameAsNext ? View.VISIBLE : View.GONE);
        holder.dividerBottom.setVisibility(sameAsNext ? View.GONE : View.VISIBLE);

        // Names are trimmed. A blank name hides the text with INVISIBLE, so the row keeps that
        // space.
        String name = sponsor.getName() == null ? "" : sponsor.getName().trim();
        holder.nameView.setText(name);
        holder.nameView.setVisibility(name.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        holder.nameView.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));

        // Logos load through Glide from ApiClient.baseUrl + "sponsor/" + the saved organizer id +
        // "/150/" + the file name, with the placeholder shown while loading and on error. Without
        // a file name the placeholder is set directly.
        if (sponsor.getImgFileName() != null && !sponsor.getImgFileName().isEmpty()) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.exhibitor_placeholder).error(R.drawable.exhibitor_placeholder);
            Glide.with(context).load(ApiClient.baseUrl + "sponsor/" + helper.getSavedString(AppConstants.organizerId) + "/150/" + sponsor.getImgFileName())
                    .apply(options).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.exhibitor_placeholder);
        }

        // Only an isFav of "YES", in any letter case, counts as bookmarked; null or any other
        // value shows the hollow icon. The listener is set again on each bind, so it always refers
        // to this row's sponsor.
        showBookmark(holder, sponsor.getIsFav() != null && sponsor.getIsFav().equalsIgnoreCase("YES"));
        holder.bookmarkView.setOnClickListener(v -> toggleBookmark(holder, sponsor));

        // The bound position is captured for the "position" extra. It is the position at bind time
        // and is not refreshed if rows move without a rebind.
        final int rowPosition = position;
        holder.containerLayout.setOnClickListener(v -> {
            helper.hideKeyboard(activity);
            Intent intent = new Intent(context, SpeakerProfileActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the start work from the context passed in, which need
            // not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("cameFrom", "SponsorListFragmentAdapter");
            // The cast requires Sponsor to implement Parcelable; otherwise it throws
            // ClassCastException when the row is tapped.
            intent.putExtra("sponsor", (Parcelable) sponsor);
            intent.putExtra("position", rowPosition);
            intent.putExtra("type", "sponsor");
            context.startActivity(intent);
        });
    }

    /**
     * The selected state doubles as the bookmark state that toggleBookmark reads. The filled icon
     * takes the event colour and the hollow one takes the unbookmark colour resource.
     */
    private void showBookmark(SponsorViewHolder holder, boolean bookmarked) {
        holder.bookmarkView.setSelected(bookmarked);
        holder.bookmarkView.setImageResource(bookmarked ? R.drawable.bookmark_filled : R.drawable.bookmark_hollow);
        holder.bookmarkView.setColorFilter(bookmarked ? Color.parseColor(helper.getSavedString(AppConstants.eventColor))
                : ContextCompat.getColor(context, R.color.unbookmark));
    }

    /**
     * Flips the icon at once and sends the new state as user_type "SPONSER"; the server's isFav is
     * stored on success, and a failure puts the icon back to the stored state.
     */
    private void toggleBookmark(final SponsorViewHolder holder, final Sponsor sponsor) {
        // Toasts anchor on the first child of the activity's content view.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            helper.showToast(root, context.getResources().getString(R.string.internet_err));
            return;
        }
        // Bookmarking needs both a logged-in user and an existing community. Without either, the
        // saved event id decides between opening LoginActivity and showing the join popup, and no
        // request is sent.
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
        // Without an id there is nothing to send, so the tap does nothing and the icon stays as it
        // is.
        if (sponsor.getId() == null) {
            return;
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        body.user_id = "" + sponsor.getId();
        body.user_type = "SPONSER";
        // The sent state is the opposite of the icon's current selected state: a filled icon sends
        // "No" and a hollow one sends "YES".
        body.bookmark = holder.bookmarkView.isSelected() ? "No" : "YES";
        // The icon flips before the request returns. Each failure path below redraws it from the
        // stored isFav, which changes only on a 200 response that carries an isFav.
        showBookmark(holder, !holder.bookmarkView.isSelected());
        ApiClient2.getInstance(context).postRequest(activity, "bookmark", body, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                if (response == null) {
                    showBookmark(holder, sponsor.getIsFav() != null && sponsor.getIsFav().equalsIgnoreCase("YES"));
                    return;
                }
                // Only a status of exactly 200 counts as success; a null status takes the error
                // branch.
                if (response.getStatus() != null && response.getStatus() == 200) {
                    if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                        helper.showToast(root, response.getMessage());
                    }
                    if (response.getData() != null && response.getData().getIsFav() != null) {
                        Realm realm = Realm.getDefaultInstance();
                        // Any transaction still open on this thread's Realm is cancelled first,
                        // discarding its uncommitted changes, because beginTransaction throws
                        // while one is already open.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        realm.beginTransaction();
                        // The icon is not redrawn here. If the server's isFav differs from the
                        // optimistic state, the row shows the stored value only at its next bind.
                        sponsor.setIsFav(response.getData().getIsFav());
                        realm.commitTransaction();
                        realm.close();
                    }
                } else {
                    showBookmark(holder, sponsor.getIsFav() != null && sponsor.getIsFav().equalsIgnoreCase("YES"));
                    helper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                // A transport failure shows no message; only the icon is restored.
                showBookmark(holder, sponsor.getIsFav() != null && sponsor.getIsFav().equalsIgnoreCase("YES"));
            }
        });
    }

    /** Appends a blank Sponsor as the loader row; removeLoadingItem takes it off again. */
    public void addLoadingItem() {
        // The flag and the blank Sponsor go in together, so the new last position is typed as the
        // loader.
        showBottomLoader = true;
        sponsors.add(new Sponsor());
        notifyItemInserted(sponsors.size() - 1);
    }

    public void removeLoadingItem() {
        showBottomLoader = false;
        // The last element is removed whatever it is, so this must run before the next page is
        // appended. On an empty or null list only the flag is cleared.
        if (sponsors != null && sponsors.size() > 0) {
            int position = sponsors.size() - 1;
            sponsors.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Holds the views of both layouts. The loader uses only progressBar, and the sponsor row uses
     * every view except progressBar.
     */
    public class SponsorViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, bookmarkView;
        LinearLayout titleLayout;
        TextView titleView, nameView;
        ProgressBar progressBar;
        FrameLayout containerLayout;
        View dividerBottom, lineView;

        public SponsorViewHolder(View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.frmExhibitors);
            progressBar = itemView.findViewById(R.id.progressBar);
            titleLayout = itemView.findViewById(R.id.linTitle);
            titleView = itemView.findViewById(R.id.tvTitle);
            nameView = itemView.findViewById(R.id.tvExhibitorName);
            imageView = itemView.findViewById(R.id.ivExhibitorImage);
            bookmarkView = itemView.findViewById(R.id.ivExhibitorBookmark);
            dividerBottom = itemView.findViewById(R.id.viewDividerBottom);
            lineView = itemView.findViewById(R.id.viewLine);
        }
    }
}

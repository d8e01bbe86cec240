/*
 * listType decides which side of each card is shown, the requester (userList) or the person asked
 * (target), and whether the accept button can appear. Each bind sets fresh click lambdas that
 * capture that row's card and name parts. Accept posts to the backend; on a 200 reply it writes
 * the new status in a Realm transaction and rebinds the whole list, so that row then shows save
 * instead of accept. Save goes through the fragment's permission request and, when granted,
 * inserts a contact with a three-step batch. Paging adds one loader item at index cards.size().
 */
package app.profile.fields;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.api.ApiClient;
import com.torritra.api.ApiClient2;
import com.torritra.fragment.BusinessCardFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.BusinessCardList;
import com.torritra.models.statecall.offline.ProfilePictures;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The business cards of one list of BusinessCardFragment: "received" shows who asked for the
 * user's card, "request" whom the user asked. A pending received request can be accepted
 * ("accept_business_card"); an accepted card can be saved to the phone's contacts, once the
 * fragment has the WRITE_CONTACTS permission. A loader row follows the rows while the next page
 * loads.
 */
public class BusinessCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions past the last card are the loader.
     */
    private static final int TYPE_CARD = 0, TYPE_LOADER = 1;

    /** Hears whether the contacts permission was granted. */
    public interface PermissionCallback {
        void onPermissionResult(boolean granted);
    }

    /**
     * Cast to BusinessCardFragment when save is tapped, so the adapter must be built with that
     * fragment type. Any other type throws ClassCastException on the tap.
     */
    private final Fragment fragment;
    private final Activity activity;
    private final List<BusinessCardList> cards;
    /**
     * Compared with "received" ignoring case. Any other value, null included, is treated as the
     * list of sent requests.
     */
    private final String listType;
    private final GeneralHelper helper;
    public boolean isLoading = false;

    public BusinessCardAdapter(Fragment fragment, Activity activity, List<BusinessCardList> cards, String listType) {
        this.fragment = fragment;
        this.activity = activity;
        this.cards = cards;
        this.listType = listType;
        this.helper = new GeneralHelper(activity);
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name, designation, status;
        final Button accept, save;

        CardHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.imgBusinessCard);
            name = view.findViewById(R.id.tvBusinessCardName);
            designation = view.findViewById(R.id.tvBusinessCardDesignation);
            status = view.findViewById(R.id.tvBusinessCardStatus);
            accept = view.findViewById(R.id.btnAcceptBusinessCard);
            save = view.findViewById(R.id.btnSaveBusinessCard);
        }
    }

    static class LoaderHolder extends RecyclerView.ViewHolder {
        LoaderHolder(View view) {
            super(view);
        }
    }

    public void showLoader() {
        // Call only while the loader is hidden: the insert is reported at cards.size(), one past
        // the last card, and each call adds one more notify.
        isLoading = true;
        notifyItemInserted(cards.size());
    }

    public void hideLoader() {
        // Call before appending the next page, so cards.size() still points at the loader's
        // position.
        isLoading = false;
        notifyItemRemoved(cards.size());
    }

    public void refresh() {
        // A full rebind, used after an accept changes one card's status.
        notifyDataSetChanged();
    }

    /** The number of cards (the loader row not counted). */
    public int getCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position >= cards.size() ? TYPE_LOADER : TYPE_CARD;
    }

    @Override
    public int getItemCount() {
        return cards.size() + (isLoading ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADER) {
            View view = inflater.inflate(R.layout.layout_bottom_loader, parent, false);
            ProgressBar bar = view.findViewById(R.id.progressBar);
            // Tinted once per loader holder, with the event color.
            bar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
            return new LoaderHolder(view);
        }
        return new CardHolder(inflater.inflate(R.layout.item_business_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Loader rows carry nothing to bind.
        if (!(viewHolder instanceof CardHolder)) {
            return;
        }
        CardHolder holder = (CardHolder) viewHolder;
        final BusinessCardList card = cards.get(position);
        boolean received = "received".equalsIgnoreCase(listType);
        // The other person: the one who asked on a received card, the one asked on a sent one
        final String firstName, lastName, designation, organisation;
        ProfilePictures pictures;
        // If the side this list needs is null, the row falls through to empty strings and no
        // picture, so it shows a blank name and the generic placeholder.
        if (received && card.getUserList() != null) {
            firstName = text(card.getUserList().getFirstName());
            lastName = text(card.getUserList().getLastName());
            designation = text(card.getUserList().getDesignation());
            organisation = text(card.getUserList().getOrganisationName());
            pictures = card.getUserList().getProfilePictures();
        } else if (!received && card.getTarget() != null) {
            firstName = text(card.getTarget().getFirstName());
            lastName = text(card.getTarget().getLastName());
            designation = text(card.getTarget().getDesignation());
            organisation = text(card.getTarget().getOrganisationName());
            pictures = card.getTarget().getProfilePictures();
        } else {
            firstName = lastName = designation = organisation = "";
            pictures = null;
        }
        final String name = (firstName + " " + lastName).trim();
        holder.name.setText(name);
        // Shows whichever of the two is present, or both with a comma: "Lead" and "Ops" give
        // "Lead, Ops", and an empty designation gives just "Ops".
        holder.designation.setText(designation.isEmpty() ? organisation
                : organisation.isEmpty() ? designation : designation + ", " + organisation);
        // The initial is passed even when it is not a letter. Only the flag, true for a non-empty
        // name that starts with a letter, decides whether an initial placeholder is used.
        String placeholder = GeneralHelper.getProfileImageUrl(ApiClient.IMAGE_BASE_URL,
                name.isEmpty() ? "" : name.substring(0, 1).toUpperCase(), !name.isEmpty() && GeneralHelper.isLetter(name.substring(0, 1)));
        String thumb = pictures != null && pictures.getThumb() != null && !pictures.getThumb().isEmpty()
                ? ApiClient.IMAGE_BASE_URL + "profile/thumb/" + pictures.getThumb() : placeholder;
        // Unlike the leaderboard, there is no thumbnail request: either the real thumb or the
        // placeholder URL is loaded.
        Glide.with(activity).load(thumb).into(holder.picture);

        // Case-insensitive. Any other status, null included, shows as pending.
        boolean accepted = "ACCEPTED".equalsIgnoreCase(card.getStatus());
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        holder.status.setText(accepted ? R.string.business_card_accepted : R.string.business_card_pending);
        // Accept appears only on received cards that are not yet accepted. Save appears on
        // accepted cards in either list.
        holder.accept.setVisibility(received && !accepted ? View.VISIBLE : View.GONE);
        holder.save.setVisibility(accepted ? View.VISIBLE : View.GONE);
        holder.accept.setBackgroundColor(color);
        holder.save.setBackgroundColor(color);
        // Listeners are reset on every bind, so a recycled holder always acts on the card it now
        // shows.
        holder.accept.setOnClickListener(v -> accept(card));
        // The save runs only if the fragment reports the permission granted. The name parts come
        // from this bind's captured values.
        holder.save.setOnClickListener(v -> ((BusinessCardFragment) fragment).requestContactPermission(granted -> {
            if (granted) {
                saveContact(name, firstName, lastName, designation, organisation);
            }
        }));
    }

    /** Accepts a received request; the list shows it accepted once the backend agrees. */
    private void accept(final BusinessCardList card) {
        BodyParameterClass body = new BodyParameterClass(helper);
        // The request is identified by the card's own id.
        body.request_id = card.getId();
        ApiClient2.getInstance(activity).postRequest(activity, "accept_business_card", body, reply -> {
            // A null reply ends the call with no message.
            if (reply == null) {
                return;
            }
            // Status is checked for null before comparing, so a missing status goes to the error
            // branch.
            if (reply.getStatus() != null && reply.getStatus() == 200) {
                Realm realm = Realm.getDefaultInstance();
                // setStatus runs between beginTransaction and commitTransaction on the default
                // instance, which Realm requires when it manages the object. The instance is
                // closed right after the commit.
                realm.beginTransaction();
                card.setStatus("ACCEPTED");
                realm.commitTransaction();
                realm.close();
                // Rebinds after the commit, so the row reads ACCEPTED: accept hides and save
                // appears.
                refresh();
                helper.showToast(null, reply.getMessage());
            } else {
                // Both values are turned into text with "" + value, so a null status or message
                // reaches the handler as "null".
                helper.handleErrorStatus(activity, activity, "" + reply.getStatus(), "" + reply.getMessage());
            }
        });
    }

    /** Adds the person to the phone's contacts: name, organisation and job title. */
    private void saveContact(String name, String firstName, String lastName, String designation, String organisation) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // A raw contact with a null account type and name. Later operations point back to it, so
        // it must stay first in the list.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName)
                .build());
        // Organisation and designation go into one Organization row as company and job title.
        // Empty strings are still written.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, organisation)
                .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, designation)
                .build());
        // applyBatch can throw RemoteException or OperationApplicationException. Any exception
        // shows the not-saved message instead of the saved one.
        try {
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            helper.showToast(null, activity.getString(R.string.business_card_saved));
        } catch (Exception e) {
            helper.showToast(null, activity.getString(R.string.business_card_not_saved));
        }
    }

    /**
     * Null becomes "", so the name and title joins never print "null".
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}

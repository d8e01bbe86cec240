/*
 * Binds contact entries to rows whose empty fields collapse, and keeps a loader row as the last
 * element of the shared list while paging. addLoadingFooter and removeLoadingFooter set and clear
 * isLoadingAdded together with that footer entry, and getItemViewType relies on the flag to treat
 * the last position as the loader rather than a contact. Row colors come from the saved event
 * color, and taps pass the shown email to GeneralHelper.sendEmail or the shown phone to the
 * fragment's call dialog.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.fragment.SpeakersFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Contact;

import java.util.List;

/**
 * The "Contact us" entries: purpose, contact name, address, email (tap to write) and phone (tap to
 * call, through the fragment's call dialog). A loader row (a blank Contact in the same list) shows
 * while the next page loads.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    private final Activity activity;
    private final SpeakersFragment fragment;
    private final Context context;
    private final List<Contact> contacts;
    private final GeneralHelper helper;
    /**
     * True from addLoadingFooter until removeLoadingFooter; while it is true the last list element
     * is drawn as the loader, not as a contact.
     */
    public boolean isLoadingAdded = false;

    public ContactAdapter(Activity activity, SpeakersFragment fragment, RelativeLayout parentLayout, Context context, List<Contact> contacts) {
        this.activity = activity;
        this.fragment = fragment;
        this.context = context;
        this.contacts = contacts;
        this.helper = new GeneralHelper(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no other method is asked about it.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the loader layout; e.g. with 5 entries and the flag set, position 4 is
        // the loader and positions 0 to 3 are contacts.
        return (position == contacts.size() - 1 && isLoadingAdded) ? 1 : 0;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts share one holder class; findViewById returns null for views a layout lacks,
        // so each branch of onBindViewHolder touches only the views of its own layout.
        int layout = viewType == 1 ? R.layout.layout_bottom_loader : R.layout.single_layout_contact;
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /**
     * The text is trimmed before it is shown; null, empty or blank text clears the view and hides
     * it with GONE so it takes no space. E.g. "  Sales " shows "Sales", and "   " hides the view.
     */
    private static void show(TextView view, String text) {
        if (text != null && !text.trim().isEmpty()) {
            view.setText(text.trim());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setText("");
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // The saved event color must be a string Color.parseColor accepts, such as "#1A73E8",
            // or parseColor throws IllegalArgumentException.
            holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
            return;
        }
        final Contact contact = contacts.get(position);
        show(holder.purposeText, contact.getPurposeName());
        show(holder.nameText, contact.getContactName());
        show(holder.addressText, contact.getAddress());
        show(holder.emailText, contact.getEmail());
        show(holder.phoneText, contact.getPhone());
        holder.purposeText.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        // Each bind sets new listeners, so a recycled holder never keeps the taps of the contact
        // it showed before; blank email and phone views are hidden, so the trimmed value passed on
        // is the one on screen.
        holder.emailText.setOnClickListener(v -> GeneralHelper.sendEmail(activity, contact.getEmail().trim()));
        holder.phoneText.setOnClickListener(v -> fragment.showCallDialog(contact.getPhone().trim()));
    }

    /*-----------LOADER---------------*/
    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The blank Contact is the footer itself and stays in the shared list until
        // removeLoadingFooter takes it out.
        contacts.add(new Contact());
        notifyItemInserted(contacts.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // The last entry is removed as the footer, so contacts must be appended only after this
        // call; a null or empty list only clears the flag.
        if (contacts != null && contacts.size() > 0) {
            int position = contacts.size() - 1;
            contacts.remove(position);
            notifyItemRemoved(position);
        }
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView purposeText, nameText, addressText, emailText, phoneText;
        ProgressBar progressBar;

        public ContactViewHolder(View view) {
            super(view);
            purposeText = view.findViewById(R.id.tvContactPurpose);
            nameText = view.findViewById(R.id.tvContactName);
            addressText = view.findViewById(R.id.tvContactAddress);
            emailText = view.findViewById(R.id.tvContactEmail);
            phoneText = view.findViewById(R.id.tvContactPhone);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}

/*
 * Shows tag records as checkable rows, each ticked when the caller's selectedNames list holds its
 * name. Ticks reach the hosting activity only if it implements TagSelectionListener. The adapter
 * never edits selectedNames, so the screen must update that list or a tick is lost when the row is
 * rebound. The loading row is not an element of the list: isLoadingShown counts it at position
 * tags.size(), and showLoadingFooter and hideLoadingFooter switch it. The empty layout and Done
 * button are set once, from the list as it is at construction.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;

import java.util.List;

/**
 * The custom tags of a section, one checkable row each, and a loading row at the end while the
 * next page is fetched. Ticking a tag tells the screen through its TagSelectionListener; a tag
 * shows ticked while the screen's list of chosen tag names holds it.
 */
public class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagHolder> {

    /** Hears that a tag (by name) was ticked or unticked. */
    public interface TagSelectionListener {
        void onTagSelected(String name, boolean isSelected);
    }

    /** True while the loading row is shown after the tags. */
    public boolean isLoadingShown = false;

    private final Activity activity;
    private final Context context;
    private final List<com.torritra.models.statecall.offline.List> tags;
    private final List<String> selectedNames;
    private final LinearLayout emptyLayout;
    private final Button doneButton;
    private final GeneralHelper helper;

    public TagListAdapter(Activity activity, Context context, List<com.torritra.models.statecall.offline.List> tags,
                          List<String> selectedNames, LinearLayout emptyLayout, Button doneButton) {
        this.activity = activity;
        this.context = context;
        this.tags = tags;
        this.selectedNames = selectedNames;
        this.emptyLayout = emptyLayout;
        this.doneButton = doneButton;
        helper = new GeneralHelper(context);
        showEmptyState();
    }

    @Override
    public int getItemCount() {
        // Adds one row while isLoadingShown is set. For example, 20 tags with the footer give 21
        // rows, and position 20 is the loader.
        return tags.size() + (isLoadingShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position tags.size() exists only while the footer is shown, so that position is the
        // loader.
        return position == tags.size() ? 1 : 0;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.layout_bottom_loader : R.layout.layout_tag_list_row;
        return new TagHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        // The event colour is parsed for every row, loader included. It tints the spinner and the
        // box's checked state.
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        if (getItemViewType(position) == 1) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            return;
        }
        // A null name binds as "". That same value is matched against selectedNames and reported
        // on a tick.
        final String name = tags.get(position).getName() == null ? "" : tags.get(position).getName();
        holder.nameText.setText(name);
        // Unchecked boxes take a fixed colour and checked ones take the event colour.
        CompoundButtonCompat.setButtonTintList(holder.checkBox, new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}},
                new int[]{Color.parseColor("#BDBDBD"), color}));
        // The old listener is removed before setChecked, so restoring a recycled row's tick does
        // not fire select with the previous row's name.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedNames.contains(name));
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> select(name, checked));
        // Tapping anywhere on the row toggles the box, which goes through the same listener as a
        // direct tick.
        holder.container.setOnClickListener(v -> holder.checkBox.setChecked(!holder.checkBox.isChecked()));
    }

    private void select(String name, boolean checked) {
        // A host that does not implement the interface gets no callback, and the tick then lasts
        // only until the row is rebound.
        if (activity instanceof TagSelectionListener) {
            ((TagSelectionListener) activity).onTagSelected(name, checked);
        }
    }

    public void showLoadingFooter() {
        // The guard means repeated calls insert at most one loader row, which keeps getItemCount
        // and the notifications in step.
        if (!isLoadingShown) {
            isLoadingShown = true;
            notifyItemInserted(tags.size());
        }
    }

    public void hideLoadingFooter() {
        if (isLoadingShown) {
            isLoadingShown = false;
            // tags.size() must be the same as when the footer was inserted, or the removal notice
            // points at a different row.
            notifyItemRemoved(tags.size());
        }
    }

    /** With no tags the empty layout shows and Done hides. */
    private void showEmptyState() {
        boolean empty = tags.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Serves both layouts: progressBar is used only for the loader, and the other three views only
     * for tag rows.
     */
    class TagHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        CheckBox checkBox;
        TextView nameText;
        ProgressBar progressBar;

        TagHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.linearTagRow);
            checkBox = itemView.findViewById(R.id.cbTag);
            nameText = itemView.findViewById(R.id.tvTagName);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}

/*
 * Shows a single-choice list of event languages. selectedPosition is the shared state: the
 * constructor sets it from the id match and reports it to the activity straight away. Binding
 * checks only that row, and a tap moves the selection and rebinds the old and new rows. Because
 * the constructor already calls ChooseLanguageActivity.selectLanguage, the activity must be ready
 * to receive that call before it creates the adapter.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.ChooseLanguageActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.EventLanguage;

import java.util.List;

/**
 * The event's languages on the language screen, one row each, with the chosen one checked. The
 * choice (id and row) goes to ChooseLanguageActivity.selectLanguage: the preselected language at
 * once (the first one when none matches), then each tapped row.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private final Activity activity;
    private final List<EventLanguage> languages;
    private final GeneralHelper helper;
    /**
     * -1 means nothing is selected. After construction it stays -1 only when the list is empty.
     */
    private int selectedPosition = -1;

    public LanguageAdapter(Activity activity, Context context, String selectedLanguage, List<EventLanguage> languages) {
        this.activity = activity;
        this.languages = languages;
        this.helper = new GeneralHelper(context);
        // The loop does not break, so with duplicate ids the last match wins. For example, ids
        // "en", "fr", "en" with "en" select position 2. A null selectedLanguage matches nothing
        // and falls back to 0.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getId() != null && languages.get(i).getId().equals(selectedLanguage)) {
                selectedPosition = i;
            }
        }
        if (selectedPosition < 0 && !languages.isEmpty()) {
            selectedPosition = 0;
        }
        if (selectedPosition >= 0) {
            select(selectedPosition);
        }
    }

    /**
     * Both the initial and the tapped selections pass through here. The field is updated in every
     * case, but only a ChooseLanguageActivity host is told about the change.
     */
    private void select(int position) {
        selectedPosition = position;
        if (activity instanceof ChooseLanguageActivity) {
            ((ChooseLanguageActivity) activity).selectLanguage(languages.get(position).getId(), position);
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_language, parent, false));
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, int position) {
        EventLanguage language = languages.get(position);
        holder.languageName.setText(language.getName());
        // Recycled holders keep their old check state, so it is set on every bind.
        holder.languageCheck.setChecked(position == selectedPosition);
        String color = helper.getSavedString(AppConstants.eventColor);
        // The event colour is applied only when the saved value starts with "#". Otherwise the
        // radio button keeps its default tint.
        if (color.startsWith("#")) {
            holder.languageCheck.setButtonTintList(ColorStateList.valueOf(Color.parseColor(color)));
        }
        View.OnClickListener choose = v -> {
            int previous = selectedPosition;
            // The holder's current adapter position is read at tap time, because the position
            // captured at bind can be out of date.
            select(holder.getAdapterPosition());
            // The previous row is rebound to clear its check. For example, with position 0
            // selected and row 2 tapped, rows 0 and 2 rebind. Tapping the checked row notifies
            // that row twice.
            if (previous >= 0) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(selectedPosition);
        };
        holder.itemView.setOnClickListener(choose);
        // The same handler is set on the radio button as well, since the button takes its own
        // clicks and the row listener would not see them.
        holder.languageCheck.setOnClickListener(choose);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder {
        final TextView languageName;
        final RadioButton languageCheck;

        LanguageViewHolder(View itemView) {
            super(itemView);
            languageName = itemView.findViewById(R.id.tvLanguageName);
            languageCheck = itemView.findViewById(R.id.rbLanguage);
        }
    }
}

/*
 * Handles a tap on a group field's add button by building one more numbered block of input fields
 * and appending it to the row's container. Block numbering, per-group counts and the block
 * registry live in adapter maps (groupIndexes, fieldCounts, teamLayouts). This listener advances
 * those maps, and RemoveOptionSpan later rolls them back using the same underscore-joined tag.
 * Each block carries a clickable remove label whose span points back to this listener, so removal
 * can read the same group key, limit and holder.
 */
package app.profile.fields;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.helper.AppConstants;
import com.torritra.helper.ColorUtils;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.GroupOption;

import java.util.List;

class AddOptionClickListener implements View.OnClickListener {
    final EditProfileFieldAdapter adapter;
    final String addEnabled;
    final String groupKey;
    final EditProfileFieldAdapter.GroupViewHolder holder;
    /**
     * Upper limit on blocks for the group; once the count reaches it, the add button is hidden.
     */
    final int maxCount;
    final int fieldIndex;
    final int slot;
    final String teamLabel;
    final String repeatable;

    AddOptionClickListener(EditProfileFieldAdapter adapter, String groupKey, int fieldIndex, int slot, final int maxCount, EditProfileFieldAdapter.GroupViewHolder groupViewHolder, String repeatable, String teamLabel, String addEnabled) {

        this.adapter = adapter;
        this.groupKey = groupKey;
        this.fieldIndex = fieldIndex;
        this.slot = slot;
        this.maxCount = maxCount;
        this.holder = groupViewHolder;
        this.repeatable = repeatable;
        this.teamLabel = teamLabel;
        this.addEnabled = addEnabled;
    }

    @Override
    public void onClick(View view) {

        LinearLayout linearLayout = new LinearLayout(this.adapter.activity);
        LinearLayout linCustomTeamFields = new LinearLayout(this.adapter.activity);
        linCustomTeamFields.setBackground(this.adapter.activity.getResources().getDrawable(R.drawable.rounded_corner_team_bg));
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linCustomTeamFields.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linCustomTeamFields.setOrientation(LinearLayout.VERTICAL);
        // Requires an entry for groupKey, since the value is unboxed below. It holds the number of
        // the last block added, so the new block gets groupIndex + 1.
        Integer groupIndex = this.adapter.groupIndexes.get(this.groupKey);
        // The tag has the form fieldIndex_groupKey_number_slot_maxCount. For example, field 3,
        // group "7", previous index 0, slot 1 and limit 5 give "3_7_1_1_5". RemoveOptionSpan
        // splits this on underscores.
        linearLayout.setTag(this.fieldIndex + "_" + this.groupKey + "_" + (groupIndex + 1) + "_" + this.slot + "_" + this.maxCount);
        linCustomTeamFields.setTag(this.fieldIndex + "_" + this.groupKey + "_" + (groupIndex + 1) + "_" + this.slot + "_" + this.maxCount);
        this.adapter.groupIndexes.put(this.groupKey, groupIndex + 1);

        // The count grows only when the group already has an entry; a missing entry stays missing
        // and is read as 0 below.
        if (this.adapter.fieldCounts.get(this.groupKey) != null && this.adapter.fieldCounts.size() > 0) {
            this.adapter.fieldCounts.put(this.groupKey, this.adapter.fieldCounts.get(this.groupKey) + 1);

        }

        int count;
        if (this.adapter.fieldCounts.get(groupKey) != null && this.adapter.fieldCounts.size() > 0) {
            count = this.adapter.fieldCounts.get(groupKey);
        } else {
            count = 0;
        }
        // With limit 5 and count 5 the button hides; below the limit it stays visible only for
        // repeatable groups.
        if (count >= maxCount) {
            this.holder.addTeamButton.setVisibility(View.GONE);
        } else if (this.repeatable.equalsIgnoreCase("YES")) {
            this.holder.addTeamButton.setVisibility(View.VISIBLE);
        } else {
            this.holder.addTeamButton.setVisibility(View.GONE);
        }
        // Registered under the same tag string so the remove span can look it up and drop it.
        this.adapter.teamLayouts.put(this.fieldIndex + "_" + this.groupKey + "_" + (groupIndex + 1) + "_" + this.slot + "_" + this.maxCount, linearLayout);

        // The visible number matches the new group index, so labels follow add order.
        String numberedLabel = this.teamLabel + " " + this.adapter.helper.formatTwoDigits(String.valueOf(1 + groupIndex));

        //SET REMOVE SPAN TO TEAM
        String removeText = " " + "(" + this.adapter.activity.getResources().getString(R.string.remove).toLowerCase() + ")";
        String finalTeamText = numberedLabel + removeText;

        // the same params are reused for the remove label below
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linCustomTeamFields.setLayoutParams(llp);
        SpannableString removeSpan = new SpannableString(finalTeamText);
        // Only the text after the numbered label (the space and the parenthesised remove word)
        // reacts to taps.
        removeSpan.setSpan(
                new RemoveOptionSpan(AddOptionClickListener.this, linearLayout),
                numberedLabel.length(),
                removeSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvRemove = new TextView(this.adapter.activity);
        tvRemove.setTextSize(14.0f);
        tvRemove.setText(removeSpan);
        tvRemove.setAllCaps(true);
        tvRemove.setPadding(20, 16, 20, 16);
        // Prefixes the saved event color's hex digits with an alpha pair, giving a faint tint of
        // that color. This assumes the saved value is a hash followed by six RGB digits.
        tvRemove.setBackgroundColor(Color.parseColor("#" + ColorUtils.getAlphaHex(5) + this.adapter.helper.getSavedString(AppConstants.eventColor).replace("#", "")));
        // llp is also the inner container's params object, so these zero margins reach it as well.
        llp.setMargins(0, 0, 0, 0);
        tvRemove.setLayoutParams(llp);
        tvRemove.setTextColor(Color.parseColor(this.adapter.helper.getSavedString(AppConstants.eventColor)));
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tvRemove.setMovementMethod(LinkMovementMethod.getInstance());

        View spacer = new View(this.adapter.context);
        spacer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        spacer.setMinimumHeight(16);
        // Child order is spacer, remove label, then the input-field container.
        linearLayout.addView(spacer);
        linearLayout.addView(tvRemove);
        linearLayout.addView(linCustomTeamFields);
        List<GroupOption> groupOptions = this.adapter.fields.get(this.fieldIndex).getGroupOptions();
        // Adds one input field per group option, all placed in the inner container. A null
        // required or disabled flag counts as false.
        for (int i = 0; i < groupOptions.size(); ++i) {
            String fieldName = groupOptions.get(i).getFieldName();
            String id = groupOptions.get(i).getId() + "";
            boolean required = groupOptions.get(i).getIsRequired() != null && groupOptions.get(i).getIsRequired().equalsIgnoreCase("YES");
            boolean disabled = groupOptions.get(i).getIsDisabledField() != null && groupOptions.get(i).getIsDisabledField().equalsIgnoreCase("YES");
            this.adapter.addInputField(this.adapter.editableFields.get(this.fieldIndex).getId(), groupOptions.get(i), linCustomTeamFields, fieldName, this.groupKey + "", groupOptions.get(i).getFieldType() + "", id + "", required, disabled, this.holder.getAdapterPosition());
        }
        // Appended only after all fields are built, then focused so the new block receives focus.
        this.holder.customTeamContainer.addView(linearLayout);
        linearLayout.requestFocus();
    }
}

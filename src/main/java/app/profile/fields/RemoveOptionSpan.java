/*
 * Clickable remove label for a block built by AddOptionClickListener. A tap rolls back the
 * adapter's per-group bookkeeping for that block, empties the block and recomputes the add
 * button's visibility. When drawn, the label takes the saved event color and has no underline.
 */
package app.profile.fields;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.torritra.helper.AppConstants;

class RemoveOptionSpan extends ClickableSpan {
    final LinearLayout layout;

    final AddOptionClickListener listener;

    RemoveOptionSpan(AddOptionClickListener listener, LinearLayout linearlayout) {
        super();
        this.listener = listener;
        this.layout = linearlayout;
    }

    @Override
    public void onClick(View view) {
        String tagArray[] = String.valueOf(layout.getTag()).split("_");
        // Position 1 of the tag is the group key, so a key containing an underscore would shift
        // every later position.
        String tag = tagArray[1];

        LinearLayout linearlayout =
                listener.adapter.teamLayouts.get(String.valueOf(layout.getTag()));
        listener.adapter.teamLayouts.remove(String.valueOf(layout.getTag()));
        Integer groupIndex =
                listener.adapter.groupIndexes.get(tag);
        // Steps the counter back only when the removed block is the newest. With blocks 1 to 3 and
        // index 3, removing 3 leaves 2; removing 2 keeps 3, so the next block is numbered 4.
        if (String.valueOf(layout.getTag()).split("_")[2].equalsIgnoreCase("" + groupIndex)) {
            listener.adapter.groupIndexes.put(tag, groupIndex.intValue() - 1);
        }

        if (listener.adapter.fieldCounts.get(listener.groupKey) != null && listener.adapter.fieldCounts.size() > 0) {
            listener.adapter.fieldCounts.put(listener.groupKey, listener.adapter.fieldCounts.get(listener.groupKey) - 1);
            // When the group's last block is removed, numbering restarts from 1.
            if (listener.adapter.fieldCounts.get(tag) == 0) {
                listener.adapter.groupIndexes.put(tag, 0);
            }
        }

        // Only the children are removed; the empty layout stays in the holder's container.
        layout.removeAllViews();

        int count;
        if (listener.adapter.fieldCounts.get(listener.groupKey) != null && listener.adapter.fieldCounts.size() > 0) {
            count = listener.adapter.fieldCounts.get(listener.groupKey).intValue();
        } else {
            count = 0;
        }
        // Same limit test as on add, but below the limit the button depends on addEnabled.
        if (count >= listener.maxCount) {
            listener.holder.addTeamButton.setVisibility(View.GONE);
        } else if (listener.addEnabled.equalsIgnoreCase("YES")) {
            listener.holder.addTeamButton.setVisibility(View.VISIBLE);
        } else {
            listener.holder.addTeamButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateDrawState(TextPaint textpaint) {
        super.updateDrawState(textpaint);
        textpaint.setColor(Color.parseColor(listener.adapter.helper.getSavedString(AppConstants.eventColor)));
        textpaint.setUnderlineText(false);
    }

}

/*
 * Renders a user's profile fields as RecyclerView rows and hides any field that is not shared or
 * has no value to show. onBindViewHolder picks a path for each row: fields with a non-empty
 * default field id show a single title and value, while custom fields are dispatched on their
 * field type id to a plain value, a set of chips built by createTextView, or numbered group blocks
 * built from nested LinearLayouts. Titles come from the field's per-language name map when the
 * saved language has an entry there, and from the plain field name otherwise. The holder
 * constructor fills the adapter-wide helper and typefaces, so binding relies on RecyclerView
 * creating a holder before it binds one. When showBottomLoader is set, the last position is
 * inflated as a loader row and is not bound.
 */
package app.profile.fields;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.helper.AppConstants;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.UserProfileField;
import com.torritra.models.statecall.offline.GroupOption;

import java.util.List;

/**
 * Two view types are used: 0 for field rows and 1 for the bottom loader, chosen per position by
 * getItemViewType. An exception thrown while binding a field row hides that row instead of leaving
 * the method.
 */
public class UserProfileFieldAdapter extends RecyclerView.Adapter<UserProfileFieldAdapter.FieldViewHolder> {

    // the profile fields shown in the list
    private List<UserProfileField> fields;
    /**
     * When true, the last position of the list is shown as the loader row instead of as a field.
     * Changing it alters the view type of a position that already exists, so the RecyclerView must
     * be notified before the change shows on screen.
     */
    public boolean showBottomLoader = false;

    /**
     * Used to inflate the loader layout and to create the chip, group header, option and separator
     * views at bind time. The field row itself is inflated with the parent's context.
     */
    private Context context;
    /**
     * The constructor does not set this. Each FieldViewHolder construction assigns a new
     * GeneralHelper here, so it stays null until the first holder is created and afterwards is
     * tied to the context of the most recently created holder.
     */
    private GeneralHelper helper;
    /**
     * Both are reloaded in each holder constructor. titleTypeface is also applied to the checkbox
     * chips made by createTextView.
     */
    private Typeface titleTypeface, valueTypeface;

    // constructor of the class to initialize the field list and the context
    public UserProfileFieldAdapter(Context context, List<UserProfileField> fields) {
        this.context = context;
        // The list is kept by reference, so later changes the caller makes to it show up here once
        // the RecyclerView is notified.
        this.fields = fields;
    }

    // the method to return the number of items present in the fields list
    @Override
    public int getItemCount() {
        // The count covers the loader position too, because the loader takes the place of the last
        // entry rather than adding a position.
        return fields.size();
    }

    @NonNull
    @Override
    public FieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FieldViewHolder holder = null;
        // getItemViewType returns only 0 or 1, and both values are handled here, so the null
        // starting value is not what gets returned for them.
        switch (viewType) {
            case 0:
                // View type 0 is the field row. The layout is inflated against the parent but not
                // attached to it, so the row takes layout parameters from the RecyclerView.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_profile_custom_fields_single_row, parent, false);
                holder = new FieldViewHolder(v);
                break;

            case 1:
                // The loader layout still goes through FieldViewHolder. The holder styles the
                // title and value views only when its id lookups find them, and onBindViewHolder
                // does nothing for type 1.
                View vBottomLoader = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                holder = new FieldViewHolder(vBottomLoader);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FieldViewHolder holder, int position) {

        // Any exception raised while binding ends up in the catch at the end of this method, which
        // hides the row. This covers a null in the model, an unparsable color string and a
        // non-numeric group key.
        try {
            String selectedLanguage = "";
            // Loader rows (type 1) are not bound at all.
            if (getItemViewType(position) == 0) {

                // Read once per bind. The checks further down read the saved value again only to
                // test it for null and emptiness before it is used as the key into the
                // per-language name maps.
                selectedLanguage = helper.getSavedString("selected_language");
                if (fields.get(position) != null) {

                    // A row whose default field id is one of these five values is hidden outright,
                    // whatever its value or sharing flag. The early return skips the rest of the
                    // binding for it.
                    if (fields.get(position).getDefaultFieldId() != null && (fields.get(position).getDefaultFieldId().equalsIgnoreCase("1")
                            || fields.get(position).getDefaultFieldId().equalsIgnoreCase("2")
                            || fields.get(position).getDefaultFieldId().equalsIgnoreCase("6")
                            || fields.get(position).getDefaultFieldId().equalsIgnoreCase("7")
                            || fields.get(position).getDefaultFieldId().equalsIgnoreCase("8")
                    )) {
                        holder.mainContainer.setVisibility(View.GONE);
                        return;
                    }

                    // A non-empty default field id takes the default-field path. An empty or
                    // missing id means a custom field, which is dispatched on its field type id below.
                    if (fields.get(position).getDefaultFieldId() != null && !fields.get(position).getDefaultFieldId().equalsIgnoreCase("")) {
                        // A default field is shown only when its sharing flag equals "YES" in any
                        // letter case and its value is non-null and non-empty. Otherwise the whole
                        // row is hidden.
                        if (fields.get(position).getIsShowToOthers() != null && fields.get(position).getIsShowToOthers().equalsIgnoreCase("YES") &&
                                fields.get(position).getFieldValue() != null && !((fields.get(position).getFieldValue().isEmpty()))) {
                            holder.mainContainer.setVisibility(View.VISIBLE);
                            holder.valueView.setVisibility(View.VISIBLE);
                            holder.valueView.setText(fields.get(position).getFieldValue());
                            // The per-language title is used only when the name map is non-empty,
                            // a language is saved, and the map has that language as a key.
                            // Example: with saved language "fr", the map {"fr": "Nom"} gives the
                            // title "Nom", while the map {"en": "Name"} falls back to the plain
                            // field name.
                            if (fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() &&
                                    helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() &&
                                    fields.get(position).getFieldNameLang().containsKey(selectedLanguage)) {
                                // A translation that is present but blank clears and hides the
                                // title; it does not fall back to the plain field name. Example:
                                // {"fr": "  "} trims to empty, so the row shows its value with no
                                // title.
                                if (fields.get(position).getFieldNameLang().get(selectedLanguage) != null && !fields.get(position).getFieldNameLang().get(selectedLanguage).trim().isEmpty()) {
                                    holder.titleView.setText(fields.get(position).getFieldNameLang().get(selectedLanguage));
                                    holder.titleView.setVisibility(View.VISIBLE);
                                } else {
                                    holder.titleView.setText("");
                                    holder.titleView.setVisibility(View.GONE);
                                }
                            } else {
                                // The name is trimmed before the test, so a name made only of
                                // whitespace counts as blank and hides the title.
                                if (fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().trim().isEmpty()) {
                                    holder.titleView.setText(fields.get(position).getFieldName());
                                    holder.titleView.setVisibility(View.VISIBLE);
                                } else {
                                    holder.titleView.setText("");
                                    holder.titleView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            holder.mainContainer.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // A custom field without a type id cannot be dispatched, so its row is
                        // hidden.
                        if(fields.get(position).getFieldTypeId() != null){
                            // A custom field whose sharing flag is not "YES" has its whole row
                            // hidden before any type branch runs.
                            if(fields.get(position).getIsShowToOthers()!=null && fields.get(position).getIsShowToOthers().equalsIgnoreCase("YES")) {
                                holder.titleView.setVisibility(View.VISIBLE);
                                holder.valueView.setVisibility(View.VISIBLE);
                                // Rows are recycled across field types, so both extra containers
                                // are hidden first, and each type branch then turns on only the
                                // views it uses.
                                holder.checkboxContainer.setVisibility(View.GONE);
                                holder.teamContainer.setVisibility(View.GONE);
                                if (fields.get(position).getFieldTypeId().equalsIgnoreCase("5")) {
                                    // checkbox
                                    holder.valueView.setVisibility(View.GONE);
                                    // Unlike the default-field path, a missing or blank title here
                                    // only clears the text and leaves the title view visible.
                                    if (fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() &&
                                            helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() &&
                                            fields.get(position).getFieldNameLang().containsKey(selectedLanguage)) {
                                        if (fields.get(position).getFieldNameLang().get(selectedLanguage) != null && !fields.get(position).getFieldNameLang().get(selectedLanguage).trim().isEmpty()) {
                                            holder.titleView.setText(fields.get(position).getFieldNameLang().get(selectedLanguage));
                                        } else {
                                            holder.titleView.setText("");
                                        }
                                    } else {
                                        if (fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()) {
                                            holder.titleView.setText(fields.get(position).getFieldName());
                                        } else {
                                            holder.titleView.setText("");
                                        }
                                    }
                                    // The checkbox row is shown only when its value array has
                                    // entries. Each entry adds at most one chip to the flow
                                    // container.
                                    if (fields.get(position).getFieldValueArray() != null && !fields.get(position).getFieldValueArray().isEmpty()) {

                                        holder.mainContainer.setVisibility(View.VISIBLE);
                                        holder.checkboxContainer.setVisibility(View.VISIBLE);
                                        // Clearing first keeps chips from a previously bound field
                                        // out of a recycled row.
                                        holder.flowContainer.removeAllViews();
                                        for (int i = 0; i < fields.get(position).getFieldValueArray().size(); i++) {
                                            // An entry may start with the field's temp checkbox id
                                            // followed by "~~". Such entries show only the text
                                            // after that marker, and entries without the marker
                                            // are shown whole.
                                            if(fields.get(position).getFieldValueArray().get(i).contains(fields.get(position).getTempCheckBoxId() + "~~")){
                                                // String.split takes a regular expression and drops
                                                // trailing empty strings. Example: with temp id
                                                // "12", "12~~Red" splits into ["", "Red"] and shows
                                                // "Red". "12~~" leaves nothing after the marker, so
                                                // the length test fails and no chip is added.
                                                // "12~~a12~~b" gives ["", "a", "b"], and only "a" is
                                                // shown.
                                                if(fields.get(position).getFieldValueArray().get(i).split(fields.get(position).getTempCheckBoxId() + "~~").length > 1){
                                                    if(fields.get(position).getFieldValueArray().get(i).split(fields.get(position).getTempCheckBoxId() + "~~")[1] != null){
                                                        holder.flowContainer.addView(createTextView(fields.get(position).getFieldValueArray().get(i).split(fields.get(position).getTempCheckBoxId() + "~~")[1]));
                                                    }
                                                }

                                            }else{

                                                holder.flowContainer.addView(createTextView(fields.get(position).getFieldValueArray().get(i)));
                                            }
                                        }
                                    } else {
                                        holder.mainContainer.setVisibility(View.GONE);
                                    }
                                } else if (fields.get(position).getFieldTypeId().equalsIgnoreCase("6")) {

                                    // Types "6" and "4" bind the same way: the resolved title plus
                                    // the single text value, with the row hidden when the value is
                                    // empty.
                                    if (fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() &&
                                            helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() &&
                                            fields.get(position).getFieldNameLang().containsKey(selectedLanguage)) {
                                        if (fields.get(position).getFieldNameLang().get(selectedLanguage) != null && !fields.get(position).getFieldNameLang().get(selectedLanguage).trim().isEmpty()) {
                                            holder.titleView.setText(fields.get(position).getFieldNameLang().get(selectedLanguage));
                                        } else {
                                            holder.titleView.setText("");
                                        }
                                    } else {
                                        if (fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()) {
                                            holder.titleView.setText(fields.get(position).getFieldName());
                                        } else {
                                            holder.titleView.setText("");
                                        }
                                    }
                                    if (fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()) {
                                        holder.valueView.setText(fields.get(position).getFieldValue());
                                        holder.mainContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.mainContainer.setVisibility(View.GONE);
                                    }
                                } else if (fields.get(position).getFieldTypeId().equalsIgnoreCase("4")) {

                                    if (fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() &&
                                            helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() &&
                                            fields.get(position).getFieldNameLang().containsKey(selectedLanguage)) {
                                        if (fields.get(position).getFieldNameLang().get(selectedLanguage) != null && !fields.get(position).getFieldNameLang().get(selectedLanguage).trim().isEmpty()) {
                                            holder.titleView.setText(fields.get(position).getFieldNameLang().get(selectedLanguage));
                                        } else {
                                            holder.titleView.setText("");
                                        }
                                    } else {
                                        if (fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()) {
                                            holder.titleView.setText(fields.get(position).getFieldName());
                                        } else {
                                            holder.titleView.setText("");
                                        }
                                    }
                                    if (fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()) {
                                        holder.valueView.setText(fields.get(position).getFieldValue());
                                        holder.mainContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.mainContainer.setVisibility(View.GONE);
                                    }
                                } else if (fields.get(position).getFieldTypeId().equalsIgnoreCase("8")) {
                                    //Team or Group
                                    holder.valueView.setVisibility(View.GONE);
                                    holder.checkboxContainer.setVisibility(View.GONE);
                                    holder.teamContainer.setVisibility(View.VISIBLE);
                                    holder.mainContainer.setVisibility(View.VISIBLE);
                                    // Group blocks are rebuilt on every bind, so headers and
                                    // option rows left from a recycled row are removed first.
                                    holder.teamContainer.removeAllViews();
                                    if (fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() &&
                                            helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() &&
                                            fields.get(position).getFieldNameLang().containsKey(selectedLanguage)) {
                                        if (fields.get(position).getFieldNameLang().get(selectedLanguage) != null && !fields.get(position).getFieldNameLang().get(selectedLanguage).trim().isEmpty()) {
                                            holder.titleView.setText(fields.get(position).getFieldNameLang().get(selectedLanguage));
                                        } else {
                                            holder.titleView.setText("");
                                        }
                                    } else {
                                        if (fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()) {
                                            holder.titleView.setText(fields.get(position).getFieldName());
                                        } else {
                                            holder.titleView.setText("");
                                        }
                                    }
                                    // This is the label for each group header. It stays empty when
                                    // no type name is found, and the headers then show only the
                                    // count.
                                    String fieldTypeName = "";
                                    // The same language rule used for titles is applied to the
                                    // properties' type-name map. A translation that is present but
                                    // blank leaves the label empty rather than falling back to the
                                    // plain type name.
                                    if (fields.get(position).getProperties() != null && fields.get(position).getProperties().getFieldTypeNameLang() != null && !fields.get(position).getProperties().getFieldTypeNameLang().isEmpty() &&
                                            helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() &&
                                            fields.get(position).getProperties().getFieldTypeNameLang().containsKey(selectedLanguage)) {
                                        if (fields.get(position).getProperties().getFieldTypeNameLang().get(selectedLanguage) != null && !fields.get(position).getProperties().getFieldTypeNameLang().get(selectedLanguage).trim().isEmpty()) {
                                            fieldTypeName = fields.get(position).getProperties().getFieldTypeNameLang().get(selectedLanguage).toUpperCase();
                                        }

                                    } else {
                                        if (fields.get(position).getProperties() != null && fields.get(position).getProperties().getFieldTypeName() != null && !fields.get(position).getProperties().getFieldTypeName().trim().isEmpty()) {
                                            fieldTypeName = fields.get(position).getProperties().getFieldTypeName().toUpperCase();
                                        }
                                    }
                                    // The row was already made visible above. It is hidden again
                                    // here when there are no groups to show.
                                    if (fields.get(position).getMapGroupOptions() != null && fields.get(position).getMapGroupOptions().size() > 0) {
                                        // The keys are copied into an array so they can be
                                        // reordered before the groups are laid out.
                                        String[] keys = fields.get(position).getMapGroupOptions().keySet().toArray(new String[fields.get(position).getMapGroupOptions().size()]);

                                        int count = 0;
                                        // sort the keys numerically

                                        for (int i = 0; i < keys.length; i++) {
                                            // This exchange sort compares parsed values, so keys
                                            // come out in numeric order. Example: {"10", "2"}
                                            // becomes {"2", "10"}, whereas string order would keep
                                            // "10" first.
                                            for (int j = i + 1; j < keys.length; j++) {
                                                // Every group key must parse as an int. A
                                                // non-numeric key throws NumberFormatException, and
                                                // the catch at the end of this method hides the
                                                // row.
                                                if (Integer.parseInt(keys[i]) > Integer.parseInt(keys[j])) {
                                                    String temp = keys[i];
                                                    keys[i] = keys[j];
                                                    keys[j] = String.valueOf(temp);
                                                }
                                            }
                                        }

                                        // Groups are appended in sorted key order. Each one adds a
                                        // header, its option rows and, unless it is the last key,
                                        // a separator.
                                        for (String key : keys) {
                                            // count goes up for every key, including a key whose
                                            // list is null and adds nothing. A header's number is
                                            // therefore the key's place in sorted order, starting
                                            // at 1.
                                            count++;

                                            if (fields.get(position).getMapGroupOptions().get(key) != null) {

                                                TextView tvFieldNameValue = new TextView(context);
                                                tvFieldNameValue.setTextColor(context.getResources().getColor(R.color.color_black_87));
                                                tvFieldNameValue.setTextSize(14);
                                                // The header text is the upper-cased label, a space,
                                                // and count as formatted by helper.formatTwoDigits.
                                                // Example: label "TEAM" on the second key gives
                                                // "TEAM " followed by formatTwoDigits("2").
                                                String fieldCount = " " + helper.formatTwoDigits(count + "");
                                                if (count < 10) {
                                                    fieldCount = " " + helper.formatTwoDigits(count + "");
                                                }
                                                ;
                                                LinearLayout.LayoutParams paramsFieldNameValue = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                                tvFieldNameValue.setText(fieldTypeName + fieldCount);
                                                // LayoutParams margins are in pixels, so the header
                                                // sits 16 pixels in from each side and 8 pixels
                                                // below the previous content.
                                                paramsFieldNameValue.setMargins(16, 8, 16, 4);
                                                tvFieldNameValue.setLayoutParams(paramsFieldNameValue);
                                                holder.teamContainer.addView(tvFieldNameValue);

                                                // The padding is set again for each group, which
                                                // leaves the same 8-pixel bottom padding on the
                                                // container.
                                                holder.teamContainer.setPadding(0, 0, 0, 8);

                                                List<GroupOption> listGroup = fields.get(position).getMapGroupOptions().get(key);

                                                for (int i = 0; i < listGroup.size(); i++) {
                                                    GroupOption groupOption = listGroup.get(i);
                                                    // Options with a missing or empty name or value are
                                                    // skipped, so a group can show a header with no
                                                    // option rows under it.
                                                    if(groupOption!=null && groupOption.getFieldName()!=null && !groupOption.getFieldName().isEmpty() &&
                                                            groupOption.getFieldValue()!=null && !groupOption.getFieldValue().isEmpty()){
                                                        LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                                        // The zero widths let the weights decide the sizes,
                                                        // giving each option line a 30/70 split between
                                                        // label and value across the full-width row.
                                                        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(
                                                                0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.30f);
                                                        LinearLayout.LayoutParams paramsValue = new LinearLayout.LayoutParams(
                                                                0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.70f);
                                                        paramsValue.setMargins(16,0,0,0);

                                                        LinearLayout linear = new LinearLayout(context);
                                                        linear.setOrientation(LinearLayout.HORIZONTAL);
                                                        paramsLayout.setMargins(16,0,16,8);
                                                        linear.setLayoutParams(paramsLayout);

                                                        TextView tvTitle = new TextView(context);
                                                        tvTitle.setTextSize(14);
                                                        tvTitle.setTextColor(context.getResources().getColor(R.color.event_feed_textPrimary));
                                                        tvTitle.setText(groupOption.getFieldName()+" : ");
                                                        tvTitle.setLayoutParams(paramsTitle);
                                                        linear.addView(tvTitle);

                                                        TextView tvValue = new TextView(context);
                                                        // Linkify.ALL turns web addresses, email addresses,
                                                        // phone numbers and map addresses in the value into
                                                        // links.
                                                        tvValue.setAutoLinkMask(Linkify.ALL);
                                                        // The link color comes from the saved event color.
                                                        // Color.parseColor throws IllegalArgumentException
                                                        // for a string it cannot parse, and the catch below
                                                        // turns that into a hidden row.
                                                        tvValue.setLinkTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                                        tvValue.setTextSize(14);
                                                        tvValue.setTextColor(context.getResources().getColor(R.color.event_feed_textPrimary));
                                                        tvValue.setText(groupOption.getFieldValue());
                                                        tvValue.setLayoutParams(paramsValue);
                                                        linear.addView(tvValue);

                                                        holder.teamContainer.addView(linear);
                                                    }
                                                }

                                                // The separator is a full-width view with a minimum
                                                // height of 1 pixel and 16-pixel side margins.
                                                View separator = new View(context);
                                                separator.setMinimumHeight(1);
                                                separator.setBackgroundColor(context.getResources().getColor(R.color.divider_color));
                                                LinearLayout.LayoutParams paramsSeparaor = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                paramsSeparaor.setMargins(16, 8, 16, 8);
                                                separator.setLayoutParams(paramsSeparaor);

                                                // Comparing count to the number of keys leaves out
                                                // the separator after the last key. Example: with
                                                // three keys, separators follow only the first and
                                                // second groups.
                                                if (count != fields.get(position).getMapGroupOptions().keySet().size()) {
                                                    holder.teamContainer.addView(separator);
                                                }

                                            }

                                        }
                                    } else {
                                        holder.mainContainer.setVisibility(View.GONE);
                                    }

                                } else {

                                    // Any other custom type id falls through to a single title and
                                    // value row, shown only when the value is non-empty.
                                    if (fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()) {
                                        holder.mainContainer.setVisibility(View.VISIBLE);
                                        holder.valueView.setText(fields.get(position).getFieldValue());
                                        if (fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() &&
                                                helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() &&
                                                fields.get(position).getFieldNameLang().containsKey(selectedLanguage)) {
                                            // Here emptiness is tested without trimming, so a
                                            // translation made only of whitespace is still shown
                                            // as the title.
                                            if (fields.get(position).getFieldNameLang().get(selectedLanguage) != null && !(fields.get(position).getFieldNameLang().get(selectedLanguage).isEmpty())) {
                                                holder.titleView.setText(fields.get(position).getFieldNameLang().get(selectedLanguage));
                                                holder.titleView.setVisibility(View.VISIBLE);
                                            } else {
                                                holder.titleView.setText("");
                                                holder.titleView.setVisibility(View.GONE);
                                            }
                                        } else {
                                            if (fields.get(position).getFieldName() != null && !(fields.get(position).getFieldName().isEmpty())) {
                                                holder.titleView.setText(fields.get(position).getFieldName());
                                                holder.titleView.setVisibility(View.VISIBLE);
                                            } else {
                                                holder.titleView.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        holder.mainContainer.setVisibility(View.GONE);
                                    }
                                }
                            }else{
                                holder.mainContainer.setVisibility(View.GONE);

                            }

                        }else{
                            holder.mainContainer.setVisibility(View.GONE);
                        }

                    }

                } else {
                    // A null entry in the list is hidden rather than bound.
                    holder.mainContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // The stack trace is printed and the row is hidden, so one malformed field does not
            // stop the rest of the list from binding.
            e.printStackTrace();
            holder.mainContainer.setVisibility(View.GONE);
         }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 entries and showBottomLoader set, position 4 returns 1 and is inflated
        // as the loader, while positions 0 to 3 return 0. With an empty list the comparison is
        // against -1, so no position becomes a loader.
        if (position == fields.size() - 1 && showBottomLoader) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * An inner class, because its constructor writes the adapter's helper and typeface fields. The
     * row's views are looked up once here, so binding does not search the view tree again.
     */
    public class FieldViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, valueView;
        private LinearLayout mainContainer, checkboxContainer,teamContainer;
        private FlowLayout flowContainer;

        public FieldViewHolder(@NonNull View itemView) {
            super(itemView);

            // the helper and typefaces belong to the adapter and are shared by all rows
            helper = new GeneralHelper(itemView.getContext());
            // Each new holder reloads both typefaces into the adapter fields, and createTextView
            // reads titleTypeface from there.
            titleTypeface = helper.loadTypeface(AppConstants.robotoRegularFont);
            valueTypeface = helper.loadTypeface(AppConstants.robotoLightMediumFont);

            // Any of these lookups can return null when the inflated layout lacks the id, as it
            // may for the loader layout.
            titleView = itemView.findViewById(R.id.tvFieldTitle);
            valueView = itemView.findViewById(R.id.tvFieldValue);
            mainContainer = itemView.findViewById(R.id.linearMainContainer);
            checkboxContainer = itemView.findViewById(R.id.linearContainerCheckbox);
            teamContainer = itemView.findViewById(R.id.linearContainerTeam);
            flowContainer = itemView.findViewById(R.id.flowLayout);

            // Only the title and value views are checked for null before styling; the containers
            // are left as found.
            if(titleView!=null){
                titleView.setTypeface(titleTypeface);
                // The title text color is parsed from the saved event color string, the same value
                // used for link colors elsewhere in the adapter.
                titleView.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            }

            if(valueView!=null){
                valueView.setTypeface(valueTypeface);
                valueView.setLinkTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            }
        }
    }


    /**
     * Builds one chip for the checkbox row, using titleTypeface, the card background, 12 sp text
     * and fixed pixel padding. titleTypeface is filled in by the holder constructor.
     */
    private TextView createTextView(String textLabel){
        TextView itemTextView = new TextView(context);

        itemTextView.setTypeface(titleTypeface);
        // The chip is sized to its content in both directions.
        AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);

        itemTextView.setLayoutParams(params);

        itemTextView.setBackground(context.getResources().getDrawable(R.drawable.attendee_profile_card));

        itemTextView.setTextColor(context.getResources().getColor(R.color.event_feed_textPrimary));
        itemTextView.setTextSize(12);
        itemTextView.setText(textLabel);
        // setPadding takes pixels: 18 on the left and right, 16 on the top and bottom.
        itemTextView.setPadding(18,16,18,16);

        return itemTextView;
    }
}

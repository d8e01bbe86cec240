/*
 * Renders a profile form in a RecyclerView, one row per UserProfileField in fields, with the row
 * layout picked from the field's type id. Each bind fills the row from fields and attaches
 * listeners that write the user's answers into the entry at the same index of editableFields,
 * mostly located through the holder's current adapter position. Binds also rewrite parts of fields
 * itself, such as localised option lists, the "None" and "Other" entries, values that match
 * nothing, and markers for custom answers. Country, state and city rows share selectedCountry,
 * selectedState and selectedCity. Team rows build nested groups of inputs through addTeamGroup and
 * addInputField, tracked in public maps keyed by field id and tag strings. Dynamic checkboxes,
 * radio buttons and inputs take their view ids from generateUniqueId.
 */
package app.profile.fields;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.CountryStateSelectionActivity;
import com.torritra.activity.DropDownItemSelectionActivity;
import com.torritra.activity.PhoneCodeSelectionActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.ColorUtils;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.GroupOption;
import com.torritra.reponsemodels.UserProfileField;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * All state beyond the two lists is created with this adapter: the team maps, the id list and the
 * shared location strings. Building a new adapter starts them all empty.
 */
public class EditProfileFieldAdapter extends RecyclerView.Adapter<EditProfileFieldAdapter.GroupViewHolder> {

    /**
     * The form definition read by every bind. Binds also modify it, for example by reordering
     * options, clearing values that match nothing, and rewriting custom answers with the
     * tempCheckBoxId marker.
     */
    List<UserProfileField> fields;
    /**
     * The answers the caller reads back, held by reference. Text watchers and click handlers write
     * into the entry for their row, so this list must stay index-aligned with fields.
     */
    ArrayList<UserProfileField> editableFields;
    /**
     * Source of the saved settings (event colour, selected language, default phone code) and of
     * the dp conversion, toasts, keyboard hiding and fonts used by every row.
     */
    GeneralHelper helper;
    /**
     * Used to create dynamic views and dialogs, to read resources, and to find the content view
     * that toasts are anchored to.
     */
    Activity activity;
    /**
     * Used to start the picker screens. Because it need not be an Activity, those intents carry
     * FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;
    /**
     * Compared ignoring case with "EditProfile". On that screen rows follow getIsShow; on any
     * other screen they follow getIsUseInOnoarding.
     */
    private String screenName;
    /**
     * Loaded once and shared by the dynamic checkboxes and the add-team button, so the font is not
     * loaded again for each option.
     */
    private Typeface fieldTypeface;
    /**
     * Country, state and city chosen on the form, shared by all rows. They are written when the
     * country, state and city rows bind and are read by later binds and click handlers, so their
     * values depend on the order in which rows are bound.
     */
    private String selectedCountry = "";
    private String selectedState = "";
    private String selectedCity = "";
    /**
     * Ids given out by generateUniqueId. It is cleared once all 800 ids are in use, after which
     * ids may be given out again.
     */
    private List<Integer> usedIds = new ArrayList<>();
    /**
     * Groups currently shown per team field key. Set to 0 at each bind of the field, raised for
     * each group built and lowered by the remove link.
     */
    public HashMap<String, Integer> fieldCounts = new HashMap<>();
    /**
     * Minimum group count per team key as text, "0" when the field has no length rule.
     */
    public HashMap<String, String> minLengths = new HashMap<>();
    /**
     * Option count of the last group built for a key, as text.
     */
    public HashMap<String, String> groupSizes = new HashMap<>();
    /**
     * Highest group number given out per team key, compared with maxCount to hide the add button.
     */
    public HashMap<String, Integer> groupIndexes = new HashMap<>();
    /**
     * Group containers keyed by their tag string, position_key_index_min_max.
     */
    public HashMap<String, LinearLayout> teamLayouts = new HashMap<>();
    /**
     * Built once in the constructor. A later change to the saved event colour reaches new
     * checkboxes and radio buttons only after the adapter is created again.
     */
    private ColorStateList checkBoxTint;

    /**
     * fields and editableFields are indexed by the same position throughout, and the item count
     * follows fields, so editableFields must hold at least as many entries. The saved event colour
     * must be accepted by Color.parseColor, or an IllegalArgumentException is thrown here and on
     * every bind.
     */
    public EditProfileFieldAdapter(Activity activity, Context context, String screen, List<UserProfileField> sourceFields, ArrayList<UserProfileField> sourceEditableFields){
        this.activity = activity;
        this.context = context;
        this.screenName = screen;
        this.fields = sourceFields;
        // Kept by reference, so the caller can read the answers from the same list after editing.
        this.editableFields = sourceEditableFields;
        helper = new GeneralHelper(context);
        // One typeface object serves all dynamic checkboxes and the team add button.
        fieldTypeface = helper.loadTypeface(AppConstants.robotoRegularFont);
        // Checkbox and radio tint: grey while unchecked, event colour while checked.
        checkBoxTint = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                },
                new int[]{
                        Color.parseColor("#BDBDBD"),   // unchecked color
                        Color.parseColor(helper.getSavedString(AppConstants.eventColor))     // checked color
                }
        );

    }

    // Removes the text watcher this holder attached on an earlier bind, if any
    private void detachWatcher(GroupViewHolder holder, MaterialEditText field) {
        // Only the watcher stored in holder.fieldWatcher is removed, and the slot is then cleared,
        // so a second call does nothing.
        if (holder.fieldWatcher != null) {
            // Without this, the previous row's watcher would still fire on this holder's text and
            // write into editableFields using the old row's length limits.
            field.removeTextChangedListener(holder.fieldWatcher);
            holder.fieldWatcher = null;
        }
    }

    // Appends empty team groups until the minimum number of groups is shown
    private void addTeamGroup(String key, int minCount, int maxCount, int position, int addCount, GroupViewHolder groupViewHolder, String showAddTeamButton, String fieldLabel, int groupSize, int targetCount) {
        // Builds groups groupSize+1 through targetCount with the same layout and tag scheme as
        // saved groups, but with a plain heading and no remove link. groupSize is a local copy, so
        // the caller's value is unchanged.
        groupIndexes.put(key, minCount);
        // Runs targetCount minus groupSize times, or not at all when groupSize is already at or
        // above targetCount. Example: groupSize 1 and target 3 build groups 2 and 3.
        while (groupSize < targetCount) {
            // The outer container holds a spacer, the heading and the inner box. The inner box,
            // with the rounded background, holds the inputs.
            LinearLayout linearTeamContainer = new LinearLayout(activity);
            LinearLayout linCustomTeamFields = new LinearLayout(activity);
            linCustomTeamFields.setBackground(activity.getResources().getDrawable(R.drawable.rounded_corner_team_bg));
            // Raised before the tag is built, so the first group made here carries number
            // groupSize+1.
            groupSize++;
            // Same position_key_index_min_max scheme as in onBindViewHolder, so these groups are
            // found and counted the same way through teamLayouts.
            linearTeamContainer.setTag(position+"_"+key+"_"+groupSize+"_"+ minCount+"_"+ maxCount);
            linCustomTeamFields.setTag(position+"_"+key+"_"+groupSize+"_"+ minCount+"_"+ maxCount);
            linearTeamContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearTeamContainer.setOrientation(LinearLayout.VERTICAL);
            linCustomTeamFields.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linCustomTeamFields.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams rel_other = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // rel_other replaces the params set just above and is later given to the heading too,
            // so both views share one LayoutParams object.
            linCustomTeamFields.setLayoutParams(rel_other);

            // fieldCounts only grows for keys already present. onBindViewHolder puts the key in
            // with 0 before calling here.
            if (fieldCounts.get(key) != null && fieldCounts.size() > 0) {
                fieldCounts.put(key, fieldCounts.get(key) + 1);
            }

            // The add button hides once the group index reaches maxCount. Below that, the field's
            // own YES or NO setting decides.
            if(groupIndexes.get(key) >= maxCount){
                // The index holds minCount during the whole loop, so every pass makes the same
                // choice. With min 2 and max 2 the button hides; with min 1 and max 3
                // showAddTeamButton decides.
                groupViewHolder.addTeamButton.setVisibility(View.GONE);
            }else{
                if(showAddTeamButton.equalsIgnoreCase("YES")) {
                    groupViewHolder.addTeamButton.setVisibility(View.VISIBLE);
                }else{
                    groupViewHolder.addTeamButton.setVisibility(View.GONE);
                }
            }

            // The heading is the field type label followed by the group number as formatted by the
            // helper, for example the label plus " 2" for the second group.
            String feildNv = fieldLabel+" "+helper.formatTwoDigits(""+groupSize);
            TextView txtTeamHeading = new TextView(activity);
            // 13 is in scaled pixels, the default unit of TextView.setTextSize.
            txtTeamHeading.setTextSize(13);
            txtTeamHeading.setText(feildNv);
            // Only the display is upper-cased. The text held by the view keeps the label's own
            // case.
            txtTeamHeading.setAllCaps(true);
            // These padding values are raw pixels, not dp, so the heading inset varies with screen
            // density.
            txtTeamHeading.setPadding(20, 16,20,16);
            // The colour string is "#" + alpha hex + event colour without "#". It parses only when
            // the result has the #AARRGGBB form, which needs two hex digits from getAlphaHex and a
            // six-digit event colour.
            txtTeamHeading.setBackgroundColor(Color.parseColor("#"+ColorUtils.getAlphaHex(5)+helper.getSavedString(AppConstants.eventColor).replace("#","")));
            txtTeamHeading.setHighlightColor(activity.getResources().getColor(R.color.textPrimaryDark));
            rel_other.setMargins(0, 0, 0, 0);
            txtTeamHeading.setLayoutParams(rel_other);
            // The heading text uses the full event colour over the faint background built from the
            // same colour.
            txtTeamHeading.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

            // Create a view for space
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            view.setMinimumHeight(16);

            // Added in this order, so each group reads spacer, heading, then its inputs.
            linearTeamContainer.addView(view);
            linearTeamContainer.addView(txtTeamHeading);
            linearTeamContainer.addView(linCustomTeamFields);

            // The field's template inputs. The list must not be null, since size() is called on it
            // for every group.
            List<GroupOption> groupOptions = fields.get(position).getGroupOptions();
            // Overwritten for each group built, so it ends up holding the template size for this
            // key.
            groupSizes.put(key, ""+groupOptions.size());
            for (int index = 0; index < groupOptions.size(); index++) {
                String fieldTitle = groupOptions.get(index).getFieldName();
                String tagName = ""+groupOptions.get(index).getId();
                // A missing disabled or required flag counts the same as NO.
                boolean isDisabled = groupOptions.get(index).getIsDisabledField() != null && groupOptions.get(index).getIsDisabledField().equalsIgnoreCase("YES");
                boolean isMandatory = groupOptions.get(index).getIsRequired() != null && groupOptions.get(index).getIsRequired().equalsIgnoreCase("YES");
                // Inputs are built straight from the template options, so any fieldValue a
                // template option carries is shown in each group added here.
                addInputField(editableFields.get(position).getId(), groupOptions.get(index), linCustomTeamFields, fieldTitle,
                        ""+key, ""+groupOptions.get(index).getFieldType(), tagName, isMandatory, isDisabled, groupViewHolder.getAdapterPosition());
            }
            // Registered under the tag string, matching the containers built for saved groups.
            teamLayouts.put(position+"_"+key+"_"+groupSize+"_"+ minCount+"_"+ maxCount, linearTeamContainer);
            // Appended after any saved groups this bind already added, so the numbering carries on
            // from them.
            groupViewHolder.customTeamContainer.addView(linearTeamContainer);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows fields alone. editableFields is indexed with the same positions and
        // must be at least as long.
        return fields.size();
    }

    /**
     * Binds one row by view type. Labels, values and options are read from fields, and answers are
     * written into editableFields. Binding also changes fields (option lists, names, values) and
     * the shared country, state and city, so it has side effects and the order of binds matters
     * for the location rows.
     */
    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        System.out.println("Onbind-position = "+position);
        // The branch is picked from the model again rather than from the holder's own type. The
        // two agree as long as the field's type id and default id have not changed since the
        // holder was created; otherwise the branch would reach views the holder never looked up.
        int viewType = getItemViewType(position);
        // Shared by the text, phone and edit branches. Each branch sets both before its watcher
        // captures them.
        String minLength = "";
        String maxLength = "";
        // Language key for localised names. A localised name is used only when this key has a
        // non-empty entry in the field's name map.
        String savedSelectedLang = helper.getSavedString("selected_language");
        // Text row. Its city handling depends on the shared location values set by whichever
        // country and state rows were bound before it.
        if (viewType == 1) {
            System.out.println("Onbind-text = "+position);
            // Done before any setText below, so restoring this row's saved text does not run the
            // watcher left from the holder's previous row.
            detachWatcher(groupViewHolder, groupViewHolder.textField);
            // The event colour is parsed again on each bind; a value Color.parseColor rejects
            // throws here.
            groupViewHolder.textField.setPrimaryColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            groupViewHolder.textField.setFloatingLabelTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            // The focus fraction is set to 1 and set again on every focus change, so it stays at 1
            // whether or not the field has focus.
            groupViewHolder.textField.setFocusFraction(1);
            groupViewHolder.textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    groupViewHolder.textField.setFocusFraction(1);
                }
            });
            // Built fresh for each bind and applied to the container only after the margins below
            // are chosen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Visibility rule shared by all row types. On screens other than "EditProfile" a row
            // shows only when it is marked for onboarding; on "EditProfile" only when marked to
            // show. Hidden rows also lose their top margin so they take no space.
            if(!screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsUseInOnoarding() != null && fields.get(position).getIsUseInOnoarding().equalsIgnoreCase("YES")){
                groupViewHolder.textContainer.setVisibility(View.VISIBLE);
                groupViewHolder.textField.setVisibility(View.VISIBLE);
                // Visible rows are made clickable, enabled and focusable again, since a recycled
                // holder may have come from a row that showed the city picker.
                groupViewHolder.textField.setClickable(true);
                groupViewHolder.textField.setEnabled(true);
                groupViewHolder.textField.setFocusable(true);
                // 12 on the sides and 16 on top are passed through helper.dpToPx, so the spacing
                // follows the screen density.
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }
            else if(screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsShow() != null && fields.get(position).getIsShow().equalsIgnoreCase("YES")){
                groupViewHolder.textContainer.setVisibility(View.VISIBLE);
                groupViewHolder.textField.setVisibility(View.VISIBLE);
                groupViewHolder.textField.setClickable(true);
                groupViewHolder.textField.setEnabled(true);
                groupViewHolder.textField.setFocusable(true);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else{
                groupViewHolder.textContainer.setVisibility(View.GONE);
                groupViewHolder.textField.setVisibility(View.GONE);
                params.setMargins(helper.dpToPx(context,12),0,helper.dpToPx(context,12), 0);
            }

            // The row whose default field id is "11" is the city field, as its picker opens with
            // the "city" filter. selectedCountry and selectedState come from the country and state
            // rows, so this sees whatever those rows set when they last bound.
            if(fields.get(position).getDefaultFieldId() != null && fields.get(position).getDefaultFieldId().equalsIgnoreCase("11")){

                // The city is cleared while no country or no state is chosen.
                if(selectedCountry.isEmpty() || selectedState.isEmpty()){
                    fields.get(position).setFieldValue("");
                }
                // With a previous city set, the city is also cleared when the country or state
                // recorded on the field differs from the current choice. Example: recorded state
                // "A" and current state "B" clears it.
                if(!selectedCity.isEmpty()){
                    if(!selectedCountry.isEmpty()){
                        if(fields.get(position).getCountryRelatedToState() != null && !fields.get(position).getCountryRelatedToState().isEmpty()){
                            if(!selectedCountry.equalsIgnoreCase(fields.get(position).getCountryRelatedToState())){
                                fields.get(position).setFieldValue("");
                            }
                        }
                    }
                    if(!selectedState.isEmpty()){
                        if(fields.get(position).getStateRelatedToCity() != null && !fields.get(position).getStateRelatedToCity().isEmpty()){
                            if(!selectedState.equalsIgnoreCase(fields.get(position).getStateRelatedToCity())) {
                                fields.get(position).setFieldValue("");
                            }
                        }
                    }
                }
                // Records the current country and state on the model so the next bind can detect a
                // change. selectedCity takes whatever value survived the checks.
                fields.get(position).setCountryRelatedToState(selectedCountry);
                fields.get(position).setStateRelatedToCity(selectedState);
                // The mismatch checks above read selectedCity from the previous bind of a city
                // row. On the first such bind selectedCity is still "", so those checks are
                // skipped.
                selectedCity = fields.get(position).getFieldValue();
            }

            // The city becomes a picker only when the selected country is "India", compared
            // ignoring case. Otherwise it stays free text.
            if(fields.get(position).getDefaultFieldId() != null && fields.get(position).getDefaultFieldId().equalsIgnoreCase("11") && selectedCountry.equalsIgnoreCase("India")){

                // Placing the icon needs the layout-direction API from level 17. On older systems
                // no drop-down icon is drawn.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        // In right-to-left locales the arrow goes on the left, which is the end
                        // side for that reading order.
                        groupViewHolder.textField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drop_down_icon, 0, 0, 0);
                    } else {
                        groupViewHolder.textField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drop_down_icon, 0);
                    }
                }
                // Not focusable and no long press, so a tap opens the picker instead of the
                // keyboard.
                groupViewHolder.textField.setLongClickable(false);
                groupViewHolder.textField.setFocusable(false);
                groupViewHolder.textField.setFocusableInTouchMode(false);
                // The click listener is set only in this branch. On other text rows the field
                // stays focusable, so a tap goes to editing.
                groupViewHolder.textField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The city picker needs a state. Without one, a toast asks for it and
                        // nothing opens.
                        if(!selectedState.isEmpty()) {
                            Intent intent = new Intent(context, CountryStateSelectionActivity.class);
                            intent.putExtra("selectedFilter", "city");
                            intent.putExtra("selectedState", selectedState);
                            // The picker receives the city currently shown so that it can mark it.
                            intent.putExtra("selectedCity", groupViewHolder.textField.getText().toString());
                            // The holder's current adapter position lets the picker screen name
                            // the row it returns a city for.
                            intent.putExtra("position", groupViewHolder.getAdapterPosition());
                            // FLAG_ACTIVITY_NEW_TASK is set because the activity is started
                            // through the context field, which need not be an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }else{
                            // The toast is anchored to the first child of the activity's content
                            // view, its root layout.
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity
                                    .findViewById(android.R.id.content)).getChildAt(0);
                            helper.showToast(viewGroup, activity.getResources().getString(R.string.select_state_msg));
                        }
                    }
                });
            }else{
                // Restores the normal editable state, because a recycled holder may last have
                // shown the city picker.
                groupViewHolder.textField.setClickable(true);
                groupViewHolder.textField.setFocusable(true);
                groupViewHolder.textField.setFocusableInTouchMode(true);
                groupViewHolder.textField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                groupViewHolder.textField.setLongClickable(true);
            }

            // Applied after the visibility branch, so hidden rows really get the zero top margin.
            groupViewHolder.textContainer.setLayoutParams(params);

            // Holds the localised unit word used in the length message.
            String characters = "";
            // isNumber 1 gives a number keyboard and the "digits" word for length messages.
            // Anything else gives sentence-capitalised input and the "characters" word.
            if(fields.get(position).getProperties().getIsNumber() != null && fields.get(position).getProperties().getIsNumber() == 1) {
                // TYPE_CLASS_NUMBER brings up a numeric keyboard and accepts digits only.
                groupViewHolder.textField.setInputType(InputType.TYPE_CLASS_NUMBER);
                characters = activity.getResources().getString(R.string.digits);
            }
            else {
                characters = activity.getResources().getString(R.string.characters);
                groupViewHolder.textField.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            }

            // An effectively final copy is needed because the watcher below captures it.
            final String finalCharacter = characters;
            // The localised name is written into editableFields, while the label on screen is
            // built from fields. When a base name exists, it then replaces this localised name in
            // editableFields, so the localised one is kept only for fields with no base name.
            if(fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(savedSelectedLang) && fields.get(position).getFieldNameLang().get(savedSelectedLang) != null && !fields.get(position).getFieldNameLang().get(savedSelectedLang).isEmpty()){
                String fieldName = fields.get(position).getFieldNameLang().get(savedSelectedLang).toUpperCase();
                editableFields.get(position).setFieldName(fieldName);
            }

            // The "*" for required fields goes only into the label and hint. Messages strip it
            // again with replace("*", "").
            if(fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()) {
                // Upper-cased both for display and for the name saved in editableFields.
                String name = fields.get(position).getFieldName().toUpperCase();
                editableFields.get(position).setFieldName(name);
                if(fields.get(position).getIsRequired() != null && fields.get(position).getIsRequired().equalsIgnoreCase("YES")) {
                    name = name + "*";
                }
                // Label and hint get the same text, so the field reads the same whether empty or
                // filled.
                groupViewHolder.textField.setFloatingLabelText(name);
                groupViewHolder.textField.setHint(name);
            }else{
                groupViewHolder.textField.setFloatingLabelText("");
                groupViewHolder.textField.setHint("");
            }
            // The text is set before this bind's watcher is attached, so restoring the saved value
            // does not pass through the new watcher.
            if(fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()) {
                groupViewHolder.textField.setText(fields.get(position).getFieldValue());
            }else{
                // Cleared explicitly, so a recycled holder does not show the previous row's text.
                groupViewHolder.textField.setText("");
            }
            // Min and max lengths are kept as text, "" when absent. A non-empty max must be
            // integer text, since Integer.parseInt and Long.valueOf throw on anything else.
            if(fields.get(position).getProperties() != null && fields.get(position).getProperties().getLength() != null){
                if(fields.get(position).getProperties().getLength().getMin() != null) {
                    minLength = fields.get(position).getProperties().getLength().getMin();
                }else{
                    minLength = "";
                }
                if(fields.get(position).getProperties().getLength().getMax() != null) {
                    maxLength = fields.get(position).getProperties().getLength().getMax();
                }else{
                    maxLength = "";
                }
            }else{
                minLength = "";
                maxLength = "";
            }
            // Final copies captured by the watcher. With max "" no length limit applies at all.
            final String maxLimit = maxLength;
            final String minLimit = minLength;

            // Stored in the holder as it is attached, so the next bind's detachWatcher can find
            // and remove it.
            groupViewHolder.textField.addTextChangedListener(groupViewHolder.fieldWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The length toast fires before a change, and only when the text already
                    // exceeds the max.
                    if (maxLimit != null && !maxLimit.isEmpty() && charSequence.toString().length() > Integer.parseInt(maxLimit)) {
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity
                                .findViewById(android.R.id.content)).getChildAt(0);
                        // With both limits set, the message gets the label in lower case with "*"
                        // removed, the two limits and the unit word. Example: label "NAME*" with
                        // min 2 and max 5 passes "name", "2" and "5".
                        if(!maxLimit.equalsIgnoreCase("") && !minLimit.equalsIgnoreCase("") && (groupViewHolder.textField.getText().toString().length() > Long.valueOf(maxLimit) || groupViewHolder.textField.getText().toString().length() < Long.valueOf(minLimit))){
                            helper.showToast(viewGroup, activity.getResources().getString(R.string.value_must_be_between_msg, groupViewHolder.textField.getHint().toString().toLowerCase().replace("*",""), ""+minLimit, ""+maxLimit, finalCharacter+"\'"));
                        }else if(maxLimit.equalsIgnoreCase("") && !minLimit.equalsIgnoreCase("") && groupViewHolder.textField.getText().toString().length() < Long.valueOf(minLimit)){
                            helper.showToast(viewGroup, activity.getResources().getString(R.string.value_must_be_between_msg, groupViewHolder.textField.getHint().toString().toLowerCase().replace("*",""), ""+minLimit, ""+maxLimit, finalCharacter));
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (maxLimit != null && !maxLimit.isEmpty() && charSequence.toString().length() > Integer.parseInt(maxLimit)) {
                        if (charSequence.length() > 0) {
                            // Above the max, the last character of the text is dropped and the
                            // cursor moved to the end. setText runs this watcher again, so a long
                            // paste is cut down step by step. Example with max 5: pasting
                            // "abcdefg" gives "abcdef", then "abcde".
                            groupViewHolder.textField.setText(charSequence.toString().substring(0, charSequence.length() - 1));
                            groupViewHolder.textField.setSelection(groupViewHolder.textField.getText().length());
                        }
                    }
                    // The trimmed value is stored at every change, at the index from
                    // groupViewHolder.getAdapterPosition() at that moment rather than the position captured at
                    // bind.
                    UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                    field.setFieldValue(groupViewHolder.textField.getText().toString().trim());
                    editableFields.set(groupViewHolder.getAdapterPosition(), field);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        } else if (viewType == 9) {
            System.out.println("Onbind-text - phn = "+position);
            // Removes the number field's earlier watcher before the number is restored below.
            detachWatcher(groupViewHolder, groupViewHolder.phoneNumberField);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both inputs take the event colour for their underline.
            groupViewHolder.phoneCodeField.setPrimaryColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

            groupViewHolder.phoneNumberField.setPrimaryColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            // As in the text row, the fraction is held at 1 on every focus change of either input.
            groupViewHolder.phoneNumberField.setFocusFraction(1);
            groupViewHolder.phoneNumberField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    groupViewHolder.phoneNumberField.setFocusFraction(1);
                }
            });
            groupViewHolder.phoneCodeField.setFocusFraction(1);
            groupViewHolder.phoneCodeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    groupViewHolder.phoneCodeField.setFocusFraction(1);
                }
            });

            // Same visibility and margin rule as the other row types, applied to both phone
            // inputs.
            if(!screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsUseInOnoarding() != null && fields.get(position).getIsUseInOnoarding().equalsIgnoreCase("YES")){
                groupViewHolder.phoneContainer.setVisibility(View.VISIBLE);
                groupViewHolder.phoneNumberField.setVisibility(View.VISIBLE);
                groupViewHolder.phoneCodeField.setVisibility(View.VISIBLE);
                groupViewHolder.phoneNumberField.setClickable(true);
                groupViewHolder.phoneNumberField.setEnabled(true);
                groupViewHolder.phoneNumberField.setFocusable(true);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            } else if(screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsShow() != null && fields.get(position).getIsShow().equalsIgnoreCase("YES")){
                groupViewHolder.phoneContainer.setVisibility(View.VISIBLE);
                groupViewHolder.phoneNumberField.setVisibility(View.VISIBLE);
                groupViewHolder.phoneCodeField.setVisibility(View.VISIBLE);
                groupViewHolder.phoneNumberField.setClickable(true);
                groupViewHolder.phoneNumberField.setEnabled(true);
                groupViewHolder.phoneNumberField.setFocusable(true);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else{
                groupViewHolder.phoneContainer.setVisibility(View.GONE);
                groupViewHolder.phoneNumberField.setVisibility(View.GONE);
                groupViewHolder.phoneCodeField.setVisibility(View.GONE);
                params.setMargins(helper.dpToPx(context,12),0,helper.dpToPx(context,12), 0);
            }

            // Applied after the margins are chosen, so a hidden phone row takes no top space.
            groupViewHolder.phoneContainer.setLayoutParams(params);

            // The localised name goes only into editableFields. The label below is built from the
            // base name in fields.
            if(fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(savedSelectedLang) && fields.get(position).getFieldNameLang().get(savedSelectedLang) != null && !fields.get(position).getFieldNameLang().get(savedSelectedLang).isEmpty()){
                String fieldName = fields.get(position).getFieldNameLang().get(savedSelectedLang).toUpperCase();
                editableFields.get(position).setFieldName(fieldName);
            }

            // Unlike the text row, the base name is not copied into editableFields here.
            if(fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()) {
                String name = fields.get(position).getFieldName().toUpperCase();
                if(fields.get(position).getIsRequired() != null && fields.get(position).getIsRequired().equalsIgnoreCase("YES")) {
                    name = name + "*";
                }
                groupViewHolder.phoneNumberField.setFloatingLabelText(name);
                groupViewHolder.phoneNumberField.setHint(name);
            }else{
                groupViewHolder.phoneNumberField.setFloatingLabelText("");
                groupViewHolder.phoneNumberField.setHint("");
            }
            // Restored before the number watcher is attached further down, so this setText writes
            // nothing into editableFields.
            if(fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()) {
                groupViewHolder.phoneNumberField.setText(fields.get(position).getFieldValue());
            }else{
                groupViewHolder.phoneNumberField.setText("");
            }
            // Read the same way as in the text row. Min and max stay text, and "" means no limit.
            if(fields.get(position).getProperties() != null && fields.get(position).getProperties().getLength() != null){
                if(fields.get(position).getProperties().getLength().getMin() != null) {
                    minLength = fields.get(position).getProperties().getLength().getMin();
                }else{
                    minLength = "";
                }
                if(fields.get(position).getProperties().getLength().getMax() != null) {
                    maxLength = fields.get(position).getProperties().getLength().getMax();
                }else{
                    maxLength = "";
                }
            }else{
                minLength = "";
                maxLength = "";
            }
            final String finalMaxLength = maxLength;

            groupViewHolder.phoneCodeField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The entry is fetched at the holder's position at the moment the code
                    // changes, not the position captured at bind.
                    UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                    // The literal "CODE", in any case, is stored as an empty phone code, so that
                    // placeholder is never kept as a code.
                    field.setPhoneCode(charSequence.toString().equalsIgnoreCase("CODE") ? "" :  charSequence.toString().trim());
                    editableFields.set(groupViewHolder.getAdapterPosition(), field);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The watcher above is attached before this setText, so the code shown on bind is
            // written into editableFields at once. The code is taken in this order: the stored
            // code, then the saved default country code, then the placeholder string.
            if(fields.get(position).getPhoneCode() != null && !fields.get(position).getPhoneCode().isEmpty()) {
                groupViewHolder.phoneCodeField.setText(fields.get(position).getPhoneCode());
            } else if(helper.getSavedString(AppConstants.defaultPhoneCodeCountry) != null && !helper.getSavedString(AppConstants.defaultPhoneCodeCountry).isEmpty()) {
                groupViewHolder.phoneCodeField.setText(helper.getSavedString(AppConstants.defaultPhoneCodeCountry));
            }else{
                groupViewHolder.phoneCodeField.setText(activity.getResources().getString(R.string.code_));
            }

            if (finalMaxLength.isEmpty()) {
            }

            // Final copies captured by the number watcher below.
            final String maxLimit = maxLength;
            final String minLimit = minLength;

            // Same length rule as the text row, with the "digits" message wording.
            groupViewHolder.phoneNumberField.addTextChangedListener(groupViewHolder.fieldWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (maxLimit != null && !maxLimit.isEmpty() && charSequence.toString().length() > Integer.parseInt(maxLimit)) {
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity
                                .findViewById(android.R.id.content)).getChildAt(0);
                        if (!maxLimit.equalsIgnoreCase("") && !minLimit.equalsIgnoreCase("") && (groupViewHolder.phoneNumberField.getText().toString().length() > Long.valueOf(maxLimit) || groupViewHolder.phoneNumberField.getText().toString().length() < Long.valueOf(minLimit))) {
                            // The phone message takes the label, min and max only, with no unit
                            // word, because its resource already speaks of digits.
                            helper.showToast(viewGroup, activity.getResources().getString(R.string.digits_must_be_between_msg, groupViewHolder.phoneNumberField.getHint().toString().toLowerCase().replace("*", ""), "" + minLimit, "" + maxLimit));
                        } else if (maxLimit.equalsIgnoreCase("") && !minLimit.equalsIgnoreCase("") && groupViewHolder.phoneNumberField.getText().toString().length() < Long.valueOf(minLimit)) {
                            helper.showToast(viewGroup, activity.getResources().getString(R.string.digits_must_be_between_msg, groupViewHolder.phoneNumberField.getHint().toString().toLowerCase().replace("*", ""), "" + minLimit, "" + maxLimit));
                        }
                    }

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (maxLimit != null && !maxLimit.isEmpty() && charSequence.toString().length() > Integer.parseInt(maxLimit)) {
                        if (charSequence.length() > 0) {
                            // One character is dropped per pass, as in the text row, until the
                            // length is back at the max.
                            groupViewHolder.phoneNumberField.setText(charSequence.toString().substring(0, charSequence.length() - 1));
                            groupViewHolder.phoneNumberField.setSelection(groupViewHolder.phoneNumberField.getText().length());
                        }
                    }
                    UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                    // Stored trimmed at the holder's current position.
                    field.setFieldValue(groupViewHolder.phoneNumberField.getText().toString().trim());
                    editableFields.set(groupViewHolder.getAdapterPosition(), field);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // A tap on the code field opens the phone code picker with the code now shown.
            groupViewHolder.phoneCodeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhoneCodeSelectionActivity.class);
                    // Needed because the start goes through the context field rather than the
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The phone code picker gets the position captured at bind, while the other
                    // pickers get groupViewHolder.getAdapterPosition().
                    intent.putExtra("position", position);
                    // Sent trimmed so that the picker can mark the current code.
                    intent.putExtra("selectedPhoneCode", groupViewHolder.phoneCodeField.getText().toString().trim());
                    context.startActivity(intent);
                }
            });

        } else if (viewType == 2) {
            System.out.println("Onbind-edit = "+position);
            // Removes the previous row's watcher before the text is restored.
            detachWatcher(groupViewHolder, groupViewHolder.editField);

            groupViewHolder.editField.setPrimaryColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            // Held at 1 on every focus change, as in the other rows.
            groupViewHolder.editField.setFocusFraction(1);
            groupViewHolder.editField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    groupViewHolder.editField.setFocusFraction(1);
                }
            });
            // Unlike the text row, this branch only toggles visibility; clickable and focus
            // settings are left as the layout defines them.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if(!screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsUseInOnoarding() != null && fields.get(position).getIsUseInOnoarding().equalsIgnoreCase("YES")){
                groupViewHolder.editContainer.setVisibility(View.VISIBLE);
                groupViewHolder.editField.setVisibility(View.VISIBLE);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else if(screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsShow() != null && fields.get(position).getIsShow().equalsIgnoreCase("YES")){
                groupViewHolder.editContainer.setVisibility(View.VISIBLE);
                groupViewHolder.editField.setVisibility(View.VISIBLE);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else{
                groupViewHolder.editContainer.setVisibility(View.GONE);
                groupViewHolder.editField.setVisibility(View.GONE);
                params.setMargins(helper.dpToPx(context,12),0,helper.dpToPx(context,12), 0);
            }

            // Applied after the margins are chosen.
            groupViewHolder.editContainer.setLayoutParams(params);

            // The localised name goes only into editableFields. The label below is built from
            // fields.
            if(fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(savedSelectedLang) && fields.get(position).getFieldNameLang().get(savedSelectedLang) != null && !fields.get(position).getFieldNameLang().get(savedSelectedLang).isEmpty()){
                String fieldName = fields.get(position).getFieldNameLang().get(savedSelectedLang).toUpperCase();
                editableFields.get(position).setFieldName(fieldName);
            }

            if(fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()) {
                String name = fields.get(position).getFieldName().toUpperCase();
                if(fields.get(position).getIsRequired() != null && fields.get(position).getIsRequired().equalsIgnoreCase("YES")) {
                    name = name + "*";
                }
                groupViewHolder.editField.setFloatingLabelText(name);
                groupViewHolder.editField.setHint(name);
            }else{
                groupViewHolder.editField.setFloatingLabelText("");
                groupViewHolder.editField.setHint("");
            }
            // Restored before the watcher is attached, so the saved text is not written back on
            // bind.
            if(fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()) {
                groupViewHolder.editField.setText(fields.get(position).getFieldValue());
            }else{
                groupViewHolder.editField.setText("");
            }
            // Example: with a length block that has max 200 and no min, this row keeps min "0", so
            // typing past 200 can show the between message for 0 to 200. The text and phone rows
            // keep min "" for the same block and show no message.
            if(fields.get(position).getProperties() != null && fields.get(position).getProperties().getLength() != null){
                if(fields.get(position).getProperties().getLength().getMin() != null) {
                    minLength = fields.get(position).getProperties().getLength().getMin();
                }else{
                    // In this branch a missing min becomes "0" rather than "", while a missing
                    // length block still gives "" for both.
                    minLength = "0";
                }
                if(fields.get(position).getProperties().getLength().getMax() != null) {
                    maxLength = fields.get(position).getProperties().getLength().getMax();
                }else{
                    maxLength = "";
                }
            }else{
                minLength = "";
                maxLength = "";
            }
            // Final copies for the watcher below.
            final String maxLimit = maxLength;
            final String minLimit = minLength;
            // Same length rule as the text row, with the "characters" message wording.
            groupViewHolder.editField.addTextChangedListener(groupViewHolder.fieldWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (maxLimit != null && !maxLimit.isEmpty() && charSequence.toString().length() > Integer.parseInt(maxLimit)) {
                        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity
                                .findViewById(android.R.id.content)).getChildAt(0);
                        if (!maxLimit.equalsIgnoreCase("") && !minLimit.equalsIgnoreCase("") && (groupViewHolder.editField.getText().toString().length() > Long.valueOf(maxLimit) || groupViewHolder.editField.getText().toString().length() < Long.valueOf(minLimit))) {
                            // The message gets the label in lower case with "*" removed, plus min
                            // and max.
                            helper.showToast(viewGroup, activity.getResources().getString(R.string.characters_must_be_between_msg, groupViewHolder.editField.getHint().toString().toLowerCase().replace("*", ""), "" + minLimit, "" + maxLimit));
                        } else if (maxLimit.equalsIgnoreCase("") && !minLimit.equalsIgnoreCase("") && groupViewHolder.editField.getText().toString().length() < Long.valueOf(minLimit)) {
                            helper.showToast(viewGroup, activity.getResources().getString(R.string.characters_must_be_between_msg, groupViewHolder.editField.getHint().toString(), ""+minLimit, ""+maxLimit));
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (maxLimit != null && !maxLimit.isEmpty() && charSequence.toString().length() > Integer.parseInt(maxLimit)) {
                        if (charSequence.length() > 0) {
                            // Cut by one character per pass until the max is met, with the cursor
                            // moved to the end each time.
                            groupViewHolder.editField.setText(charSequence.toString().substring(0, charSequence.length() - 1));
                            groupViewHolder.editField.setSelection(groupViewHolder.editField.getText().length());
                        }
                    }
                    UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                    // Stored trimmed at the holder's current position.
                    field.setFieldValue(groupViewHolder.editField.getText().toString().trim());
                    editableFields.set(groupViewHolder.getAdapterPosition(), field);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        } else if (viewType == 3) {
            System.out.println("Onbind-date-picker = "+position);
            // The event colour is set for the underline. No label colour is set here, unlike the
            // text row.
            groupViewHolder.datePickerField.setPrimaryColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            groupViewHolder.datePickerField.setFocusFraction(1);
            groupViewHolder.datePickerField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    groupViewHolder.datePickerField.setFocusFraction(1);
                }
            });

            // Built fresh and applied after the margins are chosen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Same visibility rule as the other rows; only the container and the date field are
            // toggled.
            if(!screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsUseInOnoarding() != null && fields.get(position).getIsUseInOnoarding().equalsIgnoreCase("YES")){
                groupViewHolder.datePickerContainer.setVisibility(View.VISIBLE);
                groupViewHolder.datePickerField.setVisibility(View.VISIBLE);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else if(screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsShow() != null && fields.get(position).getIsShow().equalsIgnoreCase("YES")){
                groupViewHolder.datePickerContainer.setVisibility(View.VISIBLE);
                groupViewHolder.datePickerField.setVisibility(View.VISIBLE);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else{
                groupViewHolder.datePickerContainer.setVisibility(View.GONE);
                groupViewHolder.datePickerField.setVisibility(View.GONE);
                params.setMargins(helper.dpToPx(context,12),0,helper.dpToPx(context,12), 0);
            }

            groupViewHolder.datePickerContainer.setLayoutParams(params);

            // The localised name goes only into editableFields. The label below is built from
            // fields.
            if(fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(savedSelectedLang) && fields.get(position).getFieldNameLang().get(savedSelectedLang) != null && !fields.get(position).getFieldNameLang().get(savedSelectedLang).isEmpty()){
                String fieldName = fields.get(position).getFieldNameLang().get(savedSelectedLang).toUpperCase();
                editableFields.get(position).setFieldName(fieldName);
            }

            // Hint and label share the upper-cased name, with "*" for required fields.
            if(fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()) {
                String name = fields.get(position).getFieldName().toUpperCase();
                if(fields.get(position).getIsRequired() != null && fields.get(position).getIsRequired().equalsIgnoreCase("YES")) {
                    name = name + "*";
                }
                groupViewHolder.datePickerField.setHint(name);
                groupViewHolder.datePickerField.setFloatingLabelText(name);
            }else{
                groupViewHolder.datePickerField.setHint("");
                groupViewHolder.datePickerField.setFloatingLabelText("");
            }
            // The saved date is shown before the watcher below is attached, so it is not written
            // back on bind.
            if(fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()) {
                groupViewHolder.datePickerField.setText(fields.get(position).getFieldValue());
            }else{
                groupViewHolder.datePickerField.setText("");
            }

            // A tap opens a full-screen date dialog instead of a keyboard.
            groupViewHolder.datePickerField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built on the activity, since a dialog needs an activity window.
                    final Dialog dialog = new Dialog(activity);
                    // Must come before setContentView; a window feature cannot be requested after
                    // the content is set.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_date_picker);
                    // The dialog fills the window with a transparent background, so only the
                    // layout's own drawing shows.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
                    Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

                    // Removing the backgrounds leaves both buttons as plain coloured text.
                    btnOk.setBackground(null);
                    btnCancel.setBackground(null);

                    // Looked up in the dialog's own content, not in the row.
                    final DatePicker picker = (DatePicker) dialog.findViewById(R.id.datePicker);
                    if(groupViewHolder.datePickerField.getText() != null && !groupViewHolder.datePickerField.getText().toString().isEmpty()){
                        String[] dateObj = groupViewHolder.datePickerField.getText().toString().split("/");
                        if(dateObj.length == 3){
                            // The text is read as day/month/year. The month is 1-based in the text
                            // and 0-based in DatePicker, hence the -1. Three parts that are not
                            // all digits throw NumberFormatException; any other number of parts
                            // leaves the picker on its default date.
                            picker.updateDate(Integer.parseInt(dateObj[2]), Integer.parseInt(dateObj[1])-1, Integer.parseInt(dateObj[0]));
                        }
                    }
                    if(btnOk != null){
                        // Both buttons take the event colour.
                        btnOk.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    }
                    if(btnCancel != null){
                        btnCancel.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    }
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // DecimalFormat pads the month to two digits, but Integer.parseInt
                            // strips the padding again, so the text comes out as d/M/yyyy.
                            // Example: day 5, month index 2 gives "5/3/" plus the year, which is
                            // the form the parse above expects.
                            DecimalFormat mFormat = new DecimalFormat("00");
                            String month = mFormat.format(picker.getMonth() + 1);
                            // This setText fires the row's watcher, which stores the new date in
                            // editableFields.
                            groupViewHolder.datePickerField.setText(picker.getDayOfMonth() + "/" + Integer.parseInt(month) + "/" + picker.getYear());
                            dialog.dismiss();
                        }
                    });
                    // Cancel closes the dialog and leaves the text unchanged.
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            // Every change, including a date picked in the dialog, is stored trimmed.
            groupViewHolder.datePickerField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                    field.setFieldValue(charSequence.toString().trim());
                    editableFields.set(groupViewHolder.getAdapterPosition(), field);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        } else if (viewType == 4) {
            System.out.println("Onbind-drop = "+position);

            // The drop-down and its Other box both take the event colour.
            groupViewHolder.dropDownField.setPrimaryColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            groupViewHolder.dropDownField.setFocusFraction(1);
            groupViewHolder.dropDownField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    groupViewHolder.dropDownField.setFocusFraction(1);
                }
            });
            groupViewHolder.dropDownOtherField.setPrimaryColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            groupViewHolder.dropDownOtherField.setFocusFraction(1);
            groupViewHolder.dropDownOtherField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    groupViewHolder.dropDownOtherField.setFocusFraction(1);
                }
            });
            // The text put into the drop-down, or into the Other box, at the end of the branch.
            String selectedOption ="";
            // Stays false when the saved value matched nothing and Other is off, which clears the
            // value at the end of the branch.
            boolean isSelectedOptionExist = false;
            // True when the answer belongs in the Other box rather than in the drop-down.
            boolean isOther = false;

            // Localised option names replace the base names inside the options list itself, at the
            // same index. Once replaced, a base name is no longer in the list, so later binds skip
            // it.
            if(fields.get(position).getOptionsLang() != null && fields.get(position).getOptionsLang().size() > 0){
                for (int optIdx = 0; optIdx < fields.get(position).getOptionsLang().size(); optIdx++) {
                    // Needs a saved language that is a key in the option's name map.
                    if (fields.get(position).getOptionsLang().get(optIdx).getNameLang() != null && !fields.get(position).getOptionsLang().get(optIdx).getNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getOptionsLang().get(optIdx).getNameLang().containsKey(savedSelectedLang)) {
                        if (fields.get(position).getOptionsLang().get(optIdx).getName() != null && fields.get(position).getOptions() != null && fields.get(position).getOptions().contains(fields.get(position).getOptionsLang().get(optIdx).getName())) {
                            fields.get(position).getOptions().remove(fields.get(position).getOptionsLang().get(optIdx).getName());
                            // The localised name goes in at the index the entry has in
                            // getOptionsLang, so the two lists are expected to share their order.
                            // Example: options [Red, Blue], with entry 0 mapping Red to "Rojo",
                            // become [Rojo, Blue].
                            fields.get(position).getOptions().add(optIdx, fields.get(position).getOptionsLang().get(optIdx).getNameLang().get(savedSelectedLang));
                        }
                    }
                }
            }

            // Built fresh and applied once the margins are chosen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Same visibility rule as the other rows; only the container and the drop-down are
            // toggled.
            if(!screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsUseInOnoarding() != null && fields.get(position).getIsUseInOnoarding().equalsIgnoreCase("YES")){
                groupViewHolder.dropDownContainer.setVisibility(View.VISIBLE);
                groupViewHolder.dropDownField.setVisibility(View.VISIBLE);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else if(screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsShow() != null && fields.get(position).getIsShow().equalsIgnoreCase("YES")){
                groupViewHolder.dropDownContainer.setVisibility(View.VISIBLE);
                groupViewHolder.dropDownField.setVisibility(View.VISIBLE);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else{
                groupViewHolder.dropDownContainer.setVisibility(View.GONE);
                groupViewHolder.dropDownField.setVisibility(View.GONE);
                params.setMargins(helper.dpToPx(context,12),0,helper.dpToPx(context,12), 0);
            }
            groupViewHolder.dropDownContainer.setLayoutParams(params);

            // The localised name goes only into editableFields. The label below is built from
            // fields.
            if(fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(savedSelectedLang) && fields.get(position).getFieldNameLang().get(savedSelectedLang) != null && !fields.get(position).getFieldNameLang().get(savedSelectedLang).isEmpty()){
                String fieldName = fields.get(position).getFieldNameLang().get(savedSelectedLang).toUpperCase();
                editableFields.get(position).setFieldName(fieldName);
            }
            // Label and hint get the upper-cased name, with "*" for required fields.
            if(fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()) {
                String name = fields.get(position).getFieldName().toUpperCase();
                if(fields.get(position).getIsRequired() != null && fields.get(position).getIsRequired().equalsIgnoreCase("YES")) {
                    name = name + "*";
                }
                groupViewHolder.dropDownField.setFloatingLabelText(name);
                groupViewHolder.dropDownField.setHint(name);
            }else {
                groupViewHolder.dropDownField.setFloatingLabelText("");
                groupViewHolder.dropDownField.setHint("");
            }

            if(fields.get(position).getProperties() != null) {
                // With a blank choice enabled, "None" is put at the front. Existing copies are
                // removed first, so rebinding does not stack a new copy each time.
                if (fields.get(position).getProperties().getIncludeBlank() != null && fields.get(position).getProperties().getIncludeBlank().equalsIgnoreCase("1") && fields.get(position).getOptions() != null && fields.get(position).getOptions().size() > 0) {
                    for (int i = 0; i < fields.get(position).getOptions().size(); i++) {
                        if (fields.get(position).getOptions().get(i).equalsIgnoreCase(activity.getResources().getString(R.string.none))) {
                            fields.get(position).getOptions().remove(i);
                        }
                    }
                    fields.get(position).getOptions().add(0, activity.getResources().getString(R.string.none));
                }
                // With Other enabled, "Other" is moved to the end of the options on each bind.
                if (fields.get(position).getProperties().getIncludeOtherOption() != null && fields.get(position).getProperties().getIncludeOtherOption().equalsIgnoreCase("1") && fields.get(position).getOptions() != null && fields.get(position).getOptions().size() > 0) {
                    for (int i = 0; i < fields.get(position).getOptions().size(); i++) {
                        if (fields.get(position).getOptions().get(i).equalsIgnoreCase(activity.getResources().getString(R.string.other_))) {
                            fields.get(position).getOptions().remove(i);
                        }
                    }
                    fields.get(position).getOptions().add(fields.get(position).getOptions().size(), activity.getResources().getString(R.string.other_));
                }
            }

            // The watcher is attached before the text is set at the end of this branch, so the
            // selection resolved on bind is written back into editableFields.
            groupViewHolder.dropDownField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // "None" stores an empty value. "Other" shows and empties the free-text box,
                    // whose own watcher then stores what is typed.
                    if (charSequence.toString().equalsIgnoreCase(activity.getResources().getString(R.string.none))) {
                        UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                        field.setFieldValue("");
                        editableFields.set(groupViewHolder.getAdapterPosition(), field);
                    } else if(charSequence.toString().equalsIgnoreCase(activity.getResources().getString(R.string.other_))) {
                        groupViewHolder.dropDownOtherField.setVisibility(View.VISIBLE);
                        groupViewHolder.dropDownOtherField.setText("");
                    }else{
                        // The country row (default id "9") and state row (default id "10") store
                        // the shared selection rather than the displayed text.
                        if("9".equalsIgnoreCase(fields.get(groupViewHolder.getAdapterPosition()).getDefaultFieldId())){
                            UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                            field.setFieldValue(selectedCountry);
                            editableFields.set(groupViewHolder.getAdapterPosition(), field);
                        }else if("10".equalsIgnoreCase(fields.get(groupViewHolder.getAdapterPosition()).getDefaultFieldId())){
                            UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                            field.setFieldValue(selectedState);
                            editableFields.set(groupViewHolder.getAdapterPosition(), field);
                        }else {
                            UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                            field.setFieldValue(charSequence.toString().trim());
                            editableFields.set(groupViewHolder.getAdapterPosition(), field);
                        }
                    }
                }

                // Repeats the mapping above; both callbacks run on each change, and the later
                // write stands.
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equalsIgnoreCase(activity.getResources().getString(R.string.none))) {
                        UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                        field.setFieldValue("");
                        editableFields.set(groupViewHolder.getAdapterPosition(), field);
                    }else if(editable.toString().equalsIgnoreCase(activity.getResources().getString(R.string.other_))) {
                        groupViewHolder.dropDownOtherField.setVisibility(View.VISIBLE);
                        groupViewHolder.dropDownOtherField.setVisibility(View.VISIBLE);
                    } else {
                        if("9".equalsIgnoreCase(fields.get(groupViewHolder.getAdapterPosition()).getDefaultFieldId())){
                            UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                            field.setFieldValue(selectedCountry);
                            editableFields.set(groupViewHolder.getAdapterPosition(), field);
                        }else if("10".equalsIgnoreCase(fields.get(groupViewHolder.getAdapterPosition()).getDefaultFieldId())){
                            UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                            field.setFieldValue(selectedState);
                            editableFields.set(groupViewHolder.getAdapterPosition(), field);
                        } else {
                            UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                            field.setFieldValue(editable.toString().trim());
                            editableFields.set(groupViewHolder.getAdapterPosition(), field);
                        }
                    }
                }
            });

            // Matching ignores spaces and case, so "New York" matches "newyork". A value that
            // equals "Other" itself starts with an empty custom box. When nothing matches and
            // Other is enabled, the value is kept as custom text; without Other it is cleared at
            // the end of this branch.
            if(fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()){
                // Example with options [Red, Blue, Other] and Other on. The value "Blue" first
                // meets Red, which marks it as custom; it then matches Blue, which resets it to a
                // plain choice and stops the loop. The value "Teal" never matches, so it stays
                // custom with isOther true. With Other off, "Teal" leaves selectedOption "" and
                // nothing found.
                for(String option : fields.get(position).getOptions()){
                    if(option.replace(" ", "").toLowerCase().equalsIgnoreCase(fields.get(position).getFieldValue().replace(" ", "").toLowerCase())){
                        // The matched option is "Other" itself, so the value goes to the Other
                        // box.
                        if(fields.get(position).getProperties() != null && fields.get(position).getProperties().getIncludeOtherOption() != null && fields.get(position).getProperties().getIncludeOtherOption().equalsIgnoreCase("1") && option.equalsIgnoreCase(activity.getResources().getString(R.string.other_))){
                            if(fields.get(position).getFieldValue().equalsIgnoreCase(activity.getResources().getString(R.string.other_))) {
                                selectedOption = "";
                            }else{
                                selectedOption = ""+fields.get(position).getFieldValue();
                            }
                            isOther = true;
                        }else{
                            selectedOption = ""+fields.get(position).getFieldValue();
                            isOther = false;
                        }
                        isSelectedOptionExist = true;
                        break;
                    }else{
                        // A mismatch with Other enabled marks the value as custom for now; a later
                        // match in the loop overrides that.
                        if(fields.get(position).getProperties() != null && fields.get(position).getProperties().getIncludeOtherOption() != null && fields.get(position).getProperties().getIncludeOtherOption().equalsIgnoreCase("1")){
                            if(fields.get(position).getFieldValue().equalsIgnoreCase(activity.getResources().getString(R.string.other_))) {
                                selectedOption = "";
                            }else{
                                selectedOption = ""+fields.get(position).getFieldValue();
                            }
                            isOther = true;
                            isSelectedOptionExist = true;
                        }else{
                            // With Other off, a mismatch blanks the choice, and the loop keeps
                            // looking for a match.
                            selectedOption = "";
                            isOther = false;
                        }
                    }
                }

            }else if((fields.get(position).getIsEditedByUser().isEmpty() || !fields.get(position).getIsEditedByUser().equalsIgnoreCase("YES")) && (fields.get(position).getSelectedOptions() != null && fields.get(position).getSelectedOptions().size() > 0)){
                // Used only when the value is empty and the user has not edited the field. The
                // first option, in option order, that equals any preselected entry wins. With
                // Other enabled, a preselected entry that no option matches is shown as custom
                // text.
                optionLoop:
                for(int i = 0; i < fields.get(position).getOptions().size(); i++){
                    for(int j = 0; j < fields.get(position).getSelectedOptions().size(); j++) {
                        // Option and preselected entry are compared ignoring case.
                        if (fields.get(position).getOptions().get(i).toLowerCase().equalsIgnoreCase(fields.get(position).getSelectedOptions().get(j).toLowerCase())) {
                            isSelectedOptionExist = true;
                            isOther = false;
                            selectedOption = ""+fields.get(position).getOptions().get(i);
                            break optionLoop;
                        } else {
                            // With Other on, an unmatched preselected entry becomes custom text
                            // until a later pair matches and ends both loops.
                            if(fields.get(position).getProperties() != null && fields.get(position).getProperties().getIncludeOtherOption() != null && fields.get(position).getProperties().getIncludeOtherOption().equalsIgnoreCase("1")){
                                isOther = true;
                                isSelectedOptionExist = true;
                                if(activity.getResources().getString(R.string.other_).equalsIgnoreCase(fields.get(position).getFieldValue())) {
                                    selectedOption = "";
                                }else{
                                    selectedOption = ""+fields.get(position).getSelectedOptions().get(j);
                                }
                            }else{
                                isOther = false;
                                selectedOption = "";
                            }
                        }
                    }
                }
            }
            // For the country and state rows, the stored value wins over the option matching
            // above. A state whose recorded country differs from the current selectedCountry is
            // blanked, and its recorded country cleared.
            if(fields.get(position).getDefaultFieldId() != null && (fields.get(position).getDefaultFieldId().equalsIgnoreCase("9") || fields.get(position).getDefaultFieldId().equalsIgnoreCase("10"))){
                if(fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()){
                    if(fields.get(position).getDefaultFieldId().equalsIgnoreCase("10") && fields.get(position).getCountryRelatedToState() != null && !fields.get(position).getCountryRelatedToState().isEmpty() && !selectedCountry.equalsIgnoreCase(fields.get(position).getCountryRelatedToState())){
                        fields.get(position).setCountryRelatedToState("");
                        selectedOption = "";
                        isOther = false;
                    }else {
                        selectedOption = "" + fields.get(position).getFieldValue();
                        isSelectedOptionExist = true;
                        isOther = false;
                    }
                }
            }

            // Final copy of the language key, captured by the click handler.
            final String langKey = savedSelectedLang;
            groupViewHolder.dropDownField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before another screen opens over this one.
                    helper.hideKeyboard(activity);
                    Intent intent;
                    // The country row opens the shared picker with the "country" filter and the
                    // current country, so that it can be marked.
                    if(fields.get(position).getDefaultFieldId() != null && fields.get(position).getDefaultFieldId().equalsIgnoreCase("9")){
                        intent = new Intent(context, CountryStateSelectionActivity.class);
                        intent.putExtra("selectedFilter", "country");
                        intent.putExtra("selectedCountry", selectedCountry);
                    } else if(fields.get(position).getDefaultFieldId() != null && fields.get(position).getDefaultFieldId().equalsIgnoreCase("10")){
                        // The state picker needs a country first. Otherwise a toast asks for one
                        // and no screen opens.
                        if(selectedCountry != null && !selectedCountry.isEmpty()) {
                            intent = new Intent(context, CountryStateSelectionActivity.class);
                            intent.putExtra("selectedFilter", "state");
                            intent.putExtra("selectedCountry", selectedCountry);
                            intent.putExtra("selectedState", selectedState);
                        }else{
                            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            helper.showToast(viewGroup, activity.getResources().getString(R.string.select_country_msg));
                            return;
                        }
                    } else{
                        // Generic drop-downs pass the label without "*", the current text as the
                        // selected item, and the options. The options must be an ArrayList, since
                        // they are cast for putExtra.
                        String fieldName = "";
                        // On a tap, the localised name, with "*" for required fields, is written
                        // into fields itself, so from then on it is the field's base name.
                        if(fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(langKey) && fields.get(position).getFieldNameLang().get(langKey) != null && !fields.get(position).getFieldNameLang().get(langKey).isEmpty()){
                            fieldName = fields.get(position).getFieldNameLang().get(langKey).toUpperCase();
                            if(fieldName != null && !fieldName.isEmpty()){
                                fields.get(position).setFieldName(fieldName);
                                if (fields.get(position).getIsRequired() != null && fields.get(position).getIsRequired().equalsIgnoreCase("YES")) {
                                    fields.get(position).setFieldName(fields.get(position).getFieldName() + "*");
                                }
                            }
                        }
                        if(fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()){
                            fieldName = fields.get(position).getFieldName().toUpperCase();
                        }
                        // The drop-down's label and hint are set again from the name just worked
                        // out.
                        groupViewHolder.dropDownField.setFloatingLabelText(fieldName);
                        groupViewHolder.dropDownField.setHint(fieldName);
                        intent = new Intent(context, DropDownItemSelectionActivity.class);
                        // The picker title has every "*" removed.
                        intent.putExtra("screen", ""+fieldName.replace("*", ""));
                        // The current text is sent trimmed so that the picker can mark it.
                        intent.putExtra("selectedItem", groupViewHolder.dropDownField.getText().toString().trim());
                        intent.putExtra("items", (ArrayList<String>) fields.get(position).getOptions());
                    }
                    // Every picker gets the index from groupViewHolder.getAdapterPosition(), so the returning
                    // screen can address the row.
                    intent.putExtra("position", groupViewHolder.getAdapterPosition());
                    // NEW_TASK is set because the start goes through the context field.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            // Custom text typed after choosing Other becomes the stored value, trimmed.
            groupViewHolder.dropDownOtherField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Stored trimmed at the holder's current position.
                    UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                    field.setFieldValue(charSequence.toString().trim());
                    editableFields.set(groupViewHolder.getAdapterPosition(), field);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            // When the answer is custom, the drop-down shows "Other" and the free-text box holds
            // the custom text.
            if(fields.get(position).getProperties() != null && fields.get(position).getProperties().getIncludeOtherOption() != null && fields.get(position).getProperties().getIncludeOtherOption().equalsIgnoreCase("1") && isOther){

                // Setting "Other" fires the drop-down watcher, which shows and empties the Other
                // box. The custom text is put in only afterwards, so it is not wiped, and the
                // Other box's watcher then stores it.
                groupViewHolder.dropDownField.setText(activity.getResources().getString(R.string.other_));
                // Hint and label ask for the custom value.
                groupViewHolder.dropDownOtherField.setFloatingLabelText(activity.getResources().getString(R.string.enter_other_value_cap));
                groupViewHolder.dropDownOtherField.setText(selectedOption);
                groupViewHolder.dropDownOtherField.setHint(activity.getResources().getString(R.string.enter_other_value_cap));
                groupViewHolder.dropDownOtherField.setVisibility(View.VISIBLE);
            }else{
                // Country and state rows publish their selection on bind, and the state row
                // records which country it belongs to. Rows bound later compare against these
                // values.
                if(fields.get(position).getDefaultFieldId() != null && fields.get(position).getDefaultFieldId().equalsIgnoreCase("9")){
                    // Set before the drop-down text below, so the watcher fired by that setText
                    // stores this new country rather than the old one.
                    selectedCountry = selectedOption;
                }else if(fields.get(position).getDefaultFieldId() != null && fields.get(position).getDefaultFieldId().equalsIgnoreCase("10")){
                    selectedState = selectedOption;
                    fields.get(position).setCountryRelatedToState(selectedCountry);
                }
                // Cleared before the drop-down text is set. The Other box's watcher stores ""
                // first, and the drop-down's watcher then stores the real choice, which is the
                // value left in editableFields.
                groupViewHolder.dropDownOtherField.setText("");
                // A saved custom answer may carry the marker prefix tempCheckBoxId + "~~", and
                // only the text after it is shown. Example with id 412: "412~~Painter" splits into
                // "" and "Painter", and "Painter" is displayed.
                if (selectedOption.contains(fields.get(position).getTempCheckBoxId() + "~~")) {
                    if (selectedOption.split(fields.get(position).getTempCheckBoxId() + "~~").length > 1)
                        if (selectedOption.split(fields.get(position).getTempCheckBoxId() + "~~")[1] != null) {
                            selectedOption = selectedOption.split(fields.get(position).getTempCheckBoxId() + "~~")[1];
                            groupViewHolder.dropDownField.setText(selectedOption);
                        }
                } else {
                    groupViewHolder.dropDownField.setText(selectedOption);
                }

                // The Other box is hidden for plain choices.
                groupViewHolder.dropDownOtherField.setVisibility(View.GONE);
            }

            // A value that matched nothing is cleared in both lists, so a stale answer is not
            // kept.
            if (isSelectedOptionExist) {

            } else {
                fields.get(position).setFieldValue("");
                editableFields.get(position).setFieldValue("");
            }

        } else if (viewType == 5) {
            // Drawn on every bind, even when the field already has its marker id, so each bind
            // uses up one more id.
            int uniqueId = generateUniqueId();
            // The heading takes the event colour.
            if(groupViewHolder.headingView != null){
                groupViewHolder.headingView.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            }
            // tempCheckBoxId is set once per model and kept across binds. It is the prefix of the
            // "~~" marker for custom "Other" answers, and at 1221 it becomes the view id of the
            // Other text box, so it must stay numeric text. generateUniqueId supplies 1 to 800.
            if(fields.get(position).getTempCheckBoxId().isEmpty()){
                // Both lists receive the same number when both are empty at this bind.
                fields.get(position).setTempCheckBoxId(String.valueOf(uniqueId));
            }
            if(editableFields.get(position).getTempCheckBoxId().isEmpty()){
                editableFields.get(position).setTempCheckBoxId(String.valueOf(uniqueId));
            }
            // Set when a saved entry is not among the options and so belongs in the Other box.
            boolean isOther = false;
            String selectedOption = "";

            // Every box built in this bind, Other included, so the final check can see whether any
            // is checked.
            ArrayList<CheckBox> cbList = new ArrayList<>();

            // All boxes are rebuilt from scratch on each bind, so none from a recycled row remain.
            groupViewHolder.checkBoxContainer.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            System.out.println("Onbind-chbx = "+position);

            // Same visibility rule; the heading, the box container and the outer container are
            // toggled together.
            if(!screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsUseInOnoarding() != null && fields.get(position).getIsUseInOnoarding().equalsIgnoreCase("YES")){
                groupViewHolder.mainContainer.setVisibility(View.VISIBLE);
                groupViewHolder.headingView.setVisibility(View.VISIBLE);
                groupViewHolder.checkBoxContainer.setVisibility(View.VISIBLE);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else if(screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsShow() != null && fields.get(position).getIsShow().equalsIgnoreCase("YES")){
                groupViewHolder.mainContainer.setVisibility(View.VISIBLE);
                groupViewHolder.headingView.setVisibility(View.VISIBLE);
                groupViewHolder.checkBoxContainer.setVisibility(View.VISIBLE);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else{
                groupViewHolder.mainContainer.setVisibility(View.GONE);
                groupViewHolder.headingView.setVisibility(View.GONE);
                groupViewHolder.checkBoxContainer.setVisibility(View.GONE);
                params.setMargins(helper.dpToPx(context,12),0,helper.dpToPx(context,12), 0);
            }
            groupViewHolder.mainContainer.setLayoutParams(params);

            // Unlike the other rows, the localised name is written into fields, so the heading
            // below shows it.
            if(fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(savedSelectedLang) && fields.get(position).getFieldNameLang().get(savedSelectedLang) != null && !fields.get(position).getFieldNameLang().get(savedSelectedLang).isEmpty()){
                String fieldName = fields.get(position).getFieldNameLang().get(savedSelectedLang).toUpperCase();
                fields.get(position).setFieldName(fieldName);
            }
            // The heading shows the upper-cased name, with "*" for required fields.
            if(fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()) {
                String name = fields.get(position).getFieldName().toUpperCase();
                if(fields.get(position).getIsRequired() != null && fields.get(position).getIsRequired().equalsIgnoreCase("YES")) {
                    name = name + "*";
                }
                groupViewHolder.headingView.setText(name);
            }else{
                groupViewHolder.headingView.setText("");
            }

            // Seeds the answer list from the preselected options only while the user has not
            // edited the field and no answers are held yet. Copying into a new list keeps later
            // edits from changing selectedOptions. getIsEditedByUser() is expected to be non-null
            // here.
            if((fields.get(position).getIsEditedByUser().isEmpty() || !fields.get(position).getIsEditedByUser().equalsIgnoreCase("YES")) && (fields.get(position).getFieldValueArray() == null || fields.get(position).getFieldValueArray().size() == 0) && (fields.get(position).getSelectedOptions() != null && fields.get(position).getSelectedOptions().size() > 0)){
                List<String> list = new ArrayList<>();
                list.addAll(fields.get(position).getSelectedOptions());
                fields.get(position).setFieldValueArray(list);
            }

            // Localised option names replace the base names in place, as in the drop-down row.
            if(fields.get(position).getOptionsLang() != null && fields.get(position).getOptionsLang().size() > 0){
                for (int optIdx = 0; optIdx < fields.get(position).getOptionsLang().size(); optIdx++) {
                    if (fields.get(position).getOptionsLang().get(optIdx).getNameLang() != null && !fields.get(position).getOptionsLang().get(optIdx).getNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getOptionsLang().get(optIdx).getNameLang().containsKey(savedSelectedLang)) {
                        if (fields.get(position).getOptionsLang().get(optIdx).getName() != null && fields.get(position).getOptions() != null && fields.get(position).getOptions().contains(fields.get(position).getOptionsLang().get(optIdx).getName())) {
                            fields.get(position).getOptions().remove(fields.get(position).getOptionsLang().get(optIdx).getName());
                            fields.get(position).getOptions().add(optIdx, fields.get(position).getOptionsLang().get(optIdx).getNameLang().get(savedSelectedLang));
                        }
                    }
                }
            }

            // One checkbox per option, in option order.
            if (fields.get(position).getOptions() != null) {
                for (int i = 0; i < fields.get(position).getOptions().size(); i++) {
                    CheckBox checkBox = new CheckBox(activity);
                    // The shared tint gives grey when unchecked and the event colour when checked.
                    CompoundButtonCompat.setButtonTintList(checkBox, checkBoxTint);
                    checkBox.setTextSize(16);
                    checkBox.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                    checkBox.setTypeface(fieldTypeface);
                    // Left padding alone, taken from a dimension resource, separates the text from
                    // the box.
                    checkBox.setPadding((int)activity.getResources().getDimension(R.dimen._11sdp), 0, 0, 0);
                    // Each dynamic checkbox gets an id from generateUniqueId, so it does not clash
                    // with other views this adapter creates.
                    checkBox.setId(generateUniqueId());
                    // The option text is what gets stored in the answer list when the box is
                    // ticked.
                    checkBox.setText(fields.get(position).getOptions().get(i));
                    cbList.add(checkBox);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Looked up at the position captured at bind, not at the holder's
                            // current position.
                            UserProfileField field = editableFields.get(position);
                            // isPressed() limits list edits to real taps. The setChecked calls
                            // made during bind also fire this listener, but they leave the stored
                            // list alone.
                            if (compoundButton.isPressed()) {
                                if (isChecked) {
                                    // With no list yet, a new one is started that holds only this
                                    // option.
                                    if (field.getFieldValueArray() == null) {
                                        ArrayList<String> optionList = new ArrayList<>();
                                        optionList.add(checkBox.getText().toString());
                                        field.setFieldValueArray(optionList);
                                    } else {
                                        // The match ignores case, so "Blue" is not added again
                                        // when "blue" is already stored.
                                        boolean isAlreadyAdded = false;
                                        if (field.getFieldValueArray().size() > 0) {
                                            for (String option : field.getFieldValueArray()) {
                                                if (option.equalsIgnoreCase(checkBox.getText().toString())) {
                                                    isAlreadyAdded = true;
                                                }
                                            }
                                            if (isAlreadyAdded) {
                                            } else {
                                                field.getFieldValueArray().add(checkBox.getText().toString());
                                            }
                                        } else {
                                            // An empty list simply receives the option.
                                            field.getFieldValueArray().add(checkBox.getText().toString());
                                        }
                                    }
                                } else {
                                    // Unchecking removes the first entry that equals the box text
                                    // ignoring case. Example: with [Red, blue] stored, unchecking
                                    // "Blue" leaves [Red].
                                    if (field.getFieldValueArray() != null) {
                                        if (field.getFieldValueArray().size() > 0) {
                                            boolean isAlreadyAdded = false;
                                            for (String option : field.getFieldValueArray()) {
                                                if (option.equalsIgnoreCase(checkBox.getText().toString())) {
                                                    isAlreadyAdded = true;
                                                }
                                            }
                                            if (isAlreadyAdded) {
                                                for (int k = 0; k < field.getFieldValueArray().size(); k++) {
                                                    if (field.getFieldValueArray().get(k).equalsIgnoreCase(checkBox.getText().toString())) {
                                                        field.getFieldValueArray().remove(k);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });

                    // With a saved list, each box is checked when its text equals a saved entry
                    // ignoring case and unchecked otherwise. With no saved list the boxes keep
                    // their default unchecked state.
                    if(fields.get(position).getFieldValueArray() != null && fields.get(position).getFieldValueArray().size() > 0){
                        boolean isOptionSame = false;
                        for(int j = 0; j < fields.get(position).getFieldValueArray().size(); j++){
                            if(fields.get(position).getFieldValueArray().get(j).toLowerCase().equalsIgnoreCase(checkBox.getText().toString().toLowerCase())){
                                isOptionSame = true;
                                break;
                            }else{
                                isOptionSame = false;
                            }
                        }
                        if(isOptionSame){
                            checkBox.setChecked(true);
                        }else{
                            checkBox.setChecked(false);
                        }
                    }
                    // Added to the container in option order.
                    groupViewHolder.checkBoxContainer.addView(checkBox);
                }

                // The Other box is appended after the regular options, with a text box under it
                // that stays hidden until the box is checked.
                if (fields.get(position).getProperties() != null && fields.get(position).getProperties().getIncludeOtherOption() != null && fields.get(position).getProperties().getIncludeOtherOption().equalsIgnoreCase("1")) {
                    // The Other box gets its own id from the generator, like the regular boxes.
                    final CheckBox checkBox = new CheckBox(activity);
                    CompoundButtonCompat.setButtonTintList(checkBox, checkBoxTint);
                    checkBox.setId(generateUniqueId());
                    checkBox.setText(activity.getResources().getString(R.string.other_));
                    checkBox.setTextSize(16);
                    checkBox.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                    checkBox.setTypeface(fieldTypeface);
                    checkBox.setPadding((int)activity.getResources().getDimension(R.dimen._11sdp), 0, 0, 0);

                    // Text box for the custom answer, placed under the Other box.
                    final MaterialEditText multiEdit = new MaterialEditText(activity);

                    FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    multiEdit.setFloatingLabelText(activity.getResources().getString(R.string.enter_other_value_cap));
                    multiEdit.setHint(activity.getResources().getString(R.string.enter_other_value_cap));
                    multiEdit.setFloatingLabel(1);
                    // A smaller label size value is used when the helper reports a large screen.
                    multiEdit.setFloatingLabelTextSize(GeneralHelper.isLargeScreen(context) ? 18 : 26);
                    multiEdit.setFocusFraction(1);
                    multiEdit.setBottomTextSize(0);
                    // Parses the numeric tempCheckBoxId as the view id. A non-numeric value would
                    // make Integer.parseInt throw.
                    multiEdit.setId(Integer.parseInt(fields.get(position).getTempCheckBoxId()));
                    multiEdit.setMetHintTextColor(activity.getResources().getColor(R.color.textPrimary));
                    multiEdit.setHintTextColor(activity.getResources().getColor(R.color.textPrimary));
                    multiEdit.setPrimaryColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    // Six pixels of top margin separate the text box from the Other box.
                    layParams.setMargins(0, 6, 0, 0);
                    multiEdit.setLayoutParams(layParams);
                    multiEdit.setTextSize(13);
                    // Hidden until Other is checked.
                    multiEdit.setVisibility(View.GONE);
                    multiEdit.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark));
                    multiEdit.setFloatingLabelTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

                    // Holds the focus fraction at 1 on every focus change.
                    multiEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            multiEdit.setFocusFraction(1);
                        }
                    });

                    // Counted in cbList, so a checked Other on its own keeps the answers.
                    cbList.add(checkBox);
                    groupViewHolder.checkBoxContainer.addView(checkBox);
                    // Added straight after the Other box, so the text box sits beneath it.
                    groupViewHolder.checkBoxContainer.addView(multiEdit);

                    // Checking Other shows and empties the text box. Unchecking hides it and
                    // removes the first marker entry from the answers, which drops the custom
                    // answer.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // The empty text set here runs the text box's watcher, which removes
                            // marker entries, so an earlier custom answer is gone when Other is
                            // checked again.
                            if (isChecked) {
                                multiEdit.setVisibility(View.VISIBLE);
                                multiEdit.setText("");
                            } else {
                                multiEdit.setVisibility(View.GONE);
                                multiEdit.setText("");
                                // Looked up at the position captured at bind.
                                UserProfileField field = editableFields.get(position);
                                if (field.getFieldValueArray() != null) {
                                    if (field.getFieldValueArray().size() > 0) {
                                        for (int i = 0; i < field.getFieldValueArray().size(); i++) {
                                            if (field.getFieldValueArray().get(i).contains(field.getTempCheckBoxId() + "~~")) {
                                                field.getFieldValueArray().remove(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                    // The list is made non-null here because the watcher below calls size() and
                    // add() on it. The watcher keeps this one model object, fetched at bind.
                    UserProfileField field;
                    // Fetched once at bind; the watcher below uses this one object.
                    field = editableFields.get(position);
                    if (field.getFieldValueArray() == null) {
                        field.setFieldValueArray(new ArrayList<String>());
                    }
                    // The watcher keeps the marker entry in step with the typed text.
                    // beforeTextChanged drops existing marker entries and onTextChanged adds
                    // id~~text for the new text. Example with id 412: typing "Pa" then "Pai"
                    // leaves "412~~Pai" in the list.
                    multiEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Calls getFieldValueArray() each time, so it works on whatever list
                            // the object holds at that moment, including one put in later.
                            for (int j = 0; j < field.getFieldValueArray().size(); j++) {
                                if (field.getFieldValueArray().get(j).contains(field.getTempCheckBoxId() + "~~")) {
                                    field.getFieldValueArray().remove(j);
                                }
                            }
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (!charSequence.toString().isEmpty()) {
                                // The text is read from the box and trimmed, not taken from
                                // charSequence. Example with id 412: typing "  Pai " stores
                                // "412~~Pai".
                                field.getFieldValueArray().add(field.getTempCheckBoxId() + "~~" + multiEdit.getText().toString().trim());
                            } else {
                                // With the box emptied, the first marker entry still in the list
                                // is removed, so no blank custom answer is kept.
                                UserProfileField field = editableFields.get(position);
                                if (field.getFieldValueArray() != null) {
                                    if (field.getFieldValueArray().size() > 0) {
                                        for (int j = 0; j < field.getFieldValueArray().size(); j++) {
                                            if (field.getFieldValueArray().get(j).contains(field.getTempCheckBoxId() + "~~")) {
                                                field.getFieldValueArray().remove(j);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });

                    // Decides whether Other starts checked. Any saved value that is not among the
                    // options counts as custom and is rewritten in the model with the marker
                    // prefix. Example with options [Red, Blue] and saved [Red, Teal]: the list
                    // becomes [Red, "412~~Teal"], Other is checked and the box shows "Teal".
                    if (fields.get(position).getOptions() != null && fields.get(position).getOptions().size() > 0) {
                        if(fields.get(position).getFieldValueArray() != null && fields.get(position).getFieldValueArray().size() > 0){
                            for(int i = 0; i < fields.get(position).getFieldValueArray().size(); i++){
                                // List.contains compares exactly, so case matters here, although
                                // the box matching above ignores it.
                                if(!fields.get(position).getFieldValueArray().get(i).isEmpty() && fields.get(position).getOptions().contains(fields.get(position).getFieldValueArray().get(i))){
                                    // Once a custom entry has been found, the first regular entry
                                    // after it ends the scan, and the entries after that are left
                                    // as they are.
                                    if(isOther){
                                        break;
                                    }
                                    isOther = false;
                                    selectedOption = "";
                                }else{
                                    selectedOption = fields.get(position).getFieldValueArray().get(i);
                                    fields.get(position).getFieldValueArray().set(i,fields.get(position).getTempCheckBoxId()+"~~"+selectedOption);
                                    isOther = true;
                                }
                            }
                        }else if(fields.get(position).getSelectedOptions() != null && fields.get(position).getSelectedOptions().size() > 0){
                            for(int i = 0; i < fields.get(position).getSelectedOptions().size(); i++){
                                if(!fields.get(position).getSelectedOptions().get(i).isEmpty() && fields.get(position).getOptions().contains(fields.get(position).getSelectedOptions().get(i))){
                                    if(isOther){
                                        break;
                                    }
                                    isOther = false;
                                    selectedOption = "";
                                }else{
                                    // The same scan over the preselected options, used when no
                                    // answers are held; the preselected list itself is rewritten
                                    // with the marker.
                                    selectedOption = fields.get(position).getSelectedOptions().get(i);
                                    fields.get(position).getSelectedOptions().set(i,fields.get(position).getTempCheckBoxId()+"~~"+selectedOption);
                                    isOther = true;
                                }
                            }
                        }
                        if(isOther) {
                            // setChecked comes before setting the text because the checked
                            // listener empties the text box. Setting the text afterwards keeps it,
                            // and the box's watcher writes it back as a marker entry.
                            checkBox.setChecked(true);
                            // A marked entry shows only the text after "~~" in the box.
                            if (selectedOption.contains(fields.get(position).getTempCheckBoxId() + "~~")) {
                                if (selectedOption.split(fields.get(position).getTempCheckBoxId() + "~~").length > 1)
                                    if (selectedOption.split(fields.get(position).getTempCheckBoxId() + "~~")[1] != null) {
                                        selectedOption = selectedOption.split(fields.get(position).getTempCheckBoxId() + "~~")[1];
                                        multiEdit.setText(selectedOption);
                                    }
                            } else {
                                multiEdit.setText(selectedOption);
                            }
                        }else{
                            // Other stays unchecked when every saved entry is a regular option.
                            checkBox.setChecked(false);
                        }
                    }
                }
                // When no box ended up checked, both lists are reset to empty so a stale selection
                // is not carried forward.
                boolean isChecked = false;
                for (int i = 0; i < cbList.size(); i++) {
                    if (cbList.get(i).isChecked()) {
                        isChecked = true;
                        break;
                    }
                }

                if (!isChecked) {
                    // The Other box's watcher reads getFieldValueArray() on each call, so it
                    // carries on with this new list.
                    editableFields.get(position).setFieldValueArray(new ArrayList<String>());
                    fields.get(position).setFieldValueArray(new ArrayList<String>());
                }
            }
        } else if(viewType == 6) {
            // Text of the button to check once the buttons are built.
            String selectedOption ="";
            // True when the saved value belongs in the Other box.
            boolean isOther = false;
            // Old buttons are removed, so each bind builds the group again.
            groupViewHolder.radioContainer.removeAllViews();
            groupViewHolder.radioGroup.removeAllViews();
            // The Other box's label and hint are reset on each bind.
            groupViewHolder.radioOtherField.setFloatingLabelText(activity.getResources().getString(R.string.enter_other_option));
            groupViewHolder.radioOtherField.setHint(activity.getResources().getString(R.string.enter_other_option));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if(fields.get(position).getId() != null){
                fields.get(position).getId();
            }
            // Same visibility rule. The Other box starts hidden on every bind and is shown only
            // through the group listener.
            if(!screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsUseInOnoarding() != null && fields.get(position).getIsUseInOnoarding().equalsIgnoreCase("YES")){

                groupViewHolder.mainContainer.setVisibility(View.VISIBLE);
                groupViewHolder.headingView.setVisibility(View.VISIBLE);
                groupViewHolder.radioContainer.setVisibility(View.VISIBLE);
                groupViewHolder.radioGroup.setVisibility(View.VISIBLE);
                groupViewHolder.radioOtherField.setVisibility(View.GONE);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else if(screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsShow() != null && fields.get(position).getIsShow().equalsIgnoreCase("YES")){
                groupViewHolder.mainContainer.setVisibility(View.VISIBLE);
                groupViewHolder.headingView.setVisibility(View.VISIBLE);
                groupViewHolder.radioContainer.setVisibility(View.VISIBLE);
                groupViewHolder.radioGroup.setVisibility(View.VISIBLE);
                groupViewHolder.radioOtherField.setVisibility(View.GONE);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else{
                groupViewHolder.mainContainer.setVisibility(View.GONE);
                groupViewHolder.headingView.setVisibility(View.GONE);
                groupViewHolder.radioContainer.setVisibility(View.GONE);
                groupViewHolder.radioGroup.setVisibility(View.GONE);
                groupViewHolder.radioOtherField.setVisibility(View.GONE);
                params.setMargins(helper.dpToPx(context,12),0,helper.dpToPx(context,12), 0);
            }
            // Applied after the margins are chosen.
            groupViewHolder.mainContainer.setLayoutParams(params);
            // The heading takes the event colour.
            if(groupViewHolder.headingView != null){
                groupViewHolder.headingView.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            }

            // The localised name goes only into editableFields. The heading below is built from
            // fields.
            if(fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(savedSelectedLang) && fields.get(position).getFieldNameLang().get(savedSelectedLang) != null && !fields.get(position).getFieldNameLang().get(savedSelectedLang).isEmpty()){
                String fieldName = fields.get(position).getFieldNameLang().get(savedSelectedLang).toUpperCase();
                editableFields.get(position).setFieldName(fieldName);
            }

            // The heading shows the upper-cased name, with "*" for required fields.
            if(fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()) {
                String name = fields.get(position).getFieldName().toUpperCase();
                if(fields.get(position).getIsRequired() != null && fields.get(position).getIsRequired().equalsIgnoreCase("YES")) {
                    name = name + "*";
                }
                groupViewHolder.headingView.setText(name);
            }else{
                groupViewHolder.headingView.setText("");
            }

            // Localised option names replace the base names in place, as in the drop-down row.
            if(fields.get(position).getOptionsLang() != null && fields.get(position).getOptionsLang().size() > 0){
                for (int optIdx = 0; optIdx < fields.get(position).getOptionsLang().size(); optIdx++) {
                    if (fields.get(position).getOptionsLang().get(optIdx).getNameLang() != null && !fields.get(position).getOptionsLang().get(optIdx).getNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getOptionsLang().get(optIdx).getNameLang().containsKey(savedSelectedLang)) {
                        if (fields.get(position).getOptionsLang().get(optIdx).getName() != null && fields.get(position).getOptions() != null && fields.get(position).getOptions().contains(fields.get(position).getOptionsLang().get(optIdx).getName())) {
                            fields.get(position).getOptions().remove(fields.get(position).getOptionsLang().get(optIdx).getName());
                            fields.get(position).getOptions().add(optIdx, fields.get(position).getOptionsLang().get(optIdx).getNameLang().get(savedSelectedLang));
                        }
                    }
                }
            }

            // "Other" is moved to the end of the radio options on each bind.
            if(fields.get(position).getProperties() != null && fields.get(position).getProperties().getIncludeOtherOption() != null && fields.get(position).getProperties().getIncludeOtherOption().equalsIgnoreCase("1")) {
                if (fields.get(position).getOptions() != null && fields.get(position).getOptions().size() > 0) {
                    for (int i = 0; i < fields.get(position).getOptions().size(); i++) {
                        if (fields.get(position).getOptions().get(i).equalsIgnoreCase(activity.getResources().getString(R.string.other_))) {
                            fields.get(position).getOptions().remove(i);
                        }
                    }
                    fields.get(position).getOptions().add(fields.get(position).getOptions().size(), activity.getResources().getString(R.string.other_));
                }
            }

            // Buttons, listeners and the Other box setup happen only when there are options; with
            // none, the group stays empty.
            if (fields.get(position).getOptions() != null && fields.get(position).getOptions().size() > 0) {
                for (int i = 0; i < fields.get(position).getOptions().size(); i++) {
                    RadioButton rb = new RadioButton(context);
                    // A custom button drawable, tinted below on API 21 and later.
                    rb.setButtonDrawable(R.drawable.custom_radio_add_participant);
                    rb.setTextSize(16);
                    LinearLayout.LayoutParams rel_btn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // helper.dpToPx(12) below each button spaces the options.
                    rel_btn.setMargins(0, 0, 0 , helper.dpToPx(context, 12));
                    rb.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark1));
                    // Loads the typeface for each button, while the checkboxes share one loaded in
                    // the constructor.
                    rb.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
                    // Padding from the same dimension resource on both sides of the text.
                    rb.setPadding((int)activity.getResources().getDimension(R.dimen._16sdp),0,   (int)activity.getResources().getDimension(R.dimen._16sdp),0);
                    // RadioGroup tracks its checked button by view id, so each button needs its
                    // own id.
                    int id = generateUniqueId();
                    System.out.println("Id generated = "+id);
                    // RadioGroup needs a distinct id per button to track which one is checked.
                    rb.setId(id);

                    if (fields.get(position).getOptions().get(i) != null) {
                        rb.setText(fields.get(position).getOptions().get(i));
                    }
                    // setButtonTintList exists on CompoundButton only from API 21, so older
                    // systems keep the drawable's own colours.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rb.setButtonTintList(checkBoxTint);
                    }
                    // Added with its layout params, so the bottom margin applies.
                    groupViewHolder.radioGroup.addView(rb, rel_btn);
                }

                // The checked button is looked up when the event fires. Picking Other clears the
                // stored value and the text box, so only typed text becomes the answer. For the
                // field with default id "5" the box stays hidden and the value stays empty.
                groupViewHolder.radioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                    if (checkedRadioButton.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.other_)) && fields.get(groupViewHolder.getAdapterPosition()).getProperties() != null && fields.get(groupViewHolder.getAdapterPosition()).getProperties().getIncludeOtherOption() != null && fields.get(groupViewHolder.getAdapterPosition()).getProperties().getIncludeOtherOption().equalsIgnoreCase("1")) {
                        // The default id is read from the model at the position captured at bind.
                        if("5".equalsIgnoreCase(fields.get(position).getDefaultFieldId())){
                            groupViewHolder.radioOtherField.setVisibility(View.GONE);
                        }else{
                            groupViewHolder.radioOtherField.setVisibility(View.VISIBLE);
                        }
                        groupViewHolder.radioOtherField.setText("");
                        UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                        field.setFieldValue("");
                        editableFields.set(groupViewHolder.getAdapterPosition(), field);
                    } else {
                        groupViewHolder.radioOtherField.setVisibility(View.GONE);
                        groupViewHolder.radioOtherField.setText("");
                        UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                        // A regular button stores its text as the answer.
                        field.setFieldValue(checkedRadioButton.getText().toString());
                        editableFields.set(groupViewHolder.getAdapterPosition(), field);
                    }

                });

                // The text box and its watcher are set up before the bind-time check below, so
                // restoring custom text writes it back through the watcher.
                groupViewHolder.radioOtherField.setPrimaryColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                groupViewHolder.radioOtherField.setFocusFraction(1);
                groupViewHolder.radioOtherField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        groupViewHolder.radioOtherField.setFocusFraction(1);
                    }
                });
                groupViewHolder.radioOtherField.setFloatingLabelTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

                groupViewHolder.radioOtherField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Stored trimmed at the holder's current position.
                        UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                        field.setFieldValue(charSequence.toString().trim());
                        editableFields.set(groupViewHolder.getAdapterPosition(), field);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                // Matching ignores case but not spaces, unlike the drop-down.
                if(fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()){
                    // Example with options [Yes, No, Other] and Other on: "No" is marked custom at
                    // Yes, then matches No and the loop stops; "Maybe" matches nothing and stays
                    // custom.
                    for (String option : fields.get(position).getOptions()) {
                        if (option.equalsIgnoreCase(fields.get(position).getFieldValue())) {
                            selectedOption = ""+fields.get(position).getFieldValue();
                            isOther = false;
                            break;
                        } else {
                            if(fields.get(position).getProperties() != null && fields.get(position).getProperties().getIncludeOtherOption() != null && fields.get(position).getProperties().getIncludeOtherOption().equalsIgnoreCase("1")){
                                selectedOption = ""+fields.get(position).getFieldValue();
                                isOther = true;
                            }else{
                                selectedOption = "";
                                isOther = false;
                            }
                        }
                    }
                }else if((fields.get(position).getIsEditedByUser().isEmpty() || !fields.get(position).getIsEditedByUser().equalsIgnoreCase("YES")) && (fields.get(position).getSelectedOptions() != null && fields.get(position).getSelectedOptions().size() > 0)){
                    optionLoop:
                    for(int i = 0; i < fields.get(position).getOptions().size(); i++){
                        for(int j = 0; j < fields.get(position).getSelectedOptions().size(); j++) {
                            // Compared ignoring case.
                            if (fields.get(position).getOptions().get(i).equalsIgnoreCase(fields.get(position).getSelectedOptions().get(j))) {
                                selectedOption = ""+fields.get(position).getOptions().get(i);
                                isOther = false;
                                break optionLoop;
                            } else {
                                // With Other on, an unmatched preselected entry becomes custom
                                // text until a later pair matches and ends both loops.
                                if(fields.get(position).getProperties() != null && fields.get(position).getProperties().getIncludeOtherOption() != null && fields.get(position).getProperties().getIncludeOtherOption().equalsIgnoreCase("1")){
                                    selectedOption = ""+fields.get(position).getSelectedOptions().get(j);
                                    isOther = true;
                                }else{
                                    selectedOption = "";
                                    isOther = false;
                                }
                            }
                        }
                    }
                }
                boolean isChecked = false;
                for (int i = 0; i < groupViewHolder.radioGroup.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) groupViewHolder.radioGroup.getChildAt(i);
                    // Checking a button fires the group listener, which stores the button's text
                    // as the answer.
                    if (rb.getText().toString().equalsIgnoreCase(selectedOption)) {
                        isChecked = true;
                        rb.setChecked(true);
                        break;
                    } else {
                        // Other is checked only when no earlier button matched. Since Other is
                        // last, the regular options are tried first.
                        if (isOther && rb.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.other_))) {
                            // Checking Other fires the listener, which shows and empties the box
                            // and clears the value. The custom text is set afterwards, and the
                            // box's watcher stores it.
                            rb.setChecked(true);
                            if (selectedOption.contains(fields.get(position).getTempCheckBoxId() + "~~")) {
                                if (selectedOption.split(fields.get(position).getTempCheckBoxId() + "~~").length > 1)
                                    if (selectedOption.split(fields.get(position).getTempCheckBoxId() + "~~")[1] != null) {
                                        selectedOption = selectedOption.split(fields.get(position).getTempCheckBoxId() + "~~")[1];
                                        groupViewHolder.radioOtherField.setText(selectedOption);
                                    }
                            } else {
                                groupViewHolder.radioOtherField.setText(selectedOption);
                            }
                            isChecked = true;
                            break;
                        } else {
                            // Buttons before the match are unchecked explicitly.
                            rb.setChecked(false);
                            isChecked = false;
                        }
                    }
                }
                // When no button matches, the value is cleared in both lists.
                if (!isChecked) {
                    fields.get(position).setFieldValue("");
                    editableFields.get(position).setFieldValue("");
                }
            }
        } else if(viewType == 7) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The link field takes the event colour for its underline.
            groupViewHolder.linkField.setPrimaryColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            groupViewHolder.linkField.setFocusFraction(1);
            groupViewHolder.linkField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    groupViewHolder.linkField.setFocusFraction(1);
                }
            });

            // Same visibility rule as the other rows.
            if(!screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsUseInOnoarding() != null && fields.get(position).getIsUseInOnoarding().equalsIgnoreCase("YES")){
                groupViewHolder.linkContainer.setVisibility(View.VISIBLE);
                groupViewHolder.linkField.setVisibility(View.VISIBLE);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else if(screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsShow() != null && fields.get(position).getIsShow().equalsIgnoreCase("YES")){
                groupViewHolder.linkContainer.setVisibility(View.VISIBLE);
                groupViewHolder.linkField.setVisibility(View.VISIBLE);
                params.setMargins(helper.dpToPx(context,12),helper.dpToPx(context,16),helper.dpToPx(context,12), 0);
            }else{
                groupViewHolder.linkContainer.setVisibility(View.GONE);
                groupViewHolder.linkField.setVisibility(View.GONE);
                params.setMargins(helper.dpToPx(context,12),0,helper.dpToPx(context,12), 0);
            }
            // Applied after the margins are chosen.
            groupViewHolder.linkContainer.setLayoutParams(params);

            // The localised name goes only into editableFields. The label below is built from
            // fields.
            if(fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(savedSelectedLang) && fields.get(position).getFieldNameLang().get(savedSelectedLang) != null && !fields.get(position).getFieldNameLang().get(savedSelectedLang).isEmpty()){
                String fieldName = fields.get(position).getFieldNameLang().get(savedSelectedLang).toUpperCase();
                editableFields.get(position).setFieldName(fieldName);
            }
            // Label and hint get the upper-cased name, with "*" for required fields.
            if(fields.get(position).getFieldName() != null && !fields.get(position).getFieldName().isEmpty()) {
                String name = fields.get(position).getFieldName().toUpperCase();
                if(fields.get(position).getIsRequired() != null && fields.get(position).getIsRequired().equalsIgnoreCase("YES")) {
                    name = name + "*";
                }
                groupViewHolder.linkField.setFloatingLabelText(name);
                groupViewHolder.linkField.setHint(name);
            }else{
                groupViewHolder.linkField.setFloatingLabelText("");
                groupViewHolder.linkField.setHint("");
            }
            // Restored before the watcher is attached, so the saved link is not written back on
            // bind.
            if(fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()) {
                groupViewHolder.linkField.setText(fields.get(position).getFieldValue());
            }else{
                groupViewHolder.linkField.setText("");
            }

            groupViewHolder.linkField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Stored trimmed at the holder's current position.
                    UserProfileField field = editableFields.get(groupViewHolder.getAdapterPosition());
                    field.setFieldValue(charSequence.toString().trim());
                    editableFields.set(groupViewHolder.getAdapterPosition(), field);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

        } else if(viewType == 8) {

            // The groups are cleared first, so rebinding rebuilds them instead of appending.
            groupViewHolder.customTeamContainer.removeAllViews();
            // Team block margins are zero on the sides, unlike the other rows, which use
            // helper.dpToPx(12).
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if(!screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsUseInOnoarding() != null && fields.get(position).getIsUseInOnoarding().equalsIgnoreCase("YES")){
                groupViewHolder.mainContainer.setVisibility(View.VISIBLE);
                groupViewHolder.teamHeading.setVisibility(View.VISIBLE);
                groupViewHolder.customTeamContainer.setVisibility(View.VISIBLE);
                // The add button is shown first; the rules below may hide it again.
                groupViewHolder.addTeamButton.setVisibility(View.VISIBLE);
                groupViewHolder.teamContainer.setVisibility(View.VISIBLE);
                params.setMargins(0,helper.dpToPx(context,16),0, 0);
            }else if(screenName.equalsIgnoreCase("EditProfile") && fields.get(position).getIsShow() != null && fields.get(position).getIsShow().equalsIgnoreCase("YES")){
                groupViewHolder.mainContainer.setVisibility(View.VISIBLE);
                groupViewHolder.teamHeading.setVisibility(View.VISIBLE);
                groupViewHolder.customTeamContainer.setVisibility(View.VISIBLE);
                groupViewHolder.addTeamButton.setVisibility(View.VISIBLE);
                groupViewHolder.teamContainer.setVisibility(View.VISIBLE);
                params.setMargins(0,helper.dpToPx(context,16),0, 0);
            }else{
                groupViewHolder.mainContainer.setVisibility(View.GONE);
                groupViewHolder.teamHeading.setVisibility(View.GONE);
                groupViewHolder.customTeamContainer.setVisibility(View.GONE);
                groupViewHolder.addTeamButton.setVisibility(View.GONE);
                groupViewHolder.teamContainer.setVisibility(View.GONE);
                params.setMargins(0,0,0, 0);
            }
            groupViewHolder.mainContainer.setLayoutParams(params);

            // Guards against a null answer entry at this position.
            if(editableFields.get(position) != null ){

                String showAddTeamButton = "YES";
                // Adding stays allowed unless the property is present and is something other than
                // YES.
                if(editableFields.get(position).getProperties() != null && editableFields.get(position).getProperties().getIsShowAddButton() != null && !editableFields.get(position).getProperties().getIsShowAddButton().equalsIgnoreCase("YES")){
                    showAddTeamButton = "NO";
                }
                // When adding is turned off the button hides at once, and the later checks keep it
                // hidden.
                if(showAddTeamButton.equalsIgnoreCase("NO")){
                    groupViewHolder.addTeamButton.setVisibility(View.GONE);
                }
                // The heading background is built like the group headings' background, but with 10
                // instead of 5 passed to ColorUtils.getAlphaHex.
                groupViewHolder.teamHeading.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                groupViewHolder.teamHeading.setBackgroundColor(Color.parseColor("#"+ ColorUtils.getAlphaHex(10)+helper.getSavedString(AppConstants.eventColor).replace("#","")));

                // A saved language that is a key in the name map decides the heading even when its
                // entry is blank, which leaves the heading empty.
                if(fields.get(position).getFieldNameLang() != null && !fields.get(position).getFieldNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(savedSelectedLang)) {
                    String labelName = "";
                    if (fields.get(position).getFieldNameLang().get(savedSelectedLang) != null && !fields.get(position).getFieldNameLang().get(savedSelectedLang).isEmpty()) {
                        labelName = fields.get(position).getFieldNameLang().get(savedSelectedLang).trim();
                        groupViewHolder.teamHeading.setText(labelName);
                    } else {
                        groupViewHolder.teamHeading.setText("");
                    }
                    // The heading text becomes the field name stored in editableFields.
                    editableFields.get(position).setFieldName(groupViewHolder.teamHeading.getText().toString());
                }else {
                    if(editableFields.get(position).getFieldName() != null && !editableFields.get(position).getFieldName().equals("")) {
                        // Otherwise the base name from editableFields is shown, trimmed.
                        groupViewHolder.teamHeading.setText(editableFields.get(position).getFieldName().trim());
                    }else{
                        groupViewHolder.teamHeading.setText("");
                    }
                }

                // Here the length min and max are group counts and must be integer text. Without a
                // length rule they default to 0 and 1.
                Integer addCount = 0;
                int minCount = 0;
                int maxCount = 1;
                String fieldLabel = "";
                // The field id as text. A null id gives the text "null".
                String key = ""+editableFields.get(position).getId();
                // The count for this key restarts at 0 on each bind and is counted up as groups
                // are built.
                fieldCounts.put(key, addCount);
                if(editableFields.get(position).getProperties() != null){

                    // The add button uses the localised label when the language is a key, and a
                    // blank label when that entry is blank.
                    if(fields.get(position).getProperties().getButtonLabelLang() != null && !fields.get(position).getProperties().getButtonLabelLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getProperties().getButtonLabelLang().containsKey(savedSelectedLang)) {

                        if (fields.get(position).getProperties().getButtonLabelLang().get(savedSelectedLang) != null && !fields.get(position).getProperties().getButtonLabelLang().get(savedSelectedLang).trim().isEmpty()) {
                            groupViewHolder.addTeamButton.setText(fields.get(position).getProperties().getButtonLabelLang().get(savedSelectedLang).trim());
                        } else {
                            groupViewHolder.addTeamButton.setText("");
                        }
                    } else {
                        if (editableFields.get(position).getProperties().getButtonLabel() != null) {
                            // Otherwise the base button label from editableFields, or blank when
                            // there is none.
                            groupViewHolder.addTeamButton.setText(editableFields.get(position).getProperties().getButtonLabel());
                        } else {
                            groupViewHolder.addTeamButton.setText("");
                        }
                    }

                    // The localised group label is saved into editableFields' properties, and it
                    // heads every group built for this field.
                    if (fields.get(position).getProperties().getFieldTypeNameLang() != null && !fields.get(position).getProperties().getFieldTypeNameLang().isEmpty() && helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getProperties().getFieldTypeNameLang().containsKey(savedSelectedLang)) {
                        String labelName = "";
                        if (fields.get(position).getProperties().getFieldTypeNameLang().get(savedSelectedLang) != null && !fields.get(position).getProperties().getFieldTypeNameLang().get(savedSelectedLang).trim().isEmpty()) {
                            labelName = fields.get(position).getProperties().getFieldTypeNameLang().get(savedSelectedLang).trim();
                        }
                        editableFields.get(position).getProperties().setFieldTypeName(labelName);
                        fieldLabel = labelName;
                    } else {
                        if (editableFields.get(position).getProperties().getFieldTypeName() != null) {
                            // Otherwise the base type name, or "" when it is missing.
                            fieldLabel = editableFields.get(position).getProperties().getFieldTypeName();
                        }
                    }

                    if (editableFields.get(position).getProperties().getLength() != null) {
                        if (editableFields.get(position).getProperties().getLength().getMin() != null && !editableFields.get(position).getProperties().getLength().getMin().isEmpty()) {
                            // The number of groups topped up on bind. Example: "2" with one saved
                            // group adds group 2.
                            minCount = Integer.parseInt(editableFields.get(position).getProperties().getLength().getMin());
                            // Recorded as text in minLengths.
                            minLengths.put(key, ""+minCount);
                        }else{
                            minLengths.put(key, "" + 0);
                        }
                        if (editableFields.get(position).getProperties().getLength().getMax() != null && !editableFields.get(position).getProperties().getLength().getMax().isEmpty()) {
                            // The upper limit compared with the group index to hide the add
                            // button.
                            maxCount = Integer.parseInt(editableFields.get(position).getProperties().getLength().getMax());
                        }
                    }else{
                        minLengths.put(key, "" + 0);
                    }
                }else{
                    minLengths.put(key, "" + 0);
                }

                // The add button shares the adapter's single typeface.
                groupViewHolder.addTeamButton.setTypeface(fieldTypeface);

                // The number of saved groups, from which the top-up continues.
                int groupSize = 0;
                if(fields.get(position).getMapGroupOptions() != null && fields.get(position).getMapGroupOptions().size() > 0){
                    // The keys are copied into an array so that they can be sorted.
                    String[] hashMapKey = new String[fields.get(position).getMapGroupOptions().size()];
                    hashMapKey = fields.get(position).getMapGroupOptions().keySet().toArray(hashMapKey);

                    // Sorts the saved group keys by numeric value with a simple exchange sort, so
                    // "1", "2", "10" keep that order where a string sort would give "1", "10",
                    // "2". The map's own key order is not relied on. Every key must parse as an
                    // int, or Integer.parseInt throws NumberFormatException.
                    for(int i = 0; i < hashMapKey.length; i++){
                        for(int j = (i+1); j < hashMapKey.length;){
                            int firstNumber = Integer.parseInt(hashMapKey[i]);
                            int secondNumber = Integer.parseInt(hashMapKey[j]);
                            if(firstNumber > secondNumber){
                                String temp = hashMapKey[i];
                                hashMapKey[i] = hashMapKey[j];
                                hashMapKey[j] = ""+temp;
                            }
                            j++;
                        }
                    }

                    int index = 0;
                    // index counts from 1 over the sorted keys and becomes the group number used
                    // in headings, tags and groupIndexes. A key whose value is null builds nothing
                    // but still uses up a number, because index is raised before the check.
                    for(String mapKey : hashMapKey){
                        // Raised first, so group numbers start at 1.
                        index++;
                        // Groups
                        if(fields.get(position).getMapGroupOptions().get(mapKey) != null){

                            // The same two-level structure as addTeamGroup: an outer container
                            // with spacer and heading, and an inner rounded box for the inputs.
                            LinearLayout linearTeamContainer = new LinearLayout(activity);
                            LinearLayout linCustomTeamFields = new LinearLayout(activity);

                            linCustomTeamFields.setBackground(activity.getResources().getDrawable(R.drawable.rounded_corner_team_bg));

                            // Group tags take the form position_key_index_min_max. For example,
                            // row 3, field id 57, second group, min 1 and max 4 gives
                            // "3_57_2_1_4". The same string is the teamLayouts key. The remove
                            // span splits it on "_" and reads part 1 as the key and part 2 as the
                            // group number, so a field id must not contain an underscore.
                            linearTeamContainer.setTag(""+position+"_"+key+"_"+index+"_"+ minCount+"_"+ maxCount);
                            linCustomTeamFields.setTag(""+position+"_"+key+"_"+index+"_"+ minCount+"_"+ maxCount);

                            linearTeamContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            linearTeamContainer.setOrientation(LinearLayout.VERTICAL);
                            linCustomTeamFields.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            linCustomTeamFields.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout.LayoutParams rel_other = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // rel_other replaces the params set above and is later given to the
                            // heading as well.
                            linCustomTeamFields.setLayoutParams(rel_other);

                            // Recorded before the button check, so the check sees this group's
                            // number.
                            groupIndexes.put(key, index);

                            if (fieldCounts.get(key) != null && fieldCounts.size() > 0) {
                                fieldCounts.put(key, fieldCounts.get(key) + 1);
                            }

                            // Example with max 3: the third saved group hides the button.
                            if(groupIndexes.get(key) >= maxCount){
                                groupViewHolder.addTeamButton.setVisibility(View.GONE);
                            }else{
                                if(showAddTeamButton.equalsIgnoreCase("YES")) {
                                    groupViewHolder.addTeamButton.setVisibility(View.VISIBLE);
                                }else{
                                    groupViewHolder.addTeamButton.setVisibility(View.GONE);
                                }
                            }
                            // Keeps the latest group number after each saved group.
                            addCount = groupIndexes.get(key);

                            // The suffix is the localised word for remove, lower-cased, in
                            // brackets after a space.
                            String suffix = " ("+activity.getResources().getString(R.string.remove).toLowerCase()+")";
                            String feildNv = "";
                            SpannableString teamHeading = null;
                            // Groups numbered up to minCount are mandatory and get a plain
                            // heading. Later ones get a clickable remove suffix. Example with min
                            // 2: groups 1 and 2 read label plus number, and group 3 reads label
                            // plus " 3 (remove)" in the app's language.
                            if(index <= minCount){
                                feildNv = fieldLabel+" "+helper.formatTwoDigits(""+index);
                            }else{
                                feildNv = fieldLabel+" "+helper.formatTwoDigits(""+index)+suffix;
                                teamHeading = new SpannableString(feildNv);
                                // Effectively final copies captured by the span.
                                int finalMaxCount = maxCount;
                                String finalKey = key;
                                String finalShowAddTeamButton = showAddTeamButton;
                                ClickableSpan span = new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {
                                        // The tag is read when the link is tapped, not captured at
                                        // bind, so it always names this container. Part 1 is the
                                        // field key and part 2 is the 1-based group number within
                                        // that field.
                                        String tagName = String.valueOf(linearTeamContainer.getTag());
                                        // Gives the same value as finalKey as long as the tag is
                                        // unchanged.
                                        String key = tagName.split("_")[1];
                                        LinearLayout customTeam = teamLayouts.get(tagName);
                                        // The entry is dropped from teamLayouts, so the removed
                                        // group is no longer listed there.
                                        teamLayouts.remove(tagName);
                                        Integer groupIndex = groupIndexes.get(key);
                                        // The running index steps back only when the removed group
                                        // is the highest-numbered one. Example: with groups 1 to 4
                                        // and index 4, removing group 4 sets the index to 3, while
                                        // removing group 2 leaves it at 4.
                                        if (tagName.split("_")[2].equalsIgnoreCase("" + groupIndex)) {
                                            groupIndexes.put(key, groupIndex - 1);
                                        }
                                        // fieldCounts holds the groups currently shown for the
                                        // key. When it drops to zero the index is reset to 0, so
                                        // the index agrees with a field that has no groups left.
                                        if (fieldCounts.get(key) != null && fieldCounts.size() > 0) {
                                            fieldCounts.put(key, fieldCounts.get(key) - 1);
                                            if (fieldCounts.get(key) == 0) {
                                                groupIndexes.put(key, 0);
                                            }
                                        }
                                        // Only the container's children are removed. The container
                                        // itself stays inside customTeamContainer as an empty view
                                        // and is no longer listed in teamLayouts.
                                        linearTeamContainer.removeAllViews();
                                        Integer count = 0;
                                        if (fieldCounts.get(finalKey) != null && fieldCounts.size() > 0) {
                                            count = fieldCounts.get(finalKey);
                                        }
                                        // The add button returns only while the remaining count is
                                        // below the maximum and the field allows adding. Example:
                                        // max 3 with 3 groups shown; removing one leaves 2, so the
                                        // button shows again if adding is allowed.
                                        if (count >= finalMaxCount || !finalShowAddTeamButton.equalsIgnoreCase("YES")) {
                                            groupViewHolder.addTeamButton.setVisibility(View.GONE);
                                        } else {
                                            groupViewHolder.addTeamButton.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        // The default draw state is applied first, then the colour
                                        // and underline are overridden so the link matches the
                                        // heading colour with no underline.
                                        super.updateDrawState(ds);
                                        ds.setColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                                        ds.setUnderlineText(false);
                                    }
                                };
                                // The span covers the suffix alone. Example: a heading of 17
                                // characters with a 9-character suffix gets the span from index 8
                                // to 17.
                                teamHeading.setSpan(span, teamHeading.length() - suffix.length(), teamHeading.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            TextView txtTeamHeading = new TextView(activity);
                            txtTeamHeading.setTextSize(13);
                            txtTeamHeading.setAllCaps(true);
                            // Raw pixel padding, as in addTeamGroup.
                            txtTeamHeading.setPadding(20, 16,20,16);
                            txtTeamHeading.setBackgroundColor(Color.parseColor("#"+ColorUtils.getAlphaHex(5)+helper.getSavedString(AppConstants.eventColor).replace("#","")));
                            txtTeamHeading.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                            // A heading that holds a ClickableSpan needs LinkMovementMethod.
                            // Without it the span is drawn but never receives taps.
                            if(index <= minCount){
                                txtTeamHeading.setText(feildNv);
                            }else{
                                txtTeamHeading.setText(teamHeading);
                                txtTeamHeading.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                            // The highlight colour is used when the link area is pressed or
                            // selected.
                            txtTeamHeading.setHighlightColor(activity.getResources().getColor(R.color.textPrimaryDark));

                            // Create a view for space
                            View view = new View(context);
                            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            view.setMinimumHeight(16);

                            // rel_other is also the inner box's params, so this zero margin
                            // applies to both views.
                            rel_other.setMargins(0, 0, 0, 0);
                            txtTeamHeading.setLayoutParams(rel_other);
                            linearTeamContainer.addView(view);
                            linearTeamContainer.addView(txtTeamHeading);
                            linearTeamContainer.addView(linCustomTeamFields);

                            // groupOptions holds the saved answers for this one group. The inputs
                            // themselves come from the field-level template getGroupOptions(), so
                            // every group shows the same inputs in template order, even when a
                            // saved group holds fewer answers.
                            List<GroupOption> groupOptions = fields.get(position).getMapGroupOptions().get(mapKey);
                            groupSizes.put(key, ""+groupOptions.size());
                            for (int index1 = 0; index1 < fields.get(position).getGroupOptions().size(); index1++) {

                                // A new GroupOption per template input keeps the saved values out
                                // of the template list.
                                GroupOption groupOption = new GroupOption();

                                groupOption.setId(fields.get(position).getGroupOptions().get(index1).getId());
                                // The input label falls back to the base field name when there is
                                // no name map or the saved language is not a key in it. When the
                                // key exists but its value is blank, no name is set on the new
                                // GroupOption.
                                if(fields.get(position).getGroupOptions().get(index1).getFieldNameLang() != null && !fields.get(position).getGroupOptions().get(index1).getFieldNameLang().isEmpty()) {
                                    if (helper.getSavedString("selected_language") != null && !helper.getSavedString("selected_language").isEmpty() && fields.get(position).getGroupOptions().get(index1).getFieldNameLang().containsKey(savedSelectedLang)) {
                                        if (fields.get(position).getGroupOptions().get(index1).getFieldNameLang().get(savedSelectedLang) != null && !fields.get(position).getGroupOptions().get(index1).getFieldNameLang().get(savedSelectedLang).trim().isEmpty()) {
                                            groupOption.setFieldName(fields.get(position).getGroupOptions().get(index1).getFieldNameLang().get(savedSelectedLang).trim());
                                        }
                                    }else{
                                        groupOption.setFieldName(fields.get(position).getGroupOptions().get(index1).getFieldName());
                                    }
                                }else{
                                    groupOption.setFieldName(fields.get(position).getGroupOptions().get(index1).getFieldName());
                                }

                                // Starts empty until a saved answer with the same id is found.
                                groupOption.setFieldValue("");
                                groupOption.setFieldType(fields.get(position).getGroupOptions().get(index1).getFieldType());
                                groupOption.setIsRequired(fields.get(position).getGroupOptions().get(index1).getIsRequired());
                                groupOption.setIsDisabledField(fields.get(position).getGroupOptions().get(index1).getIsDisabledField());

                                // Saved answers are matched to template inputs by id. A template
                                // input with no saved answer of the same id starts with "".
                                for (int index2 = 0; index2 < groupOptions.size(); index2++) {
                                    // The template input's getId() must not be null, since equals
                                    // is called on it.
                                    if (groupOption.getId().equals(groupOptions.get(index2).getId())) {
                                        groupOption.setFieldValue(groupOptions.get(index2).getFieldValue());
                                        break;
                                    } else {
                                        groupOption.setFieldValue("");
                                    }
                                }
                                String fieldTitle = groupOption.getFieldName();
                                String tagName = ""+groupOption.getId();
                                // Treated as enabled when the flag is missing.
                                boolean isDisabled = false;

                                if(groupOption.getIsDisabledField() != null){
                                    isDisabled = groupOption.getIsDisabledField().equalsIgnoreCase("YES");
                                }

                                boolean isMandatory = (groupOption.getIsRequired() != null && groupOption.getIsRequired().equalsIgnoreCase("YES"));
                                // The input is added to this group's inner box.
                                addInputField(editableFields.get(position).getId(), groupOption, linCustomTeamFields, fieldTitle,
                                        ""+key, ""+groupOption.getFieldType(), tagName, isMandatory, isDisabled, groupViewHolder.getAdapterPosition());
                            }
                            // Stored under the same string as the container tag, so the remove
                            // span can find and drop this entry.
                            teamLayouts.put(""+position+"_"+key+"_"+index+"_"+ minCount+"_"+ maxCount, linearTeamContainer);
                            // Groups are added in sorted key order.
                            groupViewHolder.customTeamContainer.addView(linearTeamContainer);
                        }
                    }
                    // groupSize is the number of saved keys, including any whose value was null,
                    // and is the count that addTeamGroup continues from.
                    groupSize = hashMapKey.length;
                }else{
                    groupSize = 0;
                }
                // Tops the field up to minCount groups after the saved ones. With min 3 and one
                // saved group, groups 2 and 3 are added; with 3 or more saved groups nothing is
                // added.
                addTeamGroup(""+key, minCount, maxCount, position, addCount, groupViewHolder, showAddTeamButton, fieldLabel, groupSize, minCount);

                // The add button's click work is handed to AddOptionClickListener together with
                // this adapter, the key, the min and max counts, the holder and the add-button
                // setting.
                groupViewHolder.addTeamButton.setOnClickListener(new AddOptionClickListener(this, key, position, minCount, maxCount, groupViewHolder, showAddTeamButton, fieldLabel, showAddTeamButton));

                // With max 0 and no saved groups, the whole team block is hidden.
                if(maxCount == 0 && (fields.get(position).getMapGroupOptions() == null || fields.get(position).getMapGroupOptions().size() == 0)){
                    groupViewHolder.mainContainer.setVisibility(View.GONE);
                    groupViewHolder.teamHeading.setVisibility(View.GONE);
                    groupViewHolder.customTeamContainer.setVisibility(View.GONE);
                    groupViewHolder.addTeamButton.setVisibility(View.GONE);
                    groupViewHolder.teamContainer.setVisibility(View.GONE);
                    params.setMargins(0,0,0, 0);
                }
                // The block is also hidden when min is 0, there are no saved groups and adding is
                // turned off, since nothing could be shown.
                if(minCount == 0 && (fields.get(position).getMapGroupOptions() == null || fields.get(position).getMapGroupOptions().size() == 0) && !showAddTeamButton.equalsIgnoreCase("YES")){
                    groupViewHolder.mainContainer.setVisibility(View.GONE);
                    groupViewHolder.teamHeading.setVisibility(View.GONE);
                    groupViewHolder.customTeamContainer.setVisibility(View.GONE);
                    groupViewHolder.addTeamButton.setVisibility(View.GONE);
                    groupViewHolder.teamContainer.setVisibility(View.GONE);
                    params.setMargins(0,0,0, 0);
                }


            }
        }
    }

    /**
     * Creates one input inside a team group. Its tag is teamKey_fieldType_id_r|nr_YES|NO: "r"
     * means required, "nr" not required, and the last part is the disabled flag. Example:
     * "57_10_88_r_NO".
     */
    public void addInputField(final String parentId, final GroupOption groupOption, final LinearLayout linearLayout, final String value, final String teamKey, final String fieldType, String id, final boolean isMandatory, final boolean isDisabled, final int parentPosition) {
        // helper.dpToPx(12) on the sides and helper.dpToPx(16) on top, matching the form's regular
        // rows.
        LinearLayout.LayoutParams teamFieldParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        teamFieldParams.setMargins(helper.dpToPx(context,12), helper.dpToPx(context,16), helper.dpToPx(context,12), 0);
        final MaterialEditText multiEdit = new MaterialEditText(activity);
        multiEdit.setId(generateUniqueId());    /// Set a generate unique Id
        // Enabled and focusable by default; date and disabled inputs change this below.
        multiEdit.setClickable(true);
        multiEdit.setEnabled(true);
        multiEdit.setFocusable(true);
        multiEdit.setFocusableInTouchMode(true);
        multiEdit.setFloatingLabel(1);
        multiEdit.setTextSize(13);
        multiEdit.setFocusFraction(1);
        multiEdit.setLayoutParams(teamFieldParams);
        // A smaller label size value on a large screen, as for the checkbox Other box.
        multiEdit.setFloatingLabelTextSize(GeneralHelper.isLargeScreen(context) ? 18 : 26);
        multiEdit.setBottomTextSize(0);
        // Field type "10" gets a number keyboard; all others get capitalised text.
        multiEdit.setInputType(fieldType.equalsIgnoreCase("10") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // value is the label text; required inputs show it upper-cased with "*".
        if (isMandatory) {
            multiEdit.setFloatingLabelText(value.toUpperCase() + "*");
            multiEdit.setHint(value.toUpperCase() + "*");
            // The disabled flag becomes the last part of the tag.
            if (isDisabled) {
                multiEdit.setTag(teamKey + "_" + fieldType + "_" + id + "_r_YES");
            } else {
                multiEdit.setTag(teamKey + "_" + fieldType + "_" + id + "_r_NO");
            }
        } else {
            multiEdit.setFloatingLabelText(value.toUpperCase());
            multiEdit.setHint(value.toUpperCase());
            if (isDisabled) {
                multiEdit.setTag(teamKey + "_" + fieldType + "_" + id + "_nr_YES");
            } else {
                multiEdit.setTag(teamKey + "_" + fieldType + "_" + id + "_nr_NO");
            }
        }
        // Only a non-empty saved value is put in. No text watcher is attached in this method, so
        // typed text is not written into any list here.
        if (groupOption != null && groupOption.getFieldValue() != null && !groupOption.getFieldValue().isEmpty()) {
            String SelectedOptn = "" + groupOption.getFieldValue();
            if (SelectedOptn.isEmpty()) {
            } else {
                multiEdit.setText(SelectedOptn);
            }
        }

        // Field type "3" becomes a date input. It is not focusable and has no long press, and a
        // tap opens the same day/month/year dialog as the date row.
        if (groupOption != null && groupOption.getFieldType() != null && groupOption.getFieldType().equalsIgnoreCase("3")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    multiEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.drop_down_icon, 0, 0, 0);
                } else {
                    multiEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drop_down_icon, 0);
                }
            }
            multiEdit.setLongClickable(false);
            multiEdit.setFocusable(false);
            multiEdit.setFocusableInTouchMode(false);
            // The dialog works the same way as in the date row.
            multiEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_date_picker);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
                    Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

                    btnOk.setBackground(null);
                    btnCancel.setBackground(null);

                    final DatePicker picker = (DatePicker) dialog.findViewById(R.id.datePicker);
                    if (multiEdit.getText() != null && !multiEdit.getText().toString().isEmpty()) {
                        String[] dateObj = multiEdit.getText().toString().split("/");
                        if (dateObj.length == 3) {
                            // Read as day/month/year; the 1-based month becomes the 0-based month
                            // DatePicker expects.
                            picker.updateDate(Integer.parseInt(dateObj[2]), Integer.parseInt(dateObj[1])-1, Integer.parseInt(dateObj[0]));
                        }
                    }

                    btnOk.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    btnCancel.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DecimalFormat mFormat = new DecimalFormat("00");
                            String month = mFormat.format(picker.getMonth() + 1);
                            // Written as d/M/yyyy, the form the parse above reads back.
                            multiEdit.setText(picker.getDayOfMonth() + "/" + Integer.parseInt(month) + "/" + picker.getYear());
                            dialog.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }else{
            // Non-date inputs carry no icon, and long press is allowed only while the input is
            // enabled.
            multiEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (!isDisabled) {
                multiEdit.setLongClickable(true);
            }else {
                multiEdit.setLongClickable(false);
            }
        }

        // Disabled inputs are greyed and not enabled. The focus fraction is set again on every
        // focus change, so it keeps the value given here.
        if (isDisabled) {
            // Disabled inputs keep a focus fraction of 0.04 instead of 1, and the listener below
            // holds that value.
            multiEdit.setFocusFraction(0.04f);
            multiEdit.setEnabled(false);
            multiEdit.setMetHintTextColor(activity.getResources().getColor(R.color.btn_register_disable));
            multiEdit.setHintTextColor(activity.getResources().getColor(R.color.btn_register_disable));
            // The same disabled colour resource is used for hint, underline, text and label.
            multiEdit.setPrimaryColor(activity.getResources().getColor(R.color.btn_register_disable));
            multiEdit.setTextColor(activity.getResources().getColor(R.color.btn_register_disable));
            multiEdit.setFloatingLabelTextColor(activity.getResources().getColor(R.color.btn_register_disable));
            multiEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    multiEdit.setFocusFraction(0.04f);
                }
            });
        } else {
            // Enabled inputs use the event colour for their underline and label.
            multiEdit.setEnabled(true);
            multiEdit.setFocusFraction(1);
            multiEdit.setMetHintTextColor(activity.getResources().getColor(R.color.textPrimary));
            multiEdit.setHintTextColor(activity.getResources().getColor(R.color.textPrimary));
            multiEdit.setPrimaryColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            multiEdit.setTextColor(activity.getResources().getColor(R.color.textPrimaryDark));
            multiEdit.setFloatingLabelTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            multiEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    multiEdit.setFocusFraction(1);
                }
            });
        }

        // Appended in call order, so the inputs follow the template order.
        linearLayout.addView(multiEdit);
    }

    /**
     * fieldTypeId "1" to "8" map to view types 1 to 8, and type "1" with default field id "4"
     * becomes 9, the phone layout. Anything else, including null entries, gets 100010, which
     * inflates unknown_item and binds nothing. These numbers must match onCreateViewHolder and
     * GroupViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // Type "1" with default id "4" is the phone layout; any other type "1" field is a text
        // row.
        if(fields.get(position) != null && fields.get(position).getFieldTypeId() != null && fields.get(position).getFieldTypeId().equalsIgnoreCase("1")){
            if(fields.get(position).getDefaultFieldId() != null && fields.get(position).getDefaultFieldId().equalsIgnoreCase("4")) {
                return 9;
            }
            return 1;
        }else if(fields.get(position) != null && fields.get(position).getFieldTypeId() != null && fields.get(position).getFieldTypeId().equalsIgnoreCase("2")){
            return 2;
        }else if(fields.get(position) != null && fields.get(position).getFieldTypeId() != null && fields.get(position).getFieldTypeId().equalsIgnoreCase("3")){
            return 3;
        }else if(fields.get(position) != null && fields.get(position).getFieldTypeId() != null && fields.get(position).getFieldTypeId().equalsIgnoreCase("4")){
            return 4;
        }else if(fields.get(position) != null && fields.get(position).getFieldTypeId() != null && fields.get(position).getFieldTypeId().equalsIgnoreCase("5")){
            return 5;
        }else if(fields.get(position) != null && fields.get(position).getFieldTypeId() != null && fields.get(position).getFieldTypeId().equalsIgnoreCase("6")){
            return 6;
        }else if(fields.get(position) != null && fields.get(position).getFieldTypeId() != null && fields.get(position).getFieldTypeId().equalsIgnoreCase("7")){
            return 7;
        }else if(fields.get(position) != null && fields.get(position).getFieldTypeId() != null && fields.get(position).getFieldTypeId().equalsIgnoreCase("8")) {
            return 8;
        }
        else{
            // Every other type, and a null entry, falls through to the unknown layout.
            return 100010;
        }
    }

    /**
     * Each view type inflates its own layout, and its holder looks up only that layout's views.
     */
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GroupViewHolder groupViewHolder = null;
        View itemView = null;
        // Every value getItemViewType can return has a case here; any other value would leave the
        // holder null.
        switch (viewType) {
            case 1: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_text_view, parent, false);
                groupViewHolder = new GroupViewHolder(itemView, 1);
                break;
            }
            case 2: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_edit_text, parent, false);
                groupViewHolder = new GroupViewHolder(itemView, 2);
                break;
            }
            case 3: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_date_picker, parent, false);
                groupViewHolder = new GroupViewHolder(itemView, 3);
                break;
            }
            case 4: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_dropdown, parent, false);
                groupViewHolder = new GroupViewHolder(itemView, 4);
                break;
            }
            case 5: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_checkbox, parent, false);
                groupViewHolder = new GroupViewHolder(itemView, 5);
                break;
            }
            case 6: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_radio_group, parent, false);
                groupViewHolder = new GroupViewHolder(itemView, 6);
                break;
            }
            case 7: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_link_field, parent, false);
                groupViewHolder = new GroupViewHolder(itemView, 7);
                break;
            }
            case 9: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_phone_field, parent, false);
                groupViewHolder = new GroupViewHolder(itemView, 9);
                break;
            }
            case 8: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_team_field, parent, false);
                groupViewHolder = new GroupViewHolder(itemView, 8);
                break;
            }
            case 100010: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unknown_item, parent, false);
                // The holder for 100010 looks up no views, and onBindViewHolder has no branch for
                // it.
                groupViewHolder = new GroupViewHolder(itemView, viewType);
                break;
            }
        }
        return groupViewHolder;

    }

    /**
     * One holder class serves all view types. Only the fields for the holder's type are set and
     * the rest stay null, so each bind branch must touch only its own type's views.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        private TextView headingView;
        private LinearLayout mainContainer;
        private LinearLayout checkBoxContainer;
        private LinearLayout editContainer;
        private MaterialEditText editField;
        private LinearLayout linkContainer;
        private MaterialEditText linkField;
        private MaterialEditText datePickerField;
        private LinearLayout datePickerContainer;
        private LinearLayout teamContainer;
        private LinearLayout radioContainer;
        private MaterialEditText radioOtherField;
        private RadioGroup radioGroup;
        private MaterialEditText textField;
        private LinearLayout textContainer;
        private MaterialEditText dropDownField;
        private LinearLayout phoneContainer;
        private MaterialEditText phoneCodeField;
        private MaterialEditText phoneNumberField;
        private LinearLayout dropDownContainer;
        private MaterialEditText dropDownOtherField;
        private TextView teamHeading;
        LinearLayout customTeamContainer;
        Button addTeamButton;
        /**
         * The one watcher detachWatcher removes. It is set by the text, phone number and edit
         * rows.
         */
        private TextWatcher fieldWatcher;

        public GroupViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            // Views are looked up for this type only.
            if (type == 1) {
                this.textField = itemView.findViewById(R.id.textView);
                this.textContainer = itemView.findViewById(R.id.relText);
            }else if(type == 2) {
                this.editContainer = itemView.findViewById(R.id.relEdittext);
                this.editField = itemView.findViewById(R.id.edittext);
            }else if(type == 3) {
                this.datePickerField = itemView.findViewById(R.id.edtDatePicker);
                this.datePickerContainer = itemView.findViewById(R.id.relDatePicker);
            } else if (type == 4) {
                this.dropDownContainer = itemView.findViewById(R.id.reDropDown);
                this.dropDownField = itemView.findViewById(R.id.edtDropDown);
                this.dropDownOtherField = itemView.findViewById(R.id.edtDropDownOther);
            } else if (type == 5) {
                this.headingView = itemView.findViewById(R.id.txtHeading);
                this.checkBoxContainer = itemView.findViewById(R.id.linMain);
                this.mainContainer = itemView.findViewById(R.id.relMain);
            } else if (type == 6) {
                this.mainContainer = itemView.findViewById(R.id.relMain);
                this.headingView = itemView.findViewById(R.id.txtHeading);
                this.radioContainer = itemView.findViewById(R.id.linRadioGrp);
                this.radioGroup = itemView.findViewById(R.id.radioGrp);
                this.radioOtherField = itemView.findViewById(R.id.edtTextOther);
            } else if (type == 7) {
                this.linkContainer = itemView.findViewById(R.id.relLink);
                this.linkField = itemView.findViewById(R.id.edtLink);
            } else if (type == 9) {
                this.phoneContainer = itemView.findViewById(R.id.relPhone);
                this.phoneCodeField = itemView.findViewById(R.id.etPhoneCode);
                this.phoneNumberField = itemView.findViewById(R.id.etPhoneField);
            }
            else if (type == 8) {
                // mainContainer is looked up under the same id for the checkbox, radio and team
                // types.
                this.mainContainer = itemView.findViewById(R.id.relMain);
                this.teamHeading = itemView.findViewById(R.id.txtTeamHeading);
                this.customTeamContainer = itemView.findViewById(R.id.linCustomTeamFields);
                this.teamContainer = itemView.findViewById(R.id.linearTeam);
                this.addTeamButton = itemView.findViewById(R.id.btnAddTeam);
            }
        }
    }

    /**
     * Returns an id from 1 to 800 that is not in usedIds, clearing usedIds first when every id is
     * taken. It draws again on each collision, so fewer free values mean more draws.
     */
    public int generateUniqueId() {
        // A new SecureRandom is created on each call.
        SecureRandom random = new SecureRandom();
        Integer id;
        // At 800 entries every id is taken, so the list is emptied and ids are handed out again.
        if (usedIds.size() >= 800) {
            usedIds.clear();
        }
        do {
            // nextInt(800) returns 0 to 799, so adding 1 gives 1 to 800.
            id = random.nextInt(800) + 1;
        } while (usedIds.contains(id));
        Integer generatedId = id;
        // Recorded, so later calls skip this id until the list is cleared.
        usedIds.add(generatedId);
        return generatedId;
    }

}

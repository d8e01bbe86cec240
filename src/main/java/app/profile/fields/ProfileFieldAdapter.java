/*
 * Renders a list of user profile fields in a RecyclerView, deciding for each entry whether its row
 * is hidden and, if shown, how its title and value are drawn. Each bind picks a path by default
 * field id and then by field type: plain text, chips in a flow layout, or numbered groups of label
 * and value rows built in code. Titles come from a per-language name map keyed by the saved
 * language, falling back to the plain field name. The view holder constructor fills the adapter's
 * shared helper and typefaces, which the bind and chip code then read. While the public showLoader
 * flag is set, the last position is drawn as a loader row.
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

import androidx.recyclerview.widget.RecyclerView;

import com.torritra.helper.AppConstants;
import com.torritra.helper.FlowLayout;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.GroupOption;
import com.torritra.reponsemodels.UserProfileField;

import java.util.List;

public class ProfileFieldAdapter extends RecyclerView.Adapter<ProfileFieldAdapter.FieldViewHolder> {

    /**
     * The constructor stores the caller's list itself, so later changes to it appear once the
     * adapter is notified; null entries are allowed and render as hidden rows.
     */
    private List<UserProfileField> fields;
    private Context context;
    /**
     * Both are set by every FieldViewHolder constructor; labelTypeface styles titles and chips,
     * valueTypeface styles the single value text.
     */
    private Typeface labelTypeface, valueTypeface;
    /**
     * Read by getItemViewType on every call; when true the last position is drawn as the loader
     * instead of a field. Setting it does not notify the adapter, so the caller must refresh the
     * affected row for the change to show.
     */
    public boolean showLoader = false;
    /**
     * Created in the FieldViewHolder constructor rather than here, so it is null until the first
     * holder exists; binding reads saved settings through it.
     */
    private GeneralHelper generalHelper;

    /**
     * Only stores the context and list; the helper and typefaces are filled later, when holders
     * are created.
     */
    public ProfileFieldAdapter(Context context, List<UserProfileField> fields) {
        this.context = context;
        this.fields = fields;


    }


    /**
     * View type 0 inflates the field row and type 1 the bottom loader, matching the two values
     * getItemViewType returns; any other type returns a null holder. The row is inflated with no
     * parent, so the root's layout_ attributes are not applied, while the loader is inflated
     * against the parent without attaching, since RecyclerView adds the view itself.
     */
    @Override
    public FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        FieldViewHolder fieldViewHolder = null;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_profile_custom_fields_single_row, null);
                fieldViewHolder = new FieldViewHolder(view);
                break;

            case 1:
                //loader
                view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                fieldViewHolder = new FieldViewHolder(view);
                break;

        }
        return fieldViewHolder;
    }


    /**
     * Only view type 0 is bound; loader rows need no data. Any exception thrown while binding ends
     * the bind, is printed and hides the row, so it does not show a recycled row's data.
     */
    @Override
    public void onBindViewHolder(FieldViewHolder holder, int position) {
        try {
            if (getItemViewType(position) == 0) {
                // Read once per bind and used as the key into the per-language maps; the null and
                // empty checks below read the saved setting again rather than this local.
                String languageCode = generalHelper.getSavedString("selected_language");
                if (fields.get(position) != null) {
                    // A recycled holder may carry the state of any earlier path, so the value view
                    // is made visible and both dynamic containers hidden to give every branch the
                    // same start. The main container's visibility is then set inside each branch.
                    holder.valueView.setVisibility(View.VISIBLE);
                    holder.checkboxContainer.setVisibility(View.GONE);
                    holder.teamContainer.setVisibility(View.GONE);
                    // Default ids 1, 2, 6, 7 and 8 are never shown by this adapter; the ids are
                    // strings compared ignoring case, so only those exact texts match.
                    if (fields.get(position).getDefaultFieldId() != null && (fields.get(position).getDefaultFieldId().equalsIgnoreCase("1") || fields.get(position).getDefaultFieldId().equalsIgnoreCase("2") || fields.get(position).getDefaultFieldId().equalsIgnoreCase("6") || fields.get(position).getDefaultFieldId().equalsIgnoreCase("7") || fields.get(position).getDefaultFieldId().equalsIgnoreCase("8"))) {
                        holder.mainContainer.setVisibility(View.GONE);
                    } else {
                        // A null or empty default field id marks a custom field, which is then handled by
                        // field type. Any other default id goes to the branch at the bottom.
                        if (fields.get(position).getDefaultFieldId() == null || fields.get(position).getDefaultFieldId().equalsIgnoreCase("")) {
                            // A custom field needs a type id and a show-to-others value of YES in
                            // any letter case; failing either hides the whole row.
                            if (fields.get(position).getFieldTypeId() != null) {
                                if (fields.get(position).getIsShowToOthers() != null && fields.get(position).getIsShowToOthers().equalsIgnoreCase("YES")) {
                                    // Type 5 holds its selections as a list, drawn as chips in the
                                    // flow layout, so the single value view is hidden.
                                    if (fields.get(position).getFieldTypeId().equalsIgnoreCase("5")) {
                                        //checked values. processing is different.
                                        holder.valueView.setVisibility(View.GONE);

                                        // Title rule shared by every branch: if the field's
                                        // language map is non-empty, the saved language is
                                        // non-empty and the map has that key, the localized name
                                        // is used, and a null or empty localized name gives a
                                        // blank title with no fallback. Otherwise the plain field
                                        // name is used, or a blank title. E.g. map {en: Size} with
                                        // language en gives Size; map {fr: Taille} with language
                                        // en gives the plain field name.
                                        if(fields.get(position).getFieldNameLang()!=null && !fields.get(position).getFieldNameLang().isEmpty() && generalHelper.getSavedString("selected_language")!=null && !generalHelper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(languageCode)){
                                            if(fields.get(position).getFieldNameLang().get(languageCode)!=null && !fields.get(position).getFieldNameLang().get(languageCode).isEmpty()){
                                                holder.titleView.setText(fields.get(position).getFieldNameLang().get(languageCode));
                                            }else{
                                                holder.titleView.setText("");
                                            }
                                        }else {
                                            if(fields.get(position).getFieldName()!=null && !fields.get(position).getFieldName().isEmpty()){
                                                holder.titleView.setText(fields.get(position).getFieldName());
                                            }else {
                                                holder.titleView.setText("");
                                            }
                                        }


                                        // A missing or empty value list hides the row; otherwise
                                        // old chips are removed first, because the flow layout
                                        // belongs to a recycled holder and would keep them.
                                        if (fields.get(position).getFieldValueArray() != null && !fields.get(position).getFieldValueArray().isEmpty()) {
                                            holder.checkboxContainer.setVisibility(View.VISIBLE);
                                            holder.mainContainer.setVisibility(View.VISIBLE);
                                            holder.flowLayout.removeAllViews();
                                            for (int i = 0; i < fields.get(position).getFieldValueArray().size(); i++) {
                                                // An entry may contain a marker made of the temp
                                                // checkbox id followed by ~~, and then only the text
                                                // after the marker becomes a chip. With id 3, entry
                                                // 3~~Red splits into an empty string and Red, giving
                                                // the chip Red. An entry that is only the marker
                                                // splits into fewer than two parts and adds no chip,
                                                // and an entry without the marker is shown whole.
                                                if (fields.get(position).getFieldValueArray().get(i).contains(fields.get(position).getTempCheckBoxId() + "~~")) {
                                                    if (fields.get(position).getFieldValueArray().get(i).split(fields.get(position).getTempCheckBoxId() + "~~").length > 1 && fields.get(position).getFieldValueArray().get(i).split(fields.get(position).getTempCheckBoxId() + "~~")[1] != null) {
                                                        holder.flowLayout.addView(createTextView(fields.get(position).getFieldValueArray().get(i).split(fields.get(position).getTempCheckBoxId()+"~~")[1]));
                                                    }
                                                }else{
                                                    holder.flowLayout.addView(createTextView(fields.get(position).getFieldValueArray().get(i)));

                                                }

                                            }
                                        } else {
                                            holder.mainContainer.setVisibility(View.GONE);
                                        }

                                        // Runs the localized title step again; it changes the
                                        // title only when the localized name applies, otherwise
                                        // the fallback chosen above stays.
                                        if(fields.get(position).getFieldNameLang()!=null && !fields.get(position).getFieldNameLang().isEmpty() && generalHelper.getSavedString("selected_language")!=null && !generalHelper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(languageCode)){
                                            if(fields.get(position).getFieldNameLang().get(languageCode)!=null && !fields.get(position).getFieldNameLang().get(languageCode).isEmpty()){
                                                holder.titleView.setText(fields.get(position).getFieldNameLang().get(languageCode));
                                            }else{
                                                holder.titleView.setText("");
                                            }
                                        }
                                    } else if (fields.get(position).getFieldTypeId().equalsIgnoreCase("6")) {
                                        if(fields.get(position).getFieldNameLang()!=null && !fields.get(position).getFieldNameLang().isEmpty() && generalHelper.getSavedString("selected_language")!=null && !generalHelper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(languageCode)){
                                            if(fields.get(position).getFieldNameLang().get(languageCode)!=null && !fields.get(position).getFieldNameLang().get(languageCode).isEmpty()){
                                                holder.titleView.setText(fields.get(position).getFieldNameLang().get(languageCode));
                                            }else{
                                                holder.titleView.setText("");
                                            }
                                        }else {
                                            if(fields.get(position).getFieldName()!=null && !fields.get(position).getFieldName().isEmpty()){
                                                holder.titleView.setText(fields.get(position).getFieldName());
                                            }else {
                                                holder.titleView.setText("");
                                            }
                                        }

                                        // The value is written only when present, and the row is
                                        // hidden otherwise, so an old value left in a recycled
                                        // holder is never seen.
                                        if (fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()) {
                                            holder.valueView.setText(fields.get(position).getFieldValue());
                                            holder.mainContainer.setVisibility(View.VISIBLE);
                                        } else {
                                            holder.mainContainer.setVisibility(View.GONE);
                                        }
                                    } else if (fields.get(position).getFieldTypeId().equalsIgnoreCase("4")) {
                                        if(fields.get(position).getFieldNameLang()!=null && !fields.get(position).getFieldNameLang().isEmpty() && generalHelper.getSavedString("selected_language")!=null && !generalHelper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(languageCode)){
                                            if(fields.get(position).getFieldNameLang().get(languageCode)!=null && !fields.get(position).getFieldNameLang().get(languageCode).isEmpty()){
                                                holder.titleView.setText(fields.get(position).getFieldNameLang().get(languageCode));
                                            }else{
                                                holder.titleView.setText("");
                                            }
                                        }else {
                                            if(fields.get(position).getFieldName()!=null && !fields.get(position).getFieldName().isEmpty()){
                                                holder.titleView.setText(fields.get(position).getFieldName());
                                            }else {
                                                holder.titleView.setText("");
                                            }
                                        }

                                        if (fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()) {
                                            holder.valueView.setText(fields.get(position).getFieldValue());
                                            holder.mainContainer.setVisibility(View.VISIBLE);
                                        } else {
                                            holder.mainContainer.setVisibility(View.GONE);
                                        }
                                    }
                                    else if (fields.get(position).getFieldTypeId().equalsIgnoreCase("8")) {
                                        // Type 8 uses only the team container, which is emptied
                                        // first because views added by an earlier bind of this
                                        // holder would otherwise stay.
                                        holder.valueView.setVisibility(View.GONE);
                                        holder.checkboxContainer.setVisibility(View.GONE);
                                        holder.teamContainer.setVisibility(View.VISIBLE);
                                        holder.mainContainer.setVisibility(View.VISIBLE);

                                        holder.teamContainer.removeAllViews();

                                        if(fields.get(position).getFieldNameLang()!=null && !fields.get(position).getFieldNameLang().isEmpty() && generalHelper.getSavedString("selected_language")!=null && !generalHelper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(languageCode)){
                                            if(fields.get(position).getFieldNameLang().get(languageCode)!=null && !fields.get(position).getFieldNameLang().get(languageCode).isEmpty()){
                                                holder.titleView.setText(fields.get(position).getFieldNameLang().get(languageCode));
                                            }else{
                                                holder.titleView.setText("");
                                            }
                                        }else {
                                            if(fields.get(position).getFieldName()!=null && !fields.get(position).getFieldName().isEmpty()){
                                                holder.titleView.setText(fields.get(position).getFieldName());
                                            }else {
                                                holder.titleView.setText("");
                                            }
                                        }


                                        // The group map must be non-empty, else the row is hidden.
                                        // Its keys are copied into an array so they can be
                                        // reordered for display.
                                        if(fields.get(position).getMapGroupOptions()!=null && fields.get(position).getMapGroupOptions().size() >0){
                                            String keySet[] = fields.get(position).getMapGroupOptions().keySet().toArray(new String[fields.get(position).getMapGroupOptions().size()]);

                                            // Heading word for every group, resolved by the same
                                            // language rule as the title but from the field
                                            // properties; it always ends as a string, empty when
                                            // nothing resolves, so toUpperCase below never meets
                                            // null.
                                            String fieldTypeName = null;
                                            if(fields.get(position).getProperties()!=null && fields.get(position).getProperties().getFieldTypeNameLang()!=null && !fields.get(position).getProperties().getFieldTypeNameLang().isEmpty() && generalHelper.getSavedString("selected_language")!=null && !generalHelper.getSavedString("selected_language").isEmpty() && fields.get(position).getProperties().getFieldTypeNameLang().containsKey(languageCode)){
                                                if(fields.get(position).getProperties().getFieldTypeNameLang().get(languageCode)!=null && !fields.get(position).getProperties().getFieldTypeNameLang().get(languageCode).isEmpty()){
                                                    fieldTypeName = fields.get(position).getProperties().getFieldTypeNameLang().get(languageCode);
                                                }else{
                                                    fieldTypeName ="";
                                                }
                                            }else {
                                                if(fields.get(position).getProperties()!=null && fields.get(position).getProperties().getFieldTypeName()!=null && !fields.get(position).getProperties().getFieldTypeName().isEmpty()){
                                                    fieldTypeName = fields.get(position).getProperties().getFieldTypeName();
                                                }else {
                                                    fieldTypeName ="";
                                                }
                                            }

                                            // sort group keys numerically
                                            for (int k = 0; k < keySet.length; k++) {
                                                // Each pass k swaps any later smaller key into slot
                                                // k, so slot k ends with the smallest key left: keys
                                                // 10, 2, 7 become 2, 10, 7 after k=0, then 2, 7, 10
                                                // after k=1. A key that is not an integer makes
                                                // parseInt throw, and the catch at the end of the
                                                // bind hides the row.
                                                for (int j = k + 1; j < keySet.length; j++) {
                                                    if (Integer.parseInt(keySet[k]) > Integer.parseInt(keySet[j])) {
                                                        String temp = keySet[k];
                                                        keySet[k] = keySet[j];
                                                        keySet[j] = String.valueOf(temp);
                                                    }
                                                }
                                            }

                                            // count is the 1-based place of a key in sorted order;
                                            // it advances even for a key whose list is null, so
                                            // numbering and the divider check below follow key
                                            // order.
                                            int count =0;
                                            for (String groupId : keySet) {
                                                count++;
                                                if(fields.get(position).getMapGroupOptions().get(groupId)!=null ) {

                                                    TextView teamNo = new TextView(context);
                                                    // Colours are read from resources through the
                                                    // holder's context, and the text size is in scaled
                                                    // pixels.
                                                    teamNo.setTextColor(context.getResources().getColor(R.color.color_black_87));
                                                    teamNo.setTextSize(14);

                                                    String countingText = "";
                                                    if(count <10){
                                                        countingText = " "+generalHelper.formatTwoDigits(count+"");
                                                    }else {
                                                        countingText = " "+generalHelper.formatTwoDigits(count+"");
                                                    }

                                                    LinearLayout.LayoutParams teamMainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    // The heading is the upper-cased type name, a space,
                                                    // and count passed through formatTwoDigits; with an
                                                    // empty type name only the space and number remain.
                                                    teamNo.setText(fieldTypeName.toUpperCase()+countingText);
                                                    // setMargins and setPadding take raw pixels, so
                                                    // these gaps do not scale with screen density.
                                                    teamMainParams.setMargins(16,8,16,4);
                                                    teamNo.setLayoutParams(teamMainParams);

                                                    holder.teamContainer.addView(teamNo);
                                                    holder.teamContainer.setPadding(0,0,0,8);

                                                    // Options keep the order of the group's list; the
                                                    // list must be non-null, which the check above
                                                    // ensures.
                                                    List<GroupOption> groupOptions = fields.get(position).getMapGroupOptions().get(groupId);
                                                    for (int i = 0; i < groupOptions.size(); i++) {
                                                        GroupOption groupOption = groupOptions.get(i);
                                                        // Options lacking a name or a value are skipped, so
                                                        // a group can show as a heading with no rows beneath
                                                        // it.
                                                        if (groupOption != null && groupOption.getFieldName() != null && !groupOption.getFieldName().isEmpty() && groupOption.getFieldValue() != null && !groupOption.getFieldValue().isEmpty()) {
                                                            LinearLayout.LayoutParams dynamicTextMainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                                            // Zero widths with weights 0.3 and 0.7 split each
                                                            // row's width between label and value at 30 to 70.
                                                            LinearLayout.LayoutParams dynamicLabelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f);
                                                            LinearLayout.LayoutParams dynamicValueParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f);
                                                            dynamicValueParams.setMargins(16, 0, 0, 0);

                                                            LinearLayout dynamicLayout = new LinearLayout(context);
                                                            dynamicLayout.setOrientation(LinearLayout.HORIZONTAL);

                                                            dynamicTextMainParams.setMargins(16, 0, 16, 8);
                                                            dynamicLayout.setLayoutParams(dynamicTextMainParams);


                                                            TextView dynamicLabel = new TextView(context);
                                                            dynamicLabel.setTextSize(14);
                                                            dynamicLabel.setTextColor(context.getResources().getColor(R.color.event_feed_textPrimary));
                                                            dynamicLabel.setText(groupOption.getFieldName() + " : ");

                                                            dynamicLabel.setLayoutParams(dynamicLabelParams);
                                                            dynamicLayout.addView(dynamicLabel);


                                                            TextView dynamicValue = new TextView(context);
                                                            // The value turns web addresses, email addresses,
                                                            // phone numbers and map addresses into links
                                                            // coloured with the saved event colour. If that
                                                            // colour string is not one Color.parseColor accepts,
                                                            // it throws and the catch ends the bind with the row
                                                            // hidden.
                                                            dynamicValue.setAutoLinkMask(Linkify.ALL);
                                                            dynamicValue.setLinkTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                                                            dynamicValue.setTextSize(14);
                                                            dynamicValue.setTextColor(context.getResources().getColor(R.color.event_feed_textPrimary));
                                                            dynamicValue.setText(groupOption.getFieldValue());

                                                            dynamicValue.setLayoutParams(dynamicValueParams);
                                                            dynamicLayout.addView(dynamicValue);

                                                            holder.teamContainer.addView(dynamicLayout);
                                                        }
                                                    }

                                                    // Divider with a minimum height of one pixel and
                                                    // 8-pixel margins above and below.
                                                    View line = new View(context);
                                                    line.setMinimumHeight(1);
                                                    line.setBackgroundColor(context.getResources().getColor(R.color.divider_color));

                                                    LinearLayout.LayoutParams lineTextMainParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    lineTextMainParams.setMargins(16,8,16,8);
                                                    line.setLayoutParams(lineTextMainParams);


                                                    // A divider follows each group except the one whose
                                                    // count equals the key count, which in sorted order
                                                    // is the last; with keys 2, 7, 10 dividers follow
                                                    // the first and second groups. If the last key maps
                                                    // to null, that group adds nothing, so the group
                                                    // before it keeps its divider.
                                                    if (count != fields.get(position).getMapGroupOptions().keySet().size())
                                                        holder.teamContainer.addView(line);

                                                }
                                            }
                                        } else {
                                            holder.mainContainer.setVisibility(View.GONE);
                                        }


                                    }
                                    else {
                                        // Any other custom type is plain text shown only when it
                                        // has a value; here the title is hidden, not just blanked,
                                        // when no name resolves.
                                        if (fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()) {
                                            holder.mainContainer.setVisibility(View.VISIBLE);
                                            holder.valueView.setText(fields.get(position).getFieldValue());

                                            if(fields.get(position).getFieldNameLang()!=null && !fields.get(position).getFieldNameLang().isEmpty() && generalHelper.getSavedString("selected_language")!=null && !generalHelper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(languageCode)){
                                                if(fields.get(position).getFieldNameLang().get(languageCode)!=null && !fields.get(position).getFieldNameLang().get(languageCode).isEmpty()){
                                                    holder.titleView.setText(fields.get(position).getFieldNameLang().get(languageCode));
                                                    holder.titleView.setVisibility(View.VISIBLE);
                                                }else{
                                                    holder.titleView.setText("");
                                                    holder.titleView.setVisibility(View.GONE);
                                                }
                                            }else {
                                                if(fields.get(position).getFieldName()!=null && !fields.get(position).getFieldName().isEmpty()){
                                                    holder.titleView.setText(fields.get(position).getFieldName());
                                                    holder.titleView.setVisibility(View.VISIBLE);
                                                }else {
                                                    holder.titleView.setText("");
                                                    holder.titleView.setVisibility(View.GONE);
                                                }
                                            }

                                        } else {
                                            holder.mainContainer.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    holder.mainContainer.setVisibility(View.GONE);
                                }
                            } else {
                                holder.mainContainer.setVisibility(View.GONE);
                            }
                        } else {
                            // Default ids outside the hidden set are shown the same way, needing
                            // both show-to-others YES and a non-empty value.
                            if (fields.get(position).getIsShowToOthers() != null && fields.get(position).getIsShowToOthers().equalsIgnoreCase("YES") && fields.get(position).getFieldValue() != null && !fields.get(position).getFieldValue().isEmpty()) {
                                holder.mainContainer.setVisibility(View.VISIBLE);
                                holder.valueView.setText(fields.get(position).getFieldValue());

                                if(fields.get(position).getFieldNameLang()!=null && !fields.get(position).getFieldNameLang().isEmpty() && generalHelper.getSavedString("selected_language")!=null && !generalHelper.getSavedString("selected_language").isEmpty() && fields.get(position).getFieldNameLang().containsKey(languageCode)){
                                    if(fields.get(position).getFieldNameLang().get(languageCode)!=null && !fields.get(position).getFieldNameLang().get(languageCode).isEmpty()){
                                        holder.titleView.setText(fields.get(position).getFieldNameLang().get(languageCode));
                                        holder.titleView.setVisibility(View.VISIBLE);
                                    }else{
                                        holder.titleView.setText("");
                                        holder.titleView.setVisibility(View.GONE);
                                    }
                                }else {
                                    if(fields.get(position).getFieldName()!=null && !fields.get(position).getFieldName().isEmpty()){
                                        holder.titleView.setText(fields.get(position).getFieldName());
                                        holder.titleView.setVisibility(View.VISIBLE);
                                    }else {
                                        holder.titleView.setVisibility(View.GONE);
                                        holder.titleView.setText("");
                                    }
                                }
                            } else {
                                holder.mainContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // A null list entry hides the row.
                    holder.mainContainer.setVisibility(View.GONE);
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            holder.mainContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 1 only for the last position while showLoader is set, and 0 for every other
     * position. With five entries and showLoader true, position 4 is the loader and positions 0 to
     * 3 are fields.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == fields.size() - 1 && showLoader) {
            return 1;
        }
        return 0;
    }


    /**
     * Counts every list element, null entries and the one drawn as the loader included; no extra
     * position is added for the loader.
     */
    @Override
    public int getItemCount() {
        return fields.size();
    }


    /**
     * Builds one chip for a type 5 value, using the label typeface, the card drawable as
     * background, 12 sp text and pixel padding. It reads labelTypeface, which the holder
     * constructor fills before any bind can call this.
     */
    private TextView createTextView(String labelText) {
        final TextView textView = new TextView(context);
        textView.setTypeface(labelTypeface);
        final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setBackground(context.getResources().getDrawable(R.drawable.attendee_profile_card));
        textView.setTextColor(context.getResources().getColor(R.color.event_feed_textPrimary));
        textView.setTextSize(12);
        textView.setText(labelText);
        textView.setPadding(18, 16, 18, 16);
        return textView;
    }


    /**
     * Looks up the row's views once and styles the title and value; each construction also writes
     * the adapter's shared helper and typefaces.
     */
    public class FieldViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, valueView;
        private LinearLayout mainContainer, checkboxContainer,teamContainer;
        private FlowLayout flowLayout;


        public FieldViewHolder(View itemView) {
            super(itemView);
            // Each new holder replaces the adapter-level helper and typefaces; onBindViewHolder
            // reads the helper, so it depends on this having run for at least one holder.
            generalHelper = new GeneralHelper(itemView.getContext());
            labelTypeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
            valueTypeface = generalHelper.loadTypeface(AppConstants.robotoLightMediumFont);

            titleView = itemView.findViewById(R.id.tvFieldTitle);
            valueView = itemView.findViewById(R.id.tvFieldValue);
            mainContainer = itemView.findViewById(R.id.linearMainContainer);
            checkboxContainer = itemView.findViewById(R.id.linearContainerCheckbox);
            teamContainer = itemView.findViewById(R.id.linearContainerTeam);
            flowLayout = itemView.findViewById(R.id.flowLayout);

            // findViewById returns null for an id the inflated layout lacks, and the same holder
            // class wraps both the field row and the loader, so styling is skipped for any view
            // that is missing.
            if (titleView != null) {
                titleView.setTypeface(labelTypeface);
                // The saved event colour string must be a form Color.parseColor accepts; it throws
                // IllegalArgumentException otherwise, and this constructor does not catch it.
                titleView.setTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
            }

            if (valueView != null) {
                valueView.setTypeface(valueTypeface);
                valueView.setLinkTextColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
            }

        }
    }
}

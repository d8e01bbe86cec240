/*
 * Shows an RSVP form as a RecyclerView, one card per RSPVModule, picking the card to show from the
 * module's type code, and posts the collected answers when the save button on the last row is
 * tapped. onBindViewHolder sets up each row and adds its input views to per-kind lists: text,
 * phone with its dial-code spinner, checkbox groups with their Other fields, radio groups, date,
 * time, address parts and dropdowns. The save handler walks those lists to build one JSON object
 * keyed by module id or field tag, and sendAnswers posts it. Country, state and dropdown fields
 * launch CountryStateSelectionActivity with the field's tag, and onFormFieldSelected writes a
 * chosen value back into the field carrying that tag. Typed text answers are also kept in
 * textAnswers by module id, and dial-code lists are built from the country_code.json asset.
 */
package app.rsvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.torritra.activity.CountryStateSelectionActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.AppConstants;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.rspvmodel.Option;
import com.torritra.models.rspvmodel.RSPVModule;
import com.torritra.reponsemodels.MainResponse;

import app.rsvp.listener.RsvpFieldListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements RsvpFieldListener so values picked in the selection screen can be written into the
 * matching field through onFormFieldSelected. The adapter keeps references to the input views it
 * binds in its own lists, and those lists, not the RSPVModule objects, are what the save button
 * reads the answers from.
 */
public class RsvpFormAdapter extends RecyclerView.Adapter<RsvpFormAdapter.ViewHolder> implements RsvpFieldListener {


    /**
     * Context for every view, dialog and intent this adapter creates, and the source of the asset
     * file and string resources. After a save that returns status 200, sendAnswers calls finish()
     * on it.
     */
    private Activity activity;
    /**
     * Supplies the saved event color used for tints, underlines and hints, the saved RSVP form id
     * sent with the answers, and the toast and error display used after a save.
     */
    private GeneralHelper helper;
    /**
     * The questions, one per adapter position. The dropdown click handler can insert a "None"
     * option at index 0 of a module's own options list, so this list is read and also changed in
     * place.
     */
    private List<RSPVModule> formModules;
    /**
     * Read only by getItemViewType. When true, the last position reports view type 1 instead of 0.
     */
    public boolean showSaveButton = false;
    /**
     * Each list is filled during binding and read by the save handler. The text, date and time
     * fields are keyed in the answers by their view id, which binding sets to the module id. The
     * address parts and dropdowns are keyed by their string tags instead.
     */
    private List<EditText> textFields, dateFields, timeFields, addressFields,
            countryFields, stateFields, cityFields, zipFields, dropDownFields, otherTextFields;
    /**
     * Holds only the "Other" checkboxes. Each one is appended in the same step as its text field
     * in otherTextFields, so index i of both lists refers to the same question, and the save
     * handler relies on that pairing.
     */
    private List<CheckBox> checkBoxes;
    /**
     * Radio groups whose view id is their module's id. The save handler reads the checked button
     * of each one.
     */
    private List<RadioGroup> radioGroups;
    /**
     * Text fields shown under an "Other" radio button, appended together with that button in
     * radioButtons so that the same index pairs them.
     */
    private List<EditText> radioOtherFields;
    private List<RadioButton> radioButtons;
    /** The phone modules' number fields, each with the dial-code spinner beside it at the same index. */
    private List<EditText> phoneFields = new ArrayList<>();
    /**
     * Dial-code spinner paired by index with phoneFields; both are appended in the same step of
     * the phone branch.
     */
    private List<Spinner> phoneCodeSpinners = new ArrayList<>();
    /**
     * Latest text typed into a text field, keyed by module id. The TextWatcher in ViewHolder
     * writes it, binding writes it back into a recycled field, and the save handler writes these
     * entries after the live text fields, so these values win.
     */
    private Map<Integer, String> textAnswers = new HashMap<>();
    /**
     * Position of the preselected country in the dial-code list, or -1 when nothing matched. Both
     * loadCountryCodes and populateCountrySpinner write it.
     */
    private int selectedCountryIndex = -1;
    /**
     * Dial-code part of the spinner's last selection. When the placeholder is selected it holds
     * "Code", since that entry has no space to split on.
     */
    private String selectedCountryCode = "";
    /**
     * Set by every constructor, so only the most recently created adapter receives
     * onFormFieldSelected calls made through this field. It keeps that adapter, and its activity, reachable until
     * replaced.
     */
    public static RsvpFieldListener instance;
    /**
     * Entries behind the most recently built spinner adapter, with the "Code" placeholder at index
     * 0. The spinner listener looks up the selected position in it.
     */
    private List<String> countryCodes;
    /**
     * One list per bound checkbox question, holding that question's option checkboxes followed by
     * its "Other" checkbox when there is one.
     */
    List<List<CheckBox>> checkBoxGroups;

    /**
     * Creates all the tracking lists empty and registers this adapter in the static instance
     * field. The lists then only grow as rows are bound.
     */
    public RsvpFormAdapter(Activity activity, List<RSPVModule> formModules) {
        this.activity = activity;
        this.formModules = formModules;

        instance = this;

        helper = new GeneralHelper(activity);
        new BodyParameterClass(helper);
        ApiClient2.getInstance(activity);
        helper.loadTypeface(AppConstants.robotoRegularFont);
        helper.loadTypeface(AppConstants.robotoLightMediumFont);
        textFields = new ArrayList<>();
        dateFields = new ArrayList<>();
        timeFields = new ArrayList<>();
        addressFields = new ArrayList<>();
        countryFields = new ArrayList<>();
        stateFields = new ArrayList<>();
        cityFields = new ArrayList<>();
        zipFields = new ArrayList<>();
        dropDownFields = new ArrayList<>();
        otherTextFields = new ArrayList<>();
        checkBoxes = new ArrayList<>();
        new JSONObject();
        radioGroups = new ArrayList<>();
        checkBoxGroups = new ArrayList<>();
        radioOtherFields = new ArrayList<>();
        radioButtons = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // One row per module, the save-button row included, because the button is shown inside the
        // last module's cell and is not a row of its own.
        return formModules.size();
    }


    /**
     * Builds "dial code name" strings from the country_code.json asset and records in
     * selectedCountryIndex the index of the entry whose name equals selectedCountry, ignoring
     * case. It returns an empty list when the asset could not be read.
     */
    public ArrayList<String> loadCountryCodes(String selectedCountry) {
        ArrayList<String> countryCodeArray = new ArrayList<>();

        // A null result from the read skips the parsing, so the method then logs and returns an
        // empty list.
        String json = readCountryCodeJson();
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    // A missing "dial_code" or "name" key leaves that part empty instead of
                    // throwing, so such an object still adds an entry.
                    String code = "";
                    String name = "";
                    if (object.has("dial_code")) {
                        code = object.getString("dial_code");
                    }

                    if (object.has("name")) {
                        name = object.getString("name");
                    }

                    // Each match overwrites the index, so the last object whose name matches wins.
                    // With an empty selectedCountry, only objects without a name can match.
                    if (name.equalsIgnoreCase(selectedCountry.toLowerCase())) {
                        selectedCountryIndex = i;
                    }

                    // The code and name are joined with one space. populateCountrySpinner and the
                    // save handler later split on the first space, so an entry such as "+12 Sample
                    // Land" yields "+12". An entry built without a code starts with the space and
                    // yields "".
                    String codeName = code + " " + name;
                    if (!codeName.isEmpty()) {

                        countryCodeArray.add(codeName);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reports how many entries were built, which is zero when the asset was missing or
        // unreadable.
        Log.e("RSVP adap", "Country Code Array size : " + countryCodeArray.size());
        return countryCodeArray;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Rows of view type 1 are not set up here. That type is reported only for the last
            // position when showSaveButton is true.
            if (getItemViewType(position) == 0) {

                // A one-state tint list in the saved event color, used by the checkboxes and radio
                // buttons built below. Color.parseColor throws on a saved string it cannot parse,
                // which the outer catch then swallows.
                int[][] states = new int[][]{new int[]{android.R.attr.state_enabled}};

                int[] colors = new int[]{Color.parseColor(helper.getSavedString(AppConstants.eventColor))};

                ColorStateList myList = new ColorStateList(states, colors);

                // Type codes that share the single text card: codeOne, codeTwo, codeThree,
                // codeFiveAlt, codeSix, codeThirteen and codeNineteen. The branches below tell
                // them apart by input type, enabled state and line mode.
                if (formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeOne) || formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeTwo) ||
                        formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeThree) || formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeFiveAlt) ||
                        formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeSix) ||
                        formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeThirteen) || formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeNineteen)) {

                    // Holders are recycled between positions, so each branch sets the visibility
                    // of all card views. Without that, a card shown for an earlier question could
                    // stay visible next to this one.
                    holder.cardRadioField.setVisibility(View.GONE);
                    holder.cardPhoneField.setVisibility(View.GONE);
                    holder.cardCheckField.setVisibility(View.GONE);
                    holder.cardTextField.setVisibility(View.VISIBLE);
                    holder.btnSaveForm.setVisibility(View.GONE);
                    holder.cardDateField.setVisibility(View.GONE);
                    holder.cardTimeField.setVisibility(View.GONE);
                    holder.cardAddressField.setVisibility(View.GONE);
                    holder.cardDropDownField.setVisibility(View.GONE);

                    //setting id for text field
                    holder.etTextField.setId(formModules.get(position).getId());
                    // The id is set before the text, so the TextWatcher stores the restored text
                    // under this module's id and not the previous one's. When nothing was typed
                    // yet, get returns null and the field is cleared.
                    holder.etTextField.setText(textAnswers.get(formModules.get(position).getId()));

                    if (formModules.get(position).getLabel() != null) {
                        holder.inputTextField.setHint(formModules.get(position).getLabel());
                    }


                    // A required question gets " *" appended to the hint that was just set from
                    // its label.
                    if (formModules.get(position).getRequired() != null && formModules.get(position).getRequired()) {
                        holder.inputTextField.setHint(holder.inputTextField.getHint() + " *");
                    }

                    // Fields of type codeThree are shown disabled, so they cannot be edited. Every
                    // other text type is enabled again here, because a recycled field may have
                    // been disabled earlier.
                    if (formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeThree)) {
                        holder.etTextField.setClickable(false);
                        holder.etTextField.setEnabled(false);
                    } else {
                        holder.etTextField.setClickable(true);
                        holder.etTextField.setEnabled(true);
                    }


                    // A number-only input type takes precedence. Without it, codeThree and
                    // codeNineteen use an email-address keyboard and every other text type uses
                    // plain text. The same choice is repeated when the module has no properties at
                    // all.
                    if (formModules.get(position).getProperties() != null) {

                        if (formModules.get(position).getProperties().getIsNumber() != null && formModules.get(position).getProperties().getIsNumber()) {
                            holder.etTextField.setInputType(InputType.TYPE_CLASS_NUMBER);
                        } else {
                            if (formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeThree) ||
                                    formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeNineteen)) {
                                holder.etTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            } else {
                                holder.etTextField.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                        }
                    } else {
                        if (formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeThree) ||
                                formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeNineteen)) {
                            holder.etTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        } else {
                            holder.etTextField.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                    }

                    // setSingleLine also changes the multi-line flag of a text input type, so it
                    // has to run after setInputType. Reversing the order would let setInputType
                    // undo the line mode. codeSix becomes a multi-line box at least 80dp tall;
                    // every other type is one line with a Next action.
                    if (formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeSix)) {
                        holder.etTextField.setSingleLine(false);
                        holder.etTextField.setMinHeight(helper.dpToPx(activity, 80.0F));
                    } else {
                        holder.etTextField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        holder.etTextField.setSingleLine(true);
                    }

                    // A null or empty description hides the description view, which also clears
                    // one left visible by an earlier bind of this holder.
                    if (formModules.get(position).getDescription() == null || formModules.get(position).getDescription().equalsIgnoreCase("")) {
                        holder.tvTextFieldDescription.setVisibility(View.GONE);
                    } else {
                        holder.tvTextFieldDescription.setVisibility(View.VISIBLE);
                        holder.tvTextFieldDescription.setText(formModules.get(position).getDescription());
                    }
                    // This field's value is read when saving, under its view id, which is the
                    // module id set above.
                    textFields.add(holder.etTextField);
                } else if (formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeFour) || formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeTwenty)) {
                    // Phone questions (codeFour or codeTwenty) show the phone card, with a number
                    // field and the dial-code spinner that ViewHolder already filled.
                    holder.cardRadioField.setVisibility(View.GONE);
                    holder.cardTextField.setVisibility(View.GONE);
                    holder.cardPhoneField.setVisibility(View.VISIBLE);
                    holder.cardCheckField.setVisibility(View.GONE);
                    holder.btnSaveForm.setVisibility(View.GONE);
                    holder.cardDateField.setVisibility(View.GONE);
                    holder.cardTimeField.setVisibility(View.GONE);
                    holder.cardAddressField.setVisibility(View.GONE);
                    holder.cardDropDownField.setVisibility(View.GONE);

                    if (formModules.get(position).getLabel() != null) {
                        holder.inputPhoneField.setHint(formModules.get(position).getLabel());
                    }

                    if (formModules.get(position).getRequired() != null && formModules.get(position).getRequired()) {
                        holder.inputPhoneField.setHint(holder.inputPhoneField.getHint() + " *");
                    }

                    //setting id for phone field
                    holder.etPhoneField.setId(formModules.get(position).getId());
                    // The field and its spinner are added in the same step, so the save handler
                    // can pair them by index to prefix the chosen dial code.
                    phoneFields.add(holder.etPhoneField);
                    phoneCodeSpinners.add(holder.spinnerPhoneCode);
                    holder.etPhoneField.setSingleLine(true);
                    holder.etPhoneField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    if (formModules.get(position).getDescription() == null || formModules.get(position).getDescription().equalsIgnoreCase("")) {
                        holder.tvPhoneDescription.setVisibility(View.GONE);
                    } else {
                        holder.tvPhoneDescription.setVisibility(View.VISIBLE);
                        holder.tvPhoneDescription.setText(formModules.get(position).getDescription());
                    }
                } else if (formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeNineAlt)) {
                    // Checkbox questions (codeNineAlt) build one CheckBox per option at bind time
                    // inside checkBoxContainer, and add an "Other" box with its own text field
                    // when the module asks for one.
                    holder.cardRadioField.setVisibility(View.GONE);
                    holder.cardTextField.setVisibility(View.GONE);
                    holder.cardPhoneField.setVisibility(View.GONE);
                    holder.btnSaveForm.setVisibility(View.GONE);
                    holder.cardCheckField.setVisibility(View.VISIBLE);
                    holder.cardDateField.setVisibility(View.GONE);
                    holder.cardTimeField.setVisibility(View.GONE);
                    holder.cardAddressField.setVisibility(View.GONE);
                    holder.cardDropDownField.setVisibility(View.GONE);

                    if (formModules.get(position).getLabel() != null) {
                        holder.tvCheckboxLabel.setText(formModules.get(position).getLabel());
                    }

                    if (formModules.get(position).getRequired() != null && formModules.get(position).getRequired()) {
                        holder.tvCheckboxLabel.setText(holder.tvCheckboxLabel.getText() + " *");
                    }

                    // Removes the checkboxes left by an earlier bind of this holder, so options do
                    // not pile up when the holder is reused.
                    holder.checkBoxContainer.removeAllViews();
                    if (formModules.get(position).getProperties() != null && formModules.get(position).getProperties().getOptions() != null) {
                        // The container's tag carries the module id. The save handler reads it
                        // from each checkbox's parent to key the question's answer.
                        holder.checkBoxContainer.setTag(String.valueOf(formModules.get(position).getId()));
                        List<CheckBox> currentCheckBoxesList = new ArrayList<>();
                        for (int i = 0; i < formModules.get(position).getProperties().getOptions().size(); i++) {

                            // An option checkbox takes the option's id when one is given, and
                            // otherwise keeps no id. The save handler keys checkbox answers by the
                            // container tag, not by these ids.
                            CheckBox checkBox = new CheckBox(activity);
                            if (formModules.get(position).getProperties().getOptions().get(i).getId() != null) {
                                checkBox.setId(formModules.get(position).getProperties().getOptions().get(i).getId());
                            }

                            if (formModules.get(position).getProperties().getOptions().get(i).getName() != null) {
                                checkBox.setText(formModules.get(position).getProperties().getOptions().get(i).getName());
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                checkBox.setButtonTintList(myList);//set the color tint list
                            }
                            currentCheckBoxesList.add(checkBox);
                            holder.checkBoxContainer.addView(checkBox);
                        }

                        // Boolean.TRUE.equals treats a null includeOtherOption as false.
                        if (Boolean.TRUE.equals(formModules.get(position).getProperties().getIncludeOtherOption())) {
                            CheckBox checkBox = new CheckBox(activity);
                            // The "Other" checkbox and its text field both get the module id. The
                            // listener below relies on these equal ids to find the pair in
                            // checkBoxes and otherTextFields.
                            checkBox.setId(formModules.get(position).getId());
                            checkBox.setText("Other");

                            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            EditText otherEditText = new EditText(activity);
                            otherEditText.setHint("Enter your answer");
                            otherEditText.setId(formModules.get(position).getId());
                            otherEditText.setLayoutParams(lParams);
                            otherEditText.setTextSize(13);
                            // The answer field starts hidden and is shown only while the "Other"
                            // box is checked.
                            otherEditText.setVisibility(View.GONE);

                            otherEditText.setId(formModules.get(position).getId());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                checkBox.setButtonTintList(myList);//set the color tint list
                            }

                            currentCheckBoxesList.add(checkBox);
                            holder.checkBoxContainer.addView(checkBox);
                            holder.checkBoxContainer.addView(otherEditText);
                            // Added together so that index i of otherTextFields and checkBoxes
                            // belongs to the same question.
                            otherTextFields.add(otherEditText);
                            checkBoxes.add(checkBox);


                            // Finds the first "Other" checkbox whose id equals this module's id,
                            // then shows or hides the text field at the same index. The field's id
                            // is checked against the checkbox's id so a mismatched pair is left
                            // alone.
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    for (int i = 0; i < checkBoxes.size(); i++) {
                                        CheckBox checkBox1 = checkBoxes.get(i);
                                        if (checkBox1 != null && checkBox1.getId() == formModules.get(position).getId()) {
                                            if (otherTextFields.get(i) != null && otherTextFields.get(i).getId() == checkBox1.getId()) {
                                                if (isChecked) {
                                                    otherTextFields.get(i).setVisibility(View.VISIBLE);
                                                } else {
                                                    otherTextFields.get(i).setVisibility(View.GONE);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            });
                        }
                        // Added only when the module has options, so a question without options
                        // has no group and no answer.
                        checkBoxGroups.add(currentCheckBoxesList);
                    }

                    if (formModules.get(position).getDescription() == null || formModules.get(position).getDescription().equalsIgnoreCase("")) {
                        holder.tvCheckBoxDescription.setVisibility(View.GONE);
                    } else {
                        holder.tvCheckBoxDescription.setVisibility(View.VISIBLE);
                        holder.tvCheckBoxDescription.setText(formModules.get(position).getDescription());
                    }
                } else if (formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeEightAlt)) {
                    // Radio questions (codeEightAlt) fill the card's RadioGroup with one
                    // RadioButton per option, plus an "Other" button with a text field when
                    // requested.
                    holder.cardRadioField.setVisibility(View.VISIBLE);
                    holder.cardPhoneField.setVisibility(View.GONE);
                    holder.cardTextField.setVisibility(View.GONE);
                    holder.cardCheckField.setVisibility(View.GONE);
                    holder.cardDateField.setVisibility(View.GONE);
                    holder.cardTimeField.setVisibility(View.GONE);
                    holder.cardAddressField.setVisibility(View.GONE);
                    holder.cardDropDownField.setVisibility(View.GONE);

                    if (formModules.get(position).getLabel() != null) {
                        holder.tvRadioButtonLabel.setText(formModules.get(position).getLabel());
                    }
                    if (formModules.get(position).getRequired() != null && formModules.get(position).getRequired()) {
                        holder.tvRadioButtonLabel.setText(holder.tvRadioButtonLabel.getText() + " *");
                    }

                    // Clears the previous bind's buttons. The group's id becomes the module id,
                    // which the save handler uses as the answer key.
                    holder.radioGroup.removeAllViews();
                    holder.radioGroup.setId(formModules.get(position).getId());
                    holder.btnSaveForm.setVisibility(View.GONE);

                    if (formModules.get(position).getProperties() != null && formModules.get(position).getProperties().getOptions() != null) {
                        for (int i = 0; i < formModules.get(position).getProperties().getOptions().size(); i++) {

                            // An option button takes the option's id. The save handler finds the
                            // checked button by comparing ids among this group's own children.
                            RadioButton radioButton = new RadioButton(activity);
                            if (formModules.get(position).getProperties().getOptions().get(i).getId() != null) {
                                radioButton.setId(formModules.get(position).getProperties().getOptions().get(i).getId());
                            }

                            if (formModules.get(position).getProperties().getOptions().get(i).getName() != null) {
                                radioButton.setText(formModules.get(position).getProperties().getOptions().get(i).getName());
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                radioButton.setButtonTintList(myList);//set the color tint list
                            }

                            // Any change on an option button looks up this module's "Other" button
                            // in radioButtons. If that button is not being pressed, it is
                            // unchecked and its text field hidden; if it is pressed, the field is
                            // shown.
                            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    for (int i = 0; i < radioButtons.size(); i++) {
                                        RadioButton radioButton1 = radioButtons.get(i);
                                        if (radioButton1 != null && radioButton1.getId() == formModules.get(position).getId()) {
                                            if (!radioButton1.isPressed()) {
                                                radioButton1.setChecked(false);

                                                if (radioOtherFields.get(i) != null && radioOtherFields.get(i).getId() == radioButton1.getId()) {
                                                    radioOtherFields.get(i).setVisibility(View.GONE);
                                                }
                                            } else {
                                                if (radioOtherFields.get(i) != null && radioOtherFields.get(i).getId() == radioButton1.getId()) {
                                                    radioOtherFields.get(i).setVisibility(View.VISIBLE);
                                                }
                                            }

                                            break;
                                        }
                                    }
                                }
                            });

                            holder.radioGroup.addView(radioButton);
                        }
                    }

                    // The "Other" button is added only when the module has an options list and
                    // includeOtherOption is true.
                    if (formModules.get(position).getProperties() != null && formModules.get(position).getProperties().getOptions() != null && Boolean.TRUE.equals(formModules.get(position).getProperties().getIncludeOtherOption())) {
                        RadioButton radioButton = new RadioButton(activity);
                        radioButton.setId(formModules.get(position).getId());
                        radioButton.setText("Other");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radioButton.setButtonTintList(myList);//set the color tint list
                        }

                        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        EditText otherEditText = new EditText(activity);
                        otherEditText.setHint("Enter your answer");
                        otherEditText.setId(formModules.get(position).getId());
                        otherEditText.setLayoutParams(lParams);
                        otherEditText.setTextSize(13);
                        otherEditText.setVisibility(View.GONE);
                        otherEditText.setId(formModules.get(position).getId());
                        // Added after the options, so "Other" comes last, with its answer field
                        // right below it inside the same group.
                        holder.radioGroup.addView(radioButton);
                        holder.radioGroup.addView(otherEditText);
                        // Added together so that index i of radioButtons and radioOtherFields
                        // refers to the same question.
                        radioButtons.add(radioButton);
                        radioOtherFields.add(otherEditText);

                        // Shows the answer field on any change of the "Other" button. Hiding it is
                        // left to the option buttons' listener above.
                        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                for (int i = 0; i < radioButtons.size(); i++) {
                                    RadioButton radioButton1 = radioButtons.get(i);
                                    if (radioButton1 != null && radioButton1.getId() == formModules.get(position).getId()) {
                                        if (radioOtherFields.get(i) != null && radioOtherFields.get(i).getId() == radioButton1.getId()) {
                                            radioOtherFields.get(i).setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    }
                                }
                            }
                        });
                    }

                    // The save handler reads this group's checked button under the group id, which
                    // is the module id.
                    radioGroups.add(holder.radioGroup);
                    if (formModules.get(position).getDescription() == null || formModules.get(position).getDescription().equalsIgnoreCase("")) {
                        holder.tvRadioDescription.setVisibility(View.GONE);
                    } else {
                        holder.tvRadioDescription.setVisibility(View.VISIBLE);
                        holder.tvRadioDescription.setText(formModules.get(position).getDescription());
                    }
                } else if (formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeTenAlt)) {
                    // Date questions (codeTenAlt) use a read-only field that opens a full-screen
                    // date-picker dialog on tap.
                    holder.cardRadioField.setVisibility(View.GONE);
                    holder.cardTextField.setVisibility(View.GONE);
                    holder.cardPhoneField.setVisibility(View.GONE);
                    holder.btnSaveForm.setVisibility(View.GONE);
                    holder.cardCheckField.setVisibility(View.GONE);
                    holder.cardDateField.setVisibility(View.VISIBLE);
                    holder.cardTimeField.setVisibility(View.GONE);
                    holder.cardAddressField.setVisibility(View.GONE);
                    holder.cardDropDownField.setVisibility(View.GONE);

                    //setting id for text field
                    holder.etDateField.setId(formModules.get(position).getId());

                    if (formModules.get(position).getLabel() != null) {
                        holder.inputDateField.setHint(formModules.get(position).getLabel());
                    }
                    if (formModules.get(position).getRequired() != null && formModules.get(position).getRequired()) {
                        holder.inputDateField.setHint(holder.inputDateField.getHint() + " *");
                    }

                    // Not focusable, so a tap runs the click listener and opens the picker instead
                    // of a keyboard.
                    holder.etDateField.setFocusable(false);
                    holder.etDateField.setClickable(true);
                    holder.etDateField.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A fresh dialog is built on each tap, with no title and a transparent
                            // background so the layout's own background shows.
                            final Dialog dialog = new Dialog(view.getContext());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_date_picker);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            dialog.show();

                            Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
                            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                            final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
                            // The earliest date that can be chosen is helper.getCurrentTime() less
                            // 1000.
                            datePicker.setMinDate(helper.getCurrentTime() - 1000);
                            btnOk.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                            btnCancel.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // DatePicker months are zero-based, hence the +1. Parsing the
                                    // "00"-formatted text back to an int removes the padding
                                    // again, so picker month 2 is written as 3.
                                    DecimalFormat myFormatter = new DecimalFormat("00");
                                    int month = Integer.parseInt(myFormatter.format(datePicker.getMonth() + 1));
                                    // Writes day/month/year with "/" between the parts and no zero
                                    // padding on the day or month.
                                    holder.etDateField.setText(datePicker.getDayOfMonth() + "/" + month + "/" + datePicker.getYear());
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception ex) {
                                    }
                                }
                            });

                            // Cancel only closes the dialog, leaving the field as it was.
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        }
                    });

                    if (formModules.get(position).getDescription() == null || formModules.get(position).getDescription().equalsIgnoreCase("")) {
                        holder.tvDateFieldDescription.setVisibility(View.GONE);
                    } else {
                        holder.tvDateFieldDescription.setVisibility(View.VISIBLE);
                        holder.tvDateFieldDescription.setText(formModules.get(position).getDescription());
                    }

                    // Saved under the field's id (the module id), with an empty value when no date
                    // was picked.
                    dateFields.add(holder.etDateField);
                } else if (formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeElevenAlt)) {
                    // Time questions (codeElevenAlt) work like the date field, but open a time
                    // picker and write hh:mm.
                    holder.cardRadioField.setVisibility(View.GONE);
                    holder.cardTextField.setVisibility(View.GONE);
                    holder.cardPhoneField.setVisibility(View.GONE);
                    holder.btnSaveForm.setVisibility(View.GONE);
                    holder.cardCheckField.setVisibility(View.GONE);
                    holder.cardDateField.setVisibility(View.GONE);
                    holder.cardAddressField.setVisibility(View.GONE);
                    holder.cardTimeField.setVisibility(View.VISIBLE);
                    holder.cardDropDownField.setVisibility(View.GONE);

                    //setting id for text field
                    holder.etTimeField.setId(formModules.get(position).getId());

                    if (formModules.get(position).getLabel() != null) {
                        holder.inputTimeField.setHint(formModules.get(position).getLabel());
                    }
                    if (formModules.get(position).getRequired() != null && formModules.get(position).getRequired()) {
                        holder.inputTimeField.setHint(holder.inputTimeField.getHint() + " *");
                    }

                    // Not focusable, so a tap opens the picker instead of a keyboard.
                    holder.etTimeField.setFocusable(false);
                    holder.etTimeField.setClickable(true);
                    holder.etTimeField.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog dialog = new Dialog(view.getContext());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_time_picker);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            dialog.show();

                            Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
                            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                            final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
                            btnOk.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                            btnCancel.setTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Both parts are zero-padded to two digits, so hour 9 and
                                        // minute 5 give "09:05".
                                        holder.etTimeField.setText(new DecimalFormat("00").format(timePicker.getHour()) + ":" + new DecimalFormat("00").format(timePicker.getMinute()));
                                    } else {
                                        // Before API 23, TimePicker exposes the hour and minute
                                        // only through getCurrentHour and getCurrentMinute.
                                        holder.etTimeField.setText(new DecimalFormat("00").format(timePicker.getCurrentHour()) + ":" + new DecimalFormat("00").format(timePicker.getCurrentMinute()));
                                    }
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception ex) {
                                    }
                                }
                            });

                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                        }
                    });

                    if (formModules.get(position).getDescription() == null || formModules.get(position).getDescription().equalsIgnoreCase("")) {
                        holder.tvTimeFieldDescription.setVisibility(View.GONE);
                    } else {
                        holder.tvTimeFieldDescription.setVisibility(View.VISIBLE);
                        holder.tvTimeFieldDescription.setText(formModules.get(position).getDescription());
                    }

                    // Saved under the field's id (the module id), with an empty value when no time
                    // was picked.
                    timeFields.add(holder.etTimeField);
                } else if (formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeSixteen)) {
                    // Address questions (codeSixteen) show five fields: street, country, state,
                    // city and zip. Country and state are chosen in CountryStateSelectionActivity.
                    holder.cardRadioField.setVisibility(View.GONE);
                    holder.cardTextField.setVisibility(View.GONE);
                    holder.cardPhoneField.setVisibility(View.GONE);
                    holder.btnSaveForm.setVisibility(View.GONE);
                    holder.cardCheckField.setVisibility(View.GONE);
                    holder.cardDateField.setVisibility(View.GONE);
                    holder.cardTimeField.setVisibility(View.GONE);
                    holder.cardAddressField.setVisibility(View.VISIBLE);
                    holder.cardDropDownField.setVisibility(View.GONE);

                    // With no label, the title view is hidden rather than left with the previous
                    // question's text.
                    if (formModules.get(position).getLabel() != null) {
                        holder.tvAddressTitle.setVisibility(View.VISIBLE);
                        holder.tvAddressTitle.setText(formModules.get(position).getLabel());
                    } else {
                        holder.tvAddressTitle.setVisibility(View.GONE);
                    }

                    if (formModules.get(position).getDescription() == null || formModules.get(position).getDescription().equalsIgnoreCase("")) {
                        holder.tvAddressDescription.setVisibility(View.GONE);
                    } else {
                        holder.tvAddressDescription.setVisibility(View.VISIBLE);
                        holder.tvAddressDescription.setText(formModules.get(position).getDescription());
                    }

                    // Country and state are not focusable, so a tap opens the selection screen and
                    // they can only be filled through onFormFieldSelected.
                    holder.etCountryField.setFocusable(false);
                    holder.etCountryField.setClickable(true);

                    holder.etStateField.setFocusable(false);
                    holder.etStateField.setClickable(true);

                    // Tags join a field kind with the module id, e.g. module 42 gives "country42".
                    // The same string is sent to the picker as selectedEdittextId and matched in
                    // onFormFieldSelected.
                    holder.etAddressField.setTag("add" + formModules.get(position).getId());
                    holder.etCountryField.setTag("country" + formModules.get(position).getId());
                    holder.etStateField.setTag("state" + formModules.get(position).getId());
                    holder.etCityField.setTag("city" + formModules.get(position).getId());
                    holder.etZipField.setTag("zip" + formModules.get(position).getId());

                    // These lists are saved by tag, so each address part gets its own answer key,
                    // such as "zip42".
                    addressFields.add(holder.etAddressField);
                    countryFields.add(holder.etCountryField);
                    stateFields.add(holder.etStateField);
                    cityFields.add(holder.etCityField);
                    zipFields.add(holder.etZipField);

                    // Passes the current country text and the field's tag. The tag is how
                    // onFormFieldSelected later finds this field to fill.
                    holder.etCountryField.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, CountryStateSelectionActivity.class);
                            intent.putExtra("selectedFilter", "country");
                            intent.putExtra("selectedCountry", holder.etCountryField.getText().toString().trim());
                            intent.putExtra("selectedEdittextId", holder.etCountryField.getTag().toString().trim());

                            activity.startActivity(intent);
                        }
                    });

                    // The state list depends on the chosen country, so the screen opens only when
                    // the country field has text. Otherwise a toast asks for a country first.
                    holder.etStateField.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!holder.etCountryField.getText().toString().trim().equalsIgnoreCase("")) {
                                Intent intent = new Intent(activity, CountryStateSelectionActivity.class);
                                intent.putExtra("selectedFilter", "state");
                                intent.putExtra("selectedCountry", holder.etCountryField.getText().toString().trim());
                                intent.putExtra("selectedState", holder.etStateField.getText().toString().trim());
                                intent.putExtra("selectedEdittextId", holder.etStateField.getTag().toString().trim());

                                activity.startActivity(intent);
                            } else {
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

                                ViewGroup parent = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                helper.showToast(parent, activity.getResources().getString(R.string.select_country_msg));
                            }

                        }
                    });
                } else if (formModules.get(position).getType().toString().equalsIgnoreCase(AppConstants.codeTwelveAlt)) {
                    // Dropdown questions (codeTwelveAlt) use a read-only field that opens the
                    // selection screen with the module's options.
                    holder.cardRadioField.setVisibility(View.GONE);
                    holder.cardTextField.setVisibility(View.GONE);
                    holder.cardPhoneField.setVisibility(View.GONE);
                    holder.btnSaveForm.setVisibility(View.GONE);
                    holder.cardCheckField.setVisibility(View.GONE);
                    holder.cardDateField.setVisibility(View.GONE);
                    holder.cardTimeField.setVisibility(View.GONE);
                    holder.cardAddressField.setVisibility(View.GONE);
                    holder.cardDropDownField.setVisibility(View.VISIBLE);

                    // The label is used both as the card title and as the field hint; only the
                    // hint gets " *" for required questions.
                    if (formModules.get(position).getLabel() != null) {
                        holder.tvDropDownTitle.setText(formModules.get(position).getLabel());
                    }

                    if (formModules.get(position).getLabel() != null) {
                        holder.inputDropDownField.setHint(formModules.get(position).getLabel());
                    }

                    if (formModules.get(position).getRequired() != null && formModules.get(position).getRequired()) {
                        holder.inputDropDownField.setHint(holder.inputDropDownField.getHint() + " *");
                    }

                    if (formModules.get(position).getDescription() == null || formModules.get(position).getDescription().equalsIgnoreCase("")) {
                        holder.tvDropDownDescription.setVisibility(View.GONE);
                    } else {
                        holder.tvDropDownDescription.setVisibility(View.VISIBLE);
                        holder.tvDropDownDescription.setText(formModules.get(position).getDescription());
                    }

                    // Not focusable, so a tap opens the selection screen and the field is filled
                    // only through onFormFieldSelected.
                    holder.etDropDownField.setFocusable(false);
                    holder.etDropDownField.setClickable(true);

                    // This tag prefix is "dropDown", while the result type handled in
                    // onFormFieldSelected is "rsvpDropDown". The type picks the list and the tag
                    // picks the view.
                    holder.etDropDownField.setTag("dropDown" + formModules.get(position).getId());

                    holder.etDropDownField.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Nothing happens on tap when the module has no properties or no
                            // options list.
                            if (formModules.get(position).getProperties() != null && formModules.get(position).getProperties().getOptions() != null) {
                                // Inserts the "None" entry (id -1) once into the module's own options
                                // list at index 0. Later reads of that list see it as well.
                                if (formModules.get(position).getProperties().getIncludeBlank() != null && formModules.get(position).getProperties().getIncludeBlank()
                                        && (formModules.get(position).getProperties().getOptions().isEmpty() || !Integer.valueOf(-1).equals(formModules.get(position).getProperties().getOptions().get(0).getId()))) {
                                    Option option = new Option();
                                    option.setId(-1);
                                    option.setName("None");

                                    formModules.get(position).getProperties().getOptions().add(0, option);
                                }

                                // Sends an empty label when the module has none.
                                String formLabel = "";
                                if (formModules.get(position).getLabel() != null) {
                                    formLabel = formModules.get(position).getLabel();
                                }
                                // The current text is passed so the selection screen can show the
                                // present choice. The options go along as a Serializable extra,
                                // including the "None" entry when it was inserted.
                                Intent intent = new Intent(activity, CountryStateSelectionActivity.class);
                                intent.putExtra("selectedFilter", "rsvpDropDown");
                                intent.putExtra("selectedEdittextId", holder.etDropDownField.getTag().toString().trim());
                                intent.putExtra("selectedRSVPFDropDown", holder.etDropDownField.getText().toString().trim());
                                intent.putExtra("formLabel", formLabel);
                                intent.putExtra("dropDownOptions", (Serializable) formModules.get(position).getProperties().getOptions());
                                activity.startActivity(intent);
                            }
                        }
                    });
                    // Saved under its tag, for example "dropDown42".
                    dropDownFields.add(holder.etDropDownField);
                } else {
                    // Unknown type codes hide every card, so the row shows nothing except possibly
                    // the save button.
                    holder.cardRadioField.setVisibility(View.GONE);
                    holder.cardTextField.setVisibility(View.GONE);
                    holder.cardPhoneField.setVisibility(View.GONE);
                    holder.btnSaveForm.setVisibility(View.GONE);
                    holder.cardCheckField.setVisibility(View.GONE);
                    holder.cardDateField.setVisibility(View.GONE);
                    holder.cardTimeField.setVisibility(View.GONE);
                    holder.cardAddressField.setVisibility(View.GONE);
                    holder.cardDropDownField.setVisibility(View.GONE);
                }

                // Only the last position shows the button. Since every row's listener reads the
                // same shared lists, whichever row shows it saves the whole form.
                if (position == formModules.size() - 1) {
                    holder.btnSaveForm.setVisibility(View.VISIBLE);
                } else {
                    holder.btnSaveForm.setVisibility(View.GONE);
                }

                // Reads every tracked field in every list, keyed by its id or tag, with each typed
                // text answer as its question last had it, and sends the answers ("save_rsvp_form").
                holder.btnSaveForm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Gson's JsonObject replaces a member when the same key is added again. So
                        // the order of the passes below decides which value wins for a key:
                        // textAnswers after the live text fields, and an "Other" text after its
                        // radio choice.
                        JsonObject answers = new JsonObject();
                        for (int i = 0; i < textFields.size(); i++) {
                            // Fields that never got a module id (View.NO_ID) are skipped.
                            if (textFields.get(i).getId() != View.NO_ID) {
                                answers.addProperty(String.valueOf(textFields.get(i).getId()), textFields.get(i).getText().toString().trim());
                            }
                        }

                        for (Map.Entry<Integer, String> entry : textAnswers.entrySet()) {
                            answers.addProperty(String.valueOf(entry.getKey()), entry.getValue().trim());
                        }

                        // For each group the checked id is compared against that group's own
                        // children, and the matching button's text becomes the answer under the
                        // group id.
                        for (int i = 0; i < radioGroups.size(); i++) {
                            RadioGroup radioGroup = radioGroups.get(i);
                            // getCheckedRadioButtonId returns -1 when nothing is checked, and
                            // no child matches -1, so unanswered groups are skipped.
                            // The button is looked up among its own group's children, as option ids may repeat
                            // across questions.
                            int selectedId = radioGroup.getCheckedRadioButtonId();
                            RadioButton radioButton = null;
                            for (int c = 0; c < radioGroup.getChildCount(); c++) {
                                if (radioGroup.getChildAt(c).getId() == selectedId && radioGroup.getChildAt(c) instanceof RadioButton) {
                                    radioButton = (RadioButton) radioGroup.getChildAt(c);
                                }
                            }
                            if (radioButton != null) {
                                answers.addProperty(String.valueOf(radioGroups.get(i).getId()), radioButton.getText().toString());
                            }
                        }

                        // An "Other" text replaces its question's answer when it was filled in.
                        for (int i = 0; i < radioOtherFields.size(); i++) {
                            if (radioOtherFields.get(i).getVisibility() == View.VISIBLE && !radioOtherFields.get(i).getText().toString().trim().isEmpty()) {
                                answers.addProperty(String.valueOf(radioOtherFields.get(i).getId()), radioOtherFields.get(i).getText().toString().trim());
                            }
                        }

                        // Dates are saved without trimming and even when empty, so an unpicked
                        // date sends "".
                        for (int i = 0; i < dateFields.size(); i++) {
                            answers.addProperty(String.valueOf(dateFields.get(i).getId()), dateFields.get(i).getText().toString());
                        }


                        // Times are saved the same way as dates, with "" when no time was picked.
                        for (int i = 0; i < timeFields.size(); i++) {
                            answers.addProperty(String.valueOf(timeFields.get(i).getId()), timeFields.get(i).getText().toString());
                        }


                        // A phone answer is its number, led by the dial code chosen beside it
                        // (none while the "Code" placeholder shows).
                        for (int i = 0; i < phoneFields.size(); i++) {
                            // Position 0 is the "Code" placeholder, so only a real choice adds a
                            // prefix, and an empty number gets none. For example, the entry "+12
                            // Sample Land" with number "555" gives "+12 555".
                            String number = phoneFields.get(i).getText().toString().trim();
                            if (phoneCodeSpinners.get(i).getSelectedItemPosition() > 0 && !number.isEmpty()) {
                                number = phoneCodeSpinners.get(i).getSelectedItem().toString().split(" ")[0] + " " + number;
                            }
                            answers.addProperty(String.valueOf(phoneFields.get(i).getId()), number);
                        }

                        // These lists are keyed by their string tags, such as "add42", "country42"
                        // or "dropDown42", instead of by view id.
                        List<List<EditText>> taggedFields = new ArrayList<>();
                        taggedFields.add(addressFields);
                        taggedFields.add(countryFields);
                        taggedFields.add(stateFields);
                        taggedFields.add(cityFields);
                        taggedFields.add(zipFields);
                        taggedFields.add(dropDownFields);
                        for (List<EditText> fields : taggedFields) {
                            for (int i = 0; i < fields.size(); i++) {
                                // Fields without a tag are skipped. Binding tags every field it
                                // adds to these lists.
                                if (fields.get(i).getTag() != null) {
                                    answers.addProperty(String.valueOf(fields.get(i).getTag()), fields.get(i).getText().toString().trim());
                                }
                            }
                        }

                        // A checkbox question's answer is the list of its checked options, with
                        // the "Other" text in place of "Other".
                        for (int i = 0; i < checkBoxGroups.size(); i++) {
                            JsonArray checked = new JsonArray();
                            String questionId = "";
                            for (CheckBox checkBox : checkBoxGroups.get(i)) {
                                // The question id comes from the checkbox's parent container tag.
                                // A checkbox removed from its container by a later bind has no
                                // parent and adds no id, so a group with none still attached ends
                                // up with "" and is skipped below.
                                if (checkBox.getParent() instanceof View && ((View) checkBox.getParent()).getTag() != null) {
                                    questionId = String.valueOf(((View) checkBox.getParent()).getTag());
                                }
                                if (checkBox.isChecked()) {
                                    String text = checkBox.getText().toString();
                                    // Only "Other" checkboxes are in checkBoxes, so an option box
                                    // gets index -1 and keeps its own text. With options A and B
                                    // and "C" typed under Other, checking A and Other saves
                                    // ["A","C"]; an empty Other text leaves "Other".
                                    int index = checkBoxes.indexOf(checkBox);
                                    if (index > -1 && !otherTextFields.get(index).getText().toString().trim().isEmpty()) {
                                        text = otherTextFields.get(index).getText().toString().trim();
                                    }
                                    checked.add(text);
                                }
                            }
                            if (!questionId.isEmpty()) {
                                answers.add(questionId, checked);
                            }
                        }
                        // The button is passed so it can be disabled while the request is in
                        // flight.
                        sendAnswers(answers, holder.btnSaveForm);
                    }
                });
            }

        } catch (Exception ex) {
            // Any exception during binding is printed, and the row stays as far as it got.
            System.out.println("Error exception = " + ex.getMessage());
        }
    }

    /**
     * Sends the answers to the event's RSVP form ("save_rsvp_form"); on success the form closes.
     */
    private void sendAnswers(JsonObject answers, final Button saveButton) {
        // The content root is taken before the network check; the toasts in both callbacks use it.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Without a network the method returns after showing the error, before the button is
        // disabled.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            NetworkUtils.showNetworkError(activity);
            return;
        }
        BodyParameterClass body = new BodyParameterClass(helper);
        // The form id is read from saved settings, not from the modules.
        body.formId = helper.getSavedString(AppConstants.RSVP_FORM_ID);
        body.form_answers = answers;
        // Disabled until either callback runs, so a second tap cannot start another request
        // meanwhile. Both callbacks enable it again.
        saveButton.setEnabled(false);
        ApiClient2.getInstance(activity).postRequest(activity, "save_rsvp_form", body, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                saveButton.setEnabled(true);
                // Only status 200 counts as saved. It shows the server's message, or the
                // rsvp_saved string when the message is null, and closes the activity.
                if (response != null && response.getStatus() != null && response.getStatus() == 200) {
                    helper.showToast(root, response.getMessage() != null ? response.getMessage() : activity.getString(R.string.rsvp_saved));
                    activity.finish();
                } else if (response != null) {
                    helper.handleErrorStatus(activity, activity, "" + response.getStatus(), "" + response.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                saveButton.setEnabled(true);
                // A failed call shows the rsvp_not_saved string, and the activity stays open so
                // the answers can be sent again.
                helper.showToast(root, activity.getString(R.string.rsvp_not_saved));
            }
        });
    }

    /**
     * Fills a spinner with the dial-code list, putting a "Code" placeholder first, and preselects
     * an entry matching selectedCountry. Each call replaces countryCodes, which the spinner
     * listener reads.
     */
    public void populateCountrySpinner(String selectedCountry, Spinner spinner) {
        // Reset so that a match from an earlier call cannot carry over. loadCountryCodes may then
        // set it by country name.
        selectedCountryIndex = -1;
        ArrayList<String> countryCodeArray = loadCountryCodes(selectedCountry);


        countryCodes = new ArrayList<>();
        countryCodes.addAll(countryCodeArray);
        // Compares the dial-code part of each entry with selectedCountry, ignoring case. The first
        // such match replaces any name match from loadCountryCodes; with no match here, the name
        // match stands.
        for (int i = 0; i < countryCodes.size(); i++) {
            if (countryCodes.get(i).split(" ")[0].equalsIgnoreCase(selectedCountry)) {
                selectedCountryIndex = i;
                break;
            }
        }
        // placeholder entry at the top of the list
        countryCodes.add(0, "Code");
        ArrayAdapter<String> aa = new ArrayAdapter<>(activity, R.layout.spinner_layout, countryCodes);
        spinner.setAdapter(aa);
        // The "Code" placeholder is selected first; a found match then replaces that selection.
        // The match was found before "Code" went in at 0, so it now sits one place further on.
        spinner.setSelection(aa.getPosition("Code"));
        if (selectedCountryIndex > -1) {
            spinner.setSelection(selectedCountryIndex + 1);
        }
    }

    @Override
    public void onFormFieldSelected(String type, String data, String tag) {
        if (type.equalsIgnoreCase("country")) {
            for (int i = 0; i < countryFields.size(); i++) {
                // Tags were set on every field before it was added to these lists, so toString
                // does not meet a null tag. Matching is exact and case-sensitive.
                if (countryFields.get(i).getTag().toString().equals(tag)) {
                    countryFields.get(i).setText(data);
                }
            }
        } else if (type.equalsIgnoreCase("state")) {
            for (int i = 0; i < stateFields.size(); i++) {
                if (stateFields.get(i).getTag().toString().equals(tag)) {
                    stateFields.get(i).setText(data);
                }
            }
        } else if (type.equalsIgnoreCase("rsvpDropDown")) {
            for (int i = 0; i < dropDownFields.size(); i++) {
                if (dropDownFields.get(i).getTag().toString().equals(tag)) {
                    dropDownFields.get(i).setText(data);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == formModules.size() - 1 && showSaveButton) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_rsvpform_dynamic_cell, null);
            viewHolder = new ViewHolder(view, 0);
        }
        return viewHolder;
    }


    /**
     * Looks up every card and field in the dynamic cell once. It colors the underlines, hints and
     * cursors with the saved event color, swaps active and inactive underlines on focus, and fills
     * the dial-code spinner. Binding then decides which card is visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardTextField, cardRadioField, cardPhoneField, cardCheckField, cardAddressField, cardDropDownField, cardDateField, cardTimeField;

        private Button btnSaveForm;

        private TextView tvRadioButtonLabel, tvCheckboxLabel, tvAddressTitle, tvDropDownTitle;
        private EditText etTextField, etPhoneField, etDateField, etTimeField, etDropDownField;
        private RadioGroup radioGroup;
        private LinearLayout checkBoxContainer;
        private TextInputLayout inputTextField, inputPhoneField, inputDateField, inputTimeField;

        private View viewTextFieldActive, viewTextFieldInActive, viewPhoneInActive, viewPhoneActive, viewDateFieldActive, viewDateFieldInActive, viewTimeFieldInActive, viewTimeFieldActive, viewDropDownFieldInActive, viewDropDownFieldActive;
        private TextInputLayout inputDropDownField, inputAddressField, inputCountryField, inputStateField, inputCityField, inputZipField;
        private EditText etAddressField, etCountryField, etStateField, etCityField, etZipField;


        private View viewAddressFieldActive, viewAddressFieldInActive, viewCountryFieldActive, viewCountryFieldInActive, viewStateFieldActive, viewStateFieldInActive, viewCityFieldActive, viewCityFieldInActive, viewZipFieldActive, viewZipFieldInActive;
        private TextView tvTextFieldDescription, tvPhoneDescription, tvRadioDescription, tvCheckBoxDescription, tvDateFieldDescription, tvTimeFieldDescription, tvAddressDescription, tvDropDownDescription;
        private Spinner spinnerPhoneCode;

        public ViewHolder(View itemView, int flag) {
            super(itemView);

            inputTextField = (TextInputLayout) itemView.findViewById(R.id.input_text_field);

            inputPhoneField = (TextInputLayout) itemView.findViewById(R.id.input_layout_phone);

            inputDateField = (TextInputLayout) itemView.findViewById(R.id.input_date_field);

            inputTimeField = (TextInputLayout) itemView.findViewById(R.id.input_time_field);

            etTextField = (EditText) itemView.findViewById(R.id.etTextField);
            // Stores each edit into textAnswers under the field's current id, which binding sets
            // to the module id. This keeps typed text tied to its question when the holder is
            // recycled.
            etTextField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Before any bind the field has no id, and such edits are not recorded.
                    if (etTextField.getId() != View.NO_ID) {
                        textAnswers.put(etTextField.getId(), s.toString());
                    }
                }
            });
            etPhoneField = (EditText) itemView.findViewById(R.id.etPhoneField);
            etDateField = (EditText) itemView.findViewById(R.id.etDateField);
            etTimeField = (EditText) itemView.findViewById(R.id.etTimeField);
            etDropDownField = (EditText) itemView.findViewById(R.id.etDropDownField);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);

            cardTextField = (CardView) itemView.findViewById(R.id.cardTextField);
            cardRadioField = (CardView) itemView.findViewById(R.id.cardRadioField);
            cardPhoneField = (CardView) itemView.findViewById(R.id.cardPhoneField);
            cardCheckField = (CardView) itemView.findViewById(R.id.cardCheckField);
            cardDateField = (CardView) itemView.findViewById(R.id.cardDateField);
            cardTimeField = (CardView) itemView.findViewById(R.id.cardTimeField);
            cardAddressField = (CardView) itemView.findViewById(R.id.carAddressField);
            cardDropDownField = (CardView) itemView.findViewById(R.id.cardDropDownField);


            btnSaveForm = (Button) itemView.findViewById(R.id.btnSaveForm);

            tvRadioButtonLabel = (TextView) itemView.findViewById(R.id.tvRadioButtonLabel);
            tvCheckboxLabel = (TextView) itemView.findViewById(R.id.tvCheckboxLabel);
            tvAddressTitle = (TextView) itemView.findViewById(R.id.tvAddTitleLable);
            tvDropDownTitle = (TextView) itemView.findViewById(R.id.tvDropDownTitle);

            viewTextFieldActive = (View) itemView.findViewById(R.id.viewTextFieldActive);
            viewTextFieldInActive = (View) itemView.findViewById(R.id.viewTextFieldInActive);
            viewPhoneInActive = (View) itemView.findViewById(R.id.viewPhnInactive);
            viewPhoneActive = (View) itemView.findViewById(R.id.viewPhnActive);
            viewDateFieldInActive = (View) itemView.findViewById(R.id.viewDateFieldInActive);
            viewDateFieldActive = (View) itemView.findViewById(R.id.viewDateFieldActive);
            viewTimeFieldInActive = (View) itemView.findViewById(R.id.viewTimeFieldInActive);
            viewTimeFieldActive = (View) itemView.findViewById(R.id.viewTimeFieldActive);
            viewDropDownFieldActive = (View) itemView.findViewById(R.id.viewDropDownFieldActive);
            viewDropDownFieldInActive = (View) itemView.findViewById(R.id.viewDropDownFieldInActive);

            inputAddressField = (TextInputLayout) itemView.findViewById(R.id.input_address_field);
            inputCountryField = (TextInputLayout) itemView.findViewById(R.id.input_country_field);
            inputCityField = (TextInputLayout) itemView.findViewById(R.id.input_city_field);
            inputStateField = (TextInputLayout) itemView.findViewById(R.id.input_state_field);
            inputZipField = (TextInputLayout) itemView.findViewById(R.id.input_zip_field);

            inputDropDownField = (TextInputLayout) itemView.findViewById(R.id.input_dropdown_field);

            etAddressField = (EditText) itemView.findViewById(R.id.etAddressField);
            etCountryField = (EditText) itemView.findViewById(R.id.etCountryField);
            etStateField = (EditText) itemView.findViewById(R.id.etStateField);
            etCityField = (EditText) itemView.findViewById(R.id.etCityField);
            etZipField = (EditText) itemView.findViewById(R.id.etZipField);

            viewAddressFieldActive = (View) itemView.findViewById(R.id.viewAddressFieldActive);
            viewAddressFieldInActive = (View) itemView.findViewById(R.id.viewAddressFieldInActive);
            viewCountryFieldActive = (View) itemView.findViewById(R.id.viewCountryFieldActive);
            viewCountryFieldInActive = (View) itemView.findViewById(R.id.viewCountryFieldInActive);
            viewStateFieldActive = (View) itemView.findViewById(R.id.viewStateFieldActive);
            viewStateFieldInActive = (View) itemView.findViewById(R.id.viewStateFieldInActive);
            viewCityFieldActive = (View) itemView.findViewById(R.id.viewCityFieldActive);
            viewCityFieldInActive = (View) itemView.findViewById(R.id.viewCityFieldInActive);
            viewZipFieldActive = (View) itemView.findViewById(R.id.viewZipFieldActive);
            viewZipFieldInActive = (View) itemView.findViewById(R.id.viewZipFieldInActive);

            tvTextFieldDescription = (TextView) itemView.findViewById(R.id.tvTextFieldDescription);
            tvPhoneDescription = (TextView) itemView.findViewById(R.id.tvPhoneNumberDescription);
            tvRadioDescription = (TextView) itemView.findViewById(R.id.tRadioDescription);
            tvCheckBoxDescription = (TextView) itemView.findViewById(R.id.tvCheckBoxDescription);
            tvDateFieldDescription = (TextView) itemView.findViewById(R.id.tvDateFieldDescription);
            tvTimeFieldDescription = (TextView) itemView.findViewById(R.id.tvTimeFieldDescription);
            tvAddressDescription = (TextView) itemView.findViewById(R.id.tvAddFieldDescription);
            tvDropDownDescription = (TextView) itemView.findViewById(R.id.tvDropDownFieldDescription);

            checkBoxContainer = (LinearLayout) itemView.findViewById(R.id.linearCheckBoxContainer);


            spinnerPhoneCode = (Spinner) itemView.findViewById(R.id.spinnerPhoneCode);

            // Every color below is parsed from the same saved string. Color.parseColor throws when
            // it cannot parse that string, which stops the holder from being built.
            btnSaveForm.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            viewTextFieldActive.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

            viewPhoneActive.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            viewDateFieldActive.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

            viewTimeFieldActive.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            viewAddressFieldActive.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            viewCountryFieldActive.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            viewCityFieldActive.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            viewStateFieldActive.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            viewZipFieldActive.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            viewDropDownFieldActive.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));


            etTextField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            etPhoneField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            etDateField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            etTimeField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            etAddressField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            etCountryField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            etStateField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            etCityField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            etZipField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            etDropDownField.setHintTextColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

            helper.setCursorColor(etTextField, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            helper.setCursorColor(etPhoneField, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            helper.setCursorColor(etDateField, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            helper.setCursorColor(etTimeField, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            helper.setCursorColor(etAddressField, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            helper.setCursorColor(etCountryField, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            helper.setCursorColor(etStateField, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            helper.setCursorColor(etCityField, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            helper.setCursorColor(etZipField, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            helper.setCursorColor(etDropDownField, Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

            helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), inputTextField);
            helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), inputPhoneField);
            helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), inputDateField);
            helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), inputTimeField);
            helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), inputAddressField);
            helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), inputCountryField);
            helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), inputStateField);
            helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), inputCityField);
            helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), inputZipField);
            helper.setHintColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), inputDropDownField);


            if (etTextField != null) {
                // On focus the active underline replaces the inactive one and is animated; on
                // losing focus the inactive one comes back and is animated. The other fields below
                // repeat this with their own underline pair.
                etTextField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        Animation animation = AnimationUtils.loadAnimation(activity, com.torritra.maicci.R.anim.scale_text);
                        if (b) {
                            viewTextFieldInActive.setVisibility(View.GONE);
                            viewTextFieldActive.setVisibility(View.VISIBLE);
                            viewTextFieldActive.startAnimation(animation);
                        } else {
                            viewTextFieldInActive.setVisibility(View.VISIBLE);
                            viewTextFieldActive.setVisibility(View.GONE);
                            viewTextFieldInActive.startAnimation(animation);
                        }

                    }
                });
            }

            // Same underline swap for the phone number field.
            if (etPhoneField != null) {
                etPhoneField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        Animation animation = AnimationUtils.loadAnimation(activity, com.torritra.maicci.R.anim.scale_text);
                        if (b) {
                            viewPhoneInActive.setVisibility(View.GONE);
                            viewPhoneActive.setVisibility(View.VISIBLE);
                            viewPhoneActive.startAnimation(animation);
                        } else {
                            viewPhoneInActive.setVisibility(View.VISIBLE);
                            viewPhoneActive.setVisibility(View.GONE);
                            viewPhoneInActive.startAnimation(animation);
                        }

                    }
                });
            }

            // Same underline swap for the date field. It is not focusable, so this only runs if
            // focus is given to it in code.
            if (etDateField != null) {
                etDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                        Animation animation = AnimationUtils.loadAnimation(activity, com.torritra.maicci.R.anim.scale_text);
                        if (b) {
                            viewDateFieldInActive.setVisibility(View.GONE);
                            viewDateFieldActive.setVisibility(View.VISIBLE);
                            viewDateFieldActive.startAnimation(animation);
                        } else {
                            viewDateFieldInActive.setVisibility(View.VISIBLE);
                            viewDateFieldActive.setVisibility(View.GONE);
                            viewDateFieldInActive.startAnimation(animation);
                        }

                    }
                });
            }

            // Same underline swap for the time field, which is also not focusable.
            if (etTimeField != null) {
                etTimeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                        Animation animation = AnimationUtils.loadAnimation(activity, com.torritra.maicci.R.anim.scale_text);
                        if (b) {
                            viewTimeFieldInActive.setVisibility(View.GONE);
                            viewTimeFieldActive.setVisibility(View.VISIBLE);
                            viewTimeFieldActive.startAnimation(animation);
                        } else {
                            viewTimeFieldInActive.setVisibility(View.VISIBLE);
                            viewTimeFieldActive.setVisibility(View.GONE);
                            viewTimeFieldInActive.startAnimation(animation);
                        }

                    }
                });
            }

            // Same underline swap for the street address field.
            if (etAddressField != null) {
                etAddressField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                        Animation animation = AnimationUtils.loadAnimation(activity, com.torritra.maicci.R.anim.scale_text);
                        if (b) {
                            viewAddressFieldInActive.setVisibility(View.GONE);
                            viewAddressFieldActive.setVisibility(View.VISIBLE);

                            viewAddressFieldActive.startAnimation(animation);
                        } else {
                            viewAddressFieldInActive.setVisibility(View.VISIBLE);
                            viewAddressFieldActive.setVisibility(View.GONE);
                            viewAddressFieldInActive.startAnimation(animation);
                        }

                    }
                });
            }

            // Same underline swap for the country field, which is not focusable.
            if (etCountryField != null) {
                etCountryField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                        Animation animation = AnimationUtils.loadAnimation(activity, com.torritra.maicci.R.anim.scale_text);
                        if (b) {
                            viewCountryFieldInActive.setVisibility(View.GONE);
                            viewCountryFieldActive.setVisibility(View.VISIBLE);

                            viewCountryFieldActive.startAnimation(animation);
                        } else {
                            viewCountryFieldInActive.setVisibility(View.VISIBLE);
                            viewCountryFieldActive.setVisibility(View.GONE);
                            viewCountryFieldInActive.startAnimation(animation);
                        }

                    }
                });
            }

            // Same underline swap for the state field, which is not focusable.
            if (etStateField != null) {
                etStateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                        Animation animation = AnimationUtils.loadAnimation(activity, com.torritra.maicci.R.anim.scale_text);
                        if (b) {
                            viewStateFieldInActive.setVisibility(View.GONE);
                            viewStateFieldActive.setVisibility(View.VISIBLE);

                            viewStateFieldActive.startAnimation(animation);
                        } else {
                            viewStateFieldInActive.setVisibility(View.VISIBLE);
                            viewStateFieldActive.setVisibility(View.GONE);
                            viewStateFieldInActive.startAnimation(animation);
                        }

                    }
                });
            }

            // Same underline swap for the city field.
            if (etCityField != null) {
                etCityField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                        Animation animation = AnimationUtils.loadAnimation(activity, com.torritra.maicci.R.anim.scale_text);
                        if (b) {
                            viewCityFieldInActive.setVisibility(View.GONE);
                            viewCityFieldActive.setVisibility(View.VISIBLE);

                            viewCityFieldActive.startAnimation(animation);
                        } else {
                            viewCityFieldInActive.setVisibility(View.VISIBLE);
                            viewCityFieldActive.setVisibility(View.GONE);
                            viewCityFieldInActive.startAnimation(animation);
                        }

                    }
                });
            }

            // Same underline swap for the zip field.
            if (etZipField != null) {
                etZipField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                        Animation animation = AnimationUtils.loadAnimation(activity, com.torritra.maicci.R.anim.scale_text);
                        if (b) {
                            viewZipFieldInActive.setVisibility(View.GONE);
                            viewZipFieldActive.setVisibility(View.VISIBLE);

                            viewZipFieldActive.startAnimation(animation);
                        } else {
                            viewZipFieldInActive.setVisibility(View.VISIBLE);
                            viewZipFieldActive.setVisibility(View.GONE);
                            viewZipFieldInActive.startAnimation(animation);
                        }

                    }
                });
            }

            // Same underline swap for the dropdown field, which is not focusable.
            if (etDropDownField != null) {
                etDropDownField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                        Animation animation = AnimationUtils.loadAnimation(activity, com.torritra.maicci.R.anim.scale_text);
                        if (b) {
                            viewDropDownFieldInActive.setVisibility(View.GONE);
                            viewDropDownFieldActive.setVisibility(View.VISIBLE);

                            viewDropDownFieldActive.startAnimation(animation);
                        } else {
                            viewDropDownFieldInActive.setVisibility(View.VISIBLE);
                            viewDropDownFieldActive.setVisibility(View.GONE);
                            viewDropDownFieldInActive.startAnimation(animation);
                        }

                    }
                });
            }
            if (spinnerPhoneCode != null) {

                // Called with an empty country every time, so each holder's spinner gets the same
                // list with "Code" first. That keeps positions consistent with the shared
                // countryCodes field, which each call replaces.
                populateCountrySpinner("", spinnerPhoneCode);


                spinnerPhoneCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            TextView tv_country_code = (TextView) activity.findViewById(R.id.tvCountryCodeItem);
                            // Takes the part before the first space of the selected entry, so the
                            // placeholder yields "Code". The text view is looked up in the whole
                            // activity, not in this row, and any exception here is ignored.
                            selectedCountryCode = countryCodes.get(position).split(" ")[0];
                            tv_country_code.setText(selectedCountryCode);
                            helper.logDebug("Countrycode", selectedCountryCode);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }

        }
    }

    /**
     * Reads the country_code.json asset into a UTF-8 string, or returns null when the file cannot
     * be opened or read.
     */
    public String readCountryCodeJson() {
        String json;
        try {
            InputStream is = activity.getAssets().open("country_code.json");
            // The buffer is sized from available() and filled by a single read, so the string
            // holds whatever that one read returned.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // Returning null makes loadCountryCodes produce an empty list, so the spinner then
            // shows only the "Code" placeholder.
            return null;
        }
        return json;
    }
}

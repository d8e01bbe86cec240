/*
 * Builds the edit form in steps. onCreateView shows the header from the arguments and sends
 * "my_profile". The reply refreshes the header and picture and hands the fields to readFields,
 * which fills two parallel lists of the same length and order that every later step indexes
 * together. On save, firstProblem walks the shown fields in order, profileBody turns every field
 * into the request, and keepSavedDetails copies the default answers into the saved details. The
 * static methods take their lists and adapter as arguments so another form can share them, and
 * onResume sets the picker listeners, which onDestroy clears only if they still point here.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.Data;
import com.torritra.models.statecall.offline.GroupOption;
import com.torritra.models.statecall.offline.GroupValueArray;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.UserProfileField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.profile.fields.EditProfileFieldAdapter;
import app.rsvp.contest.DataLoadListener;

/**
 * Edit my profile: the event's profile fields with the user's answers ("my_profile"), in the
 * editable form (EditProfileFieldAdapter, screen "EditProfile"), checked and saved
 * ("update_profile"). The pickers the form opens (country, state, city, drop-down item, phone code)
 * hand their choice back through the static listeners below while this screen shows.
 * Arguments: cameFrom, title, section_type_id, section_id, user_id, name, designation,
 * organisation, profile_url (the picture shown until the profile has loaded).
 */
public class EditProfileFragment extends Fragment implements SessionFragment.PositionSelectionListener {

    /** Told a value picked for a field by its type ("country", "state"); unused by this form. */
    public static SessionFragment.FieldSelectionListener fieldSelectionListener;
    /** Told the value picked for the form row at a position (country, state, city, drop-down). */
    public static SessionFragment.PositionSelectionListener positionSelectionListener;
    /** Told the phone code picked for the phone row at a position. */
    public static SessionFragment.PositionSelectionListener phoneCodeSelectionListener;

    /** The default profile fields (defaultFieldId) and the request keys their answers go in. */
    private static final String[][] DEFAULT_FIELDS = {{"1", "firstName"}, {"2", "lastName"}, {"3", "email"},
            {"4", "phone"}, {"5", "gender"}, {"6", "about"}, {"7", "designation"}, {"8", "organisation_name"},
            {"9", "country"}, {"10", "state"}, {"11", "city"}};

    /**
     * Set in onCreateView and used by the request callbacks and the save step.
     */
    private Activity activity;
    private Context context;
    private GeneralHelper helper;
    private ImageView pictureView;
    private TextView nameText, designationText;
    private RecyclerView fieldList;
    private ProgressBar progressBar;
    private LinearLayout emptyView;
    private Button saveButton;
    private EditProfileFieldAdapter adapter;
    /**
     * Index i here and index i in editableFields are the same profile field; both lists are
     * replaced on each load.
     */
    private List<UserProfileField> fields = new ArrayList<>();
    private ArrayList<UserProfileField> editableFields = new ArrayList<>();
    /**
     * Saving finishes the host only when this is "EditProfileActivityWithFragment".
     */
    private String cameFrom = "";

    public static EditProfileFragment newInstance(String cameFrom, String title, int sectionTypeId, int sectionId, String userId,
                                                  String name, String designation, String organisation, String profileUrl) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putString("cameFrom", cameFrom);
        args.putString("title", title);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", sectionId);
        args.putString("user_id", userId);
        args.putString("name", name);
        args.putString("designation", designation);
        args.putString("organisation", organisation);
        args.putString("profile_url", profileUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        activity = getActivity();
        context = getContext();
        helper = new GeneralHelper(context);
        // Requires a saved event color string that Color.parseColor accepts.
        int eventColor = Color.parseColor(helper.getSavedString(AppConstants.eventColor));

        pictureView = rootView.findViewById(R.id.imgEditProfile);
        nameText = rootView.findViewById(R.id.tvEditProfileName);
        designationText = rootView.findViewById(R.id.tvEditProfileDesignation);
        fieldList = rootView.findViewById(R.id.rvEditProfileFields);
        progressBar = rootView.findViewById(R.id.progressEditProfile);
        emptyView = rootView.findViewById(R.id.lin_no_search_result_found);
        saveButton = rootView.findViewById(R.id.btnSaveProfile);

        progressBar.getIndeterminateDrawable().setColorFilter(eventColor, PorterDuff.Mode.SRC_IN);
        saveButton.setBackgroundColor(eventColor);
        nameText.setTypeface(helper.loadTypeface(AppConstants.robotoLightMediumFont));
        fieldList.setLayoutManager(new LinearLayoutManager(context));
        // Turned off so the field list does not scroll on its own inside its parent.
        fieldList.setNestedScrollingEnabled(false);

        // Without arguments an empty Bundle is used, so each getString below falls back to "".
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        cameFrom = args.getString("cameFrom", "");
        showHeader(args.getString("name", ""), args.getString("designation", ""), args.getString("organisation", ""));
        // Data is null here, so the picture shows but the host is not told; only the picture
        // loaded after "my_profile" passes the profile data on.
        showPicture(args.getString("profile_url", ""), args.getString("name", ""), null);

        saveButton.setOnClickListener(v -> saveProfile());
        // The form stays empty until the "my_profile" reply arrives.
        loadProfile();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, so the form resumed most recently receives the pickers' choices.
        positionSelectionListener = this;
        phoneCodeSelectionListener = (position, phoneCode) -> {
            // One bounds check covers both lists because they share a length; a choice for a row
            // that no longer exists is dropped.
            if (position >= 0 && position < fields.size()) {
                fields.get(position).setPhoneCode(phoneCode);
                editableFields.get(position).setPhoneCode(phoneCode);
                adapter.notifyItemChanged(position);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points at this fragment, so destroying an older form does
        // not unhook a newer one that registered since.
        if (positionSelectionListener == this) {
            positionSelectionListener = null;
            phoneCodeSelectionListener = null;
        }
    }

    /**
     * A picker's choice for the row at the position: the value, redrawn with the state and city rows
     * that follow a country or state. Only these rows: a row draws its answer from the loaded
     * fields, so redrawing the others would undo what was typed or ticked there.
     */
    @Override
    public void onPositionSelected(int position, String value) {
        pick(adapter, fields, editableFields, position, value);
    }

    /** A picker's choice put into the form's row at the position (this form's and the onboarding's). */
    public static void pick(EditProfileFieldAdapter adapter, List<UserProfileField> fields, List<UserProfileField> editableFields,
                            int position, String value) {
        // Before the fields have loaded the adapter is null and the choice is dropped.
        if (adapter == null || position < 0 || position >= fields.size()) {
            return;
        }
        fields.get(position).setFieldValue(value);
        // "YES" marks the row as changed by the user in both lists.
        fields.get(position).setIsEditedByUser("YES");
        editableFields.get(position).setFieldValue(value);
        editableFields.get(position).setIsEditedByUser("YES");
        adapter.notifyItemChanged(position);
        String picked = fields.get(position).getDefaultFieldId();
        // The loop runs only for a country ("9") or state ("10") pick. Example: country at 3,
        // state at 4 and city at 5; picking the country redraws rows 3, 4 and 5, while picking the
        // state redraws 4 and 5.
        for (int i = position + 1; ("9".equals(picked) || "10".equals(picked)) && i < fields.size(); i++) {
            if ("10".equals(fields.get(i).getDefaultFieldId()) || "11".equals(fields.get(i).getDefaultFieldId())) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    private void showHeader(String name, String designation, String organisation) {
        // Null becomes "" and the text is trimmed.
        nameText.setText(name == null ? "" : name.trim());
        String line = designation == null ? "" : designation.trim();
        // Example: designation "Lead" with organisation "Sales" gives "Lead, Sales"; with no
        // designation the line is "Sales"; with neither, the line is hidden.
        if (organisation != null && !organisation.trim().isEmpty()) {
            line = line.isEmpty() ? organisation.trim() : line + ", " + organisation.trim();
        }
        designationText.setText(line);
        designationText.setVisibility(line.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the picture (or the initial's placeholder when there is none) and, once it has loaded,
     * tells the host activity the profile's data with it.
     */
    private void showPicture(String url, String name, final Data data) {
        // The first letter of the trimmed name, upper-cased, or "" when there is no name.
        String initial = name == null || name.trim().isEmpty() ? "" : name.trim().substring(0, 1).toUpperCase();
        String placeholder = GeneralHelper.getProfileImageUrl(com.torritra.api.ApiClient.IMAGE_BASE_URL, initial, GeneralHelper.isLetter(initial));
        // An empty URL falls back to the placeholder built from the initial.
        String source = url == null || url.isEmpty() ? placeholder : url;
        // Glide.with(this) ties the request to this fragment's lifecycle, so the load stops with
        // the fragment.
        Glide.with(this).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                pictureView.setImageBitmap(bitmap);
                profileLoaded(data, bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure the local placeholder is shown and the host is still told, with a
                // null bitmap.
                pictureView.setImageResource(R.drawable.profile_placeholder);
                profileLoaded(data, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholderDrawable) {
            }
        });
    }

    private void profileLoaded(Data data, Bitmap bitmap) {
        // Only a load that carries data, into a host that implements DataLoadListener, is
        // reported.
        if (data != null && activity instanceof DataLoadListener) {
            ((DataLoadListener) activity).onProfileDataLoaded(data, bitmap);
        }
    }

    /** "my_profile": the user's details and the event's profile fields holding the user's answers. */
    private void loadProfile() {
        // Offline, the empty view shows and no request is sent; nothing here retries.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        ApiClient2.getInstance(context).postRequest(activity, "my_profile", new BodyParameterClass(helper), new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                progressBar.setVisibility(View.GONE);
                // The spinner is hidden first; after that, a fragment no longer added stops here,
                // before any of its views are touched.
                if (!isAdded()) {
                    return;
                }
                // A missing reply, a non-200 status or a reply without data shows the empty view;
                // handleErrorStatus runs only when a reply came.
                if (response == null || response.getStatus() == null || response.getStatus() != 200 || response.getData() == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    if (response != null) {
                        helper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                    }
                    return;
                }
                Data data = response.getData();
                // Missing parts count as "", and the trim removes the joining space, so a first
                // name "Ana" with no last name gives "Ana".
                String name = ((data.getFirstName() == null ? "" : data.getFirstName()) + " " + (data.getLastName() == null ? "" : data.getLastName())).trim();
                showHeader(name, data.getDesignation(), data.getOrganisationName());
                // The original picture is fetched from "profile/" under the image base URL. An
                // empty result makes showPicture use the initial's placeholder.
                String picture = data.getProfilePictures() != null && data.getProfilePictures().getOrignal() != null
                        && !data.getProfilePictures().getOrignal().isEmpty()
                        ? com.torritra.api.ApiClient.IMAGE_BASE_URL + "profile/" + data.getProfilePictures().getOrignal() : "";
                showPicture(picture, name, data);
                showFields(data.getUserProfileFields());
            }

            @Override
            public void onFailure(String message) {
                // A failed request shows the empty view with no message.
                progressBar.setVisibility(View.GONE);
                if (isAdded()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Puts the fields in their order and into the form: one list to draw from and a copy the form
     * writes the answers into; a team field's saved groups are laid out by group number.
     */
    private void showFields(List<com.torritra.models.statecall.offline.UserProfileField> profileFields) {
        // Fresh lists on each load, so the new adapter never shares lists with an earlier one.
        fields = new ArrayList<>();
        editableFields = new ArrayList<>();
        readFields(helper, profileFields, fields, editableFields);
        // With no fields, the empty view shows above an empty list.
        emptyView.setVisibility(fields.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new EditProfileFieldAdapter(activity, context, "EditProfile", fields, editableFields);
        fieldList.setAdapter(adapter);
    }

    /** The loaded fields put in order into the two lists the form draws from and writes into. */
    public static void readFields(GeneralHelper helper, List<com.torritra.models.statecall.offline.UserProfileField> profileFields,
                                  List<UserProfileField> fields, List<UserProfileField> editableFields) {
        if (profileFields != null) {
            // prepareProfileFields is handed a copy, so the reply's own list stays as it came.
            List<com.torritra.models.statecall.offline.UserProfileField> sorted = new ArrayList<>(profileFields);
            helper.prepareProfileFields(sorted);
            // The JSON round trip converts the offline model into the UserProfileField the form
            // uses. Parsing the same text twice gives two separate sets of objects, so answers
            // written into editableFields leave fields unchanged.
            Gson gson = new Gson();
            String json = gson.toJson(sorted);
            fields.addAll(gson.<List<UserProfileField>>fromJson(json, new TypeToken<ArrayList<UserProfileField>>() {
            }.getType()));
            editableFields.addAll(gson.<List<UserProfileField>>fromJson(json, new TypeToken<ArrayList<UserProfileField>>() {
            }.getType()));
            // Each list gets its own group map, built from its own objects.
            for (int i = 0; i < fields.size(); i++) {
                fields.get(i).setMapGroupOptions(groups(fields.get(i).getGroupValueArray()));
                editableFields.get(i).setMapGroupOptions(groups(editableFields.get(i).getGroupValueArray()));
            }
        }
    }

    /** A team field's saved answers by group number ("1", "2", ...). */
    private static HashMap<String, List<GroupOption>> groups(List<GroupValueArray> values) {
        HashMap<String, List<GroupOption>> groups = new HashMap<>();
        if (values != null) {
            for (GroupValueArray value : values) {
                // Only a team made of digits, after trimming, is kept: " 2 " files under "2",
                // while "A" or a null team is skipped.
                if (value == null || value.getTeam() == null || !value.getTeam().trim().matches("\\d+")) {
                    continue;
                }
                GroupOption option = new GroupOption();
                option.setId(value.getId());
                option.setFieldName(value.getFieldName());
                option.setFieldType(value.getFieldType());
                option.setFieldValue(value.getFieldValue());
                option.setIsRequired(value.getIsRequired());
                option.setIsDisabledField(value.getIsDisabledField());
                // Within a group the options keep the order of the saved values.
                List<GroupOption> group = groups.get(value.getTeam().trim());
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(value.getTeam().trim(), group);
                }
                group.add(option);
            }
        }
        return groups;
    }

    /** A field the screen shows ("EditProfile" the fields marked isShow, others those marked for onboarding). */
    private static boolean isShown(String screen, UserProfileField field) {
        // Any screen other than "EditProfile" reads the onboarding flag.
        String shown = screen.equalsIgnoreCase("EditProfile") ? field.getIsShow() : field.getIsUseInOnoarding();
        return shown != null && shown.equalsIgnoreCase("YES");
    }

    private static boolean isBlank(String text) {
        // Null counts as blank, as does whitespace.
        return text == null || text.trim().isEmpty();
    }

    /** The answer with a custom "Other" entry's "id~~" marker taken off. */
    private static String answer(String value, String markerId) {
        // Example: marker "12" with value "12~~Blue" gives "Blue". A value without the marker is
        // only trimmed, and null gives "".
        if (value != null && markerId != null && !markerId.isEmpty() && value.startsWith(markerId + "~~")) {
            return value.substring(markerId.length() + 2);
        }
        return value == null ? "" : value.trim();
    }

    /**
     * The inputs of a team field's groups still on the form, by group number: each input's answer
     * under its group option id, and whether a required one is empty.
     */
    private static Map<String, Map<String, String>> teamAnswers(EditProfileFieldAdapter adapter, String fieldId, List<String> emptyRequired) {
        // A TreeMap with a numeric comparator puts group "10" after "2". Every key must therefore
        // be digits, or Integer.valueOf throws NumberFormatException.
        Map<String, Map<String, String>> groups = new java.util.TreeMap<>((a, b) -> Integer.valueOf(a).compareTo(Integer.valueOf(b)));
        for (Map.Entry<String, LinearLayout> entry : adapter.teamLayouts.entrySet()) {
            // The key's second part is the field id and its third the group number: a key like
            // "x_14_2" is group "2" of field 14.
            String[] parts = entry.getKey().split("_");
            // Groups whose layout has no inputs are skipped, so they do not count toward the
            // field's minimum.
            if (parts.length < 3 || !parts[1].equals(fieldId) || entry.getValue().getChildCount() == 0) {
                continue;
            }
            Map<String, String> group = new HashMap<>();
            collectInputs(entry.getValue(), group, emptyRequired);
            groups.put(parts[2], group);
        }
        return groups;
    }

    /** Each input's tag is teamKey_fieldType_optionId_r|nr_YES|NO (r: required). */
    private static void collectInputs(ViewGroup parent, Map<String, String> group, List<String> emptyRequired) {
        // Recurses through nested view groups, so inputs at any depth inside the group's layout
        // are found.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof MaterialEditText && child.getTag() != null) {
                String[] tag = String.valueOf(child.getTag()).split("_");
                String text = ((MaterialEditText) child).getText() == null ? "" : ((MaterialEditText) child).getText().toString().trim();
                // Tags with fewer than four parts are ignored. The third part is the key the
                // answer goes under, and "r" in the fourth marks it required: "k_1_55_r_YES" with
                // empty text stores "" under 55 and reports the input.
                if (tag.length >= 4) {
                    group.put(tag[2], text);
                    if (tag[3].equals("r") && text.isEmpty()) {
                        // An empty required input is reported by its hint with "*" removed.
                        emptyRequired.add(((MaterialEditText) child).getHint() == null ? "" : ((MaterialEditText) child).getHint().toString().replace("*", ""));
                    }
                }
            } else if (child instanceof ViewGroup) {
                collectInputs((ViewGroup) child, group, emptyRequired);
            }
        }
    }

    /**
     * The first problem of the shown fields, or null: a required answer missing, a text outside its
     * length, a team field with fewer groups than its minimum or a required group input empty.
     */
    public static String firstProblem(Context context, String screen, List<UserProfileField> fields, List<UserProfileField> editableFields,
                                      EditProfileFieldAdapter adapter) {
        // Returns at the first failing field in list order, so later fields are not checked.
        for (int i = 0; i < fields.size(); i++) {
            UserProfileField field = fields.get(i);
            UserProfileField edited = editableFields.get(i);
            // Hidden fields are never checked, even when they are required.
            if (!isShown(screen, field)) {
                continue;
            }
            String label = edited.getFieldName() == null ? "" : edited.getFieldName().replace("*", "").toLowerCase();
            // Whether a field is required, and its type, come from fields; the answers come from
            // editableFields.
            boolean required = field.getIsRequired() != null && field.getIsRequired().equalsIgnoreCase("YES");
            String type = field.getFieldTypeId() == null ? "" : field.getFieldTypeId();
            // Type "5" keeps its answers in a list, type "8" in team groups on the form, and any
            // other type in one value.
            if (type.equals("5")) {
                if (required && (edited.getFieldValueArray() == null || edited.getFieldValueArray().isEmpty())) {
                    return context.getString(R.string.please_select_field, label);
                }
            } else if (type.equals("8")) {
                List<String> emptyRequired = new ArrayList<>();
                // The group count comes from the layouts on the form, not from the loaded data.
                int groupCount = teamAnswers(adapter, edited.getId(), emptyRequired).size();
                String min = adapter.minLengths.get("" + edited.getId());
                // A minimum that is not digits is ignored. Example: minimum "2" with one group
                // filled returns the "add at least" message.
                if (min != null && min.matches("\\d+") && groupCount < Integer.parseInt(min)) {
                    return context.getString(R.string.add_at_least_groups, min, label);
                }
                if (!emptyRequired.isEmpty()) {
                    return context.getString(R.string.please_enter_field, emptyRequired.get(0).toLowerCase());
                }
            } else {
                String value = edited.getFieldValue() == null ? "" : edited.getFieldValue().trim();
                if (required && value.isEmpty()) {
                    // Types "3" and "4" get the "select" wording; other types get "enter".
                    return context.getString(type.equals("3") || type.equals("4") ? R.string.please_select_field : R.string.please_enter_field, label);
                }
                // Lengths are checked only for non-empty answers of types "1" and "2". Example:
                // min "3", max "50" and the answer "ab" is too short.
                if (!value.isEmpty() && (type.equals("1") || type.equals("2")) && field.getProperties() != null && field.getProperties().getLength() != null) {
                    String min = field.getProperties().getLength().getMin(), max = field.getProperties().getLength().getMax();
                    boolean tooShort = min != null && min.matches("\\d+") && value.length() < Integer.parseInt(min);
                    boolean tooLong = max != null && max.matches("\\d+") && value.length() > Integer.parseInt(max);
                    if (tooShort || tooLong) {
                        // A missing minimum reads "0" in the message and a missing maximum reads
                        // "".
                        return context.getString(R.string.characters_must_be_between_msg, label, min == null ? "0" : min, max == null ? "" : max);
                    }
                }
            }
        }
        return null;
    }

    /** Checks the form, then sends the answers ("update_profile") and keeps the saved details. */
    private void saveProfile() {
        if (adapter == null) {
            return;
        }
        helper.hideKeyboard(activity);
        // The first child of the activity's content view is the view the toast is shown on.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String problem = firstProblem(context, "EditProfile", fields, editableFields, adapter);
        if (problem != null) {
            helper.showToast(root, problem);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            NetworkUtils.showNetworkError(context);
            return;
        }
        // Built before sending, and kept final so the success callback can save the same answers.
        final BodyParameterClass body = profileBody(helper, fields, editableFields, adapter);
        // The button stays disabled until the reply or the failure re-enables it, which stops a
        // second save while one is running.
        saveButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient2.getInstance(context).postRequest(activity, "update_profile", body, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse response) {
                saveButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                if (response == null || response.getStatus() == null || response.getStatus() != 200) {
                    if (response != null) {
                        helper.handleErrorStatus(activity, context, "" + response.getStatus(), "" + response.getMessage());
                    }
                    return;
                }
                // Only a 200 reply updates the saved details.
                keepSavedDetails(body);
                helper.showToast(null, response.getMessage() != null ? response.getMessage() : context.getString(R.string.profile_updated));
                // Any other host keeps the form open after saving.
                if (cameFrom.equalsIgnoreCase("EditProfileActivityWithFragment") && activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onFailure(String message) {
                saveButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                // A failed request shows a generic message instead of the failure's text.
                helper.showToast(null, context.getString(R.string.profile_not_saved));
            }
        });
    }

    /** The "update_profile" request with the form's answers (all fields, shown or not). */
    public static BodyParameterClass profileBody(GeneralHelper helper, List<UserProfileField> fields, List<UserProfileField> editableFields,
                                                 EditProfileFieldAdapter adapter) {
        BodyParameterClass body = new BodyParameterClass(helper);
        body.userProfileFields = new JsonObject();
        body.groupValueArray = new JsonObject();
        // editableFields gives the answers and fields at the same index gives the type.
        for (int i = 0; i < editableFields.size(); i++) {
            UserProfileField field = editableFields.get(i);
            String id = field.getId();
            String type = fields.get(i).getFieldTypeId() == null ? "" : fields.get(i).getFieldTypeId();
            // A field without an id has no key to go under and is left out.
            if (id == null) {
                continue;
            }
            if (type.equals("5")) {
                JsonArray values = new JsonArray();
                if (field.getFieldValueArray() != null) {
                    for (String value : field.getFieldValueArray()) {
                        // Each answer has its "id~~" marker stripped, and blank answers are
                        // dropped.
                        if (!isBlank(answer(value, field.getTempCheckBoxId()))) {
                            values.add(answer(value, field.getTempCheckBoxId()));
                        }
                    }
                }
                body.userProfileFields.add(id, values);
            } else if (type.equals("8")) {
                JsonArray groups = new JsonArray();
                // Required inputs are not checked here, so the list for empty ones is thrown away;
                // groups come in numeric order.
                for (Map.Entry<String, Map<String, String>> group : teamAnswers(adapter, id, new ArrayList<>()).entrySet()) {
                    for (Map.Entry<String, String> input : group.getValue().entrySet()) {
                        JsonObject value = new JsonObject();
                        value.addProperty("id", input.getKey());
                        value.addProperty("fieldValue", input.getValue());
                        // Example: group "2" with input 55 holding "x" adds
                        // {"id":"55","fieldValue":"x","team":"2"}.
                        value.addProperty("team", group.getKey());
                        groups.add(value);
                    }
                }
                body.groupValueArray.add(id, groups);
            } else {
                String value = answer(field.getFieldValue(), field.getTempCheckBoxId());
                body.userProfileFields.addProperty(id, value);
                // A default field's answer also fills the body's top-level field, alongside its
                // entry in userProfileFields.
                String defaultKey = defaultKey(field.getDefaultFieldId());
                if (defaultKey != null) {
                    setDefault(body, defaultKey, value);
                }
                // The phone row also carries its code; it becomes "" when none was picked.
                if ("4".equals(field.getDefaultFieldId())) {
                    body.phone_code = field.getPhoneCode() == null ? "" : field.getPhoneCode();
                }
            }
        }
        return body;
    }

    private static String defaultKey(String defaultFieldId) {
        // Returns null for an id outside the table, such as a custom field's.
        for (String[] field : DEFAULT_FIELDS) {
            if (field[0].equals(defaultFieldId)) {
                return field[1];
            }
        }
        return null;
    }

    private static void setDefault(BodyParameterClass body, String key, String value) {
        switch (key) {
            case "firstName": body.firstName = value; break;
            case "lastName": body.lastName = value; break;
            case "email": body.email = value; break;
            case "phone": body.phone = value; break;
            case "gender": body.gender = value; break;
            case "about": body.about = value; break;
            case "designation": body.designation = value; break;
            case "organisation_name": body.organisation_name = value; break;
            case "country": body.country = value; break;
            case "state": body.state = value; break;
            case "city": body.city = value; break;
            default: break;
        }
    }

    /** The saved answers of the default fields become the logged-in user's details. */
    private void keepSavedDetails(BodyParameterClass body) {
        keepSavedDetails(helper, body);
        // The name is read back from the saved details, so a default field missing from the body
        // shows its earlier saved value.
        String name = (helper.getSavedString(AppConstants.loggedInUserFirstname) + " " + helper.getSavedString(AppConstants.loggedInUserLastname)).trim();
        showHeader(name, helper.getSavedString(AppConstants.KEY_DESIGNATION), helper.getSavedString(AppConstants.loggedInUserOrganisationName));
        // The drawer's listener, when registered, gets the new name.
        if (FragmentDrawer.sharedProfileListener != null) {
            FragmentDrawer.sharedProfileListener.onProfileNameChanged(name);
        }
    }

    public static void keepSavedDetails(GeneralHelper helper, BodyParameterClass body) {
        String[][] saved = {{AppConstants.loggedInUserFirstname, body.firstName}, {AppConstants.loggedInUserLastname, body.lastName},
                {AppConstants.loggedInUserEmail, body.email}, {AppConstants.loggedInUserPhone, body.phone},
                {AppConstants.loggedInUserPhoneCode, body.phone_code}, {AppConstants.loggedInUserGender, body.gender},
                {AppConstants.loggedInUserAbout, body.about}, {AppConstants.KEY_DESIGNATION, body.designation},
                {AppConstants.loggedInUserOrganisationName, body.organisation_name}, {AppConstants.loggedInUserCountry, body.country},
                {AppConstants.loggedInUserState, body.state}, {AppConstants.loggedInUserCity, body.city}};
        for (String[] pair : saved) {
            // Null values are skipped, so a default field missing from the form keeps its saved
            // value; an empty string does overwrite it.
            if (pair[1] != null) {
                helper.saveString(pair[0], pair[1]);
            }
        }
    }
}

package com.torritra.models.statecall.offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The settings of one profile field (a UserProfileField's "properties"): the length rule (for a
 * text the characters, for a team field the number of groups), the number keyboard, the blank and
 * "Other" choices of a drop-down, and a team field's group label and add button. Flags arrive as
 * text ("1", "YES") except isNumber, which is a number (1 = digits only). Not the RSVP form's
 * rspvmodel.Properties, whose flags are booleans.
 */
public class Properties extends RealmObject implements Serializable {

    @SerializedName("length")
    @Expose
    private Length length;
    @SerializedName("is_number")
    @Expose
    private Integer isNumber;
    @SerializedName("include_other_option")
    @Expose
    private String includeOtherOption;
    @SerializedName("include_blank")
    @Expose
    private String includeBlank;
    @SerializedName("button_label")
    @Expose
    private String buttonLabel;
    @SerializedName("button_label_lang")
    @Expose
    private HashMap<String, String> buttonLabelLang;
    @SerializedName("field_type_name")
    @Expose
    private String fieldTypeName;
    @SerializedName("field_type_name_lang")
    @Expose
    private HashMap<String, String> fieldTypeNameLang;
    @SerializedName("is_show_add_button")
    @Expose
    private String isShowAddButton;

    public Length getLength() {
        return length;
    }

    public Integer getIsNumber() {
        return isNumber;
    }

    public String getIncludeOtherOption() {
        return includeOtherOption;
    }

    public String getIncludeBlank() {
        return includeBlank;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public HashMap<String, String> getButtonLabelLang() {
        return buttonLabelLang;
    }

    public String getFieldTypeName() {
        return fieldTypeName;
    }

    public void setFieldTypeName(String fieldTypeName) {
        this.fieldTypeName = fieldTypeName;
    }

    public HashMap<String, String> getFieldTypeNameLang() {
        return fieldTypeNameLang;
    }

    public String getIsShowAddButton() {
        return isShowAddButton;
    }
}

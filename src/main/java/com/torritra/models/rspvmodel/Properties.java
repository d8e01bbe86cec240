/*
 * Holds the settings object found under one form field's "properties" key, as Gson reads it from
 * JSON: option lists, length limits, numeric range ends, file-type switches and a name for team
 * fields in each language. RSPVModule keeps one of these in its properties field, so a field's
 * settings are reached through that module. Every value is a boxed type or an object, so a key
 * missing from the JSON leaves the matching field null, and callers must check before unboxing.
 * The constructors and setters let code build or change an instance. The two group-name fields at
 * the end are filled only by Gson.
 */
package com.torritra.models.rspvmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Properties {
    @Expose
    @SerializedName("options")
    private List<Option> options = null;

    /**
     * The length bounds are separate boxed values. Nothing in this class checks that minlength is
     * at most maxlength or that either is non-negative, so code that enforces them must compare
     * the two itself.
     */
    @Expose
    @SerializedName("minlength")
    private Integer minlength;
    @Expose
    @SerializedName("maxlength")
    private Integer maxlength;

    /**
     * Declared Boolean, so Gson reads JSON true or false here. A JSON string is read with
     * Boolean.parseBoolean, so any text other than "true" (ignoring case) becomes false.
     */
    @Expose
    @SerializedName("is_number")
    private Boolean isNumber;
    @Expose
    @SerializedName("no_of_columns")
    private Integer noOfColumns;
    @Expose
    @SerializedName("include_other_option")
    private Boolean includeOtherOption;

    @Expose
    @SerializedName("include_blank")
    private Boolean includeBlank;
    @Expose
    @SerializedName("min_compulsory")
    private Integer minCompulsory;
    /**
     * Kept as a String although it holds a count, so arithmetic needs a parse first. Gson stores a
     * JSON number here as its text, for example 3 becomes "3".
     */
    @Expose
    @SerializedName("no_of_team_members")
    private String noOfTeamMembers;


    /**
     * The range ends have different types: the minimum is an Integer and the maximum a String. A
     * minimum of 1 and a maximum of "10" can only be compared after Integer.parseInt("10"). A
     * fractional JSON minimum such as 2.5 cannot be read into this Integer and fails the Gson
     * parse.
     */
    @Expose
    @SerializedName("range_minimum_value")
    private Integer rangeMinimumValue;
    @Expose
    @SerializedName("range_maximum_value")
    private String rangeMaximumValue;
    /**
     * Unlike isNumber, this switch is an Integer, so the JSON must carry a number here. A true or
     * false value in this key fails the Gson parse with a JsonSyntaxException.
     */
    @Expose
    @SerializedName("is_float")
    private Integer isFloat;

    /**
     * There are six independent file-type switches. Each is null when its key is missing, so a
     * test such as Boolean.TRUE.equals(getAllowPdf()) avoids the NullPointerException that
     * unboxing null would throw.
     */
    @Expose
    @SerializedName("allow_image")
    private Boolean allowImage;
    @Expose
    @SerializedName("allow_pdf")
    private Boolean allowPdf;
    @Expose
    @SerializedName("allow_doc")
    private Boolean allowDoc;
    @Expose
    @SerializedName("allow_audio")
    private Boolean allowAudio;
    @Expose
    @SerializedName("allow_video")
    private Boolean allowVideo;
    @Expose
    @SerializedName("allow_ppt")
    private Boolean allowPpt;

    /**
     * A Double, so JSON values such as 5 and 2.5 both fit. This class fixes no unit for the size.
     */
    @Expose
    @SerializedName("max_file_size")
    private Double maxFileSize;

    /**
     * Gson creates instances through this no-argument constructor, so field initializers run and
     * every value starts null until a JSON key sets it.
     */
    public Properties() {
    }

    /**
     * Takes its values in an order different from the field declarations (minlength comes before
     * options), so positional callers must follow this parameter list. It leaves fieldTypeName and
     * fieldTypeNameLang null.
     */
    public Properties(Integer minlength, Integer maxlength, Boolean isNumber, Integer noOfColumns, Boolean includeOtherOption, List<Option> options, Boolean includeBlank, Integer minCompulsory, String noOfTeamMembers, Integer rangeMinimumValue, String rangeMaximumValue, Integer isFloat, Boolean allowImage, Boolean allowPdf, Boolean allowDoc, Boolean allowAudio, Boolean allowVideo, Boolean allowPpt, Double maxFileSize) {
        this.minlength = minlength;
        this.maxlength = maxlength;
        this.isNumber = isNumber;
        this.noOfColumns = noOfColumns;
        this.includeOtherOption = includeOtherOption;
        this.options = options;
        this.includeBlank = includeBlank;
        this.minCompulsory = minCompulsory;
        this.noOfTeamMembers = noOfTeamMembers;
        this.rangeMinimumValue = rangeMinimumValue;
        this.rangeMaximumValue = rangeMaximumValue;
        this.isFloat = isFloat;
        this.allowImage = allowImage;
        this.allowPdf = allowPdf;
        this.allowDoc = allowDoc;
        this.allowAudio = allowAudio;
        this.allowVideo = allowVideo;
        this.allowPpt = allowPpt;
        this.maxFileSize = maxFileSize;
    }

    public Boolean getAllowAudio() {
        return allowAudio;
    }

    public Boolean getAllowDoc() {
        return allowDoc;
    }

    public Boolean getAllowImage() {
        return allowImage;
    }

    public Boolean getAllowPdf() {
        return allowPdf;
    }

    public Boolean getAllowPpt() {
        return allowPpt;
    }

    public Boolean getAllowVideo() {
        return allowVideo;
    }

    public Boolean getIncludeBlank() {
        return includeBlank;
    }

    public Boolean getIncludeOtherOption() {
        return includeOtherOption;
    }

    public Integer getIsFloat() {
        return isFloat;
    }

    public Boolean getIsNumber() {
        return isNumber;
    }

    public Double getMaxFileSize() {
        return maxFileSize;
    }

    public Integer getMaxlength() {
        return maxlength;
    }

    public Integer getMinCompulsory() {
        return minCompulsory;
    }

    public Integer getMinlength() {
        return minlength;
    }

    public Integer getNoOfColumns() {
        return noOfColumns;
    }

    public String getNoOfTeamMembers() {
        return noOfTeamMembers;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<Option> getOptions() {
        return options;
    }

    public String getRangeMaximumValue() {
        return rangeMaximumValue;
    }

    public Integer getRangeMinimumValue() {
        return rangeMinimumValue;
    }

    public void setAllowAudio(Boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public void setAllowDoc(Boolean allowDoc) {
        this.allowDoc = allowDoc;
    }

    public void setAllowImage(Boolean allowImage) {
        this.allowImage = allowImage;
    }

    public void setAllowPdf(Boolean allowPdf) {
        this.allowPdf = allowPdf;
    }

    public void setAllowPpt(Boolean allowPpt) {
        this.allowPpt = allowPpt;
    }

    public void setAllowVideo(Boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    public void setIncludeBlank(Boolean includeBlank) {
        this.includeBlank = includeBlank;
    }

    public void setIncludeOtherOption(Boolean includeOtherOption) {
        this.includeOtherOption = includeOtherOption;
    }

    public void setIsFloat(Integer isFloat) {
        this.isFloat = isFloat;
    }

    public void setIsNumber(Boolean isNumber) {
        this.isNumber = isNumber;
    }

    public void setMaxFileSize(Double maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setMaxlength(Integer maxlength) {
        this.maxlength = maxlength;
    }

    public void setMinCompulsory(Integer minCompulsory) {
        this.minCompulsory = minCompulsory;
    }

    public void setMinlength(Integer minlength) {
        this.minlength = minlength;
    }

    public void setNoOfColumns(Integer noOfColumns) {
        this.noOfColumns = noOfColumns;
    }

    public void setNoOfTeamMembers(String noOfTeamMembers) {
        this.noOfTeamMembers = noOfTeamMembers;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    /**
     * The maximum is set as text to match its String field, while setRangeMinimumValue below takes
     * an Integer.
     */
    public void setRangeMaximumValue(String rangeMaximumValue) {
        this.rangeMaximumValue = rangeMaximumValue;
    }

    public void setRangeMinimumValue(Integer rangeMinimumValue) {
        this.rangeMinimumValue = rangeMinimumValue;
    }

    /** A team field's group name ("Member"), and the same in each language by language id. */
    @Expose
    @SerializedName("field_type_name")
    private String fieldTypeName;
    /**
     * Maps a language id to the name in that language. A lookup for an id missing from the JSON
     * returns null, so a caller needs its own fallback, such as fieldTypeName.
     */
    @Expose
    @SerializedName("field_type_name_lang")
    private java.util.HashMap<String, String> fieldTypeNameLang;

    /**
     * These two fields have only getters, and no constructor assigns them, so their values come
     * only from Gson deserialization.
     */
    public String getFieldTypeName() {
        return fieldTypeName;
    }

    public java.util.HashMap<String, String> getFieldTypeNameLang() {
        return fieldTypeNameLang;
    }
}

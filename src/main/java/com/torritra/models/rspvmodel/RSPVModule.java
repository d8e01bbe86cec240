/*
 * Describes one form field as Gson reads it from JSON: its id, a numeric type, a label, a
 * description, a required flag, a default marker and a nested Properties object with the field's
 * settings. Instances are plain mutable holders, and any key missing from the JSON leaves its
 * field null.
 */
package com.torritra.models.rspvmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RSPVModule {
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * The field kind is a bare Integer, and this class gives no meaning to particular values.
     */
    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * A boxed Boolean, so a missing "required" key gives null rather than false. Unboxing it
     * directly throws a NullPointerException.
     */
    @Expose
    @SerializedName("required")
    private Boolean required;
    /**
     * Null when the JSON has no "properties" object, so check getProperties() before reading any
     * limit or option.
     */
    @Expose
    @SerializedName("properties")
    private Properties properties;
    @Expose
    @SerializedName("isdefault")
    private Integer isdefault;


    public RSPVModule() {
    }

    public RSPVModule(Integer id, Integer type, String label, String description, Boolean required, Properties properties, Integer isdefault) {
        this.id = id;
        this.type = type;
        this.label = label;
        this.description = description;
        this.required = required;
        this.properties = properties;
        this.isdefault = isdefault;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsdefault() {
        return isdefault;
    }

    public String getLabel() {
        return label;
    }

    public Properties getProperties() {
        return properties;
    }

    public Boolean getRequired() {
        return required;
    }

    public Integer getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsdefault(Integer isdefault) {
        this.isdefault = isdefault;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

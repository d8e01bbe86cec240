package com.torritra.models.rspvmodel;

import d.g.d.y.a_2;
import d.g.d.y.c_2;

/**
 * One entry of a form, with its settings held in properties. All members are boxed and stay null
 * when unset.
 */
public class RSPVModule {
    @a_2
    @c_2("id")
    private Integer id;
    /**
     * type and isdefault are Integers rather than Booleans, so their meaning rests on the values
     * they are compared against.
     */
    @a_2
    @c_2("type")
    private Integer type;
    @a_2
    @c_2("label")
    private String label;
    @a_2
    @c_2("description")
    private String description;
    @a_2
    @c_2("required")
    private Boolean required;
    /**
     * properties can be null, so check it before calling its getters.
     */
    @a_2
    @c_2("properties")
    private Properties properties;
    @a_2
    @c_2("isdefault")
    private Integer isdefault;


    public RSPVModule() {
    }

    public RSPVModule(Integer id, Integer type, String label, String description, Boolean required, Properties properties, Integer isdefault) {
        this.id = id;
        this.type = type;
        this.label = label;
        this.description = description;
        this.required = required;
        // Stores the reference, so this Properties object is shared with the caller.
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

package com.torritra.reponsemodels;

/**
 * One filter a list keeps while it is open: the profile field's id, its default name (empty for a
 * custom field) and the chosen value (plain text for a default field, a JSON array of values for a
 * custom one).
 */
public class FilterData {
    private String filterId;
    private String filterName;
    private String filterValue;

    public FilterData(String filterId, String filterName, String filterValue) {
        this.filterId = filterId;
        this.filterName = filterName;
        this.filterValue = filterValue;
    }

    public String getFilterId() {
        return filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getFilterValue() {
        return filterValue;
    }
}

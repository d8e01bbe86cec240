package com.torritra.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritra.reponsemodels.FilterData;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The profile-field filters each list ("ATTENDEE", ...) has chosen, kept in the preferences so
 * that the filter screen and the list read the same choices: the filter screen saves them, the
 * list sends them with its page requests and drops them when it is opened anew or cleared.
 */
public class FilterDataStore {
    private static final String PREFERENCES = "filter_data_store";
    private static final String KEY = "filters";
    private static FilterDataStore instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private Map<String, List<FilterData>> filters = new LinkedHashMap<>();

    public FilterDataStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        load();
    }

    public static synchronized FilterDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new FilterDataStore(context);
        }
        return instance;
    }

    /** Reads the saved filters. */
    public void load() {
        Map<String, List<FilterData>> saved = gson.fromJson(preferences.getString(KEY, "{}"),
                new TypeToken<LinkedHashMap<String, List<FilterData>>>() {
                }.getType());
        filters = saved == null ? new LinkedHashMap<>() : saved;
    }

    /** Reads the saved filters again, with what other instances saved since. */
    public void refresh() {
        load();
    }

    /**
     * Sets (selected) or removes (not selected) the list's filter on the field. A default field
     * (defaultName "designation", "city", ...) keeps the value as it is; a custom field keeps it as
     * a JSON array of values, as the page request sends it.
     */
    public void saveFilter(String section, String fieldId, String value, String defaultName, boolean selected) {
        load();
        List<FilterData> list = filters.get(section);
        if (list == null) {
            list = new ArrayList<>();
            filters.put(section, list);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getFilterId() != null && list.get(i).getFilterId().equals(fieldId)) {
                list.remove(i);
            }
        }
        if (selected) {
            String name = defaultName == null ? "" : defaultName;
            String saved = name.isEmpty() ? new JSONArray().put(value).toString() : value;
            list.add(new FilterData(fieldId, name, saved));
        }
        save();
    }

    /** The list's filters as saved now (a copy). */
    public List<FilterData> getFilters(String section) {
        load();
        List<FilterData> list = filters.get(section);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The value chosen for the field on the list, as the user entered it, or "". */
    public String getFilterValue(String section, String fieldId) {
        for (FilterData filter : getFilters(section)) {
            if (filter.getFilterId() != null && filter.getFilterId().equals(fieldId)) {
                if (filter.getFilterName() != null && !filter.getFilterName().isEmpty()) {
                    return filter.getFilterValue();
                }
                try {
                    return new JSONArray(filter.getFilterValue()).optString(0, "");
                } catch (org.json.JSONException e) {
                    return "";
                }
            }
        }
        return "";
    }

    public void clearFilters(String section) {
        load();
        filters.remove(section);
        save();
    }

    private void save() {
        preferences.edit().putString(KEY, gson.toJson(filters)).apply();
    }
}

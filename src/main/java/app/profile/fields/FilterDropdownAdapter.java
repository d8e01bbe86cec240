/*
 * Shows one pick-list (countries, regions, cities or option rows) as radio rows in a RecyclerView,
 * and picks which list to use by testing the filterType string on every call. The constructor
 * makes the caller's lists both the full lists and the shown lists. getFilter narrows the shown
 * list by a case-insensitive substring match, and publishResults swaps the narrowed list in,
 * toggles the empty view and done button, and redraws. The current choice is not kept in the
 * adapter but in public fields of CountryStateSelectionActivity. Each bind reads that field to
 * check the matching row, and a row tap writes it and redraws every row.
 */
package app.profile.fields;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.CountryStateSelectionActivity;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.rspvmodel.Option;
import com.torritra.reponsemodels.City;
import com.torritra.reponsemodels.Country;
import com.torritra.reponsemodels.Region;

import java.util.ArrayList;
import java.util.List;

public class FilterDropdownAdapter extends RecyclerView.Adapter<FilterDropdownAdapter.FilterViewHolder> implements Filterable {

    /**
     * Every view holder constructor sets both typefaces, but only primaryTypeface is ever applied
     * to a view.
     */
    private Typeface primaryTypeface, secondaryTypeface;

    private Context context;
    /**
     * FilterViewHolder's constructor replaces this helper, so after the first holder is built the
     * adapter uses the helper made from the most recently created row's context.
     */
    private GeneralHelper helper;

    // "country", "state", "city" or "rsvpDropDown"
    private String filterType;

    /**
     * The all* lists (and originalOptions for option rows) are what the filter searches. The
     * filtered* lists are what getItemCount counts and onBindViewHolder draws.
     */
    private List<Country> allCountries = new ArrayList<>();
    private List<Region> allRegions = new ArrayList<>();
    private List<City> allCities = new ArrayList<>();
    private List<Country> filteredCountries = new ArrayList<>();
    private List<Region> filteredRegions = new ArrayList<>();
    private List<Option> filteredOptions = new ArrayList<>();
    private List<City> filteredCities = new ArrayList<>();
    private LinearLayout emptyView;
    private Button actionButton;
    private ColorStateList checkedTint;

    /**
     * Plays the part of the full list in the option-row mode. An empty query restores
     * filteredOptions from it.
     */
    private List<Option> originalOptions;
    private CountryStateSelectionActivity activity;

    /**
     * When true, the last position of the shown list is drawn as a loader row in place of its
     * item. The flag is read on each getItemViewType call, so callers must notify the adapter
     * after changing it.
     */
    public boolean showLoader = false;

    /**
     * The fields keep the caller's list objects themselves, not copies, so the full and shown
     * lists start out as the same instances. Items the caller adds to them appear after the next
     * redraw.
     */
    public FilterDropdownAdapter(CountryStateSelectionActivity a, Context c, LinearLayout empty, String type, List<Country> countries,
                                 List<Region> regions, List<City> cities, List<Option> options, String month, Button doneAction) {
        this.filterType = type;
        this.context = c;
        emptyView = empty;
        actionButton = doneAction;
        allCountries = countries;
        allRegions = regions;
        allCities = cities;
        filteredCountries = countries;
        filteredRegions = regions;
        filteredOptions = options;
        originalOptions = options;
        filteredCities = cities;
        helper = new GeneralHelper(c);
        activity = a;
        helper = new GeneralHelper(c);
        // Unchecked radios get a fixed colour and checked ones get the saved event colour.
        // Color.parseColor throws IllegalArgumentException if the saved string is not in a colour
        // format it accepts.
        checkedTint = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        Color.parseColor("#BDBDBD"),
                        Color.parseColor(helper.getSavedString(AppConstants.eventColor)),
                }
        );
    }

    /**
     * Any filterType other than "country", "state" or "city" counts the option list, so
     * "rsvpDropDown" and unknown values behave alike here.
     */
    @Override
    public int getItemCount() {
        if (filterType.equalsIgnoreCase("country")) {
            return filteredCountries.size();
        } else if (filterType.equalsIgnoreCase("state")) {
            return filteredRegions.size();
        } else if (filterType.equalsIgnoreCase("city")) {
            return filteredCities.size();
        } else {
            return filteredOptions.size();
        }
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {
        // Every exception in a bind is only logged. The row then keeps whatever text and check
        // state its recycled holder last showed.
        try {
            int type = getItemViewType(position);
            switch (type) {
                // Loader rows only make the bar visible and tint it. This holder type has no radio
                // or name views.
                case 2:
                    // loader row
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)),
                            android.graphics.PorterDuff.Mode.SRC_IN);
                    break;
                case 1:
                    // selectable row
                    if (filterType.equalsIgnoreCase("country")) {
                        final Country filterObj = filteredCountries.get(position);
                        holder.nameText.setText(filteredCountries.get(position).getCountryName().trim());
                        CompoundButtonCompat.setButtonTintList(holder.radioButton, checkedTint);

                        // An empty name gets the tag "none". Worked example: with nothing selected
                        // the filter below is "", which "none" does not match, so the blank row
                        // stays unchecked. If the blank row is tapped, the selection becomes
                        // "none" and that row then matches.
                        if (filterObj.getCountryName().trim().equalsIgnoreCase("")) {
                            holder.radioButton.setTag("none");
                        } else
                            holder.radioButton.setTag(filterObj.getCountryName().trim());
                    } else if (filterType.equalsIgnoreCase("state")) {
                        final Region filterRegion = filteredRegions.get(position);
                        holder.nameText.setText(filterRegion.getName().trim());
                        CompoundButtonCompat.setButtonTintList(holder.radioButton, checkedTint);
                        if (filterRegion.getName().trim().equalsIgnoreCase("")) {
                            holder.radioButton.setTag("none");
                        } else
                            holder.radioButton.setTag(filterRegion.getName().trim());
                    } else if (filterType.equalsIgnoreCase("city")) {
                        final City filterCity = filteredCities.get(position);
                        holder.nameText.setText(filterCity.getName().trim());
                        CompoundButtonCompat.setButtonTintList(holder.radioButton, checkedTint);
                        if (filterCity.getName().trim().equalsIgnoreCase("")) {
                            holder.radioButton.setTag("none");
                        } else
                            holder.radioButton.setTag(filterCity.getName().trim());
                    } else {
                        final Option option = filteredOptions.get(position);
                        holder.nameText.setText(option.getName().trim());
                        CompoundButtonCompat.setButtonTintList(holder.radioButton, checkedTint);
                        if (option.getName().trim().equalsIgnoreCase("")) {
                            holder.radioButton.setTag("none");
                        } else
                            holder.radioButton.setTag(option.getName().trim());
                    }

                    // Gives the activity's stored choice for the current mode, or "" when that
                    // choice is empty. For example, in mode "state" with selectedState "North",
                    // filter is "North", and the row tagged "north" is checked because the
                    // comparison ignores case.
                    final String filter = filterType.equalsIgnoreCase("country") && !activity.selectedCountry.equals("") ?
                            activity.selectedCountry : filterType.equalsIgnoreCase("state") && !activity.selectedState.equals("") ? activity.selectedState :
                                filterType.equalsIgnoreCase("rsvpDropDown") && !activity.selectedRsvpDropDown.equals("") ?  activity.selectedRsvpDropDown :
                                    filterType.equalsIgnoreCase("city") && !activity.selectedCity.equals("") ?  activity.selectedCity : "";
                    // The check state is set on every bind because holders are recycled. It is set
                    // before the new listener is attached, so it can fire the listener left over
                    // from the holder's previous bind, which only retints.
                    if (holder.radioButton.getTag().toString().equalsIgnoreCase(filter))
                        holder.radioButton.setChecked(true);
                    else
                        holder.radioButton.setChecked(false);

                    // On check, the radio is retinted with the event colour. Below Lollipop the
                    // compat helper is used because CompoundButton.setButtonTintList only exists
                    // from API 21.
                    holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    CompoundButtonCompat.setButtonTintList(buttonView, ColorStateList.valueOf(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));//Set the colour programmatically
                                } else
                                    buttonView.setButtonTintList(ColorStateList.valueOf(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
                            }
                        }
                    });

                    // The whole row is the tap target. A tap on an already checked row does
                    // nothing. Any other tap stores this row's tag in the activity field for the
                    // mode and redraws every row, so the bind above moves the check mark.
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helper.logDebug("clicking","click works");
                            helper.hideKeyboard(activity);
                            if (!holder.radioButton.isChecked()) {
                                if (filterType.equalsIgnoreCase("country")) {
                                    activity.selectedCountry = holder.radioButton.getTag().toString();
                                } else if (filterType.equalsIgnoreCase("state")) {
                                    activity.selectedState = holder.radioButton.getTag().toString();
                                } else if (filterType.equalsIgnoreCase("rsvpDropDown")) {
                                    activity.selectedRsvpDropDown = holder.radioButton.getTag().toString();
                                } else if (filterType.equalsIgnoreCase("city")) {
                                    activity.selectedCity = holder.radioButton.getTag().toString();
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });

                    break;
            }
        } catch (Exception ex) {
            helper.logDebug("Error_", ex.getMessage() + "");
        }
    }

    /**
     * Only the last position can be the loader. For example, with 10 shown regions and showLoader
     * true, position 9 returns 2 and the tenth region is not drawn as a radio row.
     */
    @Override
    public int getItemViewType(int position) {
        if (filterType.equalsIgnoreCase("country")) {
            return (position == filteredCountries.size() - 1 && showLoader) ?
                    2 : 1;
        } else if (filterType.equalsIgnoreCase("state")) {
            return (position == filteredRegions.size() - 1 && showLoader) ?
                    2 : 1;
        } else if (filterType.equalsIgnoreCase("city")) {
            return (position == filteredCities.size() - 1 && showLoader) ?
                    2 : 1;
        } else {
            return (position == filteredOptions.size() - 1 && showLoader) ?
                    2 : 1;
        }
    }

    /**
     * Type 1 inflates from the parent's context and type 2 from the stored context. Any other view
     * type leaves vh null.
     */
    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view;
        FilterViewHolder vh = null;
        switch (i) {
            case 1:
                // single layout item
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_layout_radio_btn, parent, false);
                vh = new FilterViewHolder(view, 1);
                break;
            case 2:
                // loader layout item
                view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_loader, parent, false);
                vh = new FilterViewHolder(view, 2);
                break;
        }
        return vh;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. android.widget.Filter runs performFiltering on a
        // worker thread and publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();
                // The locals start from the lists currently shown, so a mode that none of the
                // branches below matches returns the current list unchanged.
                List<Country> filteredCountries = FilterDropdownAdapter.this.filteredCountries;
                List<Region> filteredRegions = FilterDropdownAdapter.this.filteredRegions;
                List<Option> filteredOptions = FilterDropdownAdapter.this.filteredOptions;
                List<City> filteredCities = FilterDropdownAdapter.this.filteredCities;

                // An empty query restores the full list for the mode instead of matching every
                // row.
                if (charString.isEmpty()) {
                    if (filterType.equalsIgnoreCase("country")) {
                        filteredCountries = allCountries;
                    } else if (filterType.equalsIgnoreCase("state")) {
                        filteredRegions = allRegions;
                    } else if (filterType.equalsIgnoreCase("rsvpDropDown")) {
                        filteredOptions = originalOptions;
                    } else if (filterType.equalsIgnoreCase("city")) {
                        filteredCities = allCities;
                    }
                } else {
                    // The match is a lowercase substring test anywhere in the name. For example,
                    // the query "an" keeps both "France" and "Japan".
                    if (filterType.equalsIgnoreCase("country")) {
                        List<Country> fListCountries = new ArrayList<>();
                        for (Country row : allCountries) {

                            if (row.getCountryName().toLowerCase().contains(charString.toLowerCase())) {
                                fListCountries.add(row);
                            }
                        }
                        filteredCountries = fListCountries;
                    } else if (filterType.equalsIgnoreCase("state")) {
                        List<Region> fListStates = new ArrayList<>();
                        for (Region row : allRegions) {

                            if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                                fListStates.add(row);
                            }
                        }
                        filteredRegions = fListStates;
                    } else if (filterType.equalsIgnoreCase("rsvpDropDown")) {
                        List<Option> fListOption = new ArrayList<>();
                        for (Option row : originalOptions) {

                            if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                                fListOption.add(row);
                            }
                        }
                        filteredOptions = fListOption;
                    } else if (filterType.equalsIgnoreCase("city")) {
                        List<City> fListCity = new ArrayList<>();
                        for (City row : allCities) {

                            if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                                fListCity.add(row);
                            }
                        }
                        filteredCities = fListCity;
                    }

                }

                // values is set only for the four known modes. Any other filterType leaves it
                // null.
                FilterResults filterResults = new FilterResults();
                if (filterType.equalsIgnoreCase("country")) {
                    filterResults.values = filteredCountries;
                } else if (filterType.equalsIgnoreCase("state")) {
                    filterResults.values = filteredRegions;
                } else if (filterType.equalsIgnoreCase("city")) {
                    filterResults.values = filteredCities;
                } else if (filterType.equalsIgnoreCase("rsvpDropDown")) {
                    filterResults.values = filteredOptions;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                if (filterType.equalsIgnoreCase("country")) {
                    // On an empty query the value is the caller's original list, so the caller's
                    // lists must be ArrayList instances or this cast throws ClassCastException.
                    filteredCountries = (ArrayList<Country>) results.values;
                    if (filteredCountries.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                    }
                } else if (filterType.equalsIgnoreCase("state")) {
                    filteredRegions = (ArrayList<Region>) results.values;
                    if (filteredRegions.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                    }
                } else if (filterType.equalsIgnoreCase("rsvpDropDown")) {
                    // In the option-row mode only the empty view is toggled. The done button keeps
                    // its current visibility.
                    filteredOptions = (ArrayList<Option>) results.values;
                    if (filteredOptions.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else if (filterType.equalsIgnoreCase("city")) {
                    filteredCities = (ArrayList<City>) results.values;
                    if (filteredCities.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                    }
                }

                // A full redraw makes every row re-read the activity's stored choice, so the check
                // marks follow the new positions.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up views according to the view type. Type 1 fills the container, radio and name fields
     * and type 2 fills only the progress bar; the others stay null.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;
        private TextView nameText;
        private LinearLayout container;
        private ProgressBar progressBar;

        public FilterViewHolder(View itemView, int type) {
            super(itemView);
            // Each new holder overwrites the adapter's helper and both typefaces, using this row's
            // context.
            helper = new GeneralHelper(itemView.getContext());
            primaryTypeface = helper.loadTypeface(AppConstants.robotoRegularFont);
            secondaryTypeface = helper.loadTypeface(AppConstants.robotoLightMediumFont);

            switch (type) {
                case 1:

                    container = (LinearLayout) itemView.findViewById(R.id.linearContainer);
                    radioButton = (RadioButton) itemView.findViewById(R.id.rbFilterName);
                    nameText = (TextView) itemView.findViewById(R.id.tvFilterName);
                    // setting font
                    if (radioButton != null) {
                        // Null checks let a row layout without these ids still build without
                        // failing.
                        radioButton.setTypeface(primaryTypeface);
                    }
                    if (nameText != null) {
                        nameText.setTypeface(primaryTypeface);
                    }
                    break;
                case 2:

                    progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

                    break;
            }
        }
    }
}

/*
 * Shows a string list as single-choice radio rows that can be filtered from the toolbar's search
 * box. onCreate reads the items, the current choice and the form row from the extras, then builds
 * a ChoiceAdapter. The static setUp prepares the toolbar, the list and the Done button's colour.
 * Typing narrows the adapter's visible rows without losing the choice. Done closes the screen and,
 * if something is chosen, passes the row and the chosen string to each profile listener that is
 * registered.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torritra.fragment.EditProfileFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks one item of a profile form's drop-down. Extras: screen (the field's name, the title),
 * selectedItem, items (ArrayList of String), position (the form row). Done hands the choice to
 * the profile form (EditProfileFragment's or OnBoardingActivity's positionSelectionListener) for that row.
 */
public class DropDownItemSelectionActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private GeneralHelper helper;
    private ChoiceAdapter adapter;
    /**
     * Stays -1 when the caller passes no position extra; that -1 is then handed to the listeners.
     */
    private int position = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(getApplicationContext());
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_filter_detail);

        // A missing extras bundle is replaced by an empty one, so every lookup below falls back to
        // its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ArrayList<String> items = extras.getStringArrayList("items");
        position = extras.getInt("position", -1);
        // With no items the list is empty; with no selectedItem nothing starts checked.
        adapter = new ChoiceAdapter(items == null ? new ArrayList<>() : items, extras.getString("selectedItem", ""),
                findViewById(R.id.lin_no_search_result_found), findViewById(R.id.btnDoneAdvanceFilter));
        setUp(this, helper, extras.getString("screen", ""), adapter);
        findViewById(R.id.btnDoneAdvanceFilter).setOnClickListener(v -> {
            // The screen closes first; the listeners are then called, both of them if both are
            // registered.
            finish();
            overridePendingTransition(R.anim.still, R.anim.slide_close);
            // An empty selection notifies neither listener, so Done with nothing chosen only
            // closes the screen.
            if (!adapter.selected.isEmpty() && EditProfileFragment.positionSelectionListener != null) {
                EditProfileFragment.positionSelectionListener.onPositionSelected(position, adapter.selected);
            }
            if (!adapter.selected.isEmpty() && OnBoardingActivity.positionSelectionListener != null) {
                OnBoardingActivity.positionSelectionListener.onPositionSelected(position, adapter.selected);
            }
        });
    }

    /** The picker screen (activity_filter_detail): toolbar with back and title, the list, Done. */
    static void setUp(final AppCompatActivity screen, GeneralHelper helper, String title, ChoiceAdapter adapter) {
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        Toolbar toolbar = screen.findViewById(R.id.toolbar_filter);
        toolbar.setBackgroundColor(color);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        screen.setSupportActionBar(toolbar);
        Drawable back = screen.getResources().getDrawable(R.drawable.ic_arrow_back);
        // Tints the back arrow white whatever colour the drawable has.
        back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        screen.getSupportActionBar().setHomeAsUpIndicator(back);
        screen.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        screen.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v -> {
            screen.finish();
            screen.overridePendingTransition(R.anim.still, R.anim.slide_close);
        });
        ((SwipeRefreshLayout) screen.findViewById(R.id.swipeFilter)).setEnabled(false);
        ((ProgressBar) screen.findViewById(R.id.progressBar)).setVisibility(View.GONE);
        screen.findViewById(R.id.btnDoneAdvanceFilter).setBackgroundColor(color);
        RecyclerView list = screen.findViewById(R.id.rvFilterList);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_detail, menu);
        MenuItem searchItem = menu.findItem(R.id.filter_attendee_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search) + "...");
        // The activity receives both submit and each keystroke, and both filter the list.
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        adapter.filter(query);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.filter(newText);
        return false;
    }

    /**
     * One radio row per item (row_single_choice); a tap makes it the selection. filter keeps the
     * items containing the text (the empty view shows, and Done hides, when none does).
     */
    static class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder> {
        /**
         * items is the full list and never changes; shown is what is displayed, the same list
         * until the first filter.
         */
        private final List<String> items;
        private List<String> shown;
        private final View emptyView;
        private final View doneButton;
        /**
         * Written by taps and read by Done; it is a string rather than a position, so it survives
         * filtering.
         */
        String selected;

        ChoiceAdapter(List<String> items, String selected, View emptyView, View doneButton) {
            this.items = items;
            this.shown = items;
            this.selected = selected == null ? "" : selected;
            this.emptyView = emptyView;
            this.doneButton = doneButton;
        }

        void filter(String query) {
            // Matching is a case-insensitive substring test, e.g. "ban" matches "Urban"; a null or
            // blank query shows every item.
            String text = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
            List<String> matches = new ArrayList<>();
            for (String item : items) {
                if (text.isEmpty() || item.toLowerCase(Locale.ROOT).contains(text)) {
                    matches.add(item);
                }
            }
            shown = matches;
            emptyView.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
            // Done is hidden while nothing matches, and comes back once a match shows.
            doneButton.setVisibility(matches.isEmpty() ? View.GONE : View.VISIBLE);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }

        @Override
        public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_single_choice, parent, false));
        }

        @Override
        public void onBindViewHolder(ChoiceViewHolder holder, int position) {
            final String item = shown.get(position);
            GeneralHelper helper = new GeneralHelper(holder.itemView.getContext());
            // The saved event colour tints each radio button; this runs on every bind.
            CompoundButtonCompat.setButtonTintList(holder.radioButton, ColorStateList.valueOf(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
            holder.nameText.setText(item);
            // The check ignores case, so a selectedItem that differs from its item only in case
            // still shows as chosen.
            holder.radioButton.setChecked(item.equalsIgnoreCase(selected));
            // A tap stores the item's text and rebinds all rows, which unchecks the row chosen
            // before.
            View.OnClickListener select = v -> {
                selected = item;
                notifyDataSetChanged();
            };
            // The row and its radio button share the same handler, so tapping either selects the
            // item.
            holder.container.setOnClickListener(select);
            holder.radioButton.setOnClickListener(select);
        }

        static class ChoiceViewHolder extends RecyclerView.ViewHolder {
            LinearLayout container;
            RadioButton radioButton;
            TextView nameText;

            ChoiceViewHolder(View view) {
                super(view);
                container = view.findViewById(R.id.linChoice);
                radioButton = view.findViewById(R.id.rbChoice);
                nameText = view.findViewById(R.id.tvChoice);
            }
        }
    }
}

/*
 * Shows the maps passed in by the caller as a list and ticks the current one, tinted with the
 * saved event colour. It compares names case-insensitively after trimming both sides. onCreate
 * fills the activity-owned map list and the selected name from the extras, then gives the adapter
 * that same list. A tapped row goes to pick, which reports the map to the static listener held by
 * InteractiveMapFragment, when one is set, and then finishes.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.fragment.InteractiveMapFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.Map;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the event's interactive maps (the "maps" extra), the one named by "selected_map" ticked.
 * Picking one hands it to the open map screen (InteractiveMapFragment.sMapSelectListener) and
 * closes this screen.
 */
public class ChangeMapActivity extends AppCompatActivity {

    /** Hears the map picked here. */
    public interface MapSelectListener {
        /**
         * From this screen, calledFor is always "ChangeMapActivity" and fromBottomSheet is always
         * false.
         */
        void onMapSelected(Map selectedMap, String calledFor, boolean fromBottomSheet);
    }

    /**
     * Filled once in onCreate and then only read by the adapter, so the adapter's item count stays
     * fixed while the screen is open.
     */
    private final List<Map> maps = new ArrayList<>();
    /**
     * Stored trimmed so it can match the trimmed row names; left empty, no row gets a tick.
     */
    private String selectedMapName = "";
    private GeneralHelper helper;

    @Override
    protected void attachBaseContext(Context base) {
        // Gives the superclass the context returned by LocaleHelper.applySavedLanguage, so this
        // screen resolves its resources through that context.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        setContentView(R.layout.activity_change_map);
        if (getIntent().getExtras() != null) {
            // Only a List extra is taken; a missing or differently typed extra leaves the map list
            // empty.
            Object extra = getIntent().getSerializableExtra("maps");
            if (extra instanceof List) {
                maps.addAll((List<Map>) extra);
            }
            String selected = getIntent().getStringExtra("selected_map");
            selectedMapName = selected == null ? "" : selected.trim();
        }
        // The saved event colour must be a string Color.parseColor accepts, such as "#RRGGBB";
        // otherwise parseColor throws and the screen does not open.
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        getWindow().setStatusBarColor(color);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.change_map));
        title.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
        setSupportActionBar(toolbar);
        // Clears the action bar's own title so only the custom toolbar_title text shows.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recyclerMaps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The colour is passed on so the ticks match the toolbar.
        recyclerView.setAdapter(new MapListAdapter(color));
    }

    /**
     * Reports the map only when a listener is registered, but finishes either way; with no
     * listener, a tap just closes the screen.
     */
    private void pick(Map map) {
        if (InteractiveMapFragment.sMapSelectListener != null) {
            InteractiveMapFragment.sMapSelectListener.onMapSelected(map, "ChangeMapActivity", false);
        }
        finish();
    }

    private class MapListAdapter extends RecyclerView.Adapter<MapListAdapter.MapHolder> {
        private final int color;

        MapListAdapter(int color) {
            this.color = color;
        }

        @Override
        public int getItemCount() {
            return maps.size();
        }

        @Override
        public MapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MapHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_map_name, parent, false));
        }

        @Override
        public void onBindViewHolder(MapHolder holder, int position) {
            Map map = maps.get(position);
            String name = map.getName() == null ? "" : map.getName().trim();
            holder.name.setText(name);
            // A selected name of "Hall A " is trimmed to "Hall A" and ticks a row named "hall a".
            // The isEmpty check means an empty selection never ticks a nameless row, whose name is
            // also "".
            boolean selected = !selectedMapName.isEmpty() && selectedMapName.equalsIgnoreCase(name);
            // INVISIBLE rather than GONE keeps the tick's space, so names line up whether or not
            // they are ticked.
            holder.tick.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            holder.tick.setColorFilter(color);
            // The lambda captures this position's map; rebinding a recycled holder replaces it.
            holder.itemView.setOnClickListener(v -> pick(map));
        }

        class MapHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final ImageView tick;

            MapHolder(View view) {
                super(view);
                name = view.findViewById(R.id.tvMapName);
                tick = view.findViewById(R.id.ivSelected);
            }
        }
    }
}

/*
 * Filters the given drawer items once, in the constructor, into the adapter's own list and binds
 * each kept item to a row_side_menu row with its name and a Glide-loaded icon. The list is not
 * changed after construction, so a new menu needs a new adapter. A tap passes the bound item and
 * the row's current adapter position to FragmentDrawer.openMenuItem.
 */
package app.rsvp.fields;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.fragment.FragmentDrawer;
import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;

import java.util.ArrayList;
import java.util.List;

import app.rsvp.model.DrawerItem;

/**
 * The side drawer's rows: each shown entry of the state call's side menu with its icon and name. A
 * tap hands the entry to the drawer, which closes and opens the entry's section.
 */
public class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.MenuViewHolder> {
    private final FragmentDrawer drawer;
    private final List<DrawerItem> items = new ArrayList<>();

    public SideMenuAdapter(FragmentDrawer drawer, List<DrawerItem> menuItems) {
        this.drawer = drawer;
        // entries the organiser hid ("is_show" "0") get no row
        for (DrawerItem item : menuItems) {
            // Only the exact string "0" hides an entry; a null isShow is kept, since
            // "0".equals(null) is false.
            if (!"0".equals(item.getIsShow())) {
                items.add(item);
            }
        }
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_side_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        final DrawerItem item = items.get(position);
        holder.name.setText(item.getName());
        if (item.getIconName() != null && !item.getIconName().isEmpty()) {
            try {
                Glide.with(holder.icon.getContext()).load(AppConstants.imageFolder + item.getIconName()).into(holder.icon);
            } catch (IllegalArgumentException e) {
                System.out.println("Something with glide exception -- " + e.toString());
            }
        } else {
            // Rows are recycled, so a row without an icon name must drop any pending load and
            // image; otherwise it would show the icon of the item last bound to that view.
            try {
                Glide.with(holder.icon.getContext()).clear(holder.icon);
            } catch (IllegalArgumentException e) {
                System.out.println("Something with glide exception -- " + e.toString());
            }
            holder.icon.setImageDrawable(null);
        }
        // The position is read at tap time and can be RecyclerView.NO_POSITION (-1) while the row
        // is being removed; it is passed on unchecked.
        holder.itemView.setOnClickListener(v -> drawer.openMenuItem(item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        MenuViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivSideMenuIcon);
            name = view.findViewById(R.id.tvSideMenuName);
        }
    }
}

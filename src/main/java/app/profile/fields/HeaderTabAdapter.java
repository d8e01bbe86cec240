/*
 * Builds one row for each visible entry of a header-tab list and sends a tap on a row to the main
 * screen's menu-opening method. The constructor copies the caller's list once and drops hidden
 * entries, so later changes to the caller's list never reach this adapter. Binding reads the saved
 * event colour and the entry's icon file for every row. A tap turns the entry's string ids into
 * ints by its main type and passes them, with the entry's other fields, to
 * MainActivityWithSidePanel.openMenuItem.
 */
package app.profile.fields;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;

import java.util.ArrayList;
import java.util.List;

import app.rsvp.model.DrawerItem;

/**
 * The sub-sections of a header-tab widget, one row each with its icon and name. A tap opens the
 * sub-section on the main screen by its type, section or widget id, as a menu entry would.
 */
public class HeaderTabAdapter extends RecyclerView.Adapter<HeaderTabAdapter.HeaderViewHolder> {
    private final Activity activity;
    /**
     * This is the adapter's own filtered copy, and every position indexes it rather than the
     * caller's list.
     */
    private final List<DrawerItem> headers = new ArrayList<>();

    public HeaderTabAdapter(Activity activity, List<DrawerItem> headerList) {
        this.activity = activity;
        // headers the organiser hid ("is_show" "0") get no row
        for (DrawerItem item : headerList) {
            // A null is-show value is not equal to "0", so entries without the flag are kept.
            if (!"0".equals(item.getIsShow())) {
                headers.add(item);
            }
        }
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_tab, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
        final DrawerItem item = headers.get(position);
        holder.name.setText(item.getName());
        // The saved colour is read again for each bound row. The tint is applied only when the
        // string has at least seven characters, as in "#RRGGBB". A shorter value leaves the icon
        // untinted.
        String color = new GeneralHelper(activity).getSavedString(AppConstants.eventColor);
        if (color.length() >= 7) {
            holder.icon.setColorFilter(Color.parseColor(color));
        }
        if (item.getIconName() != null && !item.getIconName().isEmpty()) {
            try {
                // The URL is the image folder constant with the file name appended. An
                // IllegalArgumentException from Glide is caught and printed, so binding of the row
                // still finishes.
                Glide.with(activity).load(AppConstants.imageFolder + item.getIconName()).into(holder.icon);
            } catch (IllegalArgumentException e) {
                System.out.println("Something with glide exception -- " + e.toString());
            }
        }
        // The listener captures the bound entry itself, not its position.
        holder.itemView.setOnClickListener(v -> openHeader(item));
    }

    /**
     * The ids are read as the main screen reads a menu entry: type 1 by its custom section type and
     * section, types 2 and 7 by the default section, type 6 by the widget.
     */
    private void openHeader(DrawerItem item) {
        // A tap does nothing when the host is not a MainActivityWithSidePanel or when the entry
        // has no main type id.
        if (!(activity instanceof MainActivityWithSidePanel) || item.getAppMainTypeId() == null) {
            return;
        }
        int mainType = Integer.parseInt(item.getAppMainTypeId());
        // Both ids stay -1 when a type does not use them. For example, type 6 with widget id "12"
        // sends 12 and -1, and type 3 sends -1 and -1. Every id that is read must be a numeric
        // string, since Integer.parseInt throws otherwise.
        int sectionId = -1;
        int customSectionId = -1;
        if (mainType == 1) {
            sectionId = Integer.parseInt(item.getCustomSectionTypeId());
            customSectionId = Integer.parseInt(item.getCustomSectionId());
        } else if (mainType == 2 || mainType == 7) {
            sectionId = Integer.parseInt(item.getAppDefaultSectionId());
        } else if (mainType == 6) {
            sectionId = Integer.parseInt(item.getAppWidgetId());
        }
        ((MainActivityWithSidePanel) activity).openMenuItem(mainType, sectionId, customSectionId, item.getName(), null, "",
                orEmpty(item.getUrl()), orEmpty(item.getCustomWeblinkTypeId()), orEmpty(item.getAppWidgetId()),
                item.getIsLogin() != null && !item.getIsLogin().isEmpty() ? item.getIsLogin() : "0",
                item.getHeaders(), orEmpty(item.getPosition()), orEmpty(item.getSettings()),
                item.getIsInAppBrowser() != null ? item.getIsInAppBrowser() : "0", orEmpty(item.getId()),
                orEmpty(item.getIsTorritraLink()),
                item.getIsShowOnlyLoggedInUsers() != null ? item.getIsShowOnlyLoggedInUsers() : 0);
    }

    /**
     * The string arguments get "" for null. The login and in-app-browser flags default to "0"
     * instead, and the logged-in-only flag defaults to 0.
     */
    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }

    /**
     * Looks up the icon and name views once per inflated row so that rebinding does not search the
     * layout again.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        HeaderViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivHeaderTabIcon);
            name = view.findViewById(R.id.tvHeaderTabName);
        }
    }
}

/*
 * Opens a dropdown menu for one agenda entry when its menu icon is tapped. The popup opens above
 * or below the icon depending on how far down the window the icon sits, and the screen behind it
 * is dimmed through the popup's window parameters. Its rows are styled from the agenda's favourite
 * and reminder flags and from a saved setting. Taps on the rows go to separate listener classes.
 */
package app.profile.fields;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torritra.helper.AppConstants;
import com.torritra.maicci.R;
import com.torritra.models.statecall.offline.Agenda;

class ScheduleMenuListener implements View.OnClickListener {
    final ScheduleAdapter adapter;
    final Agenda agenda;
    final int position;
    final ScheduleAdapter.ScheduleViewHolder scheduleViewHolder;

    ScheduleMenuListener(ScheduleAdapter adapter, ScheduleAdapter.ScheduleViewHolder scheduleViewHolder, Agenda agenda, final int position) {

        this.adapter = adapter;
        this.scheduleViewHolder = scheduleViewHolder;
        this.agenda = agenda;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final PopupWindow popupWindow = new PopupWindow(view.getContext());
        View menuView = ((LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_pop_up_menu_schedule, null);
        // Being focusable, with a non-null background and outside touchability, lets the popup
        // close on an outside tap.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(menuView);
        int[] location = new int[2];
        // The icon's top edge within the window decides the opening direction.
        this.scheduleViewHolder.menuIcon.getLocationInWindow(location);
        int posY = location[1];
        System.out.println("Position Y:" + posY);
        final DisplayMetrics metrics = this.adapter.context.getResources().getDisplayMetrics();
        final boolean tablet = this.adapter.context.getResources().getBoolean(R.bool.isTablet);
        double heightFactor = 0;
        if (tablet) {
            heightFactor = 2.4;
        } else {
            heightFactor = 2.2;
        }
        // The threshold is 2.2/3 of the screen height on phones and 2.4/3 on tablets. For example,
        // a phone with 1920 px gives 1408.
        int height = (int) (metrics.heightPixels * heightFactor / 3);
        System.out.println("Height:" + height);
        // The downward y offset below is 20 minus the icon height, so the menu's top sits 20 px
        // below the icon's top. For example, a 48 px icon gives -28.
        int dropOffset = -20 + this.scheduleViewHolder.menuIcon.getHeight();
        int menu = popupWindow.getContentView().getMeasuredHeight();
        System.out.println("Menu:" + menu);



            // Icons whose bottom edge passes the threshold open the menu upward so it keeps room
            // on screen.
            if ((posY + this.scheduleViewHolder.menuIcon.getHeight()) > height) {
                //Open Top
                int x=0,y=0;
                if (tablet){
                    // Fixed shifts of 150 or 250 px pull the menu up over the icon instead of
                    // measuring the menu.
                    y = -150;
                }else{
                    y = -250;
                }
                popupWindow.showAsDropDown(this.scheduleViewHolder.menuIcon,x, y);
                System.out.println("Open Top");
            }else {
                //Open Bottom

                int x=0;
                popupWindow.showAsDropDown(this.scheduleViewHolder.menuIcon, x, -dropOffset);
                System.out.println("Open Bottom");
            }


        View container;
        // This must run after the popup is shown, since its window params exist only then. From
        // API 23 the content is wrapped one level deeper, so the window's root is the grandparent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            container = (View) popupWindow.getContentView().getParent().getParent();
        } else {
            container = (View) popupWindow.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // FLAG_DIM_BEHIND with a dim amount of 0.3 darkens what lies behind the popup;
        // updateViewLayout applies the changed params.
        p.flags = p.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);

        LinearLayout menuTakeNote = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuTakeNote);
        LinearLayout menuReminder = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuReminder);
        LinearLayout menuBookmark = (LinearLayout) popupWindow.getContentView().findViewById(R.id.menuBookmark);
        ImageView ivFav = (ImageView) popupWindow.getContentView().findViewById(R.id.ivBookmark);
        ImageView ivReminder = (ImageView) popupWindow.getContentView().findViewById(R.id.ivReminder);
        TextView tvFav = (TextView) popupWindow.getContentView().findViewById(R.id.tvBookmark);
        TextView tvReminder = (TextView) popupWindow.getContentView().findViewById(R.id.tvReminder);

        // The bookmark row is hidden, though its icon and label are still styled below.
        menuBookmark.setVisibility(View.GONE);
        // A YES flag (case ignored) shows the filled bookmark, tinted with the event color and
        // marked selected. A null or other value shows the hollow one in the primary text color.
        if (agenda.getIsFav() != null && agenda.getIsFav().equalsIgnoreCase("YES")) {
            ivFav.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.bookmark_agenda));
            ivFav.setColorFilter(Color.parseColor("#757575"));
            ivFav.setColorFilter(Color.parseColor(this.adapter.helper.getSavedString(AppConstants.eventColor)));
            ivFav.setSelected(true);
            tvFav.setTextColor(Color.parseColor(this.adapter.helper.getSavedString(AppConstants.eventColor)));
        } else {
            ivFav.setSelected(false);
            ivFav.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.bookmark_hollow));
            ivFav.setColorFilter(null);
            tvFav.setTextColor(this.adapter.context.getResources().getColor(R.color.textPrimary));
        }

        // Same pattern for the reminder: an active, tinted, selected bell for YES, and the plain
        // bell otherwise.
        if (agenda.getReminder() != null && agenda.getReminder().equalsIgnoreCase("YES")) {
            ivReminder.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.bell_active));
            ivReminder.setColorFilter(Color.parseColor(this.adapter.helper.getSavedString(AppConstants.eventColor)));
            ivReminder.setSelected(true);
            tvReminder.setTextColor(Color.parseColor(this.adapter.helper.getSavedString(AppConstants.eventColor)));
        } else {
            ivReminder.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.bell_icon));
            ivReminder.setColorFilter(null);
            ivReminder.setSelected(false);
            tvReminder.setTextColor(this.adapter.context.getResources().getColor(R.color.textPrimary));
        }
        // The take-note row appears only when this saved setting equals "1".
        if (this.adapter.helper.getSavedString("attendee_is_note_list_show").equalsIgnoreCase("1")) {
            menuTakeNote.setVisibility(View.VISIBLE);
        }else{
            menuTakeNote.setVisibility(View.GONE);
        }
        // Each row handler receives this listener, giving it the adapter and agenda, plus the
        // popup. The reminder and bookmark handlers also get their icon.
        menuTakeNote.setOnClickListener(new ScheduleMenuTakeNoteListener(this, popupWindow));
        menuReminder.setOnClickListener(new ScheduleMenuSetReminderListener(this, popupWindow, ivReminder));
        menuBookmark.setOnClickListener(new ScheduleMenuSetBookMarkListener(this, popupWindow, ivFav));
    }
}

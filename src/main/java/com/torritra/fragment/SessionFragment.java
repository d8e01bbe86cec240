package com.torritra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The sessions section (side menu type 20): the event's agenda under the section's title, shown by
 * a ScheduleFragment inside it. The session key it is opened with is kept in its arguments.
 * The selection pickers (CountryStateSelectionActivity) report to the two listeners while one of
 * this section's screens sets them; results the host activity forwards reach the agenda.
 */
public class SessionFragment extends Fragment {

    /** Told the value picked for a field ("country", "state"). */
    public interface FieldSelectionListener {
        void onFieldSelected(String fieldType, String value);
    }

    /** Told the value picked for the field at a position. */
    public interface PositionSelectionListener {
        void onPositionSelected(int position, String value);
    }

    public static FieldSelectionListener fieldSelectionListener;
    public static PositionSelectionListener positionSelectionListener;

    private static final int CONTAINER_ID = View.generateViewId();

    public static SessionFragment newInstance(String cameFrom, String title, String sessionKey, int sectionTypeId, int sectionId) {
        SessionFragment fragment = new SessionFragment();
        Bundle args = new Bundle();
        args.putString("cameFrom", cameFrom);
        args.putString("title", title);
        args.putString("session_key", sessionKey);
        args.putInt("section_type_id", sectionTypeId);
        args.putInt("section_id", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(CONTAINER_ID);
        if (savedInstanceState == null) {
            Bundle args = getArguments() == null ? new Bundle() : getArguments();
            getChildFragmentManager().beginTransaction()
                    .replace(CONTAINER_ID, ScheduleFragment.newInstance(args.getString("title", ""), args.getString("cameFrom", "")))
                    .commit();
        }
        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment child = getChildFragmentManager().findFragmentById(CONTAINER_ID);
        if (child != null) {
            child.onActivityResult(requestCode, resultCode, data);
        }
    }
}

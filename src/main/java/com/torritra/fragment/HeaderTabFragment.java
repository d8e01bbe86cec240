/*
 * Shows a titled screen with a colored toolbar and a list of DrawerItem headers, or an empty panel
 * when the list is empty or there is no network. newInstance packs the title and list into the
 * arguments Bundle, and onCreateView reads them back before building views. onCreateView then
 * loads the saved toolbar color and typeface, hides the host's action bar, inflates the layout and
 * calls initViews, which installs this layout's toolbar as the support action bar and picks list
 * or empty panel. Both the toolbar's navigation icon and the side bar icon toggle the host's
 * drawerLayout on the side that matches the locale's layout direction, so the host must be a
 * MainActivityWithSidePanel.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.helper.WrapContentLinearLayoutManager;
import com.torritra.maicci.R;

import app.profile.fields.HeaderTabAdapter;
import app.rsvp.model.DrawerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the fragment itself handles taps on the side bar icon.
 */
public class HeaderTabFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Context context;
    private Activity activity;
    private GeneralHelper generalHelper;
    private Typeface typeface;

    private RecyclerView headerRecyclerView;
    private HeaderTabAdapter headerAdapter;
    private LinearLayout noHeaderLayout;
    private TextView emptyText, toolbarTitle;
    private ImageView emptyImage, sideBarIcon;
    private String title, toolbarColor;
    private Toolbar toolbar;

    /**
     * Starts empty but is replaced in onCreateView by the argument value, which is null if the
     * Bundle has no "headerList" entry.
     */
    private List<DrawerItem> headerList = new ArrayList<>();

    /**
     * The framework re-creates fragments through this no-argument constructor and restores only
     * the arguments Bundle, so all input must travel through newInstance.
     */
    public HeaderTabFragment() {
        // Required empty public constructor
    }

    /**
     * The list is cast to Serializable, so the caller must pass a Serializable implementation such
     * as ArrayList, or the cast throws ClassCastException.
     */
    public static HeaderTabFragment newInstance(String pageTitle, List<DrawerItem> headerList) {
        HeaderTabFragment fragment = new HeaderTabFragment();
        Bundle args = new Bundle();
        args.putString("title", pageTitle);
        args.putSerializable("headerList", (Serializable) headerList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getting Context and Activity of the Fragment
        context = getContext();
        activity = getActivity();

        generalHelper = new GeneralHelper(activity);
        toolbarColor = generalHelper.getSavedString(AppConstants.eventColor);
        typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);
        // Makes the framework call onCreateOptionsMenu, which clears the menu.
        setHasOptionsMenu(true);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().hide();

        // getArguments returns null when the fragment was not built through newInstance, and the
        // next line would then throw.
        Bundle args = getArguments();
        // A missing title falls back to the empty string, so the toolbar title is blank rather
        // than null.
        title = args.getString("title", "");
        headerList = (List<DrawerItem>) args.getSerializable("headerList");

        rootView = inflater.inflate(R.layout.fragment_header_tab, container, false);
        // Must run after title and headerList are read, because initViews uses both, and before
        // the block below, because it assigns the views that the block uses.
        initViews(rootView);
        // Applies the same choice as initViews: offline shows the internet error, online with a
        // non-empty list shows the list, and online with a null or empty list shows the empty
        // panel with blank text.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            emptyImage.setImageResource(R.drawable.internet);
            noHeaderLayout.setVisibility(View.VISIBLE);
            headerRecyclerView.setVisibility(View.GONE);
        } else {
            if (headerList != null && headerList.size() > 0) {
                emptyText.setText("");
                emptyImage.setImageResource(R.drawable.no_search_result);
                noHeaderLayout.setVisibility(View.GONE);
                headerRecyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyText.setText("");
                emptyImage.setImageResource(R.drawable.no_search_result);
                noHeaderLayout.setVisibility(View.VISIBLE);
                headerRecyclerView.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    private void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
        toolbarTitle.setTypeface(typeface);
        sideBarIcon = view.findViewById(R.id.ivSideBar);
        noHeaderLayout = view.findViewById(R.id.linearNoHeader);
        emptyImage = view.findViewById(R.id.imgEmpty);
        emptyText = view.findViewById(R.id.txtEmpty);

        // Color.parseColor throws IllegalArgumentException unless the saved string is a color such
        // as "#RRGGBB", so a valid eventColor must have been saved before this screen opens.
        toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
        ((MainActivityWithSidePanel) activity).setSupportActionBar(toolbar);
        ((MainActivityWithSidePanel) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Set after setSupportActionBar so this icon and listener are what the installed toolbar
        // shows.
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 17 the tap does nothing. On newer devices a right-to-left locale such
                // as Arabic opens or closes the drawer at Gravity.RIGHT, and other locales use
                // Gravity.LEFT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    int direction = TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault());
                    if (direction == View.LAYOUT_DIRECTION_RTL) {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT))
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                        else
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);

                    } else {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT))
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                        else
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);

                    }
                }
            }
        });
        headerRecyclerView = view.findViewById(R.id.rvHeaderTab);
        // The list uses the project's WrapContentLinearLayoutManager.
        headerRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        // Cleared first so both online branches leave no text; only the offline branch sets a
        // message.
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (headerList != null && !headerList.isEmpty()) {
                noHeaderLayout.setVisibility(View.GONE);
                headerRecyclerView.setVisibility(View.VISIBLE);
                // The adapter is created only when online with a non-empty list, so headerAdapter
                // stays null in every other case.
                headerAdapter = new HeaderTabAdapter(activity, headerList);
                headerRecyclerView.setAdapter(headerAdapter);
            } else {
                emptyImage.setImageResource(R.drawable.no_search_result);
                noHeaderLayout.setVisibility(View.VISIBLE);
                headerRecyclerView.setVisibility(View.GONE);
            }
        } else {
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            emptyImage.setImageResource(R.drawable.internet);
            noHeaderLayout.setVisibility(View.VISIBLE);
            headerRecyclerView.setVisibility(View.GONE);
        }
        sideBarIcon.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result to standard output; no result is acted on.
        System.out.println("Something with Header " + "requestCode -- " + requestCode + "  resultCode  --- --- " + resultCode + "  data  --- --- " + data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every menu item, including any added earlier by the activity, so the toolbar
        // shows no options for this screen.
        menu.clear();
    }

    @Override
    public void onClick(View v) {
        // Only the side bar icon is registered here. It runs the same direction-aware drawer
        // toggle as the navigation icon, including doing nothing below API 17.
        switch (v.getId()) {
            case R.id.ivSideBar:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    int direction = TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault());
                    if (direction == View.LAYOUT_DIRECTION_RTL) {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT))
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                        else
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);

                    } else {
                        if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT))
                            ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                        else
                            ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);

                    }
                }
                break;
        }
    }
}

package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torritra.fragment.ContestFragment;
import com.torritra.fragment.FragmentDrawer;
import com.torritra.fragment.MultiEventListFragment;
import com.torritra.fragment.MyMeetingsFragment;
import com.torritra.fragment.NotificationFragment;
import com.torritra.fragment.SessionFragment;
import com.torritra.helper.Constants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.notificationToast.CustomToast;

import shared.core.listeners.ConnectionListener;
import shared.core.listeners.ActivityCallback;
import shared.core.listeners.OnAgendaListener;
import shared.core.listeners.ChatEventListener2;

/**
 * This activity shows one fragment at a time in container_body. The section is picked from the
 * bottom tabs or side menu in stateCallResponse, and navigateTo routes it by lastCommunityId.
 */
public class MainActivityWithSidePanel extends AppCompatActivity implements FragmentDrawer.SideMenuListener, OnAgendaListener, ConnectionListener, ChatEventListener2, ActivityCallback {

    private Context context;
    private GeneralHelper generalHelper;
    private Fragment currentFragement = null;
    private RelativeLayout mainContainer;
    /**
     * This is public so callers can choose between an immediate fragment swap and the delayed one
     * in navigateTo.
     */
    public boolean backPressEnabled = true;
    /**
     * An empty id matches none of the community branches in navigateTo.
     */
    private String lastCommunityId = "";
    private String contestName = "";
    private LinearLayout bottomContainer;
    private LinearLayout[] tabLayouts;
    private ImageView[] tabIcons;
    private TextView[] tabTitles;

    private FrameLayout fragmentContainer;

    @Override
    public void onEditProfile(String text, String position) {
        if (text.equalsIgnoreCase("EditProfile")) {
        }
    }

    private StateCallResponse stateCallResponse;
    /**
     * The value is -1 until a matched bottom entry supplies a position, and it keeps the last
     * parsed position between calls.
     */
    private int selectedTab = -1;
    private boolean hasResetTabs = false;
    private g.b.b.e_2 socketClient;

    /**
     * value is the entry's login flag, where "0" opens without login. pos is the tab or menu
     * position handed to LoginActivity, and val is the title shown with the fragment. Only
     * community ids "6", "3", "11" and "13" build a fragment. Any other id shows whatever
     * currentFragement already holds.
     */
    public void navigateTo(String value, String pos, String val) {
        if (lastCommunityId.equalsIgnoreCase("6")) {
            // Without the parentheses, && binds tighter than ||. The section opens when value is
            // "0", or when both notification flags are on. Otherwise the login screen starts and
            // currentFragement keeps whatever it held before.
            if (value.equalsIgnoreCase("0") || generalHelper.getBooleanValue(Constants.FLAG_NOTIFICATION_ON) && generalHelper.getBooleanValue(Constants.FLAG_NOTIFICATION_SOUND)) {
                currentFragement = NotificationFragment.newInstance(val, 26, -1);
                resetEventType();
            } else {
                if (lastCommunityId.equalsIgnoreCase("6")) {
                    //if not logged in
                    resetEventType();
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    if (!generalHelper.getStringValue(Constants.AFTER_LOGIN_EVENT_LIST).equalsIgnoreCase(Constants.TRUE_))
                        generalHelper.openLogin(this, true);
                    else {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        // "tabPosition" and "camefrom" are read by LoginActivity, so these extra
                        // keys must keep these exact spellings.
                        loginIntent.putExtra("tabPosition", pos);
                        loginIntent.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(loginIntent);
                    }
                }
            }
        } else if (lastCommunityId.equalsIgnoreCase("3")) {
            // In community "3" the default title "Notifications" is shown as "Meeting".
            if (val.equalsIgnoreCase("Notifications"))
                val = "Meeting";
            if (value.equalsIgnoreCase("0") || generalHelper.getBooleanValue(Constants.FLAG_NOTIFICATION_ON) && generalHelper.getBooleanValue(Constants.FLAG_NOTIFICATION_SOUND)) {
                currentFragement = MyMeetingsFragment.newInstance(val, "MainActivityWithSlidePanel", contestName);
                resetEventType();
            } else {
                if (lastCommunityId.equalsIgnoreCase("3")) {
                    //if not logged in
                    resetEventType();
                    if (generalHelper.getStringValue(Constants.AFTER_LOGIN_EVENT_LIST).equalsIgnoreCase(Constants.TRUE_)) {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        generalHelper.openLogin(this, true);
                    }

                } else {
                    if (!generalHelper.getStringValue(Constants.AFTER_LOGIN_EVENT_LIST).equalsIgnoreCase(Constants.TRUE_))
                        generalHelper.openLogin(this, true);
                    else {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        loginIntent.putExtra("tabPosition", pos);
                        loginIntent.putExtra("camefrom", "SimpleFinishLogin");
                        startActivity(loginIntent);
                    }
                }
            }
        } else if (lastCommunityId.equalsIgnoreCase("11")) {
            // Communities "11" and "13" ignore the caller's title and need only
            // FLAG_NOTIFICATION_ON, not the sound flag.
            val = "Contest";
            if (value.equalsIgnoreCase("0") || generalHelper.getBooleanValue(Constants.FLAG_NOTIFICATION_ON)) {
                currentFragement = ContestFragment.newInstance("Contest", "MainActivityWithSidePanel", 21, -1, contestName);
                resetEventType();
            } else {
                if (lastCommunityId.equalsIgnoreCase("11")) {
                    //if not logged in
                    resetEventType();
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("camefrom", "SimpleFinishLogin");
                    loginIntent.putExtra("tabPosition", pos);
                    startActivity(loginIntent);

                }
            }
        } else if (lastCommunityId.equalsIgnoreCase("13")) {
            val = "Event List";
            if (value.equalsIgnoreCase("0") || generalHelper.getBooleanValue(Constants.FLAG_NOTIFICATION_ON)) {
                currentFragement = MultiEventListFragment.newInstance("Event List", "", "MainActivityWithSlidePanel");
                resetEventType();
            } else {
                if (lastCommunityId.equalsIgnoreCase("11")) {
                    //if not logged in
                    resetEventType();
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("camefrom", "SimpleFinishLogin");
                    loginIntent.putExtra("tabPosition", pos);
                    startActivity(loginIntent);

                }
            }
        }
        // The first call replaces container_body at once and then clears the flag, so every later
        // call goes through the delayed path below.
        if (backPressEnabled) {
            if (null != currentFragement) {
                try {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    FragmentTransaction transaction = k().a();
                    // The new fragment replaces whatever is in container_body and carries the tag
                    // "Fragment Opened".
                    transaction.b(R.id.container_body, currentFragement, "Fragment Opened");
                    transaction.b();
                    r().a(val);
                } catch (Exception e) {

                }
            }
            backPressEnabled = false;
        } else {
            // Show the fragment after a short delay
            final Fragment tabFragment = currentFragement;
            final String tabName = val;
            // Later calls wait 300 ms before swapping the fragment. The fragment and title are
            // copied into finals first, so a change to currentFragement in the meantime does not
            // alter what this Runnable shows.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != tabFragment) {
                        try {
                            fragmentContainer.setVisibility(View.VISIBLE);
                            FragmentTransaction transaction = k().a();
                            transaction.b(R.id.container_body, tabFragment, "Fragment Opened");
                            transaction.b();
                            r().a(tabName);
                        } catch (Exception e) {

                        }
                    }
                }
            }, 300);
        }
    }

    @Override
    public void showToast(String fragmentName, String message) {
        // Only messages tagged "generalHelper", in any letter case, are shown. An empty message,
        // or a layout without mainContainer, shows nothing.
        if (fragmentName.equalsIgnoreCase("generalHelper")) {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            if (!message.isEmpty() && null != mainContainer) {
                CustomToast customToast = CustomToast.make(mainContainer, R.layout.custom_toast_layout);
                customToast.setDuration(1800);
                TextView customNotificationTextView = (TextView) customToast.getView().findViewById(R.id.notification_text);
                AppCompatImageView imageView = (AppCompatImageView) customToast.getView().findViewById(R.id.notification_helper_image);
                // Color.parseColor throws IllegalArgumentException if the stored primary colour is
                // not a valid colour string.
                imageView.setColorFilter(Color.parseColor(generalHelper.getStringValue(Constants.primaryColor)));
                customNotificationTextView.setText(message);
                customToast.setStyle(1);
                if (null != customToast) {
                    customToast.setPosition(1);
                    customToast.show();
                }
            }
        }
    }

    public void selectTabBySectionId(int id) {
        if (stateCallResponse != null) {
            ///////////////Set Fragments on Tabs /////////////

            String value = "", postion = "", name = "Notifications", name1 = "Notifications";
            boolean found = false, sideMenuFound = false, selected = false;
            int index = -1, index1 = -1;

            if (null != stateCallResponse.getData()) {

                if (stateCallResponse.getData().getBottom() != null && !stateCallResponse.getData().getBottom().isEmpty()) {
                    found = true;
                    // The loop runs over tabLayouts.length and indexes the bottom list with the
                    // same i, so the bottom list must hold at least as many entries as there are
                    // tab views. Every tab is painted unselected here, and the chosen one is
                    // recoloured after the loop.
                    for (int i = 0; i < tabLayouts.length; i++) {
                        if (stateCallResponse.getData().getBottom().get(i) != null && stateCallResponse.getData().getBottom().get(i).getAppDefaultSectionId() != null) {
                            // The id is compared as text, so 5 matches "5" but not "05".
                            if (stateCallResponse.getData().getBottom().get(i).getAppDefaultSectionId().equals("" + id)) {
                                if (stateCallResponse.getData().getBottom().get(i).getBottomPosition() != null && !stateCallResponse.getData().getBottom().get(i).getBottomPosition().isEmpty())
                                    selectedTab = Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getBottomPosition());
                                if (stateCallResponse.getData().getBottom().get(i).getIsLogin() != null)
                                    value = stateCallResponse.getData().getBottom().get(i).getIsLogin();
                                else
                                    value = "0";
                                if (stateCallResponse.getData().getBottom().get(i).getName() != null && !stateCallResponse.getData().getBottom().get(i).getName().isEmpty())
                                    name1 = stateCallResponse.getData().getBottom().get(i).getName();
                                else
                                    name1 = "Notifications";

                                // There is no break here, so if several bottom entries match, the
                                // last one wins for index1, value and name1.
                                index1 = i;
                                selected = true;
                            } else if (stateCallResponse.getData().getBottom().get(i).getAppDefaultSectionId().equals("17") && lastCommunityId != null && lastCommunityId.equals("3")) {
                                if (stateCallResponse.getData().getBottom().get(i).getBottomPosition() != null && !stateCallResponse.getData().getBottom().get(i).getBottomPosition().isEmpty())
                                    selectedTab = Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getBottomPosition());
                                if (stateCallResponse.getData().getBottom().get(i).getIsLogin() != null)
                                    value = stateCallResponse.getData().getBottom().get(i).getIsLogin();
                                else
                                    value = "0";
                                if (stateCallResponse.getData().getBottom().get(i).getName() != null && !stateCallResponse.getData().getBottom().get(i).getName().isEmpty())
                                    name1 = stateCallResponse.getData().getBottom().get(i).getName();
                                else
                                    name1 = "Mettings";

                                index1 = i;
                                selected = true;
                            } else if (stateCallResponse.getData().getBottom().get(i).getAppWidgetId() != null && stateCallResponse.getData().getBottom().get(i).getAppWidgetId().equals("17")) {
                                if (lastCommunityId != null && lastCommunityId.equals("13")) {
                                    if (stateCallResponse.getData().getBottom().get(i).getBottomPosition() != null && !stateCallResponse.getData().getBottom().get(i).getBottomPosition().isEmpty())
                                        selectedTab = Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getBottomPosition());
                                    if (stateCallResponse.getData().getBottom().get(i).getIsLogin() != null)
                                        value = stateCallResponse.getData().getBottom().get(i).getIsLogin();
                                    else
                                        value = "0";
                                    if (stateCallResponse.getData().getBottom().get(i).getName() != null && !stateCallResponse.getData().getBottom().get(i).getName().isEmpty())
                                        name1 = stateCallResponse.getData().getBottom().get(i).getName();
                                    else
                                        name1 = "Event List";

                                    index1 = i;
                                    selected = true;
                                }
                            }
                        }
                        tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                        tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                        tabLayouts[i].invalidate();
                        bottomContainer.invalidate();
                    }
                }


                // The side menu is searched only when no bottom tab matched. Unlike the bottom
                // loop, the first side-menu match stops the search.
                if (index1 == -1 && stateCallResponse.getData() != null && stateCallResponse.getData().getSideMenu() != null && !stateCallResponse.getData().getSideMenu().isEmpty()) {
                    sideMenuFound = true;
                    for (int i = 0; i < stateCallResponse.getData().getSideMenu().size(); i++) {
                        if (stateCallResponse.getData().getSideMenu().get(i) != null && stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId() != null) {
                            if (stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId().equals("" + id)) {
                                System.out.println("Something with side menu section id -- " + stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId() + " --  and name -- ");
                                index = i;
                                if (stateCallResponse.getData().getSideMenu().get(i).getPosition() != null && !stateCallResponse.getData().getSideMenu().get(i).getPosition().isEmpty())
                                    postion = stateCallResponse.getData().getSideMenu().get(i).getPosition();
                                if (stateCallResponse.getData().getSideMenu().get(i).getIsLogin() != null)
                                    value = stateCallResponse.getData().getSideMenu().get(i).getIsLogin();
                                else
                                    value = "0";
                                if (stateCallResponse.getData().getSideMenu().get(i).getName() != null && !stateCallResponse.getData().getSideMenu().get(i).getName().isEmpty())
                                    name = stateCallResponse.getData().getSideMenu().get(i).getName();
                                break;
                            } else if (stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId().equals("17") && lastCommunityId != null && lastCommunityId.equals("3")) {
                                System.out.println("Something with side menu section id -- " + stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId() + " --  and name -- ");
                                index = i;
                                if (stateCallResponse.getData().getSideMenu().get(i).getPosition() != null && !stateCallResponse.getData().getSideMenu().get(i).getPosition().isEmpty())
                                    postion = stateCallResponse.getData().getSideMenu().get(i).getPosition();
                                if (stateCallResponse.getData().getSideMenu().get(i).getIsLogin() != null)
                                    value = stateCallResponse.getData().getSideMenu().get(i).getIsLogin();
                                else
                                    value = "0";
                                if (stateCallResponse.getData().getSideMenu().get(i).getName() != null && !stateCallResponse.getData().getSideMenu().get(i).getName().isEmpty())
                                    name = stateCallResponse.getData().getSideMenu().get(i).getName();
                                else
                                    name = "Meetings";
                                break;
                            } else if (stateCallResponse.getData().getSideMenu().get(i).getAppWidgetId() != null && stateCallResponse.getData().getSideMenu().get(i).getAppWidgetId().equals("17")) {
                                if (lastCommunityId != null && lastCommunityId.equals("13")) {
                                    System.out.println("Something with side menu section id -- " + stateCallResponse.getData().getSideMenu().get(i).getAppDefaultSectionId() + " --  and name -- ");
                                    index = i;
                                    if (stateCallResponse.getData().getSideMenu().get(i).getPosition() != null && !stateCallResponse.getData().getSideMenu().get(i).getPosition().isEmpty())
                                        postion = stateCallResponse.getData().getSideMenu().get(i).getPosition();
                                    if (stateCallResponse.getData().getSideMenu().get(i).getIsLogin() != null)
                                        value = stateCallResponse.getData().getSideMenu().get(i).getIsLogin();
                                    else
                                        value = "0";
                                    if (stateCallResponse.getData().getSideMenu().get(i).getName() != null && !stateCallResponse.getData().getSideMenu().get(i).getName().isEmpty())
                                        name = stateCallResponse.getData().getSideMenu().get(i).getName();
                                    else
                                        name = "Event List";
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // found only records that the bottom list is non-empty, so a match is proven by index1
            // and selected. A bottom match passes selectedTab as the position: bottomPosition "2"
            // gives "2". If that entry had an empty position, selectedTab keeps its earlier value.
            if (found && index1 != -1 && selected) {
                hasResetTabs = false;
                // The primary colour overrides the unselected colour painted on this tab during
                // the loop.
                tabIcons[index1].setColorFilter(Color.parseColor(generalHelper.getStringValue(Constants.primaryColor)));
                tabTitles[index1].setTextColor(Color.parseColor(generalHelper.getStringValue(Constants.primaryColor)));
                postion = "" + selectedTab;
                name = name1;
            } else if (sideMenuFound && index != -1) {
                // A side-menu match sets hasResetTabs and leaves every bottom tab in the
                // unselected colour painted above.
                hasResetTabs = true;
            } else {
                // A section id found in neither list leaves the screen untouched apart from the
                // tab recolouring above.
                return;
            }
            navigateTo(value, postion, name);
        }
    }

    public void selectTabByWidgetId(int id) {
        if (stateCallResponse != null) {
            ///////////////Set Fragments on Tabs /////////////

            String value = "0", postion = "", name = "Notifications";
            boolean selectedFound = false, sideMenuFound = false, found = false;
            int index = -1, index1 = -1;

            if (null != stateCallResponse.getData()) {

                if (stateCallResponse.getData().getBottom() != null && !stateCallResponse.getData().getBottom().isEmpty()) {
                    selectedFound = true;
                    // This loop has the same length rule as the section-id version: the bottom
                    // list must be at least as long as tabLayouts.
                    for (int i = 0; i < tabLayouts.length; i++) {
                        if (stateCallResponse.getData().getBottom().get(i) != null && stateCallResponse.getData().getBottom().get(i).getAppWidgetId() != null) {
                            if (stateCallResponse.getData().getBottom().get(i).getAppWidgetId().equals("" + id)) {
                                if (stateCallResponse.getData().getBottom().get(i).getBottomPosition() != null && !stateCallResponse.getData().getBottom().get(i).getBottomPosition().isEmpty())
                                    selectedTab = Integer.parseInt(stateCallResponse.getData().getBottom().get(i).getBottomPosition());
                                if (stateCallResponse.getData().getBottom().get(i).getIsLogin() != null)
                                    value = stateCallResponse.getData().getBottom().get(i).getIsLogin();
                                else
                                    value = "0";
                                if (stateCallResponse.getData().getBottom().get(i).getName() != null && !stateCallResponse.getData().getBottom().get(i).getName().isEmpty())
                                    name = stateCallResponse.getData().getBottom().get(i).getName();
                                else
                                    name = "Notifications";

                                index1 = i;
                                found = true;
                            }
                        }
                        tabIcons[i].setColorFilter(context.getResources().getColor(R.color.unselect_tab));
                        tabTitles[i].setTextColor(context.getResources().getColor(R.color.unselect_tab));
                        tabLayouts[i].invalidate();
                        bottomContainer.invalidate();
                    }
                }

                if (index1 == -1 && stateCallResponse.getData() != null && stateCallResponse.getData().getSideMenu() != null && !stateCallResponse.getData().getSideMenu().isEmpty()) {
                    sideMenuFound = true;
                    for (int i = 0; i < stateCallResponse.getData().getSideMenu().size(); i++) {
                        if (stateCallResponse.getData().getSideMenu().get(i) != null && stateCallResponse.getData().getSideMenu().get(i).getAppWidgetId() != null) {
                            if (stateCallResponse.getData().getSideMenu().get(i).getAppWidgetId().equals("" + id)) {
                                index = i;
                                if (stateCallResponse.getData().getSideMenu().get(i).getPosition() != null && !stateCallResponse.getData().getSideMenu().get(i).getPosition().isEmpty())
                                    postion = stateCallResponse.getData().getSideMenu().get(i).getPosition();
                                // If the side-menu entry has no login flag, value stays at its "0"
                                // default. In the section-id version, a missing flag sets "0"
                                // explicitly.
                                if (stateCallResponse.getData().getSideMenu().get(i).getIsLogin() != null)
                                    value = stateCallResponse.getData().getSideMenu().get(i).getIsLogin();
                                if (stateCallResponse.getData().getSideMenu().get(i).getName() != null && !stateCallResponse.getData().getSideMenu().get(i).getName().isEmpty())
                                    name = stateCallResponse.getData().getSideMenu().get(i).getName();
                                break;
                            }
                        }
                    }
                }
            }
            // Only a bottom match recolours a tab and passes selectedTab as the position. A
            // side-menu match passes that entry's own position string.
            if (selectedFound && index1 != -1 && found) {
                hasResetTabs = false;
                tabIcons[index1].setColorFilter(Color.parseColor(generalHelper.getStringValue(Constants.primaryColor)));
                tabTitles[index1].setTextColor(Color.parseColor(generalHelper.getStringValue(Constants.primaryColor)));
                // name is not replaced here, because this method writes the matched bottom name
                // straight into name.
                postion = "" + selectedTab;
            } else if (sideMenuFound && index != -1) {
                hasResetTabs = true;
            } else {
                return;
            }
            navigateTo(value, postion, name);
        }
    }

    @Override
    protected void m() {
        super.m();
        generalHelper.logDebug("onResumeFragment", "onResumeFragments");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = k().a(R.id.container_body);
        // Only a SessionFragment in container_body gets the result forwarded from here. Any other
        // fragment, or none, gets nothing beyond the super call.
        if (fragment != null && fragment instanceof SessionFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

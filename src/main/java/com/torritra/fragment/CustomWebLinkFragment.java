/*
 * Reads its settings from the arguments newInstance built, then sets up the toolbar according to
 * where it was opened. loadLink then chooses between the empty state and the WebView. The
 * WebViewClient's page-start and page-finish callbacks drive the progress bar, and onStop halts
 * any load still running when the fragment leaves the screen. The toolbar's navigation button
 * either toggles the side panel's static drawer or goes back through the host activity.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;

import java.util.Locale;

/**
 * A web link shown in the app: the side menu's custom web links (from MainActivityWithSidePanel,
 * with its drawer) and the links of section entries (inside WebActivity, whose own toolbar is
 * used). Link types 4 and 5 (documents) are fitted to the screen and can be zoomed; the others
 * load as they are. Without a link or a network the empty state shows.
 */
public class CustomWebLinkFragment extends Fragment {

    /**
     * Empty defaults keep the equalsIgnoreCase checks from failing on null when no arguments were
     * set.
     */
    private String title = "", link = "", cameFrom = "", appSettingId = "";
    /**
     * -1 stands for no type, so the document settings for types 4 and 5 stay off.
     */
    private int linkType = -1;
    private Activity activity;
    private GeneralHelper helper;
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    /**
     * These keys must match the ones onCreateView reads back.
     */
    public static CustomWebLinkFragment newInstance(String title, int linkType, String link, String cameFrom, String appSettingId) {
        CustomWebLinkFragment fragment = new CustomWebLinkFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("typeOfWebLink", linkType);
        args.putString("link", link);
        args.putString("cameFrom", cameFrom);
        args.putString("app_setting_id", appSettingId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_weblink, container, false);
        activity = getActivity();
        helper = new GeneralHelper(activity);
        Bundle args = getArguments();
        // Without arguments the field defaults above stay in force.
        if (args != null) {
            title = args.getString("title", "");
            linkType = args.getInt("typeOfWebLink", -1);
            link = args.getString("link", "");
            cameFrom = args.getString("cameFrom", "");
            appSettingId = args.getString("app_setting_id", "");
        }
        // The saved event color must be a string Color.parseColor accepts, such as "#RRGGBB";
        // otherwise parseColor throws IllegalArgumentException.
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (cameFrom.equalsIgnoreCase("WebActivity")) {
            // WebActivity shows the title in its own toolbar.
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setBackgroundColor(color);
            TextView titleView = toolbar.findViewById(R.id.toolbar_title);
            titleView.setText(title);
            titleView.setTypeface(helper.loadTypeface(AppConstants.robotoRegularFont));
            // The host must be an AppCompatActivity for this cast and for setSupportActionBar.
            AppCompatActivity host = (AppCompatActivity) activity;
            if (host.getSupportActionBar() != null) {
                // The host's current action bar is hidden before this fragment's toolbar takes its
                // place.
                host.getSupportActionBar().hide();
            }
            host.setSupportActionBar(toolbar);
            // The title is cleared because the toolbar's own TextView shows it.
            host.getSupportActionBar().setTitle("");
            boolean fromSidePanel = cameFrom.equalsIgnoreCase("MainActivityWithSidePanel");
            // Opened from the side panel, the button is a hamburger that toggles the drawer;
            // opened from anywhere else, it is a back arrow.
            toolbar.setNavigationIcon(fromSidePanel ? R.drawable.ic_hamburger : R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(v -> {
                if (fromSidePanel) {
                    toggleDrawer();
                } else {
                    activity.onBackPressed();
                }
            });
        }

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        emptyLayout = view.findViewById(R.id.lin_no_search_result_found);
        emptyImage = view.findViewById(R.id.imgEmpty);
        emptyText = view.findViewById(R.id.txtEmpty);
        webView = view.findViewById(R.id.webView);
        loadLink();
        return view;
    }

    private void loadLink() {
        // A null or whitespace-only link shows the empty state with no message.
        if (link == null || link.trim().isEmpty()) {
            showEmpty(R.drawable.no_custom_weblink, "");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showEmpty(R.drawable.internet, activity.getResources().getString(R.string.internet_err));
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A scale of 1 with a wide viewport and overview mode starts the page zoomed out to the
        // screen's width; the zoom settings then let the user enlarge it.
        if (linkType == 4 || linkType == 5) {
            webView.setInitialScale(1);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
        }
        // Setting a WebViewClient also keeps followed links inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        String url = link.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
    }

    private void showEmpty(int image, String text) {
        // Hides both the spinner and the web view so only the empty layout is left.
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        emptyImage.setImageResource(image);
        emptyText.setText(text);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /** Opens or closes the side drawer, on the side of the locale's layout direction. */
    private void toggleDrawer() {
        // In a right-to-left locale the drawer sits on the right; otherwise it sits on the left.
        int gravity = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
                ? Gravity.RIGHT : Gravity.LEFT;
        // The drawer is a static field of the side-panel activity; while it is null the button
        // does nothing.
        if (MainActivityWithSidePanel.drawerLayout == null) {
            return;
        }
        if (MainActivityWithSidePanel.drawerLayout.isDrawerOpen(gravity)) {
            MainActivityWithSidePanel.drawerLayout.closeDrawer(gravity);
        } else {
            MainActivityWithSidePanel.drawerLayout.openDrawer(gravity);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guarded for when the view was never created.
        if (webView != null) {
            webView.stopLoading();
        }
    }
}

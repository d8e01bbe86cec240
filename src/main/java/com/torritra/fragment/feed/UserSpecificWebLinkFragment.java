/*
 * Shows a per-user web link in a WebView under a toolbar, and falls back to an empty-state image
 * and text when there is no network, no link or a failed request. onCreateView reads the
 * arguments, builds the toolbar and shows a request dialog, then loadWebLink posts get_user_docs.
 * Its callback stores the returned URL and numeric link type, closes that dialog and picks how the
 * URL is loaded. Before that load, loadWebContent shows a second dialog, which its WebViewClient
 * closes when the page finishes or fails. onStop saves the current page and blanks the WebView,
 * and onStart reloads the saved page.
 */
package com.torritra.fragment.feed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;

import java.util.Locale;

public class UserSpecificWebLinkFragment extends Fragment {
    private Toolbar toolbar;
    private Activity activity;
    private GeneralHelper generalHelper;
    /**
     * Covers page loading and is separate from the dialog passed to loadWebLink, which covers the
     * API request. It is created in initViews and closed by the WebViewClient or by the type
     * branches that load nothing.
     */
    private IndicatorDialog progressDialog;
    private ImageView sideBarIcon, emptyImage;
    private TextView toolbarTitle, emptyText;
    private LinearLayout noResultLayout;
    private ProgressBar progressBar;
    private RelativeLayout webViewLayout;
    /**
     * Stays null until the get_user_docs response arrives, so onStart and onStop do nothing before
     * then.
     */
    private WebView webView;
    /**
     * Page shown when the screen was stopped; loaded again when it starts.
     */
    private String stoppedUrl;

    /**
     * Filled from the arguments in onCreateView, where a missing or null argument becomes the
     * empty string, so the later equalsIgnoreCase calls on cameFrom always have a non-null
     * receiver.
     */
    private String title = "", appSettingId = "", cameFrom = "";
    /**
     * Link type from the response. The value -1 marks no usable type, and no branch of the load
     * choice matches it.
     */
    private int weblinkTypeId = -1;

    /**
     * An empty string means there is no link. It is set from the response and reset to empty on a
     * non-200 status or a failed request.
     */
    private String url = "";

    private ApiClient2 apiClient;

    //inflate layout
    private View rootView;
    /**
     * False when the native library is absent (as on a build without it): googledrivelink then
     * cannot be called, and the link types that need its prefix show the no-link state.
     */
    private static boolean nativeLibraryLoaded;
    static {
        // Runs once, when the class is loaded. loadLibrary throws UnsatisfiedLinkError if the
        // library cannot be found, and catching it lets the fragment still run.
        try {
            System.loadLibrary("native-lib");
            nativeLibraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            nativeLibraryLoaded = false;
        }
    }

    /**
     * Arguments are stored under the same keys onCreateView reads back. The parameter order is
     * title, cameFrom, appSettingId, which differs from the order in which they are stored.
     */
    public static UserSpecificWebLinkFragment newInstance(String title, String cameFrom, String appSettingId) {
        UserSpecificWebLinkFragment fragment = new UserSpecificWebLinkFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("app_setting_id", appSettingId);
        args.putString("cameFrom", cameFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the link for appSettingId, then either loads it or shows the empty state. The dialog
     * passed in is dismissed on every path.
     */
    private void loadWebLink(View rootLayout, IndicatorDialog dialog) {
        // Without a network no request is sent, and the internet image and message are shown
        // instead.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            // app_setting_id selects which link the server returns.
            bodyParameterClass.app_setting_id = appSettingId;
            apiClient.postRequest(activity, "get_user_docs", bodyParameterClass, new ApiCallback() {
                @Override
                public void onSuccess(MainResponse mainResponse) {
                    try {
                        // The request dialog is closed before the response is inspected. Any
                        // exception from dismiss is printed and ignored.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null response leaves the empty state and the WebView untouched, so only
                    // the dialog is closed.
                    if (mainResponse != null) {
                        if (mainResponse.getStatus() == 200) {
                            if (mainResponse.getData().getUrl() != null) {
                                url = mainResponse.getData().getUrl();
                            } else {
                                url = "";
                            }

                            // The type arrives as a string. "5" becomes 5, while null or empty
                            // gives -1, and any other non-numeric text makes parseInt throw
                            // NumberFormatException.
                            if (mainResponse.getData().getCustom_weblink_type_id() != null && !mainResponse.getData().getCustom_weblink_type_id().equals("")) {
                                weblinkTypeId = Integer.parseInt(mainResponse.getData().getCustom_weblink_type_id());
                            } else {
                                weblinkTypeId = -1;
                            }
                        } else {
                            // A status other than 200 clears the link and shows the empty layout.
                            // When the server sent a message, it is also shown, trimmed, as a
                            // toast.
                            url = "";
                            weblinkTypeId = -1;
                            noResultLayout.setVisibility(View.VISIBLE);
                            try {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (mainResponse.getMessage() != null && !mainResponse.getMessage().equals("")) {
                                // The toast is anchored to the first child of the activity's
                                // content frame.
                                ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                                generalHelper.showToast(container, mainResponse.getMessage().trim());
                            }
                        }

                        // The WebView is looked up here, after the response, and must be set
                        // before loadWebContent below uses it.
                        webViewLayout = rootLayout.findViewById(R.id.relWebView);
                        webView = webViewLayout.findViewById(R.id.webView);

                        // An empty URL shows the no-link image. Otherwise loadWebContent hides the
                        // empty layout, shows the page-load dialog and installs the client.
                        if (url.isEmpty()) {
                            try {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            emptyImage.setImageResource(R.drawable.no_custom_weblink);
                            noResultLayout.setVisibility(View.VISIBLE);
                        } else {
                            loadWebContent();
                            noResultLayout.setVisibility(View.GONE);
                        }

                        // Replaces the listener initViews put on the icon with one that acts the
                        // same way: it toggles the drawer when coming from the side panel and goes
                        // back otherwise.
                        sideBarIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                                            } else {
                                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                                            }
                                        } else {
                                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                                            } else {
                                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                                            }
                                        }
                                    }
                                } else {
                                    activity.onBackPressed();
                                }
                            }
                        });

                        // These settings are applied after loadWebContent installs the client and
                        // before any loadUrl below, so every load here runs JavaScript and
                        // bypasses the cache. Clearing the cache and history drops anything left
                        // over from earlier loads.
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.clearCache(true);
                        webView.clearHistory();
                        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                        if (!url.isEmpty()) {
                            // googledrivelink is only called when the library loaded, because
                            // calling a native method without it throws UnsatisfiedLinkError. Its
                            // result may also be null.
                            String googlelink = nativeLibraryLoaded ? googledrivelink() : null;
                            // Types 1 to 3 load the URL with the native prefix prepended. Types 4
                            // to 7 load it as is. Any other id loads nothing. Without the native
                            // library types 1 to 3 have no prefix and show the no-link state.
                            if (googlelink == null && weblinkTypeId >= 1 && weblinkTypeId <= 3) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                emptyImage.setImageResource(R.drawable.no_custom_weblink);
                                noResultLayout.setVisibility(View.VISIBLE);
                            } else if (weblinkTypeId == 1) {
                                // The native prefix is joined directly in front of the URL, with
                                // no separator.
                                webView.loadUrl(googlelink+url);
                            } else if (weblinkTypeId == 2) {
                                webView.loadUrl(googlelink+url);
                            } else if (weblinkTypeId == 3) {
                                webView.loadUrl(googlelink+url);
                            } else if (weblinkTypeId == 4 || weblinkTypeId == 5) {
                                webView.loadUrl(url);
                                webView.setInitialScale(1);
                                webView.getSettings().setUseWideViewPort(true);
                                webView.getSettings().setLoadWithOverviewMode(true);
                                webView.getSettings().setBuiltInZoomControls(true);
                                webView.getSettings().setSupportZoom(true);
                            } else if (weblinkTypeId == 6) {
                                webView.loadUrl(url);
                            } else if (weblinkTypeId == 7) {
                                webView.loadUrl(url);
                            } else if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            emptyImage.setImageResource(R.drawable.no_custom_weblink);
                            noResultLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A failed request clears the link and type and shows the no-link image, not
                    // the internet one.
                    url = "";
                    weblinkTypeId = -1;
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    emptyImage.setImageResource(R.drawable.no_custom_weblink);
                    noResultLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // This path shows the internet image and message, not the no-link image.
            emptyImage.setImageResource(R.drawable.internet);
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            noResultLayout.setVisibility(View.VISIBLE);

            // No request is issued without a network, so the dialog is closed here.
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the prefix used for link types 1 to 3. Call it only when nativeLibraryLoaded is
     * true.
     */
    public static native String googledrivelink();

    /**
     * Must run after the arguments are read, because the icon, navigation and title depend on
     * cameFrom and title. The saved event colour string must be one that Color.parseColor accepts,
     * or it throws IllegalArgumentException.
     */
    private void initViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar_about);
        noResultLayout = rootView.findViewById(R.id.lin_no_search_result_found);
        emptyImage = rootView.findViewById(R.id.imgEmpty);
        emptyText = rootView.findViewById(R.id.txtEmpty);
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        // Created once here and reused for every page load.
        progressDialog = new IndicatorDialog(activity, false);
        progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);

        sideBarIcon = toolbar.findViewById(R.id.ivSideBar);
        sideBarIcon.setVisibility(View.VISIBLE);
        // Coming from the side panel activity shows a hamburger that toggles the drawer, and any
        // other caller gets a back arrow.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            sideBarIcon.setImageResource(R.drawable.ic_hamburger);
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        } else {
            sideBarIcon.setImageResource(R.drawable.ic_arrow_back);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        }
        toolbarTitle.setText(title);
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        ((AppCompatActivity) activity).getSupportActionBar().hide();
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))));
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);

        // The drawer opens on the right in right-to-left locales and on the left otherwise, and
        // below API 17 the side panel case does nothing. The cast assumes the host is
        // MainActivityWithSidePanel whenever cameFrom names it; otherwise it throws
        // ClassCastException.
        View.OnClickListener navigationListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.RIGHT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.RIGHT);
                            }
                        } else {
                            if (((MainActivityWithSidePanel) activity).drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout.closeDrawer(Gravity.LEFT);
                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout.openDrawer(Gravity.LEFT);
                            }
                        }
                    }
                } else {
                    activity.onBackPressed();
                }
            }
        };
        // The same listener serves both the toolbar navigation icon and the separate side bar
        // icon.
        toolbar.setNavigationOnClickListener(navigationListener);
        sideBarIcon.setOnClickListener(navigationListener);
    }

    private void loadWebContent() {
        // Clears earlier empty-state text before deciding what to show.
        emptyText.setText("");
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // If the activity is finishing, the internet message is shown instead of loading.
            if (!activity.isFinishing()) {
                emptyImage.setImageResource(R.drawable.no_custom_weblink);
                noResultLayout.setVisibility(View.GONE);

                // isDestroyed exists only from API 17, so older devices check isFinishing alone
                // before showing the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (progressDialog != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        progressDialog.show();
                    }
                } else {
                    if (progressDialog != null && activity != null && !activity.isFinishing()) {
                        progressDialog.show();
                    }
                }

                // The client only closes the page-load dialog. Because a WebViewClient is set,
                // links followed inside the page load in this same WebView.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    // This overload is called from API 23 on and can fire for any failing resource
                    // of the page, not just the main frame. It closes the dialog in either case.
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);

                        emptyImage.setImageResource(R.drawable.no_custom_weblink);
                        noResultLayout.setVisibility(View.GONE);

                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emptyText.setText(activity.getResources().getString(R.string.internet_err));
                emptyText.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.internet);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        } else {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            emptyText.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.internet);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is captured first because every later step uses it as a context.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.activity_web, container, false);

        generalHelper = new GeneralHelper(activity);

        ((AppCompatActivity) activity).getSupportActionBar().hide();

        // getString with a default returns "" both for a missing key and for a stored null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title", "");
            appSettingId = bundle.getString("app_setting_id", "");
            cameFrom = bundle.getString("cameFrom", "");
        }

        apiClient = ApiClient2.getInstance(activity);

        // Covers the get_user_docs request and is shown before that request is sent; loadWebLink
        // closes it.
        IndicatorDialog dialog = new IndicatorDialog(activity, false);
        dialog.show();

        // initViews must come before loadWebLink because the callbacks use the emptyImage,
        // noResultLayout, progressDialog and sideBarIcon fields that it sets.
        initViews(rootView);
        loadWebLink(rootView, dialog);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloads the page saved by onStop, then clears the saved URL so that a later start
        // without a stop loads nothing extra. A null stoppedUrl, as when no page had loaded, skips
        // the reload.
        if (webView != null && stoppedUrl != null) {
            webView.loadUrl(stoppedUrl);
            stoppedUrl = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The URL must be saved before blanking, or getUrl would return the blank page. For
        // example, a page at X is stored as X and replaced by about:blank until onStart loads X
        // again.
        if (webView != null) {
            stoppedUrl = webView.getUrl();
            // clearView is used only below API 18, and later versions load about:blank instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.clearView();
            } else {
                webView.loadUrl("about:blank");
            }
        }
    }
}

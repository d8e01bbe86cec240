/*
 * Shows a social feed inside a WebView, choosing the source from the "camefrom" argument. For
 * "Twitter" it builds a timeline embed from the saved Twitter URL, and for "Facebook" it builds a
 * page plugin iframe sized to the screen. onCreateView binds the views first, then reads the
 * argument, builds htmlContent and calls the matching setup method, which loads that markup. Both
 * setup methods install the same WebViewClient logic, which uses the shared pageFinished and
 * urlOverridden flags to decide when to hide the progress bar.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;

public class SocialWallFragment2 extends Fragment {

    private Activity activity;
    private Context context;

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout noResultLayout;

    private GeneralHelper helper;

    private String cameFrom = "";
    private View rootView;

    /**
     * Built in onCreateView and read by the setup methods, so it must be filled before either
     * setup method is called.
     */
    private String htmlContent = "";

    /**
     * Works with urlOverridden to tell a finished final page from one replaced by a redirect, so
     * the progress bar is hidden only when the last page finishes.
     */
    boolean pageFinished = true;

    boolean urlOverridden = false;

    /**
     * The "camefrom" key must match the key read in onCreateView.
     */
    public static SocialWallFragment2 newInstance(String cameFrom){
        SocialWallFragment2 fragment = new SocialWallFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("camefrom", cameFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_social_wall_webview, container, false);
        context = getContext();
        activity = getActivity();

        helper = new GeneralHelper(context);
        // initViews looks views up through the rootView field, so rootView must be assigned above
        // before this call.
        initViews(rootView);

        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.get("camefrom") != null){
                cameFrom = bundle.getString("camefrom", "");
            }
        }

        // The match is case-sensitive; any other value, including "Instagram", leaves the web view
        // with no content loaded.
        if (cameFrom.equals("Twitter")) {

            htmlContent = "" +
                    "<a class=\"twitter-timeline\" href=\"" + helper.getSavedString(AppConstants.TWITTER_URL) + "?ref_src=twsrc%5Etfw\">" +
                    "Tweets by " + helper.getSavedString(AppConstants.TWITTER_URL).split(".com/")[1] + "</a> " +
                    "<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>";

            setupTwitterWebView();
        } else if (cameFrom.equals("Facebook")) {

            // The screen's pixel size is used both in the plugin query and as the iframe
            // dimensions, so the feed fills the display.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);

            int h = displayMetrics.heightPixels; // Height in pixels
            int w = displayMetrics.widthPixels; // Width in pixels

            htmlContent = "" +
                    "<iframe src=\"https://www.facebook.com/plugins/page.php?href=https%3A%2F%2Fwww.facebook.com%2Ffacebook&tabs=timeline&width=" + w +
                    "&height=" + h + "&small_header=false&adapt_container_width=true&hide_cover=false&show_facepile=true&appId\" width=" + w + " height=" + h +
                    " style=\"border:none;overflow:hidden\" scrolling=\"no\" frameborder=\"0\" allowTransparency=\"true\" allow=\"encrypted-media\"></iframe>";

            setupFacebookWebView();
        } else if (cameFrom.equals("Instagram")) {

        }

        return rootView;
    }

    public void initViews(View view) {
        webView = rootView.findViewById(R.id.wvSocialWall);
        progressBar = rootView.findViewById(R.id.progressBar);
        emptyImage = rootView.findViewById(R.id.imgEmpty);
        emptyText = rootView.findViewById(R.id.txtEmpty);
        noResultLayout = rootView.findViewById(R.id.lin_no_search_result_found);

        // Tints the spinner with the same saved event color used across the app's screens.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
    }

    public void setupFacebookWebView() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Loading with this base URL gives the inline markup that site's origin.
        webView.loadDataWithBaseURL("https://www.facebook.com", htmlContent, "text/html", "UTF-8", null);

        // The client is installed only when a network is available; offline, the web view is
        // simply hidden, with no empty-state message as the Twitter path shows.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Trace: page A starts and pageFinished becomes false. A redirect before A
                    // finishes sets urlOverridden to true. When A finishes, urlOverridden is reset
                    // and the bar stays visible. When the redirected page finishes, pageFinished
                    // becomes true and the bar is hidden.
                    if (!urlOverridden) {
                        pageFinished = true;
                    }
                    if (pageFinished && !urlOverridden) {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        urlOverridden = false;
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    pageFinished = false;
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL here and returning true keeps the navigation inside this
                    // WebView instead of handing it to another app.
                    if (!pageFinished) urlOverridden = true;
                    pageFinished = false;
                    view.loadUrl(url);
                    return true;
                }
            });
        }
        else {
            webView.setVisibility(View.GONE);
        }
    }

    public void setupTwitterWebView() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("https://twitter.com", htmlContent, "text/html", "UTF-8", null);
        // Cleared up front so that a message from an earlier state does not linger while the feed
        // loads.
        emptyText.setText("");

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (!urlOverridden) {
                        pageFinished = true;
                    }
                    if (pageFinished && !urlOverridden) {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        urlOverridden = false;
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    pageFinished = false;
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!pageFinished) urlOverridden = true;
                    pageFinished = false;
                    view.loadUrl(url);
                    return true;
                }
            });
        }
        else {
            // Offline: shows the internet image and error text in the empty-state layout, and
            // hides the web view and spinner.
            emptyImage.setImageResource(R.drawable.internet);
            emptyText.setText(activity.getResources().getString(R.string.internet_err));
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

}

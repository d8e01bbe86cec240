/*
 * Shows a web link inside a CustomWebLinkFragment under a toolbar in the saved accent colour.
 * onCreate applies the saved locale and status-bar styling, and reads the title, app_setting_id,
 * typeOfWebLink and link extras. initViews then hides the layout's own WebView and places a
 * fragment built from those values into container_body. The locale is applied in attachBaseContext
 * and again in onResume, and the loading dialog is dismissed in onDestroy.
 */
package com.torritra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torritra.api.ApiClient2;
import com.torritra.fragment.CustomWebLinkFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;

import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

public class WebActivity extends AppCompatActivity{

    private String link = "";
    /**
     * Stays -1 when the intent carries no typeOfWebLink extra.
     */
    private int linkType = -1;
    private String title = "", appSettingId = "";
    private GeneralHelper helper;
    private IndicatorDialog loadingDialog;
    private TextView titleView;
    private WebView webView;
    private Fragment contentFragment = null;
    private Toolbar toolbar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result; no request code is handled here.
        System.out.println("Something with web activity "+"requestCode -- "+requestCode+"  resultCode  --- --- "+resultCode+"  data  --- --- "+data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(getApplicationContext());
        helper.applyLanguageLocale(this,this);
        setContentView(R.layout.activity_web);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The status bar takes the saved accent colour, parsed with Color.parseColor like
                // the toolbar below.
                window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                window.getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        ApiClient2.getInstance(this);
        // Each key is read only if present, so a missing extra keeps its default: an empty string,
        // or -1 for the link type.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("title"))
                title = getIntent().getExtras().getString("title");

            if (getIntent().getExtras().containsKey("app_setting_id"))
                appSettingId = getIntent().getExtras().getString("app_setting_id");
            if (getIntent().getExtras().containsKey("typeOfWebLink"))
                linkType = getIntent().getExtras().getInt("typeOfWebLink");

            if (getIntent().getExtras().containsKey("link"))
                link = getIntent().getExtras().getString("link");

        }
        // Runs after the window setup above, so its styling applies last.
        GeneralHelper.applyStatusBarStyle(getApplicationContext(), getWindow(), true, R.color.transparent);
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ImageView iv = (ImageView) toolbar.findViewById(R.id.ivSaveImageOffline);
        titleView.setText(title);
        loadingDialog = new IndicatorDialog(WebActivity.this, false);
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        // Kept hidden; the page is shown by the fragment placed in container_body.
        webView.setVisibility(View.GONE);
        // Passes "WebActivity" as the caller tag along with the extras read in onCreate.
        contentFragment = CustomWebLinkFragment.newInstance(title, linkType, link, "WebActivity", appSettingId);
        if (contentFragment != null) {
            // Any exception from the transaction is caught and ignored, leaving the body empty
            // while the activity stays open.
            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container_body, contentFragment, "Fragment Opened");
                fragmentTransaction.commit();
                getSupportActionBar().setTitle(title);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context applies the saved language before any resources are loaded or
        // views inflated.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the returned context is not used.
        LocaleHelper.applySavedLanguage(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing avoids leaking its window once the activity is
        // destroyed.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}

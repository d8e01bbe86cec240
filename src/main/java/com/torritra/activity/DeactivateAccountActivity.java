/*
 * Deactivates the signed-in account after the user confirms in a dialog. The screen is tinted with
 * the saved event colour, and deactivate() first checks the network and shows a progress dialog
 * that cannot be dismissed. It then posts "deactivate_account" with the trimmed reason. A 200
 * status shows the server's message, closes the screen and calls the settings screen's
 * onConfirm("YES"); any other status goes to handleErrorStatus, and a transport failure shows the
 * internet error.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torritra.api.ApiClient2;
import com.torritra.fragment.SettingsFragment;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;

import app.profile.contest.ConfirmDialogListener;

/**
 * Deactivates the signed-in user's account (from Settings). The user may give a reason; after a
 * confirmation "deactivate_account" is sent, and once the backend agrees the user is logged out
 * through the settings screen (SettingsFragment.instance, "YES").
 */
public class DeactivateAccountActivity extends AppCompatActivity {
    private GeneralHelper helper;
    private EditText reasonField;
    private IndicatorDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new GeneralHelper(this);
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_deactivate_account);
        // The saved event colour tints the status bar, the toolbar and the button.
        int color = Color.parseColor(helper.getSavedString(AppConstants.eventColor));
        getWindow().setStatusBarColor(color);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.deactivate_account);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        reasonField = findViewById(R.id.etReason);
        Button deactivateButton = findViewById(R.id.btnDeactivate);
        deactivateButton.setBackgroundColor(color);
        // Deactivation is sent only from the dialog's confirm action; cancelling leaves everything
        // unchanged.
        deactivateButton.setOnClickListener(v -> helper.showConfirmDialog(this, this,
                getString(R.string.deactivate_account), getString(R.string.deactivate_account_confirm),
                getString(R.string.yes), getString(R.string.no), new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        deactivate();
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
        progressDialog = new IndicatorDialog(this, false);
        // The dialog cannot be cancelled, so the user cannot dismiss it and send a second request
        // while one is in flight.
        progressDialog.setCancelable(false);
    }

    private void deactivate() {
        final Activity activity = this;
        // Without a network connection, nothing is sent and no progress is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            helper.showToast(null, getString(R.string.internet_err));
            return;
        }
        progressDialog.show();
        BodyParameterClass body = new BodyParameterClass(helper);
        body.deactivate = "YES";
        // The reason may be empty; it is sent as typed, minus surrounding whitespace.
        body.reason = reasonField.getText().toString().trim();
        ApiClient2.getInstance(this).postRequest(this, "deactivate_account", body, new com.torritra.api.ApiCallback() {
            @Override
            public void onSuccess(com.torritra.reponsemodels.MainResponse reply) {
                progressDialog.dismiss();
                // A null reply only closes the progress dialog; the screen stays open.
                if (reply == null) {
                    return;
                }
                // The status is checked for null before the comparison unboxes it.
                if (reply.getStatus() != null && reply.getStatus() == 200) {
                    helper.showToast(null, reply.getMessage());
                    // The screen closes before the logout step runs.
                    finish();
                    // logged out as the settings screen's logout does
                    if (SettingsFragment.instance != null) {
                        SettingsFragment.instance.onConfirm("YES");
                    }
                } else {
                    // A null status or message reaches the handler as the text "null".
                    helper.handleErrorStatus(activity, activity, "" + reply.getStatus(), "" + reply.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                progressDialog.dismiss();
                helper.showToast(null, getString(R.string.internet_err));
            }
        });
    }
}

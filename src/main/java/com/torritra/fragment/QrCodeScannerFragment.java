/*
 * Runs a camera QR scanner under a toolbar and answers each decoded result with a dialog.
 * onCreateView reads the title and origin that newInstance put in the arguments and colors the
 * toolbar, action bar and status bar with the saved event color. It then starts scanning once
 * camera permission is held, or again when a permission result comes back. startScanning registers
 * a callback that shows an http/https web address in a dialog whose negative button opens it, and
 * shows any other text in a dialog with only an OK button. The shared dialog field keeps a new
 * result from opening a second dialog while one is showing.
 */
package com.torritra.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.fragmentscanner.BaseScannerFragment;
import com.torritra.maicci.R;

import app.profile.contest.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QrCodeScannerFragment extends BaseScannerFragment {

  private Context context;
  private Toolbar toolbar;
  private TextView titleView;

  private GeneralHelper helper;

  private String title = "QR Code";
  /**
   * Compared case-insensitively with "MainActivityWithSidePanel" to choose both the navigation
   * icon and what a navigation click does.
   */
  private String cameFrom = "";
  private String[] permissions = {Manifest.permission.CAMERA};
  private Activity activity;
  private AlertDialog dialog;
  /**
   * Holds whatever startScanning last received, so onRequestPermissionsResult can restart with it;
   * it is null until startScanning has run.
   */
  private Bundle savedState;

  /**
   * This returns false and asks for the missing permissions with request code 101, so scanning is
   * not started from this call.
   */
  private boolean hasCameraPermission() {
    // Collects only the permissions not yet granted; it returns true when none are missing and
    // only then lets the caller start scanning itself.
    List<String> permissionsNeeded = new ArrayList<>();

    for (final String permission : permissions) {
      if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        permissionsNeeded.add(permission);
      }
    }

    if (!permissionsNeeded.isEmpty()) {
      requestPermissions(
          permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 101);
      return false;
    }

    return true;
  }

  public static QrCodeScannerFragment newInstance(
      final String title, final String cameFrom,
      final int firstLayout, final int secondLayout) {
    final QrCodeScannerFragment qrCodeScannerFragment = new QrCodeScannerFragment();
    final Bundle bundle = new Bundle();

    bundle.putString("title", title);
    bundle.putString("cameFrom", cameFrom);
    qrCodeScannerFragment.setArguments(bundle);

    return qrCodeScannerFragment;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_qrcode_scanner, container, false);

    context = getContext();
    activity = getActivity();

    // The resource title is only a default: a "title" argument replaces it, and an argument set to
    // "" replaces it too, which then falls back to "QR Code Scanner" below.
    title = context.getResources().getString(R.string.qr_code);

    final Bundle bundle = getArguments();
    if (bundle != null) {
      if (bundle.get("title") != null) {
        title = bundle.getString("title", "");
      }

      if (bundle.get("cameFrom") != null) {
        cameFrom = bundle.getString("cameFrom", "");
      }
    }

    // Must run after activity is set, because it builds helper from it, and before the next line
    // uses helper.
    initViews(view);

    final Typeface typeFace = helper.loadTypeface(AppConstants.robotoRegularFont);
    // Color.parseColor throws IllegalArgumentException if the saved event color is not a parseable
    // color string, which would fail view creation.
    toolbar.setBackgroundColor(Color.parseColor(
        helper.getSavedString(AppConstants.eventColor)));
    ((AppCompatActivity) activity).getSupportActionBar().hide();
    ((AppCompatActivity) activity).setSupportActionBar(toolbar);
    ((AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
        Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
    ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);

    if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
      toolbar.setNavigationIcon(R.drawable.ic_hamburger);
    } else {
      toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    }

    if (title != null && !title.isEmpty()) {
      titleView.setText(title);
    } else {
      titleView.setText("QR Code Scanner");
    }

    titleView.setTypeface(typeFace);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The drawer sits on the side the locale reads from, so an RTL locale toggles the right
        // drawer and others the left; below API 17 a click from the side panel does nothing.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
              if (MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.RIGHT);
              } else {
                MainActivityWithSidePanel.drawerLayout.openDrawer(Gravity.RIGHT);
              }
            } else {
              if (MainActivityWithSidePanel.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                MainActivityWithSidePanel.drawerLayout.closeDrawer(Gravity.LEFT);
              } else {
                MainActivityWithSidePanel.drawerLayout.openDrawer(Gravity.LEFT);
              }
            }
          }
        } else {
          activity.onBackPressed();
        }
      }
    });

    // Status bar coloring needs API 21; the flags let the window draw the bar background in the
    // event color.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      final Window window = activity.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
      window.getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    // From API 23 camera permission is granted at runtime; on older versions it is granted at
    // install, so scanning starts directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (hasCameraPermission()) {
        startScanning(savedInstanceState);
      }
    } else {
      startScanning(savedInstanceState);
    }

    return view;
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull
      int[] grantResults) {
    // Scanning starts for any result of request 101 without reading grantResults.
    switch (requestCode) {
      case 101:
        startScanning(savedState);
    }
  }

  /**
   * The dialog cannot be dismissed by back or outside touch, and a null or empty label leaves that
   * button out, so the caller decides which listener method can fire.
   */
  public void showDialog(
      final Activity activity, final Context context,
      final String title, final String alertMessage, final String okButton, final String cancel,
      final ConfirmDialogListener cl) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    if (title != null && !title.isEmpty()) {
      builder.setTitle(title);
    }

    builder.setMessage(alertMessage);
    builder.setCancelable(false);

    // The positive button reports through onConfirm(), the negative one through onCancel()
    if (okButton != null && !okButton.isEmpty()) {
      builder.setPositiveButton(okButton, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
          cl.onConfirm();
          dialog.cancel();
        }
      });
    }

    if (cancel != null && !cancel.isEmpty()) {
      builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
          cl.onCancel();
          dialog.cancel();
        }
      });
    }

    // Stored in the field so the scan callback can check whether a dialog is already showing.
    dialog = builder.create();

    dialog.show();

    // Button colors are set after show() because the buttons are created only when the dialog is
    // shown.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
        Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
        Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
  }

  public void initViews(final View view) {
    helper = new GeneralHelper(activity);
    toolbar = view.findViewById(R.id.toolbar);
    titleView = view.findViewById(R.id.toolbar_title);
  }

  @Override
  public void startScanning(final Bundle savedState) {
    super.startScanning(savedState);

    // Kept so a later permission result can call startScanning again with the same state.
    this.savedState = savedState;

    setScanCallback(new ScanCallback() {
      @Override
      public void onScanResult(com.google.zxing.Result result) {
        try {
          if (isValidUrl(result.toString())) {
            // Results that arrive while a dialog is open are dropped, so repeated scans of the
            // same code do not stack dialogs.
            if (dialog == null || !dialog.isShowing()) {
              // The title and the negative button use the same string. The negative button fires
              // onCancel(), which opens the URL, while the positive button's onConfirm() does nothing.
              showDialog(
                  activity, context, context.getResources().getString(R.string.drawer_open),
                  result.toString(), context.getResources().getString(R.string.okay),
                  context.getResources().getString(R.string.drawer_open),
                  new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                      try {
                        final Intent data = new Intent(Intent.ACTION_VIEW);
                        data.setData(Uri.parse(result.toString()));

                        // A failure here, such as no app able to view the link, is caught and
                        // printed instead of crashing the scanner.
                        startActivity(data);
                      } catch (Exception ex) {
                        ex.printStackTrace();
                      }
                    }

                    @Override
                    public void onConfirm() {

                    }
                  }
              );
            }
          } else {
            if (dialog == null || !dialog.isShowing()) {
              showDialog(
                  activity, context, "",
                  result.toString(), context.getResources().getString(R.string.okay), "",
                  new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {

                    }
                  });
            }
          }
        } catch (Exception ex) {
          // Any exception while handling a result is printed, so one bad result does not stop the
          // callback.
          ex.printStackTrace();
        }
      }
    });
  }

  public boolean isValidUrl(final String urlString) {
    final Pattern pattern = Patterns.WEB_URL;
    final Matcher matcher = pattern.matcher(urlString);

    return matcher.matches() && (urlString.contains("https://") || urlString.contains("http://"));
  }
}

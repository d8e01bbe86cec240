/*
 * Shows a ticket holder's name, ticket label and order number, plus a QR image built from a JSON
 * string passed in the intent extras. onCreate reads the four string extras, binds the views
 * through initViews, and shows or hides each text row depending on whether its string is empty. It
 * then parses the "qrcode" extra, removes four keys from that JSON and passes what is left to
 * showQrCode, which renders it at three quarters of the screen's shorter side. The saved language
 * is applied in attachBaseContext, onCreate and onResume.
 */
package com.torritra.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;

import com.google.zxing.WriterException;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeActivity extends AppCompatActivity {

    /**
     * Application context, used in showQrCode to get the window service; set at the start of
     * onCreate.
     */
    private Context appContext;
    /**
     * Created in onCreate before initViews and the window setup, because both read the saved event
     * colour through it.
     */
    private GeneralHelper helper;
    private Toolbar toolbar;
    private TextView toolbarTitle, nameView, ticketView, orderNumberView;
    private ImageView qrImageView;
    /**
     * Each of these starts as an empty string, so the isEmpty checks in onCreate still work when
     * an extra is absent.
     */
    private String qrCodeData = "";
    private String userName = "";
    private String ticket = "";
    private String orderNumber = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language before any resources are resolved, so
        // layouts and strings load in that language.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }


    /**
     * Must run after setContentView, or the lookups return null. The saved event colour must be a
     * string that Color.parseColor accepts, such as "#RRGGBB", or it throws
     * IllegalArgumentException.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        nameView = findViewById(R.id.tvName);
        ticketView = findViewById(R.id.tvTicket);
        orderNumberView = findViewById(R.id.tvOrderNumber);
        qrImageView = findViewById(R.id.ivQRCode);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        setSupportActionBar(toolbar);
    }

    /**
     * Sizes the QR to the screen's shorter side. For example, a 1080x1920 display gives min 1080,
     * then 1080*3/4 = 810 pixels.
     */
    public void showQrCode(JSONObject message) {

        WindowManager manager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // Multiplying before dividing keeps integer precision: 1080*3 = 3240, and 3240/4 = 810.
        smallerDimension = smallerDimension * 3 / 4;


        this.helper.logDebug("qrcode", "" + message.toString());
        // Encodes the full JSON text as plain text into a square bitmap whose side is
        // smallerDimension pixels.
        final androidmads.library.qrgenearator.QRGEncoder qrCodeEncoder = new androidmads.library.qrgenearator.QRGEncoder(message.toString(), null,
                "TEXT_TYPE", smallerDimension);

        Bitmap bitmap;

        // If encoding fails, the exception is only logged and the image view keeps whatever it
        // showed before.
        try {
            bitmap = qrCodeEncoder.encodeAsBitmap();
            qrImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.v("Qrcode_err", e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        helper = new GeneralHelper(appContext);
        // Applies the saved locale to this activity as well as to the base context, before the
        // layout is inflated.
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.qr_code_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            // Let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Lay the content out behind the status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // On Lollipop and later, the translucent status flag is cleared so the status bar can
            // take the saved event colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // Each extra is copied only when present; a missing key leaves the field at "".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get("qrcode") != null) {
                qrCodeData = extras.getString("qrcode", "");
            }
            if (extras.get("userName") != null) {
                userName = extras.getString("userName", "");
            }
            if (extras.get("ticket") != null) {
                ticket = extras.getString("ticket", "");
            }
            if (extras.get("orderNumber") != null) {
                orderNumber = extras.getString("orderNumber", "");
            }
        }

        initViews();

        // An empty value hides its row with GONE, so the row takes no layout space.
        if (!userName.isEmpty()) {
            nameView.setText(userName);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setText("");
            nameView.setVisibility(View.GONE);
        }

        if (!ticket.isEmpty()) {
            ticketView.setText(ticket);
            ticketView.setVisibility(View.VISIBLE);
        } else {
            ticketView.setText("");
            ticketView.setVisibility(View.GONE);
        }

        if (!orderNumber.isEmpty()) {
            // For example, orderNumber "1234" shows as the localized "order" string followed by "
            // #1234".
            orderNumberView.setText(getResources().getString(R.string.order) + " " + ("#") + orderNumber);
            orderNumberView.setVisibility(View.VISIBLE);
        } else {
            orderNumberView.setText("");
            orderNumberView.setVisibility(View.GONE);
        }


        toolbarTitle.setText(getResources().getString(R.string.ticket_details));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs only when a "qrcode" extra was given. If it is not valid JSON, the exception is
        // printed and no QR is drawn.
        try {
            if (!qrCodeData.isEmpty()) {
                JSONObject jsonObjectQRCode = new JSONObject(qrCodeData);

                // These four keys are left out of the QR payload, so the encoded text holds only
                // the remaining fields.
                if (jsonObjectQRCode.has("firstName"))
                    jsonObjectQRCode.remove("firstName");
                if (jsonObjectQRCode.has("lastName"))
                    jsonObjectQRCode.remove("lastName");
                if (jsonObjectQRCode.has("order_no"))
                    jsonObjectQRCode.remove("order_no");
                if (jsonObjectQRCode.has("ticket_form_name"))
                    jsonObjectQRCode.remove("ticket_form_name");

                showQrCode(jsonObjectQRCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the saved language each time the screen returns to the foreground.
        LocaleHelper.applySavedLanguage(this);
    }
}

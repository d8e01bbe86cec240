/*
 * Shows the signed-in user's QR codes on a screen with a toolbar tinted in the saved event colour.
 * onCreateView reads the title and origin arguments, binds the views, styles the toolbar and
 * status bar, then calls loadQrCode if a network is present and shows an offline placeholder if
 * not. loadQrCode posts to the "my_qr_code" endpoint and, by result count, fills either a
 * RecyclerView (several codes) or a single-code panel, where showQrCode renders a bitmap. The two
 * swipe-to-refresh layouts, one per panel, both rerun the same load.
 */
package com.torritra.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.torritra.activity.MainActivityWithSidePanel;
import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.reponsemodels.MainResponse;
import com.torritra.reponsemodels.QrCode;

import app.profile.fields.QrCodeAdapter;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private ProgressBar progressBar;
    /**
     * Only one of these is meant to be visible: the multiple layout holds the list and the empty
     * or offline placeholder, the single layout holds one rendered code with its labels.
     */
    private RelativeLayout multipleQrLayout, singleQrLayout;

    private ImageView qrImage, noQrImage;
    /**
     * Each panel has its own refresh layout, so loadQrCode checks and resets both spinners.
     */
    private SwipeRefreshLayout swipeRefresh,swipeRefreshSingle;

    private GeneralHelper helper;

    /**
     * Overwritten in onCreateView by the string resource and then by the "title" argument when
     * that argument is present.
     */
    private String title = "QR Code";
    private TextView tvName, tvTicket, tvOrderNo;

    /**
     * Equal to "MainActivityWithSidePanel" (case-insensitive), it makes the navigation button
     * toggle the side drawer instead of going back.
     */
    private String cameFrom = "";
    private Activity activity;
    private Context mContext;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ApiClient2 apiClient;
    /**
     * Only title and cameFrom go into the arguments Bundle, under the keys "title" and "camefrom"
     * that onCreateView reads back.
     */
    public static QrCodeFragment newInstance(String title, String cameFrom, int eventId, int designId) {

        QrCodeFragment f = new QrCodeFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("camefrom", cameFrom);
        f.setArguments(args);
        return f;
    }

    /**
     * Encodes the given JSON text as a square QR bitmap sized from the display and puts it into
     * qrImage.
     */
    private void showQrCode(JSONObject jsonData) {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // QR image takes three quarters of the shorter screen side
        int smallerDimension = width < height ? width : height;
        // Multiplying before dividing keeps integer precision: on a 1080x1920 screen the shorter
        // side 1080 gives 1080*3/4 = 810 pixels.
        smallerDimension = smallerDimension * 3 / 4;
        helper.logDebug("qrcode", "" + jsonData.toString());
        // The whole JSON string is the QR payload, so every key left in the object changes the
        // code's content.
        androidmads.library.qrgenearator.QRGEncoder qrCodeEncoder = new androidmads.library.qrgenearator.QRGEncoder(jsonData.toString(), null,
                "TEXT_TYPE", smallerDimension);
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            qrImage.setImageBitmap(bitmap);
        } catch (com.google.zxing.WriterException e) {
            // On an encoding failure the error is only logged and qrImage keeps whatever image it
            // had before.
            Log.v("Qrcode_err",e.toString());
        }
    }

    /**
     * Fetches the user's QR codes and switches the screen between list, single-code and empty
     * states.
     */
    private void loadQrCode() {
        // The placeholder is reset to the empty-QR image and hidden, so an earlier offline image
        // does not persist once a request is made.
        noQrImage.setImageResource(R.drawable.empty_qr_code);
        noQrImage.setVisibility(View.GONE);
        // A refresh already shows its own spinner, so the centre progress bar appears only for
        // loads that no swipe started.
        if(!swipeRefresh.isRefreshing() && !swipeRefreshSingle.isRefreshing()){
            progressBar.setVisibility(View.VISIBLE);
        }
        BodyParameterClass pojo= new BodyParameterClass(helper);

        // The callback touches views, so it assumes the fragment's views still exist when the
        // response arrives.
        apiClient.postRequest(activity,"my_qr_code",pojo, new ApiCallback() {
            @Override
            public void onSuccess(MainResponse mainResponse) {
                String barcodeJson="";
                // Every loading indicator is cleared first, whatever the response holds.
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                swipeRefreshSingle.setRefreshing(false);
                // Only status 200 changes the layouts; any other status or a null response leaves
                // the previous state on screen.
                if(mainResponse!=null && mainResponse.getStatus()!=null &&  mainResponse.getStatus()==200){
                    if(mainResponse.getData()!=null && mainResponse.getData().getQrCode()!=null && mainResponse.getData().getQrCode().size()>0){
                        // Two or more codes go to the list adapter; exactly one is drawn directly
                        // in the single panel.
                        if(mainResponse.getData().getQrCode().size()>1){
                            multipleQrLayout.setVisibility(View.VISIBLE);
                            singleQrLayout.setVisibility(View.GONE);
                            QrCodeAdapter adapter=new QrCodeAdapter(activity,mContext,mainResponse.getData().getQrCode());
                            recyclerView.setAdapter(adapter);
                        }else{
                            multipleQrLayout.setVisibility(View.GONE);
                            singleQrLayout.setVisibility(View.VISIBLE);
                            QrCode qrCode=mainResponse.getData().getQrCode().get(0);
                            tvName.setVisibility(View.VISIBLE);
                            // Both names present gives "first last", with only the last name
                            // trimmed, so "Ana" and "Lee " become "Ana Lee"; one name alone is
                            // shown as is; with neither the label is hidden.
                            if(!qrCode.getFirstName().isEmpty() && !qrCode.getLastName().isEmpty()){
                                tvName.setText(qrCode.getFirstName()+" "+qrCode.getLastName().trim());
                            }else if(!qrCode.getFirstName().isEmpty()){
                                tvName.setText(qrCode.getFirstName());
                            }else if(!qrCode.getLastName().isEmpty()){
                                tvName.setText(qrCode.getLastName());
                            }else {
                                tvName.setText("");
                                tvName.setVisibility(View.GONE);
                            }
                            tvTicket.setVisibility(View.VISIBLE);
                            // Ticket and order labels follow the same rule: shown with text when
                            // non-empty, hidden and blanked otherwise.
                            if(!qrCode.getTicketFormName().isEmpty()){
                                tvTicket.setText(qrCode.getTicketFormName());
                            }else {
                                tvTicket.setText("");
                                tvTicket.setVisibility(View.GONE);
                            }
                            tvOrderNo.setVisibility(View.VISIBLE);
                            if(!qrCode.getOrderNo().isEmpty()){
                                tvOrderNo.setText(qrCode.getOrderNo());
                            }else {
                                tvOrderNo.setText("");
                                tvOrderNo.setVisibility(View.GONE);
                            }
                            Gson gson=new Gson();
                            // Gson writes the model with its serialized field names, which the key
                            // removals below depend on.
                            barcodeJson=gson.toJson(qrCode);
                            try {
                                if(!barcodeJson.isEmpty()){
                                    // Display-only fields are left out of the encoded QR data
                                    JSONObject jsonObject=new JSONObject(barcodeJson);
                                    // Name, order number and ticket name are only shown as text,
                                    // so dropping them leaves a smaller payload for the QR code.
                                    if(jsonObject.has("firstName")){
                                        jsonObject.remove("firstName");
                                    }
                                    if(jsonObject.has("lastName")){
                                        jsonObject.remove("lastName");
                                    }
                                    if(jsonObject.has("order_no")){
                                        jsonObject.remove("order_no");
                                    }
                                    if(jsonObject.has("ticket_form_name")){
                                        jsonObject.remove("ticket_form_name");
                                    }
                                    showQrCode(jsonObject);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        // An empty or missing list shows the multiple panel with no adapter and
                        // the empty-QR placeholder.
                        multipleQrLayout.setVisibility(View.VISIBLE);
                        singleQrLayout.setVisibility(View.GONE);
                        recyclerView.setAdapter(null);
                        noQrImage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                swipeRefreshSingle.setRefreshing(false);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_qrcode, container, false);

        mContext=getContext();
        activity=getActivity();

        apiClient=ApiClient2.getInstance(mContext);
        // The "title" argument replaces the resource string whenever the key is present, even with
        // an empty value, in which case the check further down falls back to "QR Code".
        title = mContext.getResources().getString(R.string.qr_code);
        Bundle b = getArguments();
        if (b != null) {
            if (b.get("title") != null)
                title = b.getString("title", "");
            if (b.get("camefrom") != null)
                cameFrom = b.getString("camefrom","");
        }

        bindViews(view);

        Typeface custom_font = helper.loadTypeface(AppConstants.robotoRegularFont);

        // The saved event colour must be a string Color.parseColor accepts, or it throws; the same
        // value tints the status bar, spinners and progress bar.
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().hide();
        ((androidx.appcompat.app.AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(helper.getSavedString(AppConstants.eventColor))));
        ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The activity's own action bar is hidden and this fragment's toolbar becomes the support
        // action bar, with its built-in title disabled so toolbarTitle shows the text.
        if (title != null && !title.equalsIgnoreCase("")) {
            ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().setTitle(title);
            toolbarTitle.setText(title);
        } else {
            ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().setTitle("QR Code");
            toolbarTitle.setText("QR Code");
        }
        // The icon matches the click behaviour below: hamburger for the side-panel origin, back
        // arrow otherwise.
        if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        }
        toolbarTitle.setTypeface(custom_font);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameFrom.equalsIgnoreCase("MainActivityWithSidePanel")) {
                    // The drawer side follows the locale: in a right-to-left locale it opens from
                    // the right, otherwise from the left; a second tap closes it. The check runs
                    // only on API 17 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (TextUtils
                                .getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            if (((MainActivityWithSidePanel) activity).drawerLayout
                                    .isDrawerOpen(Gravity.RIGHT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout
                                        .closeDrawer(Gravity.RIGHT);

                            } else {
                                ((MainActivityWithSidePanel) activity).drawerLayout
                                        .openDrawer(Gravity.RIGHT);
                            }
                        } else {
                            if (((MainActivityWithSidePanel) activity).drawerLayout
                                    .isDrawerOpen(Gravity.LEFT)) {
                                ((MainActivityWithSidePanel) activity).drawerLayout
                                        .closeDrawer(Gravity.LEFT);
                            } else {

                                ((MainActivityWithSidePanel) activity).drawerLayout
                                        .openDrawer(Gravity.LEFT);
                            }
                        }
                    }
                } else {
                    // Any other origin treats the navigation button as a back press.
                    activity.onBackPressed();
                }
            }
        });

        // Status bar colouring needs API 21; the system-bar flag is added and the translucent flag
        // cleared so setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
            // The layout flags let the content extend under the status bar while keeping insets
            // stable.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // Without a network no request is sent: the multiple panel shows the internet placeholder
        // and a snackbar goes on the first child of the content view.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            loadQrCode();
        } else {
            progressBar.setVisibility(View.GONE);
            multipleQrLayout.setVisibility(View.VISIBLE);
            noQrImage.setImageResource(R.drawable.internet);
            noQrImage.setVisibility(View.VISIBLE);
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            helper.showSnackbar(viewGroup, mContext.getResources().getString(R.string.internet_err));
        }


        // Same online/offline branch as the first load, so a pull can retry after connectivity
        // returns.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    loadQrCode();
                } else {
                    progressBar.setVisibility(View.GONE);
                    multipleQrLayout.setVisibility(View.VISIBLE);
                    noQrImage.setImageResource(R.drawable.internet);
                    noQrImage.setVisibility(View.VISIBLE);
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showSnackbar(viewGroup, mContext.getResources().getString(R.string.internet_err));
                }
            }
        });

        // The single-code panel's refresh layout needs an identical listener, since only one panel
        // is visible at a time.
        swipeRefreshSingle.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    loadQrCode();
                } else {
                    progressBar.setVisibility(View.GONE);
                    multipleQrLayout.setVisibility(View.VISIBLE);
                    noQrImage.setImageResource(R.drawable.internet);
                    noQrImage.setVisibility(View.VISIBLE);
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    helper.showSnackbar(viewGroup, mContext.getResources().getString(R.string.internet_err));
                }
            }
        });

        return view;
    }

    /**
     * Binds view objects to variables
     */
    public void bindViews(View view) {

        // The helper is created here, so any use of helper before bindViews would fail.
        helper = new GeneralHelper(activity);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        progressBar=view.findViewById(R.id.progressBar);

        multipleQrLayout=view.findViewById(R.id.relMultipleQrCode);
        singleQrLayout=view.findViewById(R.id.relSingleQrCode);

        qrImage= view.findViewById(R.id.ivQRCode);
        noQrImage= view.findViewById(R.id.imgNoQrCode);

        swipeRefresh=view.findViewById(R.id.swipeToRefresh);
        swipeRefreshSingle=view.findViewById(R.id.swipeToRefreshSingleQrCode);

        layoutManager=new LinearLayoutManager(mContext);
        recyclerView=view.findViewById(R.id.rvQrCodeList);
        // The list is vertical; adapters are attached later by loadQrCode.
        recyclerView.setLayoutManager(layoutManager);

        // Both refresh spinners use the event colour so they match the toolbar whichever panel is
        // showing.
        swipeRefresh.setColorSchemeColors(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        swipeRefreshSingle.setColorSchemeColors(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));

        tvName=view.findViewById(R.id.tvName);
        tvTicket=view.findViewById(R.id.tvTicket);
        tvOrderNo=view.findViewById(R.id.tvOrderNumber);

        // SRC_IN tints the indeterminate progress drawable with the event colour while keeping its
        // shape.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(helper.getSavedString(AppConstants.eventColor)), PorterDuff.Mode.SRC_IN);
    }

}

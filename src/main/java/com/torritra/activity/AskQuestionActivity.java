/*
 * Lets a user type a question about a feed item and post it to the server as a comment, optionally
 * flagged as anonymous. onCreate reads the intent extras (name, feed id, agenda ids and an
 * optional serialized Agenda), styles the window and calls initViews, which binds the views and
 * wires the checkbox tint and the live-session row. The submit listener checks the text and the
 * login or anonymous state before calling postComment. postComment shows a blocking indicator and
 * sends "create_commnent" through ApiClient2; success, failure and the offline branch each make
 * the submit button clickable again and dismiss the indicator.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.torritra.api.ApiCallback;
import com.torritra.api.ApiClient2;
import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.IndicatorDialog;
import com.torritra.helper.LocaleHelper;
import com.torritra.helper.NetworkUtils;
import com.torritra.maicci.R;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.statecall.offline.Agenda;
import com.torritra.reponsemodels.MainResponse;

public class AskQuestionActivity extends AppCompatActivity  implements android.view.View.OnFocusChangeListener{
    /**
     * Filled from intent extras in onCreate; each stays an empty string when its extra is absent.
     */
    private String name = "",feedId = "",agendaId = "",agendaIdSmall = "";
    private TextView nameText;
    private EditText questionInput;
    private Toolbar toolbar;
    private Button submitButton;
    private Context appContext;
    private GeneralHelper generalHelper;
    private Activity activity;
    private Typeface typeface;
    private IndicatorDialog loadingDialog;
    private ApiClient2 apiService;
    private LinearLayout liveSessionLayout;
    private AppCompatCheckBox anonymousCheckBox;
    private ColorStateList tintList;
    /**
     * Mirrors the checkbox state; the submit listener reads it to let guests post, and postComment
     * turns it into the is_anonymous field.
     */
    private boolean anonymous = false;
    /**
     * Set only when the launching intent carried a serialized Agenda; it decides which extras the
     * live-session row forwards.
     */
    private Agenda agenda;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language before any resources resolve, so strings
        // load in that locale.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));

    }

    /**
     * The submit listener disables submitButton before calling this; the success, failure and
     * offline branches all make it clickable again, so another post is possible only once a
     * request has ended or failed to start.
     */
    public void postComment(String feedId, String comment){
        if (NetworkUtils.isNetworkAvailable(appContext)){
            try{
                // Showing a dialog can throw if the activity window is gone; the exception is
                // printed and the request still goes out.
                loadingDialog.show();
            }catch (Exception e){e.printStackTrace();}

            BodyParameterClass bodyParameterClass = new BodyParameterClass(generalHelper);
            bodyParameterClass.feedId = feedId;
            bodyParameterClass.comment = comment;
            // Sent as the strings "YES" or "NO", taken from the checkbox state at the moment of
            // submit.
            bodyParameterClass.is_anonymous = anonymous?"YES":"NO";

            apiService.postRequest(
                    this,
                    "create_commnent",
                    bodyParameterClass,
                    new ApiCallback() {
                        @Override
                        public void onSuccess(MainResponse mainResponse) {
                            submitButton.setClickable(true);

                            // A null response leaves the typed text in place and only dismisses
                            // the indicator below.
                            if(mainResponse != null){
                                if(mainResponse.getStatus() == 200){
                                    questionInput.setText("");
                                }else {
                                    // The input is cleared on a non-200 status as well, then the
                                    // status and message go to the shared error handler as
                                    // strings, e.g. status 401 is passed as "401".
                                    questionInput.setText("");
                                    generalHelper.handleErrorStatus(AskQuestionActivity.this,appContext,""+mainResponse.getStatus(),""+mainResponse.getMessage());
                                }
                            }
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // Failure keeps the typed text so the user can resend it.
                            submitButton.setClickable(true);
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        }else {
            try {
                // Dismissed in case an earlier call left the indicator showing; exceptions are
                // swallowed as with show.
                loadingDialog.dismiss();
            }catch (Exception e ){e.printStackTrace();}

            submitButton.setClickable(true);
            // The toast helper needs a view to attach to: the first child of the activity's
            // content frame.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showToast(viewGroup,getResources().getString(R.string.internet_err));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);

        activity = this;
        appContext = getApplicationContext();

        generalHelper = new GeneralHelper(appContext);
        generalHelper.applyLanguageLocale(this,this);

        // Shared client instance from ApiClient2.getInstance; postComment uses it to send the
        // request.
        apiService = ApiClient2.getInstance(appContext);
        typeface = generalHelper.loadTypeface(AppConstants.robotoRegularFont);

        // Keys are checked with get before getString so that a missing key leaves the "" default
        // in place.
        Bundle bundle = getIntent().getExtras();

        if(bundle!= null) {
            if(bundle.get("name")!=null){
                name = bundle.getString("name","");
            }
            if(bundle.get("id") != null){
                feedId = bundle.getString("id","");
            }
            if(bundle.get("agenda_id_small") != null){
                agendaIdSmall = bundle.getString("agenda_id_small","");
            }
            if(bundle.get("agenda_id") != null){
                agendaId = bundle.getString("agenda_id","");
            }
            if (bundle.get("agenda") != null) {
                agenda = (Agenda) bundle.getSerializable("agenda");
            }
        }

        // Content is laid out behind the status bar, and from Lollipop the bar is tinted with the
        // saved event color; Color.parseColor needs that saved string to be a valid color such as
        // "#1E88E5".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.setStatusBarColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        // Must run before the listeners below, because it assigns toolbar, submitButton and
        // anonymousCheckBox, and after the extras are read, because it shows name.
        initViews();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input does nothing. The text is then stripped of HTML tags and checked
                // again, e.g. "<b> </b>" passes this check but strips to blank and returns without
                // posting.
                if (!(questionInput.getText().toString().trim().isEmpty())){
                    // Logged-in users post whatever the anonymous choice; guests need the
                    // anonymous box checked.
                    if (generalHelper.getSavedBoolean(AppConstants.isUserLoggedIn)) {
                        if(generalHelper.stripHtmlTags(""+questionInput.getText().toString()).trim().equalsIgnoreCase("")){
                            return;
                        }
                        else {
                            // Blocks repeat taps while the request is in flight; postComment
                            // re-enables the button.
                            submitButton.setClickable(false);
                            generalHelper.hideKeyboard(activity);
                            postComment(feedId, generalHelper.stripHtmlTags(""+questionInput.getText().toString()).trim());
                        }
                    } else {
                        // guests may only post when asking anonymously
                        if (anonymous){
                            if(generalHelper.stripHtmlTags(""+questionInput.getText().toString()).trim().equalsIgnoreCase("")){
                                return;
                            }
                            else {
                                submitButton.setClickable(false);
                                generalHelper.hideKeyboard(activity);
                                postComment(feedId, generalHelper.stripHtmlTags(""+questionInput.getText().toString()).trim());
                            }
                        }else {
                            // A guest who is not posting anonymously is sent to login instead; the
                            // NEW_TASK flag is needed because the intent starts from the
                            // application context.
                            Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            loginIntent.putExtra("camefrom", "HeaderTabSingleFragment");
                            startActivity(loginIntent);
                        }
                    }

                }
            }
        });

        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept only in memory, so it starts false again whenever the activity is
                // recreated.
                anonymous = isChecked;
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.scale_text);
        switch (view.getId()) {
            case R.id.etQuestion:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language to this activity each time it returns to the foreground.
        LocaleHelper.applySavedLanguage(this);
    }

    /**
     * Reads generalHelper, typeface and name, so onCreate must set those before calling it.
     */
    public void initViews(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        nameText = (TextView)findViewById(R.id.txtName);
        submitButton = (Button)findViewById(R.id.btnSubmit);
        questionInput = (EditText) findViewById(R.id.etQuestion);
        liveSessionLayout = (LinearLayout) findViewById(R.id.linLiveSession);

        // Not cancelable, so the user cannot dismiss the indicator while a post is running.
        loadingDialog = new IndicatorDialog(this,false);
        loadingDialog.setCancelable(false);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));
        setSupportActionBar(toolbar);

        submitButton.setBackgroundColor(Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor)));

        if(name != null){
            nameText.setTypeface(typeface);
            nameText.setText(name);
        }

        questionInput.setTypeface(typeface);
        questionInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        questionInput.setOnFocusChangeListener(this);

        anonymousCheckBox = (AppCompatCheckBox)findViewById(R.id.askAnonymouslyChckBx);
        // A negative attribute matches the absence of that state. ColorStateList uses the first
        // row that matches, so unchecked maps to grey and checked maps to the event color, in the
        // same order as the colors array.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked

        };
        int[] colors = new int[]{
                Color.parseColor("#BDBDBD"),
                Color.parseColor(generalHelper.getSavedString(AppConstants.eventColor))
        };
        tintList = new ColorStateList(states, colors);
        // Button tinting is applied only on Lollipop and later; older versions keep the default
        // checkbox color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anonymousCheckBox.setButtonTintList(tintList);
        }
        // The checkbox shows only when a non-empty anonymousId is saved; when it is hidden,
        // anonymous stays false and guests are always sent to login.
        anonymousCheckBox.setVisibility((generalHelper.getSavedString(AppConstants.anonymousId) != null && !generalHelper.getSavedString(AppConstants.anonymousId).equalsIgnoreCase(""))?View.VISIBLE:View.GONE);

        liveSessionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                String agenda_id_small = "";
                // With an Agenda, the whole object and both of its ids are forwarded; otherwise
                // the raw id extras from the launching intent are used.
                if(agenda != null){
                    intent = new Intent(appContext, ScheduleInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("agendaData", agenda);
                    intent.putExtra("id", agenda.getId());
                    intent.putExtra("agenda_id", agenda.get_id());
                    agenda_id_small = agenda.getId();
                }else {
                    intent = new Intent(appContext, ScheduleInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("agenda_id", feedId);
                    // Both puts use the key "agenda_id", so this one replaces the previous value
                    // and the target receives agendaId.
                    intent.putExtra("agenda_id", agendaId);
                    agenda_id_small = agendaIdSmall;
                }
                intent.putExtra("agenda_id_small", agenda_id_small);
                intent.putExtra("cameFrom", "LiveSession");
                // Started from the application context, which is why both branches set
                // FLAG_ACTIVITY_NEW_TASK.
                appContext.startActivity(intent);
            }
        });
    }
}
